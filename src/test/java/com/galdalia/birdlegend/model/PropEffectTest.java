/*
 * Checks that bomb effect previews on a level-6 board are cut to its edges, that starting play
 * swaps previews for playing effects, and that clear() drops an unplayed preview. Previews are
 * children of the effect's first child group. Cells are 63 units, with the board 18 units from the
 * left.
 */
package com.galdalia.birdlegend.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.galdalia.birdlegend.device.GLES20Shadow;
import com.galdalia.birdlegend.device.GLSurfaceViewShadow;
import com.galdalia.birdlegend.device.Phone;
import com.galdalia.birdlegend.extension.ProcessEx.ProcessType;
import com.galdalia.birdlegend.model.PropEffect.EffectType;
import com.galdalia.birdlegend.screen.GameScreen;
import com.galdalia.birdlegend.screen.LoadingScreen;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Phone.SCREEN, shadows = { GLES20Shadow.class, GLSurfaceViewShadow.class })
public class PropEffectTest {

	@Test
	public void bombAreasAreClippedToTheBoard() {
		Phone phone = new Phone();
		// Waits at most 100 steps of 0.2 s while loading lasts.
		for (int i = 0; i < 100 && phone.screen() instanceof LoadingScreen; i++) {
			phone.frames(0.2f);
		}
		GameScreen screen = new GameScreen(phone.main, ProcessType.GAMESCREEN, 6);
		phone.main.setScreen(screen);
		phone.frames(0.1f);
		screen.effect.addEffect(EffectType.bomb25, 1, 6);
		// bomb25 at 1, 6 yields columns 0 to 3, rows 4 to 7; hAndv at 7, 0 yields a two-row band
		// at the bottom and a two-column band at columns 6 and 7.
		screen.effect.addEffect(EffectType.hAndv, 7, 0);
		Group preview = (Group) screen.effect.getChildren().get(0);
		assertBox(preview.getChildren().get(0), 0, 4, 4, 4);
		assertBox(preview.getChildren().get(1), 0, 0, 8, 2);
		assertBox(preview.getChildren().get(2), 6, 0, 2, 8);
		screen.effect.setStartPlay(true);
		assertEquals(0, preview.getChildren().size);
		assertEquals(4, screen.effect.getChildren().size);
		// clear() removes the vBomb preview, so starting again leaves the same four children.
		screen.effect.addEffect(EffectType.vBomb, 3, 3);
		screen.effect.clear();
		assertEquals(0, preview.getChildren().size);
		screen.effect.setStartPlay(true);
		assertEquals(4, screen.effect.getChildren().size);
		// Allows up to 5 s for the playing effects to finish, leaving one child.
		for (int i = 0; i < 50 && screen.effect.getChildren().size > 1; i++) {
			phone.frames(0.1f);
		}
		assertEquals(1, screen.effect.getChildren().size);
	}

	private void assertBox(Actor actor, int col, int row, int cols, int rows) {
		// Column 6 gives x 18 + 378 = 396; 2 columns give width 126.
		assertEquals(18 + 63 * col, actor.getX(), 0.01f);
		assertEquals(63 * row, actor.getY(), 0.01f);
		assertEquals(63 * cols, actor.getWidth(), 0.01f);
		assertEquals(63 * rows, actor.getHeight(), 0.01f);
	}
}
