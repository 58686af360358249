/*
 * Drives the map screen through Phone, checking level nodes, stars, the player marker, scrolling,
 * the daily-login gift, the name dialog and purchases. launch() brings each test to the start
 * screen with every level's stars reset to -1 and payment answering unpaid. map() then opens a
 * MapScreen that has already run 0.6 s of frames. Game state lives both in Data's static fields
 * and in the SharedPreferences from phone.main, so tests set both before building a screen.
 */
package com.galdalia.birdlegend.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.content.SharedPreferences;
import android.widget.EditText;

import com.badlogic.gdx.graphics.Color;
import com.galdalia.birdlegend.data.Data;
import com.galdalia.birdlegend.device.GLES20Shadow;
import com.galdalia.birdlegend.device.GLSurfaceViewShadow;
import com.galdalia.birdlegend.device.Phone;
import com.galdalia.birdlegend.extension.ProcessEx.ProcessType;
import com.galdalia.birdlegend.screen.GameScreen;
import com.galdalia.birdlegend.screen.MapScreen;
import com.galdalia.birdlegend.screen.StartScreen;
import com.galdalia.birdlegend.utils.Dialog;
import com.galdalia.birdlegend.utils.MapReader;
import com.galdalia.birdlegend.utils.SPUtil;
import com.rmc.PayInterface;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Phone.SCREEN, shadows = { GLES20Shadow.class, GLSurfaceViewShadow.class })
public class MapTest {
	private Phone phone;
	private SharedPreferences sp;
	// Dates take the form year times 1000 plus day of year, as stored under lastLoginDate; day 45
	// of year Y gives Y*1000+45.
	private int today;
	private int yesterday;

	@Before
	public void launch() {
		// Static fields outlive a test, so the name, the dialog flag and PayInterface's paid
		// answer are cleared before the new launch.
		Data.name = null;
		Dialog.isShow = false;
		PayInterface.setPaid(false);
		phone = new Phone();
		// Waits at most 40 half-second steps, about 20 s; the assertion fails if the start screen
		// never came.
		for (int i = 0; i < 40 && !(phone.screen() instanceof StartScreen); i++) {
			phone.frames(0.5f);
		}
		assertTrue(phone.screen() instanceof StartScreen);
		sp = phone.main.getSp();
		// setStarInLevel takes 1-based levels, so index i is level i+1.
		int[] stars = MapReader.getStarCount();
		for (int i = 0; i < stars.length; i++) {
			if (stars[i] != -1)
				MapReader.setStarInLevel(i + 1, -1);
		}
		Calendar calendar = Calendar.getInstance();
		today = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
		// Calendar.add rolls months and years over, so on a year's first day yesterday is the
		// previous year's last day, not day 0.
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		yesterday = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
	}

	// Level 0 opens the map plainly; any other level passes that level and its stars as just
	// finished. A login dated today keeps the gift dialog shut, as the second map in
	// dailyLoginStreakAndClaimOnce shows.
	private MapScreen map(int level, int stars) {
		SPUtil.commit(sp, "lastLoginDate", today);
		Data.name = "bird";
		MapScreen screen = level == 0 ? new MapScreen(phone.main, ProcessType.MAPSCREEN)
				: new MapScreen(phone.main, ProcessType.MAPSCREEN, level, stars);
		phone.main.setScreen(screen);
		phone.frames(0.6f);
		return screen;
	}

	private LevelMap.LevelNode node(MapScreen screen, int level) {
		// Level n's node is child 6 + n, so level 1 is child 7.
		return (LevelMap.LevelNode) screen.levelMap.getChildren().get(6 + level);
	}

	private boolean hasCloud() {
		return phone.find("mapData/cloud.png") != null;
	}

	@Test
	public void levelMapShowsNodesStarsAndScrolls() {
		Data.currlevel = 3;
		Data.name = "bird";
		SPUtil.commit(sp, "lastLoginDate", today);
		MapReader.setStarInLevel(1, 2);
		phone.tap(phone.find("startRes/startBtn.png"));
		phone.frames(1f);
		MapScreen screen = (MapScreen) phone.screen();
		assertEquals(2, Data.starCount[0]);
		// Seven actors before the nodes and two after: 129 children mean 120 nodes.
		assertEquals(120, screen.levelMap.getChildren().size - 7 - 2);
		LevelMap.LevelNode node3 = node(screen, 3);
		// getLevelPlace() is 0-based, so level 3's centre is entry 2.
		assertEquals(MapReader.getLevelPlace()[2].x, node3.getX() + node3.getWidth() / 2, 0.1f);
		assertEquals(Color.WHITE, node3.getChildren().get(0).getColor());
		assertEquals(Color.DARK_GRAY, node(screen, 4).getChildren().get(0).getColor());
		// Level 1, given 2 stars above, has three more children than level 2, which has none.
		assertEquals(2 + 3, node(screen, 1).getChildren().size);
		assertEquals(2, node(screen, 2).getChildren().size);
		// The player marker sits 24 below the current level's place.
		assertEquals(screen.levelMap.player.getY() + 24, MapReader.getLevelPlace()[2].y, 0.1f);
		assertTrue(hasCloud());
		float y = screen.mainStage.getCamera().position.y;
		// Stage y grows upward, so this moves the finger down the display and must raise the
		// camera.
		phone.drag(270, 800, 270, 200);
		assertTrue(screen.mainStage.getCamera().position.y > y);
		// Repeated long drags must end held at 2720, give or take 6.
		for (int i = 0; i < 10; i++)
			phone.drag(270, 900, 270, 100);
		assertEquals(2720, screen.mainStage.getCamera().position.y, 6);
	}

	@Test
	public void tapPlaysLevelOrOffersGiftAndBackKeys() {
		MapScreen screen = map(0, 0);
		// With no lives, tapping level 1 opens a two-actor dialog, and BACK closes it without
		// leaving the map.
		Data.life = 0;
		phone.tap(node(screen, 1));
		assertTrue(Dialog.isShow);
		assertEquals(2, screen.dialogStage.getActors().size);
		phone.frames(0.4f);
		phone.back();
		phone.frames(0.5f);
		assertFalse(Dialog.isShow);
		assertTrue(phone.screen() == screen);

		Data.life = 5;
		// With lives, level 2 does not open, while level 1 leads to GameScreen.
		phone.tap(node(screen, 2));
		assertTrue(phone.screen() == screen);
		phone.tap(node(screen, 1));
		phone.frames(0.2f);
		assertTrue(phone.screen() instanceof GameScreen);

		screen = map(0, 0);
		phone.back();
		phone.frames(0.2f);
		assertTrue(phone.screen() instanceof StartScreen);
	}

	@Test
	public void afterLevelStarsRaisedMarkerMovesBounded() {
		Data.currlevel = 1;
		// Finishing level 1 with 2 stars stores them and advances currlevel to 2, in Data and in
		// preferences.
		MapScreen screen = map(1, 2);
		assertEquals(2, Data.starCount[0]);
		assertEquals(2, Data.currlevel);
		assertEquals(2, SPUtil.getDataFormSp(sp, "currlevel", 0));
		phone.frames(1f);
		assertEquals(MapReader.getLevelPlace()[1].y, screen.levelMap.player.getY() + 24, 0.1f);
		assertEquals(Color.WHITE, node(screen, 2).getChildren().get(0).getColor());

		// A replay with fewer stars keeps the stored 2; finishing level 2 with 0 stars does not
		// advance.
		map(1, 1);
		assertEquals(2, Data.starCount[0]);
		assertEquals(2, Data.currlevel);
		map(2, 0);
		assertEquals(2, Data.currlevel);

		// The last level cannot advance, and the camera sits 240 below the map top.
		Data.currlevel = Data.levelCount;
		screen = map(Data.levelCount, 3);
		assertEquals(Data.levelCount, Data.currlevel);
		assertEquals(screen.levelMap.getMaptop() - 240, screen.mainStage.getCamera().position.y, 1);
	}

	@Test
	public void level60NeedsStarsThenCloudsGo() {
		Data.currlevel = 60;
		// Finishing level 60 leaves currlevel at 60 and opens a dialog labelled 3/170, clouds
		// still shown.
		MapScreen screen = map(60, 3);
		assertEquals(60, Data.currlevel);
		assertTrue(Dialog.isShow);
		assertNotNull(phone.find("3/170"));
		assertTrue(hasCloud());
		phone.back();
		phone.frames(0.5f);
		// With 168 more stars from levels 1 to 56, replaying level 1 moves on to 61 and the clouds
		// go.
		for (int i = 1; i <= 56; i++)
			MapReader.setStarInLevel(i, 3);
		screen = map(1, 3);
		assertEquals(61, Data.currlevel);
		assertFalse(hasCloud());
	}

	@Test
	public void dailyLoginStreakAndClaimOnce() {
		// Yesterday's login with a 3-day streak makes 4 and opens the gift; claiming adds 2 to
		// prop2, saved too.
		SPUtil.commit(sp, "lastLoginDate", yesterday);
		SPUtil.commit(sp, "dayNumSum", 3);
		Data.name = "bird";
		phone.main.setScreen(new MapScreen(phone.main, ProcessType.MAPSCREEN));
		phone.frames(1f);
		assertEquals(4, Data.dayNumSum);
		assertTrue(Dialog.isShow);
		int prop2 = Data.prop2;
		phone.tap(phone.find("mapData/claim.png"));
		assertEquals(prop2 + 2, Data.prop2);
		assertEquals(prop2 + 2, SPUtil.getDataFormSp(sp, "prop2", 0));
		phone.frames(0.5f);
		assertFalse(Dialog.isShow);
		phone.main.setScreen(new MapScreen(phone.main, ProcessType.MAPSCREEN));
		phone.frames(1f);
		assertFalse(Dialog.isShow);
		assertEquals(4, Data.dayNumSum);

		// Each case is date, stored streak, expected streak: a streak of 7 restarts at 1, and a
		// far older date resets it. No frames run, so the constructor itself sets dayNumSum.
		for (int[] c : new int[][] { { yesterday, 7, 1 }, { 40, 5, 1 } }) {
			SPUtil.commit(sp, "lastLoginDate", c[0]);
			SPUtil.commit(sp, "dayNumSum", c[1]);
			phone.main.setScreen(new MapScreen(phone.main, ProcessType.MAPSCREEN));
			assertEquals(c[2], Data.dayNumSum);
		}
	}

	@Test
	public void nameDialog() {
		// okBtn before any name is typed leaves the dialog open; randomBtn fills the field.
		Data.fristIntoMap = true;
		phone.main.setScreen(new MapScreen(phone.main, ProcessType.MAPSCREEN));
		phone.frames(0.2f);
		assertNotNull(phone.dialog());
		phone.click("okBtn");
		assertNotNull(phone.dialog());
		phone.click("randomBtn");
		EditText name = (EditText) phone.dialog().findViewById(com.eltavex.birdlegnd.yingyongbao.R.id.name);
		assertTrue(name.getText().length() > 0);
		phone.type("Tweety");
		phone.click("okBtn");
		assertNull(phone.dialog());
		assertEquals("Tweety", Data.name);

		// Message 0 reopens the dialog, which type() needs; cancelBtn then keeps the earlier name.
		phone.activity.handler.sendEmptyMessage(0);
		phone.frames(0.1f);
		phone.type("Other");
		phone.click("cancelBtn");
		assertNull(phone.dialog());
		assertEquals("Tweety", Data.name);
	}

	@Test
	public void purchasesGiveOnlyWhenPaid() {
		Data.coin = 50;
		Data.life = 5;
		Data.isDiscount = true;
		Data.isGetReward = false;
		MapScreen screen = map(0, 0);
		assertTrue(phone.find("50").getStage() == screen.frontStage);
		assertNotNull(phone.find("mapData/redPoint.png"));

		// While PayInterface answers unpaid, buying gives nothing and the dialog stays.
		phone.tap(485, 735);
		phone.frames(0.4f);
		phone.tap(phone.find("mapData/buy.png"));
		phone.frames(0.2f);
		assertEquals(50, Data.coin);
		assertTrue(Dialog.isShow);

		// Paid, the offer adds 28 coins and 3 lives, 50 to 78 and 5 to 8, and removes the red
		// point.
		PayInterface.setPaid(true);
		phone.tap(phone.find("mapData/buy.png"));
		phone.frames(0.5f);
		assertEquals(78, Data.coin);
		assertEquals(8, Data.life);
		assertEquals(78, SPUtil.getDataFormSp(sp, "coin", 0));
		assertFalse(Dialog.isShow);
		assertTrue(phone.find("78").getStage() == screen.frontStage);
		assertNotNull(phone.find("8/5"));
		assertNull(phone.find("mapData/redPoint.png"));

		// This offer adds 200 coins and 6 lives.
		phone.tap(485, 845);
		phone.frames(0.4f);
		phone.tap(phone.find("mapData/buy.png"));
		phone.frames(0.5f);
		assertEquals(278, Data.coin);
		assertEquals(14, Data.life);
		assertEquals(Data.prop4, SPUtil.getDataFormSp(sp, "prop4", 0));

		// This offer adds 28 coins and ends the discount.
		phone.tap(485, 625);
		phone.frames(0.4f);
		phone.tap(phone.find("mapData/buy.png"));
		phone.frames(0.5f);
		assertEquals(306, Data.coin);
		assertFalse(Data.isDiscount);
		assertNull(phone.find("mapData/discount.png"));
	}
}
