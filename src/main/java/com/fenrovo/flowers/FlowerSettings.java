/*
 * Holds the flower-scene options and moves them between SharedPreferences and fields, on top of
 * the landscape options the superclass handles. loadCustom first reads a lock flag for each option
 * from boolean resources. It then takes each unlocked option from its stored key and each locked
 * one from its integer or boolean resource default. saveCustom writes back only the unlocked
 * options, so it relies on loadCustom having set the lock flags first; before that they are all
 * false and every option is written. loadDefaults resets the options whose control name is absent
 * from the freeControls string resource.
 */
package com.fenrovo.flowers;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenrovo.landscapewallpaper.LandscapeSettings;
import com.fenrovo.opengl.R;

public class FlowerSettings extends LandscapeSettings {
	public int flowerModels;
	public int flowerRowCount;
	public int flowerCount;
	public int flowerSize;
	public int particleSize;

	public int groundAngle;
	public int groundLevel;
	public int maxDistance;
	public boolean randomFlowerOrder;

	public boolean showGrass;
	public int grassRowCount;

	public boolean showBackground;
	public int backgroundDistance;

	public int particleCount;

	/**
	 * Each flag is true when the matching boolean resource marks that option as locked; a locked
	 * option always holds its resource default and is never written to preferences, and
	 * particleSize has no flag at all.
	 */
	public boolean lockedFlowerRowCount, lockedFlowerCount, lockedFlowerSize,
			lockedMaxDistance, lockedGroundAngle, lockedGroundLevel,
			lockedRandomFlowerOrder, lockedFlowerModels, lockedShowGrass,
			lockedGrassRowCount, lockedShowBackground,
			lockedBackgroundDistance, lockedParticleCount;

	/**
	 * Passes the context to the superclass; every resource lookup in this class goes through the
	 * inherited context field.
	 */
	public FlowerSettings(Context context) {
		super(context);
	}

	/**
	 * Calls the superclass first, then fills every lock flag before any option is read, since each
	 * read below branches on its flag.
	 */
	@Override
	public void loadCustom(SharedPreferences prefs) {
		super.loadCustom(prefs);
		lockedFlowerModels = context.getResources().getBoolean(R.bool.LockedFlowerModels);
		lockedFlowerRowCount = context.getResources().getBoolean(R.bool.LockedFlowerRowCount);
		lockedFlowerCount = context.getResources().getBoolean(R.bool.LockedFlowerCount);
		lockedFlowerSize = context.getResources().getBoolean(R.bool.LockedFlowerSize);
		lockedMaxDistance = context.getResources().getBoolean(R.bool.LockedMaxDistance);
		lockedGroundAngle = context.getResources().getBoolean(R.bool.LockedGroundAngle);
		lockedGroundLevel = context.getResources().getBoolean(R.bool.LockedGroundLevel);
		lockedShowGrass = context.getResources().getBoolean(R.bool.LockedShowGrass);
		lockedGrassRowCount = context.getResources().getBoolean(R.bool.LockedGrassRowCount);
		lockedShowBackground = context.getResources().getBoolean(R.bool.LockedShowBackground);
		lockedBackgroundDistance = context.getResources().getBoolean(R.bool.LockedBackgroundDistance);
		lockedRandomFlowerOrder = context.getResources().getBoolean(R.bool.LockedRandomFlowerOrder);
		lockedParticleCount = context.getResources().getBoolean(R.bool.LockedParticleCount);

		// An unlocked option falls back to the resource default only when its key is absent: with
		// lockedFlowerModels false and no "flower_models" entry, flowerModels gets
		// FlowerModelsDefault, while a stored value wins. A locked option ignores a stored value
		// even if one exists.
		if (!lockedFlowerModels)
			flowerModels = prefs.getInt("flower_models", context.getResources().getInteger(R.integer.FlowerModelsDefault));
		else
			flowerModels = context.getResources().getInteger(R.integer.FlowerModelsDefault);

		if (!lockedFlowerSize)
			flowerSize = prefs.getInt("flower_size", context.getResources().getInteger(R.integer.FlowerSizeDefault));
		else
			flowerSize = context.getResources().getInteger(R.integer.FlowerSizeDefault);

		// particleSize has no lock flag or resource default: it is read from "particle_size" with
		// 30 when the key is missing, and saveCustom always writes it back.
		particleSize = prefs.getInt("particle_size", 30);

		if (!lockedFlowerCount)
			flowerCount = prefs.getInt("flower_count", context.getResources().getInteger(R.integer.FlowerCountDefault));
		else
			flowerCount = context.getResources().getInteger(R.integer.FlowerCountDefault);

		if (!lockedFlowerRowCount)
			flowerRowCount = prefs.getInt("flower_row_count", context.getResources().getInteger(R.integer.FlowerRowCountDefault));
		else
			flowerRowCount = context.getResources().getInteger(R.integer.FlowerRowCountDefault);

		if (!lockedRandomFlowerOrder)
			randomFlowerOrder = prefs.getBoolean("random_flower_order", context.getResources().getBoolean(R.bool.RandomFlowerOrderDefault));
		else
			randomFlowerOrder = context.getResources().getBoolean(R.bool.RandomFlowerOrderDefault);

		if (!lockedMaxDistance)
			maxDistance = prefs.getInt("max_distance", context.getResources().getInteger(R.integer.MaxDistanceDefault));
		else
			maxDistance = context.getResources().getInteger(R.integer.MaxDistanceDefault);

		if (!lockedGroundLevel)
			groundLevel = prefs.getInt("ground_level", context.getResources().getInteger(R.integer.GroundLevelDefault));
		else
			groundLevel = context.getResources().getInteger(R.integer.GroundLevelDefault);

		if (!lockedGroundAngle)
			groundAngle = prefs.getInt("ground_angle", context.getResources().getInteger(R.integer.GroundAngleDefault));
		else
			groundAngle = context.getResources().getInteger(R.integer.GroundAngleDefault);

		if (!lockedGrassRowCount)
			grassRowCount = prefs.getInt("grass_row_count", context.getResources().getInteger(R.integer.GrassRowCountDefault));
		else
			grassRowCount = context.getResources().getInteger(R.integer.GrassRowCountDefault);

		if (!lockedShowGrass)
			showGrass = prefs.getBoolean("show_grass", context.getResources().getBoolean(R.bool.ShowGrassDefault));
		else
			showGrass = context.getResources().getBoolean(R.bool.ShowGrassDefault);

		if (!lockedShowBackground)
			showBackground = prefs.getBoolean("show_background", context.getResources().getBoolean(R.bool.ShowBackgroundDefault));
		else
			showBackground = context.getResources().getBoolean(R.bool.ShowBackgroundDefault);

		if (!lockedBackgroundDistance)
			backgroundDistance = prefs.getInt("background_distance", context.getResources().getInteger(R.integer.BackgroundDistanceDefault));
		else
			backgroundDistance = context.getResources().getInteger(R.integer.BackgroundDistanceDefault);

		if (!lockedParticleCount)
			particleCount = prefs.getInt("particle_count", context.getResources().getInteger(R.integer.ParticleCountDefault));
		else
			particleCount = context.getResources().getInteger(R.integer.ParticleCountDefault);
		
	}

	/**
	 * Writes into the caller's editor without committing or applying it, so the caller finishes
	 * the edit; locked options are skipped, leaving any older stored value in place, which
	 * loadCustom then ignores.
	 */
	@Override
	public void saveCustom(SharedPreferences.Editor editor) {
		// Superclass values go into the same editor before the flower keys.
		super.saveCustom(editor);

		if (!lockedFlowerModels)
			editor.putInt("flower_models", flowerModels);
		if (!lockedFlowerCount)
			editor.putInt("flower_count", flowerCount);
		if (!lockedFlowerRowCount)
			editor.putInt("flower_row_count", flowerRowCount);
		editor.putInt("particle_size", particleSize);
		if (!lockedFlowerSize)
			editor.putInt("flower_size", flowerSize);
		if (!lockedGroundLevel)
			editor.putInt("ground_level", groundLevel);
		if (!lockedRandomFlowerOrder)
			editor.putBoolean("random_flower_order", randomFlowerOrder);
		if (!lockedGrassRowCount)
			editor.putInt("grass_row_count", grassRowCount);
		if (!lockedShowGrass)
			editor.putBoolean("show_grass", showGrass);
		if (!lockedShowBackground)
			editor.putBoolean("show_background", showBackground);
		if (!lockedGroundAngle)
			editor.putInt("ground_angle", groundAngle);
		if (!lockedMaxDistance)
			editor.putInt("max_distance", maxDistance);
		if (!lockedBackgroundDistance)
			editor.putInt("background_distance", backgroundDistance);
		if (!lockedParticleCount)
			editor.putInt("particle_count", particleCount);
	}

	/**
	 * After the superclass defaults, each listed option is reset to its resource default unless
	 * its control name occurs in freeControls; flowerModels, randomFlowerOrder, particleCount and
	 * particleSize are not touched here.
	 */
	@Override
	public void loadDefaults() {
		super.loadDefaults();
		// contains is a plain substring test on the whole string, so "sbMaxDistance" appearing
		// anywhere in freeControls keeps maxDistance as it is; the resource string is fetched
		// again for each check.
		if (!context.getResources().getString(R.string.freeControls).contains("sbMaxDistance"))
			maxDistance = context.getResources().getInteger(R.integer.MaxDistanceDefault);
		if (!context.getResources().getString(R.string.freeControls).contains("sbBackgroundDistance"))
			backgroundDistance = context.getResources().getInteger(R.integer.BackgroundDistanceDefault);
		if (!context.getResources().getString(R.string.freeControls).contains("sbGroundAngle"))
			groundAngle = context.getResources().getInteger(R.integer.GroundAngleDefault);
		if (!context.getResources().getString(R.string.freeControls).contains("sbGroundLevel"))
			groundLevel = context.getResources().getInteger(R.integer.GroundLevelDefault);
		if (!context.getResources().getString(R.string.freeControls).contains("sbFlowerSize"))
			flowerSize = context.getResources().getInteger(R.integer.FlowerSizeDefault);
		if (!context.getResources().getString(R.string.freeControls).contains("sbFlowerCount"))
			flowerCount = context.getResources().getInteger(R.integer.FlowerCountDefault);
		if (!context.getResources().getString(R.string.freeControls).contains("sbFlowerRowCount"))
			flowerRowCount = context.getResources().getInteger(R.integer.FlowerRowCountDefault);
		if (!context.getResources().getString(R.string.freeControls).contains("sbGrassRowCount"))
			grassRowCount = context.getResources().getInteger(R.integer.GrassRowCountDefault);
		if (!context.getResources().getString(R.string.freeControls).contains("sbShowGrass"))
			showGrass = context.getResources().getBoolean(R.bool.ShowGrassDefault);
		if (!context.getResources().getString(R.string.freeControls).contains("sbShowBackground"))
			showBackground = context.getResources().getBoolean(R.bool.ShowBackgroundDefault);
	}
}
