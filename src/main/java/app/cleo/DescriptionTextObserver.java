/*
 * Observer for the description LiveData: it parses the posted string as HTML, puts it in the
 * auto-resizing text view, then limits that view to the window size divided by 1.6 in each
 * direction. The window size excludes navigation bar and display cutout insets on Android 11+ and
 * is the default display size before that. The fragment must be attached when a value arrives,
 * since its activity supplies the window manager.
 */
package app.cleo;

import android.app.Activity;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.Display;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;

import androidx.lifecycle.Observer;

import com.devc.cleocmn.UIAutoResizeTextView;

public final class DescriptionTextObserver implements Observer
{
	public final DescriptionFragment fragment;
	public final UIAutoResizeTextView textView;
	
	public DescriptionTextObserver(DescriptionFragment frag, UIAutoResizeTextView view) {
		fragment = frag;
		textView = view;
	}
	
	@Override final public void onChanged(Object object) {
		DescriptionFragment frag = fragment;
		UIAutoResizeTextView view = textView;
		String text = (String)object;
		Spanned html;
		// Flag 0 on API 24+ is the legacy parsing mode, matching the one-argument form used on
		// older versions.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			html = Html.fromHtml(text, 0);
		else
			html = Html.fromHtml(text);
		
		view.setText(html);
		
		Activity activity = frag.getActivity();
		int width, height;
		WindowManager windMan = activity.getWindowManager();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			WindowMetrics metrics = windMan.getCurrentWindowMetrics();
			// Insets are taken ignoring visibility, so a hidden navigation bar still reduces the
			// area.
			Insets ins = metrics.getWindowInsets().getInsetsIgnoringVisibility(WindowInsets.Type.navigationBars() | WindowInsets.Type.displayCutout());
			
			int horzEdge = ins.right + ins.left;
			int vertEdge = ins.top + ins.bottom;
			Rect rect = metrics.getBounds();
			
			width = rect.width() - horzEdge;
			height = rect.height() - vertEdge;
		}
		else {
			Display display = windMan.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			width = size.x;
			height = size.y;
		}
		
		// For example a 1080 x 2214 area gives 675.0 and 1383.75, which the casts below truncate
		// to 675 x 1383 pixels.
		double pWidth = width;
		pWidth /= 1.6d;
		double pHeight = height;
		pHeight /= 1.6d;
		
		view.setMaxSize((int)pWidth, (int)pHeight);
	}
	
}
