package com.fenrovo.flowers;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** Runs the engine on the GL view's thread; clearing engine.initialized re-inits it on the next frame. */
public class FlowerRenderer implements GLSurfaceView.Renderer
{
	public FlowerEngine engine;

	public FlowerRenderer(FlowerEngine engine)
	{
		this.engine = engine;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		if (!engine.initialized)
			engine.init(gl);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		gl.glViewport(0, 0, width, height);
		engine.width = width;
		engine.height = height;
	}

	@Override
	public void onDrawFrame(GL10 gl)
	{
		if (!engine.initialized)
			engine.init(gl);
		engine.draw(gl);
	}
}
