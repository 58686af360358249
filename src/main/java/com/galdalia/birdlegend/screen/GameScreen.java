/*
 * Runs one level. show builds the background, board, top bar, targets, props, hint and guide from
 * LevelReader data. render draws five stages from back to front, then applies any payment result
 * and any requested screen switch. back turns the back key into a dialog action or a return to the
 * map. The board, HUD widgets and dialogs are all given this screen and reach each other through
 * its public fields, which are assigned in show. getStarNum derives the star count by comparing
 * the top bar's score with the level's thresholds.
 */
package com.galdalia.birdlegend.screen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.galdalia.birdlegend.data.Data;
import com.galdalia.birdlegend.data.FailedType;
import com.galdalia.birdlegend.entry.GameMain;
import com.galdalia.birdlegend.extension.ProcessEx;
import com.galdalia.birdlegend.model.CommonDialog;
import com.galdalia.birdlegend.model.GameDialog;
import com.galdalia.birdlegend.model.Guide;
import com.galdalia.birdlegend.model.ItemControl;
import com.galdalia.birdlegend.model.ItemPieceParticle;
import com.galdalia.birdlegend.model.PropButton;
import com.galdalia.birdlegend.model.PropEffect;
import com.galdalia.birdlegend.model.ShowHint;
import com.galdalia.birdlegend.model.Target;
import com.galdalia.birdlegend.model.TopWidget;
import com.galdalia.birdlegend.model.WhitePoint;
import com.galdalia.birdlegend.utils.Dialog;
import com.galdalia.birdlegend.utils.InfoToast;
import com.galdalia.birdlegend.utils.LevelReader;
import com.galdalia.birdlegend.utils.SPUtil;
import com.galdalia.birdlegend.utils.SoundUtil;
import com.galdalia.birdlegend.utils.SoundUtil.SoundType;

import java.util.ArrayList;
import java.util.List;

/**
 * 关卡界面：backStage 背景，mainStage 棋盘与顶栏，frontStage 指引与提示
 */
public class GameScreen extends FatherScreen {
	/**
	 * Cell size in stage units. Board cell (i, j) covers x from 18 + 63*i and y from 63*j inside
	 * ItemControl.
	 */
	public final int GRID_WIDTH = 63;
	public final int GRID_HEIGHT = 63;
	public final float factor = MathUtils.radiansToDegrees;
	// 0..5 动物颜色，6..8 炸弹
	public final Color[] colors = { Color.YELLOW, Color.GREEN, Color.RED, Color.BLUE, Color.WHITE,
			Color.PURPLE, Color.ORANGE, Color.CYAN, Color.MAGENTA };

	public Stage backStage;
	public Stage frontStage;
	public ItemControl itemControl;
	public PropButton propBtn;
	public Guide guide;
	public TopWidget topWidget;
	public Target target;
	public PropEffect effect;
	public ShowHint hint;
	public GameDialog dialog;
	public ItemPieceParticle itemPieceParticle;
	public WhitePoint whitePoint;
	public FailedType failedType;

	private int level;
	/**
	 * Loaded in the constructor rather than in show, so getStarNum needs only the top bar to
	 * exist.
	 */
	private int[] starScore;

	public GameScreen(GameMain main, ProcessEx.ProcessType type, int level) {
		super(main, type);
		this.level = level;
		starScore = LevelReader.getStarScore(level);
	}

	@Override
	public void show() {
		super.show();
		// These two stages are created in show, not in the constructor, so they exist only once
		// the screen has been shown.
		backStage = new Stage(new StretchViewport(540f, 960f));
		frontStage = new Stage(new StretchViewport(540f, 960f));
		Image bg = new Image(getTexture("gameRes/gameBg.png"));
		bg.setSize(540, 960);
		backStage.addActor(bg);

		commonDialog = new CommonDialog(this);
		dialog = new GameDialog(this);
		target = new Target(this, LevelReader.getTarget(level));
		propBtn = new PropButton(this);
		topWidget = new TopWidget(this, LevelReader.getStep(level), starScore);
		effect = new PropEffect(this);
		itemPieceParticle = new ItemPieceParticle(this);
		whitePoint = new WhitePoint(this);
		hint = new ShowHint(this);
		guide = new Guide(this);

		int[][] board = LevelReader.getBoard(level);
		List<Rectangle> viewList = new ArrayList<Rectangle>();
		// The board is indexed [column][row], and only codes of 10 or more get a rectangle. For
		// example, board[2][3] = 12 adds a 63x63 rectangle at (18 + 126, 189).
		for (int i = 0; i < Data.col; i++) {
			for (int j = 0; j < Data.row; j++) {
				// 0x 为空格
				if (board[i][j] >= 10) {
					viewList.add(new Rectangle(18 + GRID_WIDTH * i, GRID_HEIGHT * j, GRID_WIDTH, GRID_HEIGHT));
				}
			}
		}
		// ItemControl receives the playable rectangles, the raw board codes and the level's number
		// of animal kinds.
		itemControl = new ItemControl(this, viewList, board, LevelReader.getItemNum(level));

		// Actors draw in the order they are added, so the flashes and particles appear above the
		// board and the prop buttons appear on top of them.
		mainStage.addActor(topWidget);
		mainStage.addActor(target);
		mainStage.addActor(itemControl);
		mainStage.addActor(effect);
		mainStage.addActor(whitePoint);
		mainStage.addActor(itemPieceParticle);
		mainStage.addActor(propBtn);
		frontStage.addActor(guide);
		frontStage.addActor(hint);
		// 指引层在棋盘之前收到触摸
		input.addProcessor(1, frontStage);

		SoundUtil.stopMusic();
		// MathUtils.random(2) returns 0, 1 or 2 inclusive. A result of 2 falls to the default
		// branch, so each of the three tracks can be chosen.
		switch (MathUtils.random(2)) {
		case 0:
			SoundUtil.gameBg1(main.getManager());
			break;
		case 1:
			SoundUtil.gameBg2(main.getManager());
			break;
		default:
			SoundUtil.gameBg3(main.getManager());
			break;
		}
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		// Stage order sets the paint order: dialogs and toasts end up over the board and the guide
		// layer.
		backStage.act();
		backStage.draw();
		mainStage.act();
		mainStage.draw();
		frontStage.act();
		frontStage.draw();
		dialogStage.act();
		dialogStage.draw();
		toastStage.act();
		toastStage.draw();

		// Payment and screen switching come after drawing, so a switch requested during this frame
		// takes effect at its end.
		payDeal();
		if (isChangeScreen) {
			main.setScreen(nextScreen);
		}
	}

	public int getLevelName() {
		return level;
	}

	/**
	 * 当前分数达到的星数
	 */
	public int getStarNum() {
		// Counts how many thresholds the score reaches, not which ones. With thresholds {1000,
		// 2000, 3000}, a score of 2000 gives 2 and a score of 999 gives 0.
		int num = 0;
		for (int i = 0; i < starScore.length; i++) {
			if (topWidget.getTotalScore() >= starScore[i]) {
				num++;
			}
		}
		return num;
	}

	/**
	 * (x, y) 为 listenerActor 内坐标，判断是否落在 group 范围内
	 */
	public boolean isOnBound(Actor listenerActor, Group group, float x, float y) {
		// The point goes through stage coordinates so that the listener actor and the group can
		// sit under different parents. The bounds are half-open: x equal to the group width counts
		// as outside.
		Vector2 point = listenerActor.localToStageCoordinates(new Vector2(x, y));
		group.stageToLocalCoordinates(point);
		return point.x >= 0 && point.x < group.getWidth() && point.y >= 0 && point.y < group.getHeight();
	}

	/**
	 * 返回键：关卡中回地图，对话框中同其关闭按钮；目标完成后（奖励时间与过关）不响应
	 */
	public void back(ProcessEx.ProcessType type) {
		// addStep and failed are the process types of the open dialogs. Any other type is treated
		// as in-level play.
		switch (type) {
		case addStep:
			dialog.giveUp();
			break;
		case failed:
			dialog.toMap();
			break;
		default:
			// The isChangeScreen check stops a second MapScreen from being created before render
			// has performed the first switch.
			if (!isChangeScreen && !target.isComplete()) {
				changeScreen(true, new MapScreen(main, ProcessEx.ProcessType.MAPSCREEN));
			}
			break;
		}
	}

	public void playSound(SoundType type) {
		// Maps each sound type to its SoundUtil call with the shared asset manager. A type that
		// has no case here plays nothing.
		switch (type) {
		case select:
			SoundUtil.select(main.getManager());
			break;
		case error:
			SoundUtil.error(main.getManager());
			break;
		case propLine:
			SoundUtil.propLine(main.getManager());
			break;
		case propBomb:
			SoundUtil.propBomb(main.getManager());
			break;
		case propSameColor:
			SoundUtil.propSameColor(main.getManager());
			break;
		case newProp:
			SoundUtil.newProp(main.getManager());
			break;
		case normalCrush:
			SoundUtil.normalCrush(main.getManager());
			break;
		case stoneCrush:
			SoundUtil.stoneCrush(main.getManager());
			break;
		case jellyCrush:
			SoundUtil.jellyCrush(main.getManager());
			break;
		case praise1:
			SoundUtil.praise1(main.getManager());
			break;
		case praise2:
			SoundUtil.praise2(main.getManager());
			break;
		case praise3:
			SoundUtil.praise3(main.getManager());
			break;
		case praise4:
			SoundUtil.praise4(main.getManager());
			break;
		case useStep:
			SoundUtil.useStep(main.getManager());
			break;
		case lightStar:
			SoundUtil.lightStar(main.getManager());
			break;
		case bonusTime:
			SoundUtil.bonusTime(main.getManager());
			break;
		case line:
			SoundUtil.line(main.getManager());
			break;
		case sameColor:
			SoundUtil.sameColor(main.getManager());
			break;
		case bomb:
			SoundUtil.bomb(main.getManager());
			break;
		case pass:
			SoundUtil.pass(main.getManager());
			break;
		case failed:
			SoundUtil.failed(main.getManager());
			break;
		}
	}

	@Override
	public void payDeal() {
		// payType doubles as a pending flag. It is cleared after every handled result, successful
		// or not, so each payment is processed once. Only the gift type has an effect here.
		if (payType != null) {
			if (isPayOk) {
				switch (payType) {
				case gift:
					InfoToast.show(this, "超值大礼包购买成功");
					Data.coin += 200;
					Data.prop1 += 4;
					Data.prop2 += 4;
					Data.prop3 += 4;
					Data.prop4 += 4;
					Data.life += 6;
					// Each in-memory total is written to preferences under its own key, so the
					// purchase survives a restart.
					SPUtil.commit(main.getSp(), "coin", Data.coin);
					SPUtil.commit(main.getSp(), "prop1", Data.prop1);
					SPUtil.commit(main.getSp(), "prop2", Data.prop2);
					SPUtil.commit(main.getSp(), "prop3", Data.prop3);
					SPUtil.commit(main.getSp(), "prop4", Data.prop4);
					SPUtil.commit(main.getSp(), "life", Data.life);
					// Closes the open dialog once the gift has been granted.
					Dialog.dismiss();
					break;
				default:
					break;
				}
			}
			payType = null;
		}
	}

	@Override
	public void resize(int width, int height) {
		super.resize(width, height);
		backStage.getViewport().update(width, height);
		frontStage.getViewport().update(width, height);
	}

	@Override
	public void hide() {
		super.hide();
		backStage.dispose();
		frontStage.dispose();
		itemControl.clearList();
	}
}
