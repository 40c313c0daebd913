package com.fenrovo.springmeadow;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenrovo.opengl.Image;
import com.fenrovo.stubs.GLDevice;

import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: launches GLActivity as the app starts, plays the GL host with the GLDevice stand-in,
 * prints the screen and the frames and writes target/screenshot.png. Run with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
	@Test
	public void start() throws Exception
	{
		// setup takes the activity through creation and resume, as at app start. Idling the main
		// looper then runs the work it left queued, such as the spinner's first selection.
		GLActivity activity = Robolectric.buildActivity(GLActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		GLSurfaceView view = activity.findViewById(R.id.glview);
		GLDevice device = new GLDevice();
		// The renderer is read from the view itself and played for three frames at the view's
		// laid-out size.
		device.run(ReflectionHelpers.getField(view, "mRenderer"), view.getWidth(), view.getHeight(), 3);

		System.out.println("Screen (" + activity.getTitle() + "):");
		// The controls are the spinner's siblings, printed in layout order. CheckBox is tested
		// before TextView because a CheckBox is a TextView and would otherwise print without its
		// tick. Only check boxes, bars and spinners show a disabled mark.
		ViewGroup controls = (ViewGroup) activity.findViewById(R.id.spnFlowerModels).getParent();
		for (int i = 0; i < controls.getChildCount(); i++)
		{
			View control = controls.getChildAt(i);
			String state = control.isEnabled() ? "" : "  (disabled)";
			if (control instanceof CheckBox)
				System.out.println("  [" + (((CheckBox) control).isChecked() ? "x" : " ") + "] " + ((CheckBox) control).getText() + state);
			else if (control instanceof TextView)
				System.out.println("  " + ((TextView) control).getText());
			else if (control instanceof SeekBar)
				System.out.println("    bar " + ((SeekBar) control).getProgress() + " of " + ((SeekBar) control).getMax() + state);
			else if (control instanceof Spinner)
				System.out.println("    list at " + ((Spinner) control).getSelectedItem() + state);
		}
		System.out.println("  button: " + ((TextView) activity.findViewById(R.id.btnUnlockSettings)).getText());

		System.out.println("Textures loaded:");
		// Maps each texture name to its resource entry name, so the frame lines below can print
		// names instead of numbers.
		Map<Integer, String> names = new HashMap<Integer, String>();
		for (Image image : activity.engine.images)
		{
			names.put(image.texture, activity.getResources().getResourceEntryName(image.resId));
			System.out.println("  " + image.texture + " " + names.get(image.texture));
		}
		List<Integer> drawn = device.drawnTextures(0);
		// Nothing changes the settings between the three frames, so each frame makes the same
		// number of draws and the list splits into three equal parts.
		int perFrame = drawn.size() / 3;
		for (int frame = 0; frame < 3; frame++)
		{
			StringBuilder line = new StringBuilder("Frame " + (frame + 1) + " draws:");
			String last = null;
			// Consecutive draws of the same image collapse into one name with a count, so moon,
			// sun, grass, grass, grass prints " moon, sun, grass x3". A name's count is appended
			// when the next name starts, and the last name's count after the loop.
			int run = 0;
			for (int texture : drawn.subList(frame * perFrame, (frame + 1) * perFrame))
			{
				String name = names.get(texture);
				if (name.equals(last))
					run++;
				else
				{
					line.append(run > 1 ? " x" + run : "").append(last == null ? " " : ", ").append(name);
					last = name;
					run = 1;
				}
			}
			System.out.println(line.append(run > 1 ? " x" + run : ""));
		}

		View decor = activity.getWindow().getDecorView();
		// The window's decor view is drawn into a bitmap of its own size; NATIVE graphics mode
		// lets Robolectric render real pixels. The target directory must exist, or opening the
		// file throws.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png"))
		{
			// PNG is lossless, so the quality value of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/screenshot.png");
	}
}
