/*
 * Reflection helpers that reach the activities' own fields and methods by name and turn any
 * reflection failure into an AssertionError. They also poll for a condition and record the texts
 * drawn on a recording canvas.
 */
package dk.jaldetor.SuperYatzy;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** Test helpers: the activities' own fields and methods by name, the texts a screen draws. */
final class Reflect {
	private Reflect() {
	}

	static Object get(Class<?> type, String name) {
		try {
			// Only fields declared on this class are found, not inherited ones; null as the target
			// means a static field.
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			return f.get(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void set(Class<?> type, String name, Object value) {
		try {
			Field f = type.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	// calls a method without arguments, or with int arguments
	static Object call(Object target, String name, int... args) {
		Class<?>[] types = new Class<?>[args.length];
		Object[] values = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			types[i] = int.class;
			values[i] = args[i];
		}
		try {
			// The parameter types are all int.class, so a method taking Integer or long is not
			// found.
			Method m = target.getClass().getDeclaredMethod(name, types);
			m.setAccessible(true);
			return m.invoke(target, values);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static void waitFor(BooleanSupplier condition) {
		// Polls every 10 ms and fails the test after 20 seconds.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	// the texts that a drawing writes
	static List<String> texts(Consumer<Canvas> drawing) {
		final List<String> texts = new ArrayList<String>();
		drawing.accept(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)) {
			// Only this drawText overload is recorded; text drawn through other overloads is
			// missed.
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				texts.add(text);
			}
		});
		return texts;
	}
}
