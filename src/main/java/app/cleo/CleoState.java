/*
 * Process-wide state held in the INSTANCE singleton: the chosen flavor and archive id in state,
 * plus weak LiveData references and a notice flag in observers. ValuePicker is an inner class, so
 * pickByFlavor7 reads the enclosing instance's current flavor at each call, while pickByGame5 uses
 * the game fixed at construction.
 */
package app.cleo;

import androidx.lifecycle.MutableLiveData;

import java.lang.ref.WeakReference;

public class CleoState
{
	public enum Flavor {
		NONE, III, VC, SA, LCS, VCS, GOLD, DEV;
	}
	
	public enum Game {
		NONE, III, VC, SA, LCS, VCS;
	}
	
	public class ValuePicker
	{
		public final Game game;
		
		ValuePicker(Game game) {
			this.game = game;
		}
		
		public <T> T pickByFlavor7(T iii, T vc, T sa, T lcs, T vcs, T gold, T dev) {
			switch(state.flavor) {
				case III: return iii;
				case VC: return vc;
				case SA: return sa;
				case LCS: return lcs;
				case VCS: return vcs;
				case GOLD: return gold;
				case DEV: return dev;
				// NONE throws here; a flavor that was never set is null, and switching on null
				// throws NullPointerException before any case is checked.
				default: throw new IllegalStateException();
			}
		}
		
		public <T> T pickByGame5(T iii, T vc, T sa, T lcs, T vcs) {
			switch(game) {
				case III: return iii;
				case VC: return vc;
				case SA: return sa;
				case LCS: return lcs;
				case VCS: return vcs;
				default: throw new IllegalStateException();
			}
		}
	}
	
	public class FlavorHolder
	{
		public int scriptsArchiveId;
		public Flavor flavor;
	}
	
	public class ObserverRefs
	{
		public boolean updateNoticeShown;
		/**
		 * Weak references let the referenced LiveData be collected once nothing else holds it, so
		 * callers must check get() for null.
		 */
		public WeakReference<MutableLiveData<String>> lcsButtonTextRef;
		public WeakReference<MutableLiveData<String>> lcsEmuInfoRef;
		public WeakReference<MutableLiveData<String>> vcsButtonTextRef;
		public WeakReference<MutableLiveData<String>> vcsEmuInfoRef;
		
		ObserverRefs() {
			updateNoticeShown = false;
		}
	}
	
	public static final CleoState INSTANCE = new CleoState();
	public final FlavorHolder state;
	public final ObserverRefs observers;
	
	public CleoState() {
		state = new FlavorHolder();
		observers = new ObserverRefs();
	}
	
}
