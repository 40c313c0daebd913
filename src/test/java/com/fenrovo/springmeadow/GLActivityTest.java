/*
 * Drives GLActivity under Robolectric against the same shared preferences file the settings use,
 * so a test can seed stored values before start and read back what the activity saved. start
 * launches the activity and plays one GL frame through the renderer the GL view actually holds.
 * The tests check the wiring of engine, renderer and spinner, that widget changes are stored and
 * replanted on the next frame, the unlock link, and how locked and premium settings treat stored
 * values.
 */
package com.fenrovo.springmeadow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.fenrovo.flowers.FlowerEngine.Flower;
import com.fenrovo.opengl.Sprite;
import com.fenrovo.stubs.GLDevice;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GLActivityTest
{
	private final GLDevice device = new GLDevice();
	private SharedPreferences prefs;
	private GLActivity activity;

	@Before
	public void openPreferences()
	{
		Context context = RuntimeEnvironment.getApplication();
		// Opened before start, so a test can write values that the activity will then load.
		prefs = context.getSharedPreferences(context.getString(R.string.sharedPrefs), Context.MODE_PRIVATE);
	}

	private void start()
	{
		activity = Robolectric.buildActivity(GLActivity.class).setup().get();
		// Reading the view's private mRenderer field by reflection drives the renderer the view
		// was given, not just the activity's field.
		device.run(ReflectionHelpers.getField(activity.findViewById(R.id.glview), "mRenderer"), 480, 800, 1);
	}

	@Test
	public void startShowsTheFinalEngineAndItsFlowerSets()
	{
		start();
		assertSame(activity.renderer, ReflectionHelpers.getField(activity.findViewById(R.id.glview), "mRenderer"));
		assertTrue(activity.renderer.engine instanceof FinalEngine);
		assertSame(activity.renderer.engine, activity.engine);
		Spinner sets = activity.findViewById(R.id.spnFlowerModels);
		// There are six flower sets, and the sixth, at position 5, is labelled Tulips.
		assertEquals(6, sets.getCount());
		assertEquals("Tulips", sets.getItemAtPosition(5));
	}

	@Test
	public void choosingTulipsStoresItAndPlantsOnlyTulips()
	{
		start();
		((Spinner) activity.findViewById(R.id.spnFlowerModels)).setSelection(5);
		// The spinner delivers its selection through the main looper, so the looper is idled
		// before the stored value is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, prefs.getInt("flower_models", -1));

		// The selection cleared engine.initialized, so this frame re-inits and replants with the
		// tulip set, and every flower must use one of the three tulip images.
		activity.renderer.onDrawFrame(device.gl);
		List<Integer> tulips = Arrays.asList(R.drawable.tulip1, R.drawable.tulip2, R.drawable.tulip3);
		int flowers = 0;
		for (Sprite sprite : activity.engine.sprites)
			if (sprite instanceof Flower)
			{
				flowers++;
				assertTrue(tulips.contains(sprite.image.resId));
			}
		assertTrue(flowers > 0);
	}

	@Test
	public void movingFlowerCountStoresItAndPlantsThatManyPerRow()
	{
		start();
		((SeekBar) activity.findViewById(R.id.sbFlowerCount)).setProgress(7);
		// Unlike the spinner, setProgress calls the listener at once, so the value is stored
		// without idling.
		assertEquals(7, prefs.getInt("flower_count", -1));

		activity.renderer.onDrawFrame(device.gl);
		// Flowers are grouped by depth: there must be one depth per row and 7 flowers at each.
		Map<Float, Integer> rows = new HashMap<Float, Integer>();
		for (Sprite sprite : activity.engine.sprites)
			if (sprite instanceof Flower)
				rows.merge(sprite.z, 1, Integer::sum);
		assertEquals(activity.settings.flowerRowCount, rows.size());
		for (int count : rows.values())
			assertEquals(7, count);
	}

	@Test
	public void unlockButtonOpensTheFullVersion()
	{
		start();
		activity.findViewById(R.id.btnUnlockSettings).performClick();
		// Robolectric records the started intent instead of opening anything.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse(activity.fullVersionURL), intent.getData());
	}

	@Test
	public void aLockedSettingIsDisabledAndNeitherReadNorWritten()
	{
		// 77 is stored before start, so it would be loaded if the ground angle were read.
		prefs.edit().putInt("ground_angle", 77).commit();
		start();
		assertFalse(activity.findViewById(R.id.sbGroundAngle).isEnabled());
		assertTrue(activity.findViewById(R.id.sbFlowerCount).isEnabled());

		// Calling loadCustom again shows that the locked field keeps its default despite the
		// stored 77. After a save with a different value, the stored 77 is still there.
		activity.settings.loadCustom(prefs);
		int groundAngleDefault = activity.getResources().getInteger(R.integer.GroundAngleDefault);
		assertEquals(groundAngleDefault, activity.settings.groundAngle);
		activity.settings.groundAngle = groundAngleDefault + 1;
		activity.settings.save();
		assertEquals(77, prefs.getInt("ground_angle", -1));
	}

	@Test
	public void startResetsPremiumSettingsAndKeepsFreeOnes()
	{
		// Both values are stored before start. Afterwards max distance is back at its default,
		// while flower count keeps the stored 20.
		prefs.edit().putInt("max_distance", 25).putInt("flower_count", 20).commit();
		start();
		assertEquals(activity.getResources().getInteger(R.integer.MaxDistanceDefault), activity.settings.maxDistance);
		assertEquals(20, activity.settings.flowerCount);
	}
}
