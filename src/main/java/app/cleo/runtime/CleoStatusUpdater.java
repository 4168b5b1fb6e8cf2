package app.cleo.runtime;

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
      final LibI.LibResult result = LibI.INSTANCE.query(0);
      active = (Boolean) result.value;
    }

    // post the new state to the main thread
    activity.liveData.postValue(active);
  }
}
