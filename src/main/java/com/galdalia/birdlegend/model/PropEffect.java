/*
 * Draws prop effects over the board in the same local coordinates as itemControl. addEffect queues
 * an effect type and a cell and shows translucent range rectangles in previewGroup.
 * setStartPlay(true) swaps the preview for coloured rectangles that grow and fade out, then
 * empties the queue. clear drops the queue and the preview without playing anything. addSameEffect
 * sends small dots from one item to each given point, also inside previewGroup, so a later
 * setStartPlay or clear removes any dots still in flight. typeList and pointList are parallel
 * lists that are always added to and cleared together.
 */
package com.galdalia.birdlegend.model;

import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.GridPoint2;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.galdalia.birdlegend.data.Data;
import com.galdalia.birdlegend.model.GameActionRun.Deal;
import com.galdalia.birdlegend.screen.GameScreen;

/**
 * 道具效果：addEffect 先显示范围，setStartPlay(true) 播放爆炸，clear 清除范围。
 * 坐标与 ItemControl 的本地坐标一致。
 */
public class PropEffect extends Group {
	private GameScreen screen;
	private Group previewGroup;
	private List<EffectType> typeList;
	/**
	 * pointList.get(i) is the cell for typeList.get(i).
	 */
	private List<GridPoint2> pointList;

	public PropEffect(GameScreen screen) {
		this.screen = screen;
		typeList = new ArrayList<EffectType>();
		pointList = new ArrayList<GridPoint2>();
		previewGroup = new Group();
		addActor(previewGroup);
		setTouchable(Touchable.disabled);
	}

	public void addEffect(EffectType type, int col, int row) {
		// Repositioned on every call to follow itemControl's current position.
		setPosition(screen.itemControl.getX(), screen.itemControl.getY());
		typeList.add(type);
		pointList.add(new GridPoint2(col, row));
		Rectangle[] areas = getAreas(type, col, row);
		for (int i = 0; i < areas.length; i++) {
			Image image = newImage(areas[i]);
			image.setColor(1, 1, 1, 0.35f);
			previewGroup.addActor(image);
		}
	}

	/**
	 * 同色道具：从点中的块向每个同色块发出光点
	 */
	public void addSameEffect(Item item, List<Vector2> points) {
		setPosition(screen.itemControl.getX(), screen.itemControl.getY());
		// % 6 folds the kind ordinal onto six colours; for example ordinal 7 uses colour 1.
		Color color = screen.colors[item.getKind().ordinal() % 6];
		// 31.5 is half a cell, so this gives the item's centre.
		float srcX = item.getX() + 31.5f;
		float srcY = item.getY() + 31.5f;
		for (int i = 0; i < points.size(); i++) {
			Vector2 point = points.get(i);
			Image image = new Image(screen.getTexture("gameRes/whitePoint.png"));
			image.setBounds(srcX - 10, srcY - 10, 20, 20);
			image.setOrigin(10, 10);
			image.setColor(color);
			image.addAction(Actions.sequence(
					Actions.moveTo(point.x - 10, point.y - 10, 0.2f),
					Actions.parallel(Actions.scaleTo(3, 3, 0.3f),
							Actions.fadeOut(0.3f)),
					Actions.run(new GameActionRun(screen, image, Deal.remove))));
			previewGroup.addActor(image);
		}
	}

	/**
	 * false does nothing, and any queued effects stay in the queue.
	 */
	public void setStartPlay(boolean isStartPlay) {
		if (!isStartPlay) {
			return;
		}
		previewGroup.clearChildren();
		for (int i = 0; i < typeList.size(); i++) {
			EffectType type = typeList.get(i);
			GridPoint2 point = pointList.get(i);
			Rectangle[] areas = getAreas(type, point.x, point.y);
			for (int j = 0; j < areas.length; j++) {
				Rectangle area = areas[j];
				Image image = newImage(area);
				image.setColor(getColor(type));
				// Puts the scale origin at the centre of the chosen cell, so the rectangle grows
				// out from that cell. For example, a full-row area has area.x = 18, so at col 3
				// the origin x is 3*GRID_WIDTH + 31.5.
				image.setOrigin(getCellX(point.x) - area.x + 31.5f,
						getCellY(point.y) - area.y + 31.5f);
				// A full-width strip opens sideways from scale (0,1) and a full-height strip opens
				// vertically from (1,0). Squares, and an area that fills the whole board, grow
				// uniformly from 0.
				boolean isFullRow = area.width == Data.col * screen.GRID_WIDTH;
				boolean isFullCol = area.height == Data.row * screen.GRID_HEIGHT;
				if (isFullRow && !isFullCol) {
					image.setScale(0, 1);
				} else if (isFullCol && !isFullRow) {
					image.setScale(1, 0);
				} else {
					image.setScale(0);
				}
				image.addAction(Actions.sequence(Actions.scaleTo(1, 1, 0.2f),
						Actions.fadeOut(0.3f),
						Actions.run(new GameActionRun(screen, image, Deal.remove))));
				addActor(image);
			}
		}
		// Emptied after playing so the next addEffect starts a new batch.
		typeList.clear();
		pointList.clear();
	}

	@Override
	public void clear() {
		typeList.clear();
		pointList.clear();
		previewGroup.clearChildren();
	}

	/**
	 * 与 ItemControl.queryProp 相同的范围（单位为格，已限制在棋盘内），换算为像素
	 */
	private Rectangle[] getAreas(EffectType type, int col, int row) {
		// hAndv covers three full rows plus three full columns around the cell; bomb25 is 5x5;
		// bomb9 is 3x3; hBomb is one row; any other type (vBomb) is one column.
		switch (type) {
		case hAndv:
			return new Rectangle[] { getArea(0, Data.col - 1, row - 1, row + 1),
					getArea(col - 1, col + 1, 0, Data.row - 1) };
		case bomb25:
			return new Rectangle[] { getArea(col - 2, col + 2, row - 2, row + 2) };
		case bomb9:
			return new Rectangle[] { getArea(col - 1, col + 1, row - 1, row + 1) };
		case hBomb:
			return new Rectangle[] { getArea(0, Data.col - 1, row, row) };
		default:
			return new Rectangle[] { getArea(col, col, 0, Data.row - 1) };
		}
	}

	/**
	 * Clamps the range to the board. For example, bomb25 at col 0 gives left = -2, which becomes
	 * 0, so the area is 3 cells wide.
	 */
	private Rectangle getArea(int left, int right, int bottom, int top) {
		left = Math.max(left, 0);
		right = Math.min(right, Data.col - 1);
		bottom = Math.max(bottom, 0);
		top = Math.min(top, Data.row - 1);
		return new Rectangle(getCellX(left), getCellY(bottom), (right - left + 1)
				* screen.GRID_WIDTH, (top - bottom + 1) * screen.GRID_HEIGHT);
	}

	private float getCellX(int col) {
		// The board starts 18 px from the left, and rows start at 0.
		return 18 + col * screen.GRID_WIDTH;
	}

	private float getCellY(int row) {
		return row * screen.GRID_HEIGHT;
	}

	private Image newImage(Rectangle area) {
		Image image = new Image(screen.getTexture("gameRes/whitePoint.png"));
		image.setBounds(area.x, area.y, area.width, area.height);
		return image;
	}

	private Color getColor(EffectType type) {
		switch (type) {
		case hAndv:
			return Color.YELLOW;
		case bomb25:
		case bomb9:
			return Color.ORANGE;
		default:
			return Color.CYAN;
		}
	}

	public enum EffectType {
		hAndv, bomb25, bomb9, hBomb, vBomb
	}
}
