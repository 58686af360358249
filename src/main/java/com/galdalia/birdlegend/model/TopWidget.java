/*
 * Top bar of a level: step count, score, and a progress bar with three star markers. The
 * background image goes into screen.backStage, not into this group. setStepNum updates the label
 * and adds or removes the extra-steps button through screen.propBtn depending on screen.target.
 * setTotalScore only stores the score; updateScoreBar must be called to redraw the label and bar
 * fill and to light newly reached stars. starLight counts the lit stars and only goes up.
 */
package com.galdalia.birdlegend.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galdalia.birdlegend.screen.GameScreen;
import com.galdalia.birdlegend.utils.SoundUtil.SoundType;

/**
 * 顶栏：步数（中心约 90,782）、分数与星条
 */
public class TopWidget extends Group {
	private static final float BAR_X = 385;
	private static final float BAR_Y = 770;
	private static final float BAR_WIDTH = 140;

	private GameScreen screen;
	private int stepNum;
	private int totalScore;
	/**
	 * Stars light in order, stopping at the first score not yet reached, so starScore is expected
	 * to be ascending.
	 */
	private int starLight;
	private int[] starScore;
	private Label stepLabel;
	private Label scoreLabel;
	private Image barFill;
	private Image[] stars = new Image[3];

	public TopWidget(GameScreen screen, int stepNum, int[] starScore) {
		this.screen = screen;
		this.stepNum = stepNum;
		this.starScore = starScore;
		setTouchable(Touchable.disabled);

		// 底图在 backStage，步数变化的 StepEffect 画在它上面
		Image bg = new Image(screen.getTexture("gameRes/topBg.png"));
		bg.setBounds(0, 725, 540, 235);
		screen.backStage.addActor(bg);

		stepLabel = new Label("", new Label.LabelStyle(screen.getBitmapFont("font/map.fnt"), Color.WHITE));
		stepLabel.setFontScale(2);
		addActor(stepLabel);
		showStep();

		scoreLabel = new Label("0", new Label.LabelStyle(screen.getBitmapFont("font/map.fnt"), Color.WHITE));
		scoreLabel.setFontScale(1.3f);
		scoreLabel.setPosition(BAR_X, BAR_Y + 30);
		addActor(scoreLabel);

		Image bar = new Image(screen.getTexture("gameRes/scoreBar.png"));
		bar.setBounds(BAR_X, BAR_Y, BAR_WIDTH, 16);
		addActor(bar);
		barFill = new Image(screen.getTexture("gameRes/scoreFill.png"));
		barFill.setBounds(BAR_X, BAR_Y, 0, 16);
		addActor(barFill);
		// 星的位置按星级分数占第三颗星分数的比例
		for (int i = 0; i < 3; i++) {
			stars[i] = new Image(screen.getTexture("mapData/star.png"));
			// Each marker sits at its score's fraction of the third star's score. For example,
			// {1000, 2000, 4000} places the marker centres at 35, 70 and 140 px along the bar.
			stars[i].setBounds(BAR_X + BAR_WIDTH * starScore[i] / starScore[2] - 12, BAR_Y - 4, 24, 24);
			stars[i].setOrigin(12, 12);
			stars[i].setColor(Color.DARK_GRAY);
			addActor(stars[i]);
		}
	}

	private void showStep() {
		stepLabel.setText(stepNum + "");
		// Recentred on every update because the width changes with the number of digits.
		stepLabel.setPosition(90 - stepLabel.getPrefWidth() / 2, 782 - stepLabel.getPrefHeight() / 2);
	}

	public int getStepNum() {
		return stepNum;
	}

	/**
	 * 步数不多（5 步及以下）且目标未完成时出现加五步按钮
	 */
	public void setStepNum(int stepNum) {
		this.stepNum = stepNum;
		showStep();
		// Needs screen.target and screen.propBtn to exist by the time this is called.
		if (screen.target.isComplete() || stepNum > 5) {
			screen.propBtn.reMoveBtn();
		} else {
			screen.propBtn.addBtn();
		}
	}

	public int getTotalScore() {
		return totalScore;
	}

	public void setTotalScore(int totalScore) {
		// Does not redraw anything; call updateScoreBar afterwards.
		this.totalScore = totalScore;
	}

	public void updateScoreBar() {
		scoreLabel.setText(totalScore + "");
		// The fill is capped at full width; for example 2000 of 4000 gives 70 px.
		barFill.setWidth(BAR_WIDTH * Math.min(1f, (float) totalScore / starScore[2]));
		// A single large gain can light several stars in one call, each with its own sound.
		while (starLight < 3 && totalScore >= starScore[starLight]) {
			stars[starLight].setColor(Color.WHITE);
			stars[starLight].addAction(Actions.sequence(Actions.scaleTo(1.6f, 1.6f, 0.15f),
					Actions.scaleTo(1, 1, 0.15f)));
			screen.playSound(SoundType.lightStar);
			starLight++;
		}
	}
}
