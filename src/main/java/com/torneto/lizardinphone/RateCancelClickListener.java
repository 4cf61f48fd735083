/*
 * Cancel-button handler: it runs the cancel listener given to RateDialog, if there is one, and
 * then dismisses the dialog.
 */
package com.torneto.lizardinphone;

import android.view.View;

class RateCancelClickListener implements View.OnClickListener {

	final RateDialog dialog;
	
	RateCancelClickListener(RateDialog dialog){
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		if (dialog.cancelListener != null) dialog.cancelListener.onClick(v);
		dialog.dismiss();
	}

}
