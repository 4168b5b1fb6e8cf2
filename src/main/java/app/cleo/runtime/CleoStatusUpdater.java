package app.cleo.runtime;

import androidx.lifecycle.LiveData;

import com.devc.cleocmn.LibI;
import com.devc.cleodev.MainActivity;

/**
 * Polls LibI for the active state and posts it to activity.liveData from any thread.
 */
public final class CleoStatusUpdater implements java.lang.Runnable
{
  //region *** fields ***
  private final MainActivity activity;
  //endregion

  //region *** public methods ***
  public CleoStatusUpdater(MainActivity activity)
  {
    this.activity = activity;
  }
  //endregion

  @Override
  public void run()
  {
    boolean active = false;
    synchronized (LibI.LibCache.lock)
    {
      final LibI libI = LibI.INSTANCE;
      final LibI.LibResult result = libI.query(0);
      active = (Boolean) result.value;
    }

    // post the new state to the main thread
    final LiveData liveData = activity.liveData;
    // Only the first write since the last delivery schedules mPostValueRunnable. Later writes just
    // replace mPendingData, so the main thread gets the latest value once.
    boolean postTask = false;
    synchronized (liveData.mDataLock)
    {
      if (liveData.mPendingData == LiveData.NOT_SET) postTask = true;
      liveData.mPendingData = active;
    }
    if (postTask)
    {
      b.c.a.a.a.c().a.b(liveData.mPostValueRunnable);
    }
  }
}
