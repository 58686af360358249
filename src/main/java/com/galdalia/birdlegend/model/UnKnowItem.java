/*
 * Question-mark board item; every kind uses the same unknown texture.
 */
package com.galdalia.birdlegend.model;

import com.galdalia.birdlegend.screen.GameScreen;

/**
 * 问号块：相邻消除时变成道具、障碍或草块
 */
public class UnKnowItem extends Item {

	public UnKnowItem(GameScreen screen, int col, int row, ItemKind kind) {
		super(screen, col, row, kind, "gameRes/unknown.png");
	}
}
