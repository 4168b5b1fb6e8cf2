/*
 * Support button click handler: with the DEV flavor it opens a fixed forum topic, and with any
 * other flavor it opens the store page of a fixed package id through the fragment's openStorePage
 * fallback.
 */
package app.cleo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class SupportClickListener implements View.OnClickListener
{
	public final DescriptionFragment fragment;
	
	public SupportClickListener(DescriptionFragment frag) {
		fragment = frag;
	}
	
	@Override final public void onClick(View v) {
		CleoState.Flavor flavor = CleoState.INSTANCE.state.flavor;
		if(flavor == CleoState.Flavor.DEV) {
			try {
				fragment.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://gtaforums.com/topic/663125-android-cleo-android/")
				));
			}catch(Exception ex) {
			}
		} else {
			fragment.openStorePage("com.example.cleogold");
		}
	}
}
