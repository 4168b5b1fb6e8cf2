package app.cleo;

/**
 * Shows each non-null message in a one-button dialog. Null is the "nothing to show" value
 * PageFragment sets before binding.
 */
@SuppressWarnings({"ConstantConditions"})
public final class MessageObserver implements b.m.n {

    public final PageFragment fragment;

    @Override
    public final void a(Object message) {
        final PageFragment fragment = this.fragment;
        final String messageText = (String) message;

        if (messageText != null)
            MessageDialog.showMessage(fragment.c(), messageText);
    }

    public MessageObserver(PageFragment pageFragment) {
        this.fragment = pageFragment;
    }
}
