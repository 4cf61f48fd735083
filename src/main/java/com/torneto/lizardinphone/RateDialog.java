/*
 * Full-screen, transparent, title-less dialog with a message and up to two buttons. Callers set
 * the texts and listeners before the first show. onCreate binds them once and hides any button
 * whose text is null. Each listener is wrapped, so a click also dismisses the dialog.
 */
package com.torneto.lizardinphone;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

public class RateDialog extends Dialog {
	
	private Activity owner;
	/**
	 * Package-private, so the OK and cancel click listener classes can reach the stored listeners.
	 */
	String messageText;
	String okText;
	String cancelText;
	View.OnClickListener okListener;
	View.OnClickListener cancelListener;
	
	public RateDialog(Activity owner) {
		super(owner);
		this.owner = owner;
	}
	
	public void setCancelButton(String name, View.OnClickListener listener) {
		this.cancelText = name;
		this.cancelListener = listener;
	}

	public void setOkButton(String name, View.OnClickListener listener) {
		this.okText = name;
		this.okListener = listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature has to come before setContentView, or the window rejects the
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rate_layout);

		Window window = getWindow(); 
		window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		window.setLayout(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);                       
		window.setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		
		Button button = (Button) findViewById(R.id.rate_button_ok);
		if (okText!=null) {
			button.setText(okText);
			button.setOnClickListener(new RateOkClickListener(this));
		}
		else button.setVisibility(View.GONE);
		button = (Button) findViewById(R.id.rate_button_cancel);
		if (cancelText!=null) {
			button.setText(cancelText);
			button.setOnClickListener(new RateCancelClickListener(this));
		}
		else button.setVisibility(View.GONE);
		// Without a message, the layout's own text stays.
		if (messageText!=null) {
			((TextView)findViewById(R.id.msg_text)).setText(messageText);
		}
		
	}

	public void setMessage(String string) {
		this.messageText = string;
	}

}
