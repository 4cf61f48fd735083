/*
 * OK-button handler: it calls the OK listener set on RateDialog, when there is one, and then
 * dismisses the dialog.
 */
package com.torneto.lizardinphone;

import android.view.View;

class RateOkClickListener implements View.OnClickListener {

	final RateDialog dialog;
	
	RateOkClickListener(RateDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if (dialog.okListener!=null) dialog.okListener.onClick(v);
		dialog.dismiss();
	}

}
