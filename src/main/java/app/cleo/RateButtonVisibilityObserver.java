/*
 * Shows the rate button when the posted Boolean is true and sets it GONE when false; the value
 * must not be null, since it is unboxed.
 */
package app.cleo;

import android.view.View;
import android.widget.Button;

import androidx.lifecycle.Observer;

public final class RateButtonVisibilityObserver implements Observer
{ 
	public final Button button;
	
	public RateButtonVisibilityObserver(Button btn) {
		button = btn;
	}
 
	@Override final public void onChanged(Object object) {
		button.setVisibility(
			((boolean)object) ? View.VISIBLE : View.GONE);
	}
}
