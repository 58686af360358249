/*
 * Runs the game board: a scene2d group whose Item actors sit in itemArr, indexed [column][row]
 * with row 0 at the bottom. The Listener turns touches into queries. These flood-fill
 * same-coloured groups or compute prop and bomb blasts, and each one marks cells chosen and
 * records them in the per-type selection lists. dealItem then consumes and clears those lists. act
 * drives the rest frame by frame: vertical fall, then side slip, then a completion or failure
 * check, then a reshuffle when no move exists, then the end-of-level bonus, where steps become
 * bullets that create props and the props are detonated automatically. Tutorial guide steps are
 * chained through guideType, isGuide and isShowGuide, with each step's seen flag kept in shared
 * preferences under its name.
 */
package com.galdalia.birdlegend.model;

import android.util.Log;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.birdlegend.data.Data;
import com.galdalia.birdlegend.data.DialogType;
import com.galdalia.birdlegend.data.FailedType;
import com.galdalia.birdlegend.extension.GroupEx;
import com.galdalia.birdlegend.extension.ProcessEx.ProcessType;
import com.galdalia.birdlegend.extension.TextureEx;
import com.galdalia.birdlegend.model.GameActionRun.Deal;
import com.galdalia.birdlegend.model.Guide.GuideType;
import com.galdalia.birdlegend.model.Item.ItemKind;
import com.galdalia.birdlegend.model.PropButton.ButtonKind;
import com.galdalia.birdlegend.model.PropEffect.EffectType;
import com.galdalia.birdlegend.model.ShowHint.HintKind;
import com.galdalia.birdlegend.screen.GameScreen;
import com.galdalia.birdlegend.utils.Dialog;
import com.galdalia.birdlegend.utils.LogUtil;
import com.galdalia.birdlegend.utils.NextOperate;
import com.galdalia.birdlegend.utils.SPUtil;
import com.galdalia.birdlegend.utils.SoundUtil;
import com.galdalia.birdlegend.utils.SoundUtil.SoundType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Board columns run along x and rows along y, with y growing upward, so falling means moving to a
 * lower row index.
 */
public class ItemControl extends GroupEx {
	/**
	 * Number of normal colours in play; every random colour pick draws from 0 to itemNum - 1.
	 */
	private int itemNum;
	/**
	 * Bullets fired in the current bonus run; reaching 20 ends it.
	 */
	private int autoReduceNum;
	/**
	 * Cell last previewed by a prop button during a drag; -1, -1 means nothing has been previewed
	 * since touchDown.
	 */
	private int lastCol;
	private int lastRow;

	/**
	 * Seconds of idle play; after 5 the hint group is shown and the timer restarts.
	 */
	private float autoRemindTimer;
	/**
	 * Paces the bonus phase: one bullet per 0.3 s, then a 1 s pause before props are detonated.
	 */
	private float autoOperateTimer;

	/**
	 * Becomes true only when the fade-in finishes, and false once the level target is met.
	 */
	private boolean isTouchable;
	private boolean isResetItem;
	/**
	 * A group is highlighted and waits for a confirming tap inside it; the hint also sets this.
	 */
	private boolean isExistChoosen;
	/**
	 * True while a same-colour prop spins; sameColorPropDeal clears it and blocks a repeat.
	 */
	private boolean isActionsRun;
	/**
	 * Bonus mode in which act detonates the board bombs queued in propList, once the board stops
	 * moving.
	 */
	private boolean isAutoUseProp;
	/**
	 * Bonus mode in which act fires one bullet per 0.3 s at shuffled normal cells.
	 */
	private boolean isAutoReduceStep;
	/**
	 * The two refill phases run in sequence: when vertical fall stops, side slip starts, and its
	 * end triggers the level checks.
	 */
	private boolean isVerticalFall;
	private boolean isSideslip;
	/**
	 * isGuide is the stored "not yet seen" flag for the current guide step. isShowGuide asks
	 * guideShow to evaluate that step on the next frame.
	 */
	private boolean isGuide;
	private boolean isShowGuide;

	public int levelName;

	/**
	 * Cached values(). Indexes used below: 0 to 5 normal colours, 6 to 11 jelly, 14 to 16 props,
	 * 19 big ice and 20 big jelly, as initItem builds them.
	 */
	private Item.ItemKind[] itemKinds;
	private Item[][] itemArr;
	/**
	 * Cells holding board bombs that the bonus phase triggers, up to five per batch.
	 */
	private List<GridPoint2> propList;
	/**
	 * Each selection list holds points whose items were marked chosen by add2SameList; dealItem
	 * processes them and clears them.
	 */
	private List<GridPoint2> jellyList;
	private List<GridPoint2> bigjellyList;
	private List<GridPoint2> stoneList;
	private List<GridPoint2> bigIceList;
	private List<GridPoint2> itemSameList;
	private List<GridPoint2> unknownList;
	/**
	 * Breadth-first queue for the flood fills in queryItem and queryAuto, fed by addSameItem(Item,
	 * int, int).
	 */
	private List<GridPoint2> pointQueue;
	/**
	 * Shared by three jobs: move candidates (searchPoint), the reshuffle cycle (changePosition,
	 * resetItem), and bullet targets (autoOperate, productBullet). Callers empty it between uses.
	 */
	private List<GridPoint2> searchQueue;
	/**
	 * Separate flood-fill queues used by queryBigIce and queryBigjelly through addSameItem(List,
	 * Item, int, int).
	 */
	private List<GridPoint2> iceQueue=new LinkedList<GridPoint2>();
	private List<GridPoint2> BigjellyQueue=new LinkedList<GridPoint2>();
	/**
	 * Sounds collected during one query, filtered by addSound and played in order by playSound.
	 */
	private List<SoundType> soundList;
	/**
	 * A normal cell known to start a group of two or more; the idle hint highlights its group.
	 */
	private GridPoint2 resultPoint;
	private GameScreen screen;

	private Guide.GuideType guideType;

	/**
	 * Translates pointer-0 touches into board actions. touchDown handles plain play, and
	 * touchDragged and touchUp handle prop-button previews and their use.
	 */
	class Listener extends InputListener {
		@Override
		public boolean touchDown(InputEvent event, float x, float y,
				int pointer, int button) {
			if (pointer == 0) {
				// Converts local coordinates to a cell after shifting x by 18. Only the upper side
				// is clamped, to index 7.
				int col = (int) ((x - 18) / screen.GRID_WIDTH);
				int row = (int) (y / screen.GRID_HEIGHT);
				if (col > 7) {
					col = 7;
				}
				if (row > 7) {
					row = 7;
				}
				// Second tap while a group is highlighted: a tap inside the group confirms it, and
				// a tap elsewhere selects anew.
				if (isExistChoosen) {
					boolean isRemoveSame = false;
					int length = itemSameList.size();
					for (int i = 0; i < length; i++) {
						GridPoint2 point2 = itemSameList.get(i);
						if (point2.x == col && point2.y == row) {
							isRemoveSame = true;
							break;
						}
					}
					if (isRemoveSame) {
						// Each tap starts with an empty sound queue, so only this action's sounds
						// play.
						soundList.clear();
						addSound(SoundType.normalCrush);
						// Confirming a group always costs one step, shown by a StepEffect of the
						// old count.
						screen.backStage.addActor(new StepEffect(screen,
								screen.topWidget.getStepNum(), 0.5f));
						screen.topWidget.setStepNum(screen.topWidget
								.getStepNum() - 1);
						// Counted before dealItem, because dealItem empties the lists.
						int removeNum = itemSameList.size() + jellyList.size()
								+ bigjellyList.size();
						dealItem();
						playSound();
						// Groups bigger than 5 leave a reward at the tapped cell. Up to level 60,
						// permile is 0 to 4999, always under 5000, so a prop. Level 61 is fixed at
						// 5000, so an unknown item. Above 61 it is 0 to 9999, about a 50/50 split.
						if (removeNum > 5) {
							int permile = 0;
							if (screen.getLevelName() > 60) {
								if (screen.getLevelName() == 61) {
									permile = 5000;
								} else {
									permile = MathUtils.random(9999);
								}
							} else {
								permile = MathUtils.random(4999);

							}
							if (permile < 5000) {
								// dealItem left the removed item in itemArr, so newProp still
								// reads its colour there.
								newProp(col, row);
								guideDeal();
							} else {
								// Covers the removed cell, so refill treats it as filled.
								Item item = new UnKnowItem(screen, col, row,
										ItemKind.unknown);
								itemArr[col][row] = item;
								addActor(item);
								guideDeal();
							}
						} else {
							guideDeal();
						}
						isVerticalFall = true;
						isExistChoosen = false;
					} else {
						// A tap outside the highlight discards it and queries the new cell. A bomb
						// there detonates at once, because queryItem already filled its blast
						// lists.
						clearAllChoosen();
						soundList.clear();
						queryItem(col, row, false);
						playSound();
						switch (itemArr[col][row].getKind()) {
						case hBomb:
						case vBomb:
						case bombNine:
							dealItem();
							screen.effect.setStartPlay(true);
							isVerticalFall = true;
							break;
						default:
							break;
						}
					}
					return true;
				}
				// First tap on an idle board; isCouldTouch excludes every busy phase.
				if (isCouldTouch()) {
					autoRemindTimer = 0;
					// With no prop button active, tapping a colour highlights its group and
					// tapping a bomb detonates it. guideDeal first dismisses any guide waiting for
					// this tap.
					if (screen.propBtn.getChoosenBtn() == ButtonKind.nullBtn) {
						soundList.clear();
						queryItem(col, row, false);
						playSound();
						switch (itemArr[col][row].getKind()) {
						case hBomb:
						case vBomb:
						case bombNine:
							guideDeal();
							dealItem();
							screen.effect.setStartPlay(true);
							isVerticalFall = true;
							break;
						default:
							break;
						}
					} else {
						// With a prop button active, touchDown only forgets the last preview so
						// touchUp queries the release cell fresh.
						lastCol = -1;
						lastRow = -1;
					}
					// Returning true makes scene2d send this pointer's touchDragged and touchUp to
					// the listener.
					return true;
				}
			}
			return false;
		}

		/**
		 * Applies the chosen prop button where the finger is released, if that point is still on
		 * the board.
		 */
		@Override
		public void touchUp(InputEvent event, float x, float y, int pointer,
				int button) {
			if (pointer == 0) {
				if (screen.propBtn.getChoosenBtn() != ButtonKind.nullBtn) {
					Actor actor = event.getListenerActor();
					if (screen.isOnBound(actor, ItemControl.this, x, y)) {
						// Without a drag preview, the release cell is queried now.
						if (lastCol == -1 && lastRow == -1) {
							lastCol = (int) ((x - 18) / screen.GRID_WIDTH);
							lastRow = (int) (y / screen.GRID_HEIGHT);
							if (lastCol > 7) {
								lastCol = 7;
							}
							if (lastRow > 7) {
								lastRow = 7;
							}
							soundList.clear();
							queryItem(lastCol, lastRow, true);
						}
						// Line and bomb buttons act only if the preview selected something. They
						// then use up one stored prop and commit the new count to preferences.
						ButtonKind kind = screen.propBtn.getChoosenBtn();
						if (kind != ButtonKind.sameColorBtn) {
							if (itemSameList.size() > 0 || jellyList.size() > 0
									|| stoneList.size() > 0
									|| unknownList.size() > 0||bigIceList.size()>0
									||bigjellyList.size()>0) {
								playSound();
								dealItem();
								guideDeal();
								isVerticalFall = true;
								screen.effect.setStartPlay(true);
								if (kind == ButtonKind.lineBtn) {
									screen.playSound(SoundType.line);
									// prop2 is spent by the line button and prop1 by the bomb
									// button, each saved under the same name.
									Data.prop2--;
									SPUtil.commit(
											screen.main.getSp(),
											"prop2", Data.prop2);
								} else if (kind == ButtonKind.bombBtn) {
									screen.playSound(SoundType.bomb);
									Data.prop1--;
									SPUtil.commit(
											screen.main.getSp(),
											"prop1", Data.prop1);
								}
								screen.propBtn.setChoosenBtn(ButtonKind.nullBtn);

							}
						} else {
							// Same-colour button: queryProp already selected every matching cell
							// except this one. This cell must be an unchosen normal colour
							// (ordinal below 6). It spins for 0.1 s, and the GameActionRun
							// finishes the move while isActionsRun blocks touches.
							Item item = itemArr[lastCol][lastRow];
							if (!item.isChoosen()
									&& item.getKind().ordinal() < 6) {
								item.setOrigin(31.5f, 31.5f);
								isActionsRun = true;
								guideDeal();
								item.addAction(Actions
										.sequence(Actions.rotateTo(360, 0.1f),
												Actions.run(new GameActionRun(
														screen, item,
														Deal.changeState))));
								// prop3 is spent by the same-colour button.
								Data.prop3--;
								SPUtil.commit(
										screen.main.getSp(),
										"prop3", Data.prop3);
							}
						}
					}
				}
			}
		}

		/**
		 * While a prop button is active, dragging previews its effect on the cell under the
		 * finger. The preview is rebuilt only when the cell changes, and dropped when the finger
		 * leaves the board.
		 */
		@Override
		public void touchDragged(InputEvent event, float x, float y, int pointer) {
			if (pointer == 0) {
				if (screen.propBtn.getChoosenBtn() != ButtonKind.nullBtn) {
					Actor actor = event.getListenerActor();
					if (screen.isOnBound(actor, ItemControl.this, x, y)) {
						int col = (int) ((x - 18) / screen.GRID_WIDTH);
						int row = (int) (y / screen.GRID_HEIGHT);
						if (lastCol != col || lastRow != row) {
							clearAllChoosen();
							screen.effect.clear();
							soundList.clear();
							queryItem(col, row, true);
							lastCol = col;
							lastRow = row;
						}
					} else {
						// Off the board the preview is cleared but lastCol and lastRow are kept,
						// so a release there does nothing.
						clearAllChoosen();
						screen.effect.clear();
						soundList.clear();
					}
				}
			}
		}
	}

	/**
	 * boardData is indexed [column][row] like itemArr. The board sits at y 195 and fades in over 1
	 * s before accepting touches.
	 */
	public ItemControl(GameScreen screen, List<Rectangle> viewList,
			int[][] boardData, int itemNum) {
		super(viewList);
		this.screen = screen;
		this.itemNum = itemNum;
		itemArr = new Item[Data.col][Data.row];
		pointQueue = new LinkedList<GridPoint2>();
		searchQueue = new LinkedList<GridPoint2>();
		itemSameList = new LinkedList<GridPoint2>();
		jellyList = new LinkedList<GridPoint2>();
		stoneList = new LinkedList<GridPoint2>();
		unknownList = new LinkedList<GridPoint2>();
		propList = new LinkedList<GridPoint2>();
		soundList = new ArrayList<SoundType>();
		bigIceList=new LinkedList<GridPoint2>();
		bigjellyList=new LinkedList<GridPoint2>();
		// The listener is attached to the board group, so touch coordinates arrive in board-local
		// space.
		addListener(new Listener());
		setSize(Data.col * screen.GRID_WIDTH, Data.row * screen.GRID_HEIGHT);
		setPosition(0, 195);
		itemKinds = Item.ItemKind.values();
		isExistChoosen = false;
		isSideslip = false;
		isVerticalFall = false;
		// Must be set before initItem, which passes levelName to every JellyItem.
		levelName = screen.getLevelName();

		initItem(boardData);

		guideInit(levelName);


		// After the fade-in, touches and prop buttons are enabled and checkReset guarantees a
		// playable move.
		addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(1f),
				Actions.run(new Runnable() {

					@Override
					public void run() {
						isTouchable = true;
						checkReset();
						screen.propBtn.setTouchable(true);
						// Levels with their own guide skip the gift dialog. Elsewhere random(9999)
						// >= 8000 gives it a 2000 in 10000 chance, 20 %.
						if (levelName == 1 || levelName == 2 || levelName == 3
								|| levelName == 4 || levelName == 6
								|| levelName == 8 || levelName == 11
								|| levelName == 21 || levelName == 36
								|| levelName == 61) {

						} else {
							if (MathUtils.random(9999) >= 8000) {
								Group group = screen.commonDialog
										.getGroup(DialogType.gift);
								Dialog.show(screen, group, group.getWidth(),
										group.getHeight(), ProcessType.NULL);
							}
						}
					}
				})));
	}

	/**
	 * Picks the first guide step for a level; any other level gets guideDone. The step shows only
	 * while its preference flag, default true, is still set, and guideDeal clears the flag once it
	 * is dismissed.
	 */
	private void guideInit(int levelName) {
		switch (levelName) {
		case 1:
			guideType = GuideType.dispel2;
			break;
		case 2:
			guideType = GuideType.bombNine;
			break;
		case 3:
			guideType = GuideType.hBomb;
			break;
		case 4:
			guideType = GuideType.vBomb;
			break;
		case 6:
			guideType = GuideType.superBombHint;
			break;
		case 8:
			guideType = GuideType.lineBombHint;
			break;
		case 11:
			guideType = GuideType.sameColorHint;
			break;
		case 16:
			guideType = GuideType.jellyDispel;
			break;
		case 26:
			guideType=GuideType.guideDone;
			break;
		case 36:
			guideType = GuideType.guideDone; 
			break;
		case 51:
			guideType = GuideType.stoneHint;
			break;
		case 61:
			guideType = GuideType.unknown;
			break;
		case 71:
			guideType = GuideType.guideDone;
			break;
		case 76:
			guideType = GuideType.guideDone;
			break;
		case 91:
			guideType = GuideType.guideDone;
			break;
		case 101:
			guideType = GuideType.guideDone;
			break;
		case 111:
			guideType = GuideType.guideDone;
			break;
		case 120:
			guideType = GuideType.guideDone;
			break;
		default:
			guideType = GuideType.guideDone;
			break;
		}
		// isGuide and isShowGuide stay false for guideDone, so guideShow does nothing.
		if (guideType != null && guideType != GuideType.guideDone) {
			isGuide = SPUtil.getDataFormSp(
					screen.main.getSp(), guideType.name(), true);
			isShowGuide = true;
		}
	}

	/**
	 * Builds one actor per cell from boardData. Each code is split into a type digit and the
	 * digits below it, as the note below explains, then added to the group and stored in itemArr.
	 */
	private void initItem(int[][] boardData) {
		Item item = null;
		for (int i = 0; i < Data.col; i++) {
			for (int j = 0; j < Data.row; j++) {
				// Codes from 300 up keep the cell type in the hundreds digit, smaller ones in the tens digit
				int result = 0;
				if (boardData[i][j]>=300) {
					result = boardData[i][j]/100;
				} else {
					result = boardData[i][j]/10;
				}
				// Examples: 13 gives type 1, normal colour itemKinds[2]. 10 gives a random colour.
				// 25 gives a stone with value 5. 312 gives type 3, tens digit 1, so jelly
				// itemKinds[6] with 2. 65 and 605 both give type 6, big ice.
				switch (result) {
				case 0:
					item = new IronItem(screen, ItemKind.iron);
					break;
				case 1:
					// Units digit: 0 means a random colour, otherwise colour n - 1.
					int n = boardData[i][j] % 10;
					if (n == 0) {
						item = new NormalItem(screen, i, j,
								itemKinds[MathUtils.random(itemNum - 1)]);
					} else {
						item = new NormalItem(screen, i, j, itemKinds[n - 1]);
					}
					break;
				case 2:
					n = boardData[i][j] % 10;
					// Stone value 0 means random from 1 to 6; the same value is read later as
					// StoneItem.color.
					if (n == 0) {
						item = new StoneItem(screen, i, j, ItemKind.stone,
								MathUtils.random(1, 2 + 4));
					} else {
						item = new StoneItem(screen, i, j, ItemKind.stone, n);
					}
					break;
				case 3:
					// For jelly codes, the tens digit picks the jelly colour (1 to 6 gives kinds 6
					// to 11, 0 a random one of the itemNum colours). 7 and 8 give a big jelly with
					// variant 1 or 2. The units digit is passed on, or replaced by random 1 or 2
					// when it is 0.
					n = boardData[i][j] / 10 % 10;
					if (n == 0) { 
						n = boardData[i][j] % 10;
						if (n == 0) {
							item = new JellyItem(screen, i, j,
									itemKinds[MathUtils
											.random(6, itemNum - 1 + 6)], MathUtils.random(1, 2), levelName);
						} else {
							item = new JellyItem(screen, i, j,
									itemKinds[MathUtils
											.random(6, itemNum - 1 + 6)], n, levelName);	
						}
					} else if (n == 1) { 
						n = boardData[i][j] % 10;
						if (n == 0) {
							item = new JellyItem(screen, i, j,
									itemKinds[6], MathUtils.random(1, 2), levelName);
						} else {
							item = new JellyItem(screen, i, j,
									itemKinds[6], n, levelName);
						}
					} else if (n == 2) { 
						n = boardData[i][j] % 10;
						if (n == 0) {
							item = new JellyItem(screen, i, j,
									itemKinds[7], MathUtils.random(1, 2), levelName);
						} else {
							item = new JellyItem(screen, i, j,
									itemKinds[7], n, levelName);
						}
					} else if (n == 3) { 
						n = boardData[i][j] % 10;
						if (n == 0) {
							item = new JellyItem(screen, i, j, 
									itemKinds[8], MathUtils.random(1, 2),levelName);
						} else {
							item = new JellyItem(screen, i, j,
									itemKinds[8], n, levelName);
						}
					} else if (n == 4) { 
						n = boardData[i][j] % 10;
						if (n == 0) {
							item = new JellyItem(screen, i, j,
									itemKinds[9], MathUtils.random(1, 2), levelName);
						} else {
							item = new JellyItem(screen, i, j,
									itemKinds[9], n, levelName);
						}
					} else if (n == 5) {
						n = boardData[i][j] % 10;
						if (n == 0) {
							item = new JellyItem(screen, i, j,
									itemKinds[10], MathUtils.random(1, 2), levelName); 
						} else {
							item = new JellyItem(screen, i, j,
									itemKinds[10], n, levelName);
						}
					} else if (n == 6) { 
						n = boardData[i][j] % 10;
						if (n == 0) {
							item = new JellyItem(screen, i, j,
									itemKinds[11], MathUtils.random(1, 2), levelName); 
						} else {
							item = new JellyItem(screen, i, j,
									itemKinds[11], n, levelName);
						}
					}else if(n==7){
						// Big jelly gets a random normal colour index, later used as Kindindex for
						// matching and for the item it leaves behind.
						n = boardData[i][j] % 10;
						item=new BigJellyItem(screen, i, j, itemKinds[20], MathUtils.random(itemNum-1), n,1);
					}else if(n==8){
						n = boardData[i][j] % 10;
						item=new BigJellyItem(screen, i, j, itemKinds[20], MathUtils.random(itemNum-1), n,2);
					}
					break;
				// Props use kinds 14 to 16: 41 gives itemKinds[14], 43 gives itemKinds[16], and 40
				// a random one of the three.
				case 4:
					n = boardData[i][j] % 10;
					if (n == 0) {
						item = new PropItem(screen, i, j,
								itemKinds[MathUtils.random(14, 16)]);
					} else {
						item = new PropItem(screen, i, j,
								itemKinds[n + 14 - 1]);
					}

					break;
				case 5: 
					item = new UnKnowItem(screen, i, j, ItemKind.unknown);
					break;
				// Types 6, 7 and 8 are all big ice, with the units digit and the type passed to
				// BigIceItem.
				case 6: 
					n = boardData[i][j] % 10;
					item = new BigIceItem(screen, i, j, itemKinds[19],n,6);
					break;
				case 7: 
					n = boardData[i][j] % 10;
					item = new BigIceItem(screen, i, j, itemKinds[19],n,7);
					break;
				case 8: 
					n = boardData[i][j] % 10;
					item = new BigIceItem(screen, i, j, itemKinds[19],n,8);
					break;
				default:
					break;
				}
				// Whatever this iteration built becomes both a child actor and the grid entry.
				addActor(item);
				itemArr[i][j] = item;
			}
		}
	}

	/**
	 * Per-frame state machine. Idle hint and guide first. Then the refill chain fall, side slip
	 * and settle checks. Then reshuffle polling, bonus bullets, and finally automatic prop
	 * detonation.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		if (isCouldTouch()) {
			guideShow(delta);
			// The idle hint is suppressed while a guide step is pending or a prop button is
			// active.
			if (!isGuide) {
				if (screen.propBtn.getChoosenBtn() == ButtonKind.nullBtn) {
					autoRemindTimer += delta;
					// queryAuto with isShow true leaves resultPoint's group highlighted and sets
					// isExistChoosen, so a tap on it confirms like a normal selection.
					if (autoRemindTimer > 5.0) {
						SoundUtil.autoTip(screen.main.getManager());
						queryAuto(resultPoint, true);
						autoRemindTimer = 0;
					}
				} else {
					autoRemindTimer = 0;
				}
			}
		}
		// Fall repeats each frame until nothing moves, then side slip takes over; that order lets
		// diagonal slides fill cells straight falls could not reach.
		if (isVerticalFall) {
			isVerticalFall = itemVerticalFall();
			if (!isVerticalFall) {
				isSideslip = true;
			}
		}
		if (isSideslip) {
			isSideslip = itemSideSlip();
			if (!isSideslip) {
				// The board has settled. This is the only place a level is judged.
				boolean isComplete = screen.target.isComplete(); 
				if (isComplete) {
					isTouchable = false;
					// Gathers every remaining board bomb into propList for the bonus.
					checkNewProp();
					// Out of steps: with no bombs left the star count decides the result;
					// otherwise the bonus banner appears once and the bombs are shuffled for
					// detonation.
					if(screen.topWidget.getStepNum()<=0){
						if (propList.size()==0) {
							isAutoUseProp = false;
							judgeByStar();
						}else{
							if (!isAutoUseProp) {
								screen.playSound(SoundType.bonusTime);
								screen.hint.showBonusTime(HintKind.bonusTime,true);
							}
							Collections.shuffle(propList);
						}
					}else{
						// Steps remain after completion: the first pass shows the banner. Later
						// passes, already in auto mode, choose between bullets and props in
						// remainingStepDeal.
						if (!isAutoUseProp) {
							screen.playSound(SoundType.bonusTime);
							screen.hint.showBonusTime(HintKind.bonusTime,false);
						}else{
							remainingStepDeal();
						}
					}
				} else {
					// Target not met: no steps means the add-step dialog, otherwise the board must
					// still offer a move.
					if (screen.topWidget.getStepNum() <= 0) {
						screen.failedType = FailedType.prop;
						Group group = screen.dialog.getDialog(DialogType.addStep);
						Dialog.show(screen, group, group.getWidth(),
								group.getHeight(), ProcessType.addStep);
					} else {
						// May start a reshuffle when no group of two exists.
						checkReset();
					}
				}
			}
		}
		// Polls the reshuffle animation; afterwards the candidate queue is emptied for the next
		// search, which can trigger another shuffle.
		if (isResetItem) {
			isResetItem = resetItem();
			if (!isResetItem) {
				searchQueue.clear();
				checkReset();
			}
		}
		// Bullet phase. Example: 7 steps and 30 targets gives 7 bullets over about 2.1 s, then
		// once steps reach 0, auto prop mode starts after more than 1 s.
		if (isAutoReduceStep) {
			int stepNum;
			stepNum = screen.topWidget.getStepNum();
			autoOperateTimer += delta; 
			// Also ends after 20 bullets; an exhausted target queue forces the count to 20 at
			// once.
			if (stepNum <= 0 || autoReduceNum >= 20) {
				if (autoOperateTimer > 1.0) { 
					autoOperateTimer = 0;
					searchQueue.clear();
					isAutoReduceStep = false;
					autoReduceNum = 0;
					isAutoUseProp = true;
				}
			} else {
				if (autoOperateTimer > 0.3) { 
					autoOperateTimer = 0f;
					screen.backStage.addActor(new StepEffect(screen, stepNum, 0.3f));
					screen.topWidget.setStepNum(--stepNum);
					productBullet();
					// Setting 20 here ends the phase on the next frame without firing at an empty
					// queue.
					if (searchQueue.size() == 0) {
						autoReduceNum = 20;
					} else {
						autoReduceNum++;
					}
				}
			}
		}
		// Props detonate only on a still board, so each batch sees the settled grid.
		if (isAutoUseProp) {
			if (!isVerticalFall && !isSideslip) {
				propDeal();
			}
		}
	}

	/**
	 * With no bombs left, remaining steps are turned into bullets; otherwise the bombs are
	 * shuffled and detonated first.
	 */
	public void remainingStepDeal(){
		if (propList.size()==0) {
			autoOperate(); 
		}else{
			Collections.shuffle(propList);
			isAutoUseProp=true;
		}
	}

	/**
	 * Final verdict once steps and bonus bombs are gone: any star passes, zero stars fails with
	 * FailedType.star.
	 */
	private void judgeByStar(){   
		LogUtil.e(ItemControl.class.getSimpleName(), 
				new StringBuilder(String.valueOf(screen.getStarNum())).toString(), 
				true);
		if(screen.getStarNum()>0){
			screen.hint.show(HintKind.pass);
			isTouchable=false;
		}else{
			screen.failedType=FailedType.star;
			SoundUtil.stopMusic();
			screen.playSound(SoundType.failed);
			Group group=screen.dialog.getDialog(DialogType.failed);
			Dialog.show(screen, group, group.getWidth(), group.getHeight(), ProcessType.failed);
		}
	}

	/**
	 * Advances the guide chain until one step is shown or the chain ends. Each step's rectangles
	 * tile the 540 by 960 screen except one window; for target that leaves x 170 to 371, y 740 to
	 * 845 uncovered.
	 */
	private void guideShow(float delta) {
		if (isShowGuide) {
			// Steps already seen set no flag and move straight to their successor within this
			// loop, so several can be skipped in one frame.
			while (guideType != GuideType.guideDone && isShowGuide) {
				switch (guideType) {
				case dispel2:
					guideDealAndTransform(
							guideType,
							GuideType.dispel3,
							new Rectangle[] { new Rectangle(0, 0, 540, 258),
									new Rectangle(0, 258, 28 * 3, 63),
									new Rectangle(0, 320, 540, 640),
									new Rectangle(208, 258, 166 * 2, 63) });
					break;
				case dispel3:
					guideDealAndTransform(
							guideType,
							GuideType.dispelRule,
							new Rectangle[] {
									new Rectangle(0, 0, 540, 258),
									new Rectangle(0, 258, 197 * 2, 63),
									new Rectangle(0, 321, 112 * 3, 63),
									new Rectangle(0, 384, 540, 576),
									new Rectangle(460, 258, 40 * 2, 63 * 2) });
					break;
				case dispelRule:
					guideDealAndTransform(guideType, GuideType.target,
							new Rectangle[] { new Rectangle(0, 0, 540, 960) });
					break;
				case target:
					guideDealAndToDone(guideType, new Rectangle[] {
							new Rectangle(0, 0, 170, 960),
							new Rectangle(371, 0, 169, 960),
							new Rectangle(170, 0, 201, 740),
							new Rectangle(170, 845, 201, 115) });
					break;
				case allPropRule:
				case superBombRule:
				case lineBombRule:
				case sameColorRule:
				case hBombRule:
					guideDealAndToDone(guideType, new Rectangle[] { new Rectangle(
							0, 0, 540, 960), });

					break;
				case hBomb:
					guideDealAndTransform(
							guideType,
							GuideType.hBombDeal,
							new Rectangle[] { new Rectangle(0, 0, 540, 511),
									new Rectangle(0, 511, 146, 63),
									new Rectangle(0, 572, 41 * 2, 63),
									new Rectangle(0, 635, 540, 325),
									new Rectangle(272, 511, 134 * 2, 63),
									new Rectangle(334, 570, 103 * 2, 63) });
					break;
				case hBombDeal:
					// Shows a window around the first unremoved hBomb found column by column. With
					// none on the board, the step falls through to its rule page.
					if (isGuide) {
						for (int i = 0; i < Data.col && isShowGuide; i++) {
							for (int j = 0; j < Data.row; j++) {
								Item item = itemArr[i][j];
								if (!item.isRemove()
										&& item.getKind() == ItemKind.hBomb) {
									// The window is one 63-wide cell. Left and right strips sum to
									// 540 (x plus 477 - x plus 63). Vertical positions add the
									// board's own y to convert to screen space.
									screen.guide
											.show(guideType,
													new Rectangle[] {
															new Rectangle(0, 0,
																	item.getX(),
																	960),
															new Rectangle(
																	item.getX()
																			+ 63,
																	0,
																	477 - item
																			.getX(),
																	960),
															new Rectangle(
																	item.getX(),
																	0,
																	63,
																	item.getY()
																			+ getY()),
															new Rectangle(
																	item.getX(),
																	item.getY()
																			+ getY()
																			+ 63,
																	63,
																	960
																			- (item
																					.getY()
																					+ getY() + 63)) });
									isShowGuide = false;
									break;
								}
							}
						}
						// Still true here only when no hBomb was found.
						if (isShowGuide) {
							guideType = GuideType.hBombRule;
							isGuide = SPUtil.getDataFormSp(screen
									.main.getSp(), guideType.name(), true);
						}
					} else {
						guideType = GuideType.hBombRule;
						isGuide = SPUtil.getDataFormSp(screen
								.main.getSp(), guideType.name(), true);
					}
					break;
				case vBomb:
					guideDealAndTransform(
							guideType,
							GuideType.vBombDeal,
							new Rectangle[] { new Rectangle(0, 0, 540, 511),
									new Rectangle(0, 511, 146, 63),
									new Rectangle(0, 574, 41 * 2, 63),
									new Rectangle(0, 637, 540, 323),
									new Rectangle(272, 511, 134 * 2, 63),
									new Rectangle(334, 574, 103 * 2, 63) });
					break;
				case vBombDeal:
					if (isGuide) {
						for (int i = 0; i < Data.col && isShowGuide; i++) {
							for (int j = 0; j < Data.row; j++) {
								Item item = itemArr[i][j];
								if (!item.isRemove()
										&& item.getKind() == ItemKind.vBomb) {
									screen.guide
											.show(guideType,
													new Rectangle[] {
															new Rectangle(0, 0,
																	item.getX(),
																	960),
															new Rectangle(
																	item.getX()
																			+ 63,
																	0,
																	477 - item
																			.getX(),
																	960),
															new Rectangle(
																	item.getX(),
																	0,
																	63,
																	item.getY()
																			+ getY()),
															new Rectangle(
																	item.getX(),
																	item.getY()
																			+ getY()
																			+ 63,
																	63,
																	960
																			- (item
																					.getY()
																					+ getY() + 63)) });
									isShowGuide = false;
									break;
								}
							}
						}
						if (isShowGuide) {
							guideType = GuideType.vBombRule;
							isGuide = SPUtil.getDataFormSp(screen
									.main.getSp(), guideType.name(), true);
						}
					} else {
						guideType = GuideType.vBombRule;
						isGuide = SPUtil.getDataFormSp(screen
								.main.getSp(), guideType.name(), true);
					}
					break;
				case vBombRule:
					guideDealAndTransform(guideType, GuideType.allPropRule,
							new Rectangle[] { new Rectangle(0, 0, 540, 960) });

					break;
				case bombNine:
					guideDealAndTransform(
							guideType,
							GuideType.bombNineDeal,
							new Rectangle[] { new Rectangle(0, 0, 540, 511),
									new Rectangle(0, 511, 146, 63),
									new Rectangle(0, 574, 41 * 2, 63),
									new Rectangle(0, 637, 540, 323),
									new Rectangle(272, 511, 134 * 2, 63),
									new Rectangle(334, 574, 103 * 2, 63) });
					break;
				case bombNineDeal:
					if (isGuide) {
						for (int i = 0; i < Data.col && isShowGuide; i++) {
							for (int j = 0; j < Data.row; j++) {
								Item item = itemArr[i][j];
								if (!item.isRemove()
										&& item.getKind() == ItemKind.bombNine) {
									// Same window as the other bomb steps, shifted by 7 pixels
									// (8.5 - 1.5) on each side.
									screen.guide
											.show(guideType,
													new Rectangle[] {
															new Rectangle(0, 0,
																	item.getX()
																			-(8.5f-1.5f),
																	960),
															new Rectangle(
																	item.getX()
																			+ 63-(8.5f-1.5f),
																	0,
																	477 - item
																			.getX()
																			+(8.5f-1.5f),
																	960),
															new Rectangle(
																	item.getX()-(8.5f-1.5f),
																	0,
																	63,
																	item.getY()
																			+ getY()-5),
															new Rectangle(
																	item.getX()-(8.5f-1.5f),
																	item.getY()
																			+ getY()
																			+ 63-(8.5f-1.5f),
																	63,
																	960
																			- (item
																					.getY()
																					+getY() 
																					+ 63-5)) }
											);
									isShowGuide = false;
									break;
								}
							}
						}
						if (isShowGuide) {
							guideType = GuideType.bombNineRule;
							isGuide = SPUtil.getDataFormSp(screen
									.main.getSp(), guideType.name(), true);
						}
					} else {
						guideType = GuideType.bombNineRule;
						isGuide = SPUtil.getDataFormSp(screen
								.main.getSp(), guideType.name(), true);
					}
					break;
				case bombNineRule:
					guideDealAndTransform(guideType, GuideType.step,
							new Rectangle[] { new Rectangle(0, 0, 540, 960) });

					break;
				case step:
					guideDealAndToDone(guideType, new Rectangle[] {
							new Rectangle(0, 0, 540, 366 * 2),
							new Rectangle(0, 732, 37, 99),
							new Rectangle(0, 831, 540, 129),
							new Rectangle(144, 732, 396, 99) });
					break;
				case superBombHint:
					guideDealAndTransform(guideType, GuideType.superBombClick,
							new Rectangle[] { new Rectangle(0, 0, 155, 960),
									new Rectangle(275, 0, 265, 960),
									new Rectangle(155, 0, 120, 10),
									new Rectangle(155, 130, 120, 830) });

					break;
				case superBombClick:
					// Click steps last while the prop button stays selected; deselecting skips to
					// the rule page.
					if (isGuide) {
						if (screen.propBtn.getChoosenBtn() == ButtonKind.nullBtn) {
							guideType = GuideType.superBombRule;
							isGuide = SPUtil.getDataFormSp(screen
									.main.getSp(), guideType.name(), true);
							break;
						}
						screen.guide
								.show(guideType,
										new Rectangle[] {
												new Rectangle(0, 0, 208, 960),
												new Rectangle(271, 0, 269, 960),
												new Rectangle(208, 0, 63,
														64 * 6 + 1),
												new Rectangle(208, 448, 63,
														512) });
						isShowGuide = false;
					} else {
						guideType = GuideType.superBombRule;
						isGuide = SPUtil.getDataFormSp(screen
								.main.getSp(), guideType.name(), true);
					}
					break;
				case lineBombHint:
					guideDealAndTransform(guideType, GuideType.lineBombClick,
							new Rectangle[] { new Rectangle(0, 0, 277, 960),
									new Rectangle(395, 0, 145, 960),
									new Rectangle(277, 0, 118, 14),
									new Rectangle(277, 128, 118, 832) });

					break;
				case lineBombClick:
					if (isGuide) {
						if (screen.propBtn.getChoosenBtn() == ButtonKind.nullBtn) {
							guideType = GuideType.lineBombRule;
							isGuide = SPUtil.getDataFormSp(screen
									.main.getSp(), guideType.name(), true);
							break;
						}
						screen.guide
								.show(guideType,
										new Rectangle[] {
												new Rectangle(0, 0, 208, 960),
												new Rectangle(269, 0, 271, 960),
												new Rectangle(208, 0, 61,
														64 * 6 - 3),
												new Rectangle(208, 446, 61,
														512 + 2) });
						isShowGuide = false;
					} else {
						guideType = GuideType.lineBombRule;
						isGuide = SPUtil.getDataFormSp(screen
								.main.getSp(), guideType.name(), true);
					}
					break;
				case sameColorHint:
					guideDealAndTransform(guideType, GuideType.sameColorClick,
							new Rectangle[] { new Rectangle(0, 0, 402, 960),
									new Rectangle(511, 0, 29, 960),
									new Rectangle(402, 0, 109, 14),
									new Rectangle(402, 133, 109, 827) });

					break;
				case sameColorClick:
					if (isGuide) {
						if (screen.propBtn.getChoosenBtn() == ButtonKind.nullBtn) {
							guideType = GuideType.sameColorRule;
							isGuide = SPUtil.getDataFormSp(screen
									.main.getSp(), guideType.name(), true);
							break;
						}
						screen.guide
								.show(guideType,
										new Rectangle[] {
												new Rectangle(0, 0, 208, 960),
												new Rectangle(269, 0, 271, 960),
												new Rectangle(208, 0, 61,
														64 * 6 - 3),
												new Rectangle(208, 446, 61,
														512 + 2) });
						isShowGuide = false;
					} else {
						guideType = GuideType.sameColorRule;
						isGuide = SPUtil.getDataFormSp(screen
								.main.getSp(), guideType.name(), true);
					}
					break;
				case jellyDispel:
					guideDealAndTransform(guideType, GuideType.jellyRule,
							new Rectangle[] { new Rectangle(0, 0, 540, 447),
									new Rectangle(0, 447, 208, 187),
									new Rectangle(0, 634, 540, 326),
									new Rectangle(270, 447, 270, 187) });

					break;
				case stoneHint:
					guideDealAndTransform(guideType, GuideType.stoneDispel,
							new Rectangle[] { new Rectangle(0, 0, 142, 960),
									new Rectangle(272, 0, 268, 960),
									new Rectangle(142, 0, 130, 450),
									new Rectangle(142, 573, 130, 387) });

					break;
				case stoneDispel:
					guideDealAndTransform(guideType, GuideType.stoneRule,
							new Rectangle[] { new Rectangle(0, 0, 80, 960),
									new Rectangle(143, 0, 397, 960),
									new Rectangle(80, 0, 63, 64 * 6 + 4),
									new Rectangle(80, 508, 63, 452) });

					break;
				case jellyRule:
					guideDealAndToDone(guideType, new Rectangle[] { new Rectangle(0, 0, 540, 960)});
					break;
				case unknown:
					guideDealAndTransform(guideType, GuideType.unknownDeal,
							new Rectangle[] { new Rectangle(0, 0, 145, 960),
									new Rectangle(209, 0, 331, 960),
									new Rectangle(145, 0, 64, 64 * 5),
									new Rectangle(145, 698, 64, 262) });

					break;
				case unknownDeal:
					guideDealAndTransform(guideType, GuideType.unknownRule,
							new Rectangle[] { new Rectangle(0, 0, 82, 960),
									new Rectangle(145, 0, 395, 960),
									new Rectangle(82, 0, 63, 258),
									new Rectangle(82, 446, 63, 514) });
					break;
				case unknownRule:
					guideDealAndToDone(guideType, new Rectangle[] { new Rectangle(0, 0, 540, 960)});
					break;
				case stoneRule:
					guideDealAndToDone(guideType, new Rectangle[] { new Rectangle(0, 0, 540, 960)});
					break;
				default:
					break;
				}
			}
		}
		// Rule and hint pages end when the guide reports a touch. guideDeal then dismisses them,
		// and its callback re-arms isShowGuide to continue the chain.
		if ((guideType == GuideType.dispelRule ||
				guideType == GuideType.target ||
				guideType == GuideType.step||
				guideType == GuideType.allPropRule ||
				guideType == GuideType.hBombRule ||
				guideType == GuideType.vBombRule ||
				guideType == GuideType.bombNineRule ||
				guideType == GuideType.sameColorRule ||
				guideType == GuideType.superBombRule ||
				guideType == GuideType.lineBombRule ||
				guideType == GuideType.stoneHint||
				guideType == GuideType.stoneRule||
				guideType == GuideType.jellyRule||
				guideType == GuideType.unknownRule)
				&& screen.guide.isTouch()) {
			screen.guide.setTouch(false);
			guideDeal();
		}
	}

	/**
	 * Final step of a chain. If unseen it is shown; otherwise the chain ends and the idle hint
	 * timer restarts. Either way evaluation stops until the next dismissal re-arms it.
	 */
	private void guideDealAndToDone(GuideType currType, Rectangle[] rectangles) {
		if (isGuide) {
			screen.guide.show(currType, rectangles);
		} else {
			guideType = GuideType.guideDone;
			autoRemindTimer = 0;
		}
		isShowGuide = false;
	}

	/**
	 * Middle step: shows it and stops, or, if already seen, moves on to nextType and loads that
	 * step's flag so the guideShow loop continues.
	 */
	private void guideDealAndTransform(GuideType currType,
			GuideType nextType, Rectangle[] rectangles) {
		if (isGuide) {
			screen.guide.show(currType, rectangles);
			isShowGuide = false;
		} else {
			guideType = nextType;
			isGuide = SPUtil.getDataFormSp(screen.main.getSp(),
					guideType.name(), true);
		}
	}

	/**
	 * Takes up to five cells from the front of propList and queries the bombs not already chosen
	 * by an earlier blast in the batch, so one batch can chain several explosions. The outer loop
	 * repeats only while no query has run, skipping stale entries.
	 */
	private void propDeal() {
		int queryTimes = 0;
		while (queryTimes == 0 && propList.size() > 0) {
			int count = 0;
			while (count < 5 && propList.size() > 0) {
				GridPoint2 point2 = propList.get(0);
				if (!itemArr[point2.x][point2.y].isChoosen()) {
					soundList.clear();
					queryItem(point2.x, point2.y, false);
					queryTimes++;
				}
				count++;
				propList.remove(0);
			}
		}
		// Everything queued in the batch is removed together, followed by one fall.
		if (queryTimes > 0) { 
			playSound();
			dealItem();
			screen.effect.setStartPlay(true);
			isVerticalFall = true;
		}
	}

	/**
	 * Fires one bullet from near the step counter at the next shuffled target. The GameActionRun
	 * at the end of the flight receives the target point.
	 */
	private void productBullet() {
		GridPoint2 point2 = searchQueue.get(0);
		searchQueue.remove(0);
		Item item = itemArr[point2.x][point2.y];
		// The bullet starts at (90, 777), 140 by 17, and grows from scale 0 while flying for 0.3 s
		// to the target centre in screen coordinates.
		Image image = new Image(screen.main.getManager().get(
				"gameRes/stepBullet.png", TextureEx.class));
		image.setBounds(90, 777, 140, 17);
		image.setOrigin(0, 0);
		// Rotation comes from atan2 of the offset between the launch point and the target centre,
		// scaled by screen.factor.
		image.setRotation(90
				- (float) (Math.atan2(item.getX() + 31.5f - 90, 784.5f
						- item.getY() - 31.5f) * screen.factor));
		image.setScale(0f);
		image.addAction(Actions.sequence(Actions.parallel(
				Actions.scaleTo(1, 1, 0.1f), Actions.moveTo(item.getX() + 31.5f,
						item.getY() + getY() + 31.5f-13, 0.3f)),
				Actions.run(new GameActionRun(screen, image, point2,
						Deal.autoBullet))));
		screen.mainStage.addActor(image);
		screen.playSound(SoundType.useStep);
	}

	/**
	 * Starts the bullet phase with every live normal-coloured cell as a target, in shuffled order.
	 */
	private void autoOperate() {
		searchQueue.clear();
		for (int i = 0; i < Data.col; i++) {
			for (int j = 0; j < Data.row; j++) {
				Item item = itemArr[i][j];
				if (!item.isRemove()) {
					ItemKind kind = item.getKind();
					if (kind == ItemKind.item0 || kind == ItemKind.item1
							|| kind == ItemKind.item2 || kind == ItemKind.item3
							|| kind == ItemKind.item4 || kind == ItemKind.item5) {
						searchQueue.add(new GridPoint2(i, j));
					}
				}
			}
		}
		// Shuffling makes the cells turned into props random.
		Collections.shuffle(searchQueue);
		isAutoReduceStep = true;
		isAutoUseProp = false;
		autoOperateTimer = 0;
	}

	/**
	 * Rebuilds propList from scratch with every live bombNine, hBomb and vBomb.
	 */
	private void checkNewProp() {
		propList.clear();
		for (int i = 0; i < Data.col; i++) {
			for (int j = 0; j < Data.row; j++) {
				Item item = itemArr[i][j];
				if (!item.isRemove()) {
					ItemKind kind = item.getKind();
					if (kind == ItemKind.bombNine || kind == ItemKind.hBomb
							|| kind == ItemKind.vBomb) {
						propList.add(new GridPoint2(i, j));
					}
				}
			}
		}
	}

	/**
	 * Moves the items at the searchQueue points one place along the list in a cycle. With a, b, c
	 * at p0, p1, p2, a goes to p1, b to p2 and c to p0. The last swap sends its item to p0's
	 * coordinates, saved at i == 1.
	 */
	private void changePosition(List<GridPoint2> list) {
		float oldx = 0;
		float oldy = 0;
		int length = searchQueue.size();
		for (int i = 1; i < length; i++) {
			GridPoint2 point1 = searchQueue.get(0);
			GridPoint2 point2 = searchQueue.get(i);
			Item tmpItem;
			// Every step swaps through position 0, so position 0 always holds the item that will
			// move next.
			if (i != length - 1) {
				tmpItem = itemArr[point1.x][point1.y];
				if (i == 1) {
					oldx = tmpItem.getX();
					oldy = tmpItem.getY();
				}
				tmpItem.setChangePosition(true, itemArr[point2.x][point2.y]
						.getX(), itemArr[point2.x][point2.y].getY());
				itemArr[point1.x][point1.y] = itemArr[point2.x][point2.y];
				itemArr[point2.x][point2.y] = tmpItem;
			} else {
				tmpItem = itemArr[point1.x][point1.y];
				tmpItem.setChangePosition(true, itemArr[point2.x][point2.y]
						.getX(), itemArr[point2.x][point2.y].getY());
				itemArr[point2.x][point2.y].setChangePosition(true, oldx, oldy);
				itemArr[point1.x][point1.y] = itemArr[point2.x][point2.y];
				itemArr[point2.x][point2.y] = tmpItem;
			}
		}
		SoundUtil.resetItem(screen.main.getManager());
	}

	/**
	 * Reports true while any queued item other than the first is still animating its reshuffle
	 * move.
	 */
	private boolean resetItem() {
		boolean result = false;
		GridPoint2 point1;
		int length = searchQueue.size();
		for (int i = 1; i < length; i++) {
			point1 = searchQueue.get(i);
			if (itemArr[point1.x][point1.y].isChangePosition()) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Fills searchQueue with every live normal colour, bomb and unknown, then tests the normal
	 * cells in random order. On success the queue is cleared and the cell returned. Otherwise null
	 * is returned and the queue is left full for changePosition. It relies on the queue being
	 * empty on entry.
	 */
	private GridPoint2 searchPoint() {
		for (int i = 0; i < Data.col; i++) {
			for (int j = 0; j < Data.row; j++) {
				Item item = itemArr[i][j];
				if (!item.isRemove()) {
					ItemKind kind = item.getKind();
					if (kind == ItemKind.item0 || kind == ItemKind.item1
							|| kind == ItemKind.item2 || kind == ItemKind.item3
							|| kind == ItemKind.item4 || kind == ItemKind.item5
							|| kind == ItemKind.bombNine
							|| kind == ItemKind.hBomb
							|| kind == ItemKind.vBomb
							|| kind == ItemKind.unknown) {
						searchQueue.add(new GridPoint2(i, j));
					}
				}
			}
		}
		// Random order keeps both the hint and the shuffle cycle from always favouring the same
		// corner.
		Collections.shuffle(searchQueue);
		GridPoint2 result = null;
		GridPoint2 point;
		ItemKind kind;
		int length = searchQueue.size();
		out: for (int i = 0; i < length; i++) {
			point = searchQueue.get(i);
			kind = itemArr[point.x][point.y].getKind();
			if (kind == ItemKind.item0 || kind == ItemKind.item1
					|| kind == ItemKind.item2 || kind == ItemKind.item3
					|| kind == ItemKind.item4 || kind == ItemKind.item5) {
				// queryAuto with isShow false clears the trial selection again, so the check
				// leaves no chosen marks.
				if (queryAuto(point, false)) {
					result = point;
					searchQueue.clear();
					break out;
				}
			}
		}
		return result;
	}

	/**
	 * Removes every listed item and awards points. The item stays in itemArr flagged removed,
	 * which is what the fall logic looks for.
	 */
	private void dealItemSame(List<GridPoint2> sameList) {
		int num = 0;
		int dealNormalNum = 0;
		int length = sameList.size();
		int itemIndex;
		for (int i = 0; i < length; i++) {
			GridPoint2 point = sameList.get(i);
			Item item = itemArr[point.x][point.y];
			item.remove();
			item.setRemove(true);
			itemIndex = item.getKind().ordinal();
			if (itemIndex < 6) {
				dealNormalNum++;
				// Points rise by position in the list: for 10 pieces, i 0 to 3 give 100 each, 4 to
				// 7 give 200 and 8 to 9 give 300, 1800 in all. The 1000 cap is first hit at i =
				// 36.
				num = (i / 4 + 1) * 100;
				if (num > 1000) {
					num = 1000;
				}
				screen.itemPieceParticle.addParticleEffect(item.getKind(),
						item.getX() + 31.5f, item.getY() + 31.5f + getY());
			} else if (itemIndex == 14) {
				// Prop kinds 14, 15 and 16 score 500, 500 and 900, and are mapped to indexes 8, 6
				// and 7 for their colour and target. Any other kind keeps num from the previous
				// item.
				num = 500;
				itemIndex = 8;
			} else if (itemIndex == 15) {
				num = 500;
				itemIndex = 6;
			} else if (itemIndex == 16) {
				num = 900;
				itemIndex = 7;
			}
			screen.mainStage.addActor(new ItemScore(screen, num,
					screen.colors[itemIndex], item.getX(), item.getY() + getY()
							+ 30));
			screen.topWidget.setTotalScore(screen.topWidget.getTotalScore()
					+ num);
			screen.whitePoint.addPoint(item.getX(), item.getY() + getY());
			// Only indexes the level counts as a target have a screen position; for those a token
			// flies there and the target is reduced.
			Vector2 targetOnScreen = screen.target.getTargetVector2(itemIndex);
			if (targetOnScreen != null) {
				screen.mainStage.addActor(new MoveToTarget(screen, itemIndex,
						item.getX(), item.getY() + getY(), targetOnScreen));
				screen.target.reduce(itemIndex, true);
			}
			screen.topWidget.updateScoreBar();
		}
		// Praise is based only on normal pieces and only for player moves: 5 to 7 gives praise1, 8
		// to 10 praise2, 11 or 12 praise3, 13 or more praise4.
		if (!isAutoUseProp
				&& (screen.propBtn.getChoosenBtn() == ButtonKind.nullBtn)) {
			if (dealNormalNum > 4 && dealNormalNum < 8) {
				screen.hint.show(HintKind.praise1);
				screen.playSound(SoundType.praise1);
			} else if (dealNormalNum >= 8 && dealNormalNum < 11) {
				screen.hint.show(HintKind.praise2);
				screen.playSound(SoundType.praise2);
			} else if (dealNormalNum >= 11 && dealNormalNum < 13) {
				screen.hint.show(HintKind.praise3);
				screen.playSound(SoundType.praise3);
			} else if (dealNormalNum >= 13) {
				screen.hint.show(HintKind.praise4);
				screen.playSound(SoundType.praise4);
			}
		}
		sameList.clear();
	}

	/**
	 * A hit jelly loses one life. When it reaches 0 it is replaced by a normal item of the same
	 * colour, ordinal mod 6, so jelly 8 becomes colour 2, and it counts towards targets 9 and 10
	 * where present.
	 */
	private void dealJellySame(List<GridPoint2> sameList) {
		int length = sameList.size();
		for (int i = 0; i < length; i++) {
			GridPoint2 point = sameList.get(i);
			JellyItem brick = (JellyItem) itemArr[point.x][point.y];
			brick.reduceLife();
			if (brick.getLifeNum() <= 0) {
				brick.remove();
				NormalItem normalBrick = new NormalItem(screen, point.x,
						point.y, itemKinds[brick.getKind().ordinal() % 6]);
				itemArr[point.x][point.y] = normalBrick;
				addActor(normalBrick);
				int kindIndex;
				Vector2 targetOnScreen;
				for (kindIndex = 9; kindIndex < 11; kindIndex++) {
					targetOnScreen = screen.target
							.getTargetVector2(kindIndex);
					if (targetOnScreen != null) {
						screen.mainStage.addActor(new MoveToTarget(screen,
								kindIndex, normalBrick.getX(), normalBrick
										.getY() + getY(), targetOnScreen));
						screen.target.reduce(kindIndex, true);
					}
				}
			} else {
				// A surviving jelly is unchosen so later queries can pick it again.
				brick.setChoosen(false);
			}
		}
		sameList.clear();
	}

	/**
	 * Stones lose one life per hit. A destroyed stone counts towards a target set by its colour (1
	 * or 2 gives 12, 3 or 4 gives 11, 5 or 6 gives 13), but every stone counts as 14 on level 120.
	 */
	private void dealStoneSame(List<GridPoint2> sameList) {
		int length = sameList.size();
		for (int i = 0; i < length; i++) {
			GridPoint2 point = sameList.get(i);
			StoneItem brick = (StoneItem) itemArr[point.x][point.y];
			brick.reduceLife();
			if (brick.getLifeNum() <= 0) {
				int kindIndex = 0;
				switch (brick.color) {
				case 1:
				case 2:
					kindIndex=12;
					break;
				case 3:
				case 4:
					kindIndex=11;
					break;
				case 5:
				case 6:
					kindIndex=13;
					break;
				default:
					break;
				}
				if (levelName==120) {
					kindIndex=14;
				}
				Vector2 targetOnScreen = screen.target
						.getTargetVector2(kindIndex);
				if (targetOnScreen != null) {
					screen.mainStage.addActor(new MoveToTarget(screen,
							kindIndex, brick.getX(), brick.getY() + getY(),
							targetOnScreen));
					screen.target.reduce(kindIndex, true);
				}
				// Unlike jelly, a destroyed stone stays in the grid flagged removed; isItemCanMove
				// then treats it as a gap to fill.
				brick.remove();
				brick.setRemove(true);
			} else {
				brick.setChoosen(false);
			}
		}
		sameList.clear();
	}

	/**
	 * Each hit unknown item is replaced by a random item, using cumulative thresholds from
	 * getFactor.
	 */
	private void dealUnknownSame(List<GridPoint2> sameList) {
		int length = sameList.size();
		Item item;
		for (int i = 0; i < length; i++) {
			GridPoint2 point = sameList.get(i);
			UnKnowItem brick = (UnKnowItem) itemArr[point.x][point.y];
			brick.remove();
			// Levels 81 to 90: r below 8000 gives a prop, below 9000 a stone with value 1, below
			// 10000 a jelly or a value-2 stone with even odds.
			int result = MathUtils.random(9999);
			item = null;
			if (result < 10000 * getFactor(0)) {
				item = new PropItem(screen, point.x, point.y,
						itemKinds[MathUtils.random(14, 16)]);
			} else if (result < 10000 * getFactor(1)) {
				item = new StoneItem(screen, point.x, point.y, ItemKind.stone,
						1);
			} else if (result < 10000 * getFactor(2)) {
				switch (MathUtils.random(1)) {
				case 1:
					item = new JellyItem(screen, point.x, point.y,
							itemKinds[MathUtils.random(6, itemNum - 1 + 6)], 1,
							levelName);
					break;
				default:
					item = new StoneItem(screen, point.x, point.y,
							ItemKind.stone, 2);
					break;
				}
			} else if (result < 10000 * getFactor(3)) {
				switch (MathUtils.random(1)) {
				case 1:
					item = new StoneItem(screen, point.x, point.y,
							ItemKind.stone, 3);
					break;
				default:
					item = new StoneItem(screen, point.x, point.y,
							ItemKind.stone, 5);
					break;
				}
			}
			// The new item takes the cell directly, so nothing falls into it.
			itemArr[point.x][point.y] = item;
			addActor(item);
		}
		sameList.clear();
	}

	/**
	 * One pass of straight falling, column by column from the bottom. Returns true while any item
	 * was moved or is still moving; items at rest get Flip.
	 */
	private boolean itemVerticalFall() {
		boolean flag = false;
		Item item;
		for (int i = 0; i < Data.col; i++) {
			for (int j = 0; j < Data.row; j++) {
				item = itemArr[i][j];
				if (isItemCanMove(item)) {
					// A removed movable cell starts a gap. Scanning upward, fallStep counts the
					// removed cells, and each live item above drops by fallStep.
					if (item.isRemove()) {
						int fallStep = 1;
						// The bound grows with fallStep, so one new item is created for each gap
						// cell. Example: rows r and r + 1 removed gives fallStep 2, and the loop
						// spawns at Data.row and Data.row + 1, landing in the top two rows.
						outloop: for (int k = j + 1; k < Data.row + fallStep; k++) {
							if (k < Data.row) { 
								item = itemArr[i][k];
								if (isItemCanMove(item)) {
									if (item.isRemove()) {
										fallStep++;
									} else {
										// Swap rather than copy: the removed placeholder moves up
										// and keeps counting as a gap.
										itemArr[i][k] = itemArr[i][k - fallStep];
										item.setFall(0, fallStep);
										item.setMove(true);
										item.setStartFlip(true);
										itemArr[i][k - fallStep] = item;
										flag = true;
									}
								} else {
									// An immovable item (jelly, stone, iron, big ice or big jelly)
									// stops the column; cells below it are left for side slip.
									break outloop;

								}
							} else { 
								// Created above the board at row k and sent down fallStep rows.
								item = new NormalItem(screen, i, k,
										itemKinds[MathUtils.random(itemNum - 1)]);
								item.setFall(0, fallStep);
								item.setMove(true);
								item.setStartFlip(true);
								itemArr[i][k - fallStep] = item;
								addActor(item);
								flag = true;
							}
						}
					} else if (item.isMove()) {
						flag = true;
					} else { 
						// Settled items finish any pending flip animation.
						Flip(item);
					}
				}
			}
		}
		return flag;
	}

	/**
	 * One pass of diagonal sliding, rows from top to bottom, columns left to right. A settled item
	 * slides into an empty cell below-left or below-right when its side neighbour is blocked, or
	 * when its own column is sealed above.
	 */
	private boolean itemSideSlip() {
		boolean flag = false;
		Item item;
		for (int i = Data.row - 1; i >= 0; i--) {
			for (int j = 0; j < Data.col; j++) {
				item = itemArr[j][i];
				if (isItemCanMove(item)) {
					if (item.isRemove()) {
						// A gap in the top row is fed by a new item created one row above it.
						if (i == Data.row - 1) {
							item = new NormalItem(screen, j, i + 1,
									itemKinds[MathUtils.random(itemNum - 1)]);
							item.setMove(true);
							item.setStartFlip(true);
							item.setFall(0, 1);
							itemArr[j][i] = item;
							addActor(item);
							flag = true;
						}
					} else {
						if (item.isMove()) {
							flag = true;
						} else {
							// Row 0 cannot move down, so it only finishes flips.
							if (i != 0) {
								if (itemArr[j][i - 1].isRemove()) {
									itemArr[j][i] = itemArr[j][i - 1];
									itemArr[j][i - 1] = item;
									item.setMove(true);
									item.setStartFlip(true);
									item.setFall(0, 1);
									flag = true;
								} else {
									// Edge columns can only slide inward. Each break leaves the
									// column loop, so at most one diagonal move happens per row in
									// a pass.
									if (j == 0) { 
										if (!isItemCanMove(itemArr[j + 1][i])
												&& itemArr[j + 1][i - 1]
														.isRemove()) {
											itemArr[j][i] = itemArr[j + 1][i - 1];
											itemArr[j + 1][i - 1] = item;
											item.setMove(true);
											item.setStartFlip(true);
											item.setFall(1, 1);
											flag = true;
											break;
										}
										// isItemCanMove(j, i) is true when the nearest non-removed
										// cell above is immovable, so this column will get nothing
										// from above.
										if (i != Data.row - 1
												&& isItemCanMove(j, i)
												&& itemArr[j + 1][i].isRemove()
												&& itemArr[j + 1][i - 1]
														.isRemove()) { 
											itemArr[j][i] = itemArr[j + 1][i - 1];
											itemArr[j + 1][i - 1] = item;
											item.setMove(true);
											item.setStartFlip(true);
											item.setFall(1, 1);
											flag = true;
											break;
										}
										Flip(item);
									} else if (j == Data.col - 1) { 
										if (!isItemCanMove(itemArr[j - 1][i])
												&& itemArr[j - 1][i - 1]
														.isRemove()) {
											itemArr[j][i] = itemArr[j - 1][i - 1];
											itemArr[j - 1][i - 1] = item;
											item.setMove(true);
											item.setStartFlip(true);
											item.setFall(-1, 1);
											flag = true;
											break;
										}
										if (i != Data.row - 1
												&& isItemCanMove(j, i)
												&& itemArr[j - 1][i].isRemove()
												&& itemArr[j - 1][i - 1]
														.isRemove()) {
											itemArr[j][i] = itemArr[j - 1][i - 1];
											itemArr[j - 1][i - 1] = item;
											item.setMove(true);
											item.setStartFlip(true);
											item.setFall(-1, 1);
											flag = true;
											break;
										}
										Flip(item);
									} else { 
										// Both sides blocked and both diagonals empty: random(9)
										// below 5 picks the left one, 50 % each way.
										if (!isItemCanMove(itemArr[j - 1][i])
												&& !isItemCanMove(itemArr[j + 1][i])) {
											if (itemArr[j - 1][i - 1]
													.isRemove()
													&& itemArr[j + 1][i - 1]
															.isRemove()) {
												int index = MathUtils
														.random(9);
												if (index < 5) {
													itemArr[j][i] = itemArr[j - 1][i - 1];
													itemArr[j - 1][i - 1] = item;
													item.setMove(true);
													item.setFall(-1, 1);
													item.setStartFlip(true);
												} else {
													itemArr[j][i] = itemArr[j + 1][i - 1];
													itemArr[j + 1][i - 1] = item;
													item.setMove(true);
													item.setFall(1, 1);
													item.setStartFlip(true);
												}
												flag = true;
												break;
											}
										}
										if (!isItemCanMove(itemArr[j - 1][i])) {
											if (itemArr[j - 1][i - 1]
													.isRemove()) {
												itemArr[j][i] = itemArr[j - 1][i - 1];
												itemArr[j - 1][i - 1] = item;
												item.setMove(true);
												item.setFall(-1, 1);
												item.setStartFlip(true);
												flag = true;
												break;
											}
										}
										if (!isItemCanMove(itemArr[j + 1][i])) {
											if (itemArr[j + 1][i - 1]
													.isRemove()) {
												itemArr[j][i] = itemArr[j + 1][i - 1];
												itemArr[j + 1][i - 1] = item;
												item.setMove(true);
												item.setStartFlip(true);
												item.setFall(1, 1);
												flag = true;
												break;
											}
										}
										// When both side cells are also empty, the slide happens
										// only under a sealed column, so plain falling gets a
										// chance first.
										if (i != Data.row - 1
												&& isItemCanMove(j, i)) {
											if (itemArr[j - 1][i].isRemove()
													&& itemArr[j + 1][i]
															.isRemove()
													&& itemArr[j - 1][i - 1]
															.isRemove()
													&& itemArr[j + 1][i - 1]
															.isRemove()) {
												int index = MathUtils
														.random(9);
												if (index < 5) {
													itemArr[j][i] = itemArr[j - 1][i - 1];
													itemArr[j - 1][i - 1] = item;
													item.setMove(true);
													item.setStartFlip(true);
													item.setFall(-1, 1);
												} else {
													itemArr[j][i] = itemArr[j + 1][i - 1];
													itemArr[j + 1][i - 1] = item;
													item.setMove(true);
													item.setStartFlip(true);
													item.setFall(1, 1);
												}
												flag = true;
												break;
											} else if (itemArr[j - 1][i]
													.isRemove()
													&& itemArr[j - 1][i - 1]
															.isRemove()) {
												itemArr[j][i] = itemArr[j - 1][i - 1];
												itemArr[j - 1][i - 1] = item;
												item.setMove(true);
												item.setStartFlip(true);
												item.setFall(-1, 1);
												flag = true;
												break;
											} else if (itemArr[j + 1][i]
													.isRemove()
													&& itemArr[j + 1][i - 1]
															.isRemove()) {
												itemArr[j][i] = itemArr[j + 1][i - 1];
												itemArr[j + 1][i - 1] = item;
												item.setMove(true);
												item.setStartFlip(true);
												item.setFall(1, 1);
												flag = true;
												break;
											}
										}
										Flip(item);
									}
								}
							} else {
								Flip(item);
							}
						}
					}
				}
			}
		}
		return flag;
	}

	/**
	 * Starts the flip only when the item asked for one.
	 */
	private void Flip(Item item) {
		if (item.isStartFlip()) {
			item.startFlip();
		}
	}

	/**
	 * Scans upward from row + 1, passing over removed gaps. Returns true at the first immovable
	 * item, and false at the first live movable item or at the top.
	 */
	private boolean isItemCanMove(int col, int row) {
		boolean result = false;
		for (int i = row + 1; i < Data.row; i++) {
			if (isItemCanMove(itemArr[col][i])) {
				if (!itemArr[col][i].isRemove()) {
					break;
				}
			} else {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * && binds tighter than ||, so blocker kinds count as immovable unless a stone, big ice or big
	 * jelly is already removed; iron and jelly are always immovable.
	 */
	private boolean isItemCanMove(Item item) {
		ItemKind kind = item.getKind();
		return (kind != ItemKind.jellyItem0 && 
				kind != ItemKind.jellyItem1
				&& kind != ItemKind.jellyItem2
				&& kind != ItemKind.jellyItem3
				&& kind != ItemKind.jellyItem4
				&& kind != ItemKind.jellyItem5
				&&kind != ItemKind.iron
				&&kind !=ItemKind.stone
				&&kind != ItemKind.bigIce
				&&kind!=ItemKind.bigjelly
				||
				(kind==ItemKind.stone&&item.isRemove())
				||
				(kind==ItemKind.bigIce&&item.isRemove())
				||
				(kind==ItemKind.bigjelly&&item.isRemove()));
	}

	/**
	 * Flood-fills from point2 like queryItem but plays no sounds. With isShow true the group stays
	 * highlighted. With false it returns whether the group has at least two normal, jelly or
	 * big-jelly cells, and clears every mark either way.
	 */
	private boolean queryAuto(GridPoint2 point2, boolean isShow) {
		boolean result = true;
		// Returns false without searching when the start cell is already chosen.
		if (!itemArr[point2.x][point2.y].isChoosen()) {
			Item item;
			pointQueue.add(point2);
			while (!pointQueue.isEmpty()) {
				GridPoint2 point = pointQueue.get(0);
				item = itemArr[point.x][point.y];
				if (!item.isChoosen()) {
					// Stones below colour 5 and unknown items are collected but never expanded, so
					// a group spreads only through coloured cells.
					if (item.getKind() == ItemKind.stone) {
						StoneItem stoneItem = (StoneItem) item;
						if (stoneItem.color < 5) {
							add2SameList(stoneList, point, item);
						}
					} else if (item.getKind() == ItemKind.unknown) {
						add2SameList(unknownList, point, item);
					} else {
						if (item instanceof NormalItem) {
							add2SameList(itemSameList, point, item);
						} else if (item instanceof JellyItem) {
							add2SameList(jellyList, point, item);
						}else if(item instanceof BigIceItem){
							BigIceItem bigIceItem=(BigIceItem)item;
							if (bigIceItem.color<8) {
								add2SameList(bigIceList, point, item);
							}
						}else if(item instanceof BigJellyItem){
							add2SameList(bigjellyList, point, item);
						}
						addSameItem(item, point.x - 1, point.y);
						addSameItem(item, point.x + 1, point.y);
						addSameItem(item, point.x, point.y + 1);
						addSameItem(item, point.x, point.y - 1);
					}
				}
				pointQueue.remove(0);
			}
			if (isShow) {
				isExistChoosen = true;
			} else {

				// Stones, unknowns and big ice do not count towards the minimum of two.
				if (itemSameList.size() +jellyList.size() +bigjellyList.size()
						>= 2 ) {
					clearAllChoosen();
				} else {
					result = false;
					clearAllChoosen();
				}
			}
		} else {
			result = false;
		}
		return result;
	}
	/**
	 * Collects a whole connected block of big ice, so one blast hits every piece. A removed cell
	 * only queues the error sound.
	 */
	private void queryBigIce(int col,int row){
		Item item=itemArr[col][row];
		if (item.isRemove()) {
			soundList.add(SoundType.error);
		}else if (!item.isChoosen()) {
			iceQueue.add(new GridPoint2(col, row));
			while (!iceQueue.isEmpty()) {
				GridPoint2 point = iceQueue.get(0);
				item = itemArr[point.x][point.y];
				if (!item.isChoosen()) {
						if (item instanceof BigIceItem) {
							add2SameList(bigIceList, point, item);
					}
					
					addSameItem(iceQueue,item, point.x - 1, point.y);
					addSameItem(iceQueue,item, point.x + 1, point.y);
					addSameItem(iceQueue,item, point.x, point.y + 1);
					addSameItem(iceQueue,item, point.x, point.y - 1);
				}
				iceQueue.remove(0);
			}
		}
	}
	
	private void queryBigjelly(int col,int row){
		Item item=itemArr[col][row];
		if (item.isRemove()) {
			soundList.add(SoundType.error);
		}else if (!item.isChoosen()) {
			BigjellyQueue.add(new GridPoint2(col, row));
			while (!BigjellyQueue.isEmpty()) {
				GridPoint2 point = BigjellyQueue.get(0);
				item = itemArr[point.x][point.y];
				if (!item.isChoosen()) {
						if (item instanceof BigJellyItem) {
							add2SameList(bigjellyList, point, item);
					}
					
					addSameItem(BigjellyQueue,item, point.x - 1, point.y);
					addSameItem(BigjellyQueue,item, point.x + 1, point.y);
					addSameItem(BigjellyQueue,item, point.x, point.y + 1);
					addSameItem(BigjellyQueue,item, point.x, point.y - 1);
				}
				BigjellyQueue.remove(0);
			}
		}
		
	}
	/**
	 * Enqueues an unchosen neighbour only when both it and the source are big ice (ordinal 19) or
	 * both are big jelly (ordinal 20).
	 */
	private void addSameItem(List<GridPoint2> list, Item srcItem, int col, int row) {
		if (col >= 0 && col < Data.col && row >= 0 && row < Data.row) {
			int srcOrdinal = srcItem.getKind().ordinal();
			int dstOrdinal = itemArr[col][row].getKind().ordinal();
			Log.e("",col+"   "+row+"   "+srcOrdinal+"    "+dstOrdinal+"    "+itemArr[col][row].isChoosen());
			if (!itemArr[col][row].isChoosen()) {
				if(srcOrdinal==19){
					if (dstOrdinal==19) {
						list.add(new GridPoint2(col, row));
					}
				}else if (srcOrdinal == 20) {
					if (dstOrdinal == 20 ) {
						list.add(new GridPoint2(col, row));
					}
				}
			}
		}
	}



	/**
	 * Entry point for a tapped cell. Normal colours either flood-fill or, with a prop button,
	 * apply it here; bombs blast. Chosen cells are ignored, iron is silent and every other kind
	 * only queues the error sound.
	 */
	private void queryItem(int col, int row, boolean isBtnQuery) {
		Item item = itemArr[col][row];
		ItemKind kind = item.getKind();
		if (item.isRemove()) {
			soundList.add(SoundType.error);
			return;
		} else if (!item.isChoosen()) { 
			switch (kind) {
			case item0:
			case item1:
			case item2:
			case item3:
			case item4:
			case item5:
				// With line or bomb buttons the colour is irrelevant; with the same-colour button
				// this kind picks the colour to collect.
				if (isBtnQuery) { 
					queryProp(col, row, kind,
							screen.propBtn.getChoosenBtn());
				} else { 
					// Breadth-first fill: each live cell reached is marked through add2SameList,
					// and addSameItem enqueues its matching neighbours.
					pointQueue.add(new GridPoint2(col, row));
					while (!pointQueue.isEmpty()) {
						GridPoint2 point = pointQueue.get(0);
						item = itemArr[point.x][point.y]; 
						if (!item.isChoosen()) {
							// Chosen marks stop the same cell from being processed twice when
							// reached from several neighbours.
							if (item.getKind() == ItemKind.stone) {
								StoneItem stoneItem = (StoneItem) item;
								if (stoneItem.color < 5) {
									add2SameList(stoneList, point, item);
								}
							} else if (item.getKind() == ItemKind.unknown) {
								add2SameList(unknownList, point, item);
							} else {
								if (item instanceof BigJellyItem ) {
									add2SameList(bigjellyList, point, item);
									Log.e("---->bigjellyList",""+bigjellyList.size());
								}else{
									if (item instanceof NormalItem) {
										add2SameList(itemSameList, point, item);
									} else if (item instanceof JellyItem) {
										add2SameList(jellyList, point, item);
									}else if (item instanceof BigIceItem) {
										BigIceItem bigIceItem=(BigIceItem)item;
										if (bigIceItem.color<8) {
											add2SameList(bigIceList, point, item);
										}
									} 
								}
								// Big jelly and the other coloured kinds spread to their four
								// neighbours.
								addSameItem(item, point.x - 1, point.y);
								addSameItem(item, point.x + 1, point.y);
								addSameItem(item, point.x, point.y + 1);
								addSameItem(item, point.x, point.y - 1);
							}
						}
						pointQueue.remove(0);
					}
					// A single cell, or a cell touching only stones, is cancelled with the error
					// sound.
					if (itemSameList.size() + jellyList.size()
							+bigjellyList.size()>= 2) {
						addSound(SoundType.select);
						isExistChoosen = true;
					} else {
						clearAllChoosen();
						addSound(SoundType.error);
					}
				}
				break;
			case bombNine:
			case hBomb:
			case vBomb:
				// A bomb under the same-colour button just cancels the button. Under line or bomb
				// buttons it is blasted with kind 0, so every bomb in the area chains.
				if (isBtnQuery) {
					if (screen.propBtn.getChoosenBtn() == ButtonKind.sameColorBtn) {
						screen.propBtn.setChoosenBtn(ButtonKind.nullBtn);
					} else {
						queryProp(col, row, itemKinds[0],
								screen.propBtn.getChoosenBtn());
					}
				} else {
					// Plain tap: the bomb's own shape, passing its kind so same-kind bombs in
					// range are not retriggered.
					queryProp(col, row, kind, ButtonKind.nullBtn);
				}
				break;
			case iron:
				break;
			default:
				soundList.add(SoundType.error);
				break;
			}
		}
	}
	/**
	 * Keeps one instance per sound and applies a priority. normalCrush is dropped when stone or
	 * jelly crush is queued. Those two give way to the prop sounds and evict normalCrush. Prop
	 * sounds evict them. Example: [normalCrush] plus jellyCrush gives [jellyCrush].
	 */
	public void addSound(SoundType type){
		if (!soundList.contains(type)) {
			switch (type) {
			case normalCrush:
				if ((!soundList.contains(SoundType.stoneCrush)) 
						&& (!soundList.contains(SoundType.jellyCrush))) {
					soundList.add(type);
				}
				break;
			case stoneCrush:
			case jellyCrush:
				if (!soundList.contains(SoundType.propBomb) 
						&& (!soundList.contains(SoundType.propLine)) 
						&& (!soundList.contains(SoundType.propSameColor))) {
					soundList.add(type);
				}
				if (soundList.contains(SoundType.normalCrush)) {
					soundList.remove(SoundType.normalCrush);
				}
				break;
			case select:
			case error:
				soundList.add(type);
				break;
			case propSameColor:
			case propBomb:
			case propLine:
				soundList.add(type);
				if (soundList.contains(SoundType.stoneCrush)) {
					soundList.remove(SoundType.stoneCrush);
				}
				if (soundList.contains(SoundType.jellyCrush)) {
					soundList.remove(SoundType.jellyCrush);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Collects the cells hit by a prop button, or by a board bomb when btnKind is nullBtn, and
	 * queues the matching effect and sound.
	 */
	private void queryProp(int propCol, int propRow, ItemKind propKind,
			ButtonKind btnKind) {
		if (btnKind != ButtonKind.nullBtn) { 
			switch (btnKind) {
			case lineBtn:
				int limit;
				int j;
				// Line button: three full rows and three full columns centred on the cell, each
				// skipped when out of range. At row 0, rows -1, 0 and 1 are tried and -1 is
				// skipped.
				for (int i = 0; i < 3; i++) {
					limit = propRow - 1 + i;
					if (limit >= 0 && limit < Data.row) {
						for (j = 0; j < Data.col; j++) {
							queryPropItem(propKind, propCol, propRow, j, limit);
						}
					}
					limit = propCol - 1 + i;
					if (limit >= 0 && limit < Data.col) {
						for (j = 0; j < Data.row; j++) {
							queryPropItem(propKind, propCol, propRow, limit, j);
						}
					}
				}
				screen.effect.addEffect(EffectType.hAndv, propCol, propRow);
				addSound(SoundType.propLine);
				break;
			// Bomb button: the 5 by 5 square around the cell, clamped by getBombBounds.
			case bombBtn:
				int leftBound = getBombBounds(propCol, 2, 0, false);
				int rightBound = getBombBounds(propCol, 2, Data.col, true);
				int topBound = getBombBounds(propRow, 2, Data.row, true);
				int bottomBound = getBombBounds(propRow, 2, 0, false);
				for (int i = leftBound; i <= rightBound; i++) {
					for (j = bottomBound; j <= topBound; j++) {
						queryPropItem(propKind, propCol, propRow, i, j);
					}
				}
				screen.effect.addEffect(EffectType.bomb25, propCol, propRow);
				addSound(SoundType.propBomb);
				break;
			// Same colour: every unchosen normal or jelly cell (ordinal below 12) whose ordinal
			// mod 6 matches, except the tapped cell itself. Jelly goes to jellyList, the rest to
			// itemSameList.
			case sameColorBtn:
				Item item = itemArr[propCol][propRow];
				List<Vector2> bulletList = new LinkedList<Vector2>();
				int srcOrdinal = item.getKind().ordinal();
				int dstOrdinal;
				for (int i = 0; i < Data.col; i++) {
					for (j = 0; j < Data.row; j++) {
						if (i == propCol && j == propRow) {
							continue;
						}
						item = itemArr[i][j];
						if (!item.isChoosen()) {
							dstOrdinal = item.getKind().ordinal();
							if (dstOrdinal < 12 && dstOrdinal % 6 == srcOrdinal
									% 6) {
								if (item instanceof JellyItem) {
									add2SameList(jellyList, new GridPoint2(i, j),
											item);
								} else {
									add2SameList(itemSameList, new GridPoint2(
											i, j), item);
								}
								// Bullet targets are item centres in board coordinates.
								bulletList.add(new Vector2(item.getX() + 31.5f,
										item.getY() + 31.5f));
							}
						}
					}
				}
				screen.effect.addSameEffect(itemArr[propCol][propRow], bulletList);
				addSound(SoundType.propSameColor);
				break;
			default:
				break;
			}
		} else { 
			int col;
			switch (propKind) {
			// Board bombs: bombNine covers the 3 by 3 square, hBomb its whole row and vBomb its
			// whole column.
			case bombNine:
				int leftBound = getBombBounds(propCol, 1, 0, false);
				int rightBound = getBombBounds(propCol, 1, Data.col, true);
				int topBound = getBombBounds(propRow, 1, Data.row, true);
				int bottomBound = getBombBounds(propRow, 1, 0, false);
				for (col = leftBound; col <= rightBound; col++) {
					for (int row = bottomBound; row <= topBound; row++) {
						queryPropItem(ItemKind.bombNine, propCol, propRow, col,
								row);
					}
				}
				screen.effect.addEffect(EffectType.bomb9, propCol, propRow);
				addSound(SoundType.propBomb);
				break;
			case hBomb:
				for (col = 0; col < Data.col; col++) {
					queryPropItem(ItemKind.hBomb, propCol, propRow, col,
							propRow);
				}
				screen.effect.addEffect(EffectType.hBomb, propCol, propRow);
				addSound(SoundType.propLine);
				break;
			case vBomb:
				for (int row = 0; row < Data.row; row++) {
					queryPropItem(ItemKind.vBomb, propCol, propRow, propCol,
							row);
				}
				screen.effect.addEffect(EffectType.vBomb, propCol, propRow);
				addSound(SoundType.propLine);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Processes every selection list and empties it. Normal items are removed and scored first,
	 * then the layered kinds lose a life.
	 */
	private void dealItem() {
		dealItemSame(itemSameList);
		dealJellySame(jellyList);
		dealStoneSame(stoneList);
		dealUnknownSame(unknownList);
		dealBigIceSame(bigIceList);
		dealBigJellySame(bigjellyList);
	}
	/**
	 * Big ice loses one life per hit. At 0 it is flagged removed, like stone, and counts towards
	 * targets 11 to 13 where present.
	 */
	private void dealBigIceSame(List<GridPoint2> sameList){
		int length = sameList.size();
		for (int i = 0; i < length; i++) {
			GridPoint2 point = sameList.get(i);
			BigIceItem brick = (BigIceItem) itemArr[point.x][point.y];
			brick.reduceLife();
			if(brick.getLifeNum() <= 0){
				brick.remove();
				brick.setRemove(true);
				int kindIndex;
				Vector2 targetOnScreen;
				for (kindIndex = 11; kindIndex < 14; kindIndex++) {
					targetOnScreen = screen.target.getTargetVector2(kindIndex);
					if (targetOnScreen != null) {
						screen.mainStage.addActor(new MoveToTarget(screen,
								kindIndex, brick.getX(), brick.getY() + getY(), targetOnScreen));
						screen.target.reduce(kindIndex, true);
					}
				}
			}else {
				brick.setChoosen(false);
			}
		}
		sameList.clear();
		
	}
	/**
	 * Works like dealJellySame, except the normal item left behind takes the colour stored in
	 * Kindindex.
	 */
	private void dealBigJellySame(List<GridPoint2> sameList) {
		int length = sameList.size();
		for (int i = 0; i < length; i++) {
			GridPoint2 point = sameList.get(i);
			BigJellyItem brick = (BigJellyItem) itemArr[point.x][point.y];
			brick.reduceLife();
			if (brick.getLifeNum() <= 0) {
				brick.remove();
                NormalItem normalBrick = new NormalItem(screen, point.x,
                        point.y, itemKinds[brick.Kindindex]);
                itemArr[point.x][point.y] = normalBrick;
                addActor(normalBrick);
                int kindIndex;
				Vector2 targetOnScreen;
                for (kindIndex = 9; kindIndex < 11; kindIndex++) {
                    targetOnScreen = screen.target
                            .getTargetVector2(kindIndex);
                    if (targetOnScreen != null) {
                        screen.mainStage.addActor(new MoveToTarget(screen,
                                kindIndex, normalBrick.getX(), normalBrick
                                        .getY() + getY(), targetOnScreen));
                        screen.target.reduce(kindIndex, true);
                    }
                }
			} else {
				brick.setChoosen(false);
			}
		}
		sameList.clear();
		
	}

	/**
	 * Clamps a blast edge. Example: position 1, radius 2, lower bound 0 gives -1 clamped to 0.
	 * Position 6, radius 2, upper bound 8 gives 8 clamped to 7, since the upper result is bounds -
	 * 1.
	 */
	private int getBombBounds(int position, int propPos, int bounds,
			boolean isAdd) {
		int result = 0;
		if (isAdd) {
			if ((position + propPos) >= bounds) {
				result = bounds - 1;
			} else {
				result = position + propPos;
			}
		} else {
			if ((position - propPos) < bounds) {
				result = bounds;
			} else {
				result = position - propPos;
			}
		}
		return result;
	}

	/**
	 * Sorts one cell of a blast into the right list. Bombs not yet chosen set off their own blast
	 * through queryItem, so explosions chain.
	 */
	private void queryPropItem(ItemKind srcPropKind, int propX, int propY,
			int col, int row) {
		Item item = itemArr[col][row];
		if (!item.isChoosen()) {
			switch (item.getKind()) {
			case item0:
			case item1:
			case item2:
			case item3:
			case item4:
			case item5:
				add2SameList(itemSameList, new GridPoint2(col, row), item);
				break;
			case jellyItem0:
			case jellyItem1:
			case jellyItem2:
			case jellyItem3:
			case jellyItem4:
			case jellyItem5:
				add2SameList(jellyList, new GridPoint2(col, row), item);
				break;
			case stone:
				add2SameList(stoneList, new GridPoint2(col, row), item);
				break;
			case bombNine:
				// A bombNine at its own blast centre is collected directly. Querying it again
				// would blast the same cell over and over, since it is not yet marked.
				if (srcPropKind == ItemKind.bombNine) {
					if (col == propX && row == propY) {
						add2SameList(itemSameList, new GridPoint2(col, row),
								item);
						break;
					} else {
						queryItem(col, row, false);
					}
				} else {
					queryItem(col, row, false);
				}
				break;
			// Same-kind line bombs in the line are collected without blasting; with prop buttons
			// srcPropKind is never a bomb kind, so every bomb hit chains.
			case hBomb:
			case vBomb:
				if (srcPropKind == item.getKind()) {
					add2SameList(itemSameList, new GridPoint2(col, row), item);
				} else {
					queryItem(col, row, false);
				}
				break;
			case unknown:
				add2SameList(unknownList, new GridPoint2(col, row), item);
				break;
			// Big pieces are flood-filled so the whole connected block is hit.
			case bigIce:
				queryBigIce(col, row);
				break;
			case bigjelly:
				queryBigjelly(col, row);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Unmarks every listed item and empties the list.
	 */
	private void clearChoosen(List<GridPoint2> sameList) {
		int length = sameList.size();
		GridPoint2 point;
		for (int i = 0; i < length; i++) {
			point = sameList.get(i);
			itemArr[point.x][point.y].setChoosen(false);
		}
		sameList.clear();
	}

	/**
	 * Drops every selection and its chosen marks, used before a new query or when a preview is
	 * cancelled.
	 */
	public void clearAllChoosen() {
		isExistChoosen = false;
		clearChoosen(itemSameList);
		clearChoosen(jellyList);
		clearChoosen(stoneList);
		clearChoosen(unknownList);
		clearChoosen(bigIceList);
		clearChoosen(bigjellyList);
	}

	/**
	 * Marking chosen here is what stops flood fills and blasts from revisiting a cell and lets
	 * taps detect membership.
	 */
	private void add2SameList(List<GridPoint2> sameList, GridPoint2 point2,
			Item srcItem) {
		srcItem.setChoosen(true);
		sameList.add(point2);
	}

	// Cumulative thresholds deciding what an unknown item turns into, by level range
	private float getFactor(int kind) {
		float ret = 0.0f;
		// Values are cumulative: levels 71 to 80 give 0.5 then 1, so half props and half value-1
		// stones. Levels outside 61 to 90 give 0.6, 0.65, 0.7 and 1 for the four outcomes.
		if (screen.getLevelName() < 71 && screen.getLevelName() >= 61) { 
			switch (kind) {
			case 0: 
				ret = 1f;
				break;
			}
		} else if (screen.getLevelName() < 81 && screen.getLevelName() >= 71) { 
			switch (kind) {
			case 0:
				ret = 0.5f;
				break;
			case 1:
				ret = 1f;
				break;
			}
		} else if (screen.getLevelName() < 91 && screen.getLevelName() >= 81) { 
			switch (kind) {
			case 0:
				ret = 0.8f;
				break;
			case 1:
				ret = 0.9f;
				break;
			case 2:
				ret = 1f;
				break;
			}
		} else { 
			switch (kind) {
			case 0:
				ret = 0.6f;
				break;
			case 1:
				ret = 0.65f;
				break;
			case 2:
				ret = 0.7f;
				break;
			default:
				ret = 1f;
				break;
			}
		}

		return ret;
	}

	/**
	 * Decides whether a neighbour joins the flood fill from srcItem. Big ice follows only unchosen
	 * big ice. Big jelly follows unchosen big jelly or a neighbour whose ordinal equals its
	 * Kindindex. Coloured items follow same-colour normal or jelly cells, stones below colour 5,
	 * ordinal 17, big ice below colour 8 and big jelly whose Kindindex is the source colour.
	 */
	private void addSameItem(Item srcItem, int col, int row) {
		if (col >= 0 && col < Data.col && row >= 0 && row < Data.row) {
			int srcOrdinal = srcItem.getKind().ordinal();
			int dstOrdinal = itemArr[col][row].getKind().ordinal();
			Log.e("   "+srcOrdinal+"<----> "+dstOrdinal,"    "+itemArr[col][row].isChoosen());
			if(srcOrdinal==19){
				if (dstOrdinal==19) {
					if (!itemArr[col][row].isChoosen()) {
						pointQueue.add(new GridPoint2(col, row));
					}
				}
			}else if (srcOrdinal == 20) {
				// In this branch the second test does not check chosen; the flood loop skips
				// chosen cells when it dequeues them.
				BigJellyItem item1 = (BigJellyItem) srcItem;
				if (dstOrdinal == 20 && !itemArr[col][row].isChoosen()) {
					BigJellyItem item2 = (BigJellyItem) itemArr[col][row];
					Log.e("item.kindindex "+item2.Kindindex, "==item1.kindindex"+item1.Kindindex +"?");
					pointQueue.add(new GridPoint2(col, row));
				} else if (item1.Kindindex == dstOrdinal) {
					pointQueue.add(new GridPoint2(col, row));
				}
			} else {
				// Ordinal 12 is cast to StoneItem and ordinal 19 to BigIceItem; their colour
				// limits decide whether they join.
				if (!itemArr[col][row].isChoosen()) {
					if (dstOrdinal == 12) {
						StoneItem stoneItem = (StoneItem) itemArr[col][row];
						if (stoneItem.color < 5) {
							pointQueue.add(new GridPoint2(col, row));
						}
					} else if (dstOrdinal == 17) {
						pointQueue.add(new GridPoint2(col, row));
					} else if(dstOrdinal==19){
						BigIceItem bigIceItem=(BigIceItem)itemArr[col][row];
						if (bigIceItem.color<8) {
							pointQueue.add(new GridPoint2(col, row));
						}
					} else if (dstOrdinal == 20) {
						BigJellyItem bigItem = (BigJellyItem) itemArr[col][row];
						Log.e("20--->", bigItem.Kindindex+"==?"+srcOrdinal);
						if (bigItem.Kindindex == srcOrdinal
								&&!bigItem.isChoosen()) {
							pointQueue.add(new GridPoint2(col, row));
						}
					} else if (dstOrdinal < 12
							&& dstOrdinal % 6 == srcOrdinal % 6) {
						pointQueue.add(new GridPoint2(col, row));
					}
				}
			}
		}
	}

	/**
	 * Finishes a same-colour move after the spin. isActionsRun guards it, so only the first call
	 * after a spin removes the selection and starts the fall.
	 */
	public void sameColorPropDeal() {
		if (isActionsRun) {
			isActionsRun = false;
			screen.playSound(SoundType.sameColor);
			playSound();
			dealItem();
			isVerticalFall = true;
			screen.propBtn.setChoosenBtn(ButtonKind.nullBtn);
		}
	}

	/**
	 * Releases the board's grid and lists; the control cannot be used after this.
	 */
	@Override
	public void clearList() {
		super.clearList();
		itemArr = null;
		itemKinds = null;
		itemSameList.clear();
		itemSameList = null;
		jellyList.clear();
		jellyList = null;
		stoneList.clear();
		stoneList = null;
		bigIceList.clear();
		bigIceList = null;
		bigjellyList.clear();
		bigjellyList = null;
		unknownList.clear();
		unknownList = null;
		pointQueue.clear();
		pointQueue = null;
		searchQueue.clear();
		searchQueue = null;
		propList.clear();
		propList = null;
		soundList.clear();
		soundList = null;
	}

	/**
	 * Dismisses the current guide step. The callback stores the step as seen under its name,
	 * clears isGuide and re-arms isShowGuide so the next frame moves on.
	 */
	public void guideDeal() {
		if (guideType != GuideType.guideDone) {
			screen.guide.dismiss(guideType, new NextOperate() {

				@Override
				public void nextDone() {
					isShowGuide = true;
					isGuide = false;
					SPUtil.commit(screen.main.getSp(),
							guideType.name(), false);

				}
			});
		}
	}

	/**
	 * Bullet hit: the cell's item is replaced by a random prop of kind 15 or 16 and queued for
	 * automatic detonation.
	 */
	public void dealBullet(GridPoint2 point2) {
		Item item = itemArr[point2.x][point2.y];
		item.remove();
		Item item2 = new PropItem(screen, point2.x, point2.y, itemKinds[MathUtils.random(15, 16)]);
		itemArr[point2.x][point2.y] = item2;
		addActor(item2);
		propList.add(point2);
		screen.playSound(SoundType.newProp);
	}

	/**
	 * Input is allowed only when no animation, selection, reshuffle or bonus phase is running and
	 * the fade-in has finished.
	 */
	private boolean isCouldTouch() {
		return !isAutoReduceStep
				&& !isAutoUseProp
				&& !isActionsRun
				&& !isResetItem
				&& !isExistChoosen
				&& !isVerticalFall
				&& !isSideslip
				&& isTouchable;
	}

	public boolean isAutoUseProp() {
		return isAutoUseProp;
	}

	public void setAutoUseProp(boolean isAutoUseProp) {
		this.isAutoUseProp = isAutoUseProp;

	}

	public boolean isAutoReduceStep() {
		return isAutoReduceStep;
	}

	/**
	 * Plays the collected sounds in insertion order.
	 */
	private void playSound() {
		int length = soundList.size();
		for (int i = 0; i < length; i++) {
			screen.playSound(soundList.get(i));
		}
	}

	/**
	 * Turns the removed item's colour into a bomb once the level unlocks it: colours 0 and 4 give
	 * hBomb from level 3, 1 and 2 give bombNine from level 2, 3 and 5 give vBomb from level 4.
	 * Otherwise the cell stays a removed gap.
	 */
	private void newProp(int col, int row) {
		Item item = itemArr[col][row];
		switch (item.getKind()) {
		case item0:
		case item4:
			if (Data.currlevel >= 3) {
				Item item2 = new PropItem(screen, col, row, ItemKind.hBomb);
				screen.playSound(SoundType.newProp);
				itemArr[col][row] = item2;
				addActor(item2);
			}
			break;
		case item1:
		case item2:
			if (Data.currlevel >= 2) {
				Item item2 = new PropItem(screen, col, row, ItemKind.bombNine);
				screen.playSound(SoundType.newProp);
				itemArr[col][row] = item2;
				addActor(item2);
			}
			break;
		case item3:
		case item5:
			if (Data.currlevel >= 4) {
				Item item2 = new PropItem(screen, col, row, ItemKind.vBomb);
				screen.playSound(SoundType.newProp);
				itemArr[col][row] = item2;
				addActor(item2);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * If searchPoint finds no playable group, the shuffled candidates it left in searchQueue are
	 * cycled and act polls resetItem until they settle.
	 */
	public void checkReset() {
		resultPoint = searchPoint();
		if (resultPoint == null) {
			isResetItem = true;
			changePosition(searchQueue);
		}
	}

}
