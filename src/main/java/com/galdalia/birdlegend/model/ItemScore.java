/*
 * A floating score label that rises and fades over the block, then removes itself.
 */
package com.galdalia.birdlegend.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galdalia.birdlegend.model.GameActionRun.Deal;
import com.galdalia.birdlegend.screen.GameScreen;

/**
 * 消除得分：在块上方飘起后淡出，(x, y) 为块的左边与文字底边
 */
public class ItemScore extends Label {

	public ItemScore(GameScreen screen, int num, Color color, float x, float y) {
		super(num + "", new Label.LabelStyle(screen.getBitmapFont("font/map.fnt"),
				color));
		setSize(getPrefWidth(), getPrefHeight());
		// 31.5 is half the 63-pixel cell width, which centres the text over the block.
		setPosition(x + 31.5f - getWidth() / 2, y);
		setTouchable(Touchable.disabled);
		// The label rises 40 pixels in 0.5 seconds, then 20 more while fading over 0.3 seconds,
		// and is then removed.
		addAction(Actions.sequence(
				Actions.moveBy(0, 40, 0.5f),
				Actions.parallel(Actions.moveBy(0, 20, 0.3f), Actions.fadeOut(0.3f)),
				Actions.run(new GameActionRun(screen, this, Deal.remove))));
	}
}
