/*
 * Builds the two map-screen popups: a seven-day login reward grid with a claim button, and a panel
 * showing star progress toward unlocking a level. getDialog picks the builder by DialogType.
 * loginGroup lays out one cell per REWARDS row and highlights the current day. Tapping claim calls
 * claim, which adds the reward to the matching Data counter and saves it through SPUtil. isClaimed
 * is shared by every login group this instance builds, so only the first claim per MapDialog pays
 * out.
 */
package com.galdalia.birdlegend.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.birdlegend.data.Data;
import com.galdalia.birdlegend.data.DialogType;
import com.galdalia.birdlegend.extension.ButtonEx;
import com.galdalia.birdlegend.extension.InputListenerEx;
import com.galdalia.birdlegend.screen.MapScreen;
import com.galdalia.birdlegend.utils.Dialog;
import com.galdalia.birdlegend.utils.InfoToast;
import com.galdalia.birdlegend.utils.MapReader;
import com.galdalia.birdlegend.utils.SPUtil;
import com.galdalia.birdlegend.utils.SoundUtil;

/**
 * 地图上的对话框：每日登录奖励、解锁新关卡
 */
public class MapDialog {
	// 连续登录第1..7天的奖励 {种类, 数量}，种类 0 钻石，1..4 道具，5 生命
	static final int[][] REWARDS = { { 0, 10 }, { 1, 1 }, { 0, 20 }, { 2, 2 }, { 5, 3 }, { 3, 2 }, { 0, 60 } };
	/**
	 * Indexed by the reward kind in REWARDS[i][0], so entries 0..5 must stay in the same order as
	 * the kind codes.
	 */
	private static final String[] ICONS = { "mapData/zs.png", "mapData/propimage1.png", "mapData/propimage2.png",
			"mapData/propimage3.png", "mapData/propimage4.png", "mapData/life.png" };
	private MapScreen screen;
	/**
	 * Set on the first claim and never reset here, so a second login dialog built by the same
	 * instance cannot pay again.
	 */
	private boolean isClaimed;

	public MapDialog(MapScreen screen) {
		this.screen = screen;
	}

	/**
	 * Returns null for any type other than login and unLockLevel, so callers must handle that
	 * case.
	 */
	public Group getDialog(DialogType type) {
		switch (type) {
		case login:
			return loginGroup();
		case unLockLevel:
			return unLockGroup();
		default:
			return null;
		}
	}

	private Group loginGroup() {
		Group group = CommonDialog.frame(screen, 500, 560);
		// Clamps Data.dayNumSum to 1..7 so that REWARDS[day - 1] stays in range; for example 0
		// becomes day 1 and 12 becomes day 7.
		final int day = Math.max(1, Math.min(7, Data.dayNumSum));
		group.addActor(CommonDialog.label(screen, "每日登录 第" + day + "天", 150, 500));
		for (int i = 0; i < 7; i++) {
			Group cell = CommonDialog.frame(screen, 110, 150);
			// Four cells per row, 120 px apart, with each further row 170 px lower; for example i
			// = 5 gives x = 15 + 1*120 = 135 and y = 300 - 170 = 130.
			cell.setPosition(15 + (i % 4) * 120, 300 - (i / 4) * 170);
			if (i + 1 == day) {
				// Tints the frame's first child gold to mark today's cell.
				cell.getChildren().get(0).setColor(Color.GOLD);
				Image mark = new Image(screen.getTexture("mapData/star.png"));
				mark.setBounds(76, 116, 30, 30);
				cell.addActor(mark);
			}
			cell.addActor(CommonDialog.label(screen, "第" + (i + 1) + "天", 10, 120));
			Image icon = new Image(screen.getTexture(ICONS[REWARDS[i][0]]));
			icon.setBounds(25, 45, 60, 60);
			cell.addActor(icon);
			cell.addActor(CommonDialog.label(screen, "x" + REWARDS[i][1], 35, 10));
			group.addActor(cell);
		}
		ButtonEx claim = CommonDialog.button(screen, "mapData/claim.png");
		claim.setPosition(180, 30);
		claim.addListener(new InputListenerEx() {
			@Override
			public void touchUp(Actor actor) {
				// Stops a repeated touchUp from paying out twice before the dialog is dismissed.
				if (isClaimed)
					return;
				isClaimed = true;
				SoundUtil.click(screen.main.getManager());
				// day was captured when the dialog was built, so the reward matches the
				// highlighted cell even if Data.dayNumSum changes later.
				claim(day);
				InfoToast.show(screen, "领取成功");
				Dialog.dismiss();
			}
		});
		group.addActor(claim);
		return group;
	}

	/**
	 * Expects day in 1..7; the value comes from the clamped day in loginGroup.
	 */
	private void claim(int day) {
		int num = REWARDS[day - 1][1];
		switch (REWARDS[day - 1][0]) {
		case 0:
			Data.coin += num;
			SPUtil.commit(screen.main.getSp(), "coin", Data.coin);
			break;
		case 1:
			Data.prop1 += num;
			SPUtil.commit(screen.main.getSp(), "prop1", Data.prop1);
			break;
		case 2:
			Data.prop2 += num;
			SPUtil.commit(screen.main.getSp(), "prop2", Data.prop2);
			break;
		case 3:
			Data.prop3 += num;
			SPUtil.commit(screen.main.getSp(), "prop3", Data.prop3);
			break;
		case 4:
			Data.prop4 += num;
			SPUtil.commit(screen.main.getSp(), "prop4", Data.prop4);
			break;
		// Handles kind 5 (lives) and any other code not matched above.
		default:
			Data.life += num;
			SPUtil.commit(screen.main.getSp(), "life", Data.life);
			break;
		}
	}

	// 第61关需要共170颗星
	private Group unLockGroup() {
		Group group = CommonDialog.frame(screen, 420, 320);
		group.addActor(CommonDialog.label(screen, "第61关需要170颗星", 80, 240));
		Image star = new Image(screen.getTexture("mapData/star.png"));
		star.setBounds(120, 150, 40, 40);
		group.addActor(star);
		// The 170 is fixed text; the current count comes from MapReader.getStarSum().
		group.addActor(CommonDialog.label(screen, MapReader.getStarSum() + "/170", 180, 155));
		CommonDialog.addClose(group, screen, 140);
		return group;
	}
}
