/*
 * Runs at the end of an action sequence and finishes an effect according to its Deal.
 */
package com.galdalia.birdlegend.model;

import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.galdalia.birdlegend.screen.GameScreen;

/**
 * 动作序列末尾的处理：移除演员、同色道具结算、子弹命中
 */
public class GameActionRun implements Runnable {
	private GameScreen screen;
	private Actor actor;
	private GridPoint2 point;
	private Deal deal;

	public GameActionRun(GameScreen screen, Actor actor, Deal deal) {
		this(screen, actor, null, deal);
	}

	public GameActionRun(GameScreen screen, Actor actor, GridPoint2 point,
			Deal deal) {
		this.screen = screen;
		this.actor = actor;
		this.point = point;
		this.deal = deal;
	}

	@Override
	public void run() {
		switch (deal) {
		case remove:
			actor.remove();
			break;
		case changeState:
			// Rotation is reset before the same-colour prop is settled.
			actor.setRotation(0);
			screen.itemControl.sameColorPropDeal();
			break;
		case autoBullet:
			// point is null when the three-argument constructor was used, so autoBullet needs the
			// four-argument one.
			actor.remove();
			screen.itemControl.dealBullet(point);
			break;
		default:
			break;
		}
	}

	public enum Deal {
		remove, changeState, autoBullet
	}
}
