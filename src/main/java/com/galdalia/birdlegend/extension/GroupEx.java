/*
 * Clips its children to a list of rectangles, drawing all children once per rectangle under a
 * scissor. The constructor copies the input and merges each rectangle only with the last one kept,
 * so the merging depends on list order.
 */
package com.galdalia.birdlegend.extension;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;

import java.util.ArrayList;
import java.util.List;

/**
 * 只在给定矩形内显示子元素的 Group。矩形用本 Group 的坐标（不缩放不旋转），
 * 列表中前后相连的格子合并成一条，每条裁剪一次
 */
public class GroupEx extends Group {
	private List<Rectangle> viewList;
	private Rectangle area = new Rectangle();
	private Rectangle scissor = new Rectangle();

	public GroupEx(List<Rectangle> viewList) {
		this.viewList = new ArrayList<Rectangle>();
		for (Rectangle rect : viewList) {
			Rectangle last = this.viewList.isEmpty() ? null : this.viewList
					.get(this.viewList.size() - 1);
			// For example, (0,0,63,63) followed by (63,0,63,63) becomes (0,0,126,63). A following
			// (0,63,126,63) then grows it to (0,0,126,126).
			if (last != null && last.y == rect.y && last.height == rect.height
					&& last.x + last.width == rect.x) {
				last.width += rect.width;
			} else if (last != null && last.x == rect.x
					&& last.width == rect.width && last.y + last.height == rect.y) {
				last.height += rect.height;
			} else {
				this.viewList.add(new Rectangle(rect));
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (getStage() == null) {
			return;
		}
		for (Rectangle rect : viewList) {
			// Flushing before the push leaves earlier batched sprites unclipped, and flushing
			// before the pop makes sure these children are clipped.
			batch.flush();
			area.set(rect.x + getX(), rect.y + getY(), rect.width, rect.height);
			getStage().calculateScissors(area, scissor);
			// pushScissors returns false for an empty area, so that rectangle draws nothing.
			if (ScissorStack.pushScissors(scissor)) {
				super.draw(batch, parentAlpha);
				batch.flush();
				ScissorStack.popScissors();
			}
		}
	}

	/**
	 * After this call, draw renders no children at all.
	 */
	public void clearList() {
		viewList.clear();
	}
}
