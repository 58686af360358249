/*
 * Draws an animal with a jelly cover on top, the cover chosen by type. As in BigIceItem, lifeNum
 * is raised to at least 1.
 */
package com.galdalia.birdlegend.model;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.galdalia.birdlegend.screen.GameScreen;

/**
 * 大果冻：相连的一片，盖住序号为 Kindindex 的动物，固定不动。
 * lifeNum 条命（至少 1），type 1、2 为两种外观；命尽变回该动物
 */
public class BigJellyItem extends Item {
	public int Kindindex;
	private Texture cover;

	public BigJellyItem(GameScreen screen, int col, int row, ItemKind kind,
			int kindIndex, int lifeNum, int type) {
		super(screen, col, row, kind, "gameRes/item" + kindIndex + ".png");
		Kindindex = kindIndex;
		this.lifeNum = Math.max(lifeNum, 1);
		cover = screen.getTexture("gameRes/bigJelly" + type + ".png");
	}

	@Override
	protected void drawItem(Batch batch) {
		// The animal is drawn first so that the cover stays visible over it.
		super.drawItem(batch);
		drawTexture(batch, cover);
	}
}
