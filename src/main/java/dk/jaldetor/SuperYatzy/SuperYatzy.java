/*
 * Runs a six- or five-dice scoring game for up to four seats, each human, computer or empty, as
 * one Android activity whose game state sits almost entirely in static fields. drawScreen and
 * drawBoard paint the current screen and, while painting, register numbered hit regions. onTouch,
 * onKeyDown and onSensorChanged map input onto those action codes, handleAction reacts to the
 * press and handleRelease to the release, so a frame must be drawn before input can resolve.
 * rollDice fills the free dice, computeScores rates every open row and picks the row and dice to
 * suggest, and handleRelease writes the score and passes the turn. onPause saves all state to the
 * default SharedPreferences and onResume restores it.
 */
package dk.jaldetor.SuperYatzy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.millennialmedia.android.MMAdView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Random;

/**
 * Almost every field is static, so game state, bitmaps and ad views are shared by any instance of
 * the activity for as long as the process lives; the instance fields hold only the sensor manager,
 * the two dialog buttons, the preferences and the random source.
 */
public class SuperYatzy extends Activity implements SensorEventListener,
		View.OnClickListener, View.OnTouchListener {

	/**
	 * Scroll position moved by a drag on action 170 and by the coasting in tick; tick stops the
	 * coast once the offset leaves 0..maxScroll but does not clamp the offset itself.
	 */
	private static int scrollOffset;

	/**
	 * Last pointer X in view pixels, updated on every down, move and up event; the drag, die
	 * placement and arrow drawing all read it.
	 */
	private static int touchX;

	/**
	 * Last pointer Y in view pixels; the die under a press and the first name picked are both
	 * derived from it.
	 */
	private static int touchY;

	/**
	 * Reference Y for stepwise drags: each time the finger moves more than 15 pixels on the score
	 * sheet, or 12 pixels in the name picker, one step is taken and this is reset to the current
	 * Y.
	 */
	private static int dragStartY;

	/**
	 * X where a score-sheet drag started; the board slide offset is the finger's horizontal
	 * distance from here.
	 */
	private static int dragStartX;

	// 0 = idle, 10 = roll animation, 140 = picking a name, 220/221 = roll
	// requested, 230 = dragging a die, 240/241 = dragging the score sheet
	private static int actionState;

	/**
	 * 1-based index of the die being pressed or dragged, 0 when none; action 230 sets it and
	 * handleRelease clears it.
	 */
	private static int selectedDie;

	/**
	 * X of the press on a die. onTouch zeroes it once the finger moves more than 10 pixels
	 * sideways, which turns the tap into a drag so handleRelease places the die by drop position
	 * instead of toggling it.
	 */
	private static int dieTapX;

	/**
	 * Raw accelerometer X as last read while motion control applies; besides shake and tilt
	 * detection it positions the tilt cursor, 2 pixels per unit.
	 */
	private static float accelX;

	private static float accelY;

	/**
	 * Number of hit regions registered for the current frame. The region arrays are 1-based up to
	 * this count; drawing resets it to 0 first, and touch scans run from the highest index down so
	 * a region added later wins over one beneath it.
	 */
	private static int hitRegionCount;

	/**
	 * Action code of the region under the finger at the press. handleAction clears it for one-shot
	 * buttons and leaves it set for buttons that complete on release or on a drag (170, 200, 220,
	 * 230, 240, 241).
	 */
	private static int pendingAction;

	/**
	 * Action code of the region under the finger during a move; a press on 200 or 220 is cancelled
	 * as soon as this differs, so sliding off a button aborts it.
	 */
	private static int hoverAction;

	/**
	 * Action code of the region under the finger at release; scoring and rolling only fire when it
	 * equals pendingAction.
	 */
	private static int releaseAction;

	/**
	 * The view everything is drawn into; other threads request redraws through postInvalidate.
	 */
	static View gameView;

	/**
	 * Ticks to hold on the last frame of the roll animation; the computer's delay counter and the
	 * score button both wait while it is nonzero.
	 */
	private static int pauseTimer;

	static int touchFlag;

	private static float accelZ;

	/**
	 * Which way the phone last faced during shake detection: 1 face down, 2 face up, 0 reset once
	 * a shake has run out. Each change from one to the other adds 25 to shakeCounter.
	 */
	private static int shakeState;

	/**
	 * Shake energy, decremented once per tick and capped at 30 after the decrement; at 26 or more
	 * it presses the roll button and at 15 it starts the second animation phase.
	 */
	private static int shakeCounter;

	/**
	 * Set by computeScores when the computer should stop rolling and take the current best row;
	 * updateComputerTurn reads and clears it.
	 */
	private static int cpuHoldFlag;

	private static Bitmap highscoreTypeButtonBitmap;

	private static Bitmap menuBitmap;

	private static Bitmap menuLockedBitmap;

	private static Bitmap checkedBitmap;

	private static Bitmap uncheckedBitmap;

	private static Bitmap cpuBitmap;

	private static Bitmap selectArrowBitmap;

	private static Bitmap selectMarkBitmap;

	private static Bitmap cursorBitmap;

	private static SoundPool soundPool;

	/**
	 * Maps sample numbers 1 to 6 onto the ids returned by SoundPool.load; rebuilt with a new pool
	 * in each onResume.
	 */
	private static HashMap<Integer, Integer> soundIds;

	/**
	 * Two banner views from two ad libraries; updateAds shows one or the other and hideAds hides
	 * both.
	 */
	private static AdView bannerAd;

	private static MMAdView bannerMmAd;

	private static Bitmap splashBitmap;

	private static Bitmap arrowUpBitmap;

	private static Bitmap arrowDownBitmap;

	private static Bitmap arrowLeftBitmap;

	/**
	 * Ticks the computer waits between steps; the counter must climb past this value before
	 * updateComputerTurn acts.
	 */
	private static int computerDelayLimit = 8;

	static int hitSlop = 30;

	/**
	 * Size of the per-game-type highscore and games-played tables; one more than this is allocated
	 * so indices 0..maxGameTypes are valid.
	 */
	private static int maxGameTypes = 12;

	/**
	 * How many game types can be chosen; cycling the type in setup (90) and on the highscore
	 * screen (110) wraps at this count.
	 */
	private static int gameTypeCount = 8;

	private static int currentPlayer = 0;

	/**
	 * Rolls the current player still has this turn, including any banked rolls under the
	 * roll-saver rules.
	 */
	private static int rollsLeft = 0;

	/**
	 * Row the player chose by dragging or with the d-pad; 0 means computeScores picks the
	 * highlighted row itself.
	 */
	private static int selectedScoreRow = 0;

	/**
	 * Row highlighted on the sheet and written when the score button fires; 0 or -1 means no row
	 * is highlighted.
	 */
	private static int currentScoreRow = 0;

	/**
	 * Sheet per player: rows 1..6 upper section, 7 bonus, 8..19 combinations, 20 total, 21 count
	 * of yatzies thrown. -1 marks an open row, -2 a row closed for now or absent from the variant,
	 * and 0 or more a filled row.
	 */
	private static int[][] playerScores = new int[5][25];

	/**
	 * Per player and row, whether the row was filled from a roll made with no dice held (copied
	 * from oneRollScoreFlag at scoring time).
	 */
	private static int[][] playerOneRollFlags = new int[5][25];

	/**
	 * The dice shown when each player filled each row, saved and restored with the game.
	 */
	private static int[][][] diceHistory = new int[5][25][7];

	private static String[] playerNames = { "Alice", "Bob", "Carl", "Dina" };

	/**
	 * Per seat: 0 human, 1 computer, -1 empty. Turn order, drawing and highscore naming all skip
	 * or mark seats by this value.
	 */
	private static int[] computerFlags = { 0, -1, 1, -1 };

	/**
	 * Row each player filled last; the sheet prints that score in blue.
	 */
	private static int[] lastScoreRows = new int[4];

	/**
	 * Unused rolls banked per player under the roll-saver rules; added to that player's next turn
	 * in a six-dice game and then cleared.
	 */
	private static int[] bonusRolls = new int[4];

	/**
	 * Tick counter for the computer player; negative values are used as a longer pause before the
	 * next step.
	 */
	private static int computerDelay = 0;

	/**
	 * Computer state: 0 waiting, 1 ready to roll, 2 just rolled, 3 choosing holds or a row.
	 * handleRelease briefly sets -1 to carry forward that a computer just scored, so the next
	 * computer starts on its own.
	 */
	private static int computerMode = 0;

	/**
	 * Face per die as 0..5, -1 before a roll or while a die is being rerolled, -99 for a die the
	 * variant does not use; slots 6 and 7 are saved and restored but not rolled.
	 */
	private static int[] dice = new int[8];

	/**
	 * 1 when a die is held out of the next roll; for a human, computeScores restores these after
	 * computing its suggestion.
	 */
	private static int[] diceKept = new int[8];

	/**
	 * Snapshot of the dice and holds taken when a human scores, restored by action 60.
	 */
	private static int[] undoDice = new int[8];

	private static int[] undoDiceKept = new int[8];

	private static int undoRow = 0;

	private static int undoPlayer = 0;

	private static int undoBonus = 0;

	private static int undoRolls = 0;

	private static int undoYatzy = 0;

	private static int undoYatzies = 0;

	/**
	 * 1 while a new game has not been started from the setup screen; drawScreen turns game screen
	 * 2 into setup screen 4 while it is set.
	 */
	static int newGameMode = 1;

	/**
	 * 1 once every row of every active player is filled; drawing then shows the final scores
	 * instead of the board controls.
	 */
	static int gameFinished = 0;

	/**
	 * Index into every per-type table (rolls, dice count, bonus and roll-saver flags, names and
	 * descriptions). Type 6 has its own straight, full house and bonus rules, and types 2 and 11
	 * fill rows in sequence.
	 */
	private static int gameType = 0;

	private static int currentTarget = 1;

	/**
	 * 1 while the dialog asking to accept a zero score is open; a second scoring attempt with it
	 * set skips the question.
	 */
	private static int zeroScorePending = 0;

	/**
	 * 1-based game type whose highscores are shown, or 0 when unset; screen 3 falls back to the
	 * current type plus one.
	 */
	private static int highscoreType = 0;

	/**
	 * Games started per type; the value is also stamped on highscore entries, so the final screen
	 * can tell which entries came from the game just played.
	 */
	private static int[] gamesPlayed = new int[maxGameTypes + 1];

	/**
	 * Counter raised by every new game; recent player names and achievement groups are stamped
	 * with it.
	 */
	private static int gameNumber = 10;

	/**
	 * Highscore tables per game type, 15 slots each. Only 10 are shown or saved; insertion can
	 * shift an entry down to slot 11.
	 */
	private static int[][] highScores = new int[maxGameTypes + 1][15];

	private static int[][] highScoreGameNrs = new int[maxGameTypes + 1][15];

	private static int[][] highScorePlayers = new int[maxGameTypes + 1][15];

	private static String[][] highScoreNames = new String[maxGameTypes + 1][15];

	/**
	 * Settings saved as 0/1: roll on double click, accelerometer control, sound, and showing the
	 * suggested holds (shake and tilt gestures also require that last one).
	 */
	private static int doubleClickEnabled = 0;

	private static int movementEnabled = 1;

	private static int soundEnabled = 1;

	private static int suggestHoldDice = 1;

	/**
	 * Random number created once per installation and saved; it enters the checksum onResume uses
	 * to keep or drop each achievement.
	 */
	private static Float glid = 0.0F;

	private static int themeBackground = 0;

	private static int themeScoresheet = 0;

	private static int themeDice = 0;

	private static int themeButtons = 0;

	private static int themeColumnMark = 0;

	private static int themeShake = 0;

	/**
	 * Theme names per category; an empty string marks the end, so cycling a theme wraps to 0 when
	 * the next name is empty.
	 */
	private static String[] themeBackgroundNames = { "Classic", "Flowers",
			"Luck", "Wood", "Sky", "Waterfall", "Water", "Wood2", "", "" };

	private static String[] themeScoresheetNames = { "Paper", "Transparent",
			"Leonardo", "Papyrus", "", "", "", "", "", "" };

	private static String[] themeDiceNames = { "Classic", "White", "Beta",
			"Red", "Black", "Plastic", "", "" };

	private static String[] themeButtonNames = { "Classic", "OldSchool",
			"Plastic", "", "", "" };

	private static String[] themeColumnMarkNames = { "Red", "Green", "blue",
			"Grey", "Yellow", "Turquoise", "Purple", "White", "", "" };

	private static String[] themeShakeNames = { "Hand", "None", "", "", "" };

	/**
	 * Per background, how far it moves with the board: the background is drawn at boardOffsetX
	 * times this factor, so 0 keeps it still and 0.5 slides it at half speed.
	 */
	private static double[] themeOffsetFactors = { 0, 0.5, 0.5, 1, .5, .5, .5,
			1, 0, 0, 0 };

	/**
	 * Names offered in the name picker. The first 13 are shown; slots 13..16 are scratch space
	 * sortPlayerNames uses for names not yet in the list.
	 */
	private static String[] oldPlayerNames = { "Alice", "Bob", "Dina", "Carl",
			"Emil", "Felix", "Gus", "Hank", "Ivo", "Jill", "Kira", "Lou", "Mia",
			"Nora", "Otto", "Pete", "Rosa", "Seth", "Tess" };

	private static String[] defaultOldPlayerNames = { "Alice", "Bob", "Dina",
			"Carl", "Emil", "Felix", "Gus", "Hank", "Ivo", "Jill", "Kira", "Lou",
			"Mia", "Nora", "Otto", "Pete", "Rosa", "Seth", "Tess" };

	/**
	 * Game numbers given to the default names when nothing is saved.
	 */
	private static int[] defaultPlayerGameNrs = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 0,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * Last game number each entry of oldPlayerNames was used in; sortPlayerNames orders the list
	 * by it before sorting alphabetically.
	 */
	private static int[] playerGameNrs = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0,
			0, 0, 0, 0, 0, 0, 0, 0 };

	private static String[] menuLabels = { "New game", "Achievements",
			"Highscores", "Settings", "Themes", "Help", "About", "", "", "" };

	// values above 1000 are locked menu entries
	private static int[] achievementIds = { 160, 1161, 162, 163, 1164, 165,
			166, 0, 0, 0 };

	/**
	 * Number of achievement slots; every achievement array is sized from it, and the save and load
	 * loops run up to it.
	 */
	private static int achievementCount = 1;

	/**
	 * Achievement codes: the hundreds are the game type and the remainder picks the icon, so code
	 * 305 shows icon 5 for type 3.
	 */
	private static int[] achievementCodes = new int[1];

	private static String[] achievementPlayerNames = new String[achievementCount];

	private static long[] achievementFileDates = new long[achievementCount];

	private static int[] achievementTypes = new int[achievementCount];

	private static String[] achievementLastNames = new String[achievementCount];

	private static long[] achievementLastDates = new long[achievementCount];

	private static int[] achievementGroups = new int[achievementCount];

	private static Float[] achievementCrcs = new Float[achievementCount];

	// score rows in the order they are given up when nothing scores
	private static int[] fallbackRowOrder = { 16, 13, 10, 17, 19, 15, 14, 12,
			9, 11, 8, 6, 5, 4, 3, 2, 1, 0, 0, 0, 0, 0 };

	/**
	 * Set to 1 by addHitRegion once the clock passes its cutoff; drawScreen then overlays an
	 * expiry banner on every screen.
	 */
	private static int expired = 0;

	/**
	 * Screen shown: 0 splash, 1 settings, 2 game, 3 highscores, 4 new game setup, 5 name picker, 6
	 * reset confirmation, 7 board only, 8 and 9 notice panel, 90 menu, 99 help or about web page.
	 */
	static int screenMode = 0;

	/**
	 * Screen to go back to when the menu, help page or back key is left; 0 means there is none.
	 */
	private static int previousScreenMode = 0;

	/**
	 * 1-based index into oldPlayerNames highlighted in the name picker, 0 for none; the picked
	 * name is copied to the seat while drawing.
	 */
	private static int pickedNameIndex = 0;

	private static int scrollDragStartY = 0;

	/**
	 * Pixels per tick the list keeps scrolling after a drag; tick moves it one step toward 0 each
	 * call.
	 */
	private static int scrollVelocity = 0;

	private static int maxScroll = 500;

	/**
	 * Random splash positions from 150 to 249 chosen in onCreate; the idle overlay also builds its
	 * text colour from them.
	 */
	static int splashTextX = 100;

	static int splashTextY = 100;

	static int splashDiceX = 120;

	static int splashDiceY = 120;

	static int flagA = 1;

	static int flagB = 1;

	static int flagC = -1;

	static int flagD = 1;

	static int splashFrame = 0;

	/**
	 * The player's own holds, saved by computeScores before it overwrites diceKept with its
	 * choice, so the suggestion can be moved onto already held dice and the holds restored.
	 */
	private static int[] diceKeptBackup = new int[8];

	/**
	 * Dice computeScores would hold; drawn with a hint overlay and applied by the tilt-left
	 * gesture. Zero for computer players, whose holds go straight into diceKept.
	 */
	private static int[] suggestedHolds = new int[8];

	/**
	 * Horizontal slide of the whole board, 0 down to -118; sliding left reveals the player panel
	 * drawn to the right of the sheet.
	 */
	private static int boardOffsetX = 0;

	/**
	 * Ticks after a shake-triggered roll during which shake detection is off; set to 120 when the
	 * animation starts.
	 */
	private static int shakeCooldown = 0;

	/**
	 * Reset to 0 by every touch, key and press; when it exceeds adInterval the game screen shows
	 * the idle overlay, and the ad views are switched when it exceeds adInterval plus 400.
	 */
	static int adCounter = 0;

	static int adInterval = 500;

	static int fullScreenAdTrigger = 0;

	/**
	 * While positive, the sensor handler keeps the screen on; reaching 0 clears the flag and moves
	 * the timer to -1 so it is cleared only once.
	 */
	static int keepScreenOnTimer = 100;

	private static int screenKeptOn = 0;

	/**
	 * Number of seats drawn and rotated through; the arrays are sized for four players plus a
	 * spare.
	 */
	private static int playerCount = 4;

	/**
	 * Rating per row, used only to rank rows for the highlight, the suggestion and the computer;
	 * it is not the number of points.
	 */
	private static int[] scoreValues = new int[24];

	/**
	 * Points the row would get with the current dice; handleRelease writes this plus
	 * scoreBonusHold.
	 */
	private static int[] scoreBase = new int[24];

	/**
	 * Highest base a row can reach, used by the roll-saver stop test and added to the base for
	 * joker ratings.
	 */
	private static int[] scoreMax = new int[24];

	/**
	 * Extra-yatzy bonus per row; when a row is scored this amount is added to the yatzy row 19,
	 * not to the row itself.
	 */
	private static int[] scoreBonus = new int[24];

	/**
	 * Copy of the base when the one-roll bonus applies; added again at scoring, which doubles the
	 * points of that row.
	 */
	private static int[] scoreBonusHold = new int[24];

	/**
	 * 1 when a repeated yatzy in the classic type may be used as a joker in a combination row.
	 */
	private static int bonusActive = 0;

	/**
	 * 1 in a six-dice bonus-rule game when the last roll was made with no dice held; computeScores
	 * multiplies ratings and holds a base copy while it is set.
	 */
	private static int oneHitWonderFlag = 0;

	/**
	 * 1 when the last roll was made with no dice held; stored per row at scoring time.
	 */
	private static int oneRollScoreFlag = 0;

	/**
	 * Upper-section sum needed for the bonus: 84 with six dice and 63 with five, which is 4 and 3
	 * times 1+2+3+4+5+6 = 21.
	 */
	private static int upperBonusTarget = 84;

	/**
	 * 1-based seat whose name is being changed; 0 when no rename is running.
	 */
	private static int renamePlayerIndex = 0;

	/**
	 * How many dice show each face 0..5, rebuilt by computeScores.
	 */
	private static int[] diceCounts = new int[8];

	/**
	 * Hit region tables, 1-based and filled by addHitRegion; 69 regions fit per frame.
	 */
	private static int[] hitRegionActions = new int[70];

	private static int[] hitRegionX = new int[70];

	private static int[] hitRegionY = new int[70];

	private static int[] hitRegionWidth = new int[70];

	private static int[] hitRegionHeight = new int[70];

	/**
	 * Per game type names, descriptions and rules: rolls per turn, dice in play, whether bonus
	 * rules apply and whether unused rolls are banked.
	 */
	private static String[] gameTypeNames = { "Normal", "Easy", "TopDown",
			"BonusScore", "RollSaver", "Bonus&Saver", "Classic", "NordicClasic",
			"EasyBonusScore", "EasyRollSaver", "EasyB&S", "TopDownB&S", "", "",
			"" };

	private static String[] gameTypeDescription1 = { "Normal 6 dice     ",
			"You get 4 rolls.  ", "Score everything  ", "Scores made in    ",
			"Unused rolls are  ", "Use BonusScore and", "Classic 5 dice    ",
			"Classic nordic    ", "Bonus rules       ", "RollSaver rules   ",
			"Bonus & RollSaver ", "TopDown game      ", " ", "  " };

	private static String[] gameTypeDescription2 = { "rules.            ",
			"                  ", "from ones down to ", "one roll, gives   ",
			"saved for the next", "RollSaver rules.  ", "rules.            ",
			"5 dice rules.     ", "and you get 4     ", "and you get 4     ",
			"rules and you get ", "with Bonus and    ", " ", "  " };

	private static String[] gameTypeDescription3 = { "                  ",
			"                  ", "yatzy in sequence.", "double points.    ",
			"round.            ", "                  ", "                  ",
			"                  ", "rolls.            ", "rolls.            ",
			"4 rolls.          ", "RollSaver rules.  ", " ", "  " };

	private static int[] rollsPerGameType = { 3, 4, 4, 3, 3, 3, 3, 3, 4, 4, 4,
			4, 0, 0, 0 };

	private static int[] dicePerGameType = { 6, 6, 6, 6, 6, 6, 5, 5, 6, 6, 6,
			6, 0, 0, 0 };

	private static int[] bonusRuleFlags = { 0, 0, 0, 1, 0, 1, 1, 0, 1, 0, 1, 1,
			0, 0, 0 };

	private static int[] rollSaverFlags = { 0, 0, 0, 0, 1, 1, 1, 0, 0, 1, 1, 1,
			0, 0, 0 };

	/**
	 * Row labels indexed by sheet row; in the classic and nordic tables an empty label closes that
	 * row for the variant.
	 */
	private static String[] scoreNames = { "", "Ones", "Twos", "Threes",
			"Fours", "Fives", "Sixes", "Bonus", "One pair", "Two pairs",
			"Three pairs", "3 of a kind", "4 of a kind", "2x3 a kind",
			"Small 1-5", "Large 2-6", "Royal 1-6", "Full house", "Chance",
			"Yatzy", "Total", "", "", "" };

	private static String[] scoreNamesClassic = { "", "Ones", "Twos",
			"Threes", "Fours", "Fives", "Sixes", "Bonus", "", "", "",
			"3 of a kind", "4 of a kind", "", "Small straight",
			"Large straight", "", "Full house", "Chance", "Yatzy", "Total", "",
			"", "" };

	private static String[] scoreNamesNordic = { "", "Ones", "Twos", "Threes",
			"Fours", "Fives", "Sixes", "Bonus", "One pair", "Two pair", "",
			"3 of a kind", "4 of a kind", "", "Small 1-5", "Large 2-6", "",
			"Full house", "Chance", "Yatzy", "Total", "", "", "" };

	/**
	 * Frame of the shake animation, 1..11, or 0 when no roll is running; drawBoard only shows the
	 * score and undo buttons at 0.
	 */
	private static int rollFrame = 0;

	/**
	 * Step applied to rollFrame each tick: 1, -1, or 0 when waiting.
	 */
	private static int rollDirection = 0;

	/**
	 * In the animated roll, how many more times frames swing back to 5 before running on to 11;
	 * without animation, the number of ticks left before the dice land.
	 */
	private static int rollRepeats = 0;

	/**
	 * 1 after the first click of a double-click roll; a second click rolls, and tick clears it
	 * when rollArmTimer runs out.
	 */
	private static int rollArmed = 0;

	/**
	 * Ticks left for the second click of a double-click roll, set to 50.
	 */
	private static int rollArmTimer = 0;

	static int idleDelay = 300;

	static int touchDelay = 100;

	/**
	 * Stream id of the playing sample; playSound stops it before starting another.
	 */
	private static int soundStreamId = 0;

	private static MMAdView fullScreen = null;

	/**
	 * Counts ad switches; its parity picks which banner is visible. lastAdScreen remembers the
	 * screen at the last switch.
	 */
	private static int adShowCount = 0;

	private static int lastAdScreen = 0;

	/**
	 * Bitmaps indexed by theme number (background, sheet, dice, buttons), so a theme index selects
	 * a slot in each array.
	 */
	private static Bitmap[] scoresheetBitmaps = new Bitmap[5];

	private static Bitmap[] boardBitmaps = new Bitmap[9];

	private static Bitmap[] dieFrameBitmaps = new Bitmap[6];

	private static Bitmap[] dieHintBitmaps = new Bitmap[6];

	private static Bitmap[] diceZoneBitmaps = new Bitmap[3];

	private static Bitmap[] noButtons = new Bitmap[3];

	private static Bitmap[] yesButtons = new Bitmap[3];

	private static Bitmap[] scoreButtons = new Bitmap[3];

	private static Bitmap[] scoreButtonsPressed = new Bitmap[3];

	private static Bitmap[] rollConfirmButtons = new Bitmap[3];

	private static Bitmap[] newGameButtons = new Bitmap[3];

	private static Bitmap[] editNameButtons = new Bitmap[3];

	private static Bitmap[] undoButtons = new Bitmap[3];

	private static Bitmap[] rollButtons = new Bitmap[3];

	private static Bitmap[] rollButtonsPressed = new Bitmap[3];

	private static Bitmap[] rollingButtons = new Bitmap[3];

	private static Bitmap[] okButtons = new Bitmap[3];

	private static Bitmap[] resetButtons = new Bitmap[3];

	private static Bitmap[] startButtons = new Bitmap[3];

	/**
	 * Trophy images: 1..3 for a place in the game, 5..8 for the same place when the score also
	 * entered the highscore list.
	 */
	private static Bitmap[] rankBitmaps = new Bitmap[9];

	/**
	 * Face images per dice theme, indexed by face plus one, since dice store faces as 0..5.
	 */
	private static Bitmap[][] diceFaceBitmaps = new Bitmap[6][8];

	/**
	 * Shake animation frames indexed directly by rollFrame, 1..11.
	 */
	private static Bitmap[] shakeFrames = new Bitmap[12];

	private static Bitmap[] gameTypeBitmaps = new Bitmap[12];

	private static Bitmap[] tiltBitmaps = new Bitmap[3];

	private static Bitmap[] achievementIcons = new Bitmap[30];

	/**
	 * Semi-transparent colours for the column, row and panel highlights, chosen by
	 * themeColumnMark.
	 */
	private static int[] columnMarkColors = new int[10];

	private SensorManager sensorManager;

	private Button nameOkButton;

	private Button helpBackButton;

	private SharedPreferences prefs;

	/**
	 * Cleared in onPause and set in onResume; volatile so a change is visible to other threads at
	 * once.
	 */
	volatile boolean running = true;

	volatile boolean adLoadedFlag = false;

	Random random = new Random();

	private static void handleRelease() {
		// Any release counts as activity and restarts the idle countdown.
		adCounter = 0;

		// Finishes a list drag and keeps the last movement as coasting speed for tick.
		if (pendingAction == 170) {
			scrollOffset += touchY - scrollDragStartY;
			scrollVelocity = touchY - scrollDragStartY;
		}

		// Rolls only when press and release both landed on the roll button and rolls remain.
		if (pendingAction == 220 && releaseAction == 220 && rollsLeft > 0) {
			// With the double-click setting on, a human's first click only arms the button; the
			// second within 50 ticks finds rollArmed set and rolls. A shake or a computer turn
			// bypasses arming.
			if (rollArmed != 0 || doubleClickEnabled != 1 || shakeCounter != 0
					|| computerFlags[currentPlayer] != 0) {
				rollArmed = 0;
				actionState = 220;
				rollFrame = 1;

				// Free dice are set to -1 so they disappear during the animation; rollDice fills
				// them when it ends.
				for (int die = 0; die < 6; die++)
					if (diceKept[die] == 0)
						dice[die] = -1;

				// 221 marks a fresh request for updateRollAnimation, which starts its first
				// animation phase from it.
				actionState = 221;
			} else {
				// double click: wait for the second click
				rollArmTimer = 50;
				rollArmed = 1;
			}
		}

		// A press on a die ends here: a tap toggles its hold, a drag holds it when dropped in the
		// left column (x below 50) and frees it otherwise.
		if (selectedDie > 0) {

			if (dieTapX > 0) {

				if (diceKept[selectedDie - 1] == 0)
					diceKept[selectedDie - 1] = 1;
				else
					diceKept[selectedDie - 1] = 0;
			} else {
				if (touchX < 50)
					diceKept[selectedDie - 1] = 1;
				else
					diceKept[selectedDie - 1] = 0;
			}

			selectedDie = 0;
			actionState = 0;
		}

		// The score button completes only when pressed and released on it.
		if (pendingAction == 200 && releaseAction == 200) {
			releaseAction = 0;
			// Counts filled rows 1..19 of the current player; the zero-score question is skipped
			// when 18 or more are filled, so the last rows can be scratched without asking.
			int tally = 0;
			for (int row = 1; row <= 19; row++)
				if (playerScores[currentPlayer][row] != -1)
					tally = tally + 1;

			// A human scoring 0 in a row outside the top-down type gets a confirmation first;
			// accepting (action 190) calls back here with zeroScorePending set, which takes the
			// else branch.
			if (scoreBase[currentScoreRow] == 0 && zeroScorePending == 0
					&& tally < 18 && gameType != 2
					&& computerFlags[currentPlayer] == 0) {
				zeroScorePending = 1;
			} else {

				// Undo snapshot taken only on human turns; action 60 restores these values.
				if (computerFlags[currentPlayer] == 0) {
					for (int die = 0; die < 6; die++) {
						undoDice[die] = dice[die];
						undoDiceKept[die] = diceKept[die];
					}

					undoRow = currentScoreRow;
					undoPlayer = currentPlayer;
					undoBonus = playerScores[currentPlayer][7];
					undoRolls = rollsLeft;
					undoYatzy = playerScores[currentPlayer][19];
					undoYatzies = playerScores[currentPlayer][21];
				}

				zeroScorePending = 0;
				// Roll saver: leftover rolls are banked only when the row scored points, so
				// scratching a row forfeits them.
				if (rollSaverFlags[gameType] == 1
						&& scoreBase[currentScoreRow] > 0)
					bonusRolls[currentPlayer] = rollsLeft;

				for (int die = 0; die < 6; die++)
					diceHistory[currentPlayer][currentScoreRow][die] = dice[die];

				lastScoreRows[currentPlayer] = currentScoreRow;
				// Stores base plus the held one-roll copy; for example base 12 with a hold of 12
				// writes 24. The extra-yatzy bonus is added to row 19 instead.
				playerScores[currentPlayer][currentScoreRow] = scoreBase[currentScoreRow]
						+ scoreBonusHold[currentScoreRow];
				playerOneRollFlags[currentPlayer][currentScoreRow] = oneRollScoreFlag;
				playerScores[currentPlayer][19] = playerScores[currentPlayer][19]
						+ scoreBonus[currentScoreRow];

				// Six equal dice in a six-dice game, or five in a five-dice game, count one more
				// yatzy in row 21.
				if (dicePerGameType[gameType] == 6 && dice[0] == dice[1]
						&& dice[1] == dice[2] && dice[2] == dice[3]
						&& dice[3] == dice[4] && dice[4] == dice[5])
					playerScores[currentPlayer][21]++;

				if (dicePerGameType[gameType] == 5 && dice[0] == dice[1]
						&& dice[1] == dice[2] && dice[2] == dice[3]
						&& dice[3] == dice[4])
					playerScores[currentPlayer][21]++;

				// reachable upper sum and actual upper sum
				int reachableUpper = 0;
				// tally is the upper sum actually scored; reachableUpper also counts each open row
				// at six dice of its face. With ones to fives at 3, 8, 12, 16 and 20 and sixes
				// open, tally is 59 and reachable is 59 + 36 = 95.
				tally = 0;
				for (int row = 1; row < 7; row++) {
					if (playerScores[currentPlayer][row] >= 0) {
						tally += playerScores[currentPlayer][row];
						reachableUpper += playerScores[currentPlayer][row];
					} else {
						reachableUpper = reachableUpper + row * 6;
					}
				}

				// Bonus size: 50 normally, 90 under bonus rules, 35 in the classic type.
				if (tally >= upperBonusTarget) {
					playerScores[currentPlayer][7] = 50;
					if (bonusRuleFlags[gameType] == 1)
						playerScores[currentPlayer][7] = 90;
					if (gameType == 6)
						playerScores[currentPlayer][7] = 35;
				}

				// Once the target is out of reach the bonus row is written as 0, which marks it
				// filled.
				if (reachableUpper < upperBonusTarget) {
					playerScores[currentPlayer][7] = 0;
				}

				// Total in row 20 sums the positive rows 1..19, bonus included.
				tally = 0;
				for (int row = 1; row <= 19; row++) {
					if (playerScores[currentPlayer][row] > 0) {
						tally += playerScores[currentPlayer][row];
					}
				}

				playerScores[currentPlayer][20] = tally;

				// Marks that a computer just scored; if the next seat is also a computer it starts
				// at once, while a computer after a human waits for its OK button (action 30).
				if (computerFlags[currentPlayer] == 1) {
					computerMode = -1;
				}

				// The next player starts with the type's base rolls; banked rolls are added below.
				rollsLeft = rollsPerGameType[gameType];
				if (++currentPlayer >= playerCount)
					currentPlayer = 0;

				// Skips empty seats; handleAction keeps at least one seat active when seats are
				// toggled.
				while (computerFlags[currentPlayer] < 0) {
					if (++currentPlayer >= playerCount)
						currentPlayer = 0;
				}

				if (computerFlags[currentPlayer] == 1 && computerMode == -1)
					computerMode = 1;
				else
					computerMode = 0;

				// Clears the dice, holds, saved holds and suggestion for the next player.
				for (int die = 0; die < 6; die++) {
					dice[die] = -1;
					diceKept[die] = 0;
					diceKeptBackup[die] = 0;
					suggestedHolds[die] = 0;
				}

				currentScoreRow = 0;
				actionState = 0;
				selectedScoreRow = 0;

				// Banked rolls are granted only in six-dice types.
				if (dicePerGameType[gameType] == 6) {
					rollsLeft = rollsLeft + bonusRolls[currentPlayer];
					bonusRolls[currentPlayer] = 0;
				}

				// is game finished?
				tally = 0;
				// Counts filled rows of the player about to move. In the top-down types rows
				// marked -2 are not counted as filled. When this player is full everyone is,
				// because turns rotate in seat order.
				for (int row = 1; row <= 19; row++)
					if (playerScores[currentPlayer][row] != -1
							&& (gameType != 2 && gameType != 11 || playerScores[currentPlayer][row] >= 0))
						tally = tally + 1;

				if (tally == 19 && gameFinished == 0) {
					gameFinished = 1;
					computerMode = 0;

					// Inserts each player's total into this type's table: scanning from slot 10 up
					// to 0, every entry lower than the total moves down one slot and the total
					// takes its place. With 200 and 150 on top, 170 ends in slot 1 and 150 in slot
					// 2. Empty seats total -1 and never beat an entry.
					for (int player = 0; player <= 3; player++) {
						for (int rank = 10; rank >= 0; rank--) {
							if (highScores[gameType][rank] < playerScores[player][20]) {
								highScores[gameType][rank + 1] = highScores[gameType][rank];
								highScoreGameNrs[gameType][rank + 1] = highScoreGameNrs[gameType][rank];
								highScorePlayers[gameType][rank + 1] = highScorePlayers[gameType][rank];
								highScoreNames[gameType][rank + 1] = highScoreNames[gameType][rank];

								highScores[gameType][rank] = playerScores[player][20];
								highScoreGameNrs[gameType][rank] = gamesPlayed[gameType];
								highScorePlayers[gameType][rank] = player + 1;
								highScoreNames[gameType][rank] = playerNames[player];

								// Computer players are listed with a prefix so they can be told
								// apart from people of the same name.
								if (computerFlags[player] == 1)
									highScoreNames[gameType][rank] = "cpu-"
											.concat(playerNames[player]);
							}
						}
					}
				}
			}
		}

		// A score-sheet drag has ended: slide the board back.
		if (actionState == 240) {
			actionState = 0;
			boardOffsetX = 0;
		}

		// A side-panel drag has ended: slide back, drop any manual row choice and rate the rows
		// again so the best row is highlighted.
		if (actionState == 241) {
			actionState = 0;
			boardOffsetX = 0;
			currentScoreRow = 0;
			selectedScoreRow = 0;
			computeScores();
		}

		if (actionState == 140)
			actionState = 0;

		// Clears the press and release so the next touch starts fresh.
		pendingAction = 0;
		releaseAction = 0;
	}

	private static void sortPlayerNames() {
		// Clears the scratch slots 13..16 that receive names missing from the list.
		oldPlayerNames[13] = "";
		oldPlayerNames[14] = "";
		oldPlayerNames[15] = "";
		oldPlayerNames[16] = "";

		playerGameNrs[13] = 0;
		playerGameNrs[14] = 0;
		playerGameNrs[15] = 0;
		playerGameNrs[16] = 0;

		// Normalizes each seat name to an upper-case first letter with the rest lower case, then
		// trims; "xYZ" becomes "Xyz".
		for (int player = 0; player < 4; player++) {
			playerNames[player] = playerNames[player].substring(0, 1).toUpperCase()
					.concat(playerNames[player].substring(1).toLowerCase());

			playerNames[player] = playerNames[player].trim();
		}

		// Each active seat stamps its name with the current game number if the name is among the
		// 13 known names; setting the index to 100 ends the search and marks it found.
		for (int player = 0; player < 4; player++) {
			if (computerFlags[player] >= 0) {
				int oldIndex;
				for (oldIndex = 0; oldIndex < 13; oldIndex++) {
					if (oldPlayerNames[oldIndex].toUpperCase().equals(
							playerNames[player].toUpperCase())) {
						playerGameNrs[oldIndex] = gameNumber;
						oldIndex = 100;
					}
				}

				// A name not found goes into the first empty scratch slot; slot becomes 101, which
				// ends the loop.
				if (oldIndex < 100) {
					// put an unknown name into the first free slot
					int slot = 13;
					while (slot < 17) {
						if (oldPlayerNames[slot].equals("")) {
							oldPlayerNames[slot] = playerNames[player];
							playerGameNrs[slot] = gameNumber;
							slot = 100;
						}
						slot++;
					}
				}
			}
		}

		// most recently used names first
		for (int pass = 0; pass < 15; pass++) {
			// Bubble sort with 15 passes over slots 0..15, ordered by descending game number, so
			// names used most recently come first and older names fall beyond slot 12.
			for (int index = 0; index < 15; index++) {
				if (playerGameNrs[index + 1] > playerGameNrs[index]) {
					String swapName = oldPlayerNames[index];
					int swapGameNr = playerGameNrs[index];

					oldPlayerNames[index] = oldPlayerNames[index + 1];
					playerGameNrs[index] = playerGameNrs[index + 1];

					oldPlayerNames[index + 1] = swapName;
					playerGameNrs[index + 1] = swapGameNr;
				}
			}
		}

		// Scratch slots get a character that compares after letters, so the alphabetical pass
		// below keeps them at the end.
		oldPlayerNames[13] = "\uFFFD";
		oldPlayerNames[14] = "\uFFFD";
		oldPlayerNames[15] = "\uFFFD";
		oldPlayerNames[16] = "\uFFFD";

		playerGameNrs[13] = 0;
		playerGameNrs[14] = 0;
		playerGameNrs[15] = 0;
		playerGameNrs[16] = 0;

		// then alphabetically
		for (int pass = 0; pass < 15; pass++) {
			// Alphabetical bubble sort, ignoring case, over slots 0..15; the picker shows the
			// first 13.
			for (int index = 0; index < 15; index++) {
				if (oldPlayerNames[index + 1].compareToIgnoreCase(oldPlayerNames[index]) < 0) {
					String swapName = oldPlayerNames[index];
					int swapGameNr = playerGameNrs[index];

					oldPlayerNames[index] = oldPlayerNames[index + 1];
					playerGameNrs[index] = playerGameNrs[index + 1];

					oldPlayerNames[index + 1] = swapName;
					playerGameNrs[index + 1] = swapGameNr;
				}
			}
		}
	}

	private void rollDice() {
		adCounter = 0;
		// Rolling clears the undo row, which hides the undo button until the next human score.
		undoRow = 0;
		oneHitWonderFlag = 0;
		oneRollScoreFlag = 0;

		// Records whether this roll is made with no dice held.
		if (diceKept[0] + diceKept[1] + diceKept[2] + diceKept[3] + diceKept[4]
				+ diceKept[5] == 0)
			oneRollScoreFlag = 1;

		if (rollsLeft > 0) {

			// Dice beyond the variant's count are set to -99 so they are neither drawn nor
			// counted; held dice keep their face and free dice get a random face 0..5.
			for (int die = 0; die < 6; die++) {
				if (die >= dicePerGameType[gameType])
					dice[die] = -99;
				else if (diceKept[die] == 0)
					dice[die] = random.nextInt(6);
			}

			// A roll is used only when one was available; with none left the dice stay as they
			// are.
			rollsLeft--;
		}

		oneHitWonderFlag = 0;
		// The one-roll bonus applies only to six-dice bonus-rule types when nothing was held.
		if (dicePerGameType[gameType] == 6 && bonusRuleFlags[gameType] == 1
				&& diceKept[0] + diceKept[1] + diceKept[2] + diceKept[3]
						+ diceKept[4] + diceKept[5] == 0)
			oneHitWonderFlag = 1;
	}

	private static void startNewGame() {
		// Rows 1..22 of every sheet reopen as -1, then row 21, the yatzy count, starts at 0; row 0
		// is not touched.
		for (int player = 0; player < 5; player++) {
			for (int row = 1; row <= 22; row++) {
				playerScores[player][row] = -1;
				scoreValues[row] = -1;
				playerOneRollFlags[player][row] = 0;
			}
			playerScores[player][21] = 0;
		}

		for (int die = 0; die < 6; die++) {
			dice[die] = -1;
			diceKept[die] = 0;
		}

		for (int player = 0; player < 4; player++) {
			for (int row = 0; row <= 20; row++) {
				for (int die = 0; die < 6; die++) {
					diceHistory[player][row][die] = -1;
				}
			}
		}

		// Rolls reset to the type's base and the highlight goes to -1 so no row is marked before
		// the first roll.
		rollsLeft = rollsPerGameType[gameType];
		gameFinished = 0;
		newGameMode = 1;
		highscoreType = 0;
		currentScoreRow = -1;
		actionState = 0;
		selectedScoreRow = 0;
		currentPlayer = 0;
		undoRow = 0;
		computerMode = 0;
		zeroScorePending = 0;

		lastScoreRows[0] = 0;
		lastScoreRows[1] = 0;
		lastScoreRows[2] = 0;
		lastScoreRows[3] = 0;
		bonusRolls[0] = 0;
		bonusRolls[1] = 0;
		bonusRolls[2] = 0;
		bonusRolls[3] = 0;

		// Starts with the first active seat.
		while (computerFlags[currentPlayer] < 0)
			currentPlayer++;

		// The counter moves on before sortPlayerNames, so names in the new game are stamped with
		// the new number.
		gameNumber++;

		newGameMode = 1;
		// Screen 2 with newGameMode 1 makes the next drawScreen show the setup screen.
		screenMode = 2;

		sortPlayerNames();
	}

	private static void computeScores() {
		cpuHoldFlag = 0;
		bonusActive = 0;
		int[] movedHolds = new int[8];

		// minKeep is the par count of dice per face assumed for the upper section: 4 of 6 or 3 of
		// 5.
		int minKeep = 4;
		if (dicePerGameType[gameType] == 5)
			minKeep = 3;

		upperBonusTarget = 84;
		if (dicePerGameType[gameType] == 5)
			upperBonusTarget = 63;

		// Drops a highlight or choice that points at a row that is already filled.
		if (currentScoreRow > 0 && playerScores[currentPlayer][currentScoreRow] >= 0)
			currentScoreRow = 0;

		if (selectedScoreRow > 0
				&& playerScores[currentPlayer][selectedScoreRow] >= 0)
			selectedScoreRow = 0;

		// Every rating is reset so rows left unrated stay at -1 and can never be chosen.
		for (int row = 1; row <= 19; row++) {
			scoreValues[row] = -1;
			scoreBase[row] = 0;
			scoreMax[row] = 0;
		}

		// Nothing is rated until every die in play shows a face; the early return keeps the
		// current highlight.
		if (dicePerGameType[gameType] == 6) {
			if (dice[0] < 0 || dice[1] < 0 || dice[2] < 0 || dice[3] < 0
					|| dice[4] < 0 || dice[5] < 0)
				return;
		} else {
			if (dice[0] < 0 || dice[1] < 0 || dice[2] < 0 || dice[3] < 0
					|| dice[4] < 0)
				return;
		}

		for (int face = 0; face < 6; face++)
			diceCounts[face] = 0;

		// Faces are counted from the dice; unused dice at -99 are skipped by the sign check.
		for (int die = 5; die >= 0; die--)
			if (dice[die] >= 0)
				diceCounts[dice[die]]++;

		// top down: only the next free row is open
		if (gameType == 2 || gameType == 11) {
			// Top-down types: every open row is closed with -2, then the first one after row 0,
			// skipping the bonus row, is reopened. With ones to threes filled, row 4 is the only
			// open row.
			for (int row = 1; row < 20; row++)
				if (playerScores[currentPlayer][row] < 0)
					playerScores[currentPlayer][row] = -2;

			int row = 0;
			while (row < 20) {
				if (++row == 7)
					row++;

				if (playerScores[currentPlayer][row] < 0) {
					playerScores[currentPlayer][row] = -1;
					row = 20;
				}
			}

			// Six of a kind also opens the yatzy row out of sequence.
			if ((diceCounts[0] == 6 || diceCounts[1] == 6 || diceCounts[2] == 6
					|| diceCounts[3] == 6 || diceCounts[4] == 6 || diceCounts[5] == 6)
					&& playerScores[currentPlayer][19] < 0)
				playerScores[currentPlayer][19] = -1;
		}

		// Classic and nordic types close every row whose label is empty for that variant.
		if (gameType == 6) {
			for (int row = 0; row < 20; row++)
				if (scoreNamesClassic[row] == "")
					playerScores[currentPlayer][row] = -2;
		}

		if (gameType == 7) {
			for (int row = 0; row < 20; row++)
				if (scoreNamesNordic[row] == "")
					playerScores[currentPlayer][row] = -2;
		}

		// The bonus row cannot be picked; handleRelease fills it once the upper section decides
		// it.
		if (playerScores[currentPlayer][7] == -1)
			playerScores[currentPlayer][7] = -2;

		for (int row = 0; row < 20; row++) {
			scoreBonus[row] = 0;
			scoreBonusHold[row] = 0;
		}

		// extra yatzy
		if (playerScores[currentPlayer][19] > 0
				&& diceCounts[dice[0]] == dicePerGameType[gameType]) {

			// Five dice with a yatzy already scored and a yatzy again: every row 1..18 gets 100
			// extra unless the matching upper row was scratched with 0; the joker is allowed when
			// that upper row already holds points.
			if (dicePerGameType[gameType] == 5) {
				if (playerScores[currentPlayer][dice[0] + 1] != 0) {
					for (int row = 1; row < 19; row++)
						scoreBonus[row] = 100;
				}

				if (playerScores[currentPlayer][dice[0] + 1] > 0)
					bonusActive = 1;

			} else if (bonusRuleFlags[gameType] == 1) {
				for (int row = 1; row < 19; row++)
					scoreBonus[row] = 100;

				if (playerScores[currentPlayer][dice[0] + 1] > 0)
					bonusActive = 1;
			}
		}

		// Jokers are used only in the classic type.
		if (gameType != 6)
			bonusActive = 0;

		// Whether the upper bonus is still open, 50 or 0; computed while rating an upper row and
		// later read by the full-house rating, so it keeps the value from the last open upper row.
		int upperBonusChance = 0;
		for (int row = 1; row <= 19; row++) {
			if (playerScores[currentPlayer][row] == -1) {
				scoreValues[row] = 0;

				// upper section
				if (row > 0 && row <= 6) {
					// For the upper row being rated: taken sums the scored upper rows; expected
					// projects par, counting this row's actual dice on the last roll or when
					// already at par and minKeep dice for every other open row; maxUpper adds one
					// die fewer than all dice for each open row.
					int maxUpper = 0;
					int expected = 0;
					int taken = 0;
					for (int upperRow = 1; upperRow <= 6; upperRow++) {
						if (playerScores[currentPlayer][upperRow] > 0) {
							taken += playerScores[currentPlayer][upperRow];
						} else {
							if (upperRow == row) {
								if (rollsLeft == 0) {
									expected += diceCounts[upperRow - 1] * upperRow;
								} else if (diceCounts[upperRow - 1] >= minKeep) {
									expected += diceCounts[upperRow - 1] * upperRow;
								} else {
									expected += upperRow * minKeep;
								}
							} else {
								expected += upperRow * minKeep;
							}
							maxUpper += (dicePerGameType[gameType] - 1) * upperRow;
						}
					}

					// With six dice, nothing taken, all rows open and five sixes on the last roll:
					// expected is 30 + 4 × 15 = 90 and maxUpper is 5 × 21 = 105.
					int rowPoints = diceCounts[row - 1] * row;
					upperBonusChance = 50;
					if (taken >= upperBonusTarget)
						upperBonusChance = 0;

					if (maxUpper + taken < upperBonusTarget)
						upperBonusChance = 0;

					scoreValues[row] = rowPoints;

					// Last roll, at par and projected to reach the target: the row is worth its
					// points plus 50.
					if (upperBonusChance > 0 && rollsLeft == 0
							&& diceCounts[row - 1] >= minKeep
							&& expected + taken >= upperBonusTarget)
						scoreValues[row] = diceCounts[row - 1] * row + 50;

					// If these points alone bring the scored sum to the target, the rating becomes
					// points plus 25 instead.
					if (upperBonusChance > 0 && rollsLeft == 0
							&& diceCounts[row - 1] > 0
							&& diceCounts[row - 1] * row + taken >= upperBonusTarget) {
						if (diceCounts[row - 1] > 0) {
							scoreValues[row] = diceCounts[row - 1] * row + 25;
						} else
							scoreValues[row] = 3;
					}

					// With rolls left, the dice this face could reach are capped at 6; from 4 up
					// the row is rated as that many dice plus the bonus chance. Two fours with two
					// rolls left give 4 × 4 + 50 = 66.
					if (upperBonusChance > 0 && rollsLeft > 0) {
						int reachable = diceCounts[row - 1] + rollsLeft;

						if (reachable > 6)
							reachable = 6;

						if (reachable >= 4
								&& scoreValues[row] < row * reachable + upperBonusChance)
							scoreValues[row] = reachable * row + upperBonusChance;
					}

					// On the last roll a row short of par that also misses the projected target
					// rates 0, keeping it for later.
					if (rollsLeft == 0 && expected + taken < upperBonusTarget
							&& diceCounts[row - 1] < 4)
						scoreValues[row] = 0;

					scoreMax[row] = row * 6;
					scoreBase[row] = diceCounts[row - 1] * row;
				}

				// one pair
				if (row == 8) {
					// The loop runs upward and overwrites, so the highest face with two or more
					// dice wins.
					for (int face = 0; face <= 5; face++)
						if (diceCounts[face] >= 2)
							scoreValues[row] = (face + 1) * 2;

					scoreMax[row] = 12;
					scoreBase[row] = scoreValues[row];

					// One-roll bonus: the rating grows with the rolls left and the base is held so
					// it is added again at scoring.
					if (oneHitWonderFlag == 1) {
						scoreBonusHold[row] = scoreBase[row];
						scoreValues[row] = (rollsLeft + 2) * scoreValues[row];
					}
				}

				// two pairs
				if (row == 9) {
					// Takes up to two different faces with two or more dice, highest first; four
					// of one face counts as a single pair.
					scoreValues[row] = 0;
					int pairs = 0;
					for (int face = 5; face >= 0; face--)
						if (diceCounts[face] >= 2 && pairs < 2) {
							scoreValues[row] += (face + 1) * 2;
							pairs++;
						}

					if (pairs != 2)
						scoreValues[row] = 0;

					scoreMax[row] = 22;
					scoreBase[row] = scoreValues[row];
					// Joker: the base becomes the sum of all dice, and the rating adds the row
					// maximum.
					if (bonusActive == 1) {
						scoreBase[row] = (dice[0] + 1) * dicePerGameType[gameType];
						scoreValues[row] = scoreBase[row] + scoreMax[row];
					}

					if (oneHitWonderFlag == 1) {
						scoreBonusHold[row] = scoreBase[row];
						scoreValues[row] = (rollsLeft + 2) * scoreValues[row];
					}
				}

				// three pairs
				if (row == 10) {
					// Needs exactly three faces with exactly two dice each. 4-4-5-5-6-6 gives 8 +
					// 10 + 12 = 30, and any base of 24 or more is rated 80.
					scoreValues[row] = 0;
					int pairs = 0;
					for (int face = 5; face >= 0; face--)
						if (diceCounts[face] == 2) {
							scoreValues[row] += (face + 1) * 2;
							pairs++;
						}

					if (pairs != 3)
						scoreValues[row] = 0;

					scoreMax[row] = 30;
					scoreBase[row] = scoreValues[row];

					if (scoreValues[row] >= 24)
						scoreValues[row] = 80;

					if (bonusActive == 1) {
						scoreBase[row] = (dice[0] + 1) * dicePerGameType[gameType];
						scoreValues[row] = scoreBase[row] + scoreMax[row];
					}
					if (oneHitWonderFlag == 1) {
						scoreBonusHold[row] = scoreBase[row];
						scoreValues[row] = (rollsLeft + 2) * scoreValues[row];
					}
				}

				// three of a kind
				if (row == 11) {
					// Scores three dice of the highest face with three or more; the classic type
					// scores the sum of all dice instead.
					for (int face = 0; face <= 5; face++) {
						if (diceCounts[face] >= 3) {
							scoreValues[row] = (face + 1) * 3;

							if (gameType == 6) {
								scoreValues[row] = 0;
								for (int die = 0; die < dicePerGameType[gameType]; die++)
									scoreValues[row] += dice[die] + 1;
							}
						}
					}
					scoreMax[row] = 18;
					scoreBase[row] = scoreValues[row];

					if (bonusActive == 1) {
						scoreBase[row] = (dice[0] + 1) * dicePerGameType[gameType];
						scoreValues[row] = scoreBase[row] + scoreMax[row];
					}

					if (oneHitWonderFlag == 1) {
						scoreValues[row] = (rollsLeft + 2) * scoreValues[row];
						scoreBonusHold[row] = scoreBase[row];
					}
				}

				// four of a kind
				if (row == 12) {
					// Scores four dice of the highest face with four or more; quadFace remembers
					// that face.
					int quadFace = 0;
					for (int face = 0; face <= 5; face++) {
						if (diceCounts[face] >= 4) {
							scoreValues[row] = (face + 1) * 4;

							if (gameType == 6) {
								scoreValues[row] = 0;
								for (int die = 0; die < dicePerGameType[gameType]; die++)
									scoreValues[row] += dice[die] + 1;
							}

							quadFace = face;
						}
					}

					scoreMax[row] = 24;
					scoreBase[row] = scoreValues[row];

					// A base of 20 or more is rated 65 when the matching upper row has no base
					// this pass, which happens when that row is already filled.
					if (scoreBase[row] >= 20 && scoreBase[quadFace + 1] == 0)
						scoreValues[row] = 65;

					if (bonusActive == 1) {
						scoreBase[row] = (dice[0] + 1) * dicePerGameType[gameType];
						scoreValues[row] = scoreBase[row] + scoreMax[row];
					}

					if (oneHitWonderFlag == 1) {
						scoreValues[row] = (rollsLeft + 2) * scoreValues[row];
						scoreBonusHold[row] = scoreBase[row];
					}
				}

				// two times three of a kind
				if (row == 13) {
					// Needs exactly two faces with exactly three dice each; 3-3-3-4-4-4 gives 9 +
					// 12 = 21, which is rated 90.
					scoreValues[row] = 0;
					int triples = 0;
					for (int face = 5; face >= 0; face--)
						if (diceCounts[face] == 3) {
							scoreValues[row] += (face + 1) * 3;
							triples++;
						}

					if (triples != 2)
						scoreValues[row] = 0;

					scoreMax[row] = 33;
					scoreBase[row] = scoreValues[row];

					if (scoreBase[row] >= 21)
						scoreValues[row] = 90;

					if (bonusActive == 1) {
						scoreBase[row] = dice[0] * dicePerGameType[gameType];
						scoreValues[row] = dice[0] * dicePerGameType[gameType]
								+ scoreMax[row];
					}

					if (oneHitWonderFlag == 1) {
						scoreValues[row] = (rollsLeft + 2) * scoreValues[row];
						scoreBonusHold[row] = scoreBase[row];
					}
				}

				// small straight
				if (row == 14) {
					// Other types: faces 1 to 5 each present sum to 15, scoring a fixed 15 rated
					// 50. Classic: any four faces in a row score 30.
					if (gameType != 6) {
						scoreValues[row] = 0;
						for (int face = 0; face <= 4; face++)
							if (diceCounts[face] > 0)
								scoreValues[row] += face + 1;

						if (scoreValues[row] != 15) {
							scoreValues[row] = 0;
						} else {
							scoreValues[row] = 50;
							scoreMax[row] = 15;
							scoreBase[row] = 15;
						}
					} else {
						scoreValues[row] = 0;
						for (int face = 0; face <= 3; face++)
							if (diceCounts[face] > 0)
								scoreValues[row]++;

						if (scoreValues[row] != 4)
							scoreValues[row] = 0;

						if (scoreValues[row] == 0) {
							for (int face = 1; face <= 4; face++)
								if (diceCounts[face] > 0)
									scoreValues[row]++;

							if (scoreValues[row] != 4)
								scoreValues[row] = 0;
						}

						if (scoreValues[row] == 0) {
							for (int face = 2; face <= 5; face++)
								if (diceCounts[face] > 0)
									scoreValues[row]++;

							if (scoreValues[row] != 4)
								scoreValues[row] = 0;
						}

						if (scoreValues[row] == 4) {
							scoreValues[row] = 30;
							scoreBase[row] = 30;
						}
					}

					if (bonusActive == 1) {
						scoreBase[row] = dice[0] * dicePerGameType[gameType];
						scoreValues[row] = dice[0] * dicePerGameType[gameType]
								+ scoreMax[row];

						// A five-dice joker scores the small straight as a fixed 30 rated 60.
						if (dicePerGameType[gameType] == 5) {
							scoreBase[row] = 30;
							scoreValues[row] = 60;
						}
					}

					// Straight ratings grow with the rolls left plus 3 under the one-roll bonus.
					if (oneHitWonderFlag == 1) {
						scoreValues[row] = (rollsLeft + 3) * scoreValues[row];
						scoreBonusHold[row] = scoreBase[row];
					}
				}

				// large straight
				if (row == 15) {
					// Other types: faces 2 to 6 each present sum to 20, scoring 20 rated 55.
					// Classic: five faces in a row score 40.
					if (gameType != 6) {
						scoreValues[row] = 0;
						for (int face = 1; face <= 5; face++)
							if (diceCounts[face] > 0)
								scoreValues[row] += face + 1;

						if (scoreValues[row] != 20) {
							scoreValues[row] = 0;
						} else {
							scoreValues[row] = 55;
							scoreMax[row] = 20;
							scoreBase[row] = 20;
						}
					} else {
						scoreValues[row] = 0;
						for (int face = 0; face <= 4; face++)
							if (diceCounts[face] > 0)
								scoreValues[row]++;

						if (scoreValues[row] != 5)
							scoreValues[row] = 0;

						if (scoreValues[row] == 0) {
							for (int face = 1; face <= 5; face++)
								if (diceCounts[face] > 0)
									scoreValues[row]++;

							if (scoreValues[row] != 5)
								scoreValues[row] = 0;
						}

						if (scoreValues[row] == 5) {
							scoreValues[row] = 40;
							scoreBase[row] = 40;
						}
					}

					if (bonusActive == 1) {
						scoreBase[row] = dice[0] * dicePerGameType[gameType];
						scoreValues[row] = dice[0] * dicePerGameType[gameType]
								+ scoreMax[row];

						if (gameType == 6) {
							scoreBase[row] = 40;
							scoreValues[row] = 80;
						}
					}

					if (oneHitWonderFlag == 1) {
						scoreValues[row] = (rollsLeft + 3) * scoreValues[row];
						scoreBonusHold[row] = scoreBase[row];
					}
				}

				// royal straight 1-6
				if (row == 16) {
					// Every face exactly once sums to 21, which only six dice can show; it scores
					// 30 and is rated 85.
					scoreValues[row] = 0;

					for (int face = 0; face <= 5; face++)
						if (diceCounts[face] == 1)
							scoreValues[row] += face + 1;

					if (scoreValues[row] != 21) {
						scoreValues[row] = 0;
					} else {
						scoreValues[row] = 85;
						scoreMax[row] = 30;
						scoreBase[row] = 30;
					}

					if (bonusActive == 1) {
						scoreBase[row] = dice[0] * dicePerGameType[gameType];
						scoreValues[row] = dice[0] * dicePerGameType[gameType]
								+ scoreMax[row];
					}
					if (oneHitWonderFlag == 1) {
						scoreValues[row] = (rollsLeft + 2) * scoreValues[row];
						scoreBonusHold[row] = scoreBase[row];
					}
				}

				// full house
				if (row == 17) {
					// Takes the highest face with three or more dice and the highest other face
					// with two or more; 2-2-2-5-5-6 scores 6 + 10 = 16.
					scoreValues[row] = 0;
					int triplePoints = 0;
					for (int face = 0; face <= 5; face++)
						if (diceCounts[face] >= 3)
							triplePoints = (face + 1) * 3;

					int pairPoints;
					if (triplePoints != 0) {
						pairPoints = 0;
						for (int face = 0; face <= 5; face++) {
							if (diceCounts[face] >= 2 && triplePoints / 3 != face + 1)
								pairPoints = (face + 1) * 2;
						}
					} else {
						pairPoints = 0;
					}

					if (triplePoints > 0 && pairPoints > 0) {
						scoreValues[row] = triplePoints + pairPoints;
					} else
						scoreValues[row] = 0;

					scoreMax[row] = 28;
					scoreBase[row] = scoreValues[row];

					// A base of 23 or more is rated 90 while the upper bonus is open and neither
					// fives nor sixes reach four dice.
					if (scoreBase[row] >= 23 && diceCounts[4] < 4
							&& diceCounts[5] < 4 && upperBonusChance > 0)
						scoreValues[row] = 90;

					// The classic type scores any full house a fixed 25, rated 70.
					if (gameType == 6 && scoreBase[row] > 0) {
						scoreBase[row] = 25;
						scoreValues[row] = 70;
					}

					if (bonusActive == 1) {
						scoreBase[row] = dice[0] * dicePerGameType[gameType];
						scoreValues[row] = dice[0] * dicePerGameType[gameType]
								+ scoreMax[row];

						if (dicePerGameType[gameType] == 5) {
							scoreBase[row] = 25;
							scoreValues[row] = 50;
						}
					}

					if (oneHitWonderFlag == 1) {
						scoreValues[row] = (rollsLeft + 2) * scoreValues[row];
						scoreBonusHold[row] = scoreBase[row];
					}
				}

				// chance
				if (row == 18) {
					// Sums the dice; the rating is the sum divided by 7, so six dice summing 24
					// rate 3 and chance wins only when little else scores.
					scoreValues[row] = 0;
					for (int die = 0; die < dicePerGameType[gameType]; die++)
						scoreValues[row] += dice[die] + 1;

					scoreMax[row] = 36;

					if (dicePerGameType[gameType] == 5)
						scoreMax[row] = 30;

					scoreBase[row] = scoreValues[row];
					scoreValues[row] = scoreValues[row] / 7;
				}

				// yatzy
				if (row == 19) {
					// All dice on one face score that face times the dice plus 50, and all ones
					// 100; the rating adds 140. Five fours score 70 and rate 210.
					scoreValues[row] = 0;

					for (int face = 0; face <= 5; face++)
						if (diceCounts[face] == dicePerGameType[gameType])
							scoreValues[row] = (face + 1) * dicePerGameType[gameType] + 50;

					if (diceCounts[0] == dicePerGameType[gameType])
						scoreValues[row] = 100;

					scoreMax[row] = 100;
					scoreBase[row] = scoreValues[row];
					if (scoreValues[row] > 0)
						scoreValues[row] += 140;

					if (oneHitWonderFlag == 1) {
						scoreValues[row] = (rollsLeft + 2) * scoreValues[row];
						scoreBonusHold[row] = scoreBase[row];
					}
				}
			}
		}

		// value rows that can still be reached with the remaining rolls
		if (rollsLeft > 0) {
			// With rolls left, for faces 4 to 6 the three of a kind, four of a kind and yatzy rows
			// are rated at the current dice value when enough rolls remain to reach the count; two
			// sixes with two rolls left rate row 12 at 12.
			for (int face = 5; face >= 3; face--) {
				if (playerScores[currentPlayer][11] == -1 && diceCounts[face] > 0
						&& diceCounts[face] + rollsLeft >= 3
						&& scoreValues[11] < diceCounts[face] * (face + 1))
					scoreValues[11] = diceCounts[face] * (face + 1);

				if (playerScores[currentPlayer][12] == -1 && diceCounts[face] > 0
						&& diceCounts[face] + rollsLeft >= 4
						&& scoreValues[12] < diceCounts[face] * (face + 1))
					scoreValues[12] = diceCounts[face] * (face + 1);

				if (playerScores[currentPlayer][19] == -1 && diceCounts[face] > 0
						&& diceCounts[face] + rollsLeft >= 6
						&& scoreValues[19] < diceCounts[face] * (face + 1))
					scoreValues[19] = diceCounts[face] * (face + 1);
			}

			// A made small or large straight makes an open, unrated royal row worth its rating
			// plus 20; the small straight is checked second and wins.
			if (playerScores[currentPlayer][16] == -1 && scoreValues[16] == 0) {
				if (scoreValues[15] > 0 && scoreBonusHold[15] == 0
						&& playerScores[currentPlayer][16] == -1)
					scoreValues[16] = scoreValues[15] + 20;
				if (scoreValues[14] > 0 && scoreBonusHold[14] == 0
						&& playerScores[currentPlayer][16] == -1)
					scoreValues[16] = scoreValues[14] + 20;
			}

			// The yatzy row rates face times 6 when the rolls left could complete it; the highest
			// such face wins.
			if (playerScores[currentPlayer][19] == -1 && scoreValues[19] == 0) {
				for (int face = 0; face <= 5; face++) {
					if (diceCounts[face] + rollsLeft >= dicePerGameType[gameType])
						scoreValues[19] = (face + 1) * 6;
				}
			}
		}

		// Highest rating so far, used to nudge related rows when it is exactly 11 or 12.
		int topValue = -5;
		for (int row = 1; row <= 19; row++) {
			if (scoreValues[row] > topValue)
				topValue = scoreValues[row];
		}

		if (rollsLeft > 0 && topValue > 0) {

			// When 11 leads, the four of a kind, two-times-three, full house and yatzy rows are
			// raised just above it; which gets the largest nudge depends on whether 2x3 and full
			// house are both still open.
			if (topValue == 11) {
				if (playerScores[currentPlayer][13] < 0
						&& playerScores[currentPlayer][17] < 0) {
					if (playerScores[currentPlayer][12] < 0 && scoreValues[12] == 0)
						scoreValues[12] = scoreValues[11] + 1;
					if (playerScores[currentPlayer][13] < 0 && scoreValues[13] == 0)
						scoreValues[13] = scoreValues[11] + 4;
					if (playerScores[currentPlayer][17] < 0 && scoreValues[17] == 0)
						scoreValues[17] = scoreValues[11] + 3;
					if (playerScores[currentPlayer][19] < 0 && scoreValues[19] == 0)
						scoreValues[19] = scoreValues[11] + 2;
				} else {
					if (playerScores[currentPlayer][12] < 0 && scoreValues[12] == 0)
						scoreValues[12] = scoreValues[11] + 3;
					if (playerScores[currentPlayer][13] < 0 && scoreValues[13] == 0)
						scoreValues[13] = scoreValues[11] + 2;
					if (playerScores[currentPlayer][17] < 0 && scoreValues[17] == 0)
						scoreValues[17] = scoreValues[11] + 1;
					if (playerScores[currentPlayer][19] < 0 && scoreValues[19] == 0)
						scoreValues[19] = scoreValues[11] + 4;
				}
			}

			if (topValue == 12) {
				if (playerScores[currentPlayer][19] < 0 && scoreValues[19] == 0)
					scoreValues[19] = scoreValues[12] + 2;
				if (playerScores[currentPlayer][17] < 0 && scoreValues[17] == 0)
					scoreValues[17] = scoreValues[12] + 1;
			}
		}

		// Keeps the player's holds before diceKept is reused for the suggestion.
		for (int die = 0; die < 6; die++)
			diceKeptBackup[die] = diceKept[die];

		// Picks the best row; the strict comparison lets the lower row win a tie.
		int bestValue = -5;
		int bestRow = 0;
		for (int row = 1; row <= 19; row++) {
			if (scoreValues[row] > bestValue) {
				bestValue = scoreValues[row];
				bestRow = row;
			}
		}

		// pick the dice to hold for the best row
		if (bestValue >= 0) {

			// Clears the holds, then holds the dice that serve the chosen row.
			for (int die = 0; die < 6; die++)
				diceKept[die] = 0;

			// Upper row: every die showing that face.
			if (bestRow > 0 && bestRow <= 6) {
				for (int die = 0; die < 6; die++) {
					if (dice[die] == bestRow - 1)
						diceKept[die] = 1;
				}
			}

			// Pair: two dice of the highest face above 1 with two or more; setting j to 6 and face
			// to 0 ends both loops.
			if (bestRow == 8) {
				for (int face = 5; face > 0; face--) {
					if (diceCounts[face] >= 2) {
						int held = 0;
						for (int j = 0; j < 6; j++) {
							if (dice[j] == face) {
								diceKept[j] = 1;
								if (++held >= 2)
									j = 6;
							}
						}
						face = 0;
					}
				}
			}

			// Two pairs: two dice each of the two highest faces above 1 with two or more.
			if (bestRow == 9) {
				int pairs = 0;
				for (int face = 5; face > 0; face--) {
					if (diceCounts[face] >= 2) {
						int held = 0;
						for (int j = 0; j < 6; j++) {
							if (dice[j] == face) {
								diceKept[j] = 1;
								if (++held >= 2)
									j = 6;
							}
						}
						if (++pairs >= 2)
							face = 0;
					}
				}
			}

			// Three pairs: up to three pairs, then single dice of faces 6, 5 or 4 to make up three
			// groups.
			if (bestRow == 10) {
				int pairs = 0;
				for (int face = 5; face > 0; face--) {
					if (diceCounts[face] >= 2) {
						int held = 0;
						for (int j = 0; j < 6; j++) {
							if (dice[j] == face) {
								diceKept[j] = 1;
								if (++held >= 2)
									j = 6;
							}
						}
						if (++pairs >= 3)
							face = 0;
					}
				}

				int face;
				if (pairs >= 3)
					face = 0;
				else
					face = 5;

				for (; face > 2; face--) {
					if (diceCounts[face] == 1) {
						for (int j = 0; j < 6; j++) {
							if (dice[j] == face) {
								diceKept[j] = 1;
								j = 6;
							}
						}
						if (++pairs >= 3)
							face = 0;
					}
				}
			}

			// Three of a kind: tries three, then two, then one die of the highest face above 1
			// that has that many.
			if (bestRow == 11) {
				for (int size = 3; size > 0; size--) {
					for (int face = 5; face > 0; face--) {
						if (diceCounts[face] >= size) {
							int held = 0;
							for (int j = 0; j < 6; j++) {
								if (dice[j] == face) {
									diceKept[j] = 1;
									if (++held >= size)
										j = 6;
								}
							}
							size = 0;
							face = 0;
						}
					}
				}
			}

			// Four of a kind: the same search starting from four dice.
			if (bestRow == 12) {
				for (int size = 4; size > 0; size--) {
					for (int face = 5; face > 0; face--) {
						if (diceCounts[face] >= size) {
							int held = 0;
							for (int j = 0; j < 6; j++) {
								if (dice[j] == face) {
									diceKept[j] = 1;
									if (++held >= size)
										j = 6;
								}
							}
							size = 0;
							face = 0;
						}
					}
				}
			}

			// Two times three: two groups of different faces, largest size first; lastFace keeps
			// the second group off the first face.
			if (bestRow == 13) {
				int groups = 0;
				int lastFace = -1;
				for (int size = 3; size > 0; size--) {
					for (int face = 5; face > 0; face--) {
						if (diceCounts[face] >= size && lastFace != face) {
							int held = 0;
							for (int j = 0; j < 6; j++) {
								if (dice[j] == face) {
									diceKept[j] = 1;
									if (++held >= size)
										j = 6;
								}
							}
							groups++;
							if (groups >= 2) {
								size = 0;
								lastFace = face;
								face = 0;
							} else {
								lastFace = face;
							}
						}
					}
				}
			}

			// Other types: one die each of faces 1 to 5. A computer holding five of them stops
			// rolling when royal and large straight are already filled.
			if (bestRow == 14) {
				if (gameType != 6) {
					int held = 0;
					for (int face = 0; face < 5; face++) {
						for (int die = 0; die < 6; die++) {
							if (dice[die] == face) {
								held++;
								diceKept[die] = 1;
								die = 6;
							}
						}
					}
					if (computerFlags[currentPlayer] == 1 && rollsLeft > 0
							&& held == 5 && playerScores[currentPlayer][16] >= 0
							&& playerScores[currentPlayer][15] >= 0)
						cpuHoldFlag = 1;
				} else {
					// Classic: finds a run of four faces, the last check found wins, and holds one
					// die for each face in the run.
					int runStart = 99;

					if (diceCounts[0] > 0 && diceCounts[1] > 0 && diceCounts[2] > 0
							&& diceCounts[3] > 0)
						runStart = 0;

					if (diceCounts[1] > 0 && diceCounts[2] > 0 && diceCounts[3] > 0
							&& diceCounts[4] > 0)
						runStart = 1;

					if (diceCounts[2] > 0 && diceCounts[3] > 0 && diceCounts[4] > 0
							&& diceCounts[5] > 0)
						runStart = 2;

					if (runStart != 99)
						for (int face = runStart; face < runStart + 4; face++) {
							for (int die = 0; die < 6; die++) {
								if (dice[die] == face) {
									runStart++;
									diceKept[die] = 1;
									die = 6;
								}
							}
						}
				}
			}

			// Large straight: one die each of faces 2 to 6; a computer holding five stops rolling
			// when royal is filled. Classic looks for a run of five.
			if (bestRow == 15) {
				if (gameType != 6) {
					int held = 0;
					for (int face = 1; face < 6; face++) {
						for (int die = 0; die < 6; die++) {
							if (dice[die] == face) {
								held++;
								diceKept[die] = 1;
								die = 6;
							}
						}
					}
					if (computerFlags[currentPlayer] == 1 && rollsLeft > 0
							&& held == 5 && playerScores[currentPlayer][16] >= 0)
						cpuHoldFlag = 1;
				} else {
					int runStart = 99;

					if (diceCounts[0] > 0 && diceCounts[1] > 0 && diceCounts[2] > 0
							&& diceCounts[3] > 0 && diceCounts[4] > 0)
						runStart = 0;

					if (diceCounts[1] > 0 && diceCounts[2] > 0 && diceCounts[3] > 0
							&& diceCounts[4] > 0 && diceCounts[5] > 0)
						runStart = 1;

					if (runStart != 99)
						for (int face = runStart; face < runStart + 5; face++) {
							for (int die = 0; die < 6; die++) {
								if (dice[die] == face) {
									runStart++;
									diceKept[die] = 1;
									die = 6;
								}
							}
						}
				}
			}

			// Royal: one die of every face.
			if (bestRow == 16) {
				for (int face = 0; face < 6; face++) {
					for (int die = 0; die < 6; die++) {
						if (dice[die] == face) {
							diceKept[die] = 1;
							die = 6;
						}
					}
				}
			}

			// Full house: a group of three if possible and then a second group of a different
			// face; size returns to 3 after the first group so the second also tries three first.
			if (bestRow == 17) {
				int groups = 0;
				int lastFace = -1;
				for (int size = 3; size > 0; size--) {
					for (int face = 5; face > 0; face--) {
						if (diceCounts[face] >= size && lastFace != face) {
							int held = 0;
							for (int j = 0; j < 6; j++) {
								if (dice[j] == face) {
									diceKept[j] = 1;
									if (++held >= size)
										j = 6;
								}
							}
							size = 3;
							groups++;
							if (groups >= 2) {
								size = 0;
								lastFace = face;
								face = 0;
							} else {
								lastFace = face;
							}
						}
					}
				}
			}

			// Chance: holds fives and sixes.
			if (bestRow == 18) {
				for (int die = 0; die < 6; die++) {
					if (dice[die] >= 4)
						diceKept[die] = 1;
				}
			}

			// Yatzy: holds every die of the most frequent face, the higher face winning a tie.
			if (bestRow == 19) {
				for (int size = 6; size > 0; size--) {
					for (int face = 5; face >= 0; face--) {
						if (diceCounts[face] == size) {
							for (int j = 0; j < 6; j++) {
								if (dice[j] == face)
									diceKept[j] = 1;
							}
							face = -1;
							size = -1;
						}
					}
				}
			}
		}

		// nothing scores on the last roll: choose the least painful row
		if (rollsLeft == 0 && bestValue <= 0) {
			// Last roll and nothing rated above 0: with the bonus decided, each open upper row
			// rates its points plus 1. Otherwise fallbackRowOrder rates its entries 50, 49 and so
			// on, so the earliest open row in that order is given up first.
			if (playerScores[currentPlayer][7] >= 0) {
				for (int row = 6; row > 0; row--) {
					if (playerScores[currentPlayer][row] == -1)
						scoreValues[row] = diceCounts[row - 1] * row + 1;
				}
			} else {
				for (int j = 0; j < 20; j++) {
					if (playerScores[currentPlayer][fallbackRowOrder[j]] == -1)
						scoreValues[fallbackRowOrder[j]] = 50 - j;
				}
			}
		}

		// move the suggestion onto dice that are already held where possible
		for (int die = 0; die < 6; die++)
			movedHolds[die] = -1;

		// Moves the suggested holds onto dice the player already holds with the same face, else
		// onto the first unclaimed die of that face. If the suggestion holds die 4, a five, and
		// the player holds die 1, also a five, die 1 is marked instead.
		for (int die = 0; die < 6; die++) {
			if (diceKept[die] == 1) {
				int heldDie;
				for (heldDie = 0; heldDie < 6; heldDie++) {
					if (movedHolds[heldDie] == -1 && diceKeptBackup[heldDie] == 1
							&& dice[heldDie] == dice[die]) {
						movedHolds[heldDie] = 1;
						diceKept[die] = -1;
						heldDie = 100;
					}
				}

				if (heldDie < 100) {
					for (int otherDie = 0; otherDie < 6; otherDie++) {
						if (movedHolds[otherDie] == -1 && dice[otherDie] == dice[die]) {
							movedHolds[otherDie] = 1;
							diceKept[die] = -1;
							otherDie = 100;
						}
					}
				}
			}
		}

		// The remapped holds replace diceKept, with -1 turned into 0.
		for (int die = 0; die < 6; die++) {
			diceKept[die] = movedHolds[die];

			if (diceKept[die] < 0)
				diceKept[die] = 0;
		}

		// cpu: stop rolling early?
		if (computerFlags[currentPlayer] == 1) {
			// A computer stops rolling when the held one-roll base is above 10. Under roll saver
			// it also stops when a combination row's base exceeds a third of its maximum, or when
			// an upper row projects the bonus target with par for the rest.
			if (scoreBonusHold[bestRow] > 10) {
				cpuHoldFlag = 1;
			} else if (rollSaverFlags[gameType] == 1) {
				if (bestRow > 10) {
					if (scoreBase[bestRow] > scoreMax[bestRow] / 3)
						cpuHoldFlag = 1;
				} else if (playerScores[currentPlayer][7] <= 0) {
					int upperSum = 0;
					for (int upperRow = 1; upperRow <= 6; upperRow++) {
						if (playerScores[currentPlayer][upperRow] > 0) {
							upperSum += playerScores[currentPlayer][upperRow];
						} else if (upperRow == bestRow) {
							upperSum += scoreBase[upperRow];
						} else {
							upperSum += upperRow * minKeep;
						}
					}

					if (upperSum >= upperBonusTarget)
						cpuHoldFlag = 1;
				}
			}
		}

		// Humans see the suggestion as hints and keep their own holds; a computer holds the
		// suggested dice directly and stops when all its dice are held.
		if (computerFlags[currentPlayer] == 0) {
			for (int die = 0; die < 6; die++) {
				suggestedHolds[die] = diceKept[die];
				diceKept[die] = diceKeptBackup[die];
			}
		} else {
			int heldCount = 0;
			for (int die = 0; die < 6; die++) {
				suggestedHolds[die] = 0;
				if (diceKept[die] == 1)
					heldCount++;
			}

			if (heldCount == dicePerGameType[gameType])
				cpuHoldFlag = 1;
		}

		// Without a manual choice, the highlight goes to the best-rated row other than the bonus
		// row.
		if (selectedScoreRow == 0 && gameFinished == 0 && dice[0] >= 0) {
			topValue = -1;
			for (int row = 1; row <= 19; row++) {
				if (topValue < scoreValues[row] && row != 7) {
					topValue = scoreValues[row];
					currentScoreRow = row;
				}
			}
			return;
		}

		currentScoreRow = selectedScoreRow;
	}

	final synchronized void tick() {
		// Coasting speed moves one step toward 0 per tick and the offset moves against it; leaving
		// 0..maxScroll stops the coast.
		if (scrollVelocity > 0)
			scrollVelocity--;

		if (scrollVelocity < 0)
			scrollVelocity++;

		if (scrollVelocity != 0) {
			scrollOffset -= scrollVelocity;
			if (scrollOffset < 0)
				scrollVelocity = 0;

			if (scrollOffset > maxScroll)
				scrollVelocity = 0;

			gameView.postInvalidate();
		}

		// The double-click window ends: the roll button returns to its normal state.
		if (rollArmTimer > 0 && --rollArmTimer == 0) {
			rollArmed = 0;
			gameView.postInvalidate();
		}

		if (shakeCooldown > 0)
			shakeCooldown--;

		// Game screen: shake detection, the roll in the chosen shake theme (0 animated, 1 without
		// animation), and the computer's next step when nothing is in progress.
		if (screenMode == 2) {
			updateShake();

			if (themeShake == 0)
				updateRollAnimation();

			if (themeShake == 1)
				updateRollWithoutAnimation();

			if (actionState == 0 && computerFlags[currentPlayer] == 1
					&& gameFinished == 0)
				updateComputerTurn();
		} else {
			// Other screens silence any sound, since playSound stops the current stream first.
			playSound(0, 0);
		}
	}

	private synchronized void updateShake() {
		if (shakeCounter > 0) {
			// One face flip adds 25, which decrements to 24 and rolls nothing; two quick flips
			// give 50, capped to 30, which reaches the 26 threshold and rolls.
			if (--shakeCounter > 30)
				shakeCounter = 30;

			if (shakeCounter >= 26 && pendingAction != 220) {
				pendingAction = 0;
				// Looks for the roll button among the regions, since it is registered only when a
				// roll is allowed, then vibrates and presses and releases it as a touch would.
				for (int region = hitRegionCount; region > 0; region--) {
					if (hitRegionActions[region] == 220) {
						((Vibrator) getSystemService(Context.VIBRATOR_SERVICE))
								.vibrate(100L);
						pendingAction = 220;
						releaseAction = 220;
						region = 0;
						handleRelease();
					}
				}
			}

			// The shake has run out: detection starts over.
			if (shakeCounter == 1)
				shakeState = 0;

			// Halfway through the shake the second animation phase starts with a 25-tick hold, and
			// shake detection pauses for 120 ticks.
			if (shakeCounter == 15 && pendingAction == 220) {
				pauseTimer = 25;
				actionState = 10;
				pendingAction = 0;
				shakeCooldown = 120;
			}
		}
	}

	private synchronized void updateRollAnimation() {
		boolean drawNow;

		// First phase (220 or 221): frames swing between 1 and 5 with a looped sound. State 221
		// lasts one tick, then becomes the second phase 10, with rollRepeats 2 allowing two more
		// swings.
		if (actionState != 220 && actionState != 221) {
			drawNow = false;
		} else {
			if (actionState == 221 && rollDirection != 0)
				actionState = 10;

			rollFrame = rollFrame + rollDirection;
			if (rollDirection == 0) {
				rollDirection = 1;
				rollFrame = 1;
				playSound(1, 4);
			}
			if (rollFrame > 5) {
				rollFrame = 5;
				rollDirection = -1;
			}
			if (rollFrame <= 0) {
				rollFrame = 1;
				rollDirection = 1;
			}
			rollRepeats = 2;
			drawNow = true;
		}

		// Second phase: after the swings, frames run on to 11, playing the landing sound at frame
		// 10; past 11 the animation stops and the hold counts down.
		if (actionState == 10) {
			rollFrame = rollFrame + rollDirection;
			if (rollRepeats > 0 && rollDirection > 0 && rollFrame > 5) {
				rollFrame = 5;
				rollDirection = -1;
				rollRepeats--;
			}
			if (rollFrame == 10)
				playSound(4, 0);

			if (rollFrame > 11) {
				rollFrame = 11;
				rollDirection = 0;
				pauseTimer = 8;
			}
			if (rollFrame <= 0) {
				rollFrame = 1;
				rollDirection = 1;
			}
			if (rollDirection == 0)
				pauseTimer--;
			else
				drawNow = true;
		}

		// Once the hold runs out on frame 11 the dice are rolled; ratings are computed here only
		// outside computer mode, because the computer rates in its own step.
		if (actionState == 10 && pauseTimer == 0 && rollFrame == 11) {
			if (rollDirection != 0) {
				rollDirection = 0;
				pauseTimer = 10;
			}

			if (pauseTimer == 0) {
				actionState = 0;
				rollDice();

				if (computerMode == 0)
					computeScores();

				rollFrame = 0;
				drawNow = true;
			}
		}

		// A computer roll skips straight to the second phase once the swing passes frame 4.
		if (computerMode > 0 && actionState == 220 && rollFrame > 4) {
			actionState = 10;
			pendingAction = 0;
		}

		if (drawNow)
			gameView.postInvalidate();
	}

	private synchronized void updateRollWithoutAnimation() {
		// Without animation the roll waits 12 ticks, plays the landing sound at 5 and rolls at 0.
		rollFrame = 0;
		boolean drawNow;

		if (actionState != 220 && actionState != 221) {
			drawNow = false;
		} else {
			actionState = 10;
			rollRepeats = 12;
			drawNow = true;
		}

		if (actionState == 10) {
			if (rollRepeats > 0)
				rollRepeats--;

			if (rollRepeats == 5)
				playSound(4, 0);
		}

		if (actionState == 10 && rollRepeats == 0) {
			actionState = 0;
			rollDice();

			if (computerMode == 0)
				computeScores();

			drawNow = true;
		}

		if (drawNow)
			gameView.postInvalidate();
	}

	private synchronized void updateComputerTurn() {
		// The counter advances only in computer mode and not during an animation hold; a step runs
		// once it exceeds computerDelayLimit.
		if (computerMode > 0 && pauseTimer == 0)
			computerDelay++;

		if (computerDelay > computerDelayLimit) {
			computerDelay = 0;

			// cpu rolls
			if (computerMode == 1 && rollsLeft > 0 && cpuHoldFlag == 0) {
				pendingAction = 220;
				releaseAction = 220;
				handleAction();
				handleRelease();
				computerMode = 2;
				computerDelay = -15;
				gameView.postInvalidate();
			}

			// cpu decides which dice to keep
			if (computerMode == 2 && computerDelay == 0) {
				computerMode = 3;
				computerDelay = -15;
				computeScores();
				gameView.postInvalidate();
			}

			// cpu rolls again
			if (computerMode == 3 && rollsLeft > 0 && cpuHoldFlag == 0)
				computerMode = 1;

			// cpu takes the score
			if (computerMode == 3 && (rollsLeft == 0 || cpuHoldFlag == 1)
					&& computerDelay == 0) {
				computerMode = 0;
				pendingAction = 200;
				releaseAction = 200;
				cpuHoldFlag = 0;
				handleAction();
				handleRelease();
				gameView.postInvalidate();
			}
		}
	}

	private static void playSound(int sound, int loop) {
		// Stops the current stream first, so sound 0 works as a pure stop.
		if (soundStreamId > 0)
			soundPool.stop(soundStreamId);

		if (soundPool == null || soundEnabled != 1 || sound <= 0)
			return;

		// More free dice play a louder sample: sound 1 with six free dice becomes 3, sound 4
		// becomes 6.
		int free = 0;
		for (int die = 0; die < 6; die++)
			if (diceKept[die] == 0)
				free++;

		// more dice rolling, louder sample
		if (free > 1)
			sound++;

		if (free > 4)
			sound++;

		if (sound > 0 && sound <= 6)
			soundStreamId = soundPool.play(soundIds.get(sound), 0.5f, 0.5f, 1,
					loop, 1.0f);
	}

	private static void addHitRegion(int x, int y, int width, int height,
			int action) {
		// Regions are appended 1-based; touch scans start from the last, so a region added later
		// takes precedence.
		hitRegionCount++;
		hitRegionX[hitRegionCount] = x;
		hitRegionY[hitRegionCount] = y;
		hitRegionActions[hitRegionCount] = action;
		hitRegionWidth[hitRegionCount] = width;
		hitRegionHeight[hitRegionCount] = height;

		// expired app?
		final Calendar cal = Calendar.getInstance();
		cal.set(2012, Calendar.MARCH, 1);

		if (Calendar.getInstance().compareTo(cal) == 1) {
			expired = 1;
			hitRegionCount = 0;
		}
	}

	/**
	 * Decodes slot 0 of the theme arrays and the single bitmaps; drawing reads them, so this must
	 * run before the first frame.
	 */
	static void loadBitmaps(Context context) {
		columnMarkColors[0] = Color.argb(50, 255, 0, 0);
		columnMarkColors[1] = Color.argb(50, 0, 255, 0);
		columnMarkColors[2] = Color.argb(50, 0, 0, 255);
		columnMarkColors[3] = Color.argb(50, 0, 0, 0);
		columnMarkColors[4] = Color.argb(100, 255, 255, 0);
		columnMarkColors[5] = Color.argb(50, 0, 255, 255);
		columnMarkColors[6] = Color.argb(50, 255, 0, 255);
		columnMarkColors[7] = Color.argb(150, 255, 255, 255);
		scoresheetBitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.paperblock);
		boardBitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.deskcloth);
		highscoreTypeButtonBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.widebutton);
		menuBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.mediumbutton);
		menuLockedBitmap = BitmapFactory.decodeResource(context.getResources(), 2130837544);
		splashBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.splash);
		dieFrameBitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.dice);
		dieHintBitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.dicedebug);
		diceFaceBitmaps[0][1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye1);
		diceFaceBitmaps[0][2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye2);
		diceFaceBitmaps[0][3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye3);
		diceFaceBitmaps[0][4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye4);
		diceFaceBitmaps[0][5] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye5);
		diceFaceBitmaps[0][6] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye6);
		rankBitmaps[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pokal1);
		rankBitmaps[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pokal2);
		rankBitmaps[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pokal3);
		rankBitmaps[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pokal4h);
		rankBitmaps[5] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pokal1h);
		rankBitmaps[6] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pokal2h);
		rankBitmaps[7] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pokal3h);
		rankBitmaps[8] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pokal4h);
		diceZoneBitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.dicezone);
		noButtons[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttoncancle);
		yesButtons[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonaccept);
		resetButtons[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonreset);
		scoreButtons[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonscore);
		scoreButtonsPressed[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonscorepressed);
		newGameButtons[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonnewgame);
		editNameButtons[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.newname);
		undoButtons[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonundo);
		rollButtons[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonshake);
		rollButtonsPressed[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonshakepressed);
		rollConfirmButtons[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonshakeready);
		rollingButtons[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonshakedown);
		okButtons[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttoncontinue);
		startButtons[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.startgame);
		checkedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.checkboxon);
		uncheckedBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.checkboxoff);
		cpuBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.checkboxcpu);
		arrowUpBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.arrowup);
		arrowDownBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.arrowdown);
		arrowLeftBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.arrowleft);
		shakeFrames[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shake1);
		shakeFrames[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shake2);
		shakeFrames[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shake3);
		shakeFrames[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shake4);
		shakeFrames[5] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shake5);
		shakeFrames[6] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shake6);
		shakeFrames[7] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shake7);
		shakeFrames[8] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shake8);
		shakeFrames[9] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shake9);
		shakeFrames[10] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shake10);
		shakeFrames[11] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shake11);
		gameTypeBitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.normal);
		gameTypeBitmaps[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.easy);
		gameTypeBitmaps[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.topdown);
		gameTypeBitmaps[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.bonus);
		gameTypeBitmaps[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.saver);
		gameTypeBitmaps[5] = BitmapFactory.decodeResource(context.getResources(), R.drawable.bonussaver);
		gameTypeBitmaps[6] = BitmapFactory.decodeResource(context.getResources(), R.drawable.classic);
		gameTypeBitmaps[7] = BitmapFactory.decodeResource(context.getResources(), R.drawable.nordicclassic);
		selectArrowBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.games);
		selectMarkBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.selectedgame);
		tiltBitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shakericona);
		tiltBitmaps[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shakericonb);
		tiltBitmaps[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shakericonc);
		cursorBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.shakerdot);
	}

	static void drawScreen(Canvas canvas, Paint paint) {

		// Regions are rebuilt every frame; only those registered below are touchable.
		hitRegionCount = 0;

		// A pending new game shows the setup screen instead of the board.
		if (screenMode == 2 && newGameMode == 1 && gameFinished == 0) {
			screenMode = 4;
			updateAds();
		}

		if (screenMode == 0) {
			paint.setAntiAlias(true);
			canvas.drawBitmap(splashBitmap, 0f, 0f, null);
			paint.setColor(Color.argb(255, 223, 10, 10));
			paint.setAntiAlias(true);

			paint.setTextSize(28f);

			// Splash: one large region whose action 120 goes to the game screen.
			addHitRegion(5, 5, 310, 400, 120);

			int iconY = 240;
			int iconRowShift = 0;
			int iconX = 5;

			for (int achievement = 0; achievement < achievementCount; achievement++) {
				if (achievementCodes[achievement] > 0) {

					// The icon kind is the code modulo 100; 90 and 91 map to icons 12 and 13, and
					// other kinds from 12 to 19 or above 21 draw nothing. Code 305 shows icon 5.
					int kind = achievementCodes[achievement]
							- (int) (100.0 * Math.floor(achievementCodes[achievement] / 100));

					if (kind == 90)
						kind = 12;

					if (kind == 91)
						kind = 13;

					if (kind < 0)
						kind = -1;

					if (kind > 11 && kind < 20)
						kind = -1;

					if (kind > 21)
						kind = -1;

					if (kind >= 0) {
						canvas.drawBitmap(achievementIcons[kind], iconX,
								iconY, null);
						iconX += 45;
					}

					// Wraps to the next row 30 pixels down, shifting each row 3 pixels more,
					// cycling after 5 shifts.
					if (iconX > 260) {
						if (++iconRowShift > 5)
							iconRowShift = 0;

						iconY += 30;
						iconX = iconRowShift * 3 + 5;
					}
				}
			}

			// Trigger 3 requests a full-screen ad when the screen changed or the idle counter is
			// well past the interval.
			if (fullScreenAdTrigger == 3) {
				fullScreenAdTrigger = 0;
				if (lastAdScreen != screenMode || adCounter > adInterval + 400) {
					adCounter = adInterval + 1;
					adShowCount++;
					lastAdScreen = screenMode;

					fullScreen.callForAd();
				}
			}

			updateAds();
		}

		// Settings: each checkbox registers its own toggle code; 247 opens the reset confirmation
		// and 130 returns to the game.
		if (screenMode == 1) {

			drawBoard(canvas, paint);

			paint.setAntiAlias(true);
			paint.setColor(Color.argb(230, 220, 204, 255));
			canvas.drawRect(10f, 7f, 310f, 375f, paint);

			paint.setTextSize(26f);
			paint.setColor(Color.argb(200, 0, 0, 0));
			canvas.drawText("Settings", 100f, 40f, paint);

			paint.setTextSize(24f);
			canvas.drawText("SoundFX", 30f, 75f, paint);
			if (soundEnabled == 1)
				canvas.drawBitmap(checkedBitmap, 250f, 50f, null);
			else
				canvas.drawBitmap(uncheckedBitmap, 250f, 50f, null);
			addHitRegion(250, 50, 50, 50, 245);

			canvas.drawText("MotionControl", 30f, 130f, paint);
			if (movementEnabled == 1)
				canvas.drawBitmap(checkedBitmap, 250f, 105f, null);
			else
				canvas.drawBitmap(uncheckedBitmap, 250f, 105f, null);
			addHitRegion(250, 105, 50, 50, 246);

			canvas.drawText("Suggest hold-dice", 30f, 185f, paint);
			if (suggestHoldDice == 1)
				canvas.drawBitmap(checkedBitmap, 250f, 160f, null);
			else
				canvas.drawBitmap(uncheckedBitmap, 250f, 160f, null);
			addHitRegion(250, 160, 50, 50, 248);

			canvas.drawText("Roll 2xclick", 30f, 240f, paint);
			if (doubleClickEnabled == 1)
				canvas.drawBitmap(checkedBitmap, 250f, 215f, null);
			else
				canvas.drawBitmap(uncheckedBitmap, 250f, 215f, null);
			addHitRegion(250, 215, 50, 50, 249);

			canvas.drawText("Reset Highscores", 30f, 295f, paint);
			canvas.drawBitmap(resetButtons[themeButtons], 230f, 270f, null);
			addHitRegion(240, 270, 70, 50, 247);

			canvas.drawBitmap(okButtons[themeButtons], 125f, 325f, null);
			addHitRegion(115, 320, 110, 50, 130);

			updateAds();
		}

		if (screenMode == 2) {

			drawBoard(canvas, paint);

			// Final scores replace the board regions: 100 anywhere opens highscores, and the later
			// new-game (50) and achievement (161) regions take precedence inside their areas.
			if (gameFinished == 1 && newGameMode == 0) {

				bonusActive = 0;

				hitRegionCount = 0;
				paint.setColor(Color.argb(230, 220, 204, 255));
				canvas.drawRect(15f, 30f, 310f, 410f, paint);

				addHitRegion(5, 5, 310, 400, 100);

				paint.setTextSize(22f);
				paint.setColor(Color.argb(255, 0, 0, 0));
				paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText("Final scores (".concat(gameTypeNames[gameType])
						.concat(")"), 160f, 55f, paint);

				paint.setTextSize(20f);
				paint.setTextAlign(Paint.Align.LEFT);

				for (int player = 0; player < playerCount; player++) {
					paint.setColor(Color.argb(200, 255, 255, 255));
					paint.setAntiAlias(false);
					canvas.drawLine(20f, player * 40 + 110f, 310f, player * 40 + 110f, paint);

					if (playerScores[player][20] >= 0) {
						paint.setColor(Color.argb(255, 0, 0, 0));
						paint.setAntiAlias(true);
						canvas.drawText(Integer.toString(player + 1), 30f, player * 40 + 103f,
								paint);
						canvas.drawText(playerNames[player], 70f, player * 40 + 103f, paint);
						canvas.drawText(Integer.toString(playerScores[player][20]), 220f,
								player * 40 + 103f, paint);

						// Place is 1 plus the number of seats with a higher total; totals 250, 300
						// and 250 give places 2, 1 and 2. Empty seats total -1 and do not count.
						int rank = 1;
						for (int other = 0; other < 4; other++)
							if (playerScores[player][20] < playerScores[other][20])
								rank++;

						// made it into the highscore list
						for (int place = 0; place < 10; place++) {
							if (highScores[gameType][place] == playerScores[player][20]
									&& highScoreGameNrs[gameType][place] == gamesPlayed[gameType]
									&& rank < 4)
								rank += 4;
						}

						if (rank != 4)
							canvas.drawBitmap(rankBitmaps[rank], 260f, player * 40 + 83f,
									null);
					}
				}

				canvas.drawBitmap(newGameButtons[themeButtons], 130f, 275f, null);
				addHitRegion(100, 235, 130, 90, 50);

				paint.setColor(Color.argb(50, 0, 0, 0));
				paint.setTextSize(35f);
				paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText("Achievements", 160f, 390f, paint);

				paint.setTextAlign(Paint.Align.LEFT);

				int iconCount = 0;

				for (int achievement = 0; achievement < achievementCount; achievement++)
					if (achievementGroups[achievement] == gameNumber)
						iconCount++;

				if (iconCount > 0) {

					// Icons share 255 pixels, at most 45 apart; seven icons are spaced 36.
					int iconSpacing = 255 / iconCount;
					if (iconSpacing > 45)
						iconSpacing = 45;

					int iconX = 20;
					for (int achievement = 0; achievement < achievementCount; achievement++) {
						if (achievementGroups[achievement] == gameNumber) {

							int kind = achievementCodes[achievement]
									- (int) (100.0 * Math.floor(achievementCodes[achievement] / 100));

							if (kind < 0)
								kind = -1;

							if (kind > 11 && kind < 20)
								kind = -1;

							if (kind > 21)
								kind = -1;

							if (kind >= 0) {
								canvas.drawBitmap(achievementIcons[kind], iconX,
										340f, null);
								iconX += iconSpacing;
							}
						}
					}
				}
				addHitRegion(0, 350, 320, 160, 161);
				updateAds();

			} else if (adCounter > adInterval) {

				// idle: show the splash
				hitRegionCount = 0;
				paint.setAntiAlias(true);
				paint.setColor(Color.argb(190, 0, 0, 0));
				canvas.drawRect(0f, 0f, 320f, 470f, paint);
				paint.setTextAlign(Paint.Align.CENTER);
				paint.setTextSize(40f);
				paint.setColor(Color.argb(splashDiceX - 60, splashTextX,
						splashDiceY, splashTextY));
				canvas.drawBitmap(dieFrameBitmaps[themeDice], splashDiceX,
						splashDiceY, null);
				canvas.drawBitmap(diceFaceBitmaps[themeDice][splashFrame + 1],
						splashDiceX, splashDiceY, null);
				canvas.drawText("ZenDice", splashTextX, splashTextY, paint);

				updateAds();
			} else {

				hideAds();
			}
		}

		// Highscores: type 0 falls back to the current type. 150 closes, 110 cycles the type and
		// 161 opens achievements.
		if (screenMode == 3) {

			drawBoard(canvas, paint);

			if (highscoreType == 0)
				highscoreType = gameType + 1;

			hitRegionCount = 0;
			paint.setAntiAlias(true);
			paint.setColor(Color.argb(230, 220, 204, 255));
			canvas.drawRect(10f, 7f, 310f, 425f, paint);

			addHitRegion(5, 5, 310, 400, 150);

			paint.setTextSize(24f);
			paint.setColor(Color.argb(255, 0, 0, 0));
			paint.setAntiAlias(true);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText("Highscores (".concat(gameTypeNames[highscoreType - 1])
					.concat(")"), 160f, 30f, paint);

			paint.setTextSize(16f);
			paint.setTextAlign(Paint.Align.LEFT);

			int rank = 1;
			for (int place = 0; place < 10; place++) {

				paint.setColor(Color.argb(200, 0, 0, 0));
				paint.setAntiAlias(true);

				canvas.drawText(Integer.toString(place + 1), 25f, place * 25 + 63f, paint);
				canvas.drawText(highScoreNames[highscoreType - 1][place], 65f,
						place * 25 + 63f, paint);
				canvas.drawText(Integer.toString(highScores[highscoreType - 1][place]),
						245f, place * 25 + 63f, paint);

				paint.setColor(Color.argb(200, 255, 255, 255));
				paint.setAntiAlias(false);
				canvas.drawLine(15f, place * 25 + 70f, 305f, place * 25 + 70f, paint);

				// Only when showing the current type, entries from this game matching a player's
				// total get trophies, placed one row at a time up to fourth.
				if (gameType == highscoreType - 1) {
					for (int player = 0; player < 4; player++) {
						if (highScores[gameType][place] == playerScores[player][20]
								&& highScoreGameNrs[gameType][place] == gamesPlayed[gameType]) {
							canvas.drawBitmap(rankBitmaps[rank + 4], 280f,
									place * 25 + 45f, null);
							if (rank < 4) {
								rank++;
								player = 10;
							}
						}
					}
				}
			}

			paint.setColor(Color.argb(255, 0, 28, 36));
			paint.setAntiAlias(true);
			paint.setTextSize(12f);
			canvas.drawText("games played ".concat(Integer
					.toString(gamesPlayed[highscoreType - 1])), 215f, 305f, paint);

			paint.setTextSize(20f);
			canvas.drawBitmap(highscoreTypeButtonBitmap, 16f, 315f, null);

			paint.setAntiAlias(false);
			paint.setColor(Color.argb(200, 0, 0, 0));
			paint.setAntiAlias(true);
			paint.setTextSize(13f);
			canvas.drawText("select highscore type", 41f, 310f, paint);
			paint.setTextSize(20f);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(gameTypeNames[highscoreType - 1], 160f, 340f, paint);
			paint.setTextAlign(Paint.Align.LEFT);

			addHitRegion(16, 305, 306, 55, 110);
			paint.setColor(Color.argb(50, 0, 0, 0));
			paint.setTextSize(35f);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText("Achievements", 160f, 410f, paint);

			paint.setTextAlign(Paint.Align.LEFT);

			int iconCount = 0;

			// Counts achievement codes strictly between type × 100 and type × 100 + 20.
			for (int achievement = 0; achievement < achievementCount; achievement++)
				if (achievementCodes[achievement] > (highscoreType - 1) * 100
						&& achievementCodes[achievement] < (highscoreType - 1) * 100 + 20)
					iconCount++;

			if (iconCount > 0) {

				int iconSpacing = 255 / iconCount;
				if (iconSpacing > 45)
					iconSpacing = 45;

				int iconX = 20;
				for (int achievement = 0; achievement < achievementCount; achievement++) {
					if (achievementCodes[achievement] > (highscoreType - 1) * 100
							&& achievementCodes[achievement] < (highscoreType - 1) * 100 + 20) {

						int kind = achievementCodes[achievement] - (highscoreType - 1) * 100;

						if (kind < 0)
							kind = -1;

						if (kind > 11 && kind < 20)
							kind = -1;

						if (kind > 21)
							kind = -1;

						if (kind >= 0) {
							canvas.drawBitmap(achievementIcons[kind], iconX, 360f,
									null);
							iconX += iconSpacing;
						}
					}
				}
			}

			addHitRegion(0, 350, 320, 160, 161);

			updateAds();
		}

		// Setup: each active seat's name opens rename (seat + 4), each checkbox cycles the seat
		// type (seat + 10), the type image cycles the game type (90) and start begins play (71).
		if (screenMode == 4) {

			updateAds();

			drawBoard(canvas, paint);
			hitRegionCount = 0;

			paint.setAntiAlias(true);
			paint.setColor(Color.argb(230, 220, 204, 255));
			canvas.drawRect(10f, 10f, 310f, 360f, paint);

			paint.setTextSize(23f);
			paint.setColor(Color.argb(255, 0, 0, 0));
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText("New game (".concat(gameTypeNames[gameType]).concat(")"),
					160f, 30f, paint);
			paint.setTextAlign(Paint.Align.LEFT);

			paint.setTextSize(22f);

			for (int player = 0; player < playerCount; player++) {
				int alpha;
				if (computerFlags[player] == -1)
					alpha = 100;
				else
					alpha = 180;

				paint.setColor(Color.argb(alpha - 90, 220, 220, 220));
				canvas.drawRect(14f, player * 45 + 42f, 251f, player * 45 + 74f, paint);

				paint.setColor(Color.argb(alpha, 255, 255, 255));
				canvas.drawRect(15f, player * 45 + 43f, 250f, player * 45 + 73f, paint);

				paint.setColor(Color.argb(alpha, 0, 0, 0));
				if (computerFlags[player] == -1)
					paint.setColor(Color.argb(alpha, 113, 120, 68));
				paint.setAntiAlias(true);
				canvas.drawText(Integer.toString(player + 1), 20f, player * 45 + 65f, paint);
				canvas.drawText(playerNames[player], 60f, player * 45 + 65f, paint);

				paint.setColor(Color.argb(155, 255, 255, 255));
				paint.setAntiAlias(false);
				canvas.drawLine(15f, player * 45 + 80f, 300f, player * 45 + 80f, paint);

				if (computerFlags[player] >= 0)
					addHitRegion(10, player * 45 + 38, 230, 42, player + 4);

				if (computerFlags[player] == 0)
					canvas.drawBitmap(checkedBitmap, 260f, player * 45 + 38f, null);

				if (computerFlags[player] == 1)
					canvas.drawBitmap(cpuBitmap, 260f, player * 45 + 38f, null);

				if (computerFlags[player] == -1)
					canvas.drawBitmap(uncheckedBitmap, 260f, player * 45 + 38f, null);

				addHitRegion(250, player * 45 + 38, 60, 45, player + 10);
			}

			paint.setAntiAlias(true);
			paint.setTextSize(18f);
			paint.setColor(Color.argb(255, 0, 0, 0));
			canvas.drawText("Select game type ", 15f, 237f, paint);

			canvas.drawBitmap(selectArrowBitmap, 170f, 218f, null);
			// The marker moves 10 pixels per game type along the selector.
			canvas.drawBitmap(selectMarkBitmap, gameType * 10 + 172, 220f, null);
			canvas.drawBitmap(gameTypeBitmaps[gameType], 25f, 245f, null);
			addHitRegion(25, 245, 100, 100, 90);

			paint.setColor(Color.argb(200, 255, 255, 255));
			canvas.drawRect(135f, 245f, 303f, 313f, paint);

			paint.setColor(Color.argb(255, 50, 50, 0));
			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(gameTypeDescription1[gameType], 137f, 263f, paint);
			canvas.drawText(gameTypeDescription2[gameType], 137f, 283f, paint);
			canvas.drawText(gameTypeDescription3[gameType], 137f, 303f, paint);

			canvas.drawBitmap(startButtons[themeButtons], 205f, 315f, null);
			addHitRegion(190, 310, 110, 50, 71);
		}

		// Name picker: draws 13 names and, while drawing, copies the picked one into the seat,
		// using "me" for names shorter than 2 characters. 140 drags the selection, 130 confirms
		// and 70 opens typed entry.
		if (screenMode == 5) {

			drawBoard(canvas, paint);

			paint.setAntiAlias(true);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setColor(Color.argb(230, 220, 204, 255));
			canvas.drawRect(10f, 10f, 310f, 375f, paint);

			paint.setTextSize(16f);
			paint.setColor(Color.argb(200, 0, 0, 0));
			canvas.drawText("Change player ".concat(
					Integer.toString(renamePlayerIndex)).concat(" name"), 160f, 30f,
					paint);

			paint.setTextSize(30f);
			canvas.drawText(playerNames[renamePlayerIndex - 1], 160f, 60f, paint);

			paint.setColor(Color.argb(255, 255, 255, 255));
			paint.setAntiAlias(false);
			canvas.drawLine(30f, 70f, 290f, 70f, paint);

			int textY = 95;

			paint.setAntiAlias(true);
			paint.setTextSize(16f);
			paint.setColor(Color.argb(200, 0, 0, 0));
			for (int nameIndex = 0; nameIndex < 13; nameIndex++) {
				paint.setTextSize(16f);
				paint.setColor(Color.argb(200, 0, 0, 0));

				if (pickedNameIndex == nameIndex + 1) {
					paint.setTextSize(22f);
					paint.setColor(Color.argb(200, 0, 0, 0));
					playerNames[renamePlayerIndex - 1] = oldPlayerNames[nameIndex];

					if (playerNames[renamePlayerIndex - 1].length() < 2)
						playerNames[renamePlayerIndex - 1] = "me";

					textY += 8;
				}
				canvas.drawText(oldPlayerNames[nameIndex], 160f, textY, paint);

				textY += 16;
			}

			if (actionState == 140) {
				canvas.drawBitmap(arrowUpBitmap, touchX - 30, touchY - 80, null);
				canvas.drawBitmap(arrowDownBitmap, touchX - 30, touchY + 80, null);
			}

			addHitRegion(10, 85, 300, 260, 140);

			paint.setColor(Color.argb(255, 255, 255, 255));
			paint.setAntiAlias(false);
			canvas.drawLine(30f, 310f, 290f, 310f, paint);

			canvas.drawBitmap(okButtons[themeButtons], 205f, 325f, null);
			addHitRegion(195, 320, 110, 50, 130);

			canvas.drawBitmap(editNameButtons[themeButtons], 65f, 325f, null);
			addHitRegion(55, 320, 110, 50, 70);

			updateAds();
		}

		// Reset confirmation: 40 cancels to settings, 41 clears highscores and achievements.
		if (screenMode == 6) {

			drawBoard(canvas, paint);

			hitRegionCount = 0;
			paint.setAntiAlias(true);
			paint.setColor(Color.argb(230, 255, 204, 220));
			canvas.drawRect(10f, 50f, 310f, 330f, paint);

			paint.setTextSize(30f);
			paint.setColor(Color.argb(200, 0, 0, 0));
			canvas.drawText("!Reset highscores!", 30f, 105f, paint);

			paint.setTextSize(26f);
			canvas.drawText("Are you sure you want", 30f, 155f, paint);
			canvas.drawText("to reset all highscores", 30f, 180f, paint);
			canvas.drawText("and achievements?", 30f, 205f, paint);

			paint.setColor(Color.argb(255, 0, 28, 36));
			paint.setAntiAlias(false);
			canvas.drawBitmap(noButtons[themeButtons], 195f, 250f, null);
			addHitRegion(185, 245, 110, 50, 40);
			canvas.drawBitmap(yesButtons[themeButtons], 55f, 250f, null);
			addHitRegion(45, 245, 110, 50, 41);

			updateAds();
		}

		if (screenMode == 7) {
			drawBoard(canvas, paint);

			updateAds();
		}

		if (screenMode == 8) {
			drawBoard(canvas, paint);

			drawFreeVersionNotice(canvas, paint);

			updateAds();
		}

		if (screenMode == 9) {
			drawBoard(canvas, paint);

			drawFreeVersionNotice(canvas, paint);

			updateAds();
		}

		// Menu: the full-screen region 130 closes the menu, and each entry registered after it
		// wins inside its button; locked entries use their id minus 1000, the same action.
		if (screenMode == 90) {
			drawBoard(canvas, paint);

			paint.setAntiAlias(true);
			paint.setColor(Color.argb(230, 220, 204, 255));
			canvas.drawRect(65f, 5f, 255f, 380f, paint);

			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTextSize(20f);
			paint.setColor(Color.argb(255, 0, 0, 0));

			addHitRegion(0, 0, 320, 460, 130);

			int ty = 15;
			for (int a = 0; a < 10; a++) {
				if (!menuLabels[a].equals("")) {

					if (achievementIds[a] < 1000) {
						paint.setColor(Color.argb(255, 0, 0, 0));
						canvas.drawBitmap(menuBitmap, 85f, ty, null);
						addHitRegion(85, ty, 160, 45, achievementIds[a]);
					} else {
						paint.setColor(Color.argb(70, 0, 0, 0));
						canvas.drawBitmap(menuLockedBitmap, 85f, ty, null);
						addHitRegion(85, ty, 160, 45, achievementIds[a] - 1000);
					}
					canvas.drawText(menuLabels[a], 160f, ty + 23 + 5, paint);

					ty += 50;
				}
			}

			updateAds();
		}

		// The expiry banner is drawn over whatever screen is showing.
		if (expired == 1) {

			paint.setAntiAlias(true);
			paint.setColor(Color.argb(190, 220, 204, 255));
			canvas.drawRect(0f, 20f, 320f, 160f, paint);
			paint.setTextSize(38f);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setColor(Color.argb(230, 240, 30, 30));
			canvas.drawText("Game has expired!", 160f, 80f, paint);
			canvas.drawText("Please update.", 160f, 120f, paint);
			paint.setTextAlign(Paint.Align.LEFT);
		}
	}

	private static void drawBoard(Canvas canvas, Paint paint) {

		int[] shownDice = new int[8];

		// Par per face for the pace figure shown in the bonus row: 4 with six dice, 3 with five.
		int bonusPace = 4;
		if (dicePerGameType[gameType] == 5)
			bonusPace = 3;

		for (int die = 0; die < 6; die++)
			shownDice[die] = dice[die];

		// The board resets the regions too, so callers add their screen's regions after calling
		// it.
		hitRegionCount = 0;

		// background
		paint.setAntiAlias(true);
		// The background slides by its parallax factor; the dice tray slides fully with the board.
		canvas.drawBitmap(boardBitmaps[themeBackground],
				(int) (boardOffsetX * themeOffsetFactors[themeBackground]), 0f,
				null);

		if (themeBackground == 0)
			canvas.drawBitmap(diceZoneBitmaps[0], boardOffsetX + 2, 4f, null);
		else
			canvas.drawBitmap(diceZoneBitmaps[1], boardOffsetX + 2, 4f, null);

		// Once dice are rolled, the dice column (230) picks up dice to toggle or drag.
		if (gameFinished == 0 && dice[0] >= 0)
			addHitRegion(5, 85, 110, 265, 230);

		// dice
		for (int die = 0; die < 6; die++) {
			if (shownDice[die] >= 0) {

				int dieX;
				// Held dice sit in the left column at x 8, free dice at x 70; a dragged die
				// follows the finger within those limits. Dice are 45 pixels apart from y 82.
				if (diceKept[die] == 1)
					dieX = 8;
				else
					dieX = 70;

				if (selectedDie > 0 && selectedDie - 1 == die) {
					dieX = touchX;
					if (dieX < 8)
						dieX = 8;

					if (dieX > 70)
						dieX = 70;
				}

				// Suggested dice get the hint overlay only when suggestions are on.
				if (suggestedHolds[die] == 1) {
					canvas.drawBitmap(dieFrameBitmaps[themeDice], boardOffsetX + dieX,
							die * 45 + 82f, null);
					canvas.drawBitmap(diceFaceBitmaps[themeDice][shownDice[die] + 1],
							boardOffsetX + dieX, die * 45 + 82f, null);
					if (suggestHoldDice == 1)
						canvas.drawBitmap(dieHintBitmaps[themeDice], dieX + boardOffsetX,
								die * 45 + 82f, null);
				} else {
					canvas.drawBitmap(dieFrameBitmaps[themeDice], boardOffsetX + dieX,
							die * 45 + 82f, null);
					canvas.drawBitmap(diceFaceBitmaps[themeDice][shownDice[die] + 1],
							dieX + boardOffsetX, die * 45 + 82f, null);
				}
			}
		}

		// Counts free dice among those in play; the roll button and tilt cursor need at least one.
		int aliveDice = 0;
		for (int die = 0; die < dicePerGameType[gameType]; die++)
			if (diceKept[die] == 0)
				aliveDice++;

		// computer is waiting to start
		if (computerFlags[currentPlayer] == 1 && computerMode == 0
				&& gameFinished == 0 && newGameMode == 0) {
			// A computer seat waiting to start shows an OK button whose action 30 sets computer
			// mode 1.
			canvas.drawBitmap(okButtons[themeButtons], boardOffsetX + 25, 377f,
					null);
			addHitRegion(5, 350, 110, 70, 30);
		}

		// roll counter
		paint.setTextSize(20f);
		paint.setColor(Color.argb(200, 10, 10, 10));
		paint.setTextAlign(Paint.Align.LEFT);
		// Banked rolls show as base plus extra: with 3 base rolls and 5 left the text reads "rolls
		// 3+2".
		if (gameFinished == 0 && newGameMode == 0) {
			if (rollsLeft > rollsPerGameType[gameType])
				canvas.drawText("rolls ".concat(
						Integer.toString(rollsPerGameType[gameType])).concat("+")
						.concat(Integer.toString(rollsLeft - rollsPerGameType[gameType])),
						boardOffsetX + 20, 372f, paint);
			else
				canvas.drawText("rolls ".concat(Integer.toString(rollsLeft)),
						boardOffsetX + 40, 372f, paint);
		}

		// The human roll button shows pressed, armed or rolling states; 220 rolls and 241 lets the
		// sheet be dragged to reveal the side panel.
		if (computerFlags[currentPlayer] == 0 && rollsLeft > 0 && gameFinished == 0
				&& aliveDice > 0 && newGameMode == 0) {
			if (actionState != 220 && actionState != 10) {
				if (rollArmed == 0) {
					if (pendingAction == 220)
						canvas.drawBitmap(rollButtonsPressed[themeButtons],
								boardOffsetX + 25, 380f, null);
					else
						canvas.drawBitmap(rollButtons[themeButtons], boardOffsetX + 25,
								380f, null);
				} else {
					canvas.drawBitmap(rollConfirmButtons[themeButtons],
							boardOffsetX + 25, 380f, null);
				}
			} else {
				canvas.drawBitmap(rollingButtons[themeButtons], boardOffsetX + 25,
						380f, null);
			}

			addHitRegion(5, 375, 110, 80, 220);
			addHitRegion(boardOffsetX + 125, 25, 320, 400, 241);
		}

		// tilt indicator
		if (computerFlags[currentPlayer] == 0 && gameFinished == 0 && aliveDice > 0
				&& newGameMode == 0 && movementEnabled == 1) {
			canvas.drawBitmap(tiltBitmaps[0], boardOffsetX + 40, 334f, null);
			int cx = 53 - (int) accelX * 2;
			int cy = (int) accelY + 335;
			canvas.drawBitmap(cursorBitmap, cx + boardOffsetX, cy, null);
		}

		paint.setTextSize(16f);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		if (gameFinished == 0 && newGameMode == 0) {

			// The status line shrinks its text when longer than 45 characters.
			String statusText = "ZenDice ".concat(gameTypeNames[gameType]).concat(" ")
					.concat(playerNames[currentPlayer]).concat(" is playing");

			if (statusText.length() > 45)
				paint.setTextSize(14f);

			canvas.drawText(statusText, boardOffsetX + 160, 450f, paint);

		} else
			canvas.drawText("ZenDice", 160f, 20f, paint);

		paint.setTextSize(16f);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTypeface(Typeface.DEFAULT);

		if (computerMode > 0)
			canvas.drawBitmap(cpuBitmap, boardOffsetX + 8, 30f, null);

		// With no roll running, a human sees the score button with the row name, its points and
		// bonus; 200 scores and 240 drags the selection. Otherwise undo (60) is offered after a
		// human score.
		if (actionState != 220 && actionState != 10 && rollFrame == 0) {

			if (currentScoreRow > 0 && computerFlags[currentPlayer] == 0
					&& shakeCounter == 0 && pauseTimer == 0) {

				if (pendingAction == 200)
					canvas.drawBitmap(scoreButtonsPressed[themeButtons],
							boardOffsetX + 8, 30f, null);
				else
					canvas.drawBitmap(scoreButtons[themeButtons], boardOffsetX + 8,
							30f, null);

				paint.setTextSize(20f);
				paint.setColor(Color.argb(200, 10, 10, 10));
				paint.setTextAlign(Paint.Align.CENTER);

				String scorename = scoreNames[currentScoreRow];
				if (gameType == 6)
					scorename = scoreNamesClassic[currentScoreRow];

				if (gameType == 7)
					scorename = scoreNamesNordic[currentScoreRow];

				if (scorename.length() > 12)
					paint.setTextSize(15f);

				canvas.drawText(scorename, boardOffsetX + 60, 25f, paint);

				if (scoreBase[currentScoreRow] > 0) {
					paint.setTextSize(20f);
					paint.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText(" ".concat(Integer
							.toString(scoreBase[currentScoreRow])), boardOffsetX + 115,
							55f, paint);
				}

				if (scoreBonus[currentScoreRow] + scoreBonusHold[currentScoreRow] > 0) {
					paint.setTextSize(17f);
					paint.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText("+".concat(Integer.toString(scoreBonus[currentScoreRow]
							+ scoreBonusHold[currentScoreRow])), boardOffsetX + 115, 75f,
							paint);
				}

				paint.setTextSize(16f);
				paint.setTextAlign(Paint.Align.LEFT);

				addHitRegion(5, 1, 110, 70, 200);
				addHitRegion(boardOffsetX + 125, 25, 320, 400, 240);

			} else if (undoRow > 0 && shakeCounter == 0 && pauseTimer == 0
					&& gameFinished == 0 && newGameMode == 0) {

				canvas.drawBitmap(undoButtons[themeButtons], boardOffsetX + 25, 20f,
						null);

				addHitRegion(5, 1, 110, 60, 60);
				addHitRegion(boardOffsetX + 125, 25, 320, 400, 241);
			}
		}

		// Board-only screen: anything touched returns to the game with 250.
		if (screenMode == 7) {
			addHitRegion(0, 0, 320, 400, 250);
		}

		// Sheet grid: the label column, then one 30-pixel column per seat starting at x 197.
		canvas.drawBitmap(scoresheetBitmaps[themeScoresheet], boardOffsetX + 120,
				3f, null);

		paint.setColor(Color.argb(140, 0, 0, 0));
		paint.setAntiAlias(false);
		canvas.drawLine(boardOffsetX + 121, 26f, boardOffsetX + 319, 26f, paint);
		canvas.drawLine(boardOffsetX + 121, 147f, boardOffsetX + 318, 147f, paint);
		canvas.drawLine(boardOffsetX + 121, 166f, boardOffsetX + 318, 166f, paint);
		canvas.drawLine(boardOffsetX + 121, 407f, boardOffsetX + 318, 407f, paint);
		canvas.drawLine(boardOffsetX + 197, 27f, boardOffsetX + 197, 427f, paint);
		canvas.drawLine(boardOffsetX + 227, 27f, boardOffsetX + 227, 427f, paint);
		canvas.drawLine(boardOffsetX + 257, 27f, boardOffsetX + 257, 427f, paint);
		canvas.drawLine(boardOffsetX + 287, 27f, boardOffsetX + 287, 427f, paint);
		canvas.drawLine(boardOffsetX + 317, 27f, boardOffsetX + 317, 427f, paint);

		paint.setAntiAlias(true);
		paint.setTextSize(16f);
		paint.setTextAlign(Paint.Align.LEFT);

		if (gameFinished == 0 && newGameMode == 0) {
			paint.setTextSize(20f);
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setColor(Color.argb(200, 10, 10, 10));

			if (computerFlags[currentPlayer] == 0)
				canvas.drawText("# ".concat(Integer.toString(currentPlayer + 1))
						.concat("  ").concat(playerNames[currentPlayer]),
						boardOffsetX + 125, 22f, paint);
			else
				canvas.drawText("# ".concat(Integer.toString(currentPlayer + 1))
						.concat(" cpu-").concat(playerNames[currentPlayer]),
						boardOffsetX + 125, 22f, paint);

			// Highlights the current player's column.
			paint.setColor(columnMarkColors[themeColumnMark]);
			canvas.drawRect(currentPlayer * 30 + 197 + boardOffsetX, 27f,
					currentPlayer * 30 + 227 + boardOffsetX, 427f, paint);
		}

		// Rows are 20 pixels apart; filled scores print in each seat's column, the player's last
		// score in blue.
		for (int row = 1; row <= 20; row++) {

			if (currentScoreRow == row) {
				paint.setColor(columnMarkColors[themeColumnMark]);
				canvas.drawRect(boardOffsetX + 122, row * 20 + 7, boardOffsetX + 317,
						row * 20 + 27, paint);
			}

			paint.setColor(Color.argb(255, 0, 0, 0));
			paint.setTextAlign(Paint.Align.LEFT);

			String scorename = scoreNames[row];

			if (gameType == 6)
				scorename = scoreNamesClassic[row];

			if (gameType == 7)
				scorename = scoreNamesNordic[row];

			if (scorename.length() > 10)
				paint.setTextSize(14f);

			if (scorename.length() > 12)
				paint.setTextSize(12f);

			canvas.drawText(scorename, boardOffsetX + 122, row * 20 + 22, paint);

			paint.setTextSize(15f);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setTextAlign(Paint.Align.RIGHT);

			for (int player = 0; player < 4; player++) {
				if (playerScores[player][row] >= 0) {
					paint.setColor(Color.argb(200, 0, 0, 0));
					if (lastScoreRows[player] == row)
						paint.setColor(Color.argb(200, 10, 10, 200));

					canvas.drawText(" ".concat(Integer.toString(playerScores[player][row])),
							player * 30 + 225 + boardOffsetX, row * 20 + 22, paint);
				} else {

					// bonus row: how far ahead or behind the bonus pace
					if (row == 7) {
						// Pace against par: each filled upper row adds points minus row × par.
						// With six dice, fours at 20 give +4 and ones at 2 give -2, printed as +2.
						int paceDiff = 0;
						for (int upperRow = 1; upperRow < 7; upperRow++)
							if (playerScores[player][upperRow] >= 0)
								paceDiff += playerScores[player][upperRow] - upperRow * bonusPace;

						if (paceDiff > 0) {
							paint.setColor(Color.argb(255, 100, 200, 100));
							canvas.drawText("+".concat(Integer.toString(paceDiff)),
									player * 30 + 225 + boardOffsetX, row * 20 + 22, paint);
						}

						if (paceDiff < 0) {
							paint.setColor(Color.argb(255, 200, 100, 100));
							canvas.drawText("-".concat(Integer.toString(Math.abs(paceDiff))),
									player * 30 + 225 + boardOffsetX, row * 20 + 22, paint);
						}
					}

					// An unfinished player's running total prints in green at the bottom of the
					// column.
					if (row == 20) {
						int total = 0;

						for (int scoredRow = 1; scoredRow < 20; scoredRow++)
							if (playerScores[player][scoredRow] >= 0)
								total += playerScores[player][scoredRow];

						if (total > 0) {
							paint.setColor(Color.argb(255, 100, 200, 100));
							canvas.drawText(" ".concat(Integer.toString(total)),
									player * 30 + 225 + boardOffsetX, 422f, paint);
						}
					}
				}
			}

			paint.setTypeface(Typeface.DEFAULT);
		}

		// During a sheet drag, arrows around the finger show the vertical step direction; the left
		// arrow shows the slide.
		if (actionState == 240) {
			int dragX = touchX - 30 + boardOffsetX;
			if (dragX < 110)
				dragX = 110;

			canvas.drawBitmap(arrowUpBitmap, dragX, touchY - 100, null);
			canvas.drawBitmap(arrowDownBitmap, dragX, touchY + 110, null);
		}

		if (actionState == 240 || actionState == 241) {
			int dragX = touchX - 30 + boardOffsetX;
			canvas.drawBitmap(arrowLeftBitmap, dragX - 120, touchY, null);
		}

		// Side panel to the right of the sheet, visible once the board slides left: the current
		// player's block is highlighted.
		paint.setColor(columnMarkColors[themeColumnMark]);
		canvas.drawRect(boardOffsetX + 321, currentPlayer * 80 + 86,
				boardOffsetX + 433, currentPlayer * 80 + 165, paint);

		paint.setColor(Color.argb(255, 0, 0, 0));
		paint.setTextSize(16f);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(20f);
		canvas.drawText("ZenDice", boardOffsetX + 380, 44f, paint);
		paint.setTextSize(16f);
		canvas.drawText(gameTypeNames[gameType], boardOffsetX + 380, 63f, paint);
		paint.setTextAlign(Paint.Align.LEFT);

		paint.setColor(Color.argb(140, 0, 0, 0));
		paint.setAntiAlias(false);
		canvas.drawLine(boardOffsetX + 321, 86f, boardOffsetX + 432, 86f, paint);

		paint.setAntiAlias(true);

		for (int player = 0; player < 4; player++) {

			if (computerFlags[player] >= 0) {

				paint.setColor(Color.argb(255, 0, 0, 0));
				paint.setTextSize(13f);
				paint.setTypeface(Typeface.DEFAULT_BOLD);
				paint.setAntiAlias(true);
				paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText("Player ".concat(Integer.toString(player + 1)),
						boardOffsetX + 380, player * 80 + 104, paint);

				paint.setColor(Color.argb(150, 5, 5, 5));
				paint.setTextAlign(Paint.Align.LEFT);

				paint.setTextSize(14f);
				String playername = playerNames[player];

				if (playername.length() > 45)
					paint.setTextSize(14f);

				canvas.drawText(playername, boardOffsetX + 325, player * 80 + 124, paint);

				int value = 0;
				for (int row = 1; row < 20; row++) {
					if (playerScores[player][row] >= 0)
						value += playerScores[player][row];
				}

				paint.setTextSize(15f);
				canvas.drawText("Score ".concat(Integer.toString(value)),
						boardOffsetX + 325, player * 80 + 144, paint);

				// The rolls shown include banked rolls, plus the rolls left for the current
				// player.
				int rolls = bonusRolls[player];
				if (player == currentPlayer)
					rolls += rollsLeft;

				if (rolls > 0) {
					String text;

					if (rolls > rollsPerGameType[gameType])
						text = "Rolls ".concat(Integer.toString(rollsPerGameType[gameType]))
								.concat("+")
								.concat(Integer.toString(rolls - rollsPerGameType[gameType]));
					else
						text = "Rolls ".concat(Integer.toString(rolls));

					canvas.drawText(text, boardOffsetX + 325, player * 80 + 163, paint);
				}
			}

			paint.setTypeface(Typeface.DEFAULT);

			paint.setColor(Color.argb(140, 0, 0, 0));
			paint.setAntiAlias(false);
			canvas.drawLine(boardOffsetX + 321, player * 80 + 165, boardOffsetX + 432,
					player * 80 + 165, paint);

			paint.setAntiAlias(true);
		}

		// The shake animation frame is drawn only while a roll is running under the animated
		// theme.
		if ((actionState == 220 || actionState == 10) && themeShake == 0)
			canvas.drawBitmap(shakeFrames[rollFrame], 0f, 105f, null);

		// The zero-score dialog discards every other region, so only yes (190) and no (180)
		// respond.
		if (zeroScorePending == 1) {

			hitRegionCount = 0;
			paint.setTextSize(16f);
			paint.setColor(Color.argb(99, 0, 175, 241));
			canvas.drawRect(0f, 0f, 320f, 480f, paint);

			paint.setColor(Color.argb(255, 113, 190, 68));
			canvas.drawRect(50f, 70f, 270f, 170f, paint);

			paint.setColor(Color.argb(255, 237, 28, 36));
			canvas.drawLine(50f, 70f, 270f, 70f, paint);
			canvas.drawLine(50f, 70f, 50f, 170f, paint);
			canvas.drawLine(270f, 170f, 270f, 70f, paint);
			canvas.drawLine(270f, 170f, 50f, 170f, paint);

			canvas.drawBitmap(yesButtons[themeButtons], 70f, 110f, null);
			canvas.drawBitmap(noButtons[themeButtons], 180f, 110f, null);

			String scorename = scoreNames[currentScoreRow];
			if (gameType == 6)
				scorename = scoreNamesClassic[currentScoreRow];

			if (gameType == 7)
				scorename = scoreNamesNordic[currentScoreRow];

			if (scorename.length() > 12)
				paint.setTextSize(14f);

			canvas.drawText(scorename, 60f, 25f, paint);

			canvas.drawText("Accept 0 points in ".concat(scorename).concat("?"),
					60f, 90f, paint);

			hitRegionCount = 0;
			addHitRegion(60, 80, 90, 80, 190);
			addHitRegion(170, 80, 90, 80, 180);
		}
	}

	private static void drawFreeVersionNotice(Canvas canvas, Paint paint) {
		paint.setAntiAlias(true);
		paint.setColor(Color.argb(230, 220, 204, 255));
		canvas.drawRect(65f, 5f, 255f, 150f, paint);

		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(20f);
		paint.setColor(Color.argb(255, 0, 0, 0));

		canvas.drawText("Feature is not", 160f, 23 + 20, paint);
		canvas.drawText("available in", 160f, 23 + 40, paint);
		canvas.drawText("the free version", 160f, 23 + 60, paint);
		canvas.drawText("of ZenDice", 160f, 23 + 80, paint);

		// Anything touched returns to the game with 130.
		addHitRegion(0, 0, 320, 460, 130);
	}

	private void initViews() {
		// Restores the game layout and touch listener; also called after the help page or name
		// entry replaced the layout.
		setContentView(R.layout.main);
		gameView = findViewById(R.id.game_area);
		gameView.setOnTouchListener(this);
		// Instantiate the Banner Ad
		final LinearLayout layout = (LinearLayout) findViewById(R.id.mainLayout);
		// Creates the banner, requests an ad and then hides both banners until updateAds shows
		// one.
		bannerAd = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
		layout.addView(bannerAd);
		final AdRequest request = new AdRequest();
		bannerAd.loadAd(request);
		bannerMmAd = (MMAdView) findViewById(R.id.mmtext);
		hideAds();
	}

	private static void updateAds() {
		// Switches only when the screen changed since the last switch or the idle counter is 400
		// past the interval; moving the counter to interval plus 1 stops it from firing again at
		// once.
		if (lastAdScreen != screenMode || adCounter > adInterval + 400) {

			adCounter = adInterval + 1;
			adShowCount++;
			lastAdScreen = screenMode;

			// alternate between the two ad networks
			if (adShowCount / 2 * 2 == adShowCount) {
				bannerAd.setVisibility(View.GONE);
				bannerMmAd.setVisibility(View.VISIBLE);
			} else {
				bannerMmAd.setVisibility(View.GONE);
				bannerAd.setVisibility(View.VISIBLE);
			}
		}
	}

	private static void hideAds() {
		bannerMmAd.setVisibility(View.GONE);
		bannerAd.setVisibility(View.GONE);
	}

	private void handleAction() {
		// Every press counts as activity.
		adCounter = 0;
		touchFlag = 0;

		// Codes 4..8 open rename for seat code minus 3; code 5 renames seat 2.
		if (pendingAction >= 4 && pendingAction <= 8) {
			pickedNameIndex = 0;
			renamePlayerIndex = pendingAction + 1 - 4;
			pendingAction = 0;
			screenMode = 5;
		}

		// cycle human / computer / off
		if (pendingAction >= 10 && pendingAction <= 14) {
			// Cycles human 0, computer 1, empty -1; if every seat ends empty, seat 1 is made
			// human.
			computerFlags[pendingAction - 10]++;
			if (computerFlags[pendingAction - 10] > 1)
				computerFlags[pendingAction - 10] = -1;

			if (computerFlags[0] < 0 && computerFlags[1] < 0
					&& computerFlags[2] < 0 && computerFlags[3] < 0)
				computerFlags[0] = 0;
		}

		// Starts a waiting computer and removes the undo offer.
		if (pendingAction == 30) {
			computerMode = 1;
			undoRow = 0;
		}

		if (pendingAction == 40) {
			screenMode = 1;
		}

		// Clears every highscore to 0 with a default name and every achievement slot, then returns
		// to settings.
		if (pendingAction == 41) {
			for (int type = 0; type < maxGameTypes; type++) {
				for (int place = 0; place < 10; place++) {
					highScores[type][place] = 0;
					highScoreGameNrs[type][place] = 0;
					highScorePlayers[type][place] = 0;
					highScoreNames[type][place] = "Android";
				}
			}
			for (int achievement = 0; achievement < achievementCount; achievement++) {
				achievementCodes[achievement] = 0;
				achievementPlayerNames[achievement] = "";
				achievementFileDates[achievement] = 0L;
				achievementTypes[achievement] = 0;
				achievementLastNames[achievement] = "";
				achievementLastDates[achievement] = 0L;
				achievementGroups[achievement] = 0;
				achievementCrcs[achievement] = 0.0F;
			}
			screenMode = 1;
		}

		if (pendingAction == 50) {
			startNewGame();
		}

		// undo the last score
		if (pendingAction == 60) {
			// Gives the next player back their banked rolls: they had base plus banked, so 5 rolls
			// with base 3 restores 2. Then the previous player's dice, row, bonus, rolls and yatzy
			// counts return and the row reopens as -1.
			bonusRolls[currentPlayer] = rollsLeft - rollsPerGameType[gameType];
			for (int die = 0; die < 6; die++) {
				dice[die] = undoDice[die];
				diceKept[die] = undoDiceKept[die];
			}
			currentScoreRow = undoRow;
			currentPlayer = undoPlayer;
			bonusRolls[currentPlayer] = 0;
			for (int die = 0; die < 6; die++) {
				diceHistory[currentPlayer][currentScoreRow][die] = dice[die];
			}
			playerScores[currentPlayer][currentScoreRow] = -1;
			playerScores[currentPlayer][7] = undoBonus;
			rollsLeft = undoRolls;
			undoRow = 0;
			playerScores[currentPlayer][19] = undoYatzy;
			playerScores[currentPlayer][21] = undoYatzies;
		}

		// Switches to the name entry layout; onClick handles its OK button.
		if (pendingAction == 70) {
			pickedNameIndex = 0;
			setContentView(R.layout.playernames);
			nameOkButton = (Button) findViewById(R.id.namedialog_ok);
			nameOkButton.setOnClickListener(this);
		}

		// Starts play from setup and counts a game for this type.
		if (pendingAction == 71) {
			startNewGame();
			newGameMode = 0;
			gamesPlayed[gameType]++;
			screenMode = 2;
		}

		// Theme codes 80..85 advance one category each, wrapping when the next name is empty.
		if (pendingAction == 80) {
			if (themeBackgroundNames[themeBackground + 1].equals(""))
				themeBackground = 0;
			else
				themeBackground++;
		}

		if (pendingAction == 81) {
			if (themeScoresheetNames[themeScoresheet + 1].equals(""))
				themeScoresheet = 0;
			else
				themeScoresheet++;
		}

		if (pendingAction == 82) {
			if (themeDiceNames[themeDice + 1].equals(""))
				themeDice = 0;
			else
				themeDice++;
		}

		if (pendingAction == 83) {
			if (themeButtonNames[themeButtons + 1].equals(""))
				themeButtons = 0;
			else
				themeButtons++;
		}

		if (pendingAction == 84) {
			if (themeColumnMarkNames[themeColumnMark + 1].equals(""))
				themeColumnMark = 0;
			else
				themeColumnMark++;
		}

		if (pendingAction == 85) {
			if (themeShakeNames[themeShake + 1].equals(""))
				themeShake = 0;
			else
				themeShake++;
		}

		// Cycles the game type, wrapping at gameTypeCount.
		if (pendingAction == 90 && ++gameType >= gameTypeCount)
			gameType = 0;

		if (pendingAction == 100) {
			pendingAction = 0;
			highscoreType = gameType + 1;
			screenMode = 3;
		}

		if (pendingAction == 110) {
			if (++highscoreType > gameTypeCount)
				highscoreType = 1;
			screenMode = 3;
		}

		if (pendingAction == 120) {
			pendingAction = 0;
			screenMode = 2;
		}

		if (pendingAction == 130) {
			renamePlayerIndex = 0;
			pendingAction = 0;
			screenMode = 2;
		}

		// Starts a name-picker drag; the first pick comes from the touch height, 16 pixels per
		// name from y 70, so y 120 picks 3. Values outside 1..16 pick nothing.
		if (pendingAction == 140) {
			pendingAction = 0;
			actionState = 140;
			dragStartY = touchY;
			if (pickedNameIndex == 0) {
				pickedNameIndex = (dragStartY - 70) / 16;
				if (pickedNameIndex <= 0)
					pickedNameIndex = 0;

				if (pickedNameIndex > 16)
					pickedNameIndex = 0;
			}
		}

		if (pendingAction == 150) {
			pendingAction = 0;
			highscoreType = 0;
			screenMode = 2;
		}

		if (pendingAction == 160) {
			startNewGame();
			screenMode = 2;
		}

		if (pendingAction == 161) {
			highscoreType = 0;
			screenMode = 9;
		}

		if (pendingAction == 162) {
			screenMode = 3;
			highscoreType = gameType + 1;
		}

		if (pendingAction == 163) {
			highscoreType = 0;
			screenMode = 1;
		}

		if (pendingAction == 164) {
			highscoreType = 0;
			screenMode = 8;
		}

		// Help and about pages remember the return screen once and load a local asset into a web
		// view; screen 99 tells the keys to restore the game layout.
		if (pendingAction == 165) {
			if (previousScreenMode == 0)
				previousScreenMode = screenMode;

			screenMode = 99;
			setContentView(R.layout.webtexts);
			((WebView) findViewById(R.id.webview))
					.loadUrl("file:///android_asset/help.html");
			helpBackButton = (Button) findViewById(R.id.help_back);
			helpBackButton.setOnClickListener(this);
		}

		if (pendingAction == 166) {
			if (previousScreenMode == 0)
				previousScreenMode = screenMode;

			screenMode = 99;
			setContentView(R.layout.webtexts);
			((WebView) findViewById(R.id.webview))
					.loadUrl("file:///android_asset/about.html");
			helpBackButton = (Button) findViewById(R.id.help_back);
			helpBackButton.setOnClickListener(this);
		}

		// Begins a list drag from the current Y.
		if (pendingAction == 170) {
			pendingAction = 170;
			scrollDragStartY = touchY;
		}

		// Zero dialog, no: closes it without scoring.
		if (pendingAction == 180) {
			pendingAction = 0;
			zeroScorePending = 0;
		}

		// Zero dialog, yes: replays the score press with zeroScorePending still set, so the
		// question is skipped.
		if (pendingAction == 190) {
			pendingAction = 200;
			releaseAction = 200;
			handleRelease();
		}

		// Picks the die by height: die n qualifies when y exceeds 45(n−1) + 85, the last
		// qualifying wins. y = 200 selects die 3.
		if (pendingAction == 230 && dice[0] >= 0 && actionState == 0) {
			selectedDie = 0;
			for (int die = 0; die < 6; die++) {
				if (touchY > die * 45 + 85)
					selectedDie = die + 1;
			}
			dieTapX = touchX;
			actionState = 230;
		}

		// Starts a sheet drag from the highlighted row and the press point.
		if (pendingAction == 240) {
			actionState = 240;
			dragStartY = touchY;
			dragStartX = touchX;
			selectedScoreRow = currentScoreRow;
		}

		if (pendingAction == 241) {
			actionState = 241;
			dragStartX = touchX;
		}

		// Settings codes 245..249 toggle sound, motion, suggestions and double-click or open the
		// reset dialog.
		if (pendingAction == 245) {
			pendingAction = 0;
			if (soundEnabled == 0)
				soundEnabled = 1;
			else
				soundEnabled = 0;
		}

		if (pendingAction == 246) {
			pendingAction = 0;
			if (movementEnabled == 0)
				movementEnabled = 1;
			else
				movementEnabled = 0;
		}

		if (pendingAction == 247) {
			pendingAction = 0;
			screenMode = 6;
		}

		if (pendingAction == 248) {
			pendingAction = 0;
			if (suggestHoldDice == 0)
				suggestHoldDice = 1;
			else
				suggestHoldDice = 0;
		}

		if (pendingAction == 249) {
			pendingAction = 0;
			if (doubleClickEnabled == 0)
				doubleClickEnabled = 1;
			else
				doubleClickEnabled = 0;
		}

		if (pendingAction == 250) {
			pendingAction = 0;
			screenMode = 2;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Leaving help returns to the remembered screen and the game layout.
		case R.id.help_back: {
			screenMode = previousScreenMode;
			previousScreenMode = 0;
			initViews();
			break;
		}

		// Hides the keyboard, stores the typed name unless blank or the placeholder, refreshes the
		// recent-name list and restores the game layout.
		case R.id.namedialog_ok: {
			View okButton = findViewById(R.id.namedialog_ok);
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(okButton.getWindowToken(), 0);

			EditText nameField = (EditText) findViewById(R.id.player_name);
			String newName = nameField.getText().toString();

			if (!newName.equalsIgnoreCase("NEW PLAYER") && !newName.trim().equals("")) {
				playerNames[renamePlayerIndex - 1] = newName;
			}

			sortPlayerNames();
			initViews();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Short displays below 450 pixels also hide the status bar.
		if (dm.heightPixels < 450) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		// Starts with empty sheets and unrolled dice; onResume then loads the saved game over
		// this.
		for (int player = 0; player < 5; player++) {
			for (int row = 1; row <= 20; row++) {
				playerScores[player][row] = -1;
				scoreValues[row] = -1;
			}
		}

		for (int die = 0; die < 6; die++) {
			dice[die] = -1;
			diceKept[die] = 0;
		}

		// Random splash positions and face for the idle overlay.
		splashTextX = random.nextInt(100) + 150;
		splashTextY = random.nextInt(100) + 150;
		splashDiceX = random.nextInt(100) + 150;
		splashDiceY = random.nextInt(100) + 150;
		splashFrame = random.nextInt(6);

		initViews();

		// The full-screen ad view is created only when none exists.
		if (fullScreen == null) {
			final Hashtable metaValues = new Hashtable();
			fullScreen = new MMAdView(this, "YOUR_MM_APID",
					"MMFullScreenAdTransition", true, metaValues);
			fullScreen.setId(1897808290);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// the full-screen ad holds this activity: the next onCreate builds one for its own
		fullScreen = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {

		adCounter = 0;
		touchFlag = 0;

		// Menu toggles the menu screen, remembering where it came from.
		if (keyCode == KeyEvent.KEYCODE_MENU) {

			if (screenMode == 99)
				initViews();

			if (screenMode != 90) {
				previousScreenMode = screenMode;
				screenMode = 90;
			} else if (previousScreenMode > 0) {
				screenMode = previousScreenMode;
				previousScreenMode = 0;
			} else {
				screenMode = 2;
			}

			gameView.postInvalidate();
		}

		// Back leaves the help page, returns to a remembered screen or the splash, and from the
		// splash closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (screenMode == 99)
				initViews();

			if (screenMode == 0) {
				finish();
			} else {
				if (previousScreenMode > 0) {
					screenMode = previousScreenMode;
					previousScreenMode = 0;
				} else {
					screenMode = 0;
				}

				gameView.postInvalidate();
			}
		}

		// Any key slides the board back into place.
		if (boardOffsetX != 0) {
			boardOffsetX = 0;
			gameView.postInvalidate();
		}

		// Left on the d-pad slides the board fully left to show the side panel.
		if (gameFinished == 0 && newGameMode == 0
				&& keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			boardOffsetX = -94 - 24;
			gameView.postInvalidate();
		}

		if (currentScoreRow > 0) {
			// Up moves the selection to the nearest open row above, stopping at row 1; after 20
			// steps without one the selection stays.
			if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
				selectedScoreRow = currentScoreRow;
				selectedScoreRow--;
				if (selectedScoreRow <= 0)
					selectedScoreRow = 1;

				int steps = 1;
				while (steps < 20 && playerScores[currentPlayer][selectedScoreRow] != -1) {
					steps++;
					if (--selectedScoreRow == 0)
						selectedScoreRow = 1;
				}
				if (steps == 20)
					selectedScoreRow = currentScoreRow;
			}

			// Down moves to the nearest open row below, stopping at row 19, with the same 20-step
			// limit.
			if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				if (++selectedScoreRow == 20)
					selectedScoreRow = 19;
				int steps = 1;
				while (steps < 20 && playerScores[currentPlayer][selectedScoreRow] != -1) {
					steps++;
					if (++selectedScoreRow == 20)
						selectedScoreRow = 19;
				}

				if (steps == 20)
					selectedScoreRow = currentScoreRow;
			}

			// Centre scores the highlighted row.
			if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
				pendingAction = 200;
				releaseAction = 200;
				handleRelease();
				gameView.postInvalidate();
			}

			if (selectedScoreRow > 0) {
				currentScoreRow = selectedScoreRow;
				gameView.postInvalidate();
			}
		}

		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();

		running = false;

		playSound(0, 0);
		// Stops and frees the sound pool; onResume builds a new one.
		soundPool.release();

		sensorManager.unregisterListener(this);

		// Leaves the menu or help screen for the screen it was opened from, so the state is saved
		// with that screen.
		if (previousScreenMode > 0)
			screenMode = previousScreenMode;

		final SharedPreferences.Editor editor = prefs.edit();

		editor.putInt("currentplayer", currentPlayer);
		editor.putInt("currentplayerroll", rollsLeft);
		editor.putInt("playerselectedscore", selectedScoreRow);
		editor.putInt("currentselectedscore", currentScoreRow);
		editor.putInt("AktueltSpilNr", gameNumber);
		editor.putInt("doubleclickenabled", doubleClickEnabled);
		editor.putFloat("glid", glid);
		editor.putInt("undoscore", undoRow);
		editor.putInt("undoplayer", undoPlayer);
		editor.putInt("undobonus", undoBonus);
		editor.putInt("undorolls", undoRolls);
		editor.putInt("undoyatzy", undoYatzy);
		editor.putInt("undoyatzies", undoYatzies);
		editor.putInt("onehitwonder", oneHitWonderFlag);
		editor.putInt("oneRollScore", oneRollScoreFlag);
		editor.putInt("computerloop", computerDelay);
		editor.putInt("computermode", computerMode);

		for (int player = 0; player < 4; player++) {
			for (int row = 0; row <= 22; row++) {

				// Per-row keys are numbered player × 30 + row, so rows 0..22 of each player get
				// separate keys.
				editor.putInt("gamedata".concat(Integer.toString(player * 30 + row)),
						playerScores[player][row]);
				editor.putInt("gamedataOHW".concat(Integer.toString(player * 30 + row)),
						playerOneRollFlags[player][row]);

				for (int die = 0; die < 6; die++) {
					editor.putInt("gamedataD".concat(Integer.toString(player * 30 + row)
							.concat("D").concat(Integer.toString(die))),
							diceHistory[player][row][die]);
				}
			}
		}

		editor.putString("player0", playerNames[0]);
		editor.putString("player1", playerNames[1]);
		editor.putString("player2", playerNames[2]);
		editor.putString("player3", playerNames[3]);

		editor.putInt("computers0", computerFlags[0]);
		editor.putInt("computers1", computerFlags[1]);
		editor.putInt("computers2", computerFlags[2]);
		editor.putInt("computers3", computerFlags[3]);

		for (int die = 0; die < 8; die++) {
			editor.putInt("dice".concat(Integer.toString(die)), dice[die]);
			editor.putInt("diceselected".concat(Integer.toString(die)), diceKept[die]);
			editor.putInt("undodice".concat(Integer.toString(die)), undoDice[die]);
			editor.putInt("undodiceselected".concat(Integer.toString(die)),
					undoDiceKept[die]);
		}

		editor.putInt("NewGameMode", newGameMode);
		editor.putInt("GameFinish", gameFinished);
		editor.putInt("gametype", gameType);
		editor.putInt("currenttarget", currentTarget);
		editor.putInt("ZeroScore", zeroScorePending);
		editor.putInt("GameScores", highscoreType);

		// Highscore keys are numbered type × 50 + slot, covering slots 0..9 of each type.
		for (int type = 0; type <= maxGameTypes; type++) {
			editor.putInt("spilnr".concat(Integer.toString(type)), gamesPlayed[type]);
		}
		editor.putInt("bonusspiller1", bonusRolls[0]);
		editor.putInt("bonusspiller2", bonusRolls[1]);
		editor.putInt("bonusspiller3", bonusRolls[2]);
		editor.putInt("bonusspiller4", bonusRolls[3]);
		editor.putInt("playerlastscore1", lastScoreRows[0]);
		editor.putInt("playerlastscore2", lastScoreRows[1]);
		editor.putInt("playerlastscore3", lastScoreRows[2]);
		editor.putInt("playerlastscore4", lastScoreRows[3]);

		for (int type = 0; type <= maxGameTypes; type++) {
			for (int place = 0; place < 10; place++) {
				editor.putInt("HighScoresspiller".concat(Integer.toString(type * 50 + place)),
						highScorePlayers[type][place]);
				editor.putInt("HighScoresspilnr".concat(Integer.toString(type * 50 + place)),
						highScoreGameNrs[type][place]);
				editor.putInt("HighScores".concat(Integer.toString(type * 50 + place)),
						highScores[type][place]);
				editor.putString("HighScoresNames".concat(Integer
						.toString(type * 50 + place)), highScoreNames[type][place]);
			}
		}

		editor.putInt("movementenabled", movementEnabled);
		editor.putInt("lydenabled", soundEnabled);
		editor.putInt("visterningforslag", suggestHoldDice);

		for (int nameIndex = 0; nameIndex < 15; nameIndex++) {
			editor.putString("oldplayers".concat(Integer.toString(nameIndex)),
					oldPlayerNames[nameIndex]);
			editor.putInt("oldplayersgamenr".concat(Integer.toString(nameIndex)),
					playerGameNrs[nameIndex]);
		}

		editor.putInt("theme_background", themeBackground);
		editor.putInt("theme_scoresheet", themeScoresheet);
		editor.putInt("theme_dice", themeDice);
		editor.putInt("theme_buttons", themeButtons);
		editor.putInt("theme_columnmark", themeColumnMark);
		editor.putInt("theme_shake", themeShake);

		// Each achievement is saved with its checksum so onResume can verify it.
		for (int achievement = 0; achievement < achievementCount; achievement++) {
			editor.putInt("PAI".concat(Integer.toString(achievement)), achievementCodes[achievement]);
			editor.putString("PAFN".concat(Integer.toString(achievement)),
					achievementPlayerNames[achievement]);
			editor.putFloat("PAFD".concat(Integer.toString(achievement)),
					achievementFileDates[achievement]);
			editor.putInt("PAT".concat(Integer.toString(achievement)), achievementTypes[achievement]);
			editor.putString("PALN".concat(Integer.toString(achievement)),
					achievementLastNames[achievement]);
			editor.putFloat("PALD".concat(Integer.toString(achievement)),
					achievementLastDates[achievement]);
			editor.putInt("PAGI".concat(Integer.toString(achievement)), achievementGroups[achievement]);
			editor.putFloat("PACRC".concat(Integer.toString(achievement)), achievementCrcs[achievement]);
		}

		// commit writes all entries at once.
		editor.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Registers the accelerometer at game rate; onPause unregisters it.
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensorManager.registerListener(this, sensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);

		// Up to 2 streams; samples 1..6 are loaded and mapped for playSound.
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);

		soundIds = new HashMap<Integer, Integer>();
		soundIds.put(1, soundPool.load(getBaseContext(), R.raw.sound1, 1));
		soundIds.put(2, soundPool.load(getBaseContext(), R.raw.sound2, 1));
		soundIds.put(3, soundPool.load(getBaseContext(), R.raw.sound3, 1));
		soundIds.put(4, soundPool.load(getBaseContext(), R.raw.sound4, 1));
		soundIds.put(5, soundPool.load(getBaseContext(), R.raw.sound5, 1));
		soundIds.put(6, soundPool.load(getBaseContext(), R.raw.sound6, 1));

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		currentPlayer = prefs.getInt("currentplayer", 0);
		rollsLeft = prefs.getInt("currentplayerroll", 0);
		selectedScoreRow = prefs.getInt("playerselectedscore", 0);
		currentScoreRow = prefs.getInt("currentselectedscore", -1);
		gameNumber = prefs.getInt("AktueltSpilNr", 100);
		doubleClickEnabled = prefs.getInt("doubleclickenabled", 0);
		glid = prefs.getFloat("glid", 0.0F);

		// The per-installation random value is created only when none is stored.
		if (glid == 0.0F)
			glid = (float) (random.nextInt(9897) * random.nextInt(7865)
					/ (random.nextInt(5678) + 1) * random.nextInt(8765));

		undoRow = prefs.getInt("undoscore", 0);
		undoPlayer = prefs.getInt("undoplayer", 0);
		undoBonus = prefs.getInt("undobonus", 0);
		undoRolls = prefs.getInt("undorolls", 0);
		undoYatzy = prefs.getInt("undoyatzy", 0);
		undoYatzies = prefs.getInt("undoyatzies", 0);
		oneHitWonderFlag = prefs.getInt("onehitwonder", 0);
		oneRollScoreFlag = prefs.getInt("oneRollScore", 0);
		computerDelay = prefs.getInt("computerloop", 0);
		computerMode = prefs.getInt("computermode", 0);

		for (int player = 0; player < 4; player++) {
			for (int row = 0; row <= 22; row++) {
				playerScores[player][row] = prefs.getInt("gamedata".concat(Integer
						.toString(player * 30 + row)), -1);
				playerOneRollFlags[player][row] = prefs.getInt("gamedataOHW".concat(Integer
						.toString(player * 30 + row)), -1);

				for (int die = 0; die < 6; die++) {
					diceHistory[player][row][die] = prefs.getInt("gamedataD".concat(Integer
							.toString(player * 30 + row).concat("D").concat(
									Integer.toString(die))), -1);
				}
			}
		}

		playerNames[0] = prefs.getString("player0", "Alice");
		playerNames[1] = prefs.getString("player1", "Bob");
		playerNames[2] = prefs.getString("player2", "Dina");
		playerNames[3] = prefs.getString("player3", "Carl");

		computerFlags[0] = prefs.getInt("computers0", 0);
		computerFlags[1] = prefs.getInt("computers1", -1);
		computerFlags[2] = prefs.getInt("computers2", -1);
		computerFlags[3] = prefs.getInt("computers3", -1);

		for (int die = 0; die < 8; die++) {
			dice[die] = prefs.getInt("dice".concat(Integer.toString(die)), -1);
			diceKept[die] = prefs.getInt("diceselected".concat(Integer.toString(die)), 0);
			undoDice[die] = prefs.getInt("undodice".concat(Integer.toString(die)), 0);
			undoDiceKept[die] = prefs.getInt("undodiceselected".concat(Integer
					.toString(die)), 0);
		}
		newGameMode = prefs.getInt("NewGameMode", 1);
		// -1 as default marks a first run: it is turned into a pending new game below.
		gameFinished = prefs.getInt("GameFinish", -1);
		gameType = prefs.getInt("gametype", 0);
		currentTarget = prefs.getInt("currenttarget", 0);
		zeroScorePending = prefs.getInt("ZeroScore", 0);
		highscoreType = prefs.getInt("GameScores", 0);

		for (int type = 0; type <= maxGameTypes; type++) {
			gamesPlayed[type] = prefs.getInt("spilnr".concat(Integer.toString(type)), 0);
		}

		bonusRolls[0] = prefs.getInt("bonusspiller1", 0);
		bonusRolls[1] = prefs.getInt("bonusspiller2", 0);
		bonusRolls[2] = prefs.getInt("bonusspiller3", 0);
		bonusRolls[3] = prefs.getInt("bonusspiller4", 0);
		lastScoreRows[0] = prefs.getInt("playerlastscore1", 0);
		lastScoreRows[1] = prefs.getInt("playerlastscore2", 0);
		lastScoreRows[2] = prefs.getInt("playerlastscore3", 0);
		lastScoreRows[3] = prefs.getInt("playerlastscore4", 0);

		for (int type = 0; type <= maxGameTypes; type++) {
			for (int place = 0; place < 10; place++) {
				highScorePlayers[type][place] = prefs.getInt("HighScoresspiller"
						.concat(Integer.toString(type * 50 + place)), 0);
				highScoreGameNrs[type][place] = prefs.getInt(
						"HighScoresspilnr".concat(Integer.toString(type * 50 + place)), 0);
				highScores[type][place] = prefs.getInt("HighScores".concat(Integer
						.toString(type * 50 + place)), 0);
				highScoreNames[type][place] = prefs.getString("HighScoresNames"
						.concat(Integer.toString(type * 50 + place)), "Android");
			}
		}
		movementEnabled = prefs.getInt("movementenabled", 0);
		soundEnabled = prefs.getInt("lydenabled", 1);
		suggestHoldDice = prefs.getInt("visterningforslag", 1);

		for (int nameIndex = 0; nameIndex < 15; nameIndex++) {
			oldPlayerNames[nameIndex] = prefs.getString("oldplayers".concat(Integer
					.toString(nameIndex)), defaultOldPlayerNames[nameIndex]);
			playerGameNrs[nameIndex] = prefs.getInt("oldplayersgamenr".concat(Integer
					.toString(nameIndex)), defaultPlayerGameNrs[nameIndex]);
		}

		themeBackground = prefs.getInt("theme_background", 0);
		themeScoresheet = prefs.getInt("theme_scoresheet", 0);
		themeDice = prefs.getInt("theme_dice", 0);
		themeButtons = prefs.getInt("theme_buttons", 0);
		themeColumnMark = prefs.getInt("theme_columnmark", 0);
		themeShake = prefs.getInt("theme_shake", 0);

		for (int b = 0; b < achievementCount; b++) {

			achievementCodes[b] = prefs.getInt("PAI".concat(Integer.toString(b)), 0);
			achievementPlayerNames[b] = prefs.getString("PAFN".concat(Integer
					.toString(b)), "");
			achievementFileDates[b] = (long) prefs.getFloat("PAFD".concat(Integer
					.toString(b)), 0.0F);
			achievementTypes[b] = prefs.getInt("PAT".concat(Integer.toString(b)), 0);
			achievementLastNames[b] = prefs.getString("PALN".concat(Integer
					.toString(b)), "");
			achievementLastDates[b] = (long) prefs.getFloat("PALD".concat(Integer
					.toString(b)), 0.0F);
			achievementGroups[b] = prefs.getInt("PAGI".concat(Integer.toString(b)), 0);
			achievementCrcs[b] = prefs.getFloat("PACRC".concat(Integer.toString(b)),
					0.0F);

			// drop achievements whose checksum does not match
			if (achievementCrcs[b].floatValue() != glid.floatValue()
					* achievementFileDates[b] * achievementLastDates[b]
					/ glid.floatValue() / achievementTypes[b]) {
				achievementCodes[b] = 0;
				achievementPlayerNames[b] = "";
				achievementFileDates[b] = 0L;
				achievementTypes[b] = 0;
				achievementLastNames[b] = "";
				achievementLastDates[b] = 0L;
				achievementGroups[b] = 0;
				achievementCrcs[b] = 0.0F;
			}
		}

		// No saved game: start in new-game mode.
		if (gameFinished == -1) {
			newGameMode = 1;
			gameFinished = 0;
		}

		running = true;

		// Starts a background task with this activity each time it resumes.
		new Thread(new StartupTask(this)).start();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		// Motion only counts on a human turn with motion control on, an unfinished game and a
		// drawn frame.
		if (movementEnabled == 1 && gameFinished == 0 && hitRegionCount > 0
				&& computerFlags[currentPlayer] == 0) {

			accelX = event.values[0];
			accelY = event.values[1];
			accelZ = event.values[2];

			if (computerFlags[currentPlayer] == 0 && rollsLeft > 0) {

				// shaking the phone rolls the dice
				if (shakeCooldown == 0) {

					// Shake: the phone flipping between face down (Z below 1) and face up (Z above
					// 9) with X near 0 adds 25 each flip; a first reading only records the side.
					if (accelX > -2 && accelX < 2 && accelZ < 1 && actionState == 0
							&& suggestHoldDice == 1) {

						if (shakeState == 2) {
							shakeCounter += 25;
							((Vibrator) getSystemService(Context.VIBRATOR_SERVICE))
									.vibrate(30L);
							shakeState = 1;
						}

						if (shakeCounter == 0)
							shakeState = 1;
					}

					if (accelX > -2 && accelX < 2 && accelZ > 9 && actionState == 0
							&& suggestHoldDice == 1) {

						if (shakeState == 1) {
							shakeCounter += 25;
							((Vibrator) getSystemService(Context.VIBRATOR_SERVICE))
									.vibrate(30L);
							shakeState = 2;
						}

						if (shakeCounter == 0)
							shakeState = 2;
					}
				}

				// tilt left: hold the suggested dice
				if (accelZ > 7.4 && accelZ < 8.5 && accelX > 5 && accelX < 7
						&& accelY > -.5 && accelY < 2 && actionState == 0
						&& suggestHoldDice == 1) {
					pendingAction = 0;
					for (int region = hitRegionCount; region > 0; region--)
						if (hitRegionActions[region] == 220) {
							for (int die = 0; die < 6; die++) {
								if (dice[die] >= 0)
									diceKept[die] = suggestedHolds[die];
							}

							region = 0;
						}

					keepScreenOnTimer = 500;
					((Vibrator) getSystemService(Context.VIBRATOR_SERVICE))
							.vibrate(30L);
				}
			}

			// tilt right: take the selected score
			if (accelZ >= 7.8 && accelZ <= 8.4 && accelX <= -5.2 && accelX >= -7
					&& accelY > -.5 && accelY <= 2 && actionState == 0
					&& suggestHoldDice == 1) {
				pendingAction = 0;
				for (int region = hitRegionCount; region > 0; region--)
					if (hitRegionActions[region] == 200) {
						pendingAction = 200;
						releaseAction = 200;
						region = 0;
						handleRelease();
					}

				keepScreenOnTimer = 500;
				gameView.invalidate();

				((Vibrator) getSystemService(Context.VIBRATOR_SERVICE))
						.vibrate(45L);
			}

			// The keep-screen-on flag is set once while the timer is positive and cleared once
			// when it reaches 0.
			if (keepScreenOnTimer > 0 && screenKeptOn == 0) {
				screenKeptOn = 1;
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			}

			if (keepScreenOnTimer == 0 && screenKeptOn == 1) {
				screenKeptOn = 0;
				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				keepScreenOnTimer = -1;
			}

			gameView.postInvalidate();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		adCounter = 0;
		releaseAction = 0;
		touchFlag = 0;
		touchDelay = 300;

		// During a computer turn touches are ignored.
		if (computerMode > 0 && screenMode == 2 && gameFinished == 0)
			return false;

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			touchX = (int) event.getX();
			touchY = (int) event.getY();
			pendingAction = 0;
			// Takes the last-registered region containing the point, applies the press, re-rates
			// the rows and redraws.
			for (int region = hitRegionCount; region > 0; region--) {
				if (touchX > hitRegionX[region]
						&& touchX < hitRegionX[region] + hitRegionWidth[region]
						&& touchY > hitRegionY[region]
						&& touchY < hitRegionY[region] + hitRegionHeight[region]) {
					pendingAction = hitRegionActions[region];
					region = -1;
				}
			}

			handleAction();
			computeScores();
			gameView.postInvalidate();
			return true;
		}

		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			touchX = (int) event.getX();
			touchY = (int) event.getY();

			hoverAction = 0;
			for (int region = hitRegionCount; region > 0; region--) {
				if (touchX > hitRegionX[region]
						&& touchX < hitRegionX[region] + hitRegionWidth[region]
						&& touchY > hitRegionY[region]
						&& touchY < hitRegionY[region] + hitRegionHeight[region]) {
					hoverAction = hitRegionActions[region];
					region = -1;
				}
			}

			adCounter = 0;

			if (pendingAction == 170) {
				pendingAction = 170;
				scrollOffset += scrollDragStartY - touchY;
				scrollDragStartY = touchY;
			}

			// Sliding off the score or roll button cancels it.
			if (pendingAction == 200 && hoverAction != 200) {
				pendingAction = 0;
				gameView.postInvalidate();
			}

			if (pendingAction == 220 && hoverAction != 220) {
				pendingAction = 0;
				gameView.postInvalidate();
			}

			// dragging up or down moves the selection to the next free row
			if (pendingAction == 240) {

				// Dragging more than 15 pixels up or down moves one step to the nearest open row;
				// 20 steps without one restore the start row.
				int startRow = selectedScoreRow;
				int steps;

				if (dragStartY > touchY && dragStartY - touchY > 15) {
					dragStartY = touchY;
					if (--selectedScoreRow == 0)
						selectedScoreRow = 1;
					steps = 1;
					while (steps < 20
							&& playerScores[currentPlayer][selectedScoreRow] != -1) {
						steps++;
						if (--selectedScoreRow == 0)
							selectedScoreRow = 1;
					}
				} else {
					steps = 0;
				}

				if (dragStartY < touchY && touchY - dragStartY > 15) {
					dragStartY = touchY;
					if (++selectedScoreRow == 20)
						selectedScoreRow = 19;
					steps = 1;
					while (steps < 20
							&& playerScores[currentPlayer][selectedScoreRow] != -1) {
						steps++;
						if (++selectedScoreRow == 20)
							selectedScoreRow = 19;
					}
				}

				if (steps == 20)
					selectedScoreRow = startRow;

				if (selectedScoreRow != 0)
					currentScoreRow = selectedScoreRow;
			}

			// A drag more than 40 pixels left, or a panel drag, slides the board by the finger's
			// distance, clamped to -118..0; at -118 the drag becomes a panel drag.
			if ((pendingAction == 240 || pendingAction == 241)
					&& (touchX < dragStartX - 40 || pendingAction == 241)) {

				boardOffsetX = touchX - dragStartX;
				if (boardOffsetX < -94 - 24)
					boardOffsetX = -94 - 24;

				if (boardOffsetX > 0)
					boardOffsetX = 0;

				if (boardOffsetX == -94 - 24) {
					pendingAction = 241;
					actionState = 241;
				}
			}

			// Name picker: every 12 pixels moves the pick one name, kept within 1..13.
			if (actionState == 140) {

				if (dragStartY > touchY && dragStartY - touchY > 12) {
					dragStartY = touchY;
					if (--pickedNameIndex <= 0)
						pickedNameIndex = 1;
				}

				if (dragStartY < touchY && touchY - dragStartY > 12) {
					dragStartY = touchY;
					if (++pickedNameIndex > 13)
						pickedNameIndex = 13;
				}
			}

			// Moving more than 10 pixels sideways turns a die tap into a drag.
			if (selectedDie >= 0 && dieTapX > 0) {
				if (dieTapX - touchX > 10)
					dieTapX = 0;

				if (touchX - dieTapX > 10)
					dieTapX = 0;
			}

			gameView.postInvalidate();
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			touchX = (int) event.getX();
			touchY = (int) event.getY();
			releaseAction = 0;
			// Finds the region under the release and completes the action.
			for (int region = hitRegionCount; region > 0; region--) {
				if (touchX > hitRegionX[region]
						&& touchX < hitRegionX[region] + hitRegionWidth[region]
						&& touchY > hitRegionY[region]
						&& touchY < hitRegionY[region] + hitRegionHeight[region]) {
					releaseAction = hitRegionActions[region];
					region = -1;
				}
			}

			handleRelease();
			gameView.postInvalidate();
		}

		return false;
	}
}
