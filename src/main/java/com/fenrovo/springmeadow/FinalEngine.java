/*
 * Sets up the spring meadow scene on top of the shared flower engine. The constructor registers
 * FinalHelper. init sets the bee particle images and the landscape background, runs the parent
 * init, and then tunes sway and horizon height. plantFlowers adjusts each flower's sway after the
 * parent plants them. draw calls its drawing steps itself, in a fixed order.
 */
package com.fenrovo.springmeadow;

import android.graphics.Bitmap;

import com.fenrovo.flowers.FlowerEngine;
import com.fenrovo.opengl.Image;
import com.fenrovo.opengl.Sprite;

import javax.microedition.khronos.opengles.GL10;

public class FinalEngine extends FlowerEngine
{
	
    public FinalEngine()
    {
    	super();
    	registerHelper(new FinalHelper());
    }
	
    @Override
	public void init(GL10 gl)
    {
		// The guard stops the images from being rebuilt when init runs again.
		if (!initialized)
		{
	        imgParticles = new Image[2];
			imgParticles[0] = new Image(com.fenrovo.flowers.R.drawable.bee1, 1.0f, 1.0f, Bitmap.Config.ARGB_4444);
			imgParticles[1] = new Image(com.fenrovo.flowers.R.drawable.bee2, 1.0f, 1.0f, Bitmap.Config.ARGB_4444);
			imgBackground = new Image(0, 0, com.fenrovo.flowers.R.drawable.landscape, 1.0f, 0.25f);
			super.init(gl);
			
			fs.swayLevel = 10;
			
			maxHorizonLevel = 0.6f;
		}
	}

    @Override
    public void plantFlowers()
    {
    	super.plantFlowers();
    	
    	for (Sprite sprite : sprites)
    	{
    		if (sprite instanceof Flower)
    		{
    			Flower flower = (Flower)sprite;
    			
    			// Flowers at the starting depth have their sway reset and get a random speed in
    			// [0.002, 0.010). Deeper flowers gain speed in step with their depth; a flower
    			// whose depth difference is half of plantMaxDistance gains 0.05 * 0.5 = 0.025.
    			if (Math.abs(flower.z) == Math.abs(startZ))
    			{
    				flower.sway = 0;
    				flower.swaySpeed = 0.002f + rand.nextFloat() * 0.008f;
    			}
    			else
    			{
    				flower.swaySpeed += 0.05f * ((Math.abs(flower.z) - Math.abs(startZ)) / Math.abs(plantMaxDistance));
    			}
    		}
    	}
    }
    
    /**
     * Left empty, so a double tap does nothing in this scene.
     */
    @Override
    public void doubleTap(float x, float y)
    {
    }

    @Override
	public void draw(GL10 gl)
    {
		// Both flags are cleared before the parent draw runs. The layers are then drawn below in
		// this order: sky, moon, sun, clouds, ground, flowers, birds.
		enableLandscapeDraw = false;
		enableFlowerDraw = false;
		super.draw(gl);
		
		drawInit(gl);
    	drawSky(gl);
    	drawMoon(gl);
    	drawSun(gl);
    	drawClouds(gl);

    	initFlowerDraw();
    	drawGround(gl);
    	drawFlowers(gl);
    	
    	drawBirds(gl);
	}
}
