/*
 * Activity that sets the store link and FinalEngine as the engine class before the parent
 * onCreate, then keeps a typed reference to the renderer's engine after initialisation.
 */
package com.fenrovo.springmeadow;

import android.os.Bundle;

import com.fenrovo.flowers.FlowerActivity;

public class GLActivity extends FlowerActivity
{
	public FinalEngine engine;
	
    @Override
    public void onCreate(Bundle bundle)
    {
    	fullVersionURL = "market://details?id=com.example.springmeadowfull";
    	
    	engineClass = FinalEngine.class;
    	
        super.onCreate(bundle);
	}
	
	@Override
	public void initRenderer()
	{
		super.initRenderer();
        engine = (FinalEngine)renderer.engine;
	}
}
