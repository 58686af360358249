/*
 * End-to-end Robolectric tests of a level entered the way a player enters it: the start button,
 * then the map node, then the board. They cover the HUD values, the step and score from one move,
 * the guide pages, using and buying props, bonus time and passing, running out of steps, dialogs
 * overlapping, and failing for lack of stars. open fixes the random seed, the lives and the last
 * login record before navigating. The other helpers make a move, force the targets complete, and
 * poll frames until a screen or image appears.
 */
package com.galdalia.birdlegend.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.content.SharedPreferences;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Predicate;
import com.galdalia.birdlegend.data.Data;
import com.galdalia.birdlegend.data.DialogType;
import com.galdalia.birdlegend.data.FailedType;
import com.galdalia.birdlegend.device.GLES20Shadow;
import com.galdalia.birdlegend.device.GLSurfaceViewShadow;
import com.galdalia.birdlegend.device.Phone;
import com.galdalia.birdlegend.extension.ProcessEx.ProcessType;
import com.galdalia.birdlegend.model.PropButton.ButtonKind;
import com.galdalia.birdlegend.screen.GameScreen;
import com.galdalia.birdlegend.screen.MapScreen;
import com.galdalia.birdlegend.screen.StartScreen;
import com.galdalia.birdlegend.utils.Dialog;
import com.galdalia.birdlegend.utils.LevelReader;
import com.galdalia.birdlegend.utils.MapReader;
import com.galdalia.birdlegend.utils.SPUtil;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Phone.SCREEN, shadows = { GLES20Shadow.class, GLSurfaceViewShadow.class })
public class LevelTest {
	private Phone phone;
	private SharedPreferences sp;
	private GameScreen screen;

	@Before
	public void launch() {
		// Dialog.isShow is static, so it is reset before each test to drop state left over from an
		// earlier one.
		Dialog.isShow = false;
		phone = new Phone();
		for (int i = 0; i < 40 && !(phone.screen() instanceof StartScreen); i++) {
			phone.frames(0.5f);
		}
		sp = phone.main.getSp();
	}

	/** Start, the map, then the level's node, as a player would. */
	private GameScreen open(final int level) {
		MathUtils.random.setSeed(level);
		Data.currlevel = level;
		Data.life = 5;
		Data.name = "bird";
		Calendar calendar = Calendar.getInstance();
		// Stores the current date as year * 1000 + day of year before the map opens.
		SPUtil.commit(sp, "lastLoginDate", calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR));
		phone.tap(phone.find("startRes/startBtn.png"));
		phone.frames(0.5f);
		// Finds the map node whose second child, a label, shows the level number.
		phone.tap(phone.find(new Predicate<Actor>() {
			@Override
			public boolean evaluate(Actor actor) {
				return actor instanceof LevelMap.LevelNode
						&& (level + "").contentEquals(((Label) ((Group) actor).getChildren().get(1)).getText());
			}
		}));
		phone.frames(1.3f);
		screen = (GameScreen) phone.screen();
		if (Dialog.isShow) {
			phone.back();
			phone.frames(0.4f);
		}
		return screen;
	}

	private void tap(int col, int row) {
		phone.tap(18 + 63 * col + 31, 195 + 63 * row + 31);
	}

	/** Taps twice on some pair of same pieces. */
	private void move() throws Exception {
		// Scans column by column for the first NormalItem with a same-kind neighbour to the right
		// or above, then taps it twice: the first tap selects, the second clears.
		Field field = ItemControl.class.getDeclaredField("itemArr");
		field.setAccessible(true);
		Item[][] items = (Item[][]) field.get(screen.itemControl);
		for (int c = 0; c < 8; c++) {
			for (int r = 0; r < 8; r++) {
				if (items[c][r] instanceof NormalItem && (c < 7 && items[c + 1][r].getKind() == items[c][r].getKind()
						|| r < 7 && items[c][r + 1].getKind() == items[c][r].getKind())) {
					tap(c, r);
					tap(c, r);
					return;
				}
			}
		}
		fail("no move");
	}

	private void completeTarget() {
		for (int i = 0; i < 15; i++) {
			// Reduces each target until its slot is gone, capped at 200 calls per slot so that a
			// target which never clears cannot loop forever.
			for (int k = 0; k < 200 && screen.target.getTargetVector2(i) != null; k++) {
				screen.target.reduce(i, false);
			}
		}
	}

	/** Waits for another screen of that type. */
	private void waitFor(Class<?> type, float seconds) {
		// Steps 0.1 s at a time until a different screen of the wanted type is current or the time
		// runs out.
		for (float t = 0; t < seconds && (phone.screen() == screen || !type.isInstance(phone.screen())); t += 0.1f) {
			phone.frames(0.1f);
		}
		assertTrue(phone.screen() != screen && type.isInstance(phone.screen()));
	}

	private Actor waitFind(String what, float seconds) {
		for (float t = 0; t < seconds && phone.find(what) == null; t += 0.1f) {
			phone.frames(0.1f);
		}
		return phone.find(what);
	}

	@Test
	public void levelFromMapShowsBoardStepsScoreTargetsPropsAndBackLeaves() {
		open(5);
		assertEquals(5, screen.getLevelName());
		assertEquals(LevelReader.getStep(5), screen.topWidget.getStepNum());
		assertNotNull(phone.find(LevelReader.getStep(5) + ""));
		// One child for each of the 8x8 = 64 board cells.
		assertEquals(64, screen.itemControl.getChildren().size);
		int[] target = LevelReader.getTarget(5);
		for (int i = 0; i < 15; i++) {
			assertEquals(target[i] > 0, screen.target.getTargetVector2(i) != null);
		}
		assertNotNull(phone.find(target[0] + ""));
		// Three prop buttons are shown, and the propUnknown image is on screen.
		assertEquals(3, screen.propBtn.getChildren().size);
		assertNotNull(phone.find("gameRes/propUnknown.png"));

		int[] star = LevelReader.getStarScore(5);
		// Pairs of score and expected stars around each threshold: one point below the first gives
		// 0, and a score exactly on a threshold counts it.
		int[][] cases = { { 0, 0 }, { star[0] - 1, 0 }, { star[0], 1 }, { star[1], 2 }, { star[2] + 9, 3 } };
		for (int[] c : cases) {
			screen.topWidget.setTotalScore(c[0]);
			screen.topWidget.updateScoreBar();
			assertEquals(c[1], screen.getStarNum());
		}
		assertNotNull(phone.find((star[2] + 9) + ""));

		phone.back();
		waitFor(MapScreen.class, 1);
	}

	@Test
	public void aMoveCostsAStepScoresCountsTargetsAndFollowsTheGuide() {
		open(1);
		// Level 1 opens with the guide finger shown and the dispel2 flag still unset, so it reads
		// as the default true.
		assertNotNull(phone.find("gameRes/finger.png"));
		assertTrue(SPUtil.getDataFormSp(sp, "dispel2", true));
		Actor dispel2 = phone.find("gameRes/finger.png");
		int steps = screen.topWidget.getStepNum();
		int[] target = LevelReader.getTarget(1);
		tap(1, 1);
		tap(1, 1);
		assertEquals(steps - 1, screen.topWidget.getStepNum());
		assertTrue(screen.topWidget.getTotalScore() >= 200);
		phone.frames(1.5f);
		// After the guided move, dispel2 is stored as false and a new finger replaces the old one
		// for the next step.
		assertFalse(SPUtil.getDataFormSp(sp, "dispel2", true));
		assertNotSame(dispel2, phone.find("gameRes/finger.png"));
		assertNotNull(phone.find("gameRes/finger.png"));
		// Slot 2 shows two fewer after the two-piece group is cleared; reduce then lowers it by
		// one more.
		assertNotNull(phone.find((target[2] - 2) + ""));
		screen.target.reduce(2, false);
		assertNotNull(phone.find((target[2] - 3) + ""));
		assertFalse(screen.target.isComplete());

		tap(6, 1);
		tap(6, 1);
		phone.frames(1.5f);
		assertFalse(SPUtil.getDataFormSp(sp, "dispel3", true));
		// Two tap-to-continue pages follow, and each stores its flag as false when it is
		// dismissed.
		for (String page : new String[] { "dispelRule", "target" }) {
			assertNotNull(phone.find("点击屏幕继续"));
			phone.tap(270, 900);
			phone.frames(0.6f);
			assertFalse(SPUtil.getDataFormSp(sp, page, true));
		}
		assertNull(phone.find("gameRes/finger.png"));
	}

	@Test
	public void propsActOnACellAndSellWhenUsedUp() throws Exception {
		// One bomb prop, one step prop, and too few coins to buy more.
		Data.prop1 = 1;
		Data.prop4 = 1;
		Data.coin = 5;
		open(7);
		phone.tap(phone.find("mapData/propimage1.png"));
		assertSame(ButtonKind.bombBtn, screen.propBtn.getChoosenBtn());
		tap(3, 3);
		// Using the prop lowers the count both in memory and in preferences, and deselects the
		// button.
		assertEquals(0, Data.prop1);
		assertEquals(0, SPUtil.getDataFormSp(sp, "prop1", 1));
		assertSame(ButtonKind.nullBtn, screen.propBtn.getChoosenBtn());
		assertTrue(screen.topWidget.getTotalScore() > 0);
		phone.frames(1.5f);

		phone.tap(phone.find("mapData/propimage1.png"));
		assertTrue(Dialog.isShow);
		phone.frames(0.4f);
		// With 5 coins the purchase fails and shows a shortage message. With 50 it succeeds and 40
		// remain, so a bomb costs 10.
		phone.tap(phone.find("mapData/buy.png"));
		assertEquals(0, Data.prop1);
		assertNotNull(phone.find("钻石不足"));
		Data.coin = 50;
		phone.tap(phone.find("mapData/buy.png"));
		assertEquals(1, Data.prop1);
		assertEquals(40, SPUtil.getDataFormSp(sp, "coin", 0));
		phone.frames(0.5f);
		assertFalse(Dialog.isShow);

		// The step prop button stays hidden until the steps are low. With steps set to 5, it
		// appears and adds 5, taking the count from 5 to 10.
		assertNull(phone.find("mapData/propimage4.png"));
		screen.topWidget.setStepNum(5);
		phone.frames(0.1f);
		phone.tap(phone.find("mapData/propimage4.png"));
		assertEquals(10, screen.topWidget.getStepNum());
		assertEquals(0, Data.prop4);
		assertNull(phone.find("mapData/propimage4.png"));
	}

	@Test
	public void targetMetBonusTimeThenPassShowsStarsAndTheMap() throws Exception {
		open(5);
		completeTarget();
		// The score is at the third threshold and 3 steps remain. The move starts bonus time,
		// which uses up the remaining steps before the pass image shows.
		screen.topWidget.setTotalScore(LevelReader.getStarScore(5)[2]);
		screen.topWidget.setStepNum(3);
		move();
		assertNotNull(waitFind("gameRes/bonusTime.png", 3));
		assertNotNull(waitFind("gameRes/pass.png", 10));
		phone.back();
		waitFor(MapScreen.class, 12);
		assertEquals(0, screen.topWidget.getStepNum());
		// Level 5's stars are stored at index 4, and the current level moves on to 6.
		assertEquals(3, MapReader.getStarCount()[4]);
		assertEquals(6, Data.currlevel);
	}

	@Test
	public void stepsGoneSellsStepsOrGivesUpAndFailingCostsALife() throws Exception {
		open(5);
		screen.topWidget.setStepNum(1);
		move();
		// The last step is spent and the add-steps dialog opens. Buying with 20 coins sets 5 steps
		// and leaves 8, so the price is 12.
		assertNotNull(waitFind("gameRes/giveUp.png", 6));
		assertSame(FailedType.prop, screen.failedType);
		phone.frames(0.3f);
		Data.coin = 20;
		phone.tap(phone.find("mapData/buy.png"));
		assertEquals(5, screen.topWidget.getStepNum());
		assertEquals(8, Data.coin);
		phone.frames(0.5f);
		assertFalse(Dialog.isShow);

		screen.topWidget.setStepNum(1);
		move();
		assertNotNull(waitFind("gameRes/giveUp.png", 6));
		phone.frames(0.3f);
		// Back on the add-steps dialog gives up, shows retry, and costs one life, which is also
		// saved to preferences.
		phone.back();
		assertNotNull(waitFind("gameRes/retry.png", 1));
		phone.frames(0.3f);
		assertEquals(4, Data.life);
		assertEquals(4, SPUtil.getDataFormSp(sp, "life", 0));
		phone.tap(phone.find("gameRes/retry.png"));
		// Retry opens a new GameScreen rather than reusing the old one.
		waitFor(GameScreen.class, 1);
		assertNotSame(screen, phone.screen());
		phone.back();
		waitFor(MapScreen.class, 1);
	}

	@Test
	public void aDialogShownWhileTheLastOneLeavesStaysUp() {
		open(5);
		Group group = screen.dialog.getDialog(DialogType.addStep);
		Dialog.show(screen, group, group.getWidth(), group.getHeight(), ProcessType.addStep);
		phone.frames(0.4f);
		screen.dialog.giveUp();
		group = screen.dialog.getDialog(DialogType.bombGift);
		Dialog.show(screen, group, group.getWidth(), group.getHeight(), ProcessType.NULL);
		phone.frames(0.5f);
		assertNotNull(phone.find("mapData/buy.png"));
		phone.back();
		phone.frames(0.5f);
		assertNull(phone.find("mapData/buy.png"));
		assertFalse(Dialog.isShow);
		assertSame(screen, phone.screen());
	}

	@Test
	public void noStarAtTheEndFailsAndBackGoesToTheMap() throws Exception {
		open(5);
		completeTarget();
		// A negative score can reach no threshold, so running out of steps fails with
		// FailedType.star and costs a life.
		screen.topWidget.setTotalScore(-100000);
		screen.topWidget.setStepNum(1);
		move();
		assertNotNull(waitFind("gameRes/retry.png", 8));
		assertSame(FailedType.star, screen.failedType);
		phone.frames(0.3f);
		assertEquals(4, Data.life);
		phone.back();
		waitFor(MapScreen.class, 1);
	}
}
