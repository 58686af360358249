/*
 * Reacts only to the BACK key and always consumes it, choosing the action by the ProcessType fixed
 * at construction.
 */
package com.galdalia.birdlegend.extension;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputAdapter;
import com.galdalia.birdlegend.entry.GameMain;
import com.galdalia.birdlegend.screen.FatherScreen;
import com.galdalia.birdlegend.screen.GameScreen;
import com.galdalia.birdlegend.screen.StartScreen;
import com.galdalia.birdlegend.utils.Dialog;

/**
 * 返回键处理：按当前界面或对话框的类型执行其关闭操作
 */
public class ProcessEx extends InputAdapter {
	private GameMain main;
	private ProcessType processType;

	public ProcessEx(GameMain main, ProcessType processType) {
		this.main = main;
		this.processType = processType;
	}

	@Override
	public boolean keyDown(int keycode) {
		if (keycode != Keys.BACK) {
			return false;
		}
		switch (processType) {
		case STARTSCREEN:
			Gdx.app.exit();
			break;
		case LOADINGSCREEN:
			break;
		case MAPSCREEN:
			((FatherScreen) main.getScreen()).changeScreen(true, new StartScreen(main, ProcessType.STARTSCREEN));
			break;
		case GAMESCREEN:
		case addStep:
		case failed:
			((GameScreen) main.getScreen()).back(processType);
			break;
		default:
			// rankinglist, loginDialog, giftDialog and NULL all just dismiss the open dialog.
			Dialog.dismiss();
			break;
		}
		return true;
	}

	public enum ProcessType {
		STARTSCREEN, LOADINGSCREEN, MAPSCREEN, GAMESCREEN, rankinglist, loginDialog, giftDialog, NULL, addStep, failed
	}
}
