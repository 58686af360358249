/*
 * Plain animal board item; the texture path uses the kind's ordinal, so the order of ItemKind must
 * match the image numbering.
 */
package com.galdalia.birdlegend.model;

import com.galdalia.birdlegend.screen.GameScreen;

/**
 * 普通动物，kind 为 item0..item5
 */
public class NormalItem extends Item {

	public NormalItem(GameScreen screen, int col, int row, ItemKind kind) {
		super(screen, col, row, kind, "gameRes/item" + kind.ordinal() + ".png");
	}
}
