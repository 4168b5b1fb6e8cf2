/*
 * Builds the description page's LiveData once, in the constructor, from the flavor in
 * CleoState.INSTANCE, so later flavor changes do not reach a model already created. The flavor
 * must be set first, because switching on a null enum throws. GOLD and every non-DEV flavor leave
 * the text empty, while DEV gets an HTML description with a change list. The rate button is
 * visible in every case, and the support button is hidden only for GOLD.
 */
package app.cleo;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.devc.cleodev.R;

public class DescriptionViewModel extends ViewModel
{
	//logo res id, text, rate button visibility and background, support button visibility
	public final MutableLiveData<Integer> logoRes = new MutableLiveData<>();
	/**
	 * Holds HTML markup rather than plain text, since DescriptionTextObserver runs it through
	 * Html.fromHtml.
	 */
	public final MutableLiveData<String> descriptionText = new MutableLiveData<>();
	public final MutableLiveData<Boolean> rateButtonVisible = new MutableLiveData<>();
	public final MutableLiveData<Integer> rateButtonBackground = new MutableLiveData<>();
	public final MutableLiveData<Boolean> supportButtonVisible = new MutableLiveData<>();
	
	public DescriptionViewModel() {
		boolean supportVisible;
		
		// setValue must run on the main thread, which holds when ViewModelProvider creates the
		// model from the fragment's onCreate.
		switch(CleoState.INSTANCE.state.flavor)
		{
			case GOLD: {
				logoRes.setValue(R.drawable.logo_gold);
				descriptionText.setValue("");
				rateButtonVisible.setValue(Boolean.TRUE);
				rateButtonBackground.setValue(R.drawable.btn_gold);
				supportVisible = false;
				break;
			}
			case DEV: {
				logoRes.setValue(R.drawable.logo_dev);
				descriptionText.setValue("Please see the details and" +
					" report any bugs in the gtaforums topic (link in the app's menu)." +
					"<br><br>" +
					"CLEO enhances III, VC, SA, LCS and VCS script engine" +
					" with ability to load custom scripts and use new script" +
					" commands.<br><br>" +
					"Activate CLEO Menu in the game using slide from" +
					" screen top to bottom on Android, on PSP the menu is" +
					" activated using [start] button press.<br><br>" +
					"<b><font color='#4D6182'>Changes</font></b> in 2.0.1<br>" +
					"- support for Android 7 to 11<br>" +
					"- support for III v1.8, VC v1.09, SA v2.00<br>" +
					"- works with LCS now too, supports v2.2 and v2.4<br>" +
					"- the library has been ported to PSP (LCS/VCS)<br>" +
					"&nbsp;&nbsp;requires PPSSPP 1.11.2 or higher<br>" +
					"- added touch based gui for menu<br>" +
					"- added file swap feature<br>" +
					"- added support for plugins<br>" +
					"- scripts are loaded from here now:<br>" +
					"&nbsp;&nbsp;%sdcard%/cleo/%game%<br>");
				rateButtonVisible.setValue(Boolean.TRUE);
				rateButtonBackground.setValue(R.drawable.btn_dev);
				supportVisible = true;
				break;
			}
			default: {
				logoRes.setValue(R.drawable.logo_std);
				descriptionText.setValue("");
				rateButtonVisible.setValue(Boolean.TRUE);
				rateButtonBackground.setValue(R.drawable.btn_gold);
				supportVisible = true;
			}
		}
		
		// Every branch assigns supportVisible, so it is published once here after the switch.
		supportButtonVisible.setValue(supportVisible);
	}
}
