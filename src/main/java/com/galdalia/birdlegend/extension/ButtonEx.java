/*
 * Builds a pressable button from a background and a centred icon. The group's origin sits at its
 * centre, so the press scale shrinks it in place.
 */
package com.galdalia.birdlegend.extension;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.birdlegend.screen.FatherScreen;

/**
 * 按钮：底图加居中的图标，按下时缩小
 */
public class ButtonEx extends Group {

	public ButtonEx(FatherScreen screen, TextureEx bg, TextureEx fg) {
		setSize(bg.getWidth(), bg.getHeight());
		setOrigin(getWidth() / 2, getHeight() / 2);
		addActor(new Image(bg));
		Image icon = new Image(fg);
		icon.setPosition((getWidth() - fg.getWidth()) / 2, (getHeight() - fg.getHeight()) / 2);
		// With the icon untouchable, hits land on the background image and bubble up to the
		// group's listeners.
		icon.setTouchable(Touchable.disabled);
		addActor(icon);
		addListener(new InputListenerEx() {
			@Override
			public void touchDown(Actor actor) {
				setScale(0.9f);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				setScale(1f);
			}
		});
	}
}
