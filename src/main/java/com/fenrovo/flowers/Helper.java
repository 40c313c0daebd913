/*
 * Supplies the flower names and the flower, grass and particle image lists; each method returns a
 * new empty array.
 */
package com.fenrovo.flowers;

import com.fenrovo.opengl.Image;

public class Helper {

	public String[] getFlowerStrings() {
		return new String [] {
			};
	}

	public Image[] getFlowerImages(int flowerRow) {
		return new Image[] {
			};
	}

	public Image[] getGrassImages() {
		return new Image[] {
			};
	}

	public Image[] getParticles() {
		return new Image[] {
			};
	}
}
