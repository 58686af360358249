/*
 * Builds the in-level dialogs and links them. The add-step dialog either buys five more steps or
 * leads through giveUp to the failed dialog, which offers a retry or a return to the map. Both buy
 * buttons go through spend, which checks and deducts diamonds and commits the new total. The prop
 * gifts then add one to the matching Data.propN counter and save it. Screen changes wait until the
 * dialog has closed by running inside NextOperate.nextDone.
 */
package com.galdalia.birdlegend.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galdalia.birdlegend.data.Data;
import com.galdalia.birdlegend.data.DialogType;
import com.galdalia.birdlegend.data.FailedType;
import com.galdalia.birdlegend.extension.ButtonEx;
import com.galdalia.birdlegend.extension.InputListenerEx;
import com.galdalia.birdlegend.extension.ProcessEx.ProcessType;
import com.galdalia.birdlegend.screen.GameScreen;
import com.galdalia.birdlegend.screen.MapScreen;
import com.galdalia.birdlegend.utils.Dialog;
import com.galdalia.birdlegend.utils.InfoToast;
import com.galdalia.birdlegend.utils.NextOperate;
import com.galdalia.birdlegend.utils.SPUtil;
import com.galdalia.birdlegend.utils.SoundUtil;
import com.galdalia.birdlegend.utils.SoundUtil.SoundType;

/**
 * 关卡中的对话框：加步数、失败、四种道具礼包
 */
public class GameDialog {
	// 加五步的价格，与 PropButton 上显示的一致
	private static final int STEP_PRICE = 12;

	private GameScreen screen;

	public GameDialog(GameScreen screen) {
		this.screen = screen;
	}

	public Group getDialog(DialogType type) {
		switch (type) {
		case addStep:
			return addStepGroup();
		case failed:
			return failedGroup();
		case bombGift:
			// The second argument is the prop number 1 to 4, matching Data.propN, the preferences
			// key and the propimageN picture.
			return propGift("超级炸弹", 1, 10);
		case lineGift:
			return propGift("十字炸弹", 2, 16);
		case sameColorGift:
			return propGift("同色炸弹", 3, 18);
		case addStepGift:
			return propGift("加五步", 4, STEP_PRICE);
		default:
			return null;
		}
	}

	// 步数用完：花钻石再加五步，或放弃
	private Group addStepGroup() {
		Group group = CommonDialog.frame(screen, 420, 360);
		group.addActor(text("步数用完了！再来五步吧", 260));
		CommonDialog.addItem(group, screen, "mapData/propimage4.png", "+5", 100, 150);
		CommonDialog.addItem(group, screen, "mapData/zs.png", STEP_PRICE + "", 260, 170);
		ButtonEx buy = CommonDialog.button(screen, "mapData/buy.png");
		buy.setPosition(50, 30);
		buy.addListener(new InputListenerEx() {
			@Override
			public void touchUp(Actor actor) {
				SoundUtil.click(screen.main.getManager());
				// When diamonds run short, the dialog stays open with a toast and nothing else
				// changes.
				if (!spend(STEP_PRICE)) {
					return;
				}
				// The current count plus five, for example 0 becoming 5, is shown by StepEffect
				// and then stored in the top widget.
				int num = screen.topWidget.getStepNum() + 5;
				screen.backStage.addActor(new StepEffect(screen, num, 0.3f));
				screen.topWidget.setStepNum(num);
				screen.itemControl.checkReset();
				Dialog.dismiss();
			}
		});
		group.addActor(buy);
		ButtonEx giveUp = CommonDialog.button(screen, "gameRes/giveUp.png");
		giveUp.setPosition(230, 30);
		giveUp.addListener(new InputListenerEx() {
			@Override
			public void touchUp(Actor actor) {
				SoundUtil.click(screen.main.getManager());
				giveUp();
			}
		});
		group.addActor(giveUp);
		return group;
	}

	/**
	 * 放弃加步数：关闭后显示失败对话框
	 */
	public void giveUp() {
		Dialog.dismiss(new NextOperate() {
			@Override
			public void nextDone() {
				// failedType must be set before getDialog, because failedGroup reads it to choose
				// its message.
				screen.failedType = FailedType.prop;
				SoundUtil.stopMusic();
				screen.playSound(SoundType.failed);
				Group group = getDialog(DialogType.failed);
				// ProcessType.failed routes the BACK key to GameScreen.back(failed).
				Dialog.show(screen, group, group.getWidth(), group.getHeight(), ProcessType.failed);
			}
		});
	}

	// 失败扣一条生命；可重玩本关或回地图
	private Group failedGroup() {
		// A life is taken each time this group is built, not when a button is pressed, and the
		// count never goes below 0. For example, 1 becomes 0, and Retry then refuses with a toast.
		if (Data.life > 0) {
			Data.life--;
			SPUtil.commit(screen.main.getSp(), "life", Data.life);
		}
		SoundUtil.reduceLife(screen.main.getManager());
		Group group = CommonDialog.frame(screen, 420, 360);
		group.addActor(text("闯关失败", 290));
		if (screen.failedType == FailedType.star) {
			group.addActor(text("分数不够，没有得到星星", 240));
		} else {
			group.addActor(text("步数用完了，目标没有完成", 240));
		}
		CommonDialog.addItem(group, screen, "mapData/life.png", "-1", 170, 160);
		ButtonEx retry = CommonDialog.button(screen, "gameRes/retry.png");
		retry.setPosition(50, 30);
		retry.addListener(new InputListenerEx() {
			@Override
			public void touchUp(Actor actor) {
				SoundUtil.click(screen.main.getManager());
				// This is checked after the deduction above, so a retry needs a life still left.
				if (Data.life <= 0) {
					InfoToast.show(screen, "生命不足");
					return;
				}
				Dialog.dismiss(new NextOperate() {
					@Override
					public void nextDone() {
						// A new GameScreen for the same level replaces the current one.
						screen.changeScreen(true,
								new GameScreen(screen.main, ProcessType.GAMESCREEN, screen.getLevelName()));
					}
				});
			}
		});
		group.addActor(retry);
		ButtonEx map = CommonDialog.button(screen, "gameRes/toMap.png");
		map.setPosition(230, 30);
		map.addListener(new InputListenerEx() {
			@Override
			public void touchUp(Actor actor) {
				SoundUtil.click(screen.main.getManager());
				toMap();
			}
		});
		group.addActor(map);
		return group;
	}

	/**
	 * 失败对话框关闭后回地图
	 */
	public void toMap() {
		Dialog.dismiss(new NextOperate() {
			@Override
			public void nextDone() {
				screen.changeScreen(true, new MapScreen(screen.main, ProcessType.MAPSCREEN));
			}
		});
	}

	// 道具用完时出售一个，价格同 PropButton 上显示的
	private Group propGift(String name, final int prop, final int price) {
		Group group = CommonDialog.frame(screen, 420, 360);
		group.addActor(text(name, 280));
		CommonDialog.addItem(group, screen, "mapData/propimage" + prop + ".png", "x1", 100, 150);
		CommonDialog.addItem(group, screen, "mapData/zs.png", price + "", 260, 170);
		ButtonEx buy = CommonDialog.button(screen, "mapData/buy.png");
		buy.setPosition(50, 30);
		buy.addListener(new InputListenerEx() {
			@Override
			public void touchUp(Actor actor) {
				SoundUtil.click(screen.main.getManager());
				if (!spend(price)) {
					return;
				}
				// Any prop number other than 1 to 3 falls into the prop4 branch.
				switch (prop) {
				case 1:
					Data.prop1++;
					SPUtil.commit(screen.main.getSp(), "prop1", Data.prop1);
					break;
				case 2:
					Data.prop2++;
					SPUtil.commit(screen.main.getSp(), "prop2", Data.prop2);
					break;
				case 3:
					Data.prop3++;
					SPUtil.commit(screen.main.getSp(), "prop3", Data.prop3);
					break;
				default:
					Data.prop4++;
					SPUtil.commit(screen.main.getSp(), "prop4", Data.prop4);
					break;
				}
				InfoToast.show(screen, "购买成功");
				Dialog.dismiss();
			}
		});
		group.addActor(buy);
		CommonDialog.addClose(group, screen, 230);
		return group;
	}

	/**
	 * 钻石够则扣除并保存，不够则提示
	 */
	private boolean spend(int price) {
		// For example, with 15 diamonds a price of 12 leaves 3. With 10 diamonds it fails and the
		// balance is untouched.
		if (Data.coin < price) {
			InfoToast.show(screen, "钻石不足");
			return false;
		}
		Data.coin -= price;
		SPUtil.commit(screen.main.getSp(), "coin", Data.coin);
		return true;
	}

	private Label text(String text, float y) {
		Label label = new Label(text, new Label.LabelStyle(screen.getBitmapFont("font/toastFont.fnt"), Color.WHITE));
		// 210 is half the 420-wide frame, so the text is centred horizontally.
		label.setPosition(210 - label.getPrefWidth() / 2, y);
		return label;
	}
}
