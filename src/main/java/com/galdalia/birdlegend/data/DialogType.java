/*
 * Selects which dialog group CommonDialog or GameDialog builds.
 */
package com.galdalia.birdlegend.data;

/**
 * 对话框类型
 */
public enum DialogType {
	gift, login, unLockLevel, addStep, failed, bombGift, lineGift, sameColorGift, addStepGift
}
