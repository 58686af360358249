/*
 * Obstacle item: (color - 1) / 2 picks the texture, so 3 or 4 load stone1, and even colours get
 * two lives.
 */
package com.galdalia.birdlegend.model;

import com.galdalia.birdlegend.screen.GameScreen;

/**
 * 障碍块。color 1..6 两两一类（1-2、3-4、5-6），单数一条命，双数两条命；
 * 5、6 只有道具能打到
 */
public class StoneItem extends Item {
	public int color;

	public StoneItem(GameScreen screen, int col, int row, ItemKind kind,
			int color) {
		super(screen, col, row, kind, "gameRes/stone" + (color - 1) / 2
				+ ".png");
		this.color = color;
		lifeNum = color % 2 == 0 ? 2 : 1;
	}
}
