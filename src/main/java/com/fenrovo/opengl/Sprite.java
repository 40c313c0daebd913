package com.fenrovo.opengl;

import javax.microedition.khronos.opengles.GL10;

/** An image placed in the scene; dx is how far it moves sideways each frame. */
public class Sprite
{
	public Image image;
	public float x, y, z, scale, angle, dx;

	public Sprite(Image image, float x, float y, float z, float scale)
	{
		this.image = image;
		this.x = x;
		this.y = y;
		this.z = z;
		this.scale = scale;
	}

	public void draw(GL10 gl)
	{
		image.draw(gl, x, y, z, scale, angle);
	}
}
