/*
 * Shows one step of an in-game tutorial and later animates it away. show darkens the given
 * rectangles inside this group with a shared translucent texture. It also places a pointing
 * finger, a text dialog and, on tap-to-continue steps, a blinking hint label on the screen's front
 * stage, with a layout chosen by GuideType. Touches on the darkened areas, or on invisible hit
 * areas, set the isTouch flag that outside code can read and reset. dismiss expects the same
 * GuideType that show received: it removes the finger and hint, slides the dialog off an edge,
 * clears this group and then calls the NextOperate callback once.
 */
package com.galdalia.birdlegend.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.galdalia.birdlegend.extension.TextureEx;
import com.galdalia.birdlegend.screen.GameScreen;
import com.galdalia.birdlegend.utils.NextOperate;

/**
 * Only the dark overlays and invisible hit areas are children of this group; the finger, dialog
 * and hint are added to screen.frontStage, so clear() on this group does not remove them.
 */
public class Guide extends Group{
	/**
	 * Created only by addHint; it can still point at a label from an earlier guide that has
	 * already been removed from the stage.
	 */
	private Label hint;
	private GameScreen screen;
	/**
	 * Replaced by every show case that shows a finger and read by dismiss, which calls remove() on
	 * it without a null check.
	 */
	private Finger finger;
	/**
	 * Set by every show case except guideDone; dismiss slides it off the screen using its current
	 * position and size.
	 */
	private ViewDialog dialog;
	/**
	 * Stored by dismiss so the Runnable at the end of the exit animation can call it after the
	 * slide has finished.
	 */
	private NextOperate operate;
	/**
	 * Used only during construction; it is disposed as soon as grayTexture has been built from it.
	 */
	private Pixmap pmap;
	/**
	 * A single 1x1 pixel of black at 0.4 alpha, stretched by each overlay Image to the size of its
	 * rectangle.
	 */
	private Texture grayTexture;
	/**
	 * isDismiss makes repeated dismiss calls do nothing until the next show. isTouch is set by the
	 * shared listener and cleared by addHint or setTouch.
	 */
	private boolean isDismiss,isTouch;
	/**
	 * One instance is attached to every overlay and every invisible hit area, so a touch on any of
	 * them sets the same flag.
	 */
	private InputListener listener;
	
	/**
	 * True once any guide area has been touched since the flag was last cleared by addHint or
	 * setTouch.
	 */
	public boolean isTouch(){
		return isTouch;
	}
	public void setTouch(boolean is){
		isTouch = is;
	}
	
	public Guide(final GameScreen screen){
		this.screen = screen;
		
		// RGBA4444 keeps 4 bits per channel, so the 0.4 alpha is stored at that precision.
		pmap = new Pixmap(1, 1, Pixmap.Format.RGBA4444);
		pmap.setColor(0,0,0,0.4f);
		pmap.fill();
		grayTexture = new Texture(pmap);
		// Building the Texture uploads the pixel data, so the pixmap can be disposed here while
		// grayTexture stays usable.
		pmap.dispose();
		
		// marks that the player touched one of the guide areas
		listener = new InputListener () {
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				isTouch = true;
				// Returning false leaves the event unhandled, so this listener gets no drag or
				// touchUp for that pointer, and the touch still reaches other listeners.
				return false;
			}
		};
	}
	
	
	/**
	 * The rects are placed in this group's coordinates. The *Deal cases read rects[2], so they
	 * need at least three entries. An empty array adds no overlay, and a null array throws at
	 * rects.length.
	 */
	public void show(GuideType type,Rectangle[] rects){
		isDismiss = false;
		for(int i=0; i<rects.length; i++){
			Rectangle rect = rects[i];
			// Every rectangle shares the one Texture built from the pixmap.
			Image grayImg = new Image(grayTexture); 
			// Each rectangle becomes a separate dimmed, touchable region.
			grayImg.setBounds(rect.x, rect.y, rect.width, rect.height);
			grayImg.addListener(listener);
			addActor(grayImg);
		}
		// Each case builds new actors and overwrites finger, dialog and hint without removing
		// earlier ones, so dismiss or clearFrontStage should have run before show is called again.
		switch (type){
		case dispel3:
			finger = new Finger();
			// With x=427 and y=321, addFinger starts the hand image at (447, 221) and moves it
			// between there and (427, 241). The light is centred on (427, 321).
			finger.addFinger(427, 321, true);
			screen.frontStage.addActor(finger);
			
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.png"), 230, 70, 310, 130);
			// Several labels at the same offset in one dialog are drawn on top of each other. Runs
			// of spaces and blank lines in one string leave gaps where another label's coloured
			// words appear.
			dialog.addText("\n     双击也能消除\n\n", screen.getBitmapFont("font/guideFont.fnt"), Color.ORANGE, 15, 31);
			dialog.addText("三个相邻的同色动\n物，\n哟", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 15, 31);
			screen.frontStage.addActor(dialog);
			break;
			
		case dispel2:
			finger = new Finger();
			finger.addFinger(135, 275, true);
			screen.frontStage.addActor(finger);
			
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.png"), 200, 31, 310, 130);
			dialog.addText("双击                    同\n色动物\n\n", screen.getBitmapFont("font/guideFont.fnt"), Color.ORANGE, 15, 31);
			dialog.addText("        两个相邻的\n          ，看看有什\n么效果哟", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 15, 31);
			screen.frontStage.addActor(dialog);
			break;
			
		case dispelRule:
			// Tap-to-continue steps add the hint, which also resets isTouch to false before the
			// player taps.
			addHint("点击屏幕继续", screen.getBitmapFont("font/continue.fnt"), Color.WHITE, 150);
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.png"), 70, 400, 400, 160);
			dialog.addText("消除规则：\n\n\n", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 20, 40);
			dialog.addText("                两个及以上\n     同色动物  双击既可消除\n\n", screen.getBitmapFont("font/guideFont.fnt"), Color.ORANGE, 20, 40);
			dialog.addText("                                  的相\n邻               ，                     \n消除越多，分数越高", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 20, 40);
			screen.frontStage.addActor(dialog);
			break;
			
		case target:
			// An Image with no drawable draws nothing but still has bounds. It acts as an
			// invisible hit area of 163x110 at (220, 830) that sets isTouch through the shared
			// listener.
			Image alphaImg = new Image();
			alphaImg.setBounds(220, 830,163, 110);
			addActor(alphaImg);
			alphaImg.addListener(listener);
			
			addHint("点击屏幕继续", screen.getBitmapFont("font/continue.fnt"), Color.WHITE, 150);
			finger = new Finger();
			// The mirrored finger sits to the left of (270, 762), at (170, 662), and moves between
			// there and (190, 682).
			finger.addFlipFinger(270, 762, true);
			screen.frontStage.addActor(finger);
			
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.png"), 70, 500, 400, 200);
			dialog.addText("太棒了！你已经学会操作了，\n不过还要注意，完成目标后才\n能过关哦，请继续您的消除之\n旅吧", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 20, 55);
			screen.frontStage.addActor(dialog);
			break;
			
		case hBomb:
			finger = new Finger();
			finger.addFinger(189, 573, true);
			screen.frontStage.addActor(finger);
			
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.png"), 220, 350, 250, 130);
			dialog.addText("双击这几个相邻的\n同色动物，又有新\n的道具出现哟", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 15, 31);
			screen.frontStage.addActor(dialog);
			break;
			
		case hBombDeal:
			finger = new Finger();
			// The x offset is taken from the third rectangle. An array with fewer than three
			// rectangles throws ArrayIndexOutOfBoundsException here.
			finger.addFinger(rects[2].x+27, rects[2].height+27, true);
			screen.frontStage.addActor(finger);
			
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.png"), 200, 350, 250, 130);
			dialog.addText("\n行炸弹\n\n", screen.getBitmapFont("font/guideFont.fnt"), Color.ORANGE, 15, 28);
			dialog.addText("道具出现了！它叫\n            哟，点击试\n试效果吧", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 15, 28);
			screen.frontStage.addActor(dialog);
			break;
			
		case hBombRule:
			addHint("点击屏幕继续", screen.getBitmapFont("font/continue.fnt"), Color.WHITE, 150);
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.png"), 70, 400, 400, 160);
			dialog.addText("                                 6个及以上\n\n           行炸弹\n        一整行", screen.getBitmapFont("font/guideFont.fnt"), Color.ORANGE, 20, 31);
			dialog.addText("\n    黄色\n\n\n", screen.getBitmapFont("font/guideFont.fnt"), Color.GREEN, 20, 31);
			dialog.addText("\n                白色\n\n\n", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 20, 31);
			dialog.addText("不错哦！只要消除了        \n的        或         相邻动物，就\n会产生             哟，它能帮助您\n消除            的动物哟", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 20, 31);
			screen.frontStage.addActor(dialog);
			break;
			
		case vBomb:
			finger = new Finger();
			finger.addFinger(189, 573, true);
			screen.frontStage.addActor(finger);
			
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.png"), 220, 350, 250, 130);
			dialog.addText("双击这几个相邻的\n同色动物，还有新\n的道具出现哟", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 15, 31);
			screen.frontStage.addActor(dialog);
			break;
			
		case vBombDeal:
			finger = new Finger();
			finger.addFinger(rects[2].x+27, rects[2].height+27, true);
			screen.frontStage.addActor(finger);
			
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.png"), 200, 350, 250, 130);
			dialog.addText("\n列炸弹\n\n", screen.getBitmapFont("font/guideFont.fnt"), Color.ORANGE, 15, 31);
			dialog.addText("道具出现了！它叫\n            哟，点击试\n试效果吧", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 15, 31);
			screen.frontStage.addActor(dialog);
			break;
			
		case vBombRule:
			addHint("点击屏幕继续", screen.getBitmapFont("font/continue.fnt"), Color.WHITE, 150);
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.png"), 70, 400, 400, 160);
			dialog.addText("                                6个及以上\n\n            列炸弹\n        一整列", screen.getBitmapFont("font/guideFont.fnt"), Color.ORANGE, 20, 31);
			dialog.addText("\n    蓝色\n\n\n", screen.getBitmapFont("font/guideFont.fnt"), Color.BLUE, 20, 31);
			dialog.addText("\n                 紫色\n\n\n", screen.getBitmapFont("font/guideFont.fnt"), Color.PURPLE, 20, 31);
			dialog.addText("厉害哦！只要消除了              \n的         或         相邻动物，就\n会产生             哟，它能帮助您\n消除            的动物哟", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 20, 31);
			screen.frontStage.addActor(dialog);
			break;
			
		case allPropRule:
			addHint("点击屏幕继续", screen.getBitmapFont("font/continue.fnt"), Color.WHITE, 150);
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.png"), 48, 400, 446, 160);
			dialog.addText("道具生成规则：消除了6个及以\n上的同色相邻动物，就会产生一\n个对应道具哟，赶紧寻找6个以\n上的同色动物吧", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 20, 31);
			screen.frontStage.addActor(dialog);
			break;
			
		case bombNine:
			finger = new Finger();
			finger.addFinger(189, 573, true);
			screen.frontStage.addActor(finger);
			
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.png"), 220, 350, 250, 130);
			dialog.addText("双击这几个相邻的\n同色动物，会有新\n的道具出现哟", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 15, 31);
			screen.frontStage.addActor(dialog);
			break;
			
		case bombNineDeal:
			finger = new Finger();
			finger.addFinger(rects[2].x+27, rects[2].height+27, true);
			screen.frontStage.addActor(finger);
			
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.png"), 200, 350, 250, 130);
			dialog.addText("\n 九格炸弹\n\n", screen.getBitmapFont("font/guideFont.fnt"), Color.ORANGE, 15, 31);
			dialog.addText("道具出现了！它叫\n                哟，点击\n试试效果吧", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 15, 31);
			screen.frontStage.addActor(dialog);
			break;
			
		case bombNineRule:
			addHint("点击屏幕继续", screen.getBitmapFont("font/continue.fnt"), Color.WHITE, 150);
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.png"), 70, 400, 400, 160);
			dialog.addText("                                6个及以上\n\n           九格炸弹\n           周围九个", screen.getBitmapFont("font/guideFont.fnt"), Color.ORANGE, 20, 31);
			dialog.addText("\n    绿色\n\n\n", screen.getBitmapFont("font/guideFont.fnt"), Color.GREEN, 20, 31);
			dialog.addText("\n                红色\n\n\n", screen.getBitmapFont("font/guideFont.fnt"), Color.RED, 20, 31);
			dialog.addText("太帅了！只要消除了                         \n的        或        相邻动物，就\n会产生               哟，它能帮助\n您消除               动物哟", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 20, 31);
			screen.frontStage.addActor(dialog);
			break;
			
		case step:
			// Reuses the alphaImg variable declared in the target case, since all cases share one
			// switch scope.
			alphaImg = new Image();
			alphaImg.setBounds(375, 830,155, 130);
			addActor(alphaImg);
			alphaImg.addListener(listener);
			

			addHint("点击屏幕继续", screen.getBitmapFont("font/continue.fnt"), Color.WHITE, 150);
			finger = new Finger();
			finger.addFlipFinger(49, 762, true);
			screen.frontStage.addActor(finger);
			
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.png"), 70, 550, 400, 160);
			dialog.addText("学会了就赶快去消除吧，不\n过要注意在规定步数内完成\n目标哟，加油吧", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 20, 45);
			screen.frontStage.addActor(dialog);
			break;
			
		case superBombHint:
			finger = new Finger();
			finger.addFinger(215, 70, true);
			screen.frontStage.addActor(finger);
			
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.png"), 200, 150, 250, 130);
			dialog.addText("       超级炸弹\n\n", screen.getBitmapFont("font/guideFont.fnt"), Color.ORANGE, 15, 35);
			dialog.addText("这是               哟，\n点击试试吧", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 15, 35);
			screen.frontStage.addActor(dialog);
			break;
			
		case superBombClick:
			finger = new Finger();
			finger.addFinger(243, 411, true);
			screen.frontStage.addActor(finger);
			
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.png"), 200, 150, 250, 130);
			dialog.addText("点击一下您想要消\n除的块，例如这块", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 15, 35);
			screen.frontStage.addActor(dialog);
			break;
			
		case superBombRule:
			addHint("点击屏幕继续", screen.getBitmapFont("font/continue.fnt"), Color.WHITE, 150);
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.png"), 48, 400, 446, 160);
			dialog.addText("超级炸弹                              周围\n25个\n                             集中消除\n\n", screen.getBitmapFont("font/guideFont.fnt"), Color.ORANGE, 20, 31);
			dialog.addText("              ：帮助消除触摸点\n        动物或者障碍物，拖动可以\n显示消除范围，是                的利\n器哟", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 20, 31);
			screen.frontStage.addActor(dialog);
			break;
			
		case lineBombHint:
			finger = new Finger();
			finger.addFinger(335, 70, true);
			screen.frontStage.addActor(finger);
			
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.png"), 200, 150, 250, 130);
			dialog.addText("       十字炸弹\n\n", screen.getBitmapFont("font/guideFont.fnt"), Color.ORANGE, 15, 50);
			dialog.addText("这是              哟，\n点击一下吧", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 15, 50);
			screen.frontStage.addActor(dialog);
			break;
			
		case lineBombClick:
			finger = new Finger();
			finger.addFinger(243, 411, true);
			screen.frontStage.addActor(finger);
			
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.png"), 100, 150, 250, 130);
			dialog.addText("点击一下您想要消\n除的块，例如这块", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 15, 45);
			screen.frontStage.addActor(dialog);
			break;
			
		case lineBombRule:
			addHint("点击屏幕继续", screen.getBitmapFont("font/continue.fnt"), Color.WHITE, 150);
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.png"), 48, 400, 446, 160);
			dialog.addText("十字炸弹                      左右及上\n下三行三列\n                                        大范围\n消除", screen.getBitmapFont("font/guideFont.fnt"), Color.ORANGE, 20, 31);
			dialog.addText("              ：消除触摸点\n                  的动物或障碍物，拖\n动可以显示消除范围，是\n        的必用道具", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 20, 31);
			screen.frontStage.addActor(dialog);
			break;
			
		case sameColorHint:
			finger = new Finger();
			finger.addFinger(455, 70, true);
			screen.frontStage.addActor(finger);
			
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.png"), 220, 150, 250, 130);
			dialog.addText("        同色炸弹\n\n", screen.getBitmapFont("font/guideFont.fnt"), Color.ORANGE, 15, 35);
			dialog.addText("这是                哟，\n点击试试吧", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 15, 35);
			screen.frontStage.addActor(dialog);
			break;
			
		case sameColorClick:
			finger = new Finger();
			finger.addFinger(243, 411, true);
			screen.frontStage.addActor(finger);
			
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.png"), 200, 150, 250, 130);
			dialog.addText("点击一下您想要消\n除的块，例如这块", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 15, 45);
			screen.frontStage.addActor(dialog);
			break;
			
		case sameColorRule:
			addHint("点击屏幕继续", screen.getBitmapFont("font/continue.fnt"), Color.WHITE, 150);
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.png"), 48, 400, 446, 160);
			dialog.addText("同色炸弹\n颜色相同\n                          达成通关目标\n\n", screen.getBitmapFont("font/guideFont.fnt"), Color.ORANGE, 20, 31);
			dialog.addText("              ：消除棋盘内和触摸点\n               的所有动物，拖动可以\n显示范围，它是                           \n的快速道具哟", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 20, 31);
			screen.frontStage.addActor(dialog);
			break;
			
		case stoneHint:
			alphaImg = new Image();
			alphaImg.setBounds(108, 492,108, 108);
			addActor(alphaImg);
			alphaImg.addListener(listener);
			
			addHint("点击屏幕继续", screen.getBitmapFont("font/continue.fnt"), Color.WHITE, 150);
			finger = new Finger();
			finger.addFinger(212, 468, false);
			screen.frontStage.addActor(finger);
			
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.png"), 200, 280, 250, 130);
			dialog.addText("出现了新东西哟，\n如何消除它呢？", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 20, 40);
			screen.frontStage.addActor(dialog);
			break;
			
		case stoneDispel:
			finger = new Finger();
			finger.addFinger(110, 488, true);
			screen.frontStage.addActor(finger);
			
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.png"), 150, 310, 250, 130);
			dialog.addText("点击旁边的可消除\n动物试试？", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 20, 50);
			screen.frontStage.addActor(dialog);
			break;
			
		case stoneRule:
			addHint("点击屏幕继续", screen.getBitmapFont("font/continue.fnt"), Color.WHITE, 150);
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.png"), 48, 320, 446, 160);
			dialog.addText("                                        冰块\n         消除相邻的可消除动物\n\n\n", screen.getBitmapFont("font/guideFont.fnt"), Color.ORANGE, 20, 35);
			dialog.addText("消除了哟，当出现相同的        时，\n只要                                         ，即\n可消灭它们，赶快去消灭其他的\n冰块吧", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 20, 35);
			screen.frontStage.addActor(dialog);
			break;
			
		case jellyDispel:
			finger = new Finger();
			finger.addFinger(243, 519, true);
			screen.frontStage.addActor(finger);
			
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.png"), 230, 260, 250, 130);
			dialog.addText("又出现新东西喽，\n点击试试能不能\n消除它呢？", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 20, 31);
			screen.frontStage.addActor(dialog);
			break;
			
		case jellyRule:
			// This hint is placed at y=100 instead of the 150 used by the other tap-to-continue
			// steps.
			addHint("点击屏幕继续", screen.getBitmapFont("font/continue.fnt"), Color.WHITE, 100);
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.png"), 48, 310, 446, 140);
			dialog.addText("                            与草块相邻的同\n色块消除\n\n", screen.getBitmapFont("font/guideFont.fnt"), Color.ORANGE, 20, 31);
			dialog.addText("消除了哟，只要\n                了之后，就会被消灭哟，\n快快去消灭了其他的草块吧", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 20, 31);
			screen.frontStage.addActor(dialog);
			break;
			
		case unknown:
			finger = new Finger();
			finger.addFinger(175, 519, true);
			screen.frontStage.addActor(finger);
			
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.png"), 220, 300, 250, 130);
			dialog.addText("双击这几个相邻的\n同色动物，有新的\n块出现哟", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 15, 31);
			screen.frontStage.addActor(dialog);
			break;
			
		case unknownDeal:
			finger = new Finger();
			finger.addFinger(113, 354, true);
			screen.frontStage.addActor(finger);
			
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.png"), 100, 50, 310, 130);
			dialog.addText("双击新出现块周围\n相邻的可消除块，\n看看是什么效果哟", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 15, 31);
			screen.frontStage.addActor(dialog);
			break;
			
		case unknownRule:
			addHint("点击屏幕继续", screen.getBitmapFont("font/continue.fnt"), Color.WHITE, 150);
			dialog = new ViewDialog();
			dialog.addBg(screen.getTexture("gameRes/textBg.png"), 48, 400, 446, 160);
			dialog.addText("问号块          相邻的可消除块\n    触发            变化为任何\n                      块或者道具\n\n", screen.getBitmapFont("font/guideFont.fnt"), Color.ORANGE, 20, 31);
			dialog.addText("           规则：                        可\n以        问号块                   一种在\n游戏中出现的                   ，所以\n尽快消除它们哟", screen.getBitmapFont("font/guideFont.fnt"), Color.WHITE, 20, 31);
			screen.frontStage.addActor(dialog);
			break;
			
		// Adds only the overlays for the given rects; no finger, dialog or hint is created.
		case guideDone:
			break;
		}
	}
	
	/**
	 * Groups the types by exit direction. Each branch nudges the dialog 20 or 40 pixels over 0.1s,
	 * slides it past an edge over 0.2s, and then, in order, removes it, clears this group and
	 * calls nextDone.
	 */
	public void dismiss(GuideType type,NextOperate nextOpe){
		// A second call made before the next show returns here, so the animation and the callback
		// run at most once per show.
		if(isDismiss)
			return;
		isDismiss = true;
		// A later dismiss cannot overwrite this field before the Runnable reads it, because the
		// isDismiss guard blocks re-entry until show runs again.
		operate = nextOpe;
		switch (type) {
		// Dialogs in this group rise 20 pixels and then drop below the bottom edge: their target y
		// is minus their own height, so the top edge ends at y=0.
		case dispel2:
		case dispel3:
		case superBombClick:
		case sameColorClick:
		case jellyDispel:
			// These types all created a finger in show; a finger left over from another type, or a
			// null field, would make this line behave differently.
			finger.remove();
			// The moveTo targets use the position at the moment of the call. For dispel3's dialog
			// at (230, 70) and 130 high, it goes to (230, 90) and then to (230, -130).
			dialog.addAction(Actions.sequence(
					Actions.moveTo(dialog.getX(), dialog.getY()+20, 0.1f),
					Actions.moveTo(dialog.getX(), -dialog.getHeight(), 0.2f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							// The dialog is removed first. clear() then drops this group's
							// overlays, hit areas, actions and listeners, so the dimming is gone
							// before nextDone lets the next step start.
							dialog.remove();
							clear();
							operate.nextDone();
						}
					})
					));
			break;
			
		// This group's dialogs step 20 pixels right and then leave past the left edge. For a
		// 250-wide dialog at x=200, it goes to 220 and then to -250.
		case hBombDeal:
		case vBombDeal:
		case bombNineDeal:
		case superBombHint:
		case lineBombClick:
		case stoneDispel:
		case unknownDeal:
			finger.remove();
			dialog.addAction(Actions.sequence(
					Actions.moveTo(dialog.getX()+20, dialog.getY(), 0.1f),
					Actions.moveTo(-dialog.getWidth(), dialog.getY(), 0.2f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							dialog.remove();
							clear();
							operate.nextDone();
						}
					})
					));
			break;
			
		// This group's dialogs step 20 pixels left and then slide right to x=540. For hBomb's
		// dialog at x=220, it goes to 200 and then to 540.
		case hBomb:
		case vBomb:
		case bombNine:
		case lineBombHint:
		case sameColorHint:
		case unknown:
			finger.remove();
			dialog.addAction(Actions.sequence(
					Actions.moveTo(dialog.getX()-20, dialog.getY(), 0.1f),
					Actions.moveTo(540, dialog.getY(), 0.2f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							dialog.remove();
							clear();
							operate.nextDone();
						}
					})
					));
			break;
			
		// These steps show both a finger and a hint. The dialog dips 40 pixels and then rises to
		// y=960.
		case target:
		case step:
		case stoneHint:
			finger.remove();
			hint.remove();
			dialog.addAction(Actions.sequence(
					Actions.moveTo(dialog.getX(), dialog.getY()-40, 0.1f),
					Actions.moveTo(dialog.getX(), 960, 0.2f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							dialog.remove();
							clear();
							operate.nextDone();
						}
					})
					));
			break;
			
		// These rule steps have a hint but no finger, so only the hint is removed before the
		// dialog dips and rises to y=960.
		case hBombRule:
		case vBombRule:
		case superBombRule:
		case sameColorRule:
		case stoneRule:
		case jellyRule:
			hint.remove();
			dialog.addAction(Actions.sequence(
					Actions.moveTo(dialog.getX(), dialog.getY()-40, 0.1f),
					Actions.moveTo(dialog.getX(), 960, 0.2f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							dialog.remove();
							clear();
							operate.nextDone();
						}
					})
					));
			break;
			
		// These rule steps also have only a hint. Their dialog rises 40 pixels and then drops
		// below the bottom edge. For dispelRule at y=400 and 160 high, it goes to 440 and then to
		// -160.
		case dispelRule:
		case allPropRule:
		case bombNineRule:
		case lineBombRule:
		case unknownRule:
			hint.remove();
			dialog.addAction(Actions.sequence(
					Actions.moveTo(dialog.getX(), dialog.getY()+40, 0.1f),
					Actions.moveTo(dialog.getX(), -dialog.getHeight(), 0.2f),
					Actions.run(new Runnable() {
						@Override
						public void run() {
							dialog.remove();
							clear();
							operate.nextDone();
						}
					})
					));
			break;
			
		// guideDone ends up here. isDismiss stays true and operate is stored, but nextDone is
		// never called, and later dismiss calls are ignored until show runs again.
		default:
			break;
		}
	}
	
	
	/**
	 * A text box whose group bounds match its background. Labels are placed relative to that
	 * origin, so moving the group moves the background and all text together.
	 */
	class ViewDialog extends Group{
		/**
		 * Sets the width and height that dismiss uses to slide the dialog fully off screen, so it
		 * is called before the dialog is shown.
		 */
		public void addBg(TextureEx bg, float bgX, float bgY, float bgWidth, float bgHeight){
			setBounds(bgX, bgY, bgWidth, bgHeight);
			Image textBg = new Image(bg);
			// The background fills the group from its local origin, covering exactly the rectangle
			// given to setBounds.
			textBg.setBounds(0, 0, bgWidth, bgHeight);
			addActor(textBg);
		}
		
		/**
		 * Each call adds a new Label with its own style. Calls that use the same x and y stack
		 * their labels on top of each other.
		 */
		public void addText(String text, BitmapFont font, Color fontColor, float x, float y){
			Label label = new Label(text, new Label.LabelStyle(font, fontColor));
			label.setPosition(x, y);
			addActor(label);
		}
	}
	
	/**
	 * A pointing hand that bobs forever. It can optionally spawn a growing light at the point it
	 * indicates each time it reaches the low end of its motion.
	 */
	class Finger extends Group{
		/**
		 * The point being indicated. The looping Runnable reads these fields at run time, so the
		 * last addFinger or addFlipFinger call on an instance decides where every light appears.
		 */
		private float center_x, center_y;
		
		/**
		 * Each call adds a new light actor. The light takes its texture from the screen's asset
		 * manager under "gameRes/propBtnEffect.png" instead of going through screen.getTexture.
		 */
		private void addLight(float x, float y){
			Image light = new Image(screen.main.getManager().get("gameRes/propBtnEffect.png",TextureEx.class));
			// A 120x120 square whose corner is offset by 60 on each axis, so its centre lies on
			// (x, y).
			light.setBounds(x-60, y-60, 120, 120);
			// Setting the origin to the centre makes the scale from 0 to 1 over 0.3s grow out from
			// the indicated point and not from a corner.
			light.setOrigin(60, 60);
			light.setScale(0);
			light.addAction(Actions.sequence(
					Actions.scaleTo(1, 1, 0.3f),
					Actions.run(new GameActionRun(screen, light, GameActionRun.Deal.remove))
					));
			addActor(light);
			// Moving the light to the back of this group's children makes the hand image draw on
			// top of it.
			light.toBack();
		}
		
		/**
		 * The hand is 80x80 with its lower-left corner at (x+20, y-100). It moves diagonally to
		 * (x, y-80) over 0.6s and back over 0.6s, so one cycle takes 1.2s.
		 */
		public void addFinger(float x, float y, boolean isShowLight){
			center_x = x;
			center_y = y;
			Image image = new Image(screen.getTexture("gameRes/finger.png"));
			image.setBounds(x+20, y-100, 80, 80);
			if(isShowLight){
				// When isShowLight is true, a light is spawned each time the hand reaches (x,
				// y-80), once per 1.2s cycle, before it moves back.
				image.addAction(Actions.forever(Actions.sequence(
						Actions.sequence(
								Actions.moveTo(x, y-80, 0.6f),
								Actions.run(new Runnable() {
									@Override
									public void run() {
										addLight(center_x, center_y);
									}
								})),
								Actions.moveTo(x+20, y-100, 0.6f)
						)));
			}else{
				image.addAction(Actions.forever(Actions.sequence(
						Actions.moveTo(x, y-80, 0.6f),
						Actions.moveTo(x+20, y-100, 0.6f)
						)));
			}
			addActor(image);
		}
		
		/**
		 * A mirror of addFinger for a hand pointing the other way. The image sits to the left of
		 * the point instead of to the right.
		 */
		public void addFlipFinger(float x, float y, boolean isShowLight){
			center_x = x;
			center_y = y;
			TextureRegion region = new TextureRegion(screen.getTexture("gameRes/finger.png"));
			// Flipping only on the x axis mirrors the hand horizontally. The flip is applied to
			// this new region object, and the texture itself is not changed.
			region.flip(true, false);
			Image image = new Image(region);
			// The 80-wide image ends 20 pixels left of x: its lower-left corner is at (x-100,
			// y-100), and it moves between there and (x-80, y-80).
			image.setBounds(x-80-20, y-100, 80, 80);
			if(isShowLight){
				image.addAction(Actions.forever(Actions.sequence(
						Actions.sequence(
								Actions.moveTo(x-80, y-80, 0.6f),
								Actions.run(new Runnable() {
									@Override
									public void run() {
										addLight(center_x, center_y);
									}
								})),
								Actions.moveTo(x-80-20, y-100, 0.6f)
						)));
			}else{
				image.addAction(Actions.forever(Actions.sequence(
						Actions.moveTo(x-80, y-80, 0.6f),
						Actions.moveTo(x-80-20, y-100, 0.6f)
						)));
			}
			addActor(image);
			
		}
	}

	/**
	 * Removes the hint, finger and dialog from the front stage at once, with no animation and no
	 * callback. The overlays in this group and the isDismiss flag are left unchanged.
	 */
	public void clearFrontStage(){
		// The fields are null until a guide first creates them. Calling remove on an actor that is
		// already detached has no effect.
		if(hint!=null)
			hint.remove();
		if(finger!=null)
			finger.remove();
		if(dialog!=null)
			dialog.remove();
	}
	
	/**
	 * Only x is centred. The y argument places the label vertically, and the label goes on the
	 * front stage, not into this group.
	 */
	public void addHint(String text, BitmapFont font, Color fontColor, float y){
		// Clearing the flag here means a touch counts only if it happens after this
		// tap-to-continue step appears.
		isTouch = false;
		hint = new Label(text, new Label.LabelStyle(font, fontColor));
		// Centres the label on x=270 using its preferred width. A 200-wide label lands at x=170.
		hint.setPosition(270-hint.getPrefWidth()/2, y);
		// Each blink cycle starts fully transparent, fades in over 0.5s, holds for 0.3s and fades
		// out over 0.5s, for 1.3s in total. It repeats until the label is removed.
		hint.addAction(Actions.forever(
				Actions.sequence(
						Actions.alpha(0), Actions.fadeIn(0.5f), Actions.delay(0.3f), Actions.fadeOut(0.5f)
						)));
		screen.frontStage.addActor(hint);
	}
	
	/**
	 * Each constant chooses a layout in show and an exit branch in dismiss. Several constants
	 * share the same exit animation.
	 */
	public enum GuideType{
		/**
		 * Has no layout in show and falls to the default branch of dismiss, so no callback runs
		 * for it.
		 */
		guideDone,
		dispel2,
		dispel3,
		dispelRule,
		target,
		hBomb,
		hBombDeal,
		hBombRule,
		vBomb,
		vBombDeal,
		vBombRule,
		allPropRule,
		bombNine,
		bombNineDeal,
		bombNineRule,
		step,
		superBombHint,
		superBombClick,
		superBombRule,
		lineBombHint,
		lineBombClick,
		lineBombRule,
		sameColorHint,
		sameColorClick,
		sameColorRule,
		stoneHint,
		stoneDispel,
		stoneRule,
		jellyDispel,
		jellyRule,
		unknown,
		unknownDeal,
		unknownRule
	}
	
}
