/*
 * Dialog button listener that cancels the dialog it belongs to, whatever button id is clicked.
 */
package com.quavenia.util;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener
{
	CancelDialogListener()
	{
		
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		dialog.cancel();
	}
}
