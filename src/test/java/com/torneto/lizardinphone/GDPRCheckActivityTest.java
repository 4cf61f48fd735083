/*
 * Checks the consent launcher in two settings. In a German locale the question must appear once,
 * be remembered, and come back after the settings page's consent button. In the default locale it
 * must never appear.
 */
package com.torneto.lizardinphone;

import static com.torneto.lizardinphone.MainActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.torneto.lizardinphone.gdpr.GDPRCheckActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GDPRCheckActivityTest {

	/**
	 * The launcher must start MainActivity and finish itself.
	 */
	static void assertOpensMain(GDPRCheckActivity launcher) {
		assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
		assertTrue(launcher.isFinishing());
	}

	@Test
	@Config(qualifiers = "de-rDE")
	public void consentIsAskedOnceWhereGdprAppliesAndAgainAfterTheSettingsButton() {
		// The de-rDE qualifier sets the country to DE, so the dialog shows and nothing starts yet.
		GDPRCheckActivity launcher = Robolectric.buildActivity(GDPRCheckActivity.class).setup().get();
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(question.isShowing());
		assertNull(shadowOf(launcher).getNextStartedActivity());
		// No also counts as an answer and opens the menu.
		question.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		MainActivityTest.idle();
		assertOpensMain(launcher);
		// A second launch finds the stored answer and goes straight on.
		assertOpensMain(Robolectric.buildActivity(GDPRCheckActivity.class).setup().get());

		MainActivity menu = launch();
		// Opens the settings page, where the consent button shows only in a locale where GDPR
		// applies.
		menu.onClickSettings(null);
		View consent = menu.findViewById(R.id.button_consent);
		assertEquals(View.VISIBLE, consent.getVisibility());
		consent.performClick();
		Intent relaunch = shadowOf(menu).getNextStartedActivity();
		assertEquals(GDPRCheckActivity.class.getName(), relaunch.getComponent().getClassName());
		assertTrue(menu.isFinishing());
		// The relaunched launcher asks again, which shows the button cleared the stored answer.
		launcher = Robolectric.buildActivity(GDPRCheckActivity.class, relaunch).setup().get();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(shadowOf(launcher).getNextStartedActivity());
	}

	@Test
	public void noQuestionWhereGdprDoesNotApply() {
		// Robolectric's default locale has a country outside the list, so the menu opens with no
		// dialog.
		assertOpensMain(Robolectric.buildActivity(GDPRCheckActivity.class).setup().get());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
