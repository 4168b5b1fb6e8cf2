/*
 * Routes a tap on a script row to the list's context menu for that child view; the index and id
 * passed in are not used.
 */
package app.cleo;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

public final class ScriptItemClickListener implements AdapterView.OnItemClickListener
{
	public final ListView listView;
	
	public ScriptItemClickListener(ListView view) {
		listView = view;
	}
	 
	@Override public final void onItemClick(AdapterView adpv, View view, int index, long id) {
		listView.showContextMenuForChild(view);
	}
	
}
