/*
 * GameDialog's failed dialog picks its second line of text from this.
 */
package com.galdalia.birdlegend.data;

/**
 * 失败原因：步数用完，或没有得到星
 */
public enum FailedType {
	prop, star
}
