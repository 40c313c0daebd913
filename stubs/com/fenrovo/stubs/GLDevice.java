package com.fenrovo.stubs;

import android.opengl.GLSurfaceView;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the device's OpenGL ES 1.0 and for the GL thread that GLSurfaceView runs on a
 * phone, neither of which Robolectric has. gl is a java.lang.reflect.Proxy of GL10 that draws
 * nothing: it records every call in order and hands out fresh texture names from glGenTextures.
 */
public class GLDevice implements InvocationHandler
{
	/** Each call as its method name followed by its arguments. */
	public final List<Object[]> calls = new ArrayList<Object[]>();
	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class }, this);
	private int lastTexture;

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
	{
		if (method.getName().equals("glGenTextures"))
			for (int i = 0; i < (Integer) args[0]; i++)
				((int[]) args[1])[(Integer) args[2] + i] = ++lastTexture;
		Object[] call = new Object[args == null ? 1 : args.length + 1];
		call[0] = method.getName();
		if (args != null)
			System.arraycopy(args, 0, call, 1, args.length);
		calls.add(call);
		return method.getReturnType() == int.class ? 0 : null;
	}

	/** Plays the GL thread: the surface is created, sized, then drawn frames times. */
	public void run(GLSurfaceView.Renderer renderer, int width, int height, int frames)
	{
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, width, height);
		for (int i = 0; i < frames; i++)
			renderer.onDrawFrame(gl);
	}

	/** The texture bound at each glDrawArrays since the call at index from, in order. */
	public List<Integer> drawnTextures(int from)
	{
		List<Integer> drawn = new ArrayList<Integer>();
		int bound = 0;
		for (Object[] call : calls.subList(from, calls.size()))
			if (call[0].equals("glBindTexture"))
				bound = (Integer) call[2];
			else if (call[0].equals("glDrawArrays"))
				drawn.add(bound);
		return drawn;
	}
}
