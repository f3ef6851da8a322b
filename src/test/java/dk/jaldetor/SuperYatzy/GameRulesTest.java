package dk.jaldetor.SuperYatzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static dk.jaldetor.SuperYatzy.GameTest.get;
import static dk.jaldetor.SuperYatzy.GameTest.ints;
import static dk.jaldetor.SuperYatzy.GameTest.num;
import static dk.jaldetor.SuperYatzy.GameTest.set;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** The game types, themes and achievements of `game` by touch, then the rules only this version adds. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
	private ActivityController<game> controller;
	private game activity;

	/**
	 * Each test sets the static fields it relies on, since the fields read and written by name
	 * outlive any one activity.
	 */
	@Before
	public void start() {
		// a fixed install key: the one onResume draws may be zero or divide by zero
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putFloat("glid", 4711f).putInt("lydenabled", 0).commit();
		// setup() runs create, start and resume, so onResume has already read the preferences
		// written above.
		controller = Robolectric.buildActivity(game.class).setup();
		activity = controller.get();
		set("screenState", 0);
	}

	@After
	public void stop() {
		// The whole lifecycle is ended, so the next test builds its own activity.
		controller.pause().stop().destroy();
	}

	static String[] strings(String name) {
		return (String[]) get(name);
	}

	// the view drawn as it draws itself: its hit regions are registered, its texts returned
	List<String> draw() {
		View view = activity.findViewById(R.id.game_area);
		return Reflect.texts(view::draw);
	}

	// the bitmaps a drawing of the view draws; the colours of its rectangles go to colours
	List<Bitmap> bitmaps(final List<Integer> colours) {
		final List<Bitmap> drawn = new ArrayList<Bitmap>();
		// The canvas only records calls: drawBitmap and drawRect are overridden and draw nothing.
		activity.findViewById(R.id.game_area).draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, float x, float y, Paint paint) {
				drawn.add(bitmap);
			}

			@Override
			public void drawRect(float l, float t, float r, float b, Paint paint) {
				colours.add(paint.getColor());
			}
		});
		return drawn;
	}

	// a touch (down, then up) at a point of the drawn hit region of this action that no later region covers
	void tap(int action) {
		// Drawing first registers this screen's hit regions; without it, buttonCount and the
		// arrays still hold the last screen's.
		draw();
		int count = num("buttonCount");
		int[] acts = ints("buttonActions"), bx = ints("buttonX"), by = ints("buttonY"), bw = ints("buttonWidth"),
				bh = ints("buttonHeight");
		// Regions run from 1 to buttonCount, and index 0 is unused; later regions lie on top, so
		// they are searched first.
		for (int i = count; i > 0; i--)
			if (acts[i] == action)
				for (int y = by[i] + 1; y < by[i] + bh[i]; y += 3)
					for (int x = bx[i] + 1; x < bx[i] + bw[i]; x += 3) {
						int top = count;
						// The search for the topmost region holding the point needs no lower
						// bound: the point lies inside region i, so it stops at i at the latest.
						while (!(x > bx[top] && x < bx[top] + bw[top] && y > by[top] && y < by[top] + bh[top]))
							top--;
						// Only a point where region i is on top delivers this action; otherwise
						// the next point is tried.
						if (top == i) {
							touch(x, y);
							return;
						}
					}
		// Reached when no region has this action or every sampled point of it is covered.
		throw new AssertionError("no hit region " + action + " in " + Arrays.toString(Arrays.copyOfRange(acts, 1, count + 1)));
	}

	void touch(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void touch(int action, int x, int y) {
		long t = SystemClock.uptimeMillis();
		activity.findViewById(R.id.game_area).dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	void key(int code) {
		activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
	}

	// the menu key, then a touch on the menu entry of this action
	void menu(int action) {
		key(KeyEvent.KEYCODE_MENU);
		tap(action);
	}

	// --- one test a job

	@Test
	public void twelveGameTypesAndTheirHighscores() {
		set("gameType", 0);
		menu(160);
		assertTrue(draw().contains("New game (Normal)"));
		String[] names = strings("gameNames");
		// Tap t shows names[t % 12], so the twelfth tap wraps back to names[0].
		for (int t = 1; t <= 12; t++) {
			tap(90);
			assertTrue(draw().contains("New game (" + names[t % 12] + ")"));
		}
		// a highscore in each type's table, each shown on its own page
		int[][] high = (int[][]) get("highScores");
		String[][] who = (String[][]) get("highScoreNames");
		for (int t = 0; t < 12; t++) {
			// Each type gets a distinct score and name, so a page showing another type's table
			// fails the check.
			high[t][0] = 100 + t;
			who[t][0] = "Player" + t;
		}
		set("gameType", 3);
		menu(162);
		// Thirteen pages from type 3 wrap through 11, 0, 1 and 2 back to 3.
		for (int t = 3; t < 3 + 13; t++) {
			List<String> texts = draw();
			int type = t % 12;
			assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Highscores (" + names[type] + ")", "Player" + type,
					Integer.toString(100 + type))));
			tap(110);
		}
	}

	@Test
	public void themeButtonsStepThroughTheirNamesAndTheBoardDrawsTheChosenSet() {
		String[] lists = { "backgroundThemeNames", "scoresheetThemeNames", "diceThemeNames", "buttonThemeNames", "columnColorNames", "animationNames" };
		String[] fields = { "themeBackground", "themeScoresheet", "diceTheme", "themeButtons", "themeColumnMark", "themeShake" };
		// These are the entries in each list. The k-th tap leaves index k % size, so size + 1 taps
		// cover the wrap to 0 and end on index 1 (9 % 8 = 1), which the board check below relies
		// on.
		int[] sizes = { 8, 4, 6, 3, 8, 2 };
		menu(164);
		assertEquals(8, num("screenState"));
		for (int i = 0; i < 6; i++) {
			set(fields[i], 0);
			String[] names = strings(lists[i]);
			for (int k = 1; k <= sizes[i] + 1; k++) {
				tap(80 + i);
				assertEquals(k % sizes[i], num(fields[i]));
				assertTrue(draw().contains(names[k % sizes[i]]));
			}
		}
		// every theme now at its second set: the board draws with it, during a game with rolled dice
		set("newGameMode", 0);
		set("gameFinish", 0);
		int[] dice = ints("diceValues");
		// Faces are stored 0-5, so 0..5 puts one die on each face.
		for (int d = 0; d < 6; d++)
			dice[d] = d;
		set("animPhase", 10);
		set("handFrame", 3);
		final List<Integer> colours = new ArrayList<Integer>();
		List<Bitmap> drawn = bitmaps(colours);
		String[] sets = { "boardBitmaps", "sheetBitmaps", "diceBitmaps", "continueButtons" };
		for (String name : sets) {
			Bitmap[] set = (Bitmap[]) get(name);
			assertTrue(name, drawn.contains(set[1]) && !drawn.contains(set[0]));
		}
		assertTrue(drawn.contains(((Bitmap[][]) get("diceFaceBitmaps"))[1][6]));
		assertTrue(colours.contains(ints("palette")[1]) && !colours.contains(ints("palette")[0]));
		// animation "None" draws no shaking hand; "Hand" does
		Bitmap hand = ((Bitmap[]) get("handFrames"))[3];
		assertTrue(!drawn.contains(hand));
		// The loop left themeShake at 3 % 2 = 1, which draws no hand; one more tap wraps it to 0.
		tap(85);
		assertTrue(bitmaps(colours).contains(hand));
	}

	@Test
	public void achievementsWonInAGameAreShownListedAndKept() {
		set("playerType", new int[] { 0, -1, -1, -1 });
		strings("playerNames")[0] = "Zoe";
		set("gameType", 0);
		set("themeShake", 1);
		set("doubleClickEnabled", 0);
		for (String idle : new String[] { "shakeCounter", "rollPause", "handFrame", "selectedDie", "dragOffset" })
			set(idle, 0);
		menu(160);
		tap(71);
		// the last turn of a sheet without zeros, five of each in the top part and over 300 points
		int[] sheet = ((int[][]) get("scores"))[0];
		// Index 0 is skipped. Rows 1-6 hold five of each. Row 19 stays -1, open, so scoring it is
		// the last turn. The filled rows alone sum to 405.
		int[] rows = { 0, 5, 10, 15, 20, 25, 30, 50, 12, 22, 30, 18, 24, 33, 15, 20, 21, 25, 30, -1 };
		// Copies rows 1 to 19 only; the total in sheet[20] is left to the game.
		System.arraycopy(rows, 1, sheet, 1, 19);
		// every die shows a six: a yatzy in one roll
		diceShow(6);
		tap(220);
		// The roll must end and the cursor land on row 19, the only open row, before the score is
		// taken.
		Reflect.waitFor(() -> num("currentRow") == 19);
		tap(200);
		assertEquals(1, num("gameFinish"));
		// won() keeps slot order, so 20, won at the roll, comes before the ids won on the full
		// sheet.
		assertEquals(Arrays.asList(20, 1, 4, 6), won());
		Bitmap[] icons = (Bitmap[]) get("achievementIcons");
		List<Bitmap> shown = Arrays.asList(icons[1], icons[4], icons[6], icons[20]);
		List<String> texts = draw();
		assertTrue(texts.toString(), texts.contains("Zoe") && texts.contains(Integer.toString(sheet[20])));
		assertTrue(bitmaps(new ArrayList<Integer>()).containsAll(shown));
		// the list: name, date and times; a drag scrolls it on to the later entries
		tap(161);
		assertEquals(9, num("screenState"));
		// English month names via Locale.US, as the list is expected to show them.
		String today = new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date());
		texts = draw();
		assertTrue(texts.toString(), texts.containsAll(Arrays.asList("6 dice Yatzy", "No zeros", "Zoe", today, "1")));
		assertTrue(!texts.contains("Five of each"));
		// A 600-pixel drag upwards in two moves; its last points lie above the screen.
		touch(MotionEvent.ACTION_DOWN, 160, 450);
		touch(MotionEvent.ACTION_MOVE, 160, 150);
		touch(MotionEvent.ACTION_MOVE, 160, -150);
		touch(MotionEvent.ACTION_UP, 160, -150);
		texts = draw();
		assertTrue(texts.toString(), texts.contains("Five of each") && texts.contains("High score") && !texts.contains("6 dice Yatzy"));
		// the title screen shows them, also after a pause: their checksums hold
		key(KeyEvent.KEYCODE_BACK);
		assertEquals(0, num("screenState"));
		assertTrue(bitmaps(new ArrayList<Integer>()).containsAll(shown));
		// Pause stores the achievements and resume reads them back; one that failed its checksum
		// would be missing afterwards.
		controller.pause();
		controller.resume();
		assertTrue(bitmaps(new ArrayList<Integer>()).containsAll(shown));
	}

	// --- the rules only this version adds

	// a new game of this type for one human player, its sheet empty; no achievement won yet
	void newGame(int type) {
		set("playerType", new int[] { 0, -1, -1, -1 });
		set("gameType", type);
		set("pendingAction", 41);
		// The command is run directly, then the state is forced to play, so rule tests need no
		// drawing or touches.
		Reflect.call(activity, "handleCommand");
		Reflect.call(activity, "resetGame");
		set("newGameMode", 0);
		set("screenState", 0);
		set("selectedDie", 0);
	}

	// the dice roll this face (1-6) from now on
	void diceShow(final int face) {
		// Every nextInt returns face - 1 whatever its bound, so each die rolls that face.
		ReflectionHelpers.setField(activity, "random", new Random() {
			@Override
			public int nextInt(int bound) {
				return face - 1;
			}
		});
	}

	static int[][] scores() {
		return (int[][]) get("scores");
	}

	/**
	 * Ids in slot order; a slot holding 0 or less is empty.
	 */
	static List<Integer> won() {
		List<Integer> ids = new ArrayList<Integer>();
		for (int id : ints("achievementIds"))
			if (id > 0)
				ids.add(id);
		return ids;
	}

	@Test
	public void twelveGameTypes() {
		// dice, rolls, a yatzy of sixes in the first roll, the upper bonus at par, rolls of the next turn
		int[][] types = { { 6, 3, 86, 50, 3 }, { 6, 4, 86, 50, 4 }, { 6, 4, 86, 50, 4 }, { 6, 3, 172, 90, 3 },
				{ 6, 3, 86, 50, 5 }, { 6, 3, 172, 90, 5 }, { 5, 3, 80, 35, 3 }, { 5, 3, 80, 50, 3 },
				{ 6, 4, 172, 90, 4 }, { 6, 4, 86, 50, 7 }, { 6, 4, 172, 90, 7 }, { 6, 4, 172, 90, 7 } };
		diceShow(6);
		for (int t = 0; t < 12; t++) {
			int[] want = types[t];
			newGame(t);
			assertEquals(want[1], num("rollsLeft"));
			int[] sheet = scores()[0];
			// par in the top part: 4 of each with six dice (84), 3 of each with five (63)
			for (int r = 1; r <= 6; r++)
				sheet[r] = r * (want[0] - 2);
			Reflect.call(activity, "rollDice");
			int sixes = 0;
			// Faces are stored 0-5, so 5 is a six.
			for (int d : ints("diceValues"))
				if (d == 5)
					sixes++;
			assertEquals(want[0], sixes);
			set("selectedScoreRow", 19);
			Reflect.call(activity, "chooseMove");
			set("pendingAction", 200);
			set("releaseAction", 200);
			// Taking the score also rates the full top part, so sheet[7] gets its bonus here and
			// the next turn's rolls are set.
			Reflect.call(activity, "processInput");
			String type = "type " + t;
			assertEquals(type, want[2], sheet[19]);
			assertEquals(type, want[3], sheet[7]);
			assertEquals(type, want[4], num("rollsLeft"));
		}
	}

	interface Sheet {
		// player 0's sheet, whether each row was scored in one roll, the dice kept with each row
		void fill(int[] sheet, int[] oneRoll, int[][] dice);
	}

	/**
	 * A case is a game type, how to fill the sheet, and the ids expected; no ids means none is
	 * won.
	 */
	static Object[] when(int type, Sheet sheet, Integer... ids) {
		return new Object[] { type, sheet, Arrays.asList(ids) };
	}

	static void top(int[] sheet, int... rows) {
		System.arraycopy(rows, 0, sheet, 1, 6);
	}

	/**
	 * Marks the row scored in one roll and keeps its six dice as faces 0-5; six faces are always
	 * read.
	 */
	static void oneRoll(int[] oneRoll, int[][] dice, int row, int... faces) {
		oneRoll[row] = 1;
		for (int d = 0; d < 6; d++)
			dice[row][d] = faces[d] - 1;
	}

	@Test
	public void achievementsOfAGame() {
		// No zero anywhere: the top rows are at three of each, and rows 7 to 19 hold their own
		// number.
		Sheet full = (s, o, d) -> {
			top(s, 3, 6, 9, 12, 15, 18);
			for (int r = 7; r <= 19; r++)
				s[r] = r;
		};
		Sheet straights = (s, o, d) -> {
			for (int r = 14; r <= 16; r++) {
				s[r] = 20;
				o[r] = 1;
			}
		};
		// Rows 8, 11, 12 and 19 are each scored in one roll with 2, 3, 4 and 6 sixes.
		Sheet sixes = (s, o, d) -> {
			oneRoll(o, d, 8, 6, 6, 1, 2, 3, 4);
			oneRoll(o, d, 11, 6, 6, 6, 1, 2, 3);
			oneRoll(o, d, 12, 6, 6, 6, 6, 1, 2);
			oneRoll(o, d, 19, 6, 6, 6, 6, 6, 6);
		};
		// Rows 8 to 10 are each scored in one roll with one, two and three pairs.
		Sheet pairs = (s, o, d) -> {
			oneRoll(o, d, 8, 6, 6, 1, 2, 3, 4);
			oneRoll(o, d, 9, 6, 6, 5, 5, 1, 2);
			oneRoll(o, d, 10, 6, 6, 5, 5, 4, 4);
		};
		// Totals are tested at their edges: 200 wins nothing, and 201, 251 and 301 each win only
		// their own band's id. sheet[21] wins nothing at 2, and one id each at 3 to 5.
		Object[][] cases = {
				when(0, full, 1),
				when(0, (s, o, d) -> { full.fill(s, o, d); s[12] = 0; }),
				when(0, (s, o, d) -> s[20] = 200),
				when(0, (s, o, d) -> s[20] = 201, 2),
				when(0, (s, o, d) -> s[20] = 251, 3),
				when(0, (s, o, d) -> s[20] = 301, 4),
				when(3, (s, o, d) -> s[20] = 301, 304),
				when(0, straights, 5),
				when(0, (s, o, d) -> { straights.fill(s, o, d); o[16] = 0; }),
				when(0, (s, o, d) -> top(s, 5, 10, 15, 20, 25, 30), 6),
				when(0, (s, o, d) -> top(s, 5, 10, 15, 20, 20, 30)),
				when(0, sixes, 7),
				when(0, (s, o, d) -> { sixes.fill(s, o, d); d[19][5] = 0; }),
				when(0, pairs, 8),
				when(0, (s, o, d) -> { pairs.fill(s, o, d); o[10] = 0; }),
				// five dice: no straights, top part, sixes or pairs runs
				when(6, (s, o, d) -> { straights.fill(s, o, d); top(s, 5, 10, 15, 20, 25, 30); sixes.fill(s, o, d); pairs.fill(s, o, d); }),
				when(0, (s, o, d) -> s[21] = 2),
				when(0, (s, o, d) -> s[21] = 3, 9),
				when(0, (s, o, d) -> s[21] = 4, 10),
				when(0, (s, o, d) -> s[21] = 5, 11) };
		for (int c = 0; c < cases.length; c++) {
			newGame((Integer) cases[c][0]);
			((Sheet) cases[c][1]).fill(scores()[0], ((int[][]) get("scoredInOneRoll"))[0], ((int[][][]) get("diceHistory"))[0]);
			// Argument 0 checks the sheet; yatzyInOneRoll passes 1 for the roll's dice.
			Reflect.call(activity, "checkAchievements", 0);
			assertEquals("case " + c, cases[c][2], won());
		}
	}

	@Test
	public void yatzyInOneRoll() {
		// game type, dice in the roll, rolled with no die held, the achievement
		Object[][] cases = { { 0, new int[] { 3, 3, 3, 3, 3, 3 }, 1, 20 }, { 0, new int[] { 3, 3, 3, 3, 3, 3 }, 0, 0 },
				{ 0, new int[] { 3, 3, 3, 3, 3, 1 }, 1, 0 }, { 6, new int[] { 2, 2, 2, 2, 2, -99 }, 1, 21 } };
		for (Object[] c : cases) {
			newGame((Integer) c[0]);
			// Six values are copied even for five-dice types, where the -99 in the sixth place
			// must be ignored.
			System.arraycopy(c[1], 0, ints("diceValues"), 0, 6);
			set("oneRollScore", c[2]);
			Reflect.call(activity, "checkAchievements", 1);
			assertEquals(c[3].equals(0) ? Arrays.asList() : Arrays.asList(c[3]), won());
		}
	}

	@Test
	public void anAchievementWonTwiceCountsTimesAndKeepsItsFirstNameAndDate() {
		newGame(0);
		String[] names = strings("playerNames");
		names[0] = "Zoe";
		names[1] = "Bob";
		// Stored face 4 is a five, on all six dice.
		Arrays.fill(ints("diceValues"), 0, 6, 4);
		set("oneRollScore", 1);
		Reflect.call(activity, "checkAchievements", 1);
		long[] first = (long[]) get("achievementFirstDates");
		// The first date is backdated, so an overwrite by the second win would show.
		first[0] = 1000;
		set("currentPlayer", 1);
		Reflect.call(activity, "checkAchievements", 1);
		// Still one slot: the same id again counts up instead of taking a new slot.
		assertEquals(Arrays.asList(20), won());
		assertEquals(2, ints("achievementTimes")[0]);
		assertEquals("Zoe", strings("achievementFirstNames")[0]);
		assertEquals(1000, first[0]);
		assertEquals("Bob", strings("achievementLastNames")[0]);
		assertTrue(((long[]) get("achievementLastDates"))[0] > 1000);
	}

	@Test
	public void aStoredAchievementWithAWrongChecksumIsDroppedOnResume() {
		// Paused first, so the resume below loads the slots written here.
		controller.pause();
		long day = 1700000000000L;
		// Float arithmetic, as the values are stored as floats. Slot 1 stores double this value
		// and is the one expected to be dropped.
		float crc = 4711f * day * day / 4711f / 1;
		android.content.SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(activity).edit();
		for (int slot = 0; slot < 2; slot++)
			prefs.putInt("PAI" + slot, 105 + slot).putString("PAFN" + slot, "Zoe").putFloat("PAFD" + slot, day)
					.putInt("PAT" + slot, 1).putString("PALN" + slot, "Zoe").putFloat("PALD" + slot, day)
					.putFloat("PACRC" + slot, crc * (1 + slot));
		prefs.commit();
		controller.resume();
		assertEquals(Arrays.asList(105), won());
	}
}
