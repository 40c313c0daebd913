/*
 * Supplies the images the flower engine asks for in this scene: the names of the flower mixes, the
 * images for a chosen mix, and the grass images. Every Image is built from a drawable, two float
 * arguments and the 16-bit ARGB_4444 bitmap config. A name's position in getFlowerStrings is the
 * row number that getFlowerImages branches on, so the two must stay in step. Each call builds new
 * Image objects.
 */
package com.fenrovo.springmeadow;

import android.graphics.Bitmap;

import com.fenrovo.flowers.Helper;
import com.fenrovo.opengl.Image;

public class FinalHelper extends Helper
{
	public FinalHelper()
	{
		
	}
    
	@Override
	public String[] getFlowerStrings()
	{
		// The index of each name is its row in getFlowerImages, so adding or reordering a name
		// needs a matching branch there.
		return new String[] { "All", "White & Blue", "Blue & Yellow", "Red & White", "Cowslips", "Tulips" };
	}
	
	@Override
	public Image[] getFlowerImages(int flowerRow)
	{
		Image[] images = new Image[0];
		int flowerCount = getFlowerStrings().length;
		// Rows past the end are clamped to the last mix; with six names, row 9 becomes 5 (Tulips).
		// Negative rows are not clamped. They match no branch and get the empty array created
		// above.
		flowerRow = (flowerRow >= flowerCount) ? (flowerCount - 1) : flowerRow;
		
		if (flowerRow == 0) // All
		{
			images = new Image[]{
				new Image(R.drawable.dandelion, 0.25f, 0.5f, Bitmap.Config.ARGB_4444),
				new Image(R.drawable.grape1, 0.15f, 0.6f, Bitmap.Config.ARGB_4444),
				new Image(R.drawable.grape2, 0.15f, 0.6f, Bitmap.Config.ARGB_4444),
				new Image(R.drawable.stichwort1, 0.225f, 0.9f, Bitmap.Config.ARGB_4444),
				new Image(R.drawable.stichwort2, 0.225f, 0.9f, Bitmap.Config.ARGB_4444),
				new Image(R.drawable.bluebell1, 0.2f, 0.8f, Bitmap.Config.ARGB_4444),
				new Image(R.drawable.tulip1, 0.25f, 1.0f, Bitmap.Config.ARGB_4444),
				new Image(R.drawable.tulip2, 0.175f, 0.7f, Bitmap.Config.ARGB_4444),
				new Image(R.drawable.cowslip, 0.225f, 0.5f, Bitmap.Config.ARGB_4444)
			};
		}
		else if (flowerRow == 1) // White & Blue
		{
			// Repeated entries make a drawable appear more than once in the set. Here bluebell1
			// appears three times, and stichwort1 and stichwort2 twice each.
			images = new Image[]{
				new Image(R.drawable.grape1, 0.15f, 0.6f, Bitmap.Config.ARGB_4444),
				new Image(R.drawable.grape2, 0.15f, 0.6f, Bitmap.Config.ARGB_4444),
				new Image(R.drawable.stichwort1, 0.225f, 0.9f, Bitmap.Config.ARGB_4444),
				new Image(R.drawable.stichwort1, 0.225f, 0.9f, Bitmap.Config.ARGB_4444),
				new Image(R.drawable.stichwort2, 0.225f, 0.9f, Bitmap.Config.ARGB_4444),
				new Image(R.drawable.stichwort2, 0.225f, 0.9f, Bitmap.Config.ARGB_4444),
				new Image(R.drawable.bluebell1, 0.2f, 0.8f, Bitmap.Config.ARGB_4444),
				new Image(R.drawable.bluebell1, 0.2f, 0.8f, Bitmap.Config.ARGB_4444),
				new Image(R.drawable.bluebell1, 0.2f, 0.8f, Bitmap.Config.ARGB_4444)
			};
		}
		else if (flowerRow == 2) // Blue & Yellow
		{
			images = new Image[]{
				new Image(R.drawable.dandelion, 0.25f, 0.5f, Bitmap.Config.ARGB_4444),
				new Image(R.drawable.grape1, 0.15f, 0.6f, Bitmap.Config.ARGB_4444),
				new Image(R.drawable.grape2, 0.15f, 0.6f, Bitmap.Config.ARGB_4444),
				new Image(R.drawable.bluebell1, 0.2f, 0.8f, Bitmap.Config.ARGB_4444),
				new Image(R.drawable.cowslip, 0.225f, 0.5f, Bitmap.Config.ARGB_4444),
				new Image(R.drawable.cowslip, 0.225f, 0.5f, Bitmap.Config.ARGB_4444)
			};
		}
		else if (flowerRow == 3) // Red & White
		{
			images = new Image[]{
				new Image(R.drawable.stichwort1, 0.225f, 0.9f, Bitmap.Config.ARGB_4444),
				new Image(R.drawable.stichwort2, 0.225f, 0.9f, Bitmap.Config.ARGB_4444),
				new Image(R.drawable.tulip2, 0.175f, 0.7f, Bitmap.Config.ARGB_4444),
				new Image(R.drawable.tulip2, 0.175f, 0.7f, Bitmap.Config.ARGB_4444)
			};
		}
		else if (flowerRow == 4) // Cowslips
		{
			// One drawable is used with three different float pairs, so the cowslips in this mix
			// are not all alike.
			images = new Image[]{
				new Image(R.drawable.cowslip, 0.265f, 0.7f, Bitmap.Config.ARGB_4444),
				new Image(R.drawable.cowslip, 0.225f, 0.5f, Bitmap.Config.ARGB_4444),
				new Image(R.drawable.cowslip, 0.235f, 0.6f, Bitmap.Config.ARGB_4444)
			};
		}
		else if (flowerRow == 5) // Tulips
		{
			images = new Image[]{
				new Image(R.drawable.tulip1, 0.2f, 0.8f, Bitmap.Config.ARGB_4444),
				new Image(R.drawable.tulip1, 0.18f, 0.7f, Bitmap.Config.ARGB_4444),
				new Image(R.drawable.tulip2, 0.175f, 0.7f, Bitmap.Config.ARGB_4444),
				new Image(R.drawable.tulip3, 0.175f, 0.7f, Bitmap.Config.ARGB_4444)
			};
		}
		return images;
	}

	@Override
	public Image[] getGrassImages()
	{
		// All three grass images share the same float pair and differ only in drawable.
		return new Image[]{
			new Image(R.drawable.grass2, 1.1f, 0.65f, Bitmap.Config.ARGB_4444),
			new Image(R.drawable.grass3, 1.1f, 0.65f, Bitmap.Config.ARGB_4444),
			new Image(R.drawable.grass4, 1.1f, 0.65f, Bitmap.Config.ARGB_4444)
		};
	}

	/**
	 * A second grass set with a smaller second float that includes grassplane. It does not
	 * override Helper, so it is reached only by a direct call.
	 */
	public Image[] getGrassImagesXX()
	{
		return new Image[]{
			new Image(R.drawable.grass2, 1.1f, 0.55f, Bitmap.Config.ARGB_4444),
			new Image(R.drawable.grassplane, 1.1f, 0.55f, Bitmap.Config.ARGB_4444)
		};
	}
}
