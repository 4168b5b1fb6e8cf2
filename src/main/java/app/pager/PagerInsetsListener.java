/*
 * Window-insets listener for a ViewPager that hands every child page the same insets, so the first
 * child to consume them does not hide them from the rest. The pager applies the insets to itself
 * first; any left unconsumed go to each child, and the pager reports the smallest remaining value
 * per side.
 */
package app.pager;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.ViewPager;

public class PagerInsetsListener implements OnApplyWindowInsetsListener
{
	public final ViewPager pager;
	public final Rect tempRect;
	
	public PagerInsetsListener(ViewPager viewPager) {
		pager = viewPager;
		tempRect = new Rect();
	}
	
	@Override
	public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat originalInsets) {
		WindowInsetsCompat insets1 = ViewCompat.onApplyWindowInsets(v, originalInsets);
		if(insets1.isConsumed()) {
			return insets1;
		}
		else {
			// tempRect is reused on each call to avoid allocating; it starts at the full insets,
			// so a pager with no children returns them unchanged.
			Rect rect = tempRect;
			rect.left = insets1.getSystemWindowInsetLeft();
			rect.top = insets1.getSystemWindowInsetTop();
			rect.right = insets1.getSystemWindowInsetRight();
			rect.bottom = insets1.getSystemWindowInsetBottom();
			int childCount = pager.getChildCount();
			
			// keep the smallest inset that any child consumed
			for(int i = 0; i < childCount; ++i) {
				// Each child receives insets1, not the previous child's result. Example: top 63,
				// child 0 consumes it and returns 0, child 1 returns 63, so the reported top is
				// the minimum, 0.
				WindowInsetsCompat insets2 = ViewCompat.dispatchApplyWindowInsets(pager.getChildAt(i), insets1);
				rect.left = Math.min(insets2.getSystemWindowInsetLeft(), rect.left);
				rect.top = Math.min(insets2.getSystemWindowInsetTop(), rect.top);
				rect.right = Math.min(insets2.getSystemWindowInsetRight(), rect.right);
				rect.bottom = Math.min(insets2.getSystemWindowInsetBottom(), rect.bottom);
			}
			return insets1.replaceSystemWindowInsets(rect.left, rect.top, rect.right, rect.bottom);
		}
	}
}
