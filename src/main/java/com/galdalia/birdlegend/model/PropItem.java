/*
 * Board bomb item whose texture file is the kind's enum name, so renaming a kind changes which
 * image it loads.
 */
package com.galdalia.birdlegend.model;

import com.galdalia.birdlegend.screen.GameScreen;

/**
 * 棋盘上的炸弹：bombNine、hBomb、vBomb
 */
public class PropItem extends Item {

	public PropItem(GameScreen screen, int col, int row, ItemKind kind) {
		super(screen, col, row, kind, "gameRes/" + kind.name() + ".png");
	}
}
