/*
 * Owns the libGDX game, its AssetManager and the private preferences named birdlegend. create
 * queues every image, font and sound under fixed asset folders. It blocks only until the start
 * screen images are in memory, then leaves the rest of the queue to LoadingScreen.
 */
package com.galdalia.birdlegend.entry;

import android.content.Context;
import android.content.SharedPreferences;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.galdalia.birdlegend.extension.ProcessEx;
import com.galdalia.birdlegend.extension.TextureEx;
import com.galdalia.birdlegend.screen.LoadingScreen;
import com.galdalia.birdlegend.utils.DecipherRes;

public class GameMain extends Game {
	private AndroidApplication activity;
	private SharedPreferences sp;
	private AssetManager manager;

	public GameMain(AndroidApplication activity) {
		this.activity = activity;
		// Opened here rather than in create, so MainActivity can read the saved name before
		// initialize runs.
		sp = activity.getSharedPreferences("birdlegend", Context.MODE_PRIVATE);
	}

	@Override
	public void create() {
		// Catching BACK stops Android from closing the activity, which leaves ProcessEx to decide
		// what the key does.
		Gdx.input.setCatchKey(Input.Keys.BACK, true);
		// 随包的图片未加密
		DecipherRes.isEncrypt = false;
		manager = new AssetManager();
		// The loader must be registered before any TextureEx is queued, and it reads
		// DecipherRes.isEncrypt at load time.
		manager.setLoader(TextureEx.class, new TextureEx.Loader(new InternalFileHandleResolver()));
		// 启动画面的图片先加载完，其余资源由 LoadingScreen 逐帧加载
		for (String dir : new String[] { "startRes", "gameRes", "mapData" }) {
			for (FileHandle file : Gdx.files.internal(dir).list(".png")) {
				manager.load(file.path(), TextureEx.class);
			}
			if (dir.equals("startRes")) {
				// finishLoading blocks on everything queued so far, which at this point is only
				// startRes.
				manager.finishLoading();
			}
		}
		for (FileHandle file : Gdx.files.internal("font").list(".fnt")) {
			manager.load(file.path(), BitmapFont.class);
		}
		for (FileHandle file : Gdx.files.internal("sound").list(".mp3")) {
			manager.load(file.path(), Sound.class);
		}
		setScreen(new LoadingScreen(this, ProcessEx.ProcessType.LOADINGSCREEN));
	}

	public AndroidApplication getActivity() {
		return activity;
	}

	public SharedPreferences getSp() {
		return sp;
	}

	public AssetManager getManager() {
		return manager;
	}
}
