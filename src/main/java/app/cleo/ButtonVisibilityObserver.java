/*
 * LiveData observer that shows the given button when the posted Boolean is true and removes it
 * from layout (GONE) when false.
 */
package app.cleo;

import android.view.View;
import android.widget.Button;

import androidx.lifecycle.Observer;

public final class ButtonVisibilityObserver implements Observer
{ 
	public final Button button;
	
	public ButtonVisibilityObserver(Button btn) {
		button = btn;
	}
	
	@Override final public void onChanged(Object object) {
		button.setVisibility(
			((boolean)object) ? View.VISIBLE : View.GONE);
	}
	
}
