/*
 * A one-cell jelly over an animal, with the cover drawn after the animal.
 */
package com.galdalia.birdlegend.model;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.galdalia.birdlegend.screen.GameScreen;

/**
 * 草块：盖住一个同色动物（kind 为 jellyItem0..5），固定不动，
 * 每次同色消除少一条命，命尽变回动物
 */
public class JellyItem extends Item {
	private Texture cover;

	public JellyItem(GameScreen screen, int col, int row, ItemKind kind,
			int lifeNum, int levelName) {
		// The animal picture comes from kind.ordinal() % 6: jellyItem0 has ordinal 6, which gives
		// item0.png.
		super(screen, col, row, kind, "gameRes/item" + kind.ordinal() % 6
				+ ".png");
		this.lifeNum = lifeNum;
		cover = screen.getTexture("gameRes/jelly.png");
	}

	@Override
	protected void drawItem(Batch batch) {
		super.drawItem(batch);
		drawTexture(batch, cover);
	}
}
