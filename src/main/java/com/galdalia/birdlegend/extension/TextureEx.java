/*
 * Lets AssetManager load images as TextureEx, a Texture built from a decoded Pixmap, with an
 * optional pass through DecipherRes. GameMain registers Loader, and the global
 * DecipherRes.isEncrypt flag chooses the path on each load.
 */
package com.galdalia.birdlegend.extension;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.galdalia.birdlegend.utils.DecipherRes;

public class TextureEx extends Texture {

	public TextureEx(Pixmap pixmap) {
		super(pixmap);
	}

	/**
	 * AssetManager 加载 TextureEx，加密时经 DecipherRes 解密
	 */
	public static class Loader extends SynchronousAssetLoader<TextureEx, Loader.Parameter> {

		public Loader(FileHandleResolver resolver) {
			super(resolver);
		}

		@Override
		public TextureEx load(AssetManager assetManager, String fileName, FileHandle file, Parameter parameter) {
			if (DecipherRes.isEncrypt) {
				return DecipherRes.getTexture(file);
			}
			return new TextureEx(new Pixmap(file));
		}

		@SuppressWarnings("rawtypes")
		@Override
		public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, Parameter parameter) {
			// Null means the texture has no dependent assets to queue.
			return null;
		}

		/**
		 * Empty; it exists only to satisfy the loader's parameter type.
		 */
		public static class Parameter extends AssetLoaderParameters<TextureEx> {
		}
	}
}
