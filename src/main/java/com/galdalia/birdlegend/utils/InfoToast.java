/*
 * Shows a brief message on screen.toastStage. A label sits on a half-transparent black 1x1 texture
 * stretched behind it; the group starts below the bottom edge, slides up to y=180, holds 1.5 s,
 * fades out over 0.5 s and then removes itself. Each call builds its own group, so toasts can
 * overlap.
 */
package com.galdalia.birdlegend.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.galdalia.birdlegend.extension.TextureEx;
import com.galdalia.birdlegend.screen.FatherScreen;

public class InfoToast extends Actor {

	public static void show(FatherScreen screen, String info) {
		Pixmap px = new Pixmap(1, 1, Format.RGBA4444);
		px.setColor(0, 0, 0, 0.5f);
		px.fill();
		final Group group = new Group();
		Label label = new Label(info, new LabelStyle(screen.getBitmapFont("font/toastFont.fnt"), Color.WHITE));
		label.setPosition(10, 10);
		Image labelBg = new Image(new TextureEx(px));
		// The label sits at (10,10), so the box has 10 px on each side and 4 px on top. For a
		// 100x30 label the box is 120x44.
		labelBg.setBounds(0, 0, label.getPrefWidth() + 20, label.getPrefHeight() + 14);
		// The x value centers the box on 270: for a 100-wide label that is 270-50-10=210, spanning
		// 210 to 330. The y value hides the box just below the bottom edge.
		group.setBounds(270 - label.getPrefWidth() / 2 - 10, -label.getPrefHeight() - 8, labelBg.getWidth(),
				labelBg.getHeight());
		group.addActor(labelBg);
		group.addActor(label);
		// 动作
		group.addAction(Actions.sequence(Actions.moveTo(group.getX(), 180, 0.5f), Actions.delay(1.5f),
				Actions.fadeOut(0.5f), Actions.run(new Runnable() {

					@Override
					public void run() {
						group.remove();
					}
				})));

		screen.toastStage.addActor(group);
	}
}
