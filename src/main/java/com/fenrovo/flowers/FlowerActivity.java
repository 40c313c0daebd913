/*
 * Builds the settings object for the engine's package by reflection, loads it, creates the engine
 * and its renderer, and then binds each spinner, seek bar and check box to one settings field. The
 * settings must exist before initRenderer runs, because the engine receives them as fs. Every
 * widget change writes its field, saves all settings and clears engine.initialized, so the GL
 * thread re-inits the engine with the new values on its next frame. Locked settings get disabled
 * widgets.
 */
package com.fenrovo.flowers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.function.Consumer;
import java.util.function.IntConsumer;

/**
 * The meadow preview over the flower settings. Subclasses set fullVersionURL and engineClass
 * before calling onCreate; the settings are the CustomSettings beside the engine class.
 */
public class FlowerActivity extends Activity
{
	public String fullVersionURL;
	public Class<? extends FlowerEngine> engineClass;
	public FlowerRenderer renderer;
	public FlowerSettings settings;

	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		try
		{
			// The settings class is found by name: for an engine in package p it is
			// p.CustomSettings, and it needs a public constructor taking a Context. Any reflective
			// failure is rethrown unchecked, so the activity does not start.
			settings = (FlowerSettings) Class.forName(engineClass.getPackage().getName() + ".CustomSettings")
					.getConstructor(Context.class).newInstance(this);
		}
		catch (ReflectiveOperationException e)
		{
			throw new RuntimeException(e);
		}
		// loadDefaults runs after load, so any value it assigns replaces the stored one.
		settings.load();
		settings.loadDefaults();

		// The layout must be inflated before any findViewById below, and the renderer must exist
		// before it is handed to the GL view.
		setContentView(R.layout.main);
		initRenderer();
		((GLSurfaceView) findViewById(R.id.glview)).setRenderer(renderer);

		// The list position doubles as settings.flowerModels, so that value must be a valid index
		// into these names, or building the label below throws.
		final String[] flowerStrings = renderer.engine.helper.getFlowerStrings();
		Spinner flowerModels = (Spinner) findViewById(R.id.spnFlowerModels);
		flowerModels.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, flowerStrings));
		flowerModels.setSelection(settings.flowerModels);
		flowerModels.setEnabled(!settings.lockedFlowerModels);
		showValue(R.id.txtFlowerModels, R.string.selectFlower, flowerStrings[settings.flowerModels]);
		flowerModels.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
			{
				// The spinner also reports its first selection when laid out.
				if (position != settings.flowerModels)
				{
					settings.flowerModels = position;
					showValue(R.id.txtFlowerModels, R.string.selectFlower, flowerStrings[position]);
					changed();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

		// The count, row and distance bars take their ranges from integer resources, while size,
		// angle, level and background distance run from 0 to 100.
		initSeekBar(R.id.sbFlowerCount, R.id.txtFlowerCount, R.string.flowerCount, getResources().getInteger(R.integer.FlowerCountMax),
				settings.flowerCount, settings.lockedFlowerCount, v -> settings.flowerCount = v);
		initSeekBar(R.id.sbFlowerRowCount, R.id.txtFlowerRowCount, R.string.flowerRowCount, getResources().getInteger(R.integer.FlowerRowCountMax),
				settings.flowerRowCount, settings.lockedFlowerRowCount, v -> settings.flowerRowCount = v);
		initSeekBar(R.id.sbFlowerSize, R.id.txtFlowerSize, R.string.flowerSize, 100,
				settings.flowerSize, settings.lockedFlowerSize, v -> settings.flowerSize = v);
		initSeekBar(R.id.sbMaxDistance, R.id.txtMaxDistance, R.string.maxDistance, getResources().getInteger(R.integer.MaxDistance),
				settings.maxDistance, settings.lockedMaxDistance, v -> settings.maxDistance = v);
		initSeekBar(R.id.sbGroundAngle, R.id.txtGroundAngle, R.string.groundAngle, 100,
				settings.groundAngle, settings.lockedGroundAngle, v -> settings.groundAngle = v);
		initSeekBar(R.id.sbGroundLevel, R.id.txtGroundLevel, R.string.groundLevel, 100,
				settings.groundLevel, settings.lockedGroundLevel, v -> settings.groundLevel = v);
		initSeekBar(R.id.sbBackgroundDistance, R.id.txtBackgroundDistance, R.string.backgroundDistance, 100,
				settings.backgroundDistance, settings.lockedBackgroundDistance, v -> settings.backgroundDistance = v);
		initSeekBar(R.id.sbParticleCount, R.id.txtParticleCount, R.string.particleCount, getResources().getInteger(R.integer.ParticleCountMax),
				settings.particleCount, settings.lockedParticleCount, v -> settings.particleCount = v);
		initCheckBox(R.id.cbRandomFlowerOrder, settings.randomFlowerOrder, settings.lockedRandomFlowerOrder, v -> settings.randomFlowerOrder = v);
		initCheckBox(R.id.cbShowGrass, settings.showGrass, settings.lockedShowGrass, v -> settings.showGrass = v);
		initCheckBox(R.id.cbShowBackground, settings.showBackground, settings.lockedShowBackground, v -> settings.showBackground = v);

		// The URL is read at click time, not here, and opened by whatever app handles ACTION_VIEW
		// for it.
		findViewById(R.id.btnUnlockSettings).setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fullVersionURL))));
	}

	/**
	 * Creates the engine through its public no-argument constructor and gives it this activity as
	 * context and the loaded settings as fs before wrapping it in a renderer. The renderer is not
	 * attached to any view here.
	 */
	public void initRenderer()
	{
		FlowerEngine engine;
		try
		{
			engine = engineClass.getConstructor().newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			throw new RuntimeException(e);
		}
		engine.context = this;
		engine.fs = settings;
		renderer = new FlowerRenderer(engine);
	}

	/** Stores the settings and has the preview re-init and replant on its next frame. */
	private void changed()
	{
		settings.save();
		// initialized is volatile in the engine, so this write from the UI thread is seen by the
		// GL thread. Re-init there deletes and reloads every texture, so each change costs a full
		// reload.
		renderer.engine.initialized = false;
	}

	/**
	 * Shows the label resource, a colon and the value: label L with value 7 gives "L: 7".
	 */
	private void showValue(int textId, int labelId, Object value)
	{
		((TextView) findViewById(textId)).setText(getString(labelId) + ": " + value);
	}

	private void initSeekBar(int barId, final int textId, final int labelId, int max, int value, boolean locked, final IntConsumer setter)
	{
		SeekBar bar = (SeekBar) findViewById(barId);
		// The maximum is set before the progress because a SeekBar clamps progress to its current
		// maximum, which starts at 100. A stored count above 100 would otherwise be cut down.
		bar.setMax(max);
		bar.setProgress(value);
		bar.setEnabled(!locked);
		showValue(textId, labelId, value);
		// The listener is attached only after the initial progress is set, so filling in the
		// stored value does not save or re-init. It ignores fromUser, so a setProgress from code
		// also stores the value, and every step of a drag saves and re-inits.
		bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
		{
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
			{
				setter.accept(progress);
				showValue(textId, labelId, progress);
				changed();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar)
			{
			}
		});
	}

	private void initCheckBox(int id, boolean value, boolean locked, final Consumer<Boolean> setter)
	{
		CheckBox box = (CheckBox) findViewById(id);
		box.setChecked(value);
		box.setEnabled(!locked);
		// As with the bars, the listener comes after setChecked, so the initial value is not
		// written back.
		box.setOnCheckedChangeListener((button, checked) -> {
			setter.accept(checked);
			changed();
		});
	}
}
