/*
 * Holds the meadow scene and draws it with OpenGL ES 1.0 on the GL thread. init loads every
 * texture from the helper's image sets and the fixed sky images, then plants the sprites. draw
 * advances the animation and paints back to front: first the sky layer under the identity view,
 * then the meadow layers under a shared tilted view, and a crow last. The UI thread clears the
 * volatile initialized flag to ask for a new init, which deletes the old textures first. context,
 * fs and helper must be set before init runs.
 */
package com.fenrovo.flowers;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLU;

import com.fenrovo.opengl.Image;
import com.fenrovo.opengl.Sprite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * The meadow scene: a sky with moon, sun, clouds and a crow over ground, background, grass,
 * flowers and bees. The camera looks down -z; the meadow's ground is at y = 0 and its front row at
 * startZ, with the rows behind it spread over plantMaxDistance.
 */
public class FlowerEngine
{
	/**
	 * A sprite that rocks about its base. sway is a phase in radians and swaySpeed its step each
	 * frame; flowers always stand on the ground at y = 0.
	 */
	public static class Flower extends Sprite
	{
		public float sway, swaySpeed;

		public Flower(Image image, float x, float z, float scale)
		{
			super(image, x, 0, z, scale);
		}
	}

	private static final float FIELD_OF_VIEW = 45;
	/**
	 * The crow frames, shown one after another by drawBirds.
	 */
	private static final int[] CROWS = { R.drawable.crow1, R.drawable.crow2, R.drawable.crow3, R.drawable.crow4,
			R.drawable.crow5, R.drawable.crow6, R.drawable.crow7, R.drawable.crow8, R.drawable.crow9, R.drawable.crow10,
			R.drawable.crow11, R.drawable.crow12, R.drawable.crow13, R.drawable.crow14, R.drawable.crow15,
			R.drawable.crow16, R.drawable.crow17, R.drawable.crow18, R.drawable.crow19, R.drawable.crow20 };

	public Context context;
	public FlowerSettings fs;
	public Helper helper;
	/**
	 * Written by the UI thread and read by the GL thread, hence volatile.
	 */
	public volatile boolean initialized;
	/**
	 * Either flag switches off its group of layers in draw.
	 */
	public boolean enableLandscapeDraw = true, enableFlowerDraw = true;
	public Image[] imgParticles, imgFlowers, imgGrass, imgCrows;
	public Image imgBackground, imgMoon, imgSun, imgClouds, imgGround;
	/** Every image that has a texture, in the order init loaded them. */
	public final ArrayList<Image> images = new ArrayList<Image>();
	public final ArrayList<Sprite> sprites = new ArrayList<Sprite>();
	/**
	 * startZ is the front row's depth, and plantMaxDistance is copied from fs.maxDistance at each
	 * planting. maxHorizonLevel is the highest the horizon may sit, as a fraction of screen height
	 * from the bottom, so 1 is the top edge.
	 */
	public float startZ = -2, plantMaxDistance, maxHorizonLevel = 1;
	public Random rand = new Random();
	/**
	 * Surface size in pixels, set by the renderer when the surface changes.
	 */
	public int width, height;

	private int frame;
	/**
	 * Animation state advanced once per draw; groundTilt and groundY are recomputed each frame in
	 * initFlowerDraw.
	 */
	private float cloudX, birdX, groundTilt, groundY;

	public void registerHelper(Helper helper)
	{
		this.helper = helper;
	}

	public void init(GL10 gl)
	{
		// The particle images are fetched only once and kept through later inits, though their
		// textures are reloaded like the rest.
		if (imgParticles == null)
			imgParticles = helper.getParticles();
		imgFlowers = helper.getFlowerImages(fs.flowerModels);
		imgGrass = helper.getGrassImages();
		imgMoon = new Image(R.drawable.moon, 8, 8, Bitmap.Config.ARGB_4444);
		imgSun = new Image(R.drawable.sun, 10, 10, Bitmap.Config.ARGB_4444);
		imgClouds = new Image(R.drawable.clouds2, 40, 10, Bitmap.Config.ARGB_4444);
		imgGround = new Image(R.drawable.ground, 400, 400, Bitmap.Config.RGB_565);
		imgCrows = new Image[CROWS.length];
		for (int i = 0; i < CROWS.length; i++)
			imgCrows[i] = new Image(CROWS[i], 2, 1, Bitmap.Config.ARGB_4444);

		// Textures from the previous init are deleted before the list is rebuilt, so repeated
		// re-inits after settings changes do not pile up GL textures. On the first init the list
		// is empty.
		for (Image image : images)
			gl.glDeleteTextures(1, new int[] { image.texture }, 0);
		images.clear();
		Collections.addAll(images, imgParticles);
		Collections.addAll(images, imgFlowers);
		Collections.addAll(images, imgGrass);
		Collections.addAll(images, imgCrows);
		Collections.addAll(images, imgMoon, imgSun, imgClouds, imgGround);
		// init does not set imgBackground; it is loaded only if something else has assigned it.
		if (imgBackground != null)
			images.add(imgBackground);
		for (Image image : images)
			image.load(gl, context.getResources());

		plantFlowers();
		initialized = true;
	}

	public void plantFlowers()
	{
		sprites.clear();
		plantMaxDistance = fs.maxDistance;
		// The length guard makes an empty flower set plant no flowers instead of failing in the
		// modulo or nextInt. Without random order, images cycle by the running sprite count, so
		// the cycle carries across rows: with 3 images and 4 flowers per row, row 0 uses 0,1,2,0
		// and row 1 uses 1,2,0,1.
		for (int row = 0; row < fs.flowerRowCount && imgFlowers.length > 0; row++)
		{
			float z = rowZ(row, fs.flowerRowCount);
			for (int i = 0; i < fs.flowerCount; i++)
			{
				Image image = imgFlowers[fs.randomFlowerOrder ? rand.nextInt(imgFlowers.length) : sprites.size() % imgFlowers.length];
				// Size 50 gives scale 1 and the bar's top of 100 gives 2. Each flower starts at a
				// random phase and steps 0.002 to under 0.01 radians per frame, so neighbours do
				// not rock together.
				Flower flower = new Flower(image, spread(z, i, fs.flowerCount), z, fs.flowerSize / 50f);
				flower.sway = rand.nextFloat() * 2 * (float) Math.PI;
				flower.swaySpeed = 0.002f + rand.nextFloat() * 0.008f;
				sprites.add(flower);
			}
		}
		for (int row = 0; fs.showGrass && row < fs.grassRowCount && imgGrass.length > 0; row++)
		{
			// Just behind the flower row at the same depth, so the grass does not hide it.
			float z = rowZ(row, fs.grassRowCount) - 0.1f;
			// The grass count grows with depth because rows widen: z = -2.1 gives (int) 4.2 + 1 =
			// 5 tufts.
			int count = (int) (-2 * z) + 1;
			for (int i = 0; i < count; i++)
				sprites.add(new Sprite(imgGrass[rand.nextInt(imgGrass.length)], spread(z, i, count), 0, z, 1));
		}
		for (int i = 0; i < fs.particleCount && imgParticles.length > 0; i++)
		{
			// Bees start at x = 0, 0.3 to 1.3 above the ground and up to 3 behind the front row,
			// drifting sideways by up to 0.02 per frame either way. A particleSize of 300 gives
			// scale 1.
			Sprite bee = new Sprite(imgParticles[i % imgParticles.length], 0, 0.3f + rand.nextFloat(),
					startZ - rand.nextFloat() * 3, fs.particleSize / 300f);
			bee.dx = (rand.nextFloat() - 0.5f) * 0.04f;
			sprites.add(bee);
		}
		// Far to near, the order drawFlowers draws them in.
		Collections.sort(sprites, (a, b) -> Float.compare(a.z, b.z));
	}

	private float rowZ(int row, int rows)
	{
		// With one row everything stands at startZ, which also avoids dividing by zero. Otherwise
		// rows are evenly spaced back to startZ - plantMaxDistance, so 3 rows over 10 give -2, -7
		// and -12.
		return rows > 1 ? startZ - plantMaxDistance * row / (rows - 1) : startZ;
	}

	/** The i-th of count places across the meadow at depth z, jittered within its place. */
	private float spread(float z, int i, int count)
	{
		// z is negative, so place 0 starts at x = -z and the last place ends at z, and a row fills
		// |x| ≤ -z, a width that grows with depth like the view. For z = -2 and count 4, place 0
		// spans x from 2 down to 1.
		return z * (2 * (i + rand.nextFloat()) / count - 1);
	}

	public void doubleTap(float x, float y)
	{
	}

	public void draw(GL10 gl)
	{
		// cloudX wraps from past 60 back to -60, one crossing every 6000 frames; birdX wraps from
		// past 40 to -40 every 800 frames.
		frame++;
		cloudX = cloudX > 60 ? -60 : cloudX + 0.02f;
		birdX = birdX > 40 ? -40 : birdX + 0.1f;
		for (Sprite sprite : sprites)
		{
			sprite.x += sprite.dx;
			// Bouncing at |x| = -z keeps moving sprites inside the band that spread plants in.
			// Flowers and grass keep dx at 0 and never move sideways.
			if (Math.abs(sprite.x) > -sprite.z)
				sprite.dx = -sprite.dx;
			if (sprite instanceof Flower)
			{
				Flower flower = (Flower) sprite;
				flower.sway += flower.swaySpeed;
				// angle is in degrees because Image.draw hands it to glRotatef, so swayLevel is
				// the widest lean either way.
				flower.angle = fs.swayLevel * (float) Math.sin(flower.sway);
			}
		}

		// The landscape block must run first: drawInit sets the projection and GL state, and
		// drawSky clears the colour buffer. Nothing here enables depth testing, so each later draw
		// covers what came before.
		if (enableLandscapeDraw)
		{
			drawInit(gl);
			drawSky(gl);
			drawMoon(gl);
			drawSun(gl);
			drawClouds(gl);
		}
		if (enableFlowerDraw)
		{
			initFlowerDraw();
			drawGround(gl);
			drawFlowers(gl);
			drawBirds(gl);
		}
	}

	public void drawInit(GL10 gl)
	{
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Math.max keeps the aspect from dividing by a zero height before onSurfaceChanged has
		// run.
		GLU.gluPerspective(gl, FIELD_OF_VIEW, width / (float) Math.max(height, 1), 0.1f, 500);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

	public void drawSky(GL10 gl)
	{
		gl.glClearColor(0.55f, 0.75f, 0.95f, 1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
	}

	public void drawMoon(GL10 gl)
	{
		// The moon, sun and clouds are drawn at z = -100 under the untilted identity view left by
		// drawInit, so they do not move with groundAngle.
		imgMoon.draw(gl, -12, 22, -100, 1, 0);
	}

	public void drawSun(GL10 gl)
	{
		imgSun.draw(gl, 12, 26, -100, 1, 0);
	}

	public void drawClouds(GL10 gl)
	{
		imgClouds.draw(gl, cloudX, 30, -100, 1, 0);
	}

	/** Tilts the meadow by groundAngle, keeping its horizon no higher than maxHorizonLevel. */
	public void initFlowerDraw()
	{
		double tanHalfView = Math.tan(Math.toRadians(FIELD_OF_VIEW / 2));
		// The horizon, the ground's far direction, appears at angle tilt above the view centre,
		// which is height fraction (1 + tan(tilt)/tan(22.5°))/2. Solving that for maxHorizonLevel
		// gives this cap: 22.5° for level 1 and 0° for level 0.5.
		float maxTilt = (float) Math.toDegrees(Math.atan((2 * maxHorizonLevel - 1) * tanHalfView));
		// groundAngle 100 gives 10°, under the 22.5° cap. groundLevel 0 to 100 lowers the meadow
		// from y = -0.3 to y = -1.3.
		groundTilt = Math.min(fs.groundAngle / 10f, maxTilt);
		groundY = -0.3f - fs.groundLevel / 100f;
	}

	private void loadMeadowView(GL10 gl)
	{
		gl.glLoadIdentity();
		// Vertices are lowered by groundY first and then tilted about the x axis through the eye;
		// the ground and the flowers share this view.
		gl.glRotatef(groundTilt, 1, 0, 0);
		gl.glTranslatef(0, groundY, 0);
	}

	public void drawGround(GL10 gl)
	{
		loadMeadowView(gl);
		gl.glPushMatrix();
		// Turning -90° about x lays the upright quad flat, so it runs from the origin 400 units
		// away along -z and 200 to either side.
		gl.glRotatef(-90, 1, 0, 0);
		imgGround.draw(gl, 0, 0, 0, 1, 0);
		gl.glPopMatrix();
		if (fs.showBackground && imgBackground != null)
		{
			// z is negative, so -1.5·z is a positive scale that grows with distance: startZ -2 and
			// distance 50 give z = -52 and scale 78.
			float z = startZ - fs.backgroundDistance;
			imgBackground.draw(gl, 0, 0, z, -1.5f * z, 0);
		}
	}

	public void drawFlowers(GL10 gl)
	{
		loadMeadowView(gl);
		for (Sprite sprite : sprites)
			sprite.draw(gl);
	}

	public void drawBirds(GL10 gl)
	{
		gl.glLoadIdentity();
		// Each crow image shows for 3 frames, so the 20 images cycle every 60 frames. The identity
		// view keeps the crow out of the meadow tilt.
		imgCrows[(frame / 3) % imgCrows.length].draw(gl, birdX, 15, -60, 1, 0);
	}
}
