/*
 * Robolectric tests of the level data and of basic board play. One test checks every level's shape
 * and value ranges, and the fixed groups on the boards that the guides use. The others open a
 * level, tap cells, and then read ItemControl's private itemArr again after the pieces move,
 * because removed pieces are replaced in that array. colour reduces a board code to its animal
 * colour, so groups can be compared across plain codes and codes of 300 and up.
 */
package com.galdalia.birdlegend.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.badlogic.gdx.math.MathUtils;
import com.galdalia.birdlegend.data.Data;
import com.galdalia.birdlegend.device.GLES20Shadow;
import com.galdalia.birdlegend.device.GLSurfaceViewShadow;
import com.galdalia.birdlegend.device.Phone;
import com.galdalia.birdlegend.extension.ProcessEx.ProcessType;
import com.galdalia.birdlegend.model.Item.ItemKind;
import com.galdalia.birdlegend.screen.GameScreen;
import com.galdalia.birdlegend.screen.StartScreen;
import com.galdalia.birdlegend.utils.LevelReader;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Phone.SCREEN, shadows = { GLES20Shadow.class, GLSurfaceViewShadow.class })
public class BoardTest {
	private Phone phone;
	private GameScreen screen;

	@Before
	public void launch() {
		phone = new Phone();
		for (int i = 0; i < 40 && !(phone.screen() instanceof StartScreen); i++) {
			phone.frames(0.5f);
		}
	}

	private Item[][] open(int level) throws Exception {
		// Seeds the random source with the level and runs 1.3 s of frames, so the board has
		// finished appearing before the first tap.
		MathUtils.random.setSeed(level);
		Data.currlevel = level;
		screen = new GameScreen(phone.main, ProcessType.GAMESCREEN, level);
		phone.main.setScreen(screen);
		phone.frames(1.3f);
		return board();
	}

	private Item[][] board() throws Exception {
		Field field = ItemControl.class.getDeclaredField("itemArr");
		field.setAccessible(true);
		return (Item[][]) field.get(screen.itemControl);
	}

	/** Taps the centre of cell (col, row). */
	private void tap(int col, int row) {
		// For example, cell (1, 1) maps to screen point (112, 289).
		phone.tap(18 + 63 * col + 31, 195 + 63 * row + 31);
	}

	private static int colour(int code) {
		// Codes 11..16 return unchanged. A code of 300 or more returns its tens digit plus 10 when
		// that digit is 1..6. Anything else gives -1. For example, 311 has tens digit 1, so it
		// gives 11, the same as a plain 11.
		return code >= 11 && code <= 16 ? code : code >= 300 && code / 10 % 10 >= 1 && code / 10 % 10 <= 6 ? code / 10 % 10 + 10 : -1;
	}

	/** Every cell of the group has the colour, every neighbour outside it another one. */
	private static void assertGroup(int[][] b, int[][] cells) {
		int c = colour(b[cells[0][0]][cells[0][1]]);
		assertTrue(c > 0);
		for (int[] cell : cells) {
			assertEquals(c, colour(b[cell[0]][cell[1]]));
			int[][] near = { { cell[0] - 1, cell[1] }, { cell[0] + 1, cell[1] }, { cell[0], cell[1] - 1 }, { cell[0], cell[1] + 1 } };
			for (int[] n : near) {
				boolean inside = false;
				for (int[] other : cells)
					inside |= other[0] == n[0] && other[1] == n[1];
				if (!inside && n[0] >= 0 && n[0] < 8 && n[1] >= 0 && n[1] < 8)
					assertTrue(colour(b[n[0]][n[1]]) != c && b[n[0]][n[1]] != 10);
			}
		}
	}

	@Test
	public void levelsAreValidAndGuideBoardsAsTheGuidesExpect() {
		for (int level = 1; level <= 120; level++) {
			int[][] b = LevelReader.getBoard(level);
			assertEquals(8, b.length);
			int normal = 0;
			for (int[] col : b) {
				assertEquals(8, col.length);
				for (int v : col) {
					// type is the hundreds digit for codes of 300 and up, otherwise the tens
					// digit. For example, 311 gives 3 and 21 gives 2. For type 1, the last digit
					// may not pass 6.
					int type = v >= 300 ? v / 100 : v / 10;
					assertTrue(level + ": " + v, type >= 0 && type <= 8 && (type != 1 || v % 10 <= 6));
					normal += type == 1 ? 1 : 0;
				}
			}
			// At least 30 of the 64 cells must be of type 1.
			assertTrue(normal >= 30);
			int itemNum = LevelReader.getItemNum(level);
			assertTrue(itemNum >= 4 && itemNum <= 6 && LevelReader.getStep(level) > 0);
			int[] target = LevelReader.getTarget(level);
			assertEquals(15, target.length);
			int[] star = LevelReader.getStarScore(level);
			assertTrue(star.length == 3 && star[0] > 0 && star[0] < star[1] && star[1] < star[2]);
			// Target slots 0..5 may be non-zero only when their index is below itemNum.
			for (int i = 0; i < 6; i++)
				assertTrue(target[i] == 0 || i < itemNum);
		}
		// Fixed groups on the guided boards: each must be a closed group of one colour with no
		// same-colour cell touching it from outside.
		assertGroup(LevelReader.getBoard(1), new int[][] { { 1, 1 }, { 2, 1 } });
		assertGroup(LevelReader.getBoard(1), new int[][] { { 6, 1 }, { 5, 2 }, { 6, 2 } });
		int[][] six = { { 2, 5 }, { 3, 5 }, { 1, 6 }, { 2, 6 }, { 3, 6 }, { 4, 6 } };
		assertGroup(LevelReader.getBoard(2), six);
		assertEquals(12, LevelReader.getBoard(2)[2][5]);
		assertEquals(11, LevelReader.getBoard(3)[2][5]);
		assertEquals(14, LevelReader.getBoard(4)[2][5]);
		for (int level : new int[] { 6, 8, 11 })
			assertEquals(1, LevelReader.getBoard(level)[3][3] / 10);
		int[][] b = LevelReader.getBoard(16);
		assertGroup(b, new int[][] { { 3, 4 }, { 3, 5 }, { 3, 6 }, { 2, 5 }, { 4, 5 } });
		assertEquals(311, b[3][5]);
		b = LevelReader.getBoard(51);
		assertGroup(b, new int[][] { { 1, 3 }, { 1, 4 } });
		assertEquals(21, b[2][4]);
		assertEquals(21, b[3][5]);
		b = LevelReader.getBoard(61);
		assertGroup(b, new int[][] { { 2, 2 }, { 2, 3 }, { 2, 4 }, { 2, 5 }, { 2, 6 }, { 2, 7 } });
		assertGroup(b, new int[][] { { 1, 1 }, { 1, 2 }, { 1, 3 } });
		// Level 120 must use the last target slot.
		assertTrue(LevelReader.getTarget(120)[14] > 0);
	}

	@Test
	public void aTapSelectsTheGroupASecondRemovesItAndThePiecesAboveFall() throws Exception {
		Item[][] items = open(1);
		// The piece above the pair's left cell should fall one row into (1,1) once the pair is
		// cleared.
		Item above = items[1][2];
		tap(1, 1);
		// The first tap selects the whole group and spends no step.
		assertTrue(items[1][1].isChoosen() && items[2][1].isChoosen());
		assertFalse(items[0][1].isChoosen() || items[1][2].isChoosen());
		int steps = screen.topWidget.getStepNum();
		tap(2, 1);
		assertEquals(steps - 1, screen.topWidget.getStepNum());
		phone.frames(1.5f);
		items = board();
		assertSame(above, items[1][1]);
		// Row 1 is y = 63 in ItemControl's coordinates, so the piece has finished its fall.
		assertEquals(63, above.getY(), 0.01f);
		for (Item[] col : items)
			for (Item item : col)
				assertFalse(item.isRemove() || item.isMove());
	}

	@Test
	public void jellyTakesAHitPerLifeThenTurnsIntoItsPiece() throws Exception {
		Item[][] items = open(16);
		// On level 16, the code 311 at (3,5) loads as a JellyItem of kind jellyItem0.
		JellyItem jelly = (JellyItem) items[3][5];
		assertSame(ItemKind.jellyItem0, jelly.getKind());
		// The jelly's cell belongs to the cross-shaped group around it, so clearing that group
		// hits the jelly once, and it becomes a plain item0.
		tap(2, 5);
		tap(2, 5);
		phone.frames(1.5f);
		items = board();
		assertSame(ItemKind.item0, items[3][5].getKind());
		assertTrue(items[3][5] instanceof NormalItem);
		JellyItem two = new JellyItem(screen, 0, 0, ItemKind.jellyItem2, 2, 16);
		two.reduceLife();
		assertEquals(1, two.getLifeNum());
	}

	@Test
	public void stonesBreakByColourLivesAndThePiecesFallIntoThem() throws Exception {
		Item[][] items = open(51);
		// On level 51, the stone at (2,4) touches the cleared pair at (1,3) and (1,4), so it
		// breaks. Its neighbour at (3,4) does not touch the pair and stays.
		Item stone = items[2][4];
		Item kept = items[3][4];
		tap(1, 3);
		tap(1, 3);
		assertTrue(stone.isRemove());
		assertFalse(kept.isRemove());
		phone.frames(1.5f);
		items = board();
		assertNotSame(stone, items[2][4]);
		assertFalse(items[2][4].isRemove());
		assertSame(kept, items[3][4]);
		// Lives come from the last constructor argument: 4 gives 2 lives and 3 gives 1.
		StoneItem hard = new StoneItem(screen, 0, 0, ItemKind.stone, 4);
		assertEquals(2, hard.getLifeNum());
		hard.reduceLife();
		assertEquals(1, hard.getLifeNum());
		assertEquals(1, new StoneItem(screen, 0, 0, ItemKind.stone, 3).getLifeNum());
	}
}
