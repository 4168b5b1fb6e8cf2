/*
 * Rate button click handler: for the DEV flavor it opens a fixed forum topic, otherwise the store
 * page for this app's own package, skipped when the fragment has no activity; failures to start an
 * activity are ignored.
 */
package app.cleo;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public final class RateAppClickListener implements View.OnClickListener
{
	public final DescriptionFragment fragment;
	
	public RateAppClickListener(DescriptionFragment frag) {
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
			if(fragment.getActivity() != null)
				fragment.openStorePage(fragment.getActivity().getPackageName());
		}
	}
}
