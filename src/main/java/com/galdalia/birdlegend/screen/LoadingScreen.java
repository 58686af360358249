/*
 * Shows the startup splash and then switches to the start screen once the logo animation has
 * played and the asset manager reports it is done. The constructor copies saved settings and
 * progress from the preference store into static Data fields before anything is drawn. show() adds
 * a Loading group whose actions drop four title images in turn. The last image's callback lets the
 * next act() add a left-to-right logo reveal and a progress label. When the reveal ends it sets
 * the flag that render() polls, and from then on render() calls the manager's update() each frame
 * until it returns true.
 */
package com.galdalia.birdlegend.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.galdalia.birdlegend.data.Data;
import com.galdalia.birdlegend.entry.GameMain;
import com.galdalia.birdlegend.extension.ProcessEx;
import com.galdalia.birdlegend.extension.TextureEx;
import com.galdalia.birdlegend.utils.MapReader;
import com.galdalia.birdlegend.utils.SPUtil;

public class LoadingScreen extends FatherScreen {
	private GameMain main;
	private Label processLable;
	private Loading loading;

	public LoadingScreen(GameMain main, ProcessEx.ProcessType processType) {
		super(main, processType);
		this.main = main;

		dataInit();
	}

	// 数据初始化
	private void dataInit() {
		// Each read passes the key and a fallback value to SPUtil.getDataFormSp.
		Data.isStoryScreen = SPUtil.getDataFormSp(main.getSp(), "isStoryScreen", true);
		Data.isDiscount = SPUtil.getDataFormSp(main.getSp(), "isDiscount", true);
		Data.isGetReward = SPUtil.getDataFormSp(main.getSp(), "isGetReward", false);
		Data.isSoundOn = SPUtil.getDataFormSp(main.getSp(), "isSoundOn", true);
		Data.isMusicOn = SPUtil.getDataFormSp(main.getSp(), "isMusicOn", true);
		Data.prop1 = SPUtil.getDataFormSp(main.getSp(), "prop1", 1);
		Data.prop2 = SPUtil.getDataFormSp(main.getSp(), "prop2", 1);
		Data.prop3 = SPUtil.getDataFormSp(main.getSp(), "prop3", 1);
		Data.prop4 = SPUtil.getDataFormSp(main.getSp(), "prop4", 1);
		Data.prop5 = SPUtil.getDataFormSp(main.getSp(), "prop5", 1);
		Data.coin = SPUtil.getDataFormSp(main.getSp(), "coin", 50);
		Data.lifeUpper = SPUtil.getDataFormSp(main.getSp(), "lifeUpper", 5);// 生命上限
		// lifeUpper must be read before this line because it is the fallback for life, so life
		// falls back to the upper limit just loaded, 5 unless a different limit was saved.
		Data.life = SPUtil.getDataFormSp(main.getSp(), "life", Data.lifeUpper);

		Data.currlevel = SPUtil.getDataFormSp(main.getSp(), "currlevel", 1);
		
		// The fallback is the level count MapReader reports, not a fixed number.
		Data.levelCount = SPUtil.getDataFormSp(main.getSp(), "levelCount", MapReader.getLevelCount());
		Data.notClear = SPUtil.getDataFormSp(main.getSp(), "notClear", true);
		//angry数据
		Data.crazyHscore = SPUtil.getDataFormSp(main.getSp(), "crazyHscore", 0);
		Data.crazyscore = SPUtil.getDataFormSp(main.getSp(), "crazyscore", 0);
		
		
		Data.isnewRecord = true; // 首次进入游戏默认给为最高记录
		Data.fristIntoMap = true; // 第一次进入时显示指引

	}

	@Override
	public void show() {
		super.show();
		// Type 1 selects the "Loading N%." text label at (270, 200) rather than the spinning ring
		// with a percentage used by type 0.
		loading = new Loading(main, 1);
		mainStage.addActor(loading);

	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		mainStage.act();
		mainStage.draw();
		// Because of the short-circuit &&, the manager's update() is not called at all until the
		// logo reveal has set isLoadRes, so the splash always runs to the end first.
		if (loading.isLoadingRes() && main.getManager().update()) {
			changeScreen(true, new StartScreen(main, ProcessEx.ProcessType.STARTSCREEN));
			main.setScreen(nextScreen);

		}

	}

	/**
	 * Splash actor tree. Its flags hand control from the title animation to the logo reveal and
	 * then to the progress display. The timer fields are public and shared with the nested
	 * ProceessEffect.
	 */
	class Loading extends Group {
		public boolean isLogo1;// logo1是否逐渐显示完
		public ProceessEffect logo1;
		public Group processsgroup;
		private Image logo0;
		public int type;
		public float timer0;
		public float timer1;
		public boolean isImgT;
		private boolean isLoadRes;

		public Loading(GameMain main, int type) {
			this.type = type;
			// 540 by 960 is the same virtual size the stages use, so the child coordinates below
			// are screen positions.
			setBounds(0, 0, 540, 960);
			timer0 = 0;
			timer1 = 0;
			isImgT = false;
			isLoadRes = false;
			addItems();
		}

		private void addItems() {
			logo0 = new Image(getTexture("startRes/LogoImg0.png"));
			logo0.setBounds(93, 437.5f, 93, 122);
			logo0.setOrigin(Align.center);
			// The origin is set to the centre first so that the 0.7 s rotation spins the logo in
			// place instead of around its lower-left corner.
			logo0.addAction(Actions.parallel(Actions.fadeIn(0.4f), Actions.rotateTo(360, 0.7f)));
			addActor(logo0);
			Group LogoTxt = new Group();
			// Each image starts at y 540 inside this group, which is 477.5 + 540 = 1017.5 on
			// screen, above the 960 top, and moveTo(Tx, 0) drops it to 477.5.
			LogoTxt.setPosition(0, 437.5f + 40);
			for (int i = 0; i < 4; i++) {
				Image text = new Image(getTexture("startRes/T" + i + ".png"));
				float Tx = 0;
				switch (i) {
				case 0:
					Tx = 208;
					break;
				case 1:
					Tx = 266;
					break;
				case 2:
					Tx = 315;
					break;
				case 3:
					Tx = 370;
					break;
				}
				text.setBounds(Tx, 540, 56, 46);
				// Delays are 0.4, 0.8 and 1.2 s for the first three images and 2.0 s for the last,
				// whose moves add 0.9 s, so the callback fires about 2.9 s after show().
				if (i == 3) {
					text.addAction(Actions.sequence(Actions.delay(0.5f * (i + 1)), Actions.moveTo(Tx, 0, 0.4f),
							Actions.moveBy(0, 18, 0.3f), Actions.moveBy(0, -18, 0.2f), Actions.run(new Runnable() {
								@Override
								public void run() {
									isImgT = true;
									isLogo1 = true;
									// Clearing isLoadRes here keeps progress polling off until
									// ProceessEffect finishes its reveal.
									isLoadRes = false;
								}
							})));
				} else {
					text.addAction(Actions.sequence(Actions.delay((i + 1) * 0.4f), Actions.moveTo(Tx, 0, 0.4f),
							Actions.moveBy(0, 20, 0.4f), Actions.moveBy(0, -20, 0.3f)));
				}
				LogoTxt.addActor(text);
			}
			addActor(LogoTxt);
		}

		/*
		 * 创建加载进度显示
		 * 
		 * @return
		 */
		public Group GetProgeressGroup() {
			Group group = new Group();
			// Both branches assign processLable before it is added to the group, so act() can
			// update it once the group exists.
			switch (type) {
			case 0:
				Image roundImg = new Image(getTexture("startRes/loadingRound.png"));
				roundImg.setPosition(440, 100, Align.center);
				roundImg.setOrigin(Align.center);
				roundImg.addAction(Actions.forever(Actions.rotateBy(8f)));
				processLable = new Label("0%", new Label.LabelStyle(getBitmapFont("default"), Color.BLACK));
				processLable.setPosition(440, 100, Align.center);
				// The ring is added to Loading itself, while only the label goes into the returned
				// group.
				addActor(roundImg);
				break;
			case 1:
				processLable = new Label("Loading 0%.", new Label.LabelStyle(getBitmapFont("default"), Color.BLACK));
				processLable.setPosition(270, 200, Align.center);
				break;
			default:
				processLable = new Label("Loading 0%.", new Label.LabelStyle(getBitmapFont("default"), Color.BLACK));
				processLable.setPosition(270, 200, Align.center);
				break;
			}

			group.addActor(processLable);
			return group;
		}

		public boolean isLoadingRes() {
			return isLoadRes;
		}

		@Override
		public void act(float delta) {
			super.act(delta);
			// 判断是否正式开始进入游戏
			if (isImgT) {
				isImgT = false;
				logo1 = new ProceessEffect();
				addActor(logo1);

				processsgroup = GetProgeressGroup();
				addActor(processsgroup);
			}
			if (isLoadRes) {
				timer1 += delta;
				float progress = main.getManager().getProgress();
				if (type == 0) {
					if (processLable != null) {
						processLable.setText((int) (progress * 100) + "%");
						processLable.setPosition(440, 100, Align.center);
					}
				} else {
					// 按计时切换进度文字后的省略号
					if (timer1 < 2) {
						processLable.setText("Loading " + (int) (progress * 100) + "%..");
					} else {
						if (timer1 > 3) {
							timer1 = 0;
						}
						processLable.setText("Loading " + (int) (progress * 100) + "%...");
					}
					processLable.setPosition(270, 200, Align.center);
				}

			}
		}

		/**
		 * Reveals the second logo image from left to right by widening the drawn part of the
		 * texture.
		 */
		public class ProceessEffect extends Actor {
			TextureEx textureEx;
			TextureRegion region;

			public ProceessEffect() {
				textureEx = getTexture("startRes/LogoImg1.png");
				region = new TextureRegion(textureEx);
				setSize(textureEx.getWidth(), textureEx.getHeight());
				setVisible(false);
				setPosition(187.63f, 433.5f);
			}

			@Override
			public void draw(Batch batch, float parentAlpha) {
				// The width is the region's current pixel width while the height stays full, so
				// the image is clipped from the right instead of squashed.
				batch.draw(region, getX(), getY(), region.getRegionWidth(), getHeight());
			}

			@Override
			public void act(float delta) {
				super.act(delta);
				if (isLogo1) {
					setVisible(true);
					timer0 += delta * 2;
					// timer0 grows by twice the frame time, so the visible fraction reaches 1
					// after about 0.5 s. For example, at timer0 0.3 the region covers the left 30%
					// of the texture.
					region.setRegion(0, 0, timer0 > 1 ? 1 : timer0, 1);
					if (timer0 > 1) {
						// Reaching full width switches on progress polling in act() and the
						// asset-manager check in render().
						isLoadRes = true;
					}
				}
			}
		}

	}

}
