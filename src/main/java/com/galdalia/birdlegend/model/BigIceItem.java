/*
 * A fixed multi-life ice block whose texture is chosen by color. A lifeNum of zero or below
 * becomes 1.
 */
package com.galdalia.birdlegend.model;

import com.galdalia.birdlegend.screen.GameScreen;

/**
 * 大冰块：相连的一片，固定不动，lifeNum 条命（至少 1）。
 * color 6、7 能被相邻消除打到，8 只有道具能打到
 */
public class BigIceItem extends Item {
	public int color;

	public BigIceItem(GameScreen screen, int col, int row, ItemKind kind,
			int lifeNum, int color) {
		super(screen, col, row, kind, "gameRes/bigIce" + color + ".png");
		this.color = color;
		this.lifeNum = Math.max(lifeNum, 1);
	}
}
