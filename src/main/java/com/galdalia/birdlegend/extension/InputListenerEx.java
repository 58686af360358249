/*
 * Turns scene2d touch events into two simple hooks for subclasses, reacting only to the first
 * pointer.
 */
package com.galdalia.birdlegend.extension;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * 按下时调用 touchDown(actor)，在控件上抬起时调用 touchUp(actor)
 */
public class InputListenerEx extends InputListener {

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		// Returning true only for pointer 0 means scene2d sends the matching touchUp only for that
		// pointer.
		if (pointer != 0)
			return false;
		touchDown(event.getListenerActor());
		return true;
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		Actor actor = event.getListenerActor();
		// x and y are in the listener actor's coordinates, so a release outside the actor skips
		// the hook.
		if (actor.hit(x, y, true) != null) {
			touchUp(actor);
		}
	}

	public void touchDown(Actor actor) {
	}

	public void touchUp(Actor actor) {
	}
}
