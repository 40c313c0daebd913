/*
 * Checks FinalEngine through a GLActivity started under Robolectric, with GLDevice playing the GL
 * thread. Each test begins after onSurfaceCreated, onSurfaceChanged at 480 by 800 and one frame
 * have run, so init has loaded the textures and planted the sprites. The tests cover texture
 * loading, how FinalEngine plants and sways flowers compared with the plain FlowerEngine, the
 * layer order of one frame, and the helper's answer to out-of-range flower set indexes.
 */
package com.fenrovo.springmeadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.fenrovo.flowers.FlowerEngine;
import com.fenrovo.flowers.FlowerEngine.Flower;
import com.fenrovo.opengl.Image;
import com.fenrovo.opengl.Sprite;
import com.fenrovo.stubs.GLDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FinalEngineTest
{
	private final GLDevice device = new GLDevice();
	private FinalEngine engine;

	@Before
	public void start()
	{
		GLActivity activity = Robolectric.buildActivity(GLActivity.class).setup().get();
		engine = activity.engine;
		device.run(activity.renderer, 480, 800, 1);
	}

	@Test
	public void initGivesEveryImageATexture()
	{
		// Particle order is fixed, with bee1 first and bee2 second.
		assertEquals(R.drawable.bee1, engine.imgParticles[0].resId);
		assertEquals(R.drawable.bee2, engine.imgParticles[1].resId);
		assertEquals(R.drawable.landscape, engine.imgBackground.resId);
		List<Image> images = new ArrayList<Image>();
		for (Image[] set : new Image[][] { engine.imgParticles, engine.imgFlowers, engine.imgGrass, engine.imgCrows })
			images.addAll(Arrays.asList(set));
		images.addAll(Arrays.asList(engine.imgBackground, engine.imgMoon, engine.imgSun, engine.imgClouds, engine.imgGround));
		HashSet<Integer> textures = new HashSet<Integer>();
		for (Image image : images)
		{
			// GLDevice hands out texture names from 1 upward, so 0 means an image never reached
			// load. Equal set and list sizes mean no two images share a texture.
			assertNotEquals(0, image.texture);
			textures.add(image.texture);
		}
		assertEquals(images.size(), textures.size());
	}

	@Test
	public void plantingSwaysFlowersByDepth()
	{
		// Rows at startZ, half of plantMaxDistance behind it and plantMaxDistance behind it.
		engine.fs.flowerRowCount = 3;
		// A plain FlowerEngine planted with the same settings and seed gives the base values.
		// Sprites are paired by index, so both engines must draw random numbers in the same order
		// and sort to the same list.
		FlowerEngine planted = new FlowerEngine();
		planted.fs = engine.fs;
		planted.imgFlowers = engine.imgFlowers;
		planted.imgGrass = engine.imgGrass;
		planted.imgParticles = engine.imgParticles;
		planted.rand = new Random(7);
		planted.plantFlowers();
		engine.rand = new Random(7);
		engine.plantFlowers();

		// Front-row flowers must start with no sway phase, and middle-row flowers must sway 0.025
		// faster than the plain engine's flower at the same index. Front depth is compared
		// exactly, so those flowers must sit at startZ itself; the middle depth allows a tolerance
		// because it comes from a division.
		int front = 0, middle = 0;
		for (int i = 0; i < engine.sprites.size(); i++)
		{
			if (!(engine.sprites.get(i) instanceof Flower))
				continue;
			Flower flower = (Flower) engine.sprites.get(i);
			if (flower.z == engine.startZ)
			{
				front++;
				assertEquals(0, flower.sway, 0);
				assertTrue(flower.swaySpeed >= 0.002f && flower.swaySpeed < 0.01f);
			}
			else if (Math.abs(flower.z - (engine.startZ - engine.plantMaxDistance / 2)) < 1e-4f)
			{
				middle++;
				assertEquals(((Flower) planted.sprites.get(i)).swaySpeed + 0.025f, flower.swaySpeed, 1e-5f);
			}
		}
		// Each of these two rows must hold exactly flowerCount flowers.
		assertEquals(engine.fs.flowerCount, front);
		assertEquals(engine.fs.flowerCount, middle);
	}

	@Test
	public void aFrameDrawsTheLayersInFinalEnginesOrder()
	{
		// Only calls after this index count, so the setup frame is left out.
		int from = device.calls.size();
		engine.draw(device.gl);

		// Expected order: moon, sun, clouds, ground, background, then every sprite in list order.
		// The sky adds no draw because it only clears. The last draw may be any of the crows,
		// whichever frame is current.
		List<Integer> expected = new ArrayList<Integer>(Arrays.asList(engine.imgMoon.texture, engine.imgSun.texture,
				engine.imgClouds.texture, engine.imgGround.texture, engine.imgBackground.texture));
		for (Sprite sprite : engine.sprites)
			expected.add(sprite.image.texture);
		List<Integer> drawn = device.drawnTextures(from);
		assertEquals(expected, drawn.subList(0, drawn.size() - 1));
		HashSet<Integer> crows = new HashSet<Integer>();
		for (Image crow : engine.imgCrows)
			crows.add(crow.texture);
		assertTrue(crows.contains(drawn.get(drawn.size() - 1)));
	}

	@Test
	public void flowerRowsPastTheEndAreTulipsAndNegativeRowsHaveNone()
	{
		// Index 5 is the tulip set. Index 9 lies past the last set and must still give four images
		// led by the tulips, while -1 must give none, which plantFlowers turns into no flowers
		// through its length guard.
		Image[] tulips = engine.helper.getFlowerImages(5), past = engine.helper.getFlowerImages(9);
		assertEquals(4, past.length);
		for (int i = 0; i < tulips.length; i++)
			assertEquals(tulips[i].resId, past[i].resId);
		assertEquals(0, engine.helper.getFlowerImages(-1).length);
	}
}
