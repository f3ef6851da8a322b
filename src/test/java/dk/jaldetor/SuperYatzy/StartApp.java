package dk.jaldetor.SuperYatzy;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command: runs the app in Robolectric, its host here (see README).
 * -Dactivity=NAME starts that activity instead of the manifest's launcher;
 * -Dinput="tap:X,Y key:MENU ..." is delivered in order; the screen as drawn
 * goes to target/screen.png, whose path is printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("dk.jaldetor.SuperYatzy");
		String name = System.getProperty("activity", "");
		if (!name.isEmpty())
			intent = new Intent().setClassName("dk.jaldetor.SuperYatzy",
					"dk.jaldetor.SuperYatzy." + name);
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		settle();
		for (String step : System.getProperty("input", "").trim().split("\\s+")) {
			if (step.startsWith("tap:")) {
				String[] xy = step.substring(4).split(",");
				screen(activity); // the screen as a device shows it before the finger lands: its hit regions are set as drawn
				View view = activity.findViewById(R.id.game_area);
				touch(view, MotionEvent.ACTION_DOWN, xy);
				touch(view, MotionEvent.ACTION_UP, xy);
			} else if (step.startsWith("key:")) {
				int code = KeyEvent.keyCodeFromString("KEYCODE_" + step.substring(4));
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
			}
			settle();
		}
		Bitmap bitmap = screen(activity);
		File file = new File("target/screen.png").getAbsoluteFile();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to " + file);
	}

	private static Bitmap screen(Activity activity) {
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
				Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static void touch(View view, int action, String[] xy) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
				Float.parseFloat(xy[0]), Float.parseFloat(xy[1]), 0));
	}

	// lets the app's own loop run for a while, then handles what it posted
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			Thread.sleep(100);
			ShadowLooper.idleMainLooper();
		}
	}
}
