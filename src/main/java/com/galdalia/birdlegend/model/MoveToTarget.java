/*
 * One-shot image that flies a cleared piece from its board cell to its goal icon and then removes
 * itself. The texture and tint follow the goal index, using the same ranges as Target: below 9 a
 * tinted piece, 9..10 jelly, otherwise stone. The move takes 0.6 s and is followed by a 0.15 s
 * shrink and fade, after which GameActionRun removes the actor.
 */
package com.galdalia.birdlegend.model;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.birdlegend.model.GameActionRun.Deal;
import com.galdalia.birdlegend.screen.GameScreen;

/**
 * 计入目标的块飞向目标图标（to 为图标中心），共 0.75 秒；目标数由 ItemControl 扣减
 */
public class MoveToTarget extends Image {

	public MoveToTarget(GameScreen screen, int index, float x, float y, Vector2 to) {
		super(screen.getTexture(index < 9 ? "gameRes/targetPiece.png"
				: index < 11 ? "gameRes/targetJelly.png" : "gameRes/targetStone.png"));
		// The 9.5 offset plus half the 44 px size gives 31.5, the cell-centre offset used
		// elsewhere, so the image starts centred on its cell.
		setBounds(x + 9.5f, y + 9.5f, 44, 44);
		setOrigin(22, 22);
		if (index < 9) {
			setColor(screen.colors[index]);
		}
		setTouchable(Touchable.disabled);
		// 0.6 + 0.15 = 0.75 s, the same delay Target.reduce waits before updating the label, so
		// the number changes as the image arrives.
		addAction(Actions.sequence(
				Actions.moveTo(to.x - 22, to.y - 22, 0.6f, Interpolation.pow2In),
				Actions.parallel(Actions.scaleTo(0.3f, 0.3f, 0.15f),
						Actions.fadeOut(0.15f)),
				Actions.run(new GameActionRun(screen, this, Deal.remove))));
	}
}
