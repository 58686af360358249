/*
 * Shows the row of prop buttons on the game screen. There are three fixed buttons (bomb, line,
 * same colour) and an optional add-step button that addBtn appends and reMoveBtn removes.
 * setChoosenBtn and setTouchable only record the selection in choosenBtn and raise isEffectChange;
 * act applies the highlight and dimming on the next frame. Each Btn is locked with a placeholder
 * texture below its unlock level, shows the stored count from Data or a price when none are left,
 * and reacts to touches. While nothing is selected, act bounces one button every three seconds as
 * a hint.
 */
package com.galdalia.birdlegend.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galdalia.birdlegend.data.Data;
import com.galdalia.birdlegend.data.DialogType;
import com.galdalia.birdlegend.extension.ButtonEx;
import com.galdalia.birdlegend.extension.InputListenerEx;
import com.galdalia.birdlegend.extension.ProcessEx;
import com.galdalia.birdlegend.extension.TextureEx;
import com.galdalia.birdlegend.screen.GameScreen;
import com.galdalia.birdlegend.utils.Dialog;
import com.galdalia.birdlegend.utils.SPUtil;
import com.galdalia.birdlegend.utils.SoundUtil;

public class PropButton extends Group {
	private Btn bombBtn;
	private Btn lineBtn;
	private Btn sameColorBtn;
	private Btn addStepBtn;

	private ButtonKind choosenBtn;// 按钮的点击状态，变化即触发方法一次
	/**
	 * Set by setChoosenBtn and setTouchable, and cleared by act once it has applied the effects,
	 * so each change is applied exactly once.
	 */
	private boolean isEffectChange;

	private GameScreen screen;

	/**
	 * Copied once from the screen; levels 6, 8 and 11 always bounce one fixed button instead of a
	 * random one.
	 */
	private int levelName;

	/**
	 * Seconds since the last bounce. Selection changes and add-step removal reset it, so a bounce
	 * always waits a full 3 s after them.
	 */
	private float timer;

	public PropButton(GameScreen screen) {
		this.screen = screen;
		this.levelName = screen.getLevelName();
		// The fixed buttons sit 120 apart at x 0, 120 and 240, and addBtn places the fourth at
		// 360.
		setPosition(155, 10);
		bombBtn = new Btn(ButtonKind.bombBtn);
		bombBtn.setPosition(0, 0);
		addActor(bombBtn);

		lineBtn = new Btn(ButtonKind.lineBtn);
		lineBtn.setPosition(120, 0);
		addActor(lineBtn);

		sameColorBtn = new Btn(ButtonKind.sameColorBtn);
		sameColorBtn.setPosition(240, 0);
		addActor(sameColorBtn);
		// Besides disabling touch, this sets choosenBtn to nullBtn. act's switch and its timer
		// check need that value from the first frame.
		setTouchable(false);
	}

	@Override
	public void act(float delta) {
		super.act(delta);

		// A real selection gives the chosen button its ring effect and dims every other button.
		// nullBtn undoes this only for the first button found with isClicked, checked in the order
		// bomb, line, same colour; if none is clicked, nothing changes.
		if (isEffectChange) {
			isEffectChange = false;
			switch (choosenBtn) {
			case bombBtn:
				bombBtn.setChoosenEffect(true);
				lineBtn.setUnchoosenEffect(true);
				sameColorBtn.setUnchoosenEffect(true);
				if (addStepBtn != null) {
					addStepBtn.setUnchoosenEffect(true);
				}
				break;
			case lineBtn:
				lineBtn.setChoosenEffect(true);
				bombBtn.setUnchoosenEffect(true);
				sameColorBtn.setUnchoosenEffect(true);
				if (addStepBtn != null) {
					addStepBtn.setUnchoosenEffect(true);
				}
				break;
			case sameColorBtn:
				sameColorBtn.setChoosenEffect(true);
				lineBtn.setUnchoosenEffect(true);
				bombBtn.setUnchoosenEffect(true);
				if (addStepBtn != null) {
					addStepBtn.setUnchoosenEffect(true);
				}
				break;
			case nullBtn:
				if (bombBtn.isClicked) {
					bombBtn.isClicked = false;
					bombBtn.setChoosenEffect(false);
					lineBtn.setUnchoosenEffect(false);
					sameColorBtn.setUnchoosenEffect(false);
					if (addStepBtn != null) {
						addStepBtn.setUnchoosenEffect(false);
					}
				} else if (lineBtn.isClicked) {
					lineBtn.isClicked = false;
					lineBtn.setChoosenEffect(false);
					bombBtn.setUnchoosenEffect(false);
					sameColorBtn.setUnchoosenEffect(false);
					if (addStepBtn != null) {
						addStepBtn.setUnchoosenEffect(false);
					}
				} else if (sameColorBtn.isClicked) {
					sameColorBtn.isClicked = false;
					sameColorBtn.setChoosenEffect(false);
					lineBtn.setUnchoosenEffect(false);
					bombBtn.setUnchoosenEffect(false);
					if (addStepBtn != null) {
						addStepBtn.setUnchoosenEffect(false);
					}
				}
				break;
			default:
				break;
			}

		}
		// The bounce only runs while no button is selected. i maps 0 to add-step, 1 to bomb, 2 to
		// line and 3 to same colour. MathUtils.random(n) includes n. For example, at level 9
		// without add-step, random(1, 2) picks bomb or line.
		if (Data.currlevel >= 6) {
			if (choosenBtn == ButtonKind.nullBtn) {
				timer += delta;
				if (timer > 3) {
					timer = 0;
					ButtonEx btnDeal = null;
					int i;
					if (levelName == 6) {
						i = 1;
					} else if (levelName == 8) {
						i = 2;
					} else if (levelName == 11) {
						i = 3;
					} else if (Data.currlevel >= 11) {
						if (addStepBtn != null) {
							i = MathUtils.random(3);
						} else {
							i = MathUtils.random(1, 3);
						}
					} else if (Data.currlevel >= 8 && Data.currlevel < 11) {
						if (addStepBtn != null) {
							i = MathUtils.random(2);
						} else {
							i = MathUtils.random(1, 2);
						}
					} else if (addStepBtn != null) {
						i = MathUtils.random(1);
					} else {
						i = 1;
					}
					switch (i) {
					case 0:
						btnDeal = addStepBtn.getBtn();
						break;
					case 1:
						btnDeal = bombBtn.getBtn();
						break;
					case 2:
						btnDeal = lineBtn.getBtn();
						break;
					case 3:
						btnDeal = sameColorBtn.getBtn();
						break;
					}

					// Eight 0.1 s moves (up 15, back, up 15, back, up 8, back, up 3, back) make a
					// 0.8 s damped bounce. The start Y is captured when the sequence is built, so
					// the button returns to where it was, and the 3 s period keeps bounces from
					// overlapping.
					btnDeal.addAction(Actions.sequence(Actions.moveTo(btnDeal.getX(), btnDeal.getY() + 15, 0.1f),
							Actions.moveTo(btnDeal.getX(), btnDeal.getY(), 0.1f),
							Actions.moveTo(btnDeal.getX(), btnDeal.getY() + 15, 0.1f),
							Actions.moveTo(btnDeal.getX(), btnDeal.getY(), 0.1f),
							Actions.moveTo(btnDeal.getX(), btnDeal.getY() + 8, 0.1f),
							Actions.moveTo(btnDeal.getX(), btnDeal.getY(), 0.1f),
							Actions.moveTo(btnDeal.getX(), btnDeal.getY() + 3, 0.1f),
							Actions.moveTo(btnDeal.getX(), btnDeal.getY(), 0.1f)));
				}
			}
		} else {
			// Below level 6 no prop is unlocked, so only add-step bounces, whatever the selection.
			if (addStepBtn != null) {
				timer += delta;
				if (timer > 3) {
					timer = 0;
					ButtonEx btnDeal = addStepBtn.getBtn();
					btnDeal.addAction(Actions.sequence(Actions.moveTo(btnDeal.getX(), btnDeal.getY() + 15, 0.1f),
							Actions.moveTo(btnDeal.getX(), btnDeal.getY(), 0.1f),
							Actions.moveTo(btnDeal.getX(), btnDeal.getY() + 15, 0.1f),
							Actions.moveTo(btnDeal.getX(), btnDeal.getY(), 0.1f),
							Actions.moveTo(btnDeal.getX(), btnDeal.getY() + 8, 0.1f),
							Actions.moveTo(btnDeal.getX(), btnDeal.getY(), 0.1f),
							Actions.moveTo(btnDeal.getX(), btnDeal.getY() + 3, 0.1f),
							Actions.moveTo(btnDeal.getX(), btnDeal.getY(), 0.1f)));
				}
			}

		}
	}

	/**
	 * Adds the button at most once and only while the target is incomplete. The group moves to
	 * (110, 15) and shrinks to 0.88 so the four buttons fit.
	 */
	public void addBtn() {
		if (addStepBtn == null) {
			if (!screen.target.isComplete()) {
				setPosition(110, 15);
				addStepBtn = new Btn(ButtonKind.addStepBtn);
				addStepBtn.setPosition(360, 0);
				addActor(addStepBtn);
				setScale(88 / 100f);
			}
		}

	}

	/**
	 * Restores the position and scale set in the constructor.
	 */
	public void reMoveBtn() {

		if (addStepBtn != null) {
			setPosition(155, 10);
			addStepBtn.remove();
			setScale(1f);
			addStepBtn = null;
			timer = 0;
		}
	}

	public ButtonKind getChoosenBtn() {
		return choosenBtn;
	}

	/**
	 * Effects are deferred to act, and the bounce timer restarts.
	 */
	public void setChoosenBtn(ButtonKind choosenBtn) {
		this.choosenBtn = choosenBtn;
		isEffectChange = true;
		timer = 0;
	}

	/**
	 * Only the three fixed buttons are affected; add-step keeps its touchability. Any selection is
	 * also cleared.
	 */
	public void setTouchable(boolean isEnable) {
		if (isEnable) {
			bombBtn.setTouchable(Touchable.enabled);
			sameColorBtn.setTouchable(Touchable.enabled);
			lineBtn.setTouchable(Touchable.enabled);
		} else {
			bombBtn.setTouchable(Touchable.disabled);
			sameColorBtn.setTouchable(Touchable.disabled);
			lineBtn.setTouchable(Touchable.disabled);
		}
		this.choosenBtn = ButtonKind.nullBtn;
		isEffectChange = true;

	}

	/**
	 * num is 0 before the first act, the shown count when props remain, and -1 while the price is
	 * shown. isClicked marks a selected button or an open lock hint.
	 */
	class Btn extends Group {
		private BtnEffect effect;
		private ButtonEx btn = null;
		private ButtonKind kind;
		private boolean isClicked;
		private boolean isLock;
		private int num;
		private Image numBg;
		private Label numLable;

		public Btn(ButtonKind kind) {
			this.kind = kind;
			setSize(120, 120);
			// A centred origin makes the 0.8 dimming scale shrink the button about its middle.
			setOrigin(60, 60);

			switch (kind) {
			case bombBtn:
				// Below the unlock level the placeholder texture is used and isLock is set. The
				// thresholds 6, 8 and 11 match those in act, so a locked button never shows a
				// count.
				if (Data.currlevel >= 6) {
					btn = new ButtonEx(screen,
							screen.main.getManager().get("gameRes/propBtnBg.png", TextureEx.class),
							screen.main.getManager().get("mapData/propimage1.png", TextureEx.class));
				} else {
					btn = new ButtonEx(screen,
							screen.main.getManager().get("gameRes/propBtnBg.png", TextureEx.class),
							screen.getTexture("gameRes/propUnknown.png"));
					isLock = true;
				}

				break;
			case lineBtn:
				if (Data.currlevel >= 8) {
					btn = new ButtonEx(screen,
							screen.main.getManager().get("gameRes/propBtnBg.png", TextureEx.class),
							screen.main.getManager().get("mapData/propimage2.png", TextureEx.class));
				} else {
					btn = new ButtonEx(screen,
							screen.main.getManager().get("gameRes/propBtnBg.png", TextureEx.class),
							screen.getTexture("gameRes/propUnknown.png"));
					isLock = true;
				}

				break;
			case sameColorBtn:
				if (Data.currlevel >= 11) {
					btn = new ButtonEx(screen,
							screen.main.getManager().get("gameRes/propBtnBg.png", TextureEx.class),
							screen.main.getManager().get("mapData/propimage3.png", TextureEx.class));
				} else {
					btn = new ButtonEx(screen,
							screen.main.getManager().get("gameRes/propBtnBg.png", TextureEx.class),
							screen.getTexture("gameRes/propUnknown.png"));
					isLock = true;
				}

				break;
			case addStepBtn:
				btn = new ButtonEx(screen,
						screen.main.getManager().get("gameRes/propBtnBg.png", TextureEx.class),
						screen.main.getManager().get("mapData/propimage4.png", TextureEx.class));
				break;

			default:
				break;
			}
			addActor(btn);
			btn.addListener(new InputListenerEx() {

				@Override
				public void touchUp(Actor actor) {
					switch (kind) {
					case bombBtn:
						if (isLock) {
							propBtnHint("超级炸弹", "6关后开启");
						} else {
							if (num <= 0) {
								Group group = screen.dialog.getDialog(DialogType.bombGift);
								Dialog.show(screen, group, group.getWidth(), group.getHeight(), ProcessEx.ProcessType.NULL);
							}
						}
						break;
					case lineBtn:
						if (isLock) {
							propBtnHint("十字炸弹", "8关后开启");
						} else {
							if (num <= 0) {
								Group group = screen.dialog.getDialog(DialogType.lineGift);
								Dialog.show(screen, group, group.getWidth(), group.getHeight(), ProcessEx.ProcessType.NULL);
							}
						}
						break;
					case sameColorBtn:
						if (isLock) {
							propBtnHint("同色炸弹", "11关后开启");
						} else {
							if (num <= 0) {
								Group group = screen.dialog.getDialog(DialogType.sameColorGift);
								Dialog.show(screen, group, group.getWidth(), group.getHeight(), ProcessEx.ProcessType.NULL);
							}
						}
						break;
					case addStepBtn:
						if (num <= 0) {
							Group group = screen.dialog.getDialog(DialogType.addStepGift);
							Dialog.show(screen, group, group.getWidth(), group.getHeight(), ProcessEx.ProcessType.NULL);
						}
						break;

					default:
						break;
					}
				}

				@Override
				public void touchDown(Actor actor) {
					// Presses with nothing left or on a locked button only play the click.
					// Otherwise a press counts only when nothing is selected or this same kind is
					// selected.
					if (num <= 0|| isLock) {
						SoundUtil.click(screen.main.getManager());
					} else {
						if (choosenBtn == ButtonKind.nullBtn || choosenBtn == kind) {
							SoundUtil.click(screen.main.getManager());
							if (kind == ButtonKind.addStepBtn) {
								Data.prop4--;
								SPUtil.commit(screen.main.getSp(), "prop4", Data.prop4);
								// This local num is the new step count and shadows the field; for
								// example, 20 remaining steps become 25. One prop4 is spent and
								// saved first.
								int num = screen.topWidget.getStepNum() + 5;
								screen.backStage.addActor(new StepEffect(screen, num, 0.3f));
								screen.topWidget.setStepNum(num);
							} else {
								// A second press on the selected button deselects it; act then
								// finds this button by isClicked and restores all the others.
								if (isClicked) {
									setChoosenBtn(ButtonKind.nullBtn);
								} else {
									isClicked = true;
									setChoosenBtn(kind);
									screen.itemControl.guideDeal();
									screen.itemControl.clearAllChoosen();
								}
							}
						}

					}
				}
			});
		}

		protected void propBtnHint(String str1, String str2) {
			// The isClicked guard keeps repeated taps from stacking popups until the previous one
			// has been removed.
			if (!isClicked) {
				isClicked = true;
				Group group = new Group();
				// The 150 x 83 popup sits 70 above the button and shifted left by 90. It grows
				// from scale 0 and is added to the parent group, so the button's dimming doesn't
				// apply to it.
				group.setBounds(getX() - 150 * 0.6f, getY() + 70, 150 * 1f, 83 * 1f);
				group.setOrigin(150, 20);
				group.setScale(0);

				Image back = new Image(screen.getTexture("gameRes/hintBg.png"));
				back.setSize(150 * 1f, 83 * 1f);
				group.addActor(back);
				Label name = new Label(str1, new Label.LabelStyle(screen.getBitmapFont("font/PropBtnHint.fnt"), Color.WHITE));
				name.setFontScale(1.3f);
				name.setPosition(68 - name.getPrefWidth() / 2, 43);
				group.addActor(name);
				Label requird = new Label(str2, new Label.LabelStyle(screen.getBitmapFont("font/PropBtnHint.fnt"), Color.YELLOW));
				requird.setPosition(68 - requird.getPrefWidth() / 2, 15);
				group.addActor(requird);

				group.addAction(
						Actions.sequence(Actions.scaleTo(1, 1, 0.2f), Actions.delay(2), Actions.fadeOut(0.5f), Actions
								.run(new Runnable() {

									@Override
									public void run() {
										// Clearing isClicked here lets the next tap show the hint
										// again.
										group.remove();
										isClicked = false;
									}
								})));
				PropButton.this.addActor(group);
			}
		}

		@Override
		public void act(float delta) {
			super.act(delta);
			switch (kind) {
			case bombBtn:
				if (Data.currlevel >= 6) {
					numControl(Data.prop1, 10);
				}
				break;
			case lineBtn:
				if (Data.currlevel >= 8) {
					numControl(Data.prop2, 16);
				}

				break;
			case sameColorBtn:
				if (Data.currlevel >= 11) {
					numControl(Data.prop3, 18);
				}
				break;
			case addStepBtn:
				numControl(Data.prop4, 12);
				break;

			default:
				break;
			}

		}

		/**
		 * Swaps between a count badge on btn at (10, 90) and a price with an icon below the
		 * button. For example, when prop goes from 3 to 0, num 3 gives the price and num becomes
		 * -1. A later prop of 2 finds num -1, removes the price and rebuilds the badge.
		 */
		private void numControl(int prop, int price) {
			if (prop > 0) {
				if (num <= 0) {
					if (numBg != null) {
						numBg.remove();
						numLable.remove();
					}
					numBg = new Image(screen.main.getManager().get("gameRes/numbg.png", TextureEx.class));
					numBg.setBounds(10, 90, 35, 23);
					btn.addActor(numBg);
					numLable = new Label(prop + "", new Label.LabelStyle(screen.main.getManager().get("font/map.fnt", BitmapFont.class), Color.WHITE));
					numLable.setFontScale(0.7f);
					numLable.setPosition(numBg.getX() + numBg.getWidth() / 2 - numLable.getPrefWidth() / 2,
							numBg.getY());
					btn.addActor(numLable);
					num = prop;
				} else {
					// Only a changed count re-centres the label over the badge.
					if (num != prop) {
						numLable.setText(prop + "");
						numLable.setPosition(numBg.getX() + numBg.getWidth() / 2 - numLable.getPrefWidth() / 2,
								numBg.getY());
						num = prop;
					}
				}
			} else if (num > 0) {
				numBg.remove();
				numLable.remove();
				numBg = new Image(screen.main.getManager().get("mapData/zs.png", TextureEx.class));
				numBg.setBounds(30, -10, 30, 28);
				addActor(numBg);
				numLable = new Label(price + "", new Label.LabelStyle(screen.main.getManager().get("font/map.fnt", BitmapFont.class), Color.ORANGE));
				numLable.setPosition(75, -10);
				addActor(numLable);
				num = -1;
			} else if (num == 0) {
				numBg = new Image(screen.main.getManager().get("mapData/zs.png", TextureEx.class));
				numBg.setBounds(30, -10, 30, 28);
				addActor(numBg);
				numLable = new Label(price + "", new Label.LabelStyle(screen.main.getManager().get("font/map.fnt", BitmapFont.class), Color.ORANGE));
				numLable.setPosition(75, -10);
				addActor(numLable);
				num = -1;
			}
		}

		public void setChoosenEffect(boolean isCreat) {
			if (isCreat) {
				if (effect == null) {
					// Only one ring effect exists at a time; it is centred on the 60,60 origin and
					// placed at index 1 among btn's children.
					effect = new BtnEffect(getOriginX(), getOriginY());
					btn.addActor(effect);
					effect.setZIndex(1);
				}
			} else if (effect != null) {
				effect.remove();
				effect = null;
			}
		}

		public void setUnchoosenEffect(boolean isCreat) {
			if (isCreat) {
				// Dimmed buttons shrink to 0.8, drop to half alpha and stop taking touches on the
				// inner button.
				this.setScale(80 / 100f);
				this.setColor(1, 1, 1, 0.5f);
				btn.setTouchable(Touchable.disabled);
			} else {
				this.setScale(1f);
				this.setColor(Color.WHITE);
				btn.setTouchable(Touchable.enabled);
			}
		}

		public ButtonEx getBtn() {
			return btn;
		}

		public void setBtn(ButtonEx btn) {
			this.btn = btn;
		}
	}

	/**
	 * A repeating ring around the selected button, centred on the given point.
	 */
	class BtnEffect extends Group {
		private float x, y;
		private Image image;

		public BtnEffect(float x, float y) {
			this.x = x;
			this.y = y;
			addImg(x, y);

		}

		private void addImg(float x, float y) {
			image = new Image(screen.main.getManager().get("gameRes/propBtnEffect.png", TextureEx.class));
			image.setSize(80, 80);
			image.setPosition(x - image.getWidth() / 2, y - image.getHeight() / 2);
			image.setOrigin(40, 40);
			// Each ring grows to 2x in 0.4 s, then to 2.5x while fading over 0.5 s, and then
			// removes itself.
			image.addAction(Actions.sequence(Actions.scaleTo(2, 2, 0.4f),
					Actions.parallel(Actions.scaleTo(2.5f, 2.5f, 0.5f), Actions.fadeOut(0.5f)),
					Actions.run(new GameActionRun(screen, image, GameActionRun.Deal.remove))));
			addActor(image);
		}

		@Override
		public void act(float delta) {
			super.act(delta);
			// image always refers to the newest ring, so a new one starts about every 0.4 s once
			// the last passes scale 2. With each ring living 0.9 s, two or three overlap.
			if (image.getScaleX() > 2) {
				addImg(x, y);
			}

		}

	}

	public enum ButtonKind {
		/**
		 * nullBtn stands for no selection.
		 */
		bombBtn(), lineBtn(), sameColorBtn(), addStepBtn(), nullBtn();
	}
}
