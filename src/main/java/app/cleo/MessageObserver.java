/*
 * Turns each non-null string posted to the observed LiveData into a one-button message dialog on
 * the fragment's activity; a null value shows nothing.
 */
package app.cleo;

import androidx.lifecycle.Observer;

@SuppressWarnings({"ConstantConditions"})
public final class MessageObserver implements Observer {

    public final PageFragment fragment;

    @Override
    public final void onChanged(Object message) {
        final String messageText = (String) message;

        if (messageText != null)
            MessageDialog.showMessage(fragment.getActivity(), messageText);
    }

    public MessageObserver(PageFragment pageFragment) {
        this.fragment = pageFragment;
    }
}
