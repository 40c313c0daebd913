/*
 * Wraps one drawable resource as a GL texture. load decodes it in the chosen pixel config and
 * uploads it; draw binds that texture and renders a shared unit quad under a per-call transform. A
 * texture name exists only after load, so draw must follow load on the same GL context.
 */
package com.fenrovo.opengl;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A drawable resource as a texture, drawn as a quad of width by height whose bottom edge is
 * centred on the point it is drawn at.
 */
public class Image
{
	/**
	 * A unit quad in triangle-strip order: bottom left, bottom right, top left, top right. The
	 * bottom corners take v = 1, the bitmap's last row, so the image stands upright.
	 */
	private static final FloatBuffer QUAD = buffer(-0.5f, 0, 0.5f, 0, -0.5f, 1, 0.5f, 1);
	private static final FloatBuffer UV = buffer(0, 1, 1, 1, 0, 0, 1, 0);

	public int resId;
	public int x, y;
	public float width, height;
	public Bitmap.Config config;
	public int texture;

	public Image(int resId, float width, float height, Bitmap.Config config)
	{
		this.resId = resId;
		this.width = width;
		this.height = height;
		this.config = config;
	}

	/**
	 * This constructor adds a fixed x, y offset that every draw applies, and always uses
	 * ARGB_8888.
	 */
	public Image(int x, int y, int resId, float width, float height)
	{
		this(resId, width, height, Bitmap.Config.ARGB_8888);
		this.x = x;
		this.y = y;
	}

	public void load(GL10 gl, Resources resources)
	{
		// inPreferredConfig trades quality for memory per image: RGB_565 has no alpha, and
		// ARGB_4444 keeps alpha at 4 bits.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config;
		Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, options);
		int[] textures = new int[1];
		gl.glGenTextures(1, textures, 0);
		texture = textures[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
		// Linear filtering without mipmaps. The bitmap can be recycled after the upload because GL
		// keeps its own copy.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();
	}

	/** Draws at (x, y, z) plus this image's own x and y, scaled, turned by angle degrees. */
	public void draw(GL10 gl, float x, float y, float z, float scale, float angle)
	{
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
		gl.glPushMatrix();
		// Order matters: the quad is scaled to width × height, then turned about its bottom
		// centre, then moved into place.
		gl.glTranslatef(x + this.x, y + this.y, z);
		gl.glRotatef(angle, 0, 0, 1);
		gl.glScalef(width * scale, height * scale, 1);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, QUAD);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, UV);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();
	}

	private static FloatBuffer buffer(float... values)
	{
		// GL ES pointer calls need direct buffers in native byte order, at 4 bytes per float.
		// Position 0 makes GL read from the start.
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}
}
