/*
 * Runs the level-select map: a scrolling map on the main stage, a fixed front overlay stage, and
 * dialog and toast stages drawn on top. The constructor used after a level records improved stars
 * and decides whether the player token should advance, holding it back at level 60 until the star
 * total reaches 170. show() builds the stages, handles first-visit guidance, the daily login
 * streak and gift popups, and registers gesture input. Each frame render() applies fling momentum
 * to the camera, clamps it, draws every stage in order, applies any finished purchase and performs
 * a pending screen change.
 */
package com.galdalia.birdlegend.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.galdalia.birdlegend.data.Data;
import com.galdalia.birdlegend.data.DialogType;
import com.galdalia.birdlegend.entry.GameMain;
import com.galdalia.birdlegend.extension.ProcessEx;
import com.galdalia.birdlegend.model.CommonDialog;
import com.galdalia.birdlegend.model.LevelMap;
import com.galdalia.birdlegend.model.MapDialog;
import com.galdalia.birdlegend.model.MapFrontGroup;
import com.galdalia.birdlegend.utils.Dialog;
import com.galdalia.birdlegend.utils.InfoToast;
import com.galdalia.birdlegend.utils.MapReader;
import com.galdalia.birdlegend.utils.PayUtil;
import com.galdalia.birdlegend.utils.SPUtil;
import com.galdalia.birdlegend.utils.SoundUtil;

import java.util.Calendar;
import java.util.Date;

public class MapScreen extends FatherScreen implements GestureDetector.GestureListener {

	public Label ticketLabel;
	public Stage frontStage;
	public LevelMap levelMap;
	public MapFrontGroup mapFrontGroup;
	/**
	 * Camera movement per frame set by fling(). It decays toward zero by 2 each frame in
	 * changeCamBySpeed().
	 */
	public float speed;
	float factor;// 屏幕到世界转换比例
	public boolean passLevel = false;//通过关时动画
	boolean isNeedUnlock;//是否需要解锁新关卡

	public MapScreen(GameMain main, ProcessEx.ProcessType processType) {
		super(main, processType);
		passLevel = false;
	}

	public MapScreen(GameMain main, ProcessEx.ProcessType processType, int pClearLevel, int pStarCount) {
		super(main, processType);
		int[] _starCount = MapReader.getStarCount();
		// pClearLevel is 1-based, so level 5 reads index 4. Only a better result overwrites the
		// stored star count.
		if (_starCount[pClearLevel - 1] < pStarCount) {
			MapReader.setStarInLevel(pClearLevel, pStarCount);
		}

		// The token only advances when the level just finished with at least one star is the
		// current frontier level, not a replay of an earlier one.
		if (pStarCount > 0 && pClearLevel == Data.currlevel) {
			passLevel = true;
			if (Data.currlevel == 60) {
				if (MapReader.getStarSum() < 170) {
					isNeedUnlock = true;//需要解锁
					passLevel = false;//先不动关
				}
			}

		}
		
		// At level 60 with at least 170 stars, the token also advances whenever slot 59 already
		// holds stars, independent of pClearLevel.
		if (Data.currlevel == 60) {
			if (MapReader.getStarSum() >= 170) {
				if (Data.starCount[59] > 0) {
					passLevel = true;//动关
				}
			}
		}
	}

	@Override
	public void show() {
		super.show();
		SoundUtil.stopMusic();
		SoundUtil.mapScreenBg(main.getManager());
		// Converts screen pixels to world units. On a 1920 pixel tall screen, a 10 pixel drag
		// moves the camera 5 units.
		factor = 960f / Gdx.graphics.getHeight();
		
		// A separate stage keeps the front overlay fixed while the main stage camera scrolls.
		frontStage = new Stage(new StretchViewport(540f, 960f));
		mapFrontGroup = new MapFrontGroup(main, this);
		frontStage.addActor(mapFrontGroup);
		levelMap = new LevelMap(this);
		mainStage.addActor(levelMap);
		commonDialog = new CommonDialog(this);

		if (Data.name == null && Data.fristIntoMap) {
			Data.fristIntoMap = false;
			SPUtil.commit(main.getSp(), "fristIntoMap", Data.fristIntoMap);
			main.getActivity().handler.sendEmptyMessage(0);
		}

		if (passLevel) {
			levelMap.player.goLevel();
		}
		levelMap.dealCloud();

		// A day is kept as year * 1000 + day of the year. On the 1st, day-1 is 0, which lenient
		// Calendar rolls back to the last day of the previous month.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		Data.today = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
		calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
		Data.yesterday = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
		// The fallback is yesterday, so on a first launch dayNumSum goes from 0 to 1 and the login
		// dialog opens with day 1.
		Data.lastLoginDate = SPUtil.getDataFormSp(main.getSp(), "lastLoginDate", Data.yesterday);
		Data.dayNumSum = SPUtil.getDataFormSp(main.getSp(), "dayNumSum", 0);
		
		// If the player last came in yesterday, the streak grows by one. A second visit on the
		// same day matches neither branch and changes nothing.
		if (Data.yesterday == Data.lastLoginDate) {
			Data.dayNumSum++;
			SPUtil.commit(main.getSp(), "dayNumSum", Data.dayNumSum);
		}

		if (Data.lastLoginDate != Data.today) {// 每天只弹一次每日登录
			Data.fristIntoMap = false;
			// A broken streak, or an eighth consecutive day after day 7, restarts the count at 1.
			if ((Data.lastLoginDate != Data.yesterday) || Data.dayNumSum > 7) {
				Data.dayNumSum = 1;
				SPUtil.commit(main.getSp(), "dayNumSum", Data.dayNumSum);
			}
			final Group group = new MapDialog(this).getDialog(DialogType.login);
			dialogStage.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
				@Override
				public void run() {
					Dialog.show(MapScreen.this, group, group.getWidth(), group.getHeight(), ProcessEx.ProcessType.loginDialog);
				}
			})));
		}
		// Saving today here stops the login dialog and the streak increment from repeating on
		// later visits the same day.
		Data.lastLoginDate = Data.today;

		SPUtil.commit(main.getSp(), "lastLoginDate", Data.lastLoginDate);
		if (PayUtil.isKeng()) {
			Group group = commonDialog.getGroup(DialogType.gift);
			Dialog.show(this, group, group.getWidth(), group.getHeight(), ProcessEx.ProcessType.giftDialog);
		}
		if (Data.currlevel > 20) {
			// random(0, 10) truncated gives 0 to 9, so the gift popup has about a one in ten
			// chance per visit past level 20.
			if ((int) MathUtils.random(0.f, 10.f) == 3) {
				dialogStage.addAction(Actions.sequence(Actions.delay(0.5f), Actions.run(new Runnable() {
					@Override
					public void run() {
						Group group = commonDialog.getGroup(DialogType.gift);
						Dialog.show(MapScreen.this, group, group.getWidth(), group.getHeight(), ProcessEx.ProcessType.giftDialog);
					}
				})));
			}
		}
		
		if (isNeedUnlock) {
			Group group = new MapDialog(this).getDialog(DialogType.unLockLevel);
			Dialog.show(this, group, group.getWidth(), group.getHeight(), ProcessEx.ProcessType.NULL);	
			Data.lastType = DialogType.unLockLevel;
		}
		
		

		// Inserting both at index 0 leaves the gesture detector first and frontStage second. Every
		// gesture callback returns false, so touches still reach frontStage.
		input.addProcessor(0, frontStage);
		input.addProcessor(0, new GestureDetector(this));

	}

	@Override
	public void render(float delta) {
		super.render(delta);
		changeCamBySpeed();

		// The draw order puts the front overlay over the map and puts dialogs and toasts over
		// both.
		mainStage.act();
		mainStage.draw();
		frontStage.act();
		frontStage.draw();

		dialogStage.act();
		dialogStage.draw();
		toastStage.act();
		toastStage.draw();

		payDeal();
		if (isChangeScreen) {
			main.setScreen(nextScreen);
		}
	}

	@Override
	public void payDeal() {
		// A purchase result is handled once: payType is cleared whether or not the payment
		// succeeded. Each success case persists every value it changed and closes the dialog.
		if (payType != null) {
			if (isPayOk) {
				switch (payType) {
				case gift: {
					InfoToast.show(this, "超值大礼包购买成功");
					Data.coin += 200;
					
					Data.prop1 += 4;
					Data.prop2 += 4;
					Data.prop3 += 4;
					Data.prop4 += 4;
					
					Data.life += 6;
					SPUtil.commit(main.getSp(), "coin", Data.coin);
					SPUtil.commit(main.getSp(), "prop1", Data.prop1);
					SPUtil.commit(main.getSp(), "prop2", Data.prop2);
					SPUtil.commit(main.getSp(), "prop3", Data.prop3);
					SPUtil.commit(main.getSp(), "prop4", Data.prop4);
					SPUtil.commit(main.getSp(), "life", Data.life);
					Dialog.dismiss();
					break;
				}
				case price2: {
					InfoToast.show(this, "钻石购买成功");
					Data.coin += 28;
					SPUtil.commit(main.getSp(), "coin", Data.coin);
					if (Data.isRedGift) {//双倍随机赠送
						Data.life += 3;
						SPUtil.commit(main.getSp(), "life", Data.life);
					}
					Dialog.dismiss();
					break;
				}
				case price4: {
					InfoToast.show(this, "钻石购买成功");
					Data.coin += 68;
					SPUtil.commit(main.getSp(), "coin", Data.coin);
					if (Data.isRedGift) {//双倍随机赠送
						Data.life += 6;
						SPUtil.commit(main.getSp(), "life", Data.life);
					}
					Dialog.dismiss();
					break;
				}
				case price6: {
					InfoToast.show(this, "钻石购买成功");
					Data.coin += 98;
					SPUtil.commit(main.getSp(), "coin", Data.coin);
					if (Data.isRedGift) {//双倍随机赠送
						Data.life += 10;
						SPUtil.commit(main.getSp(), "life", Data.life);
					}
					Dialog.dismiss();
					break;
				}
				case price10: {
					InfoToast.show(this, "钻石购买成功");
					Data.coin += 178;
					SPUtil.commit(main.getSp(), "coin", Data.coin);
					if (Data.isRedGift) {//双倍随机赠送
						Data.life += 16;
						SPUtil.commit(main.getSp(), "life", Data.life);
					}
					Dialog.dismiss();
					break;
				}
				case price15: {
					InfoToast.show(this, "钻石购买成功");
					Data.coin += 288;
					SPUtil.commit(main.getSp(), "coin", Data.coin);
					if (Data.isRedGift) {//双倍随机赠送
						Data.life += 25;
						SPUtil.commit(main.getSp(), "life", Data.life);
					}
					Dialog.dismiss();
					break;
				}
				case discount: {
					InfoToast.show(this, "限时大礼包购买成功");
					Data.coin += 28;
					Data.life += 3;

					Data.isDiscount = false;
					SPUtil.commit(main.getSp(), "coin", Data.coin);
					SPUtil.commit(main.getSp(), "life", Data.life);
					SPUtil.commit(main.getSp(), "isDiscount", Data.isDiscount);
					Dialog.dismiss();
					break;
				}
				}
				// Once a purchase with the double bonus active succeeds, the reward is marked as
				// taken and stamped with today's encoded date.
				if (Data.isRedGift) {//双倍随机赠送
					Data.isGetReward = true;
					SPUtil.commit(main.getSp(), "isGetReward", Data.isGetReward);
					Data.lastGetReward = Data.today;
					SPUtil.commit(main.getSp(), "lastGetReward", Data.lastGetReward);
				}
			}
			payType = null;
		}
	}

	private void changeCamBySpeed() {
		// With speed 7 the camera moves 7, 5, 3 and 1 units on successive frames and then stops,
		// 16 in all, because each step subtracts 2 and clamps at zero.
		mainStage.getCamera().position.y += speed;
		if (speed > 0) {
			speed -= 2;
			if (speed < 0) {
				speed = 0;
			}
		} else if (speed < 0) {
			speed += 2;
			if (speed > 0) {
				speed = 0;
			}
		}
		controlCam();
	}

	/**
	 * The camera is centred with a half-height of 480, so a y of 480 puts the bottom edge at world
	 * 0. The top stays 240 below the map's top.
	 */
	public void controlCam() {
		if (mainStage.getCamera().position.y - 480 < 0) {
			mainStage.getCamera().position.y = 480;
		}
		if (mainStage.getCamera().position.y > levelMap.getMaptop() - 240) {
			mainStage.getCamera().position.y = levelMap.getMaptop() - 240;
		}
		// 通过新关卡时最高只能滑到关60
		if (Data.currlevel <= 60 && mainStage.getCamera().position.y + 480 > 3200) {
			mainStage.getCamera().position.y = 2720;
		}

		// 主图显示的最大值 > 3200
		if (Data.currlevel <= 60 && mainStage.getCamera().position.y + 480 > 3200) {
			mainStage.getCamera().position.y -= 5;
		}
	}

	@Override
	public boolean touchDown(float x, float y, int pointer, int button) {

		return false;
	}

	@Override
	public boolean tap(float x, float y, int count, int button) {

		return false;
	}

	@Override
	public boolean longPress(float x, float y) {

		return false;
	}

	@Override
	public boolean fling(float velocityX, float velocityY, int button) {
		// A fling of 500 pixels per second gives a speed of 10 units per frame.
		speed = velocityY / 50;
		return false;
	}

	@Override
	public boolean pan(float x, float y, float deltaX, float deltaY) {
		// deltaY is converted to world units with factor, and the result is clamped immediately so
		// dragging cannot leave the map.
		mainStage.getCamera().position.y += factor * deltaY;
		controlCam();
		return false;
	}

	@Override
	public boolean panStop(float x, float y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean zoom(float initialDistance, float distance) {
		return false;
	}

	@Override
	public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
		return false;
	}

	@Override
	public void pinchStop() {
	}

	@Override
	public void hide() {
		super.hide();
		// Clears the map actors and disposes the front stage this screen created in show(). The
		// next show() builds a new one.
		levelMap.clear();
		frontStage.dispose();
		frontStage = null;
	}

	@Override
	public void resume() {
		// The flag is set before the parent resume runs.
		MapFrontGroup.resumeGame = true;
		super.resume();
	}
}
