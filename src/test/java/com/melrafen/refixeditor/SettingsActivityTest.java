/*
 * Robolectric tests for SettingsActivity: each button except v2 must start its screen, every such
 * screen must be declared and inflate, v2 only toasts a notice, and back returns to MainActivity
 * and finishes.
 */
package com.melrafen.refixeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	@Test
	public void eachButtonOpensItsScreen() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// The two arrays pair up by position, so v1 opens GuideActivity, v3 opens ChannelActivity
		// and so on.
		int[] buttons = {R.id.v1, R.id.v3, R.id.v4, R.id.v5, R.id.v6};
		Class<?>[] screens = {GuideActivity.class, ChannelActivity.class, DeveloperActivity.class, ChangelogActivity.class, SupportActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			settings.findViewById(buttons[i]).performClick();
			Intent intent = shadowOf(settings).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			// Resolving the intent proves the screen is declared in the manifest.
			assertNotNull(settings.getPackageManager().resolveActivity(intent, 0));
			@SuppressWarnings("unchecked")
			Activity screen = Robolectric.buildActivity((Class<? extends Activity>) screens[i], intent).setup().get();
			assertNotNull(screen.findViewById(android.R.id.content));
		}
	}

	@Test
	public void v2OnlyShowsItsNotice() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.findViewById(R.id.v2).performClick();
		assertEquals("Under development. Will be available very soon...", ShadowToast.getTextOfLatestToast());
		// No intent at all, so v2 starts nothing.
		assertNull(shadowOf(settings).getNextStartedActivity());
	}

	@Test
	public void backOpensMainActivityAndCloses() {
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		settings.onBackPressed();
		assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertTrue(settings.isFinishing());
	}
}
