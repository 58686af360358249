/*
 * Base actor for a board cell, holding a texture, a life count and flags that the board code reads
 * and sets. While isMove or isChangePosition is set, act moves the actor toward a target point at
 * a fixed speed and clears both flags on arrival. draw tints by the actor colour, draws the
 * texture, the life dots and the selection overlay, then resets the batch colour.
 */
package com.galdalia.birdlegend.model;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.galdalia.birdlegend.screen.GameScreen;

/**
 * 棋盘上的一格。位置是 ItemControl 内的坐标：第 col 列第 row 行在 (18+63col, 63row)
 */
public abstract class Item extends Actor {
	// 序号由 ItemControl 使用，不能改动顺序
	public enum ItemKind {
		item0, item1, item2, item3, item4, item5,
		jellyItem0, jellyItem1, jellyItem2, jellyItem3, jellyItem4, jellyItem5,
		stone, iron, bombNine, hBomb, vBomb, unknown, spare, bigIce, bigjelly
	}

	/**
	 * Pixels per second; with 63-pixel rows, falling one row takes 0.1 seconds.
	 */
	private static final float FALL_SPEED = 630f;
	private static final float CHANGE_TIME = 0.4f;

	protected GameScreen screen;
	protected Texture texture;
	protected int lifeNum = 1;
	private ItemKind kind;
	private boolean isRemove;
	private boolean isChoosen;
	private boolean isMove;
	private boolean isStartFlip;
	private boolean isChangePosition;
	private float targetX;
	private float targetY;
	private float speed;

	protected Item(GameScreen screen, ItemKind kind) {
		this.screen = screen;
		this.kind = kind;
	}

	protected Item(GameScreen screen, int col, int row, ItemKind kind,
			String texturePath) {
		this(screen, kind);
		texture = screen.getTexture(texturePath);
		setBounds(18 + col * screen.GRID_WIDTH, row * screen.GRID_HEIGHT,
				screen.GRID_WIDTH, screen.GRID_HEIGHT);
		setOrigin(getWidth() / 2, getHeight() / 2);
		targetX = getX();
		targetY = getY();
	}

	public ItemKind getKind() {
		return kind;
	}

	public boolean isRemove() {
		return isRemove;
	}

	public void setRemove(boolean isRemove) {
		this.isRemove = isRemove;
	}

	public boolean isChoosen() {
		return isChoosen;
	}

	/**
	 * 选中的格子缩小一些并蒙上一层亮色
	 */
	public void setChoosen(boolean isChoosen) {
		this.isChoosen = isChoosen;
		setScale(isChoosen ? 0.9f : 1f);
	}

	public boolean isMove() {
		return isMove;
	}

	public void setMove(boolean isMove) {
		this.isMove = isMove;
	}

	/**
	 * 向右移 dCol 列、向下落 dRows 行；到达后 isMove 变为 false
	 */
	public void setFall(int dCol, int dRows) {
		// Targets accumulate, so two calls add up, and motion starts only once isMove is also set.
		targetX += dCol * screen.GRID_WIDTH;
		targetY -= dRows * screen.GRID_HEIGHT;
		speed = FALL_SPEED;
	}

	public boolean isStartFlip() {
		return isStartFlip;
	}

	public void setStartFlip(boolean isStartFlip) {
		this.isStartFlip = isStartFlip;
	}

	/**
	 * 落定后的弹动
	 */
	public void startFlip() {
		isStartFlip = false;
		addAction(Actions.sequence(Actions.scaleTo(1.1f, 0.85f, 0.08f),
				Actions.scaleTo(1f, 1f, 0.08f)));
	}

	public boolean isChangePosition() {
		return isChangePosition;
	}

	/**
	 * 重排时移到 (x, y)，到达后 isChangePosition 变为 false
	 */
	public void setChangePosition(boolean isChangePosition, float x, float y) {
		this.isChangePosition = isChangePosition;
		targetX = x;
		targetY = y;
		// The longer axis always takes CHANGE_TIME: a target 126 pixels away gives 315 pixels per
		// second and 0.4 seconds. With no distance the speed is 0, and act snaps to the target on
		// the next frame.
		speed = Math.max(Math.abs(x - getX()), Math.abs(y - getY()))
				/ CHANGE_TIME;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (isMove || isChangePosition) {
			float dx = targetX - getX();
			float dy = targetY - getY();
			float step = speed * delta;
			// Snapping when both axes are within one step keeps the actor from overshooting the
			// target.
			if (Math.abs(dx) <= step && Math.abs(dy) <= step) {
				setPosition(targetX, targetY);
				isMove = false;
				isChangePosition = false;
			} else {
				// Dividing by the larger axis moves that axis by exactly step and the other axis
				// in proportion.
				float dist = Math.max(Math.abs(dx), Math.abs(dy));
				setPosition(getX() + dx / dist * step, getY() + dy / dist
						* step);
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		drawItem(batch);
		drawLife(batch);
		if (isChoosen) {
			drawTexture(batch, screen.getTexture("gameRes/choosen.png"));
		}
		// Reset so that later sprites in the batch are not tinted by this cell.
		batch.setColor(Color.WHITE);
	}

	protected void drawItem(Batch batch) {
		drawTexture(batch, texture);
	}

	public void reduceLife() {
		lifeNum--;
	}

	public int getLifeNum() {
		return lifeNum;
	}

	protected void drawTexture(Batch batch, Texture tex) {
		batch.draw(tex, getX(), getY(), getOriginX(), getOriginY(),
				getWidth(), getHeight(), getScaleX(), getScaleY(),
				getRotation(), 0, 0, tex.getWidth(), tex.getHeight(), false,
				false);
	}

	/**
	 * 剩余命数大于 1 时在左下角画出每一条命
	 */
	private void drawLife(Batch batch) {
		if (lifeNum > 1) {
			Texture dot = screen.getTexture("gameRes/lifeDot.png");
			for (int i = 0; i < lifeNum; i++) {
				// Dots are 12 pixels wide at a 14-pixel pitch, so three lives sit at x offsets 4,
				// 18 and 32.
				batch.draw(dot, getX() + 4 + i * 14, getY() + 4, 12, 12);
			}
		}
	}
}
