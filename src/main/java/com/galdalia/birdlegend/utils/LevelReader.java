/*
 * Loads the level file once, in a static initializer, and serves each level's fields from the
 * parsed array. Every getter goes through getLevel, which turns the 1-based level number into a
 * 0-based index. Any JSON error is wrapped in an IllegalStateException, so callers need no checked
 * handling.
 */
package com.galdalia.birdlegend.utils;

import com.badlogic.gdx.Gdx;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 读 mapData/levels.json：每关的棋盘（[列][行]，ItemControl 的编码）、
 * 动物种数、步数、目标（15 项）和三星分数。关卡号从 1 起
 */
public class LevelReader {

	private static JSONArray levels;

	static {
		JSONTokener jsonTokener = new JSONTokener(Gdx.files.internal(
				"mapData/levels.json").readString("UTF-8"));
		try {
			levels = ((JSONObject) jsonTokener.nextValue())
					.getJSONArray("levels");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static int[][] getBoard(int level) {
		try {
			JSONArray cols = getLevel(level).getJSONArray("board");
			// The outer array holds the columns. Each column is converted on its own, so the row
			// count comes from the file.
			int[][] board = new int[cols.length()][];
			for (int i = 0; i < board.length; i++) {
				board[i] = toArray(cols.getJSONArray(i));
			}
			return board;
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public static int getItemNum(int level) {
		return getInt(level, "itemNum");
	}

	public static int getStep(int level) {
		return getInt(level, "step");
	}

	public static int[] getTarget(int level) {
		return getArray(level, "target");
	}

	public static int[] getStarScore(int level) {
		return getArray(level, "star");
	}

	private static JSONObject getLevel(int level) throws JSONException {
		// Level 1 is index 0. An index outside the array raises JSONException, which the public
		// getters rethrow as IllegalStateException.
		return levels.getJSONObject(level - 1);
	}

	private static int getInt(int level, String key) {
		try {
			return getLevel(level).getInt(key);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static int[] getArray(int level, String key) {
		try {
			return toArray(getLevel(level).getJSONArray(key));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * array.getInt raises JSONException for an entry that is not numeric.
	 */
	private static int[] toArray(JSONArray array) throws JSONException {
		int[] result = new int[array.length()];
		for (int i = 0; i < result.length; i++) {
			result[i] = array.getInt(i);
		}
		return result;
	}
}
