/*
 * Banner layer for a level. show pops a banner in, holds it, fades it out and removes it; pass
 * goes to showPass instead. showBonusTime does the same lower down, then tells itemControl how to
 * spend the remaining steps. showPass builds a result panel, lights each earned star in turn, then
 * switches to a new MapScreen carrying the level name and star count. isPass makes the pass
 * sequence run at most once per instance.
 */
package com.galdalia.birdlegend.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galdalia.birdlegend.extension.ProcessEx.ProcessType;
import com.galdalia.birdlegend.screen.GameScreen;
import com.galdalia.birdlegend.screen.MapScreen;
import com.galdalia.birdlegend.utils.SoundUtil;
import com.galdalia.birdlegend.utils.SoundUtil.SoundType;

/**
 * 关卡中的横幅：夸奖、奖励时间与过关
 */
public class ShowHint extends Group {
	private GameScreen screen;
	private boolean isPass;

	public ShowHint(GameScreen screen) {
		this.screen = screen;
	}

	public void show(HintKind kind) {
		if (kind == HintKind.pass) {
			showPass();
			return;
		}
		// banner starts at scale 0, so the first scaleTo pops the image in around its centre.
		Image image = banner(kind, 560);
		image.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.2f), Actions.delay(0.6f), Actions.fadeOut(0.3f),
				Actions.removeActor()));
	}

	/**
	 * 奖励时间横幅之后：还有步数则把步数变成子弹，否则引爆剩下的炸弹
	 */
	public void showBonusTime(HintKind kind, final boolean stepsGone) {
		Image image = banner(kind, 480);
		image.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.2f), Actions.delay(1f), Actions.fadeOut(0.3f),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						if (stepsGone) {
							screen.itemControl.setAutoUseProp(true);
						} else {
							screen.itemControl.remainingStepDeal();
						}
					}
				}), Actions.removeActor()));
	}

	private Image banner(HintKind kind, float centerY) {
		Image image = new Image(screen.getTexture("gameRes/" + kind.name() + ".png"));
		// 270 is half of the 540 px width, which centres the banner horizontally.
		image.setPosition(270 - image.getWidth() / 2, centerY - image.getHeight() / 2);
		image.setOrigin(image.getWidth() / 2, image.getHeight() / 2);
		image.setScale(0);
		addActor(image);
		return image;
	}

	/**
	 * 过关：横幅、逐颗点亮得到的星、分数，然后带着星数回地图
	 */
	private void showPass() {
		if (isPass) {
			return;
		}
		isPass = true;
		// Read once and captured, then used for lighting the stars, for the final delay and for
		// the MapScreen.
		final int starNum = screen.getStarNum();
		// Blocks the prop button while the pass panel is showing.
		screen.propBtn.setTouchable(false);
		screen.playSound(SoundType.pass);

		Group group = new Group();
		group.setBounds(70, 330, 400, 300);
		Image bg = new Image(screen.getTexture("mapData/dialogBg.png"));
		bg.setSize(400, 300);
		group.addActor(bg);
		Image title = new Image(screen.getTexture("gameRes/pass.png"));
		title.setPosition(200 - title.getWidth() / 2, 200);
		group.addActor(title);
		Label score = new Label(screen.topWidget.getTotalScore() + "",
				new Label.LabelStyle(screen.getBitmapFont("font/map.fnt"), Color.WHITE));
		score.setFontScale(1.5f);
		score.setPosition(200 - score.getPrefWidth() / 2, 40);
		group.addActor(score);
		for (int i = 0; i < 3; i++) {
			final Image star = new Image(screen.getTexture("mapData/star.png"));
			star.setBounds(95 + 75 * i, 100, 60, 60);
			star.setOrigin(30, 30);
			star.setColor(Color.DARK_GRAY);
			group.addActor(star);
			// Only the first starNum stars light, starting at 0.8 s and then every 0.5 s; three
			// stars light at 0.8, 1.3 and 1.8 s.
			if (i < starNum) {
				star.addAction(Actions.delay(0.8f + 0.5f * i, Actions.run(new Runnable() {
					@Override
					public void run() {
						star.setColor(Color.WHITE);
						star.setScale(1.6f);
						star.addAction(Actions.scaleTo(1, 1, 0.2f));
						SoundUtil.fillStar(screen.main.getManager());
					}
				})));
			}
		}
		group.setScale(0);
		group.setOrigin(200, 150);
		// The screen changes after 0.3 + 1.5 + 0.5*starNum seconds, for example 3.3 s with three
		// stars, well after the last star lights at 1.8 s.
		group.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.3f), Actions.delay(1.5f + 0.5f * starNum),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						screen.changeScreen(true, new MapScreen(screen.main, ProcessType.MAPSCREEN,
								screen.getLevelName(), starNum));
					}
				})));
		addActor(group);
	}

	public enum HintKind {
		bonusTime, pass, praise1, praise2, praise3, praise4
	}
}
