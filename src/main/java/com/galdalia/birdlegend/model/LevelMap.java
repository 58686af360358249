/*
 * Builds the scrolling level map inside one tall group: background tiles, one node per position
 * from MapReader, the player marker and, through dealCloud, a cloud. Unlock state lives in
 * Data.currlevel; nodes compare against it to colour themselves and to accept clicks.
 * Player.goLevel advances and saves Data.currlevel, refreshes the newly opened node and moves the
 * camera. Data.currlevel must lie between 1 and the number of places when the map is built.
 */
package com.galdalia.birdlegend.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.galdalia.birdlegend.data.Data;
import com.galdalia.birdlegend.data.DialogType;
import com.galdalia.birdlegend.extension.ProcessEx;
import com.galdalia.birdlegend.screen.GameScreen;
import com.galdalia.birdlegend.screen.MapScreen;
import com.galdalia.birdlegend.utils.Dialog;
import com.galdalia.birdlegend.utils.MapReader;
import com.galdalia.birdlegend.utils.SPUtil;
import com.galdalia.birdlegend.utils.SoundUtil;

/**
 * 关卡地图：背景、关卡节点与星、当前关的人物、60关以上的云
 */
public class LevelMap extends Group {
	private static final float MAP_TOP = 6480;
	private MapScreen screen;
	private Vector2[] places;
	private LevelNode[] nodes;
	private Image cloud;
	public Player player;

	public LevelMap(MapScreen screen) {
		this.screen = screen;
		// 相机中心最高为 getMaptop() - 240，背景铺到其上 240
		setSize(540, MAP_TOP + 240);
		// The map is 6720 high, so seven 960-pixel tiles cover it exactly, with each odd tile
		// slightly tinted.
		for (int i = 0; i * 960 < getHeight(); i++) {
			Image bg = new Image(screen.getTexture("mapData/mapBg.png"));
			bg.setBounds(0, i * 960, 540, 960);
			bg.setTouchable(Touchable.disabled);
			if (i % 2 == 1) {
				bg.setColor(0.9f, 0.95f, 0.9f, 1);
			}
			addActor(bg);
		}
		// Loaded before the nodes are built, because each node reads its star count from it.
		Data.starCount = MapReader.getStarCount();
		places = MapReader.getLevelPlace();
		nodes = new LevelNode[places.length];
		for (int i = 0; i < places.length; i++) {
			nodes[i] = new LevelNode(i + 1);
			addActor(nodes[i]);
		}
		player = new Player();
		addActor(player);
		// The camera starts centred vertically on the current level's node.
		screen.mainStage.getCamera().position.y = places[Data.currlevel - 1].y;
	}

	public float getMaptop() {
		return MAP_TOP;
	}

	/**
	 * 未通过60关时用云盖住60关以上的地图
	 */
	public void dealCloud() {
		if (Data.currlevel <= 60) {
			if (cloud == null) {
				// places[59] is level 60. The cloud starts 40 pixels above that node's centre and
				// reaches the top of the map, so this needs at least 60 places.
				float y = places[59].y + 40;
				cloud = new Image(screen.getTexture("mapData/cloud.png"));
				cloud.setBounds(0, y, 540, getHeight() - y);
				addActor(cloud);
			}
		} else if (cloud != null) {
			// The null check before creation and the reset here mean repeated calls add or remove
			// the cloud only once.
			cloud.remove();
			cloud = null;
		}
	}

	class LevelNode extends Group {
		private int level;
		private Image bg;

		LevelNode(int level) {
			this.level = level;
			bg = new Image(screen.getTexture("mapData/node.png"));
			// Centres the node on its place point.
			setBounds(places[level - 1].x - bg.getWidth() / 2, places[level - 1].y - bg.getHeight() / 2,
					bg.getWidth(), bg.getHeight());
			addActor(bg);
			Label num = CommonDialog.label(screen, level + "", 0, 14);
			num.setFontScale(1f);
			num.setX((getWidth() - num.getPrefWidth()) / 2);
			num.setColor(Color.BLACK);
			addActor(num);
			int star = Data.starCount[level - 1];
			// -1 未玩过；得到的星为黄色，其余为灰色
			for (int i = 0; star >= 0 && i < 3; i++) {
				Image image = new Image(screen.getTexture("mapData/star.png"));
				image.setPosition(2 + i * 15, -6);
				if (i >= star) {
					image.setColor(Color.GRAY);
				}
				addActor(image);
			}
			refresh();
			addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					startLevel();
				}
			});
		}

		void refresh() {
			bg.setColor(level <= Data.currlevel ? Color.WHITE : Color.DARK_GRAY);
		}

		private void startLevel() {
			// Locked levels ignore clicks and play no sound.
			if (level > Data.currlevel) {
				return;
			}
			SoundUtil.click(screen.main.getManager());
			if (Data.life > 0) {
				screen.changeScreen(true, new GameScreen(screen.main, ProcessEx.ProcessType.GAMESCREEN, level));
			} else {
				// With no lives left, the gift dialog opens instead, tagged giftDialog so that
				// BACK dismisses it.
				Group group = screen.commonDialog.getGroup(DialogType.gift);
				Dialog.show(screen, group, group.getWidth(), group.getHeight(), ProcessEx.ProcessType.giftDialog);
			}
		}
	}

	/**
	 * 当前关卡的人物，站在节点左边
	 */
	public class Player extends Image {

		Player() {
			super(screen.getTexture("mapData/player.png"));
			setTouchable(Touchable.disabled);
			setPosition(x(Data.currlevel), places[Data.currlevel - 1].y - 24);
		}

		private float x(int level) {
			// Places the player 23 pixels plus its own width to the left of the node's centre.
			return places[level - 1].x - 23 - getWidth();
		}

		/**
		 * 走到下一关并保存当前关卡，最多到最后一关
		 */
		public void goLevel() {
			// Stops at the smaller of levelCount and the number of places. For example, at level
			// 120 of 120 nothing changes.
			if (Data.currlevel >= Math.min(Data.levelCount, places.length)) {
				return;
			}
			// Incremented before refresh so that the newly opened node sees itself as unlocked.
			Data.currlevel++;
			SPUtil.commit(screen.main.getSp(), "currlevel", Data.currlevel);
			nodes[Data.currlevel - 1].refresh();
			addAction(Actions.moveTo(x(Data.currlevel), places[Data.currlevel - 1].y - 24, 1f));
			// The camera jumps at once, while the player walks there over one second.
			screen.mainStage.getCamera().position.y = places[Data.currlevel - 1].y;
		}
	}
}
