package dk.jaldetor.SuperYatzy;

import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The merged `game` activity: it starts, draws its title screen, and its menu after MENU. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private ActivityController<game> controller;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(game.class).setup();
	}

	@After
	public void stop() {
		controller.pause().stop().destroy();
	}

	static Object get(String name) {
		return Reflect.get(game.class, name);
	}

	// draws the screen as the view does, and returns the texts drawn
	static List<String> draw() {
		return Reflect.texts(canvas -> game.drawScreen(canvas, new Paint()));
	}

	@Test
	public void titleScreenThenMenu() {
		assertTrue(get("screenState").equals(0));
		draw();
		assertTrue((Integer) get("buttonCount") > 0);

		controller.get().onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertTrue(get("screenState").equals(90));
		List<String> texts = draw();
		assertTrue(texts.toString(), texts.contains("New game") && texts.contains("Highscores") && texts.contains("About"));

		int count = (Integer) get("buttonCount");
		int[] actions = (int[]) get("buttonActions");
		List<Integer> registered = new ArrayList<Integer>();
		for (int i = 1; i <= count; i++)
			registered.add(actions[i]);
		for (int value : (int[]) get("menuValues"))
			if (value > 0)
				assertTrue(registered + " lacks " + value, registered.contains(value));
	}
}
