/*
 * Builds dialog groups from small shared helpers that GameDialog also uses. frame gives a sized
 * background, button a background with a centred word image, addClose a closing button, and
 * addItem an icon with a count label. getGroup builds only the gift dialog and returns null for
 * any other type.
 */
package com.galdalia.birdlegend.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galdalia.birdlegend.data.DialogType;
import com.galdalia.birdlegend.extension.ButtonEx;
import com.galdalia.birdlegend.extension.InputListenerEx;
import com.galdalia.birdlegend.screen.FatherScreen;
import com.galdalia.birdlegend.utils.Dialog;
import com.galdalia.birdlegend.utils.PayUtil;
import com.galdalia.birdlegend.utils.SoundUtil;

/**
 * 地图与关卡共用的对话框（超值大礼包），以及各对话框的底板、按钮和奖励条目
 */
public class CommonDialog {
	private FatherScreen screen;

	public CommonDialog(FatherScreen screen) {
		this.screen = screen;
	}

	public Group getGroup(DialogType type) {
		switch (type) {
		case gift:
			return giftGroup();
		default:
			return null;
		}
	}

	// 超值大礼包：200钻石，四种道具各4个，6条生命
	private Group giftGroup() {
		// The frame is 440 wide, so x 220 is its centre, and the title is centred there.
		Group group = frame(screen, 440, 520);
		Image title = new Image(screen.getTexture("mapData/gift.png"));
		title.setPosition(220 - title.getWidth() / 2, 420);
		group.addActor(title);
		addItem(group, screen, "mapData/zs.png", "200", 70, 350);
		addItem(group, screen, "mapData/life.png", "x6", 250, 350);
		for (int i = 0; i < 4; i++) {
			// Two columns 180 apart and two rows 100 apart: i = 0 to 3 land at (70,250),
			// (250,250), (70,150) and (250,150).
			addItem(group, screen, "mapData/propimage" + (i + 1) + ".png", "x4", 70 + (i % 2) * 180, 250 - (i / 2) * 100);
		}
		ButtonEx buy = button(screen, "mapData/buy.png");
		buy.setPosition(60, 30);
		buy.addListener(new InputListenerEx() {
			@Override
			public void touchUp(Actor actor) {
				SoundUtil.click(screen.main.getManager());
				// What the purchase grants is decided by screen.pay, not here.
				screen.pay(PayUtil.PayType.gift);
			}
		});
		group.addActor(buy);
		addClose(group, screen, 240);
		return group;
	}

	static Group frame(FatherScreen screen, float width, float height) {
		Group group = new Group();
		group.setSize(width, height);
		Image bg = new Image(screen.getTexture("mapData/dialogBg.png"));
		// The background image is stretched to the requested size, so one texture serves dialogs
		// of any size.
		bg.setSize(width, height);
		group.addActor(bg);
		return group;
	}

	static ButtonEx button(FatherScreen screen, String word) {
		return new ButtonEx(screen, screen.getTexture("mapData/btn.png"), screen.getTexture(word));
	}

	static void addClose(Group group, final FatherScreen screen, float x) {
		ButtonEx close = button(screen, "mapData/close.png");
		close.setPosition(x, 30);
		close.addListener(new InputListenerEx() {
			@Override
			public void touchUp(Actor actor) {
				SoundUtil.click(screen.main.getManager());
				// Only closes the dialog; nothing is bought or changed.
				Dialog.dismiss();
			}
		});
		group.addActor(close);
	}

	/**
	 * 奖励条目：图标加数量，图标最高 80
	 */
	static void addItem(Group group, FatherScreen screen, String icon, String num, float x, float y) {
		Image image = new Image(screen.getTexture(icon));
		image.setPosition(x, y);
		group.addActor(image);
		// The count sits 8 pixels right of the icon and shares its bottom edge.
		group.addActor(label(screen, num, x + image.getWidth() + 8, y));
	}

	static Label label(FatherScreen screen, String text, float x, float y) {
		Label label = new Label(text, new Label.LabelStyle(screen.getBitmapFont("font/map.fnt"), Color.WHITE));
		label.setFontScale(1.5f);
		label.setPosition(x, y);
		return label;
	}
}
