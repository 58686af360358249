/*
 * A hidden, untouchable board cell. It uses Item's constructor that sets no texture or bounds, so
 * draw is left empty.
 */
package com.galdalia.birdlegend.model;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.galdalia.birdlegend.screen.GameScreen;

/**
 * 没有格子的位置：不显示，不动，不能消除
 */
public class IronItem extends Item {

	public IronItem(GameScreen screen, ItemKind kind) {
		super(screen, kind);
		setTouchable(Touchable.disabled);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
	}
}
