/*
 * Holds game state in static fields that the screens and dialogs read and change directly. Code
 * that changes a value saves it to preferences itself, as GameDialog and LevelMap do.
 */
package com.galdalia.birdlegend.data;

/**
 * 全局数据，由 LoadingScreen 从 SharedPreferences 读入
 */
public class Data {
	public static final int col = 8;
	public static final int row = 8;

	public static boolean isStoryScreen;
	public static boolean isDiscount;
	public static boolean isGetReward;
	public static boolean isSoundOn;
	public static boolean isMusicOn;
	public static boolean isRedGift;
	public static boolean notClear;
	public static boolean isnewRecord;
	public static boolean fristIntoMap;

	public static int prop1;// 超级炸弹
	public static int prop2;// 十字炸弹
	public static int prop3;// 同色炸弹
	public static int prop4;// 加五步
	public static int prop5;
	public static int coin;// 钻石
	public static int lifeUpper;
	public static int life;
	/**
	 * One-based highest unlocked level; LevelMap indexes its arrays with currlevel - 1.
	 */
	public static int currlevel;
	public static int levelCount;
	public static int crazyHscore;
	public static int crazyscore;

	public static String name;
	public static int today;
	public static int yesterday;
	public static int lastLoginDate;
	public static int dayNumSum;
	public static int lastGetReward;
	/**
	 * Indexed by level - 1. LevelMap replaces it with MapReader's array and treats -1 as not
	 * played.
	 */
	public static int[] starCount = new int[120];
	public static DialogType lastType;
}
