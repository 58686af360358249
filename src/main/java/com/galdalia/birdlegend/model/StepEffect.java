/*
 * Floating number over the step counter. A double-size label is centred on (90, 782), the same
 * point as TopWidget's step label. It grows to 2x while fading over the given seconds, then
 * removes itself through GameActionRun.
 */
package com.galdalia.birdlegend.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galdalia.birdlegend.model.GameActionRun.Deal;
import com.galdalia.birdlegend.screen.GameScreen;

/**
 * 步数变化时在步数框上放大淡出的数字
 */
public class StepEffect extends Group {

	public StepEffect(GameScreen screen, int num, float seconds) {
		Label label = new Label(num + "", new Label.LabelStyle(
				screen.getBitmapFont("font/map.fnt"), Color.WHITE));
		label.setFontScale(2);
		// Sizes the label to its text so that the group's bounds and centre origin below match the
		// number.
		label.setSize(label.getPrefWidth(), label.getPrefHeight());
		addActor(label);
		setBounds(90 - label.getWidth() / 2, 782 - label.getHeight() / 2,
				label.getWidth(), label.getHeight());
		setOrigin(getWidth() / 2, getHeight() / 2);
		setTouchable(Touchable.disabled);
		addAction(Actions.sequence(
				Actions.parallel(Actions.scaleTo(2, 2, seconds),
						Actions.fadeOut(seconds)),
				Actions.run(new GameActionRun(screen, this, Deal.remove))));
	}
}
