/*
 * Drives the SuperYatzy activity under Robolectric without real touches. Each test writes
 * SuperYatzy's fields by name, calls the handlers a touch or key would reach, then reads fields or
 * drawn texts back. Before each test a fresh activity is built and a few fields are reset; after
 * it, the activity is torn down. tap runs handleAction, computeScores and handleRelease in that
 * order, and newGame, score and most tests are built on it. Steps finished by the app's tick loop
 * on its own thread are awaited with waitFor rather than called directly.
 */
package dk.jaldetor.SuperYatzy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.hardware.SensorEvent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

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
 * SuperYatzy's jobs. Its expiry check (1 March 2012) keeps every hit region away, so a test sets the
 * action number that a hit region would have carried and calls the code that a touch calls.
 */
@RunWith(RobolectricTestRunner.class)
public class SuperYatzyTest {
	/**
	 * Rebuilt before every test; stop() walks it through pause, stop and destroy so no activity
	 * outlives its test.
	 */
	private ActivityController<SuperYatzy> controller;
	private SuperYatzy activity;

	@Before
	public void start() {
		// setup() runs create, start and resume, so any state restored on resume is in place
		// before the four sets below overwrite screen, previous screen, action state and sound
		// with zero.
		controller = Robolectric.buildActivity(SuperYatzy.class).setup();
		activity = controller.get();
		set("screenMode", 0);
		set("previousScreenMode", 0);
		set("actionState", 0);
		set("soundEnabled", 0);
	}

	@After
	public void stop() {
		controller.pause().stop().destroy();
	}

	// --- helpers: SuperYatzy's own fields and methods, by name

	static Object get(String name) {
		return Reflect.get(SuperYatzy.class, name);
	}

	static void set(String name, Object value) {
		Reflect.set(SuperYatzy.class, name, value);
	}

	static int num(String name) {
		// The unboxing cast throws ClassCastException if the named field holds anything but an
		// Integer.
		return (Integer) get(name);
	}

	static int[] ints(String name) {
		return (int[]) get(name);
	}

	static int[][] sheet() {
		// Rows are players and columns score rows: the tests read -1 as open, -2 as closed, 0 as
		// crossed out, column 7 as the upper bonus, 19 as Yatzy, 20 as the final total.
		return (int[][]) get("playerScores");
	}

	Object call(String name) {
		return Reflect.call(activity, name);
	}

	// what a touch on a hit region with this action would do
	void tap(int action) {
		set("pendingAction", action);
		// handleAction acts on pendingAction, computeScores re-rates the dice for whatever state
		// that left, and only then does handleRelease finish the same action through
		// releaseAction.
		call("handleAction");
		call("computeScores");
		set("releaseAction", action);
		call("handleRelease");
	}

	static void waitFor(BooleanSupplier condition) {
		Reflect.waitFor(condition);
	}

	// draws the screen as the view does, and returns the texts drawn
	static List<String> draw() {
		// drawScreen works from the same fields the tests set, and some tests call draw only for
		// its effects: after newGameMode is set it moves screenMode to 4, and it runs before a
		// picked name is checked.
		return Reflect.texts(canvas -> SuperYatzy.drawScreen(canvas, new Paint()));
	}

	// a new game of this type with these seats, ready on the board
	void newGame(int type, int... seats) {
		set("computerFlags", seats);
		set("gameType", type);
		// Action 71 starts the game from the seat flags and type just set, leaving screenMode at 2
		// and rollsLeft at the type's start value, 3 for type 0.
		tap(71);
	}

	// sets the dice (faces 1-6) of a roll and lets the game rate them
	void roll(int... faces) {
		int[] dice = ints("dice");
		for (int a = 0; a < 6; a++)
			dice[a] = a < faces.length ? faces[a] - 1 : -99;
		// For a computer seat this also writes its holds into diceKept, as the hold test shows.
		call("computeScores");
	}

	// the row chosen (as a drag or the D-pad does), then the score taken
	void score(int row) {
		set("selectedScoreRow", row);
		set("currentScoreRow", row);
		// Action 200 takes the score; a zero outside TopDown only sets zeroScorePending until
		// action 190 confirms it.
		tap(200);
	}

	// --- one test a job

	@Test
	public void startShowsTitleAndExpiryWithNoHitRegion() {
		assertNotNull(get("splashBitmap"));
		// Six sound ids are loaded at startup even though start() turns sound off afterwards.
		assertEquals(6, ((java.util.Map<?, ?>) get("soundIds")).size());
		View view = activity.findViewById(R.id.game_area);
		assertTrue(view instanceof GameView);
		List<String> texts = draw();
		assertTrue(texts.containsAll(Arrays.asList("Game has expired!", "Please update.")));
		assertEquals(0, num("hitRegionCount"));
		assertEquals(1, num("expired"));
		// the two banners alternate as the screen changes
		View mm = activity.findViewById(R.id.mmtext);
		// The starting visibility is read rather than assumed, so only the flip caused by drawing
		// the highscore screen is checked.
		boolean mmShown = mm.getVisibility() == View.VISIBLE;
		set("screenMode", 3);
		set("highscoreType", 1);
		draw();
		assertEquals(!mmShown, mm.getVisibility() == View.VISIBLE);
	}

	@Test
	public void startRestoresSavedState() {
		// Preferences are written while paused, so the later resume is what reads and applies
		// them.
		controller.pause();
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putString("player0", "Zoe").putInt("gametype", 6).commit();
		controller.resume();
		assertEquals("Zoe", ((String[]) get("playerNames"))[0]);
		assertEquals(6, num("gameType"));
	}

	@Test
	public void menuKeyShowsMenuAndBackLeavesIt() {
		activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_MENU));
		assertEquals(90, num("screenMode"));
		assertTrue(draw().containsAll(Arrays.asList("New game", "Achievements", "Highscores",
				"Settings", "Themes", "Help", "About")));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
				KeyEvent.KEYCODE_BACK));
		// Back returns to screenMode 0, the value start() reset, not to whatever screen startup
		// showed.
		assertEquals(0, num("screenMode"));
		// locked entries: the free version notice
		tap(161);
		assertTrue(draw().contains("the free version"));
	}

	@Test
	public void newGameSetupCyclesSeatsAndTypesThenStarts() {
		// Action 160 opens the new-game setup; setting newGameMode and drawing is what moves
		// screenMode to 4.
		tap(160);
		set("newGameMode", 1);
		draw();
		assertEquals(4, num("screenMode"));
		set("computerFlags", new int[] { 0, -1, -1, -1 });
		// Action 11 cycles seat 1 through 0, 1 and -1; seats given -1 take no part, and a 1 seat
		// plays through the computer loop.
		tap(11);
		assertEquals(0, ints("computerFlags")[1]);
		tap(11);
		assertEquals(1, ints("computerFlags")[1]);
		tap(11);
		assertEquals(-1, ints("computerFlags")[1]);
		// the last seat cannot be switched off
		tap(10);
		tap(10);
		assertEquals(0, ints("computerFlags")[0]);
		set("gameType", 0);
		// Action 90 steps gameType modulo 8: 1, 2, ... 7, then 0; the ninth tap at 276 leaves type
		// 1, which starts with 4 rolls.
		for (int t = 1; t <= 8; t++) {
			tap(90);
			assertEquals(t % 8, num("gameType"));
		}
		tap(90);
		tap(71);
		assertEquals(2, num("screenMode"));
		assertEquals(0, num("newGameMode"));
		assertEquals(4, num("rollsLeft"));
	}

	@Test
	public void playerNamesFromListAndDialog() {
		set("computerFlags", new int[] { 0, 1, -1, -1 });
		// Action 4 opens the earlier-names list for seat 0 (screenMode 5), and action 140 picks by
		// touchY: 70 + 2 * 16 = 102 lands on oldPlayerNames[1].
		tap(4);
		assertEquals(5, num("screenMode"));
		// pick the second earlier player
		set("touchY", 70 + 2 * 16);
		tap(140);
		draw();
		String[] old = (String[]) get("oldPlayerNames");
		assertEquals(old[1], ((String[]) get("playerNames"))[0]);
		// type a new one
		tap(70);
		((EditText) activity.findViewById(R.id.player_name)).setText("zOE");
		activity.findViewById(R.id.namedialog_ok).performClick();
		// The dialog capitalises the first letter and lowercases the rest, so "zOE" is stored as
		// "Zoe".
		assertEquals("Zoe", ((String[]) get("playerNames"))[0]);
		// The first 13 earlier names must include the new one and be in case-insensitive order.
		List<String> known = Arrays.asList(old).subList(0, 13);
		assertTrue(known.contains("Zoe"));
		for (int a = 1; a < 13; a++)
			assertTrue(old[a - 1].compareToIgnoreCase(old[a]) <= 0);
		assertNotNull(activity.findViewById(R.id.game_area));
		// "New player" and an empty (or blank) name keep the old name
		for (String name : new String[] { "New player", "", "   " }) {
			tap(70);
			((EditText) activity.findViewById(R.id.player_name)).setText(name);
			activity.findViewById(R.id.namedialog_ok).performClick();
			assertEquals("Zoe", ((String[]) get("playerNames"))[0]);
		}
	}

	@Test
	public void playTurnRollHoldAndScore() {
		set("playerNames", new String[] { "Alice", "Bob", "Carl", "Dina" });
		newGame(0, 0, 1, -1, -1);
		assertEquals(3, num("rollsLeft"));
		assertEquals(6, ints("dicePerGameType")[0]);
		// roll: the tick loop animates, then the dice land
		tap(220);
		// Action 220 only starts the roll; the tick loop lands the dice, so the wait ends once
		// actionState is back to 0 and dice[0] has left -1.
		waitFor(() -> num("actionState") == 0 && ints("dice")[0] >= 0);
		assertEquals(2, num("rollsLeft"));
		for (int a = 0; a < 6; a++)
			assertTrue(ints("dice")[a] >= 0 && ints("dice")[a] < 6);
		// hold the third die by dragging it left, release it again
		set("touchY", 2 * 45 + 90);
		set("touchX", 20);
		tap(230);
		assertEquals(1, ints("diceKept")[2]);
		set("touchX", 100);
		tap(230);
		assertEquals(0, ints("diceKept")[2]);
		// three sixes in Sixes
		roll(6, 6, 6, 1, 2, 4);
		score(6);
		// Sixes with three sixes scores 3 * 6 = 18, then the turn passes to seat 1 with a fresh 3
		// rolls.
		assertEquals(18, sheet()[0][6]);
		assertEquals(1, num("currentPlayer"));
		assertEquals(3, num("rollsLeft"));
	}

	@Test
	public void rollTwoClickNeedsSecondPress() {
		newGame(0, 0, -1, -1, -1);
		// Action 249 turns two-click rolling on, so the first 220 only sets rollArmed and leaves
		// dice[0] at -1; the second one rolls.
		tap(249);
		assertEquals(1, num("doubleClickEnabled"));
		tap(220);
		assertEquals(1, num("rollArmed"));
		assertEquals(-1, ints("dice")[0]);
		tap(220);
		waitFor(() -> num("actionState") == 0 && ints("dice")[0] >= 0);
		assertEquals(2, num("rollsLeft"));
	}

	@Test
	public void scoreRowChosenByDpadAndDrag() {
		newGame(0, 0, -1, -1, -1);
		roll(1, 1, 2, 3, 4, 5);
		set("currentScoreRow", 6);
		KeyEvent key = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP);
		activity.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, key);
		assertEquals(5, num("currentScoreRow"));
		activity.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, key);
		assertEquals(6, num("currentScoreRow"));
		// no six: taking Sixes asks first
		activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, key);
		// With no six, the center key only sets zeroScorePending; 180 cancels it, while 200 then
		// 190 writes the 0.
		assertEquals(-1, sheet()[0][6]);
		assertEquals(1, num("zeroScorePending"));
		assertTrue(draw().contains("Accept 0 points in Sixes?"));
		// go back, then confirm the zero score
		tap(180);
		assertEquals(0, num("zeroScorePending"));
		set("currentScoreRow", 6);
		tap(200);
		tap(190);
		assertEquals(0, sheet()[0][6]);
		assertEquals(0, num("zeroScorePending"));
	}

	@Test
	public void undoTakesBackTheLastScore() {
		newGame(0, 0, 0, -1, -1);
		set("rollsLeft", 1);
		// rollsLeft is set to 1 first, so undo (action 60) can be seen restoring it, together with
		// seat 0, the open row and the stored dice {4,4,4,4,1,2}.
		roll(5, 5, 5, 5, 2, 3);
		score(5);
		assertEquals(20, sheet()[0][5]);
		assertEquals(1, num("currentPlayer"));
		tap(60);
		assertEquals(0, num("currentPlayer"));
		assertEquals(-1, sheet()[0][5]);
		assertEquals(1, num("rollsLeft"));
		assertArrayEquals(new int[] { 4, 4, 4, 4, 1, 2 }, Arrays.copyOf(ints("dice"), 6));
	}

	@Test
	public void computerTakesItsTurnThroughTheLoop() {
		newGame(0, 0, 1, -1, -1);
		roll(6, 6, 6, 1, 2, 4);
		score(6);
		assertEquals(1, num("currentPlayer"));
		// the human starts the computer's turn
		tap(30);
		waitFor(() -> num("currentPlayer") == 0);
		int filled = 0;
		for (int a = 1; a <= 19; a++)
			if (sheet()[1][a] >= 0 && a != 7)
				filled++;
		assertEquals(1, filled);
		assertEquals(0, num("computerMode"));
	}

	@Test
	public void endOfGameRanksAndEntersHighscores() {
		newGame(0, 0, 0, -1, -1);
		int[][] hs = (int[][]) get("highScores");
		// A fresh 15-entry row gives the type-0 table known contents: 100, then zeros.
		hs[0] = new int[15];
		hs[0][0] = 100;
		// Rows 1-18 except 7 are filled, 17 rows at 5 for seat 0 and at 1 for seat 1, whose total
		// of 17 is set by hand.
		for (int p = 0; p < 2; p++)
			for (int a = 1; a <= 18; a++)
				if (a != 7)
					sheet()[p][a] = p == 0 ? 5 : 1;
		sheet()[1][19] = 0;
		sheet()[1][7] = 0;
		sheet()[1][20] = 17;
		set("currentPlayer", 0);
		roll(2, 2, 2, 2, 2, 2);
		score(19);
		assertEquals(1, num("gameFinished"));
		// Scoring the last row ends the game: 17 * 5 = 85 plus 62 for six twos in row 19 gives
		// 147, which enters the table above 100 and 17.
		assertEquals(17 * 5 + 62, sheet()[0][20]);
		assertArrayEquals(new int[] { 147, 100, 17 }, Arrays.copyOf(hs[0], 3));
		assertEquals("Alice", ((String[][]) get("highScoreNames"))[0][0]);
		set("newGameMode", 0);
		set("screenMode", 2);
		assertTrue(draw().contains("Final scores (Normal)"));
	}

	@Test
	public void highscoresNextTypeAndReset() {
		set("gameType", 7);
		// Action 100 opens highscores at gameType + 1 = 8, and 110 wraps 8 to 1, whose title is
		// Normal.
		tap(100);
		assertEquals(3, num("screenMode"));
		assertEquals(8, num("highscoreType"));
		tap(110);
		assertEquals(1, num("highscoreType"));
		assertTrue(draw().contains("Highscores (Normal)"));
		int[][] hs = (int[][]) get("highScores");
		hs[0][0] = 99;
		// Action 247 asks about a reset on screen 6; 40 declines and keeps 99, while 41 clears the
		// table, names every entry Android and returns to screen 1.
		tap(247);
		assertEquals(6, num("screenMode"));
		tap(40);
		assertEquals(99, hs[0][0]);
		tap(247);
		tap(41);
		assertEquals(0, hs[0][0]);
		assertEquals("Android", ((String[][]) get("highScoreNames"))[0][0]);
		assertEquals(1, num("screenMode"));
	}

	@Test
	public void settingsToggle() {
		String[] names = { "soundEnabled", "movementEnabled", "suggestHoldDice",
				"doubleClickEnabled" };
		int[] actions = { 245, 246, 248, 249 };
		// Each setting is a 0/1 int flipped by its own action, so a second tap restores the value
		// read before.
		for (int i = 0; i < 4; i++) {
			int before = num(names[i]);
			assertTrue(names[i], before == 0 || before == 1);
			tap(actions[i]);
			assertEquals(1 - before, num(names[i]));
			tap(actions[i]);
			assertEquals(before, num(names[i]));
		}
	}

	@Test
	public void helpAndAboutPagesAndBack() {
		set("screenMode", 1);
		String[] pages = { "help", "about" };
		for (int i = 0; i < 2; i++) {
			// Actions 165 and 166 load help.html and about.html from the assets into the web view
			// on screen 99; its back button returns to screen 1 with the game view restored.
			tap(165 + i);
			assertEquals(99, num("screenMode"));
			WebView web = (WebView) activity.findViewById(R.id.webview);
			assertEquals("file:///android_asset/" + pages[i] + ".html",
					shadowOf(web).getLastLoadedUrl());
			activity.findViewById(R.id.help_back).performClick();
			assertEquals(1, num("screenMode"));
			assertNotNull(activity.findViewById(R.id.game_area));
		}
	}

	@Test
	public void pauseAndResumeKeepTheGame() {
		set("playerNames", new String[] { "Alice", "Bob", "Carl", "Dina" });
		newGame(3, 0, 1, -1, -1);
		roll(6, 6, 6, 1, 2, 4);
		score(6);
		roll(3, 3, 1, 2, 4, 5);
		set("soundEnabled", 0);
		set("themeDice", 2);
		((int[][]) get("highScores"))[3][0] = 77;
		// Everything altered between pause and resume must come back as pause saved it, e.g.
		// dice[0] = 2 from the roll of 3, 3, 1, 2, 4, 5.
		controller.pause();
		set("gameType", 0);
		set("playerNames", new String[] { "x", "y", "z", "w" });
		sheet()[0][6] = -1;
		ints("dice")[0] = -1;
		((int[][]) get("highScores"))[3][0] = 0;
		set("soundEnabled", 1);
		set("themeDice", 0);
		controller.resume();
		assertEquals(3, num("gameType"));
		assertEquals(18, sheet()[0][6]);
		assertEquals("Bob", ((String[]) get("playerNames"))[1]);
		assertEquals(2, ints("dice")[0]);
		assertEquals(77, ((int[][]) get("highScores"))[3][0]);
		assertEquals(0, num("soundEnabled"));
		assertEquals(2, num("themeDice"));
	}

	@Test
	public void resumeDropsAchievementWithWrongChecksum() {
		// checksum = glid * first date * last date / glid / type = 5
		for (float crc : new float[] { 5f, 4f }) {
			controller.pause();
			PreferenceManager.getDefaultSharedPreferences(activity).edit()
					.putFloat("glid", 3f).putInt("PAI0", 101).putFloat("PAFD0", 2f)
					.putFloat("PALD0", 5f).putInt("PAT0", 2).putFloat("PACRC0", crc).commit();
			controller.resume();
			assertEquals(crc == 5f ? 101 : 0, ((int[]) get("achievementCodes"))[0]);
		}
	}

	@Test
	public void motionShakesToRollAndTiltsToHoldAndScore() {
		newGame(0, 0, -1, -1, -1);
		set("movementEnabled", 1);
		set("suggestHoldDice", 1);
		// the roll button's hit region, as drawBoard would register it
		set("hitRegionCount", 1);
		ints("hitRegionActions")[1] = 220;
		shake(0, 0, 0);
		shake(0, 0, 9.8f);
		shake(0, 0, 0);
		waitFor(() -> num("rollsLeft") == 2 && num("actionState") == 0 && ints("dice")[0] >= 0);
		// tilt left holds the suggested dice
		roll(6, 6, 6, 1, 2, 4);
		// x = 6 with z = 8 reads as a tilt left and copies suggestedHolds into diceKept.
		shake(6, 0, 8f);
		assertArrayEquals(new int[] { 1, 1, 1, 0, 0, 0 }, Arrays.copyOf(ints("diceKept"), 6));
		// tilt right takes the score
		set("currentScoreRow", 6);
		ints("hitRegionActions")[1] = 200;
		shake(-6, 0, 8f);
		assertEquals(18, sheet()[0][6]);
	}

	private void shake(float x, float y, float z) {
		// SensorEvent has no public constructor, so ReflectionHelpers builds one with room for
		// three values: x, y and z.
		SensorEvent event = ReflectionHelpers.callConstructor(SensorEvent.class,
				ClassParameter.from(int.class, 3));
		event.values[0] = x;
		event.values[1] = y;
		event.values[2] = z;
		activity.onSensorChanged(event);
	}
	// --- the scoring rules the jobs rest on

	int base(int row) {
		// computeScores refills scoreBase for every roll, one entry per score row, holding what
		// the current dice would score there.
		return ints("scoreBase")[row];
	}

	@Test
	public void scoreRowsWithSixDice() {
		newGame(0, 0, -1, -1, -1);
		// Chance, row 18, sums all six dice: 1 + 2 + ... + 6 = 21.
		roll(1, 2, 3, 4, 5, 6);
		assertArrayEquals(new int[] { 15, 20, 30, 21 },
				new int[] { base(14), base(15), base(16), base(18) });
		roll(4, 4, 4, 5, 5, 5);
		assertArrayEquals(new int[] { 15, 10, 18, 0, 15, 0, 27, 23, 0 },
				new int[] { base(5), base(8), base(9), base(10), base(11), base(12), base(13),
						base(17), base(19) });
		roll(3, 3, 1, 1, 6, 6);
		assertArrayEquals(new int[] { 20, 0 }, new int[] { base(10), base(17) });
		roll(6, 6, 6, 6, 6, 6);
		assertArrayEquals(new int[] { 86, 24, 36 }, new int[] { base(19), base(12), base(6) });
		roll(1, 1, 1, 1, 1, 1);
		assertEquals(100, base(19));
	}

	@Test
	public void scoreRowsWithFiveDice() {
		// Type 6 plays five dice, so roll pads the sixth slot with -99, and rows the type lacks
		// stay closed at -2.
		newGame(6, 0, -1, -1, -1);
		assertEquals(5, ints("dicePerGameType")[6]);
		roll(2, 3, 4, 5, 6);
		assertArrayEquals(new int[] { 30, 40, 20 }, new int[] { base(14), base(15), base(18) });
		roll(1, 2, 3, 4, 6);
		assertArrayEquals(new int[] { 30, 0 }, new int[] { base(14), base(15) });
		roll(5, 5, 5, 2, 2);
		assertArrayEquals(new int[] { 19, 25, 0 }, new int[] { base(11), base(17), base(12) });
		// rows Classic does not have are closed
		assertEquals(-2, sheet()[0][10]);
	}

	@Test
	public void upperBonusByGameType() {
		// type: 0 Normal (84, 50), 3 BonusScore (84, 90), 6 Classic (63, 35), 7 Nordic (63, 50)
		int[][] cases = { { 0, 6, 50 }, { 3, 6, 90 }, { 6, 5, 35 }, { 7, 5, 50 } };
		for (int[] c : cases) {
			newGame(c[0], 0, -1, -1, -1);
			int target = c[1] == 6 ? 84 : 63;
			// ones to fives on target - 24, four sixes make it exactly
			int[] rows = c[1] == 6 ? new int[] { 4, 8, 12, 16, 20 } : new int[] { 3, 6, 9, 12, 9 };
			for (int a = 1; a <= 5; a++)
				sheet()[0][a] = rows[a - 1];
			set("rollsLeft", 0);
			if (c[1] == 6)
				roll(6, 6, 6, 6, 1, 2);
			else
				roll(6, 6, 6, 6, 1);
			score(6);
			assertEquals(target, Arrays.stream(sheet()[0], 1, 7).sum());
			assertEquals(c[2], sheet()[0][7]);
		}
		// out of reach: no bonus
		newGame(0, 0, -1, -1, -1);
		// With ones to fives at 0, no Sixes score can reach 84, so row 7 is settled at 0 instead
		// of staying open.
		for (int a = 1; a <= 5; a++)
			sheet()[0][a] = 0;
		roll(6, 1, 1, 2, 2, 3);
		score(6);
		assertEquals(0, sheet()[0][7]);
	}

	@Test
	public void extraYatzyAndOneRollBonus() {
		newGame(3, 0, -1, -1, -1);
		// With Yatzy already at 86, six fours give a 100 extra in scoreBonus[4]; scoring Fours
		// then adds it to row 19 (186) and counts 1 in column 21.
		sheet()[0][19] = 86;
		roll(4, 4, 4, 4, 4, 4);
		assertEquals(100, ints("scoreBonus")[4]);
		score(4);
		assertEquals(24, sheet()[0][4]);
		assertEquals(186, sheet()[0][19]);
		assertEquals(1, sheet()[0][21]);
		// a score made in one roll is doubled under bonus rules
		newGame(3, 0, -1, -1, -1);
		tap(220);
		waitFor(() -> num("actionState") == 0 && ints("dice")[0] >= 0);
		// A score taken after a single roll sets oneHitWonderFlag, so row 9's 2 + 2 + 5 + 5 = 14
		// is doubled to 28.
		assertEquals(1, num("oneHitWonderFlag"));
		roll(2, 2, 5, 5, 6, 1);
		score(9);
		assertEquals(28, sheet()[0][9]);
		// five dice: an extra yatzy needs its upper row not crossed out
		newGame(6, 0, -1, -1, -1);
		sheet()[0][19] = 80;
		// In five dice, Threes crossed out at 0 blocks the extra Yatzy; reopened at -1 it allows
		// the 100.
		sheet()[0][3] = 0;
		roll(3, 3, 3, 3, 3);
		assertEquals(0, ints("scoreBonus")[1]);
		sheet()[0][3] = -1;
		roll(3, 3, 3, 3, 3);
		assertEquals(100, ints("scoreBonus")[1]);
		// classic: the joker scores one roll only
		sheet()[0][3] = 9;
		roll(3, 3, 3, 3, 3);
		assertEquals(15, ints("scoreBase")[11]);
		roll(1, 2, 4, 5, 6);
		assertEquals(0, ints("scoreBase")[11]);
	}

	@Test
	public void topDownOpensOnlyTheNextRow() {
		// TopDown opens only the first unfilled row, so row 1 is -1 while row 2 is -2, and
		// currentScoreRow points at the open row.
		newGame(2, 0, -1, -1, -1);
		roll(1, 1, 2, 3, 4, 5);
		assertEquals(-1, sheet()[0][1]);
		assertEquals(-2, sheet()[0][2]);
		assertEquals(1, num("currentScoreRow"));
		score(1);
		roll(1, 1, 2, 3, 4, 5);
		assertEquals(-1, sheet()[0][2]);
		assertEquals(-2, sheet()[0][3]);
		// a zero needs no confirmation in TopDown
		set("rollsLeft", 0);
		roll(1, 1, 3, 3, 4, 5);
		score(2);
		assertEquals(0, sheet()[0][2]);
		assertEquals(0, num("zeroScorePending"));
	}

	@Test
	public void rollSaverKeepsUnusedRolls() {
		// The roll-saver type carries the 2 unused rolls into the next turn, 2 + 3 = 5; type 0
		// resets to 3.
		newGame(4, 0, -1, -1, -1);
		set("rollsLeft", 2);
		roll(6, 6, 6, 1, 2, 4);
		score(6);
		assertEquals(5, num("rollsLeft"));
		// without the rule the rolls are lost
		newGame(0, 0, -1, -1, -1);
		set("rollsLeft", 2);
		roll(6, 6, 6, 1, 2, 4);
		score(6);
		assertEquals(3, num("rollsLeft"));
	}

	@Test
	public void holdSuggestionsForHumanAndComputer() {
		newGame(0, 0, 1, -1, -1);
		set("rollsLeft", 2);
		roll(6, 6, 6, 1, 2, 4);
		// For a human seat computeScores only fills suggestedHolds; diceKept stays all zero.
		assertArrayEquals(new int[] { 1, 1, 1, 0, 0, 0 }, Arrays.copyOf(ints("suggestedHolds"), 6));
		assertArrayEquals(new int[6], Arrays.copyOf(ints("diceKept"), 6));
		// the computer holds them itself, and stops early on a full straight
		set("currentPlayer", 1);
		roll(6, 6, 6, 1, 2, 4);
		assertArrayEquals(new int[] { 1, 1, 1, 0, 0, 0 }, Arrays.copyOf(ints("diceKept"), 6));
		assertEquals(0, num("cpuHoldFlag"));
		roll(1, 2, 3, 4, 5, 6);
		assertEquals(1, num("cpuHoldFlag"));
	}
}
