/*
 * Robolectric tests of the board rules on real levels: bombs firing in a chain, holes filled from
 * the side, reshuffling a board that has no moves, and the idle hint. Each test builds a
 * GameScreen with a seeded random source and reads ItemControl's private itemArr by reflection. It
 * may overwrite cells with put before play lets the opening animation finish, then taps cells
 * through the simulated phone and checks item state and score. assertSettled is the shared closing
 * check that the board has stopped and every piece is back in its grid place.
 */
package com.galdalia.birdlegend.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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
import com.galdalia.birdlegend.utils.Dialog;
import com.galdalia.birdlegend.utils.LevelReader;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Phone.SCREEN, shadows = { GLES20Shadow.class, GLSurfaceViewShadow.class })
public class BoardRulesTest {
	private Phone phone;
	private GameScreen screen;
	private Item[][] items;

	@Before
	public void launch() {
		// Runs up to 40 half-second steps, 20 s of game time, until the start screen is up, so
		// each test begins from a loaded app.
		phone = new Phone();
		for (int i = 0; i < 40 && !(phone.screen() instanceof StartScreen); i++)
			phone.frames(0.5f);
	}

	/** Builds the level; its board can be changed until play() ends the fade-in. */
	private void build(int level) throws Exception {
		// Seeding with the level number makes the random fills and the music choice repeat the
		// same way on every run.
		MathUtils.random.setSeed(level);
		Data.currlevel = level;
		screen = new GameScreen(phone.main, ProcessType.GAMESCREEN, level);
		phone.main.setScreen(screen);
		Field field = ItemControl.class.getDeclaredField("itemArr");
		field.setAccessible(true);
		// Field.get returns ItemControl's own array, not a copy, so later reads see cells that
		// ItemControl has replaced.
		items = (Item[][]) field.get(screen.itemControl);
	}

	private void play() {
		phone.frames(1.3f);
		// A level may open with a dialog; the back key closes it before any tap reaches the board.
		if (Dialog.isShow) {
			phone.back();
			phone.frames(0.4f);
		}
	}

	private void put(Item item, int col, int row) {
		// The old actor is taken off the stage before the new one takes its slot, so the replaced
		// piece is not left drawn.
		items[col][row].remove();
		items[col][row] = item;
		screen.itemControl.addActor(item);
	}

	private void tap(int col, int row) {
		// Taps the cell centre. For example, cell (1, 3) maps to screen point (112, 415).
		phone.tap(18 + 63 * col + 31, 195 + 63 * row + 31);
	}

	private Item[][] copy() {
		// Copies only the column arrays, so the pieces that were on the board before a tap can
		// still be inspected after ItemControl has swapped them out.
		Item[][] copy = new Item[8][];
		for (int c = 0; c < 8; c++)
			copy[c] = items[c].clone();
		return copy;
	}

	private boolean still() {
		for (Item[] col : items)
			for (Item item : col)
				if (item.isRemove() || item.isMove() || item.isChangePosition())
					return false;
		return true;
	}

	/** Waits for a still board: every cell but the level's holes holds a piece, in its place. */
	private void assertSettled(int level) {
		// Polls for up to 50 frames of 0.1 s each; the checks below then fail if the board is
		// still moving.
		for (int i = 0; i < 50 && !still(); i++)
			phone.frames(0.1f);
		int[][] board = LevelReader.getBoard(level);
		for (int c = 0; c < 8; c++) {
			for (int r = 0; r < 8; r++) {
				Item item = items[c][r];
				// A cell coded below 10 must hold an iron piece, and a playable cell must hold a
				// piece that is not iron.
				assertEquals(c + "," + r, board[c][r] < 10, item.getKind() == ItemKind.iron);
				assertFalse(c + "," + r, item.isRemove() || item.isMove() || item.isChangePosition());
				if (board[c][r] >= 10) {
					assertSame(screen.itemControl, item.getParent());
					assertEquals(18 + 63 * c, item.getX(), 0.01f);
					assertEquals(63 * r, item.getY(), 0.01f);
				}
			}
		}
	}

	// A move exists when a NormalItem has a neighbour of the same kind to its right or above it.
	// These two directions cover every adjacent pair once.
	private boolean hasMove() {
		for (int c = 0; c < 8; c++)
			for (int r = 0; r < 8; r++)
				if (items[c][r] instanceof NormalItem && (c < 7 && items[c + 1][r].getKind() == items[c][r].getKind()
						|| r < 7 && items[c][r + 1].getKind() == items[c][r].getKind()))
					return true;
		return false;
	}

	@Test
	public void aTappedBombClearsItsAreaAndBombsInsideFireInTurn() throws Exception {
		build(13);
		// Level 13: hBombs at (1,3) and (6,3); a vBomb in that row, a bombNine in the vBomb's column.
		put(new PropItem(screen, 4, 3, ItemKind.vBomb), 4, 3);
		put(new PropItem(screen, 4, 6, ItemKind.bombNine), 4, 6);
		play();
		Item[][] before = copy();
		int score = screen.topWidget.getTotalScore();
		tap(1, 3);
		for (int c = 0; c < 8; c++) {
			for (int r = 0; r < 8; r++) {
				// Row 3 is hit by both hBombs and column 4 by the vBomb. The bombNine at (4,6)
				// clears its 3x3 area, cut off at the top, so columns 3..5 and rows 5..7.
				boolean hit = r == 3 || c == 4 || c >= 3 && c <= 5 && r >= 5;
				assertEquals(c + "," + r, hit, before[c][r].isRemove());
				assertEquals(c + "," + r, hit, before[c][r].getParent() == null);
			}
		}
		// The bound allows 500 for each of the three line bombs and 900 for the nine bomb. Cleared
		// pieces may add to this.
		assertTrue(screen.topWidget.getTotalScore() >= score + 500 + 900 + 500 + 500);
		assertSettled(13);
	}

	@Test
	public void cellsUnderAHoleAreFilledByPiecesSlidingInSideways() throws Exception {
		build(26);
		play();
		// Level 26: holes at (0,3), (0,4); the bombNine at (1,3) clears (0,2) under them.
		assertSame(ItemKind.iron, items[0][3].getKind());
		assertSame(ItemKind.iron, items[0][4].getKind());
		assertSame(ItemKind.bombNine, items[1][3].getKind());
		// A snapshot of column 0. Afterwards, cell (0,2) must hold a piece that was not in this
		// column, because the holes above it stop a straight fall.
		List<Item> column = new ArrayList<Item>(Arrays.asList(items[0]));
		Item under = items[0][2];
		tap(1, 3);
		assertTrue(under.isRemove());
		assertSettled(26);
		assertFalse(column.contains(items[0][2]));
		assertTrue(items[0][2] instanceof NormalItem);
	}

	@Test
	public void aBoardWithoutMovesIsReshuffledAndIdleShowsAHintAfterFiveSeconds() throws Exception {
		build(5);
		List<Item> placed = new ArrayList<Item>();
		for (int c = 0; c < 8; c++) {
			for (int r = 0; r < 8; r++) {
				// Kind (c + 2r) % 4 makes each right neighbour kind k+1 and each upper neighbour
				// kind k+2, mod 4, so no two adjacent pieces match. For example, (0,0) is 0, (1,0)
				// is 1 and (0,1) is 2.
				Item item = new NormalItem(screen, c, r, ItemKind.values()[(c + 2 * r) % 4]);
				put(item, c, r);
				placed.add(item);
			}
		}
		assertFalse(hasMove());
		play();
		// Waits until a reshuffle has left a still board that has a move.
		for (int i = 0; i < 40 && !(still() && hasMove()); i++)
			phone.frames(0.1f);
		assertTrue(hasMove());
		assertSettled(5);
		int moved = 0;
		for (int c = 0; c < 8; c++) {
			for (int r = 0; r < 8; r++) {
				// Each cell must hold one of the placed pieces, removed from the list so that none
				// is counted twice. This shows the reshuffle rearranges pieces rather than making
				// new ones.
				assertTrue(placed.remove(items[c][r]));
				moved += items[c][r].getKind().ordinal() != (c + 2 * r) % 4 ? 1 : 0;
			}
		}
		assertTrue(moved > 0);

		// No hint may appear within 3 s of idling; after that, up to another 4 s of polling must
		// find one.
		phone.frames(3f);
		assertFalse(anyChosen());
		for (int i = 0; i < 40 && !anyChosen(); i++)
			phone.frames(0.1f);
		List<Item> hint = new ArrayList<Item>();
		int col = -1, row = -1;
		for (int c = 0; c < 8; c++) {
			for (int r = 0; r < 8; r++) {
				if (items[c][r].isChoosen()) {
					hint.add(items[c][r]);
					col = c;
					row = r;
				}
			}
		}
		assertTrue(hint.size() >= 2);
		for (Item item : hint)
			assertSame(hint.get(0).getKind(), item.getKind());
		// The hint is the whole same-colour group around one of its cells.
		for (int c = 0; c < 8; c++)
			for (int r = 0; r < 8; r++)
				if (items[c][r].isChoosen())
					for (int[] n : new int[][] { { c - 1, r }, { c + 1, r }, { c, r - 1 }, { c, r + 1 } })
						if (n[0] >= 0 && n[0] < 8 && n[1] >= 0 && n[1] < 8)
							assertEquals(items[n[0]][n[1]].getKind() == items[c][r].getKind(), items[n[0]][n[1]].isChoosen());
		int steps = screen.topWidget.getStepNum();
		tap(col, row);
		// The hinted group is already selected, so a single tap removes all of it and costs one
		// step.
		assertEquals(steps - 1, screen.topWidget.getStepNum());
		for (Item item : hint)
			assertTrue(item.isRemove());
	}

	private boolean anyChosen() {
		for (Item[] col : items)
			for (Item item : col)
				if (item.isChoosen())
					return true;
		return false;
	}
}
