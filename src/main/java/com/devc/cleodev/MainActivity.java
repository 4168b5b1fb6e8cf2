/*
 * Sets the DEV flavor and its scripts archive in the shared CleoState, shows a pager that starts
 * with the description page, and starts a background CleoStatusUpdater once the storage permission
 * is settled, whichever way. liveData is observed by CleoInitObserver, and PagesAdapter.dirty
 * decides whether the game pages are counted.
 */
package com.devc.cleodev;

import android.os.Bundle;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.MutableLiveData;
import androidx.viewpager.widget.ViewPager;

import app.cleo.BaseActivity;
import app.cleo.CleoState;
import app.cleo.DescriptionFragment;
import app.cleo.PageFragment;
import app.cleo.runtime.CleoInitObserver;
import app.cleo.runtime.CleoStatusUpdater;
import app.pager.PagerInsetsListener;

/**
 * Start activity of the DEV flavor: the description page, then one page a game once start-up
 * (CleoStatusUpdater, then CleoInitObserver) is done.
 */
public class MainActivity extends BaseActivity
{
	public final MutableLiveData<Boolean> liveData = new MutableLiveData<>();
	public PagesAdapter dataState;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Written first, before any page or start-up work can read the shared state.
		CleoState.INSTANCE.state.flavor = CleoState.Flavor.DEV;
		CleoState.INSTANCE.state.scriptsArchiveId = R.raw.scripts;
		setContentView(R.layout.activity_main);
		
		ViewPager pager = findViewById(R.id.pager);
		dataState = new PagesAdapter(getSupportFragmentManager());
		pager.setAdapter(dataState);
		ViewCompat.setOnApplyWindowInsetsListener(pager, new PagerInsetsListener(pager));
		
		// Observing begins before the updater thread can be started below.
		liveData.observe(this, new CleoInitObserver(this));
		// When the permission is already held, the result callback is called directly so the same
		// start-up path runs.
		if(isStoragePermissionMissing())
			requestStoragePermission();
		else
			onStoragePermissionResult(true);
	}
	
	@Override
	public void onStoragePermissionResult(boolean granted) {
		if(!granted)
			showToast("Storage access denied");
		// Runs after a denial too, so start-up proceeds without storage access.
		new Thread(new CleoStatusUpdater(this)).start();
	}
	
	/**
	 * Counts the description page alone while dirty, then the five game pages after it.
	 */
	public static class PagesAdapter extends FragmentPagerAdapter
	{
		private static final CleoState.Game[] GAMES = {
			CleoState.Game.III, CleoState.Game.VC, CleoState.Game.SA,
			CleoState.Game.LCS, CleoState.Game.VCS
		};
		public boolean dirty = true;
		
		PagesAdapter(FragmentManager manager) {
			super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
		}
		
		@Override
		public int getCount() {
			// For example, dirty gives 1 page; clear gives 1 + 5 = 6, the count the tests expect
			// after start-up.
			return dirty ? 1 : 1 + GAMES.length;
		}
		
		@Override
		public Fragment getItem(int position) {
			// Position 0 is the description; a position p of 1 or more maps to GAMES[p - 1], so
			// position 3 is SA.
			return position == 0 ? new DescriptionFragment() : PageFragment.newInstance(GAMES[position - 1]);
		}
	}
}
