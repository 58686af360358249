/*
 * Keeps level data in a writable JSON copy. On class load the bundled asset is copied to local
 * storage if absent, and the local copy is parsed into one shared object. The readers take "place"
 * and "star" from keys level1 to level120, and "levelcount" from the top level. setStarInLevel
 * changes the object and then print rewrites the whole local file.
 */
package com.galdalia.birdlegend.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class MapReader {

	private static FileHandle assetFile = Gdx.files.internal("mapData/levelinfo.json");
	private static FileHandle localFile = Gdx.files.local("/levelinfo.json");
	private static JSONObject json;

	static {
		// The copy happens only on first run, so stars saved later are kept.
		if (!Gdx.files.local("/levelinfo.json").exists())
			localFile.writeString(assetFile.readString(), false);
		JSONTokener jsonTokener = new JSONTokener(localFile.readString());
		try {
			json = (JSONObject) jsonTokener.nextValue();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any missing level or value makes the whole result null, not a partly filled array.
	 */
	public static Vector2[] getLevelPlace() {
		Vector2[] vec = new Vector2[120];
		try {
			for (int i = 0; i < vec.length; i++) {
				JSONArray array = json.getJSONObject("level" + (i + 1)).getJSONArray("place");
				vec[i] = new Vector2(array.getInt(0), array.getInt(1));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			vec = null;
		}
		return vec;
	}

	/**
	 * 返回总关卡数
	 */
	public static int getLevelCount() {
		// Stays 0 if the key is missing or unreadable.
		int levelCount = 0;
		try {
			levelCount = json.getInt("levelcount");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return levelCount;
	}

	public static int[] getStarCount() {
		int[] vec = new int[120];
		try {
			for (int i = 0; i < vec.length; i++) {
				vec[i] = json.getJSONObject("level" + (i + 1)).getInt("star");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			vec = null;
		}
		return vec;
	}

	/**
	 * 设置关卡的星的数量
	 * 
	 * @param levelNum
	 *            关卡号
	 * @param starNum
	 *            星的数量
	 */
	public static void setStarInLevel(int levelNum, int starNum) {
		try {
			// levelNum is 1-based, matching the key names; each call rewrites the file.
			json.getJSONObject("level" + levelNum).put("star", starNum);
			print();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 得到总星的数量
	 */
	public static int getStarSum() {
		int num = 0;
		try {
			for (int i = 0; i < 120; i++) {
				int tmpNum = json.getJSONObject("level" + (i + 1)).getInt("star");
				// A value of -1 is skipped, not subtracted from the sum.
				if (tmpNum == -1)
					continue;
				num += tmpNum;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// On failure it returns -1, which a valid sum (0 or more) cannot be.
			num = -1;
		}
		return num;
	}

	public static void print() {
		localFile.writeString(json.toString(), false);
	}
}
