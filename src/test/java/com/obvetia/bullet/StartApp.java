/*
 * Starts the app as a first-time user, draws the walkthrough and then the main screen into
 * bitmaps, and writes each as a PNG. Native graphics mode makes the drawing produce real pixels.
 * Skip's intent is handed to TestSupport.launch, which waits until Match analysis shows before the
 * second picture is taken.
 */
package com.obvetia.bullet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.obvetia.bullet.activity.IntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: the app from its launcher as a new user starts it. The walkthrough
 * shows first (saved to target/intro.png); Skip leads to Match analysis (target/screenshot.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	private static void save(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// The bitmap matches the decor view's current size, so the activity must already be laid
		// out or the size is zero.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The output goes to the buildDirectory system property, or to "target" when it is unset;
		// the directory must already exist.
		try (FileOutputStream out = new FileOutputStream(new File(System.getProperty("buildDirectory", "target"), name))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void start() throws Exception {
		IntroActivity walkthrough = TestSupport.startAsNewUser();
		save(walkthrough, "intro.png");
		walkthrough.findViewById(R.id.appintro_skip).performClick();
		// Skip starts MainActivity, whose intent is taken from the walkthrough's started-activity
		// queue and launched here.
		save(TestSupport.launch(shadowOf(walkthrough).getNextStartedActivity()).get(), "screenshot.png");
	}
}
