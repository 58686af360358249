/*
 * Shows the level goals and tracks how many remain. The constructor copies the counts and spreads
 * one icon and one label for each positive entry evenly across 201 px from x = 170, recording each
 * icon's centre in places. reduce lowers a count at once, but can delay the label by FLY_TIME to
 * match a MoveToTarget. isComplete is true when no count is positive. Indices whose count starts
 * at zero or below keep null labels and places.
 */
package com.galdalia.birdlegend.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galdalia.birdlegend.screen.GameScreen;

/**
 * 关卡目标：x 170..371, y 740..845 内每个目标一个图标和剩余数。
 * 序号：0..5 动物，6..8 炸弹，9..10 果冻，11..13 冰块与大冰块，14 第120关的冰块
 */
public class Target extends Group {
	// MoveToTarget 飞到图标所用的时间
	private static final float FLY_TIME = 0.75f;

	private int[] nums;
	/**
	 * Sized for indices 0..14, so the target array must have at most 15 entries.
	 */
	private Label[] labels = new Label[15];
	private Vector2[] places = new Vector2[15];

	public Target(GameScreen screen, int[] target) {
		// Copied so the decrements in reduce do not change the caller's array.
		nums = target.clone();
		setTouchable(Touchable.disabled);
		int count = 0;
		for (int i = 0; i < nums.length; i++) {
			if (nums[i] > 0) {
				count++;
			}
		}
		// The width of each slot; for three goals it is 67 px, giving centres at 203.5, 270.5 and
		// 337.5. Math.max avoids dividing by zero when there are no goals.
		float width = 201f / Math.max(count, 1);
		int k = 0;
		for (int i = 0; i < nums.length; i++) {
			if (nums[i] <= 0) {
				continue;
			}
			float centerX = 170 + width * (k + 0.5f);
			Image icon;
			if (i < 9) {
				icon = new Image(screen.getTexture("gameRes/targetPiece.png"));
				icon.setColor(screen.colors[i]);
			} else if (i < 11) {
				icon = new Image(screen.getTexture("gameRes/targetJelly.png"));
			} else {
				icon = new Image(screen.getTexture("gameRes/targetStone.png"));
			}
			icon.setBounds(centerX - 22, 790, 44, 44);
			addActor(icon);
			// 812 = 790 + 22, the icon's vertical centre.
			places[i] = new Vector2(centerX, 812);
			labels[i] = new Label(nums[i] + "", new Label.LabelStyle(screen.getBitmapFont("font/map.fnt"), Color.WHITE));
			addActor(labels[i]);
			showNum(i, nums[i]);
			k++;
		}
	}

	private void showNum(int index, int num) {
		labels[index].setText(num + "");
		labels[index].setPosition(places[index].x - labels[index].getPrefWidth() / 2, 748);
		// Once green, a label stays green because nothing here raises a count.
		if (num <= 0) {
			labels[index].setColor(Color.GREEN);
		}
	}

	public boolean isComplete() {
		for (int i = 0; i < nums.length; i++) {
			if (nums[i] > 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 目标图标中心（舞台坐标），关卡没有该目标时为 null
	 */
	public Vector2 getTargetVector2(int index) {
		return places[index];
	}

	/**
	 * 目标数立即减一；isMove 为 true 时有块飞向图标，显示的数在它到达时才变
	 */
	public void reduce(final int index, boolean isMove) {
		// Further reductions at zero are ignored, so a count never goes below zero.
		if (nums[index] <= 0) {
			return;
		}
		// The count drops before any delay, so isComplete sees it at once while the label lags.
		final int num = --nums[index];
		if (labels[index] == null) {
			return;
		}
		if (isMove) {
			// num is captured per call, so several reductions in flight each show their own value,
			// in order.
			labels[index].addAction(Actions.delay(FLY_TIME, Actions.run(new Runnable() {
				@Override
				public void run() {
					showNum(index, num);
				}
			})));
		} else {
			showNum(index, num);
		}
	}
}
