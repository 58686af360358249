/*
 * Plays a short white flash where a block is cleared. Each addPoint call adds one image to this
 * group; the image grows while it fades, then a GameActionRun with Deal.remove is run once the
 * animation has finished. The group ignores touches, so the flashes never catch taps meant for the
 * board below.
 */
package com.galdalia.birdlegend.model;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.birdlegend.model.GameActionRun.Deal;
import com.galdalia.birdlegend.screen.GameScreen;

/**
 * 块消除时的白光，(x, y) 为块的左下角
 */
public class WhitePoint extends Group {
	private GameScreen screen;

	public WhitePoint(GameScreen screen) {
		this.screen = screen;
		setTouchable(Touchable.disabled);
	}

	public void addPoint(float x, float y) {
		Image image = new Image(screen.getTexture("gameRes/whitePoint.png"));
		// The 40x40 image is inset by 11.5 on each side so that it sits centred in a 63-unit cell:
		// 11.5 + 40 + 11.5 = 63. The origin at (20, 20) makes the scaling grow from that centre.
		image.setBounds(x + 11.5f, y + 11.5f, 40, 40);
		image.setOrigin(20, 20);
		image.setColor(1, 1, 1, 0.8f);
		image.setScale(0.3f);
		image.addAction(Actions.sequence(
				Actions.parallel(Actions.scaleTo(1.5f, 1.5f, 0.25f),
						Actions.fadeOut(0.25f)),
				Actions.run(new GameActionRun(screen, image, Deal.remove))));
		addActor(image);
	}
}
