/*
 * Launches a fresh Phone and checks the loading, start and map screens in turn. It then checks the
 * start screen's music and sound switches, their saved values, and that BACK finishes the
 * activity.
 */
package com.galdalia.birdlegend.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.galdalia.birdlegend.data.Data;
import com.galdalia.birdlegend.device.GLES20Shadow;
import com.galdalia.birdlegend.device.GLSurfaceViewShadow;
import com.galdalia.birdlegend.device.Phone;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Phone.SCREEN, shadows = { GLES20Shadow.class, GLSurfaceViewShadow.class })
public class LaunchTest {

	@Test
	public void launchesThroughLoadingToStartThenMap() {
		Phone phone = new Phone();
		assertEquals(LoadingScreen.class, phone.screen().getClass());
		// The start screen must come within 10 s, the map within 2 s of the tap.
		assertTrue(phone.frames(10, StartScreen.class));
		phone.tap(phone.find("startRes/startBtn.png"));
		assertTrue(phone.frames(2, MapScreen.class));
	}

	@Test
	public void switchesAreSavedAndBackLeaves() {
		Phone phone = new Phone();
		assertTrue(phone.frames(10, StartScreen.class));
		phone.tap(phone.find("startRes/musicOn.png"));
		phone.tap(phone.find("startRes/soundOn.png"));
		assertFalse(Data.isMusicOn);
		assertFalse(Data.isSoundOn);
		// Each default is the opposite of the expected value, so only a saved value passes.
		assertFalse(phone.main.getSp().getBoolean("isMusicOn", true));
		assertFalse(phone.main.getSp().getBoolean("isSoundOn", true));
		// The off icon now shows, and tapping it turns music back on.
		phone.tap(phone.find("startRes/musicOff.png"));
		assertTrue(phone.main.getSp().getBoolean("isMusicOn", false));
		// BACK on the start screen finishes the activity.
		phone.back();
		phone.frames(0.2f);
		assertTrue(phone.activity.isFinishing());
	}
}
