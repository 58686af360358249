/*
 * Title screen. It starts the map background music and shows a start button plus two toggles, one
 * for music and one for sound. The start button requests a switch to MapScreen. Each toggle flips
 * a flag in Data, stores it through SPUtil and swaps its own image; the music toggle also starts
 * or stops the background track. render draws only mainStage and performs the switch once a touch
 * has set isChangeScreen.
 */
package com.galdalia.birdlegend.screen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.galdalia.birdlegend.data.Data;
import com.galdalia.birdlegend.entry.GameMain;
import com.galdalia.birdlegend.extension.InputListenerEx;
import com.galdalia.birdlegend.extension.ProcessEx;
import com.galdalia.birdlegend.utils.SPUtil;
import com.galdalia.birdlegend.utils.SoundUtil;

/**
 * 开始界面：开始游戏进入地图，音乐和音效开关
 */
public class StartScreen extends FatherScreen {

	public StartScreen(GameMain main, ProcessEx.ProcessType processType) {
		super(main, processType);
	}

	@Override
	public void show() {
		super.show();
		SoundUtil.mapScreenBg(main.getManager());
		mainStage.addActor(new Image(getTexture("startRes/startBg.png")));

		Image startBtn = new Image(getTexture("startRes/startBtn.png"));
		startBtn.setPosition(150, 300);
		startBtn.addListener(new InputListenerEx() {
			@Override
			public void touchUp(Actor actor) {
				SoundUtil.click(main.getManager());
				// The switch is only recorded here; render performs it at the end of the next
				// frame.
				changeScreen(true, new MapScreen(main, ProcessEx.ProcessType.MAPSCREEN));
			}
		});
		mainStage.addActor(startBtn);

		// Declared final so that its own listener can swap its drawable.
		final Image musicBtn = new Image(getTexture(Data.isMusicOn ? "startRes/musicOn.png" : "startRes/musicOff.png"));
		musicBtn.setPosition(150, 150);
		musicBtn.addListener(new InputListenerEx() {
			@Override
			public void touchUp(Actor actor) {
				Data.isMusicOn = !Data.isMusicOn;
				// Stored at once so the choice holds on the next launch.
				SPUtil.commit(main.getSp(), "isMusicOn", Data.isMusicOn);
				musicBtn.setDrawable(new TextureRegionDrawable(
						getTexture(Data.isMusicOn ? "startRes/musicOn.png" : "startRes/musicOff.png")));
				// Turning music on calls the map track again, and turning it off stops the music.
				// Either way the button image has already been updated to match the flag.
				if (Data.isMusicOn) {
					SoundUtil.mapScreenBg(main.getManager());
				} else {
					SoundUtil.stopMusic();
				}
			}
		});
		mainStage.addActor(musicBtn);

		final Image soundBtn = new Image(getTexture(Data.isSoundOn ? "startRes/soundOn.png" : "startRes/soundOff.png"));
		soundBtn.setPosition(300, 150);
		soundBtn.addListener(new InputListenerEx() {
			@Override
			public void touchUp(Actor actor) {
				// The sound flag is flipped before the click is played, so the click call runs
				// with the new setting.
				Data.isSoundOn = !Data.isSoundOn;
				SPUtil.commit(main.getSp(), "isSoundOn", Data.isSoundOn);
				soundBtn.setDrawable(new TextureRegionDrawable(
						getTexture(Data.isSoundOn ? "startRes/soundOn.png" : "startRes/soundOff.png")));
				SoundUtil.click(main.getManager());
			}
		});
		mainStage.addActor(soundBtn);
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		mainStage.act();
		mainStage.draw();
		if (isChangeScreen) {
			main.setScreen(nextScreen);
		}
	}
}
