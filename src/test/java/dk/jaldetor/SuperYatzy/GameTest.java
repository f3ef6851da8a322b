/*
 * Robolectric tests that build the `game` activity and then drive it by touches on the drawn
 * screen, key presses, sensor events and pause and resume. Each test reads or changes the
 * activity's static fields by name through Reflect to set up a case or check the result. Touch
 * helpers draw the view first so the hit regions match what is on screen. Work that the tick loop
 * finishes later, such as a roll or a computer turn, is awaited by polling with Reflect.waitFor.
 */
package dk.jaldetor.SuperYatzy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.SensorEvent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The `game` activity, one test a job, each driven as a user drives it:
 * touches where the screen as drawn has its hit regions, keys, sensor values, pause and resume.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	private static final int MENU = KeyEvent.KEYCODE_MENU, BACK = KeyEvent.KEYCODE_BACK,
			UP = KeyEvent.KEYCODE_DPAD_UP, DOWN = KeyEvent.KEYCODE_DPAD_DOWN;
	private ActivityController<game> controller;
	private game activity;

	/**
	 * screenState is static, so it is set before the activity is built and setup starts from the
	 * title screen.
	 */
	@Before
	public void start() {
		set("screenState", 0);
		controller = Robolectric.buildActivity(game.class).setup();
		activity = controller.get();
	}

	@After
	public void stop() {
		// Runs the lifecycle down in order, so each test builds a new activity.
		controller.pause().stop().destroy();
	}

	// --- helpers: game's own fields by name, and the user's touches, keys and sensor

	static Object get(String name) {
		// Reads a static field declared on game itself; a misspelt name fails the test with an
		// AssertionError.
		return Reflect.get(game.class, name);
	}

	static void set(String name, Object value) {
		Reflect.set(game.class, name, value);
	}

	static int num(String name) {
		// The field must hold an Integer, or the cast throws.
		return (Integer) get(name);
	}

	static int[] ints(String name) {
		return (int[]) get(name);
	}

	static int[][] sheet() {
		return (int[][]) get("scores");
	}

	static View view() {
		// Read from the field rather than by id, so a test can check that the field points at
		// game_area again after a help page.
		return (View) get("gameView");
	}

	// draws the view as the screen does (which registers its hit regions) and returns the texts drawn
	static List<String> draw() {
		return Reflect.texts(canvas -> view().draw(canvas));
	}

	// where the screen draws this picture (its top left corner), or null
	static float[] drawnAt(Bitmap picture) {
		// A one-element array because the anonymous canvas can only write through a final local;
		// at[0] stays null if the picture is never drawn, and a later draw of it wins.
		final float[][] at = new float[1][];
		view().draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				// Compared by identity: only this exact Bitmap object counts.
				if (bitmap == picture)
					at[0] = new float[] { left, top };
			}
		});
		return at[0];
	}

	void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		view().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	// a finger put down at x, y on the screen as drawn, then lifted (the tick loop waits meanwhile)
	List<String> tap(int x, int y) {
		synchronized (activity) {
			// Drawn first so the hit regions are those of the current screen; the second draw
			// returns the texts of the screen the touch led to.
			draw();
			touch(MotionEvent.ACTION_DOWN, x, y);
			touch(MotionEvent.ACTION_UP, x, y);
		}
		return draw();
	}

	void key(int code) {
		synchronized (activity) {
			activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		}
	}

	void sensor(float x, float y, float z) {
		// SensorEvent has no public constructor, so it is made by reflection with room for three
		// values: x, y and z.
		SensorEvent event = ReflectionHelpers.callConstructor(SensorEvent.class, ClassParameter.from(int.class, 3));
		event.values[0] = x;
		event.values[1] = y;
		event.values[2] = z;
		synchronized (activity) {
			activity.onSensorChanged(event);
		}
	}

	// the menu key, then a touch on the menu's entry (0 New game ... 6 About)
	List<String> menu(int entry) {
		key(MENU);
		// Menu entries are 55 pixels apart from y 50, so entry 6 (About) is touched at y 380.
		return tap(160, 50 + 55 * entry);
	}

	// New game from the menu with this game type and these seats, then start
	void newGame(int type, int... seats) {
		set("playerType", seats);
		set("gameType", type);
		menu(0);
		// The start button of the setup screen.
		tap(245, 335);
	}

	// a touch on the roll button, then the tick loop's roll to its end
	void roll() {
		// The roll button.
		tap(60, 420);
		rolled();
	}

	static void rolled() {
		// The roll is over when the animation and hand frame are back at zero and the first die
		// has a value; a negative value counts as not rolled.
		Reflect.waitFor(() -> num("animPhase") == 0 && num("handFrame") == 0 && ints("diceValues")[0] >= 0);
	}

	// sets the faces (1-6) of the rolled dice and lets the game rate them
	void dice(int... faces) {
		synchronized (activity) {
			// Faces 1-6 are stored as 0-5; dice past the given faces keep their values. chooseMove
			// runs under the same lock so no tick sees half-set dice.
			for (int a = 0; a < faces.length; a++)
				ints("diceValues")[a] = faces[a] - 1;
			Reflect.call(activity, "chooseMove");
		}
	}

	// the D-pad up and down until this score row is chosen
	void row(int row) {
		// At most 40 presses; the assertion after the loop catches a row that cannot be reached.
		for (int i = 0; i < 40 && num("currentRow") != row; i++)
			key(num("currentRow") > row ? UP : DOWN);
		assertEquals(row, num("currentRow"));
	}

	// --- one test a job

	@Test
	public void startLoadsArtAndSavedStateShowsTitleAndATouchOpensTheGame() {
		assertNotNull(get("backgroundImage"));
		assertEquals(7, ((Map<?, ?>) get("soundIds")).size());
		View banner = (View) get("adView");
		assertSame(activity.findViewById(R.id.mainLayout), banner.getParent());
		controller.pause();
		// Written while paused so resume loads game type 6, which the title's touch then shows as
		// Classic.
		PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("gametype", 6).commit();
		controller.resume();
		draw();
		assertEquals(View.GONE, banner.getVisibility());
		assertEquals(0, num("screenState"));
		assertTrue(tap(160, 200).contains("New game (Classic)"));
		assertEquals(4, num("screenState"));
	}

	@Test
	public void menuKeyShowsMenuBackLeavesItNewGameOpensSetup() {
		key(MENU);
		assertEquals(90, num("screenState"));
		assertTrue(draw().containsAll(Arrays.asList("New game", "Achievements", "Highscores", "Settings",
				"Themes", "Help", "About")));
		key(BACK);
		assertEquals(0, num("screenState"));
		// Screen states of menu entries 1 to 4, in order.
		int[] screens = { 9, 3, 1, 8 }; // Achievements, Highscores, Settings, Themes
		for (int entry = 1; entry <= 4; entry++) {
			menu(entry);
			assertEquals(screens[entry - 1], num("screenState"));
		}
		set("gameType", 0);
		assertTrue(menu(0).contains("New game (Normal)"));
		assertEquals(4, num("screenState"));
	}

	@Test
	public void setupCyclesSeatsAndGameTypeThenStarts() {
		set("playerType", new int[] { 0, -1, -1, -1 });
		set("gameType", 0);
		menu(0);
		// Seat 1 starts empty (-1), so three touches step it through 0, 1 and back to -1.
		for (int type : new int[] { 0, 1, -1 }) {
			tap(280, 105);
			assertEquals(type, ints("playerType")[1]);
		}
		// Steps the game type from Normal to Easy, which gives four rolls a turn.
		assertTrue(tap(75, 295).contains("New game (Easy)"));
		tap(245, 335);
		assertEquals(2, num("screenState"));
		assertEquals(0, num("newGameMode"));
		assertEquals(4, num("rollsLeft"));
		assertTrue(draw().toString(), draw().contains("ZenDice Easy Sofie is playing"));
	}

	@Test
	public void playerNameFromListOrDialogCapitalisedListSorted() {
		menu(0);
		tap(100, 60);
		assertEquals(5, num("screenState"));
		String[] names = (String[]) get("playerNames"), list = (String[]) get("oldPlayers");
		tap(160, 126);
		assertEquals(list[2], names[0]);
		// Only the first text names the player: trimmed and capitalised it gives Zoe; the other
		// texts leave that name unchanged.
		for (String typed : new String[] { "zoe ", "New player", "", "   " }) {
			tap(110, 345);
			((EditText) activity.findViewById(R.id.player_name)).setText(typed);
			activity.findViewById(R.id.namedialog_ok).performClick();
			assertEquals("Zoe", names[0]);
		}
		// The first 13 entries of the stored list must be in order, ignoring case.
		List<String> shown = Arrays.asList(list).subList(0, 13);
		assertTrue(shown.toString(), shown.contains("Zoe"));
		for (int i = 1; i < 13; i++)
			assertTrue(shown.toString(), list[i - 1].compareToIgnoreCase(list[i]) <= 0);
		tap(250, 345);
		assertTrue(draw().contains("Zoe"));
	}

	@Test
	public void turnRollsHoldsChoosesRowAndTakesOrConfirmsAScore() {
		set("doubleClickEnabled", 1);
		newGame(0, 0, -1, -1, -1);
		// With double click on, two presses with no tick between them make one roll; the first
		// press alone starts no animation.
		synchronized (activity) { // no tick between the two presses
			tap(60, 420);
			assertEquals(0, num("animPhase"));
			tap(60, 420);
		}
		// An array so the lambda can write it; -1 means the hand has not yet been seen.
		float[] hand = new float[] { -1, -1 }; // the shaking hand (animation "Hand"), as drawn during the roll
		Reflect.waitFor(() -> {
			synchronized (activity) {
				if (num("animPhase") == 10)
					hand[1] = drawnAt(((Bitmap[]) get("handFrames"))[num("handFrame")])[1];
				return hand[1] != -1;
			}
		});
		assertTrue(hand[1] + " off the screen", hand[1] >= 0 && hand[1] < 480);
		rolled();
		assertEquals(2, num("rollsLeft"));
		tap(60, 100);
		assertEquals(1, ints("diceHeld")[0]);
		tap(60, 100);
		assertEquals(0, ints("diceHeld")[0]);
		dice(1, 1, 1, 2, 2, 3);
		row(10);
		// A downward drag of 20 pixels moves the chosen row from 10 to 11.
		synchronized (activity) {
			draw();
			touch(MotionEvent.ACTION_DOWN, 200, 200);
			touch(MotionEvent.ACTION_MOVE, 200, 220);
			touch(MotionEvent.ACTION_UP, 200, 220);
		}
		assertEquals(11, num("currentRow"));
		row(1);
		// Takes the Ones row: three ones score 3 and the next turn gets its three rolls back.
		tap(60, 35);
		assertEquals(3, sheet()[0][1]);
		assertEquals(3, num("rollsLeft"));
		set("doubleClickEnabled", 0);
		roll();
		dice(2, 2, 3, 3, 4, 5);
		row(6);
		// A zero score asks for confirmation: 215,120 cancels and leaves the row open (-1),
		// 105,120 accepts and writes 0.
		assertTrue(tap(60, 35).contains("Accept 0 points in Sixes?"));
		tap(215, 120);
		assertEquals(-1, sheet()[0][6]);
		tap(60, 35);
		tap(105, 120);
		assertEquals(0, sheet()[0][6]);
	}

	@Test
	public void undoTakesBackTheLastScore() {
		newGame(0, 0, 0, -1, -1);
		roll();
		dice(6, 6, 6, 6, 6, 6);
		int[] rolled = ints("diceValues").clone();
		row(19);
		// The centre key takes the score and passes the turn; the touch at 60,30 then undoes it.
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(1, num("currentPlayer"));
		assertTrue(sheet()[0][19] > 0);
		tap(60, 30);
		assertEquals(0, num("currentPlayer"));
		assertEquals(-1, sheet()[0][19]);
		assertEquals(19, num("currentRow"));
		assertEquals(2, num("rollsLeft"));
		assertArrayEquals(rolled, ints("diceValues"));
	}

	@Test
	public void computerTakesItsTurnThroughTheTickLoop() {
		newGame(0, 1, 0, -1, -1);
		assertEquals(0, num("currentPlayer"));
		// Seat 0 is the computer; this touch sets its turn going and the tick loop plays it.
		tap(60, 385);
		Reflect.waitFor(() -> num("currentPlayer") == 1);
		synchronized (activity) { // the tick that passed the turn has ended
			int filled = 0;
			for (int r = 1; r < 20; r++)
				if (sheet()[0][r] >= 0)
					filled++;
			assertEquals(1, filled);
			assertEquals(0, num("computerMode"));
		}
	}

	@Test
	public void lastTurnEndsTheGameWithFinalScoresAndHighscores() {
		newGame(0, 0, 0, -1, -1);
		// Every row but 7 is filled for both players, except player 0's row 18, so the one score
		// left ends the game. Player 1's total is fixed at 50.
		for (int p = 0; p < 2; p++)
			for (int r = 1; r < 20; r++)
				sheet()[p][r] = r == 7 ? -1 : r % 7 + p;
		sheet()[0][18] = -1;
		sheet()[1][7] = 0;
		sheet()[1][20] = 50;
		roll();
		assertEquals(18, num("currentRow"));
		tap(60, 35);
		assertEquals(1, num("gameFinish"));
		int total = sheet()[0][20];
		List<String> texts = draw();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Final scores (Normal)", "Sofie", "Mikkel",
				Integer.toString(total), "50")));
		assertEquals(View.VISIBLE, ((View) get("adView")).getVisibility());
		int[][] high = (int[][]) get("highScores");
		// The table for type 0 is ordered by score, so player 0's total comes before 50.
		assertEquals(total, high[0][0]);
		assertEquals(50, high[0][1]);
		texts = tap(160, 150);
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Highscores (Normal)", "Sofie", "Mikkel")));
	}

	@Test
	public void highscoresPerTypeAndResetWithConfirmation() {
		int[][] high = (int[][]) get("highScores");
		// The table of type 1 (Easy).
		high[1][0] = 99;
		set("gameType", 0);
		assertTrue(menu(2).contains("Highscores (Normal)"));
		assertTrue(tap(160, 330).contains("Highscores (Easy)"));
		assertTrue(draw().contains("99"));
		menu(3);
		// The reset button of the settings screen opens the confirmation (screen 6); its Cancel
		// keeps the table, and its Accept at 100,270 clears it.
		tap(275, 295);
		assertEquals(6, num("screenState"));
		assertArrayEquals(new float[] { 195, 250 }, drawnAt(((Bitmap[]) get("cancelButtons"))[num("themeButtons")]), 0);
		tap(240, 270);
		assertEquals(1, num("screenState"));
		assertEquals(99, high[1][0]);
		tap(275, 295);
		assertArrayEquals(new float[] { 55, 250 }, drawnAt(((Bitmap[]) get("acceptButtons"))[num("themeButtons")]), 0);
		tap(100, 270);
		assertEquals(0, high[1][0]);
	}

	@Test
	public void settingsToggleEachOption() {
		menu(3);
		assertEquals(1, num("screenState"));
		String[] options = { "soundEnabled", "movementEnabled", "highlightMode", "doubleClickEnabled" };
		for (int i = 0; i < 4; i++) {
			int before = num(options[i]);
			// The switches stand at x 275, 55 pixels apart from y 75; each touch flips its option
			// between 0 and 1.
			tap(275, 75 + 55 * i);
			assertEquals(options[i], 1 - before, num(options[i]));
		}
		tap(170, 345);
		assertEquals(4, num("screenState"));
	}

	@Test
	public void helpAndAboutShowTheirPageAndItsBackButtonReturns() throws Exception {
		for (String page : new String[] { "help", "about" }) {
			menu(page.equals("help") ? 5 : 6);
			WebView web = (WebView) activity.findViewById(R.id.webview);
			assertEquals("file:///android_asset/" + page + ".html", shadowOf(web).getLastLoadedUrl());
			// Opening the asset fails the test if the page file is absent.
			activity.getAssets().open(page + ".html").close();
			activity.findViewById(R.id.help_back).performClick();
			assertEquals(0, num("screenState"));
			assertSame(activity.findViewById(R.id.game_area), view());
			// the back key leaves the page as its button does: the title's touch opens the game
			menu(page.equals("help") ? 5 : 6);
			key(BACK);
			tap(160, 200);
			assertEquals(4, num("screenState"));
		}
	}

	@Test
	public void pauseAndResumeKeepGameNamesHighscoresSettingsAndThemes() {
		newGame(1, 0, 1, -1, -1);
		roll();
		String[] names = (String[]) get("playerNames");
		names[1] = "Kim";
		sheet()[0][3] = 9;
		((int[][]) get("highScores"))[1][0] = 77;
		((String[][]) get("highScoreNames"))[1][0] = "Kim";
		String[] options = { "gameType", "rollsLeft", "movementEnabled", "soundEnabled", "highlightMode",
				"doubleClickEnabled", "themeBackground", "themeScoresheet", "diceTheme", "themeButtons",
				"themeColumnMark", "themeShake" };
		int[] values = { 1, 3, 1, 0, 0, 1, 4, 2, 3, 1, 5, 1 };
		for (int i = 0; i < options.length; i++)
			set(options[i], values[i]);
		int[] dice = ints("diceValues").clone();
		// After the pause every value is overwritten, so the assertions only pass if resume
		// restores what the pause stored.
		controller.pause();
		for (String option : options)
			set(option, 2);
		names[1] = "";
		sheet()[0][3] = -1;
		((int[][]) get("highScores"))[1][0] = 0;
		ints("diceValues")[0] = -1;
		controller.resume();
		for (int i = 0; i < options.length; i++)
			assertEquals(options[i], values[i], num(options[i]));
		assertEquals("Kim", names[1]);
		assertEquals(9, sheet()[0][3]);
		assertEquals(77, ((int[][]) get("highScores"))[1][0]);
		assertEquals("Kim", ((String[][]) get("highScoreNames"))[1][0]);
		assertArrayEquals(dice, ints("diceValues"));
	}

	@Test
	public void shakingRollsTiltingHoldsTheSuggestedDiceOrTakesTheScore() {
		set("movementEnabled", 1);
		set("highlightMode", 1);
		newGame(0, 0, -1, -1, -1);
		draw();
		// A jump of the z value to 10 and back counts as a shake, which rolls.
		sensor(0, 0, 0);
		sensor(0, 0, 10);
		sensor(0, 0, 0);
		rolled();
		assertEquals(2, num("rollsLeft"));
		dice(6, 6, 6, 6, 1, 2);
		draw();
		// A tilt to positive x holds the suggested dice; the tilt to negative x below takes the
		// score of the current row.
		sensor(6, 1, 8);
		int[] held = ints("diceHeld");
		assertArrayEquals(new int[] { 1, 1, 1, 1, 0, 0 }, Arrays.copyOf(held, 6));
		assertArrayEquals(Arrays.copyOf(ints("suggestedHolds"), 6), Arrays.copyOf(held, 6));
		int row = num("currentRow");
		draw();
		sensor(-6, 1, 8);
		assertTrue(sheet()[0][row] > 0);
		assertEquals(3, num("rollsLeft"));
	}
}
