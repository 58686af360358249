/*
 * Spawns six coloured pieces that fly out from a point and then remove themselves.
 */
package com.galdalia.birdlegend.model;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.birdlegend.model.GameActionRun.Deal;
import com.galdalia.birdlegend.model.Item.ItemKind;
import com.galdalia.birdlegend.screen.GameScreen;

/**
 * 块消除时向四周飞散的碎片，(x, y) 为块的中心
 */
public class ItemPieceParticle extends Group {
	private GameScreen screen;

	public ItemPieceParticle(GameScreen screen) {
		this.screen = screen;
		setTouchable(Touchable.disabled);
	}

	public void addParticleEffect(ItemKind kind, float x, float y) {
		for (int i = 0; i < 6; i++) {
			// The angles are 30, 90, ..., 330 degrees; the first piece ends about 43 pixels right
			// and 25 up.
			float angle = i * 60 + 30;
			Image image = new Image(screen.getTexture("gameRes/whitePoint.png"));
			// Each piece is 12 by 12 with its origin at the centre, so it is centred on (x, y) and
			// spins in place.
			image.setBounds(x - 6, y - 6, 12, 12);
			image.setOrigin(6, 6);
			// ordinal % 6 maps item and jellyItem kinds onto the same six colours.
			image.setColor(screen.colors[kind.ordinal() % 6]);
			image.addAction(Actions.sequence(
					Actions.parallel(Actions.moveBy(MathUtils.cosDeg(angle) * 50,
							MathUtils.sinDeg(angle) * 50, 0.4f, Interpolation.pow2Out),
							Actions.rotateBy(180, 0.4f), Actions.fadeOut(0.4f)),
					Actions.run(new GameActionRun(screen, image, Deal.remove))));
			addActor(image);
		}
	}
}
