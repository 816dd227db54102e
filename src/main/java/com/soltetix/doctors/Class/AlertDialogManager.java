package com.soltetix.doctors.Class;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows a one-button alert. A non-null status picks the success or the failure icon.
 */
public class AlertDialogManager {

	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		// A null status shows no icon; true shows the info icon and false the alert icon.
		if (status != null)
			alertDialog.setIcon(status ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert);
		// With a null listener, OK only dismisses the dialog.
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (DialogInterface.OnClickListener) null);
		alertDialog.show();
	}
}
