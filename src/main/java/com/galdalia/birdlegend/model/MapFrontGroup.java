/*
 * Map-screen overlay that shows the coin and life counters and a column of three buttons: gift,
 * diamond shop and discount. Each button opens its dialog through Dialog.show. Every act calls
 * update, which recomputes Data.isRedGift, shows or hides the shop's red dot and the discount
 * button, and rewrites a label only when Data.coin or Data.life differs from its cached copy. The
 * static resumeGame flag lets other code force both labels to refresh. Buy buttons in the shop and
 * discount dialogs all go through addBuy to screen.pay.
 */
package com.galdalia.birdlegend.model;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galdalia.birdlegend.data.Data;
import com.galdalia.birdlegend.data.DialogType;
import com.galdalia.birdlegend.entry.GameMain;
import com.galdalia.birdlegend.extension.ButtonEx;
import com.galdalia.birdlegend.extension.InputListenerEx;
import com.galdalia.birdlegend.extension.ProcessEx;
import com.galdalia.birdlegend.screen.MapScreen;
import com.galdalia.birdlegend.utils.Dialog;
import com.galdalia.birdlegend.utils.PayUtil;
import com.galdalia.birdlegend.utils.SPUtil;
import com.galdalia.birdlegend.utils.SoundUtil;

/**
 * 地图前景：钻石与生命，礼包、钻石商店、限时特惠
 */
public class MapFrontGroup extends Group {
	/**
	 * Set outside this class; the next act reads it, clears it and resets the label caches.
	 */
	public static boolean resumeGame;
	// 钻石包：价格类型、钻石、双倍赠送的生命（MapScreen.payDeal）
	private static final PayUtil.PayType[] PACKS = { PayUtil.PayType.price2, PayUtil.PayType.price4,
			PayUtil.PayType.price6, PayUtil.PayType.price10, PayUtil.PayType.price15 };
	/**
	 * PACK_COINS and PACK_LIVES are read in parallel with PACKS, and shopGroup loops over
	 * PACKS.length, so all three arrays must keep the same length.
	 */
	private static final int[] PACK_COINS = { 28, 68, 98, 178, 288 };
	private static final int[] PACK_LIVES = { 3, 6, 10, 16, 25 };
	private GameMain main;
	private MapScreen screen;
	private Label coinLabel;
	private Label lifeLabel;
	private Image redPoint;
	private ButtonEx discountBtn;
	/**
	 * -1 differs from any non-negative Data value, so the first update always writes the label.
	 */
	private int coin = -1;
	private int life = -1;

	public MapFrontGroup(GameMain main, MapScreen screen) {
		this.main = main;
		this.screen = screen;
		setBounds(0, 0, 540, 960);
		// The full-screen group ignores touches itself and passes them only to its children, so
		// the map underneath still receives input outside the buttons.
		setTouchable(Touchable.childrenOnly);
		// Loaded before the update() at the end of the constructor, because update compares it
		// with Data.today.
		Data.lastGetReward = SPUtil.getDataFormSp(main.getSp(), "lastGetReward", 0);

		Image zs = new Image(screen.getTexture("mapData/zs.png"));
		zs.setPosition(20, 910);
		addActor(zs);
		coinLabel = CommonDialog.label(screen, "", 60, 910);
		addActor(coinLabel);
		Image heart = new Image(screen.getTexture("mapData/life.png"));
		heart.setPosition(200, 910);
		addActor(heart);
		lifeLabel = CommonDialog.label(screen, "", 240, 910);
		addActor(lifeLabel);

		// The icon buttons stack at x = 440, at y = 800, 690 and 580, 110 px apart.
		ButtonEx giftBtn = iconButton("mapData/gift.png", 800);
		giftBtn.addListener(new InputListenerEx() {
			@Override
			public void touchUp(Actor actor) {
				Group group = MapFrontGroup.this.screen.commonDialog.getGroup(DialogType.gift);
				Dialog.show(MapFrontGroup.this.screen, group, group.getWidth(), group.getHeight(),
						ProcessEx.ProcessType.giftDialog);
			}
		});
		ButtonEx shopBtn = iconButton("mapData/zs.png", 690);
		shopBtn.addListener(new InputListenerEx() {
			@Override
			public void touchUp(Actor actor) {
				Group group = shopGroup();
				Dialog.show(MapFrontGroup.this.screen, group, group.getWidth(), group.getHeight(),
						ProcessEx.ProcessType.NULL);
			}
		});
		redPoint = new Image(screen.getTexture("mapData/redPoint.png"));
		redPoint.setPosition(70, 70);
		// Disabled so that taps on the dot fall through to shopBtn.
		redPoint.setTouchable(Touchable.disabled);
		shopBtn.addActor(redPoint);
		discountBtn = iconButton("mapData/discount.png", 580);
		discountBtn.addListener(new InputListenerEx() {
			@Override
			public void touchUp(Actor actor) {
				Group group = discountGroup();
				Dialog.show(MapFrontGroup.this.screen, group, group.getWidth(), group.getHeight(),
						ProcessEx.ProcessType.NULL);
			}
		});
		// Sets labels and visibility before the first frame is drawn.
		update();
	}

	/**
	 * Adds a click-sound listener to each icon button, in addition to the listener the caller
	 * attaches.
	 */
	private ButtonEx iconButton(String icon, float y) {
		ButtonEx btn = new ButtonEx(screen, screen.getTexture("mapData/iconBg.png"), screen.getTexture(icon));
		btn.setPosition(440, y);
		btn.addListener(new InputListenerEx() {
			@Override
			public void touchUp(Actor actor) {
				SoundUtil.click(main.getManager());
			}
		});
		addActor(btn);
		return btn;
	}

	private Group shopGroup() {
		Group group = CommonDialog.frame(screen, 440, 640);
		for (int i = 0; i < PACKS.length; i++) {
			// Rows run 95 px apart downward from 520; for example i = 4 gives y = 140.
			float y = 520 - i * 95;
			CommonDialog.addItem(group, screen, "mapData/zs.png", PACK_COINS[i] + "", 30, y + 14);
			// Read when the shop is built, so the bonus-life column does not change while the
			// dialog stays open.
			if (Data.isRedGift) {
				CommonDialog.addItem(group, screen, "mapData/life.png", "+" + PACK_LIVES[i], 150, y + 14);
			}
			addBuy(group, PACKS[i], 270, y);
		}
		CommonDialog.addClose(group, screen, 150);
		return group;
	}

	// 限时特惠：28钻石加3条生命
	private Group discountGroup() {
		Group group = CommonDialog.frame(screen, 420, 360);
		Image title = new Image(screen.getTexture("mapData/discount.png"));
		title.setPosition(210 - title.getWidth() / 2, 260);
		group.addActor(title);
		CommonDialog.addItem(group, screen, "mapData/zs.png", "28", 90, 180);
		CommonDialog.addItem(group, screen, "mapData/life.png", "x3", 240, 180);
		addBuy(group, PayUtil.PayType.discount, 50, 30);
		CommonDialog.addClose(group, screen, 230);
		return group;
	}

	private void addBuy(Group group, final PayUtil.PayType type, float x, float y) {
		ButtonEx buy = CommonDialog.button(screen, "mapData/buy.png");
		buy.setPosition(x, y);
		buy.addListener(new InputListenerEx() {
			@Override
			public void touchUp(Actor actor) {
				SoundUtil.click(main.getManager());
				screen.pay(type);
			}
		});
		group.addActor(buy);
	}

	private void update() {
		// 当天的奖励未领取时双倍赠送
		Data.isRedGift = !(Data.isGetReward && Data.lastGetReward == Data.today);
		redPoint.setVisible(Data.isRedGift);
		discountBtn.setVisible(Data.isDiscount);
		// setText runs only when the value changes, not on every frame.
		if (coin != Data.coin) {
			coin = Data.coin;
			coinLabel.setText(coin + "");
		}
		if (life != Data.life) {
			life = Data.life;
			lifeLabel.setText(life + "/" + Data.lifeUpper);
		}
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// Resetting both caches to -1 makes the update below rewrite both labels this frame.
		if (resumeGame) {
			resumeGame = false;
			coin = -1;
			life = -1;
		}
		update();
	}
}
