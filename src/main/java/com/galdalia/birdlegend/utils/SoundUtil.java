/*
 * Plays the game's audio through libGDX: looping background tracks gated by Data.isMusicOn and
 * one-shot effects gated by Data.isSoundOn. Background methods stream an internal mp3 into a Music
 * object held in one shared static field, so one track is managed at a time. A new track starts
 * only when none is playing, so switching tracks needs stopMusic first, which stops, disposes and
 * clears that field. Effect methods look up a Sound already loaded in the passed AssetManager by
 * its path and play it once.
 */
package com.galdalia.birdlegend.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.galdalia.birdlegend.data.Data;

public class SoundUtil {
	/**
	 * Null before the first track starts and after stopMusic; every background method reads and
	 * writes it.
	 */
	private static Music music;
	public static void mapScreenBg(AssetManager assetManager){
		// While any track is playing, even a different one, this call changes nothing. Turning
		// isMusicOn off does not stop a track that is already playing; it only blocks starting
		// one.
		if (Data.isMusicOn && (music == null || !music.isPlaying())) {
			music = Gdx.audio.newMusic(Gdx.files.internal("sound/mapScreenBg.mp3"));
			music.play();
			music.setLooping(true);
		}
	}
	
	/**
	 * Disposing releases the streaming resources, and clearing the field lets the next background
	 * method pass its guard and build a fresh track. A second call finds null and does nothing.
	 */
	public static void stopMusic(){
		if (music != null) {
			music.stop();
			music.dispose();
			music = null;
		}
	}
	public static void gameStory(AssetManager assetManager){
		// For example, stopMusic followed by gameStory swaps map music for story music, while
		// gameStory alone during map music leaves the map track playing.
		if (Data.isMusicOn && (music == null || !music.isPlaying())) {
			music = Gdx.audio.newMusic(Gdx.files.internal("sound/story.mp3"));
			music.play();
			music.setLooping(true);
		}
	}
	
	public static void gameBg1(AssetManager assetManager){
		// Unlike the effects, this opens the file with Gdx.audio rather than reading it from the
		// manager, so it needs no loading step.
		if (Data.isMusicOn && (music == null || !music.isPlaying())) {
			music = Gdx.audio.newMusic(Gdx.files.internal("sound/gameBg1.mp3"));
			music.play();
			music.setLooping(true);
		}
	}
	
	
	public static void gameBg2(AssetManager assetManager){
		// Same guarded start as gameBg1, with the second game track.
		if (Data.isMusicOn && (music == null || !music.isPlaying())) {
			music = Gdx.audio.newMusic(Gdx.files.internal("sound/gameBg2.mp3"));
			music.play();
			music.setLooping(true);
		}
	}
	
	
	public static void gameBg3(AssetManager assetManager){
		// Same guarded start as gameBg1, with the third game track.
		if (Data.isMusicOn && (music == null || !music.isPlaying())) {
			music = Gdx.audio.newMusic(Gdx.files.internal("sound/gameBg3.mp3"));
			music.play();
			music.setLooping(true);
		}
	}
	
	
	public static void click(AssetManager manager){
		// Checking isSoundOn first means a muted game never touches the manager. The path must
		// match the key the mp3 was loaded under in this same manager, with loading finished, or
		// get throws.
		if (Data.isSoundOn) {
			Sound click = manager.get("sound/click.mp3", Sound.class);
			// Each play starts a new overlapping instance, so rapid clicks layer rather than
			// restart.
			click.play();
		}
	}


	public static void error(AssetManager manager) {
		if (Data.isSoundOn) {
			Sound error = manager.get("sound/error.mp3", Sound.class);
			error.play();
		}
	}


	public static void select(AssetManager manager) {
		if (Data.isSoundOn) {
			Sound sound = manager.get("sound/select.mp3", Sound.class);
			sound.play();
		}
	}


	public static void normalCrush(AssetManager manager) {
		if (Data.isSoundOn) {
			Sound sound = manager.get("sound/normalCrush.mp3", Sound.class);
			sound.play();
		}
	}


	public static void praise1(AssetManager manager) {
		// The four praise clips are separate assets; the caller picks which one to play.
		if (Data.isSoundOn) {
			Sound sound = manager.get("sound/praise1.mp3", Sound.class);
			sound.play();
		}
	}
	public static void praise2(AssetManager manager) {
		if (Data.isSoundOn) {
			Sound sound = manager.get("sound/praise2.mp3", Sound.class);
			sound.play();
		}
	}
	public static void praise3(AssetManager manager) {
		if (Data.isSoundOn) {
			Sound sound = manager.get("sound/praise3.mp3", Sound.class);
			sound.play();
		}
	}
	public static void praise4(AssetManager manager) {
		if (Data.isSoundOn) {
			Sound sound = manager.get("sound/praise4.mp3", Sound.class);
			sound.play();
		}
	}


	public static void propLine(AssetManager manager) {
		// Each prop sound below follows the same pattern as click, differing only in the asset
		// path.
		if (Data.isSoundOn) {
			Sound sound = manager.get("sound/propLine.mp3", Sound.class);
			sound.play();
		}
	}


	public static void propBomb(AssetManager manager) {
		if (Data.isSoundOn) {
			Sound sound = manager.get("sound/propBomb.mp3", Sound.class);
			sound.play();
		}
	}


	public static void propSameColor(AssetManager manager) {
		if (Data.isSoundOn) {
			Sound sound = manager.get("sound/propSameColor.mp3", Sound.class);
			sound.play();
		}
	}


	public static void newProp(AssetManager manager) {
		if (Data.isSoundOn) {
			Sound sound = manager.get("sound/newProp.mp3", Sound.class);
			sound.play();
		}
	}


	public static void useStep(AssetManager manager) {
		if (Data.isSoundOn) {
			Sound sound = manager.get("sound/useStep.mp3", Sound.class);
			sound.play();
		}
	}


	public static void lightStar(AssetManager manager) {
		if (Data.isSoundOn) {
			Sound sound = manager.get("sound/lightStar.mp3", Sound.class);
			sound.play();
		}
	}


	public static void bonusTime(AssetManager manager) {
		if (Data.isSoundOn) {
			Sound sound = manager.get("sound/bonusTime.mp3", Sound.class);
			sound.play();
		}
	}


	public static void line(AssetManager manager) {
		if (Data.isSoundOn) {
			Sound sound = manager.get("sound/line.mp3", Sound.class);
			sound.play();
		}
	}


	public static void sameColor(AssetManager manager) {
		if (Data.isSoundOn) {
			Sound sound = manager.get("sound/sameColor.mp3", Sound.class);
			sound.play();
		}
	}


	public static void bomb(AssetManager manager) {
		if (Data.isSoundOn) {
			Sound sound = manager.get("sound/bomb.mp3", Sound.class);
			sound.play();
		}
	}


	public static void pass(AssetManager manager) {
		// pass and failed play once per call, so a caller that repeats them every frame would
		// stack copies.
		if (Data.isSoundOn) {
			Sound sound = manager.get("sound/pass.mp3", Sound.class);
			sound.play();
		}
	}


	public static void failed(AssetManager manager) {
		if (Data.isSoundOn) {
			Sound sound = manager.get("sound/failed.mp3", Sound.class);
			sound.play();
		}
	}


	public static void resetItem(AssetManager manager) {
		if (Data.isSoundOn) {
			Sound sound = manager.get("sound/resetItem.mp3", Sound.class);
			sound.play();
		}
	}
	public static void stoneCrush(AssetManager manager) {
		if (Data.isSoundOn) {
			Sound sound = manager.get("sound/stoneCrush.mp3", Sound.class);
			sound.play();
		}
	}
	public static void jellyCrush(AssetManager manager) {
		if (Data.isSoundOn) {
			Sound sound = manager.get("sound/jellyCrush.mp3", Sound.class);
			sound.play();
		}
	}


	public static void autoTip(AssetManager manager) {
		if (Data.isSoundOn) {
			Sound sound = manager.get("sound/autoTip.mp3", Sound.class);
			sound.play();
		}
	}


	public static void reduceLife(AssetManager manager) {
		if (Data.isSoundOn) {
			Sound sound = manager.get("sound/reduceLife.mp3", Sound.class);
			sound.play();
		}
	}


	public static void fillStar(AssetManager manager) {
		if (Data.isSoundOn) {
			Sound sound = manager.get("sound/fillStar.mp3", Sound.class);
			sound.play();
		}
	}


	public static void gameTitleShake(AssetManager manager) {
		// Last effect in the list, following the same lookup-and-play pattern as the others.
		if (Data.isSoundOn) {
			Sound sound = manager.get("sound/gameTitleShake.mp3", Sound.class);
			sound.play();
		}
	}

	/**
	 * Names 21 effects with the same spelling as their methods and asset files; click, resetItem,
	 * autoTip, reduceLife, fillStar and gameTitleShake have no constant, and nothing in this class
	 * switches on it.
	 */
	public enum SoundType {
		select,
		error,
		propLine,
		propBomb,
		propSameColor,
		newProp,
		normalCrush,
		stoneCrush,
		jellyCrush,
		praise1,
		praise2,
		praise3,
		praise4,
		useStep,
		lightStar,
		bonusTime,
		line,
		sameColor,
		bomb,
		pass,
		failed
	}
}
