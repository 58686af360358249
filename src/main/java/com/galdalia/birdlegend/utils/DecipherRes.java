/*
 * Unmasks image files and ints with one XOR value derived from the key's hash code. getPixmap XORs
 * the first 20 bytes of a file back and decodes the result into a Pixmap. getTexture wraps that
 * Pixmap in a TextureEx, and dataDeal applies the same XOR to an int.
 */
package com.galdalia.birdlegend.utils;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.galdalia.birdlegend.extension.TextureEx;

/**
 * 数据解密
 */
public class DecipherRes {

	private static String Key = "galdalia";
	private static Pixmap pixmap = null;
	private static byte[] allBytes = null;
	/**
	 * Compound XOR on a byte keeps only the low 8 bits of this int, while dataDeal uses all 32
	 * bits.
	 */
	private static int hashCode = Key.hashCode();

	public static boolean isEncrypt = true;

	public static Pixmap getPixmap(FileHandle fileHanle) {
		pixmap = null;
		allBytes = null;
		try {
			allBytes = fileHanle.readBytes();
			// 解密
			for (int i = 0; i < allBytes.length; i++) {
				// XOR is its own inverse, so the same value that masked these header bytes
				// restores them.
				if (i < 20)// 只处理前20个字节
					allBytes[i] ^= hashCode;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		pixmap = new Pixmap(allBytes, 0, allBytes.length);
		return pixmap;
	}
	public static TextureEx getTexture(FileHandle fileHanle) {
		return new TextureEx(getPixmap(fileHanle));
	}
	
	public static int dataDeal(int data) {
		return hashCode ^ data;
	}
	
}
