/*
 * Dialog click listener that forwards every click, whatever the button id, to the host
 * MessageDialog's onButtonOneClick.
 */
package app.cleo;

import android.content.DialogInterface;

public final class DialogOkListener implements DialogInterface.OnClickListener
{
	public final MessageDialog host;
	
	public DialogOkListener(MessageDialog dialog) {
		host = dialog;
	}
	
	@Override final public void onClick(DialogInterface dialog, int id) {
		host.onButtonOneClick();
	}
}
