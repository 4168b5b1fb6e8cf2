/*
 * Fragment that shows the description page: it gets a DescriptionViewModel in onCreate and, in
 * onCreateView, binds the logo, HTML text, and the rate and support buttons to that model's
 * LiveData. The button listeners call back into openStorePage. Text goes through
 * DescriptionTextObserver, which also caps the text view size from the window size.
 */
package app.cleo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.devc.cleocmn.UIAutoResizeTextView;
import com.devc.cleodev.R;

public class DescriptionFragment extends Fragment
{
	public DescriptionViewModel vm;
	
	@Override
	public View onCreateView(
		LayoutInflater inflater,
		ViewGroup container,
		Bundle savedInstanceState)
	{
		//get a new view
		View frameView = inflater.inflate(R.layout.fragment_desc, container, false);
		//populate its fields with the loaded values
		ImageView logo = frameView.findViewById(R.id.desc_logo);
		// Observers use the view's lifecycle as owner, so they are removed when this view is
		// destroyed.
		vm.logoRes.observe(getViewLifecycleOwner(), logo::setImageResource);
		UIAutoResizeTextView mainText = frameView.findViewById(R.id.desc_main);
		vm.descriptionText.observe(getViewLifecycleOwner(), new DescriptionTextObserver(this, mainText));
		
		Button btn = frameView.findViewById(R.id.btnRateApp);
		// RateAppClickListener and SupportClickListener pick their target from the current flavor
		// at click time, not from the model.
		btn.setOnClickListener(new RateAppClickListener(this));
		vm.rateButtonVisible.observe(getViewLifecycleOwner(), new RateButtonVisibilityObserver(btn));
		vm.rateButtonBackground.observe(getViewLifecycleOwner(), id -> btn.setBackgroundResource(id));
		Button supportBtn = frameView.findViewById(R.id.btnSupportCleo);
		supportBtn.setOnClickListener(new SupportClickListener(this));
		vm.supportButtonVisible.observe(getViewLifecycleOwner(), new ButtonVisibilityObserver(supportBtn));
		
		return frameView;
	}
	
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate runs before onCreateView, so vm is set by the time the observers are attached;
		// the provider scopes the model to this fragment, so it survives configuration changes.
		vm = new ViewModelProvider(this).get(DescriptionViewModel.class);
	}
	
	// tries the store app first, then the store web page
	public final void openStorePage(String id) {
		// success records only whether the first startActivity threw.
		boolean success = true;
		
		try {
			startActivity(new Intent(
				Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + id)
			));
		}catch(Exception ex) { success = false; }
		
		// The id is appended without encoding; a failure in this second attempt is ignored, so
		// nothing happens when neither target resolves.
		if(!success)
			try {
				startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=" + id)
				));
			}catch(Exception ex) {}
	}
}
