/*
 * Decides at launch whether to ask for ad consent. The question shows only when the device
 * locale's country is in GDPR_COUNTRIES and no answer is stored yet; otherwise MainActivity opens
 * straight away. The answer lives in a private preferences file under a single key whose mere
 * presence means the user has answered. resetConsent removes that key, so the next launch asks
 * again.
 */
package com.torneto.lizardinphone.gdpr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.torneto.lizardinphone.MainActivity;
import com.torneto.lizardinphone.R;

import java.util.Arrays;
import java.util.List;

/**
 * The launcher: where GDPR applies and the user has not answered yet, asks for consent to
 * personalised ads, then opens MainActivity.
 */
public class GDPRCheckActivity extends Activity implements DialogInterface.OnClickListener {

	/** The EEA, the UK and Switzerland. */
	static final List<String> GDPR_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ", "DK",
			"EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT",
			"RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB", "CH");

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("lizardinphone.gdpr", Context.MODE_PRIVATE);
	}

	public static boolean isConsentRequired(Context context) {
		// Reads the country of the configuration locale, so a device set to de-DE is asked, and
		// one with no country set never is.
		return GDPR_COUNTRIES.contains(context.getResources().getConfiguration().locale.getCountry().toUpperCase());
	}

	public static void resetConsent(Context context) {
		// commit writes synchronously, so a relaunch right afterwards already finds the key gone.
		prefs(context).edit().remove("consent").commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isConsentRequired(this) && !prefs(this).contains("consent")) {
			// Not cancelable, so only the two buttons close it, and both go through onClick.
			new AlertDialog.Builder(this)
					.setTitle(R.string.gdpr_title)
					.setMessage(R.string.gdpr_msg)
					.setPositiveButton(R.string.gdpr_yes, this)
					.setNegativeButton(R.string.gdpr_no, this)
					.setCancelable(false)
					.show();
		}
		else openMain();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Yes stores true and No stores false; either way the key now exists and the question is
		// not shown again.
		prefs(this).edit().putBoolean("consent", which == DialogInterface.BUTTON_POSITIVE).commit();
		openMain();
	}

	private void openMain() {
		startActivity(new Intent(this, MainActivity.class));
		// Finishes, so Back from the menu does not return to this screen.
		finish();
	}
}
