/*
 * Base for the screens. It holds three stretched 540x960 stages (main, dialog and toast) and looks
 * up assets through the game's asset manager. Screen switching is deferred: changeScreen only
 * records the request in isChangeScreen and nextScreen, and each subclass's render acts on it. The
 * base render only clears the frame to black. pay stores the payment callback's result in payType
 * and isPayOk, and a subclass's payDeal reads those fields later from render, so the result is
 * applied during a frame rather than inside the callback.
 */
package com.galdalia.birdlegend.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.galdalia.birdlegend.entry.GameMain;
import com.galdalia.birdlegend.extension.ProcessEx;
import com.galdalia.birdlegend.extension.TextureEx;
import com.galdalia.birdlegend.model.CommonDialog;
import com.galdalia.birdlegend.utils.PayUtil;

/**
 * 所有界面的父类：540x960 的舞台、输入、换屏与支付结果
 */
public class FatherScreen implements Screen {
	public GameMain main;
	public Stage mainStage;
	public Stage dialogStage;
	public Stage toastStage;
	public InputMultiplexer input;
	public FatherScreen nextScreen;
	public boolean isChangeScreen;
	public CommonDialog commonDialog;
	public PayUtil.PayType payType;
	public boolean isPayOk;
	protected ProcessEx.ProcessType processType;

	public FatherScreen(GameMain main, ProcessEx.ProcessType processType) {
		this.main = main;
		this.processType = processType;
		// StretchViewport keeps a fixed 540x960 world, so every position set by the subclasses is
		// in these units whatever the device size.
		mainStage = new Stage(new StretchViewport(540f, 960f));
		dialogStage = new Stage(new StretchViewport(540f, 960f));
		toastStage = new Stage(new StretchViewport(540f, 960f));
	}

	public TextureEx getTexture(String path) {
		return main.getManager().get(path, TextureEx.class);
	}

	public BitmapFont getBitmapFont(String path) {
		// The name "default" builds a new built-in font on each call instead of fetching one from
		// the asset manager.
		if ("default".equals(path)) {
			return new BitmapFont();
		}
		return main.getManager().get(path, BitmapFont.class);
	}

	public void changeScreen(boolean isChange, FatherScreen screen) {
		isChangeScreen = isChange;
		nextScreen = screen;
	}

	/**
	 * 支付结果在 render 中由 payDeal 处理
	 */
	public void pay(final PayUtil.PayType type) {
		PayUtil.pay(main.getActivity(), type, new PayUtil.IPayCallback() {
			@Override
			public void onPayFinish(boolean success) {
				isPayOk = success;
				payType = type;
			}
		});
	}

	/**
	 * Empty here; a subclass overrides it to apply a finished payment held in payType and isPayOk.
	 */
	public void payDeal() {
	}

	@Override
	public void show() {
		// A new multiplexer is built on each show. ProcessEx is added first, so it sees each event
		// before mainStage does. Subclasses may insert more processors after this, as GameScreen
		// does with frontStage at index 1.
		input = new InputMultiplexer();
		input.addProcessor(new ProcessEx(main, processType));
		input.addProcessor(mainStage);
		Gdx.input.setInputProcessor(input);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
	}

	@Override
	public void resize(int width, int height) {
		mainStage.getViewport().update(width, height);
		dialogStage.getViewport().update(width, height);
		toastStage.getViewport().update(width, height);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void hide() {
		mainStage.dispose();
		dialogStage.dispose();
		toastStage.dispose();
	}

	@Override
	public void dispose() {
	}
}
