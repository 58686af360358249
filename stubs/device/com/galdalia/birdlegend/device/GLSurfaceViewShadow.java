// Stands in for android.opengl.GLSurfaceView's GL thread: the renderer is kept for Phone to call.
package com.galdalia.birdlegend.device;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

import android.opengl.GLSurfaceView;

@Implements(GLSurfaceView.class)
public class GLSurfaceViewShadow extends ShadowSurfaceView {
	public GLSurfaceView.Renderer renderer;

	@Implementation
	protected void setRenderer(GLSurfaceView.Renderer renderer) {
		// Only stores the renderer, unlike GLSurfaceView, which here starts a GL thread that calls
		// it.
		this.renderer = renderer;
	}

	@Implementation
	protected void onResume() {
	}

	@Implementation
	protected void onPause() {
	}

	@Implementation
	protected void setEGLConfigChooser(GLSurfaceView.EGLConfigChooser chooser) {
	}

	@Implementation
	protected void setEGLConfigChooser(int r, int g, int b, int a, int depth, int stencil) {
	}

	@Implementation
	protected void setRenderMode(int mode) {
	}

	@Implementation
	protected void requestRender() {
	}
}
