/*
 * Minimal abstract pager adapter: subclasses report the page count and implement the update and
 * item-destruction hooks, while the shared DataSetObservable lets observers register for data-set
 * change notifications.
 */
package app.pager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.ViewGroup;

public abstract class PagerAdapter
{
	public DataSetObserver dataSetObserver;
	public final DataSetObservable dataSetObservable = new DataSetObservable();
	
	public abstract int getCount();
	public abstract void startUpdate(ViewGroup container);
	public abstract void destroyItem(ViewGroup container, int position, Object object);
	public abstract void finishUpdate(ViewGroup container);
}
