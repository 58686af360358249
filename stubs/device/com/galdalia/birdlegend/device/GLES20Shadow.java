// Stands in for the GPU behind android.opengl.GLES20: shaders and programs get handles and compile/link,
// glGetString answers "" (no extensions); every other GL call does nothing.
package com.galdalia.birdlegend.device;

import java.nio.IntBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import android.opengl.GLES20;

@Implements(GLES20.class)
public class GLES20Shadow {
	private static int handles;

	@Implementation
	protected static int glCreateShader(int type) {
		return ++handles;
	}

	@Implementation
	protected static int glCreateProgram() {
		return ++handles;
	}

	@Implementation
	protected static String glGetString(int name) {
		return "";
	}

	@Implementation
	protected static void glGetShaderiv(int shader, int pname, IntBuffer params) {
		params.put(params.position(), pname == GLES20.GL_COMPILE_STATUS ? 1 : 0);
	}

	@Implementation
	protected static void glGetProgramiv(int program, int pname, IntBuffer params) {
		params.put(params.position(), pname == GLES20.GL_LINK_STATUS ? 1 : 0);
	}
}
