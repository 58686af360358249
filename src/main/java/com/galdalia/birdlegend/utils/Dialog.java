/*
 * Shows one modal actor at a time on screen.dialogStage over a generated backdrop, and slides it
 * in. While a dialog is up, input goes through a ProcessEx and then the dialog stage; screen.input
 * is restored when the dialog is dismissed. show and both dismiss methods share static fields, so
 * show is ignored while isShow is true, and dismissing needs a prior show. When the exit animation
 * ends, clear frees the backdrop texture and resets those fields.
 */
package com.galdalia.birdlegend.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Pixmap.Format;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.galdalia.birdlegend.extension.ProcessEx;
import com.galdalia.birdlegend.extension.ProcessEx.ProcessType;
import com.galdalia.birdlegend.screen.FatherScreen;

public class Dialog {
	public static boolean isShow;
	private static FatherScreen screen;
	private static Actor actor;
	private static InputMultiplexer inputMultiplexer;
	private static float actorWidth;
	private static float actorHeight;
	private static NextOperate operate;
	private static Image background;

	/**
	 * The ranking list enters from the right, starting at x=980, overshooting to 300-w/2 and
	 * settling at 270-w/2, which centers it in the 540-wide area. Other dialogs drop from y=960,
	 * dip to 380-h/2 and settle at 480-h/2; with height 200 that is 960, then 280, then 380.
	 */
	public static void show(FatherScreen screen, Actor actor, float actorWidth, float actorHeight,
			ProcessType processType) {
		if (isShow)
			return;
		Dialog.screen = screen;
		Dialog.actor = actor;
		Dialog.actorWidth = actorWidth;
		Dialog.actorHeight = actorHeight;
		isShow = true;
		inputMultiplexer = new InputMultiplexer();
		// The ProcessEx is added first, so it sees each event before the dialog stage.
		inputMultiplexer.addProcessor(new ProcessEx(screen.main, processType));
		inputMultiplexer.addProcessor(screen.dialogStage);
		Gdx.input.setInputProcessor(inputMultiplexer);

		switch (processType) {
		case rankinglist:
			actor.setPosition(980, 480 - actorHeight / 2);
			Pixmap px = new Pixmap(540, 960, Format.RGBA4444);
			px.fill();
			background = new Image(new Texture(px));
			// The texture made from the pixmap keeps its own copy, so the pixmap can be freed
			// here; clear or dispose frees the texture.
			px.dispose();
			screen.dialogStage.addActor(background);
			screen.dialogStage.addActor(actor);
			actor.addAction(Actions.sequence(Actions.moveTo(300 - actorWidth / 2, actor.getY(), 0.2f),
					Actions.moveTo(270 - actorWidth / 2, actor.getY(), 0.1f)));

			break;

		default:
			actor.setPosition(270 - actorWidth / 2, 960);
			Pixmap px0 = new Pixmap(540, 960, Format.RGBA4444);
			px0.setColor(0, 0, 0, 0.5f);
			px0.fill();
			background = new Image(new Texture(px0));
			px0.dispose();
			screen.dialogStage.addActor(background);
			screen.dialogStage.addActor(actor);
			actor.addAction(Actions.sequence(Actions.moveTo(actor.getX(), 380 - actorHeight / 2, 0.2f),
					Actions.moveTo(actor.getX(), 480 - actorHeight / 2, 0.1f)));
			break;
		}

	}

	/**
	 * 从上方消失后执行
	 */
	public static void dismiss() {
		if (!isShow)
			return;
		// The actor dips 100 px below its resting y, then moves up to y=960. isShow stays true
		// until the end, so show is blocked for the whole exit.
		actor.addAction(Actions.sequence(Actions.moveTo(actor.getX(), 380 - actorHeight / 2, 0.1f),
				Actions.moveTo(actor.getX(), 960, 0.2f), Actions.run(new Runnable() {

					@Override
					public void run() {
						isShow = false;
						// This clears every actor on the dialog stage, backdrop included, before
						// clear frees the backdrop texture.
						screen.dialogStage.clear();
						Gdx.input.setInputProcessor(screen.input);
						clear();
					}
				})));
	}
	
	/**
	 * 消失结束后执行 operate.nextDone();
	 */
	public static void dismiss(final NextOperate operate) {
		if (!isShow)
			return;
		// Unlike dismiss(), isShow turns false at once, before the exit animation ends, so another
		// dialog may be shown meanwhile; the end of this exit then removes only this dialog.
		isShow = false;
		Dialog.operate = operate;
		// These locals let the end callback find this dialog's actor and backdrop even if a later
		// show has replaced the static fields.
		final Actor exiting = actor;
		final Image exitingBackground = background;
		actor.addAction(Actions.sequence(Actions.moveTo(actor.getX(), 380 - actorHeight / 2, 0.1f),
				Actions.moveTo(actor.getX(), 960, 0.2f), Actions.run(new Runnable() {

					@Override
					public void run() {
						if (actor == exiting) {
							screen.dialogStage.clear();
							Gdx.input.setInputProcessor(screen.input);
							clear();
						} else {
							exiting.remove();
							exitingBackground.remove();
							dispose(exitingBackground);
						}
						// Runs only after this dialog is removed and, unless another dialog is up,
						// normal screen input is restored.
						operate.nextDone();
					}
				})));
	}

	/**
	 * Needs a prior show, since it dereferences inputMultiplexer and background.
	 */
	private static void clear() {
		screen = null;
		actor = null;
		inputMultiplexer.clear();
		inputMultiplexer = null;
		actorWidth = 0;
		actorHeight = 0;
		dispose(background);
		background = null;
	}

	/**
	 * Assumes the drawable is a TextureRegionDrawable, as it is for an Image built from a Texture.
	 */
	private static void dispose(Image background) {
		((TextureRegionDrawable) background.getDrawable()).getRegion().getTexture().dispose();
	}

}
