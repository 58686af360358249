/*
 * Callback that Dialog.dismiss(NextOperate) runs after the dialog has finished its exit animation
 * and been removed.
 */
package com.galdalia.birdlegend.utils;

/**
 * 下一步oprate
 */
public interface NextOperate {

	public void nextDone();
}
