/*
 * Runs a multi-player dice scoring game inside one Android activity, with all game state held in
 * static fields. drawScreen and drawBoard paint the current screen onto a canvas and register
 * rectangular touch areas, each tied to a numeric action code. onTouch looks up which area was
 * hit: handleCommand reacts when the finger goes down and processInput when it lifts, and both
 * change the shared state. tick advances shaking, the roll animation, fling scrolling and computer
 * turns. Each roll ends in rollDice and chooseMove, which rates every open category and sets
 * holds. onPause writes the state to shared preferences and onResume reads it back.
 */
package dk.jaldetor.SuperYatzy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.SensorEventListener;
import android.view.View;
import java.util.Random;
import android.graphics.Canvas;
import android.graphics.Paint;
import com.google.ads.AdView;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import android.graphics.Typeface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.hardware.SensorEvent;
import android.media.AudioManager;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.WindowManager;
import java.util.HashMap;
import java.sql.Date;

/**
 * The activity is its own accelerometer listener, its own click listener for the name and help
 * layouts, and its own touch listener for the game view, so every input path reaches the same
 * static state.
 */
public class game extends Activity 
implements SensorEventListener, View.OnClickListener, View.OnTouchListener {
	/**
	 * Decoded from the wide-button drawable and drawn behind the highscore type selector on screen
	 * 3.
	 */
	private static Bitmap highscoreIcon;
	/**
	 * Backdrop for each menu entry in drawMenu and for each option row on the theme screen.
	 */
	private static Bitmap mediumButton;  
	/**
	 * checkBoxOn marks human players and enabled settings; checkBoxOff marks absent players and
	 * disabled settings.
	 */
	private static Bitmap checkBoxOn;
	private static Bitmap checkBoxOff;
	/**
	 * Marks computer players on the setup screen, and drawBoard also draws it while computerMode
	 * is above zero.
	 */
	private static Bitmap checkBoxCpu;
	private static Bitmap gameTypeIcon;
	private static Bitmap gameTypeSelector;
	/**
	 * Dot drawn on the tilt indicator; drawBoard places it from the accelerometer readings.
	 */
	private static Bitmap cursorBitmap;
	/**
	 * Full-screen splash drawn at screen 0 behind the earned achievement icons.
	 */
	private static Bitmap backgroundImage;
	/**
	 * Hint arrows drawn while a list or the score sheet is being dragged.
	 */
	private static Bitmap arrowUp, arrowDown, arrowLeft;
	
	/**
	 * Indexed by themeScoresheet; only entries 0-3 are decoded, one per non-empty scoresheet theme
	 * name.
	 */
	private static Bitmap[] sheetBitmaps = new Bitmap[5];
	/**
	 * Indexed by themeBackground; entries 0-7 are decoded, one per non-empty background theme
	 * name.
	 */
	private static Bitmap[] boardBitmaps = new Bitmap[9];
	/**
	 * Blank die bodies indexed by diceTheme 0-5; the face image is drawn on top of them.
	 */
	private static Bitmap[] diceBitmaps  = new Bitmap[6];
	/**
	 * Overlay drawn on a suggested-hold die when highlightMode is 1, indexed by diceTheme; some
	 * themes share the same drawable.
	 */
	private static Bitmap[] holdHintBitmaps = new Bitmap[6];
	/**
	 * Entry 0 is drawn behind the dice for background theme 0, entry 1 for every other background.
	 */
	private static Bitmap[] diceZones  = new Bitmap[3];
	/**
	 * This array and the button arrays after it are indexed by themeButtons, which cycles through
	 * 0-2.
	 */
	private static Bitmap[] cancelButtons = new Bitmap[3];
	private static Bitmap[] acceptButtons = new Bitmap[3];
	private static Bitmap[] scoreButtons = new Bitmap[3];
	private static Bitmap[] scoreButtonsPressed = new Bitmap[3];
	private static Bitmap[] rollReadyButtons = new Bitmap[3];
	private static Bitmap[] newGameButtons = new Bitmap[3];
	private static Bitmap[] newNameButtons = new Bitmap[3];
	private static Bitmap[] undoButtons = new Bitmap[3];
	private static Bitmap[] rollButtons = new Bitmap[3];
	private static Bitmap[] rollButtonsPressed = new Bitmap[3];
	private static Bitmap[] shakeDownButtons = new Bitmap[3];
	private static Bitmap[] continueButtons = new Bitmap[3];
	private static Bitmap[] resetButtons = new Bitmap[3];
	private static Bitmap[] startButtons = new Bitmap[3];
	
	/**
	 * Entries 1-3 are placing medals and 5-7 their variants for a placing that also entered the
	 * highscore table; entry 0 stays null.
	 */
	private static Bitmap[] medalImages = new Bitmap[9];
	
	/**
	 * First index is diceTheme, second is the face value plus one, because diceValues holds faces
	 * as 0-5; columns 0 and 7 stay null.
	 */
	private static Bitmap[][] diceFaceBitmaps = new Bitmap[6][8];
	
	/**
	 * Frames 1-11 of the shaking-hand animation selected by handFrame; frame 0 stays null, and
	 * handFrame 0 means no hand is shown.
	 */
	private static Bitmap[] handFrames = new Bitmap[12];
	
	/**
	 * Indexed by gameType 0-11 in the same order as gameNames and drawn on the setup screen.
	 */
	private static Bitmap[] gameModeIcons = new Bitmap[12];
	
	/**
	 * drawBoard draws entry 0 as the tilt indicator frame.
	 */
	private static Bitmap[] tiltBitmaps = new Bitmap[3];
	
	/**
	 * Indices 0-11 and 20-21 are decoded; drawing code maps achievement numbers into exactly these
	 * ranges, and icon 0 stands for an unearned achievement.
	 */
	private static Bitmap[] achievementIcons = new Bitmap[30];
	
	/**
	 * Translucent highlight colours indexed by themeColumnMark; the eight filled entries match the
	 * eight non-empty column colour names, so cycling never reaches an unset one.
	 */
	private static int[] palette = new int[10];
	
	/**
	 * Instance generator used by rollDice for faces and by onResume to build gameId.
	 */
	Random random = new Random();
	
	/**
	 * Fills the static palette and bitmap tables from resources. Drawing reads these arrays
	 * directly, so this must run before the first frame. Because they are static, the decoded
	 * images outlive any single activity instance.
	 */
	static void loadResources(Context context) {
		
		// Most highlight colours are 50/255 opaque so text stays readable through them; yellow
		// uses 100 and white 150.
		palette[0] = Color.argb(50, 255, 0, 0);
		palette[1] = Color.argb(50, 0, 255, 0);
		palette[2] = Color.argb(50, 0, 0, 255);
		palette[3] = Color.argb(50, 0, 0, 0);
		palette[4] = Color.argb(100, 255, 255, 0);
		palette[5] = Color.argb(50, 0, 255, 255);
		palette[6] = Color.argb(50, 255, 0, 255);
		palette[7] = Color.argb(150, 255, 255, 255);
		
		// Four sheet images, one per named scoresheet theme.
		sheetBitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.paperblock);
		sheetBitmaps[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.paperblock1);
		sheetBitmaps[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.paperblock2);
		sheetBitmaps[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.paperblock3);

		// Eight board images, one per named background theme.
		boardBitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.deskcloth);
		boardBitmaps[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.deskcloth1);
		boardBitmaps[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.deskcloth2);
		boardBitmaps[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.deskcloth3);
		boardBitmaps[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.deskcloth4);
		boardBitmaps[5] = BitmapFactory.decodeResource(context.getResources(), R.drawable.deskcloth5);
		boardBitmaps[6] = BitmapFactory.decodeResource(context.getResources(), R.drawable.deskcloth6);
		boardBitmaps[7] = BitmapFactory.decodeResource(context.getResources(), R.drawable.deskcloth7);

		highscoreIcon  = BitmapFactory.decodeResource(context.getResources(), R.drawable.widebutton);
		mediumButton  = BitmapFactory.decodeResource(context.getResources(), R.drawable.mediumbutton);
		backgroundImage  = BitmapFactory.decodeResource(context.getResources(), R.drawable.splash);
		// One die body per dice theme.
		diceBitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.dice);
		diceBitmaps[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.dice1);
		diceBitmaps[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.dice2);
		diceBitmaps[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.dice3);
		diceBitmaps[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.dice4);
		diceBitmaps[5] = BitmapFactory.decodeResource(context.getResources(), R.drawable.dice5);
		
		holdHintBitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.dicedebug);
		holdHintBitmaps[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.dicedebug);
		holdHintBitmaps[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.dicedebug2);
		holdHintBitmaps[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.dicedebug3);
		holdHintBitmaps[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.dicedebug3);
		holdHintBitmaps[5] = BitmapFactory.decodeResource(context.getResources(), R.drawable.dicedebug5);

		// Faces for dice theme 0; column 1 holds face value 0, shown as one pip.
		diceFaceBitmaps[0][1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye1);
		diceFaceBitmaps[0][2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye2);
		diceFaceBitmaps[0][3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye3);
		diceFaceBitmaps[0][4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye4);
		diceFaceBitmaps[0][5] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye5);
		diceFaceBitmaps[0][6] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye6);

		// Themes 0, 1 and 3 decode the same face set; themes 2 and 5 share another set.
		diceFaceBitmaps[1][1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye1);
		diceFaceBitmaps[1][2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye2);
		diceFaceBitmaps[1][3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye3);
		diceFaceBitmaps[1][4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye4);
		diceFaceBitmaps[1][5] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye5);
		diceFaceBitmaps[1][6] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye6);

		diceFaceBitmaps[2][1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye12);
		diceFaceBitmaps[2][2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye22);
		diceFaceBitmaps[2][3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye32);
		diceFaceBitmaps[2][4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye42);
		diceFaceBitmaps[2][5] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye52);
		diceFaceBitmaps[2][6] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye62);

		diceFaceBitmaps[3][1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye1);
		diceFaceBitmaps[3][2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye2);
		diceFaceBitmaps[3][3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye3);
		diceFaceBitmaps[3][4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye4);
		diceFaceBitmaps[3][5] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye5);
		diceFaceBitmaps[3][6] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye6);

		diceFaceBitmaps[4][1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye11);
		diceFaceBitmaps[4][2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye21);
		diceFaceBitmaps[4][3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye31);
		diceFaceBitmaps[4][4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye41);
		diceFaceBitmaps[4][5] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye51);
		diceFaceBitmaps[4][6] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye61);

		diceFaceBitmaps[5][1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye12);
		diceFaceBitmaps[5][2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye22);
		diceFaceBitmaps[5][3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye32);
		diceFaceBitmaps[5][4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye42);
		diceFaceBitmaps[5][5] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye52);
		diceFaceBitmaps[5][6] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye62);
		
		// Index 0 is left empty because a medal number always starts at 1; entries 4 and 8 use the
		// same drawable.
		medalImages[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pokal1);
		medalImages[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pokal2);
		medalImages[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pokal3);		
		medalImages[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pokal4h);		
		medalImages[5] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pokal1h);
		medalImages[6] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pokal2h);
		medalImages[7] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pokal3h);		
		medalImages[8] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pokal4h);		
		
		// Only two dice-zone images exist; drawBoard chooses between them with themeBackground ==
		// 0.
		diceZones[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.dicezone);
		diceZones[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.dicezone1);
		
		// Three variants of each button, matching the three named button themes.
		cancelButtons[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttoncancle);
		cancelButtons[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttoncancle1);
		cancelButtons[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttoncancle2);
		
		acceptButtons[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonaccept);
		acceptButtons[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonaccept1);
		acceptButtons[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonaccept2);

		resetButtons[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonreset);
		resetButtons[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonreset1);
		resetButtons[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonreset2);
		
		
		scoreButtons[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonscore);
		scoreButtons[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonscore1);
		scoreButtons[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonscore2);
		
		scoreButtonsPressed[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonscorepressed);
		scoreButtonsPressed[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonscorepressed1);
		scoreButtonsPressed[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonscorepressed2);
		
		newGameButtons[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonnewgame);		
		newGameButtons[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonnewgame1);		
		newGameButtons[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonnewgame2);		
		
		newNameButtons[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.newname);
		newNameButtons[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.newname1);
		newNameButtons[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.newname2);
		
		undoButtons[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonundo);
		undoButtons[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonundo1);
		undoButtons[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonundo2);

		rollButtons[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonshake);
		rollButtons[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonshake1);
		rollButtons[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonshake2);

		rollButtonsPressed[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonshakepressed);
		rollButtonsPressed[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonshakepressed1);
		rollButtonsPressed[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonshakepressed2);

		rollReadyButtons[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonshakeready);
		rollReadyButtons[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonshakeready1);
		rollReadyButtons[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonshakeready2);

		shakeDownButtons[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonshakedown);
		shakeDownButtons[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonshakedown1);
		shakeDownButtons[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonshakedown2);

		continueButtons[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttoncontinue);
		continueButtons[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttoncontinue1);
		continueButtons[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttoncontinue2);

		startButtons[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.startgame);		
		startButtons[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.startgame1);
		startButtons[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.startgame2);
		
		checkBoxOn = BitmapFactory.decodeResource(context.getResources(), R.drawable.checkboxon);
		checkBoxOff = BitmapFactory.decodeResource(context.getResources(), R.drawable.checkboxoff);
		checkBoxCpu = BitmapFactory.decodeResource(context.getResources(), R.drawable.checkboxcpu);

		arrowUp = BitmapFactory.decodeResource(context.getResources(), R.drawable.arrowup);
		arrowDown = BitmapFactory.decodeResource(context.getResources(), R.drawable.arrowdown);
		arrowLeft = BitmapFactory.decodeResource(context.getResources(), R.drawable.arrowleft);

		// Frames start at 1 so that handFrame 0 can mean no hand.
		handFrames[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shake1);
		handFrames[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shake2);
		handFrames[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shake3);
		handFrames[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shake4);
		handFrames[5] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shake5);
		handFrames[6] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shake6);
		handFrames[7] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shake7);
		handFrames[8] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shake8);
		handFrames[9] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shake9);
		handFrames[10] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shake10);
		handFrames[11] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shake11);

		// Order must match gameNames and gameType, since gameModeIcons[gameType] is drawn
		// directly.
		gameModeIcons[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.normal);
		gameModeIcons[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.easy);
		gameModeIcons[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.topdown);
		gameModeIcons[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.bonus);
		gameModeIcons[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.saver);
		gameModeIcons[5] = BitmapFactory.decodeResource(context.getResources(), R.drawable.bonussaver);
		gameModeIcons[6] = BitmapFactory.decodeResource(context.getResources(), R.drawable.classic);
		gameModeIcons[7] = BitmapFactory.decodeResource(context.getResources(), R.drawable.nordicclassic);
		gameModeIcons[8] = BitmapFactory.decodeResource(context.getResources(), R.drawable.easybonus);
		gameModeIcons[9] = BitmapFactory.decodeResource(context.getResources(), R.drawable.easysaver);
		gameModeIcons[10] = BitmapFactory.decodeResource(context.getResources(), R.drawable.easybs);
		gameModeIcons[11] = BitmapFactory.decodeResource(context.getResources(), R.drawable.topdownbs);
	
		gameTypeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.games);
		gameTypeSelector = BitmapFactory.decodeResource(context.getResources(), R.drawable.selectedgame);
		
		// Three tilt images are decoded; the board draws index 0.
		tiltBitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shakericona);
		tiltBitmaps[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shakericonb);
		tiltBitmaps[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shakericonc);
		
		cursorBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.shakerdot);
		
		
		// Icons 0-11 cover per-game achievement numbers and 20-21 the general ones; slots 12-19
		// stay null, which is why every drawing loop turns numbers 12-19 into -1.
		achievementIcons[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.ach0);
		achievementIcons[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.ach1);
		achievementIcons[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.ach2);
		achievementIcons[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.ach3);
		achievementIcons[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.ach4);
		achievementIcons[5] = BitmapFactory.decodeResource(context.getResources(), R.drawable.ach5);
		achievementIcons[6] = BitmapFactory.decodeResource(context.getResources(), R.drawable.ach6);
		achievementIcons[7] = BitmapFactory.decodeResource(context.getResources(), R.drawable.ach7);
		achievementIcons[8] = BitmapFactory.decodeResource(context.getResources(), R.drawable.ach8);
		achievementIcons[9] = BitmapFactory.decodeResource(context.getResources(), R.drawable.ach9);
		achievementIcons[10] = BitmapFactory.decodeResource(context.getResources(), R.drawable.ach10);
		achievementIcons[11] = BitmapFactory.decodeResource(context.getResources(), R.drawable.ach11);

		achievementIcons[20] = BitmapFactory.decodeResource(context.getResources(), R.drawable.ach12);
		achievementIcons[21] = BitmapFactory.decodeResource(context.getResources(), R.drawable.ach13);

	}


	/**
	 * Ad banner added by setupLayout; drawScreen shows it only on the final-scores panel and hides
	 * it everywhere else.
	 */
	private static AdView adView;
	/**
	 * Selects what drawScreen paints: 0 splash, 1 settings, 2 board or final scores, 3 highscores,
	 * 4 new-game setup, 5 name picker, 6 reset confirmation, 7 bare board, 8 themes, 9 achievement
	 * list, 90 menu, 99 web text layout.
	 */
	static int screenState;
	/**
	 * Scratch text for the two description lines drawn under each achievement on screen 9.
	 */
	private static String achievementDescription[] = new String[2];
	/**
	 * One-based game type shown on the highscore screen; 0 means not chosen yet, and drawScreen
	 * then replaces it with gameType + 1.
	 */
	private static int highscoreType;
	/**
	 * touchX and touchY hold the latest touch position. animPhase holds the current interaction or
	 * animation phase, and it reuses action numbers: 140 list drag, 220/221/10 rolling, 230 die
	 * drag, 240/241 sheet drag, 0 idle.
	 */
	private static int touchX, touchY, animPhase;
	/**
	 * Three fixed-width text lines per game type, indexed by gameType and printed beside the mode
	 * icon on the setup screen.
	 */
	private static String gameTypeLine1[] = { "Normal 6 dice     ", "You get 4 rolls.  ", "Score everything  ", "Scores made in    ", "Unused rolls are  ", "Use BonusScore and", "Classic 5 dice    ", "Classic nordic    ", "Bonus rules       ", "RollSaver rules   ", "Bonus & RollSaver ", "TopDown game      ", " ", "  " },
			gameTypeLine2[] = { "rules.            ", "                  ", "from ones down to ", "one roll, gives   ", "saved for the next", "RollSaver rules.  ", "rules.            ", "5 dice rules.     ", "and you get 4     ", "and you get 4     ", "rules and you get ", "with Bonus and    ", " ", "  " },
			gameTypeLine3[] = { "                  ", "                  ", "yatzy in sequence.", "double points.    ", "round.            ", "                  ", "                  ", "                  ", "rolls.            ", "rolls.            ", "4 rolls.          ", "RollSaver rules.  ", " ", "  " };
	/**
	 * computerStepTicks is how many counted ticks pass between computer steps. maxGameTypes sizes
	 * the per-type arrays, with one spare row.
	 */
	private static int minPlayers = 1, computerStepTicks = 8, maxGameTypes = 12;

	/**
	 * Count of started games per type; the count is stored with each highscore entry so that
	 * entries from the current game can be recognised.
	 */
	private static int  gamesPlayed[] = new int[maxGameTypes + 1];
	/**
	 * Names per game type and rank; 15 columns leave room for the highscore insertion loop, which
	 * writes up to rank 11 while only ranks 0-9 are shown and saved.
	 */
	private static String highScoreNames[][] = new String[maxGameTypes + 1][15];
	/**
	 * newGameMode is 1 while a reset game waits on the setup screen. gameFinish becomes 1 once the
	 * next player to move has all 19 rows filled.
	 */
	static int newGameMode, gameFinish;
	private static int gameType;
	/**
	 * Highscores and game numbers per type and rank, followed by 0/1 settings flags and the
	 * current theme indices.
	 */
	private static int highScores[][] = new int[maxGameTypes + 1][15],
			highScoreGameNr[][] = new int[maxGameTypes + 1][15], doubleClickEnabled, movementEnabled,
			soundEnabled, highlightMode, activeGameNr, themeBackground, diceTheme,
			themeButtons, themeColumnMark, themeShake, themeScoresheet;
	/**
	 * Vertical scroll of the achievement list; maxScroll is recomputed on every draw from the
	 * list's height.
	 */
	private static int scrollOffset, maxScroll;
	/**
	 * Rolls left for the current player, including any saved rolls added at the start of the turn.
	 */
	private static int rollsLeft = 0;
	/**
	 * Display names indexed by gameType; the trailing empty entries are not reached by the 12-type
	 * cycle.
	 */
	private static String gameNames[] = { "Normal", "Easy", "TopDown", "BonusScore", "RollSaver", "Bonus&Saver", "Classic", "NordicClasic", "EasyBonusScore", "EasyRollSaver", "EasyB&S", "TopDownB&S", "", "", "" };
	/**
	 * Each achievement slot stores an id, either game type × 100 + number or a bare 20/21 for the
	 * general ones; id 0 means a free slot. listIndex is the one-based highlighted name in the
	 * picker. dicePerGameType gives 5 or 6 dice per type. buttonCount counts the touch areas
	 * registered in the current frame.
	 */
	private static int achievementCount = 134, listIndex, achievementIds[] = new int[achievementCount],
			achievementTimes[] = new int[achievementCount], achievementGroupIds[] = new int[achievementCount], dicePerGameType[] = { 6, 6, 6, 6, 6, 6, 5, 5, 6, 6, 6, 6, 0, 0, 0 }, playerCount = 4, buttonCount, jokerActive;
	/**
	 * Times in milliseconds, recorded with System.currentTimeMillis when an achievement is
	 * awarded.
	 */
	private static long achievementFirstDates[] = new long[achievementCount], achievementLastDates[] = new long[achievementCount];
	/**
	 * Per-type score limits for achievements 4, 3 and 2; a final total must be strictly above the
	 * limit.
	 */
	private static int highScoreTargets[] = { 300, 300, 300, 300, 300, 300, 300, 300, 300, 300, 300, 300 },
			midScoreTargets[] = { 250, 250, 250, 250, 250, 250, 250, 250, 250, 250, 250, 250 },
			lowScoreTargets[] = { 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200, 200 };
	/**
	 * Theme names indexed by the matching theme setting; the first empty string ends the cycle in
	 * handleCommand and wraps it back to 0.
	 */
	private static String  backgroundThemeNames[] = { "Classic", "Flowers", "Luck", "Wood", "Sky", "Waterfall", "Water", "Wood2", "", "" },
			scoresheetThemeNames[] = { "Paper", "Transparent", "Leonardo", "Papyrus", "", "", "", "", "", "" },
			buttonThemeNames[] = { "Classic", "OldSchool", "Plastic", "", "", "" },
			diceThemeNames[] = { "Classic", "White", "Beta", "Red", "Black", "Plastic", "", "" };
	/**
	 * scores[player][row]: rows 1-6 are the upper section, 7 the bonus, 8-19 the combinations, 20
	 * the total and 21 the yatzy count. -1 marks an open row, -2 a row not playable now, and 0 or
	 * more a recorded score. playerType uses -1 for absent, 0 for human and 1 for computer.
	 */
	private static int scores[][] = new int[5][25], playerType[] = { 0, -1, 1, -1 };
	/**
	 * Shared calendar used only to turn stored milliseconds back into dates on the achievement
	 * list.
	 */
	private static Calendar calendar = Calendar.getInstance();
	/**
	 * oldPlayers is the name list offered in the picker; updateOldPlayers reorders it, and the
	 * picker draws the first 13 entries.
	 */
	private static String playerNames[] = { "Alice", "Bob", "Carl", "Dina" },
			columnColorNames[] = { "Red", "Green", "blue", "Grey", "Yellow", "Turquoise", "Purple", "White", "", "" },
			oldPlayers[] = { "Alice", "Bob", "Dina", "Carl", "Emil", "Felix", "Gus", "Hank", "Ivo", "Jill", "Kira", "Lou", "Mia", "Nora", "Otto", "Pete", "Rosa", "Seth", "Tess" },
			animationNames[] = { "Hand", "None", "", "", "" }, achievementFirstNames[] = new String[achievementCount],
			achievementLastNames[] = new String[achievementCount],
			achievementTitles[] = { "", "No zeros", "Low score", "Medium score", "High score", "All straights", "Five of each", "Sixes", "Pairs", "3 Yatzies", "4 Yatzies", "5 Yatzies", "", "", "", "", "", "", "", "", "6 dice Yatzy", "5 dice Yatzy" };

	/**
	 * One-based index of the player whose name is being changed; 0 when none.
	 */
	private static int editPlayerIndex;


	// Draws the menu screen selected by screenState and registers its touch areas.
	static void drawScreen(Canvas canvas, Paint paint) {
		// Paints one full screen per call, picked by screenState; most screens first draw the
		// board and then an overlay panel. Every touchable element is registered through
		// addTouchArea while it is drawn, so the touch table always matches what is visible.
		// onTouch scans that table from the last entry down, so areas registered later sit on top
		// of earlier ones.
		int achievementNr, x, y, c, tempY = 0, temp, row, iconCount, firstId, lastId;

		int entry;

		// The touch table is rebuilt from scratch each frame, so only what is drawn in this frame
		// can be hit.
		buttonCount = 0;
		// A freshly reset game keeps newGameMode at 1 until the start button (action 71) clears
		// it, so the board screen is redirected to the setup screen.
		if (screenState == 2 && newGameMode == 1 && gameFinish == 0)
			screenState = 4;
		
		if (screenState == 0) {

			paint.setAntiAlias(true);
			canvas.drawBitmap(backgroundImage, 0, 0, null);

			paint.setColor(Color.argb(255, 223, 10, 10));
			paint.setAntiAlias(true);
			paint.setTextSize(28);
			// The whole splash area maps to action 120, which handleCommand turns into the board
			// screen.
			addTouchArea(5, 5, 310, 400, 120);
			
			tempY = 240;
			x = 5;
			row = 0;
			
			// Draws one icon for every earned slot, left to right, wrapping into rows.
			for (entry = 0; entry < achievementCount; entry++) {
				if (achievementIds[entry] > 0) {
					// Takes the id modulo 100 (integer division already floors); for example id
					// 305 gives 5. Numbers without a loaded icon are turned into -1 and skipped.
					achievementNr = achievementIds[entry]
							- (int) (100 * Math.floor(achievementIds[entry] / 100));
					if (achievementNr == 90)
						achievementNr = 12;
					if (achievementNr == 91)
						achievementNr = 13;
					if (achievementNr < 0)
						achievementNr = -1;
					if (achievementNr > 11 && achievementNr < 20)
						achievementNr = -1;
					if (achievementNr > 21)
						achievementNr = -1;
				if (achievementNr >= 0) {
					canvas.drawBitmap(achievementIcons[achievementNr], x, tempY, null);
					x += 45;
				}
				// Past x 260 a new row starts 30 px lower; each row is indented 3 px more than the
				// last, and the indent returns to 5 after six rows.
				if (x > 260) {
					row += 1;
					if (row > 5)
						row = 0;
					tempY += 30;
					x = (row * 3) + 5;
				}
				}

			}

		}

		if (screenState == 1) {

			// The settings panel is drawn over the board so the game stays visible behind it.
			drawBoard(canvas, paint);

			paint.setAntiAlias(true);
			paint.setColor(Color.argb(230, 220, 204, 255));
			canvas.drawRect(10, 7, 310, 375, paint);

			paint.setTextSize(26);
			paint.setColor(Color.argb(200, 0, 0, 0));
			canvas.drawText("Settings", 100, 40, paint);

			paint.setTextSize(24);
			canvas.drawText("SoundFX", 30, 75, paint);
			// Each checkbox is drawn from its 0/1 flag and registered with its own toggle action:
			// 245 sound, 246 motion, 248 hold suggestions, 249 double-click roll.
			if (soundEnabled == 1)
				canvas.drawBitmap(checkBoxOn, 250, 50, null);
			else
				canvas.drawBitmap(checkBoxOff, 250, 50, null);
			addTouchArea(250, 50, 50, 50, 245);

			canvas.drawText("MotionControl", 30, 130, paint);
			if (movementEnabled == 1)
				canvas.drawBitmap(checkBoxOn, 250, 105, null);
			else
				canvas.drawBitmap(checkBoxOff, 250, 105, null);
			addTouchArea(250, 105, 50, 50, 246);
	
			
			canvas.drawText("Suggest hold-dice", 30, 185, paint);
			if (highlightMode == 1)
				canvas.drawBitmap(checkBoxOn, 250, 160, null);
			else
				canvas.drawBitmap(checkBoxOff, 250, 160, null);
			addTouchArea(250, 160, 50, 50, 248);

			canvas.drawText("Roll 2xclick", 30, 240, paint);
			if (doubleClickEnabled == 1)
				canvas.drawBitmap(checkBoxOn, 250, 215, null);
			else
				canvas.drawBitmap(checkBoxOff, 250, 215, null);
			addTouchArea(250, 215, 50, 50, 249);

			canvas.drawText("Reset Highscores", 30, 295, paint);
			canvas.drawBitmap(resetButtons[themeButtons], 230, 270, null);
			// Action 247 does not reset anything by itself; it only opens the confirmation screen
			// 6.
			addTouchArea(240, 270, 70, 50, 247);

			canvas.drawBitmap(continueButtons[themeButtons], 125, 325, null);
			// Action 130 returns to the board screen.
			addTouchArea(115, 320, 110, 50, 130);

		}

		if (screenState == 2) {

			drawBoard(canvas, paint);

					// The final-scores panel appears only when the game has finished and no new
					// game is being set up; every other path through this block hides the ad.
					if (gameFinish == 1 && newGameMode == 0) {

						// jokerActive is cleared so no joker state carries over into the result
						// view.
						jokerActive = 0;
						buttonCount = 0;

						paint.setColor(Color.argb(230, 220, 204, 255));
						canvas.drawRect(15, 30, 310, 410, paint);

						// The whole panel maps to action 100 (highscores). It is registered first
						// so that the new-game and achievement areas added later take precedence.
						addTouchArea(5, 5, 310, 400, 100);


						paint.setTextSize(22);
						paint.setColor(Color.argb(255, 0, 0, 0));
						paint.setTextAlign(Paint.Align.CENTER);
						canvas.drawText("Final scores (" + gameNames[gameType] + ")",
								160, 55, paint);
						paint.setTextSize(20);
						paint.setTextAlign(Paint.Align.LEFT);

						for (y = 0; y < playerCount; y++) {
							paint.setColor(Color.argb(200, 255, 255, 255));
							paint.setAntiAlias(false);
							canvas.drawLine(20, 110 + (y * 40), 310, 110 + (y * 40), paint);

							// Only rows with a recorded total are listed; a player whose total is
							// still -1 gets just the separator line.
							if (scores[y][20] >= 0) {
								paint.setColor(Color.argb(255, 0, 0, 0));
								paint.setAntiAlias(true);
								canvas.drawText(Integer.toString(1+y), 30, 103+(y*40), paint);
								canvas.drawText(playerNames[y], 70, 103+(y*40), paint);
				
							canvas.drawText(Integer.toString(scores[y][20]), 220, 103+(y*40), paint);
						

							// The medal is 1 plus the number of players with a strictly higher
							// total, so equal totals share a place. Totals 250, 300 and 250 give
							// medals 2, 1 and 2.
							int medal=1;
							for(int other=0;other<playerCount;other++){
							
								if (scores[y][20] < scores[other][20])
									medal++;
							}
							// If this total matches a highscore entry made in the current game
							// number and the place is 1-3, the medal moves to its highscore
							// variant 5-7. Medal 4 is never drawn here.
							for(int i=0;i<10;i++)
							if(highScores[gameType][i]==scores[y][20] && highScoreGameNr[gameType][i]==gamesPlayed[gameType]&& medal<4){
								
										medal = 4 + medal;
							}

							if (medal != 4)
								canvas.drawBitmap(medalImages[medal], 260, 83+(y*40), null);

							}
						}
						

							// Action 50 resets the game, which leads back to the setup screen.
							canvas.drawBitmap(newGameButtons[themeButtons], 130, 275, null);
							addTouchArea(100,235,130,90,50);

							paint.setColor(Color.argb(50, 0, 0, 0));
							paint.setTextSize(35);
							paint.setTextAlign(Paint.Align.CENTER);
							canvas.drawText("Achievements", 160, 390, paint);
							paint.setTextAlign(Paint.Align.LEFT);
							// Counts the achievements whose group id equals the current game
							// number, that is, those earned in this game.
							x = 20;
							iconCount = 0;
							for (entry = 0; entry < achievementCount; entry++) {
								if (achievementGroupIds[entry] == activeGameNr)
									iconCount += 1;
							}

							if (iconCount > 0) {
								// Spreads the icons over about 255 px, at most 45 px apart; 8
								// icons give 31 px each.
								temp = 255 / iconCount;
								if (temp > 45)
									temp = 45;
								for (entry = 0; entry < achievementCount; entry++) {
									if (achievementGroupIds[entry] == activeGameNr) {
										achievementNr = achievementIds[entry]
												- (int) (100 * Math
														.floor(achievementIds[entry] / 100));
										if (achievementNr < 0)
											achievementNr = -1;
										if (achievementNr > 11 && achievementNr < 20)
											achievementNr = -1;
										if (achievementNr > 21)
											achievementNr = -1;
									if (achievementNr >= 0) {
										canvas.drawBitmap(achievementIcons[achievementNr], x, 340, null);
										x += temp;
									}
									}
								}
							}
							// The bottom strip maps to action 161, which opens the achievement
							// list.
							addTouchArea(0,350,320,160,161);
							
						
						
		// The ad is shown only in this final-scores state.
		adView.setVisibility(View.VISIBLE);

					} else
						adView.setVisibility(View.GONE);

		} else
			adView.setVisibility(View.GONE);
		
		
		if (screenState == 3) {
			drawBoard(canvas, paint);
			tempY = 1;
			// Opening the highscores with no type chosen shows the type being played.
			if (highscoreType == 0)
				highscoreType = gameType + 1;

			buttonCount = 0;
			

			paint.setAntiAlias(true);
			paint.setColor(Color.argb(230, 220, 204, 255));
			canvas.drawRect(10, 7, 310, 425, paint);

			// The background maps to action 150, which returns to the board; the selector area
			// registered later takes precedence.
			addTouchArea(5, 5, 310, 400, 150);
			
			paint.setTextSize(24);
			paint.setColor(Color.argb(255, 0, 0, 0));
			paint.setAntiAlias(true);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText("Highscores (" + gameNames[highscoreType - 1] + ")", 160,
					30, paint);
			
			paint.setTextSize(16);
			paint.setTextAlign(Paint.Align.LEFT);
			
			// Ten ranks, 25 px apart, with rank, name and score.
			for (entry = 0; entry < 10; entry++) {
				paint.setColor(Color.argb(200, 0, 0, 0));
				paint.setAntiAlias(true);
				canvas.drawText(Integer.toString(entry + 1), 25, 63 + 25*entry, paint);
				canvas.drawText(highScoreNames[highscoreType - 1][entry], 65, 63 + 25*entry, paint);

				canvas.drawText(Integer.toString(highScores[highscoreType - 1][entry]),
						245, 63 + 25*entry, paint);
			
				paint.setColor(Color.argb(200, 255, 255, 255));
				paint.setAntiAlias(false);
				canvas.drawLine(15, 70 + 25*entry, 305, 70 + 25*entry, paint);

				// When the shown type is the one being played, entries from the current game get
				// medals 5, 6, 7, 8 in rank order; tempY counts the medals handed out, and temp =
				// 10 stops the player loop after one match per rank.
				if (gameType == highscoreType - 1) {
					for (temp = 0; temp < playerCount; temp++) {
						if (highScores[gameType][entry] == scores[temp][20]  && highScoreGameNr[gameType][entry] ==gamesPlayed[gameType]) {
							canvas.drawBitmap(medalImages[tempY + 4], 280, 45 + 25*entry, null);
							if (tempY < 4){
								tempY++;
								temp=10;
							}
						}
					}
				}
			}

			paint.setColor(Color.argb(255,  0, 28,  36));
			paint.setAntiAlias(true);
			paint.setTextSize(12);
			canvas.drawText("games played " +  Integer.toString(gamesPlayed[highscoreType - 1] ), 215, 305, paint);
			
			paint.setTextSize(20);

			canvas.drawBitmap(highscoreIcon, 16, 315, null);


			paint.setAntiAlias(false);
			paint.setColor(Color.argb(200, 0, 0, 0));
			paint.setAntiAlias(true);
			paint.setTextSize(13);
			canvas.drawText("select highscore type", 41, 310, paint);
		

			paint.setTextSize(20);
			
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(gameNames[highscoreType - 1], 160, 340, paint);

			paint.setTextAlign(Paint.Align.LEFT);

			// Action 110 moves the highscore view to the next game type.
			addTouchArea(16, 305, 306, 55, 110);

			paint.setColor(Color.argb(50, 0, 0, 0));
			paint.setTextSize(35);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText("Achievements", 160, 410, paint);
			paint.setTextAlign(Paint.Align.LEFT);
			x = 20;
			iconCount = 0;
			for (entry = 0; entry < achievementCount; entry++) {
				// Counts earned ids strictly between type × 100 and type × 100 + 20; for the type
				// at index 3 that means ids 301-319.
				if (achievementIds[entry] > ((highscoreType - 1) * 100)
						&& achievementIds[entry] < ((highscoreType - 1) * 100) + 20)
					iconCount += 1;
			}
			if (iconCount > 0) {
				// The same spacing rule as the final panel: 255 px shared, capped at 45 px per
				// icon.
				temp = 255 / iconCount;
				if (temp > 45)
					temp = 45;

				for (entry = 0; entry < achievementCount; entry++) {
					if (achievementIds[entry] > ((highscoreType - 1) * 100)
							&& achievementIds[entry] < ((highscoreType - 1) * 100) + 20) {

						// Subtracts the type's hundred to get the achievement number; the filters
						// below keep only numbers that have icons.
						achievementNr = achievementIds[entry] - ((highscoreType - 1) * 100);
						if (achievementNr < 0)
							achievementNr = -1;
						if (achievementNr > 11 && achievementNr < 20)
							achievementNr = -1;
						if (achievementNr > 21)
							achievementNr = -1;
					if (achievementNr >= 0) {
						canvas.drawBitmap(achievementIcons[achievementNr], x, 360, null);
						x += temp;
					}
					}

				}

			}
						
							// The icon strip opens the full achievement list (action 161).
							addTouchArea(0,350,320,160,161);

		}
		
		if (screenState == 4) {
			// The setup screen lists the four player slots, a game type picker and the start
			// button.
			drawBoard(canvas, paint);

			buttonCount = 0;

			paint.setAntiAlias(true);
			paint.setColor(Color.argb(230, 220, 204, 255));
			canvas.drawRect(10, 10, 310, 360, paint);

			paint.setTextSize(23);
			paint.setColor(Color.argb(255, 0, 0, 0));
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText("New game (" + gameNames[gameType] + ")", 160, 30, paint);

			paint.setTextAlign(Paint.Align.LEFT);

			paint.setTextSize(22);
			for (entry = 0; entry < playerCount; entry++) {
				// y is the alpha for the slot: absent players are drawn at 100, present ones at
				// 180, and the frame uses y minus 90.
				if (playerType[entry] == -1)
					y = 100;
				else
					y = 180;

				paint.setColor(Color.argb(y - 90, 220, 220, 220));
				canvas.drawRect(14, 42+(entry*45), 251, 74+(entry*45), paint);
				paint.setColor(Color.argb(y, 255, 255, 255));
				canvas.drawRect(15, 43+(entry*45), 250, 73+(entry*45), paint);

				paint.setColor(Color.argb(y, 0, 0, 0));
				if (playerType[entry] == -1)
					paint.setColor(Color.argb(y, 113, 120, 68));
				paint.setAntiAlias(true);
				
				canvas.drawText(Integer.toString(entry + 1), 20, 65+(entry*45), paint);
				canvas.drawText(playerNames[entry], 60, 65+(entry*45), paint);

				paint.setColor(Color.argb(155, 255, 255,255));
				paint.setAntiAlias(false);
				canvas.drawLine(15, 80+(entry*45), 300, 80+(entry*45), paint);

				
				// Only present players get a name area; actions 4-7 open the name picker for that
				// slot.
				if(playerType[entry]>=0)
				addTouchArea(10, 38+(entry*45), 230, 42, 4 + entry);
							
				if (playerType[entry] == 0)
					canvas.drawBitmap(checkBoxOn, 260, 38+(entry*45), null);
				
				if (playerType[entry] == 1)
					canvas.drawBitmap(checkBoxCpu, 260, 38+(entry*45), null);
			
				if (playerType[entry] == -1)
					canvas.drawBitmap(checkBoxOff, 260, 38+(entry*45), null);


					// The checkbox area is registered for every slot; actions 10-13 cycle the slot
					// through absent, human and computer.
					addTouchArea(250, 38+(entry*45), 60, 45, 10 + entry);
			
			}

			
			paint.setAntiAlias(true);
			paint.setTextSize(18);
			paint.setColor(Color.argb(255, 0, 0, 0));
			canvas.drawText("Select game type ", 15, 237, paint);
			canvas.drawBitmap(gameTypeIcon, 170, 218, null);
			// The selection marker moves 10 px to the right for each game type index.
			canvas.drawBitmap(gameTypeSelector, ((gameType ) * 10) + 172, 220, null);
			canvas.drawBitmap(gameModeIcons[gameType], 25, 245, null);
			// Tapping the mode icon (action 90) moves to the next game type; action 71 starts the
			// game.
			addTouchArea(25, 245, 100, 100, 90);

			paint.setColor(Color.argb(200, 255, 255, 255));
			canvas.drawRect(135, 245, 303, 313, paint);
			paint.setColor(Color.argb(255, 50, 50, 0));
			paint.setTextAlign(Paint.Align.LEFT);

			canvas.drawText(gameTypeLine1[gameType], 137, 263, paint);
			canvas.drawText(gameTypeLine2[gameType], 137, 283, paint);
			canvas.drawText(gameTypeLine3[gameType], 137, 303, paint);
			canvas.drawBitmap(startButtons[themeButtons], 205, 315, null);
			addTouchArea(190, 310, 110, 50, 71);

		}

		if (screenState == 5) {

			drawBoard(canvas, paint);

			paint.setAntiAlias(true);
			paint.setTextAlign(Paint.Align.CENTER);

			paint.setColor(Color.argb(230, 220, 204, 255));
			canvas.drawRect(10, 10, 310, 375, paint);

			paint.setTextSize(16);
			paint.setColor(Color.argb(200, 0, 0, 0));

			// editPlayerIndex is one-based, so it is printed as is and reduced by one to index
			// playerNames.
			canvas.drawText("Change player " + (editPlayerIndex) + " name", 160, 30, paint);

			paint.setTextSize(30);

			canvas.drawText(playerNames[editPlayerIndex - 1],
					160, 60, paint);


			paint.setColor(Color.argb(255, 255, 255, 255));
			paint.setAntiAlias(false);
			canvas.drawLine(30, 70, 290, 70, paint);

			y = 95;
			paint.setAntiAlias(true);
			paint.setTextSize(16);
			paint.setColor(Color.argb(200, 0, 0, 0));

			// Draws the first 13 remembered names 16 px apart, centred.
			for (entry = 0; entry < 13; entry++) {

				paint.setTextSize(16);
				paint.setColor(Color.argb(200, 0, 0, 0));
				// The highlighted entry becomes the player's name
				if (listIndex == (entry + 1)) {
					paint.setTextSize(22);
					paint.setColor(Color.argb(200, 0, 0, 0));
					// The highlighted entry is written straight into the player's name while
					// drawing, so the choice takes effect without another step; a name shorter
					// than two characters is replaced with "me".
					playerNames[editPlayerIndex - 1] = oldPlayers[entry];
					
					if(playerNames[editPlayerIndex - 1].length()<2)
						playerNames[editPlayerIndex - 1]="me";
					// The highlighted entry gets a larger font and 8 px of extra space.
					y += 8;
				}
				
				canvas.drawText(oldPlayers[entry], 160, y, paint);

				y += 16;

			}

			// Up and down arrows follow the finger while the list is being dragged (animPhase
			// 140).
			if (animPhase == 140) {
				canvas.drawBitmap(arrowUp, touchX -30, touchY - 80, null);
				canvas.drawBitmap(arrowDown, touchX -30, touchY + 80, null);

			}
		

			// The list maps to action 140 (pick or drag), continue to 130 (back to the board), and
			// new name to 70 (text entry layout).
			addTouchArea(10, 85, 300, 260, 140);
			paint.setColor(Color.argb(255,  255, 255,  255));
			paint.setAntiAlias(false);
			canvas.drawLine(30, 310, 290, 310, paint);
			canvas.drawBitmap(continueButtons[themeButtons], 205, 325, null);


			addTouchArea(195, 320, 110, 50, 130);
			canvas.drawBitmap(newNameButtons[themeButtons], 65, 325, null);
			addTouchArea(55, 320, 110, 50, 70);
			
		}


		if (screenState == 6) {

			drawBoard(canvas, paint);
			// Only the two dialog buttons are registered: cancel (40) returns to settings and
			// accept (41) wipes highscores and achievements.
			buttonCount = 0;

			paint.setAntiAlias(true);
			paint.setColor(Color.argb(230, 255, 204, 220));
			canvas.drawRect(10, 50, 310, 330, paint);

			paint.setTextSize(30);
			paint.setColor(Color.argb(200, 0, 0, 0));
			
			canvas.drawText("!Reset highscores!", 30, 105, paint);
			paint.setTextSize(26);
			canvas.drawText("Are you sure you want", 30, 155, paint);
			canvas.drawText("to reset all highscores", 30, 180, paint);
			canvas.drawText("and achievements?", 30, 205, paint);
			paint.setColor(Color.argb(255, 0, 28,  36));
			paint.setAntiAlias(false);

			canvas.drawBitmap(cancelButtons[themeButtons], 195, 250, null);
			addTouchArea(185, 245, 110, 50, 40);
			canvas.drawBitmap(acceptButtons[themeButtons], 55, 250, null);
			addTouchArea(45, 245, 110, 50, 41);

		}

		if (screenState == 7) {

			
			// Bare board; drawBoard itself adds a full-screen action 250 area for this state.
			drawBoard(canvas, paint);
					

		}
		
		if (screenState == 8) {

			drawBoard(canvas, paint);

			
			paint.setAntiAlias(true);
			paint.setColor(Color.argb(230, 220, 204, 255));
			canvas.drawRect(10, 7, 310, 430, paint);
			
			paint.setTextSize(26);
			paint.setColor(Color.argb(200, 0, 0, 0));
			canvas.drawText("Theme setup", 90, 33, paint);

			// The full-screen action 150 area is registered first, so taps outside the option
			// rows, the drawn continue button included, close the screen.
			addTouchArea(0, 0, 320, 500, 150);
			
			paint.setTextSize(20);
			paint.setTextAlign(Paint.Align.LEFT);
			
			canvas.drawText("Background", 25, 75, paint);
			canvas.drawBitmap(mediumButton, 150, 45, null);

			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(backgroundThemeNames[themeBackground],220,75 , paint);
			// Each option row cycles its setting with actions 80-85; handleCommand wraps the value
			// at the first empty theme name.
			addTouchArea(50, 45, 300, 50, 80);

			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText("ScoreSheet", 25, 130, paint);
			canvas.drawBitmap(mediumButton, 150, 100, null);
			
			paint.setTextAlign(Paint.Align.CENTER);

			canvas.drawText(scoresheetThemeNames[themeScoresheet],220,130 , paint);
			addTouchArea(50, 100, 300, 50, 81);

			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText("Dice", 30, 185, paint);
			canvas.drawBitmap(mediumButton, 150, 155, null);
			
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(diceThemeNames[diceTheme],220,185 , paint);
			addTouchArea(50, 155, 300, 50, 82);

			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText("Buttons", 30, 240, paint);
			canvas.drawBitmap(mediumButton, 150, 210, null);
			
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(buttonThemeNames[themeButtons],220,240 , paint);
			addTouchArea(50, 210, 300, 50, 83);

			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText("Columncolor", 30, 295, paint);
			canvas.drawBitmap(mediumButton, 150, 265, null);
			
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(columnColorNames[themeColumnMark],220,295 , paint);
			addTouchArea(50, 265, 300, 50, 84);

			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText("Animation", 30, 350, paint);
			canvas.drawBitmap(mediumButton, 150, 320, null);
			
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText(animationNames[themeShake],220,350 , paint);
			addTouchArea(50, 320, 300, 50, 85);
			

			paint.setTextAlign(Paint.Align.LEFT);
			canvas.drawBitmap(continueButtons[themeButtons], 125, 385, null);

		}

		if (screenState == 9) {

			drawBoard(canvas, paint);

			// Formats the stored first and last dates as day, short month and year in US style.
			SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy",
					Locale.US);

			// The offset is clamped here against maxScroll from the previous frame before anything
			// is laid out.
			if (scrollOffset < 0)
				scrollOffset = 0;
			if (scrollOffset > maxScroll)
				scrollOffset = maxScroll;

			// Layout starts at y 70 shifted by the scroll; each header adds 95 px and each listed
			// achievement 100 px.
			y = 70 - scrollOffset;

			paint.setAntiAlias(true);
			paint.setColor(Color.argb(230, 220, 204, 255));
			canvas.drawRect(10, 0, 310, 600, paint);

			// Action 130 covers the screen and action 170 the middle strip; the strip is
			// registered later, so dragging in it scrolls and the margins close the list.
			addTouchArea(0, 0, 320, 600, 130);

			addTouchArea(50, 0, 220, 600, 170);

				// game == -1 lists the general achievements, otherwise those of one game type
				for (int game = -1; game < maxGameTypes; game++) {

					if (game == -1) {
						// The general section covers ids 20 and 21 only.
						firstId = 20;
						lastId = 21;
						// Text is drawn only between y -50 and 550 to skip rows far off screen.
						if (y > -50 && y < 550) {
							paint.setTextAlign(Paint.Align.CENTER);
							paint.setTextSize(25);
							paint.setColor(Color.argb(155, 50, 40, 30));
							canvas.drawText("General achievements", 160, y, paint);

						}
					} else {
						// Each game type section spans ids type × 100 to type × 100 + 19.
						firstId = game * 100;
						lastId = (game * 100) + 19;
						if (y > -50 && y < 550) {
							paint.setTextAlign(Paint.Align.CENTER);
							paint.setColor(Color.argb(155, 50, 40, 30));
							paint.setTextSize(14);
							canvas.drawText("Achievements for",
									110, y, paint);

							paint.setTextSize(30);
							canvas.drawText(gameNames[game],
									160, y + 25, paint);

						}

					}

					y += 95;

					for (entry = firstId; entry <= lastId; entry++) {
						// Reduces the id to its achievement number; ids 20 and 21 in the general
						// section stay 20 and 21.
						achievementNr = entry - (int) (100 * Math.floor(entry / 100));

						// Numbers 12-19 and above 21 become 0, and 0 is never listed.
						if (achievementNr > 11 && achievementNr < 20)
							achievementNr = 0;
						if (achievementNr > 21)
							achievementNr = 0;

						// Achievements 5-8 depend on six dice, so 5-dice types skip them; this
						// check is only reached for game types, since numbers 20 and 21 never fall
						// in 5-8.
						if (achievementNr >= 5 && achievementNr <= 8) {
							if (dicePerGameType[game] < 6)
								achievementNr = 0;
						}
						if (achievementNr > 0) {
							if (y > -50 && y < 550) {
								// A faint copy of the section title is drawn behind each entry, so
								// the section stays recognisable while scrolling.
								if (game >= 0) {
									paint.setTextAlign(Paint.Align.CENTER);
									paint.setColor(Color.argb(40, 50, 40, 30));
									paint.setTextSize(14);
									canvas.drawText("Achievements for",
											130, y, paint);

									paint.setTextSize(30);
									canvas.drawText(
											gameNames[game],
											180, y + 25, paint);

								}
								paint.setTextSize(16);
								paint.setTextAlign(Paint.Align.CENTER);
								paint.setColor(Color.argb(255, 0, 0, 0));
								canvas.drawText(achievementTitles[achievementNr], 200, y - 8,
										paint);
								paint.setColor(Color.argb(200, 0, 0, 0));
								paint.setTextSize(14);

								// Fills the two description lines for this number; the score
								// limits come from the per-type target arrays.
								if (achievementNr == 1) {
									achievementDescription[0] = "Complete the game without";
									achievementDescription[1] = "zeroing a score.";
								}
								if (achievementNr == 2) {
									achievementDescription[0] = "Score more than "
											+ Integer
													.toString(lowScoreTargets[game])
											+ " points.";
									achievementDescription[1] = "";
								}
								if (achievementNr == 3) {
									achievementDescription[0] = "Score more than "
											+ Integer
													.toString(midScoreTargets[game])
											+ " points.";
									achievementDescription[1]="";
								}
								if (achievementNr == 4) {
									achievementDescription[0] = "Score more than "
											+ Integer
													.toString(highScoreTargets[game])
											+ " points.";
									achievementDescription[1]="";
								}
								if (achievementNr == 5){
									achievementDescription[0] = "Roll all straits";
									achievementDescription[1] = "in one roll.";
								}
								if (achievementNr == 6){
									achievementDescription[0] = "Get 5 or more of each";
									achievementDescription[1] = "dice in the top part.";
								}
								if (achievementNr == 7){
									achievementDescription[0] = "One roll 1 pair, 3 & 4 of a kind";
									achievementDescription[1] = "in sixes and Yatzy in sixes.";
								}
								if (achievementNr == 8){
									achievementDescription[0] = "Score 1,2 and 3 pairs in one";
									achievementDescription[1] = "roll and higest score possible.";

								}
								if (achievementNr == 9){
									achievementDescription[0] = "Score 3 yatzies in one game.";
									achievementDescription[1]="";	
								}
								if (achievementNr == 10){
									achievementDescription[0] = "Score 4 yatzies in one game.";
									achievementDescription[1]="";
								}
								if (achievementNr == 11){
									achievementDescription[0] = "Score 5 or more yatzies in";
									achievementDescription[1] = "one game.";

								}
								
								
								if (achievementNr == 20){
									achievementDescription[0] = "Score 6 dice yatzy in one roll.";
									achievementDescription[1]="";
								}

								if (achievementNr == 21){
									achievementDescription[0] = "Score 5 dice yatzy in one roll.";
									achievementDescription[1]="";
								}
								
								
								
								canvas.drawText(achievementDescription[0], 200, y + 8,
										paint);
								canvas.drawText(achievementDescription[1], 200, y + 22,
										paint);

								// Builds the id to look up: general numbers are stored as they
								// are, per-game numbers as type × 100 + number.
								if (game < 0)
									temp = achievementNr;
								else
									temp = game * 100 + achievementNr;
								int slot = -1;
								// Searches every slot for that id; if several match, the last one
								// wins.
								for (c = 0; c < achievementCount; c++) {
									if (achievementIds[c] == temp)
										slot = c;
								}

								// An earned achievement shows first and last earner with dates,
								// the count and its icon; an unearned one shows only icon 0.
								if (slot >= 0) {
									
									paint.setTextAlign(Paint.Align.CENTER);
									paint.setTextSize(9);
									paint.setColor(Color.argb(255, 0, 0, 0));
									canvas.drawText("First", 130, y + 32,
											paint);

									paint.setTextSize(12);
									paint.setColor(Color.argb(200, 0, 0, 0));
									canvas.drawText(achievementFirstNames[slot],
											130, y + 44, paint);

									 // Converts the stored milliseconds into a date for the
									 // formatter.
									 calendar.setTimeInMillis(achievementFirstDates[slot]);
									 canvas.drawText(sdf.format(new Date(calendar.getTimeInMillis())), 130, y + 56, paint);
										
									paint.setTextSize(9);
									paint.setColor(Color.argb(255, 0, 0, 0));
									canvas.drawText("Last", 215, y + 32,
											paint);

									paint.setTextSize(12);
									paint.setColor(Color.argb(200, 0, 0, 0));
									canvas.drawText(achievementLastNames[slot], 215,
											y + 44, paint);
									calendar.setTimeInMillis(achievementLastDates[slot]);
									canvas.drawText(sdf.format(new Date(calendar.getTimeInMillis())), 215, y + 56, paint);
		
									paint.setTextSize(9);
									paint.setColor(Color.argb(255, 0, 0, 0));
									canvas.drawText("Times", 280, y + 32,
											paint);

									paint.setTextSize(22);
									paint.setColor(Color.argb(200, 0, 0, 0));
									canvas.drawText(Integer
											.toString(achievementTimes[slot]), 280,
											y + 54, paint);
									
									// The icon is drawn only for numbers that have a loaded
									// bitmap.
									if (achievementNr >= 0 && achievementNr <= 11 || achievementNr>=20 && achievementNr <= 21)
										canvas.drawBitmap(achievementIcons[achievementNr], 30, y-20, null);

								} else {
								
									canvas.drawBitmap(achievementIcons[0], 30, y-20, null);
								}

							}
							y += 100;

						}
					}
				}
		// The content ends at y = 70 − scroll + height, so maxScroll becomes the content height
		// minus 430; a list ending at y 900 with scroll 100 gives 500.
		maxScroll = (scrollOffset + y) - 500;

		}

		if (screenState == 90) {

			// The menu is drawn over the board; drawMenu registers its own areas.
			drawBoard(canvas, paint);

			drawMenu(canvas, paint);

		}

	}


	private static int selectedDie; // index of the die being dragged, plus one; 0 when none
	private static float accelX;
	private static float accelY;
	private static int shakeCounter;
	private static int rollPause;
	private static int pendingAction;
	private static int firstRun = 1;
	private static int currentPlayer = 0;
	private static int currentRow = 0;
	private static int[] lastScoredRows = new int[4];
	private static int[] savedRolls = new int[4];
	private static int turnState;
	private static int computerMode;
	private static int[] diceValues = new int[8];
	private static int[] diceHeld = new int[8];
	private static int undoRow;
	private static int zeroScore;
	/**
	 * Per background theme factor applied to dragOffset, so some backgrounds move less than the
	 * sheet while it is dragged.
	 */
	private static double[] boardOffsetScale = { 0, 0.5, 0.5, 1, .5, .5, .5, 1, 0, 0, 0 };
	private static int[] suggestedHolds = new int[8];
	private static int dragOffset;
	/**
	 * Score each category would get with the current dice; chooseMove fills it and processInput
	 * records it.
	 */
	private static int[] possibleScores = new int[24];
	/**
	 * Extra 100 points per row for a further yatzy once the yatzy row is scored; processInput adds
	 * it to row 19.
	 */
	private static int[] extraYatzyBonus = new int[24];
	/**
	 * Bonus equal to the row's score for a roll made with no dice held in BonusScore types, which
	 * doubles the entry.
	 */
	private static int[] oneRollBonus = new int[24];
	/**
	 * Rolls per turn by game type; types with four rolls also get a "4 rolls" description.
	 */
	private static int[] maxRolls = { 3, 4, 4, 3, 3, 3, 3, 3, 4, 4, 4, 4, 0, 0, 0 };
	/**
	 * Row labels indexed by score row; classic and nordic types use the tables below, where an
	 * empty label marks a row that type does not use.
	 */
	private static String[] categoryNames = { "", "Ones", "Twos", "Threes", "Fours", "Fives", "Sixes", "Bonus", "One pair", "Two pairs", "Three pairs", "3 of a kind", "4 of a kind", "2x3 a kind", "Small 1-5", "Large 2-6", "Royal 1-6", "Full house", "Chance", "Yatzy", "Total", "", "", "" };
	private static String[] categoryNamesClassic = { "", "Ones", "Twos", "Threes", "Fours", "Fives", "Sixes", "Bonus", "", "", "", "3 of a kind", "4 of a kind", "", "Small straight", "Large straight", "", "Full house", "Chance", "Yatzy", "Total", "", "", "" };
	private static String[] categoryNamesNordic = { "", "Ones", "Twos", "Threes", "Fours", "Fives", "Sixes", "Bonus", "One pair", "Two pair", "", "3 of a kind", "4 of a kind", "", "Small 1-5", "Large 2-6", "", "Full house", "Chance", "Yatzy", "Total", "", "", "" };
	private static int handFrame;
	/**
	 * Set by the first release on the roll button when double-click rolling is on; the second
	 * release rolls, and tick clears it after 50 ticks.
	 */
	private static int rollArmed;

	// Draws the dice, the score sheet, the player list and any overlays, and registers their touch areas.
	private static void drawBoard(Canvas canvas, Paint paint) {
		// Draws the dice column, the roll, score and undo buttons, the score sheet, the player
		// panel to its right, the hand animation and the zero-score dialog. Everything is shifted
		// by dragOffset (−118 to 0), which slides the sheet left to reveal the player panel. The
		// touch areas it registers depend on whose turn it is and on the animation state.
		int[] dice = new int[8];
		// Par per face for the upper section: 4 dice per face with six dice and 3 with five; Sixes
		// at par is 24 with six dice.
		int parCount = dicePerGameType[gameType] == 5 ? 3 : 4;
		for (int die = 0; die < 6; die++) {
			dice[die] = diceValues[die];
		}
		buttonCount = 0;
		paint.setAntiAlias(true);
		// The board moves by dragOffset times the theme factor; a drag of −100 shifts a factor 0.5
		// background by −50 px.
		canvas.drawBitmap(boardBitmaps[themeBackground], (int) (dragOffset * boardOffsetScale[themeBackground]), 0.0F, null);
		if (themeBackground == 0) {
			canvas.drawBitmap(diceZones[0], dragOffset + 2, 4.0F, null);
		} else {
			canvas.drawBitmap(diceZones[1], dragOffset + 2, 4.0F, null);
		}
		// The dice column (action 230) is touchable only during a game once dice have been rolled.
		if (gameFinish == 0 && diceValues[0] >= 0) {
			addTouchArea(5, 85, 110, 265, 230);
		}
		// Dice sit in rows 45 px apart starting at y 82. Held dice are drawn at x 8 and free dice
		// at x 70; the die being dragged follows the finger within that range.
		for (int die = 0; die < 6; die++) {
			if (dice[die] >= 0) {
				int dieX;
				if (diceHeld[die] == 1) {
					dieX = 8;
				} else {
					dieX = 70;
				}
				if (selectedDie > 0 && selectedDie - 1 == die) {
					dieX = touchX;
					if (dieX < 8) {
						dieX = 8;
					}
					if (dieX > 70) {
						dieX = 70;
					}
				}
				// Both branches draw the same die; a suggested hold also gets the hint overlay
				// when suggestions are on.
				if (suggestedHolds[die] == 1) {
					canvas.drawBitmap(diceBitmaps[diceTheme], dragOffset + dieX, die * 45 + 82, null);
					// The face index is the value plus one, because faces are stored as 0-5.
					canvas.drawBitmap(diceFaceBitmaps[diceTheme][dice[die] + 1], dragOffset + dieX, die * 45 + 82, null);
					if (highlightMode == 1) {
						canvas.drawBitmap(holdHintBitmaps[diceTheme], dieX + dragOffset, die * 45 + 82, null);
					}
				} else {
					canvas.drawBitmap(diceBitmaps[diceTheme], dragOffset + dieX, die * 45 + 82, null);
					canvas.drawBitmap(diceFaceBitmaps[diceTheme][dice[die] + 1], dieX + dragOffset, die * 45 + 82, null);
				}
			}
		}
		// Counts unheld dice among those in play; the roll controls appear only when at least one
		// is free.
		int freeDice = 0;
		for (int die = 0; die < dicePerGameType[gameType]; die++) {
			if (diceHeld[die] == 0) {
				freeDice++;
			}
		}
		// A computer player waits in computerMode 0 until the continue button (action 30) sets
		// computerMode to 1.
		if (playerType[currentPlayer] == 1 && computerMode == 0 && gameFinish == 0 && newGameMode == 0) {
			canvas.drawBitmap(continueButtons[themeButtons], dragOffset + 25, 377.0F, null);
			addTouchArea(5, 350, 110, 70, 30);
		}
		paint.setTextSize(20.0F);
		paint.setColor(Color.argb(200, 10, 10, 10));
		paint.setTextAlign(Paint.Align.LEFT);
		if (gameFinish == 0 && newGameMode == 0) {
			// Saved rolls show as a suffix: with 3 base rolls and 5 left the label reads "rolls
			// 3+2".
			if (game.rollsLeft > maxRolls[gameType]) {
				canvas.drawText("rolls ".concat(Integer.toString(maxRolls[gameType])).concat("+")
						.concat(Integer.toString(game.rollsLeft - maxRolls[gameType])), dragOffset + 20, 372.0F, paint);
			} else {
				canvas.drawText("rolls ".concat(Integer.toString(game.rollsLeft)), dragOffset + 40, 372.0F, paint);
			}
		}
		// Roll controls for a human with rolls left during a game.
		if (playerType[currentPlayer] == 0 && game.rollsLeft > 0 && gameFinish == 0 && freeDice > 0 && newGameMode == 0) {
			// During the shake animation (220 or 10) the shake-down image shows; otherwise the
			// image shows pressed, ready (armed for double click) or normal.
			if (animPhase != 220 && animPhase != 10) {
				if (rollArmed == 0) {
					if (pendingAction == 220) {
						canvas.drawBitmap(rollButtonsPressed[themeButtons], dragOffset + 25, 380.0F, null);
					} else {
						canvas.drawBitmap(rollButtons[themeButtons], dragOffset + 25, 380.0F, null);
					}
				} else {
					canvas.drawBitmap(rollReadyButtons[themeButtons], dragOffset + 25, 380.0F, null);
				}
			} else {
				canvas.drawBitmap(shakeDownButtons[themeButtons], dragOffset + 25, 380.0F, null);
			}
			// Action 220 rolls; action 241 over the sheet lets a drag toward the player panel
			// start.
			addTouchArea(5, 375, 110, 80, 220);
			addTouchArea(dragOffset + 125, 25, 320, 400, 241);
		}
		// Tilt indicator shown when motion control is on and the human still has free dice.
		if (playerType[currentPlayer] == 0 && gameFinish == 0 && freeDice > 0 && newGameMode == 0 && movementEnabled == 1) {
			canvas.drawBitmap(tiltBitmaps[0], dragOffset + 40, 334.0F, null);
			// The cast binds to accelX before the multiply, so 3.7 becomes 3 and the dot sits at x
			// 53 − 6 = 47.
			int cursorX = 53 - (int) accelX * 2;
			int cursorY = (int) accelY + 335;
			canvas.drawBitmap(cursorBitmap, cursorX + dragOffset, cursorY, null);
		}
		paint.setColor(Color.argb(255, 10, 10, 180));
		paint.setTextSize(16.0F);
		paint.setTextAlign(Paint.Align.CENTER);
		if (gameFinish == 0 && newGameMode == 0) {
			String s = "ZenDice ".concat(gameNames[gameType]).concat(" ").concat(playerNames[currentPlayer]).concat(" is playing");
			if (s.length() > 45) {
				paint.setTextSize(14.0F);
			}
			canvas.drawText(s, dragOffset + 160, 450.0F, paint);
		} else {
			canvas.drawText("ZenDice", 160.0F, 20.0F, paint);
		}
		paint.setTextSize(16.0F);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTypeface(Typeface.DEFAULT);
		if (computerMode > 0) {
			canvas.drawBitmap(checkBoxCpu, dragOffset + 8, 30.0F, null);
		}
		// The score button appears only while no roll animation or hand is showing and no shake or
		// pause is running.
		if (animPhase != 220 && animPhase != 10 && handFrame == 0) {
			if (currentRow > 0 && playerType[currentPlayer] == 0 && shakeCounter == 0 && rollPause == 0) {
				if (pendingAction == 200) {
					canvas.drawBitmap(scoreButtonsPressed[themeButtons], dragOffset + 8, 30.0F, null);
				} else {
					canvas.drawBitmap(scoreButtons[themeButtons], dragOffset + 8, 30.0F, null);
				}
				paint.setTextSize(20.0F);
				paint.setColor(Color.argb(200, 10, 10, 10));
				paint.setTextAlign(Paint.Align.CENTER);
				// The row label depends on the game type, so classic and nordic names replace the
				// standard ones.
				String s = categoryNames[currentRow];
				if (gameType == 6) {
					s = categoryNamesClassic[currentRow];
				}
				if (gameType == 7) {
					s = categoryNamesNordic[currentRow];
				}
				if (s.length() > 12) {
					paint.setTextSize(15.0F);
				}
				canvas.drawText(s, dragOffset + 60, 25.0F, paint);
				// Shows the score the selected row would get, and any extra yatzy or one-roll
				// bonus beneath it.
				if (possibleScores[currentRow] > 0) {
					paint.setTextSize(20.0F);
					paint.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText(" ".concat(Integer.toString(possibleScores[currentRow])), dragOffset + 115, 55.0F, paint);
				}
				if (extraYatzyBonus[currentRow] + oneRollBonus[currentRow] > 0) {
					paint.setTextSize(17.0F);
					paint.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText("+".concat(Integer.toString(extraYatzyBonus[currentRow] + oneRollBonus[currentRow])), dragOffset + 115, 75.0F, paint);
				}
				paint.setTextSize(16.0F);
				paint.setTextAlign(Paint.Align.LEFT);
				// Action 200 records the score; action 240 over the sheet starts dragging the row
				// selection.
				addTouchArea(5, 1, 110, 70, 200);
				addTouchArea(dragOffset + 125, 25, 320, 400, 240);
			} else if (undoRow > 0 && shakeCounter == 0 && rollPause == 0 && gameFinish == 0 && newGameMode == 0) {
				canvas.drawBitmap(undoButtons[themeButtons], dragOffset + 25, 20.0F, null);
				addTouchArea(5, 1, 110, 60, 60);
				addTouchArea(dragOffset + 125, 25, 320, 400, 241);
			}
		}
		// On the bare board screen, touching anywhere returns to screen 2 through action 250.
		if (screenState == 7) {
			addTouchArea(0, 0, 320, 400, 250);
		}
		// Sheet layout: labels from x 122 and one 30 px column per player, player p spanning 197 +
		// 30p to 227 + 30p.
		canvas.drawBitmap(sheetBitmaps[themeScoresheet], dragOffset + 120, 3.0F, null);
		paint.setColor(Color.argb(140, 0, 0, 0));
		paint.setAntiAlias(false);
		canvas.drawLine(dragOffset + 121, 26.0F, dragOffset + 319, 26.0F, paint);
		canvas.drawLine(dragOffset + 121, 147.0F, dragOffset + 318, 147.0F, paint);
		canvas.drawLine(dragOffset + 121, 166.0F, dragOffset + 318, 166.0F, paint);
		canvas.drawLine(dragOffset + 121, 407.0F, dragOffset + 318, 407.0F, paint);
		canvas.drawLine(dragOffset + 197, 27.0F, dragOffset + 197, 427.0F, paint);
		canvas.drawLine(dragOffset + 227, 27.0F, dragOffset + 227, 427.0F, paint);
		canvas.drawLine(dragOffset + 257, 27.0F, dragOffset + 257, 427.0F, paint);
		canvas.drawLine(dragOffset + 287, 27.0F, dragOffset + 287, 427.0F, paint);
		canvas.drawLine(dragOffset + 317, 27.0F, dragOffset + 317, 427.0F, paint);
		paint.setAntiAlias(true);
		paint.setTextSize(16.0F);
		paint.setTextAlign(Paint.Align.LEFT);
		if (gameFinish == 0 && newGameMode == 0) {
			paint.setTextSize(20.0F);
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setColor(Color.argb(200, 10, 10, 10));
			if (playerType[currentPlayer] == 0) {
				canvas.drawText("# ".concat(Integer.toString(currentPlayer + 1)).concat("  ").concat(playerNames[currentPlayer]), dragOffset + 125, 22.0F, paint);
			} else {
				canvas.drawText("# ".concat(Integer.toString(currentPlayer + 1)).concat(" cpu-").concat(playerNames[currentPlayer]), dragOffset + 125, 22.0F,
						paint);
			}
			// The current player's column is tinted with the chosen highlight colour.
			paint.setColor(palette[themeColumnMark]);
			canvas.drawRect(currentPlayer * 30 + 197 + dragOffset, 27.0F, currentPlayer * 30 + 227 + dragOffset, 427.0F, paint);
		}
		// Rows 1-20 are 20 px high; row r spans y 20r + 7 to 20r + 27.
		for (int row = 1; row <= 20; row++) {
			if (currentRow == row) {
				paint.setColor(palette[themeColumnMark]);
				canvas.drawRect(dragOffset + 122, row * 20 + 7, dragOffset + 317, row * 20 + 27, paint);
			}
			paint.setColor(Color.argb(255, 0, 0, 0));
			paint.setTextAlign(Paint.Align.LEFT);
			String s = categoryNames[row];
			if (gameType == 6) {
				s = categoryNamesClassic[row];
			}
			if (gameType == 7) {
				s = categoryNamesNordic[row];
			}
			// Long labels shrink: over 10 characters to 14 pt, over 12 to 12 pt.
			if (s.length() > 10) {
				paint.setTextSize(14.0F);
			}
			if (s.length() > 12) {
				paint.setTextSize(12.0F);
			}
			canvas.drawText(s, dragOffset + 122, row * 20 + 22, paint);
			paint.setTextSize(15.0F);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setTextAlign(Paint.Align.RIGHT);
			for (int player = 0; player < playerCount; player++) {
				// Recorded scores are drawn bold; the player's most recently scored row is shown
				// in blue.
				if (scores[player][row] >= 0) {
					paint.setColor(Color.argb(200, 0, 0, 0));
					if (lastScoredRows[player] == row) {
						paint.setColor(Color.argb(200, 10, 10, 200));
					}
					canvas.drawText(" ".concat(Integer.toString(scores[player][row])), player * 30 + 225 + dragOffset, row * 20 + 22, paint);
				} else {
					// Row 7: how far the upper section is above or below par
					if (row == 7) {
						// Sums score minus par for each filled upper row. With six dice, Fours at
						// 20 gives +4 and Twos at 6 gives −2, so the bonus row shows "+2".
						int overPar = 0;
						for (int face = 1; face < 7; face++) {
							if (scores[player][face] >= 0) {
								overPar += scores[player][face] - face * parCount;
							}
						}
						if (overPar > 0) {
							paint.setColor(Color.argb(255, 100, 200, 100));
							canvas.drawText("+".concat(Integer.toString(overPar)), player * 30 + 225 + dragOffset, row * 20 + 22, paint);
						}
						if (overPar < 0) {
							paint.setColor(Color.argb(255, 200, 100, 100));
							canvas.drawText("-".concat(Integer.toString(Math.abs(overPar))), player * 30 + 225 + dragOffset,
									row * 20 + 22, paint);
						}
					}
					// Row 20: running total
					if (row == 20) {
						// Until row 20 holds the final total, the running sum of rows 1-19 is
						// shown in green.
						int total = 0;
						for (int summedRow = 1; summedRow < 20; summedRow++) {
							if (scores[player][summedRow] >= 0) {
								total += scores[player][summedRow];
							}
						}
						if (total > 0) {
							paint.setColor(Color.argb(255, 100, 200, 100));
							canvas.drawText(" ".concat(Integer.toString(total)), player * 30 + 225 + dragOffset, 422.0F, paint);
						}
					}
				}
			}
			paint.setTypeface(Typeface.DEFAULT);
		}
		// While dragging the row selection (240) up/down arrows are shown, kept right of x 110;
		// during both drag phases a left arrow points toward the player panel.
		if (animPhase == 240) {
			int arrowX = touchX - 30 + dragOffset;
			if (arrowX < 110) {
				arrowX = 110;
			}
			canvas.drawBitmap(arrowUp, arrowX, touchY - 100, null);
			canvas.drawBitmap(arrowDown, arrowX, touchY + 110, null);
		}
		if (animPhase == 240 || animPhase == 241) {
			int arrowX = touchX - 30 + dragOffset;
			canvas.drawBitmap(arrowLeft, arrowX - 120, touchY, null);
		}
		paint.setColor(palette[themeColumnMark]);
		// The player panel starts at x 321, just right of the sheet, and slides into view as
		// dragOffset moves toward −118; the current player's 80 px block is tinted.
		canvas.drawRect(dragOffset + 321, currentPlayer * 80 + 86, dragOffset + 433, currentPlayer * 80 + 165, paint);
		paint.setColor(Color.argb(255, 0, 0, 0));
		paint.setTextSize(16.0F);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(20.0F);
		canvas.drawText("ZenDice", dragOffset + 380, 44.0F, paint);
		paint.setTextSize(16.0F);
		canvas.drawText(gameNames[gameType], dragOffset + 380, 63.0F, paint);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setColor(Color.argb(140, 0, 0, 0));
		paint.setAntiAlias(false);
		canvas.drawLine(dragOffset + 321, 86.0F, dragOffset + 432, 86.0F, paint);
		paint.setAntiAlias(true);
		// One 80 px block per present player with name, running total and rolls left.
		for (int player = 0; player < playerCount; player++) {
			if (playerType[player] >= 0) {
				paint.setColor(Color.argb(255, 0, 0, 0));
				paint.setTextSize(13.0F);
				paint.setTypeface(Typeface.DEFAULT_BOLD);
				paint.setAntiAlias(true);
				paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText("Player ".concat(Integer.toString(player + 1)), dragOffset + 380, player * 80 + 104, paint);
				paint.setColor(Color.argb(150, 5, 5, 5));
				paint.setTextAlign(Paint.Align.LEFT);
				paint.setTextSize(14.0F);
				String s = playerNames[player];
				if (s.length() > 45) {
					paint.setTextSize(14.0F);
				}
				canvas.drawText(s, dragOffset + 325, player * 80 + 124, paint);
				int total = 0;
				for (int row = 1; row < 20; row++) {
					if (scores[player][row] >= 0) {
						total += scores[player][row];
					}
				}
				paint.setTextSize(15.0F);
				canvas.drawText("Score ".concat(Integer.toString(total)), dragOffset + 325, player * 80 + 144, paint);
				// The current player's shown rolls include the live rollsLeft as well as the saved
				// rolls.
				int rolls = savedRolls[player];
				if (player == currentPlayer) {
					rolls += game.rollsLeft;
				}
				if (rolls > 0) {
					canvas.drawText(rolls > maxRolls[gameType]
							? "Rolls ".concat(Integer.toString(maxRolls[gameType])).concat("+").concat(Integer.toString(rolls - maxRolls[gameType]))
							: "Rolls ".concat(Integer.toString(rolls)), dragOffset + 325, player * 80 + 163, paint);
				}
			}
			paint.setTypeface(Typeface.DEFAULT);
			paint.setColor(Color.argb(140, 0, 0, 0));
			paint.setAntiAlias(false);
			canvas.drawLine(dragOffset + 321, player * 80 + 165, dragOffset + 432, player * 80 + 165, paint);
			paint.setAntiAlias(true);
		}
		// The hand is drawn only during the shake phases and with the hand animation theme; its y
		// depends on the screen height.
		if ((animPhase == 220 || animPhase == 10) && themeShake == 0) {
			canvas.drawBitmap(handFrames[handFrame], 0.0F, screenHeight - 355, null);
		}
		// Dialog asking whether to accept zero points in the selected category
		if (zeroScore == 1) {
			// Clearing the touch table makes the dialog modal: only accept (190) and cancel (180)
			// respond.
			buttonCount = 0;
			paint.setTextSize(16.0F);
			paint.setColor(Color.argb(99, 0, 175, 241));
			canvas.drawRect(0.0F, 0.0F, 320.0F, 480.0F, paint);
			paint.setColor(Color.argb(255, 113, 190, 68));
			canvas.drawRect(50.0F, 70.0F, 270.0F, 170.0F, paint);
			paint.setColor(Color.argb(255, 237, 28, 36));
			canvas.drawLine(50.0F, 70.0F, 270.0F, 70.0F, paint);
			canvas.drawLine(50.0F, 70.0F, 50.0F, 170.0F, paint);
			canvas.drawLine(270.0F, 170.0F, 270.0F, 70.0F, paint);
			canvas.drawLine(270.0F, 170.0F, 50.0F, 170.0F, paint);
			canvas.drawBitmap(acceptButtons[themeButtons], 70.0F, 110.0F, null);
			canvas.drawBitmap(cancelButtons[themeButtons], 180.0F, 110.0F, null);
			String s = categoryNames[currentRow];
			if (gameType == 6) {
				s = categoryNamesClassic[currentRow];
			}
			if (gameType == 7) {
				s = categoryNamesNordic[currentRow];
			}
			if (s.length() > 12) {
				paint.setTextSize(14.0F);
			}
			canvas.drawText(s, 60.0F, 25.0F, paint);
			canvas.drawText("Accept 0 points in ".concat(s).concat("?"), 60.0F, 90.0F, paint);
			buttonCount = 0;
			addTouchArea(60, 80, 90, 80, 190);
			addTouchArea(170, 80, 90, 80, 180);
		}
	}




	static int rowHeight = 30;

	private static int gameTypeCount = 12;

	static View gameView;

	static int hintCount;

	private static int selectedScoreRow = 0;

	/**
	 * Per player and row, whether that row was scored from a roll made with no dice held; the
	 * straight achievements read it.
	 */
	private static int[][] scoredInOneRoll = new int[5][25];
	// Dice stored for each player and row
	private static int[][][] diceHistory = new int[5][25][7];
	/**
	 * Ticks counted by updateComputerTurn; negative values add a delay before the next step.
	 */
	private static int computerLoop = 0;
	/**
	 * Snapshot taken just before a human scores, restored by action 60.
	 */
	private static int[] undoDice = new int[8];
	private static int[] undoDiceHeld = new int[8];
	private static int undoPlayer = 0;
	private static int undoBonus = 0;
	private static int undoRolls = 0;
	private static int undoYatzy = 0;
	private static int undoYatzies;


	/**
	 * One-based player slot for each highscore entry.
	 */
	private static int[][] highScorePlayer = new int[maxGameTypes + 1][15];
	/**
	 * Menu labels and their actions in matching order, 160 new game to 166 about; an empty label
	 * hides the entry.
	 */
	private static String[] menuLabels = { "New game", "Achievements", "Highscores", "Settings", "Themes", "Help", "About", "", "", "" };
	private static int[] menuActions = { 160, 161, 162, 163, 164, 165, 166, 0, 0, 0 };
	/**
	 * Checksum per achievement slot, computed in awardAchievement and checked again in onResume.
	 */
	private static Float[] achievementCrcs = new Float[achievementCount];
	/**
	 * Action under the finger when it lifts; processInput rolls or scores only when it matches
	 * pendingAction, so both press and release must be on the same button.
	 */
	private static int releaseAction;
	private static int lastTouchY;
	private static int dragStartX;
	/**
	 * touchX when a die was pressed; onTouch sets it to 0 once the finger moves more than 10 px,
	 * which turns a tap into a drag.
	 */
	private static int startTouchX;
	/**
	 * Last y used for drag scrolling of the achievement list.
	 */
	private static int dragPrevY;
	/**
	 * 1 when the current roll was made with no dice held.
	 */
	private static int oneRollScore;
	private Button playerButton;
	private Button closeButton;
	/**
	 * Flag for other threads; not read in the methods here.
	 */
	volatile boolean signaled = false;

	// Draws the menu
	private static void drawMenu(Canvas canvas, Paint paint)
	{
		// Panel with one button per non-empty label. The full-screen action 130 area is registered
		// first so the buttons added later win and a tap outside closes the menu.
		paint.setAntiAlias(true);
		paint.setColor(Color.argb(230, 220, 204, 255));
		canvas.drawRect(65F, 15F, 255F, 415F, paint);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(20);
		paint.setColor(Color.argb(255, 0, 0, 0));
		addTouchArea(0, 0, 320, 460, 130);
		int yPos = 30;
		// Entries are stacked 55 px apart, so hidden labels leave no gaps.
		for (int i = 0; i < 10; i++)
		{
			if (!menuLabels[i].equals(""))
			{
				canvas.drawBitmap(mediumButton, 85, yPos, null);
				canvas.drawText(menuLabels[i], 160, yPos + 23 + 5, paint);
				addTouchArea(85, yPos, 160, 45, menuActions[i]);
				yPos += 55;
			}
		}
	}

	// Checks the achievements and awards those that are reached
	private static void checkAchievements(int afterRoll)
	{
		// Called with 0 when a game ends, to check every present player's sheet, and with 1 after
		// each roll, to check only for a yatzy made in one roll.
		if (afterRoll != 1)
		{
			for (int player = 0; player < playerCount; player++)
			{
				// Counts the rows this game type names that hold zero or less; a sheet with none
				// earns "No zeros".
				int zeroedRows = 0;
				for (int i = 1; i <= 19; i++)
				{
					String rowName = categoryNames[i];
					if (gameType == 6)
						rowName = categoryNamesClassic[i];
					if (gameType == 7)
						rowName = categoryNamesNordic[i];
					if (!rowName.equals("") && scores[player][i] <= 0)
					{	zeroedRows++;
					}
				}
				if (zeroedRows == 0) awardAchievement(100 * gameType + 1, playerNames[player]);
			}
			for (int player = 0; player < playerCount; player++)
			{
				// The continue statements make sure only the highest score tier reached is
				// awarded.
				if (scores[player][20] > highScoreTargets[gameType])
				{
					awardAchievement(100 * gameType + 4, playerNames[player]);
					continue;
				}
				if (scores[player][20] > midScoreTargets[gameType])
				{
					awardAchievement(100 * gameType + 3, playerNames[player]);
					continue;
				}
				if (scores[player][20] > lowScoreTargets[gameType])
				{
					awardAchievement(100 * gameType + 2, playerNames[player]);
				}
			}
			if (dicePerGameType[gameType] == 6)
			{
				for (int player = 0; player < playerCount; player++)
				{
					// All three straights must be scored and each must come from a roll with no
					// dice held.
					if (scores[player][14] > 0 && scores[player][15] > 0 && scores[player][16] > 0 && scoredInOneRoll[player][14] > 0 && scoredInOneRoll[player][15] > 0 && scoredInOneRoll[player][16] > 0)
						awardAchievement(100 * gameType + 5, playerNames[player]);
				}
			}
			if (dicePerGameType[gameType] == 6)
			{
				for (int player = 0; player < playerCount; player++)
				{
					// At least five dice of each face in the upper section, for example Threes at
					// 15 or more.
					if (scores[player][1] >= 5 && scores[player][2] >= 10 && scores[player][3] >= 15 && scores[player][4] >= 20 && scores[player][5] >= 25 && scores[player][6] >= 30)
						awardAchievement(100 * gameType + 6, playerNames[player]);
				}
			}
			if (dicePerGameType[gameType] == 6)
			{
				for (int player = 0; player < playerCount; player++)
				{
					// Faces are stored 0-5, so value 5 is a six. The chain needs one pair, three
					// of a kind and four of a kind all scored in one roll with at least 2, 3 and 4
					// sixes, and a yatzy row made of six sixes.
					int sixes = 0;
					for (int i = 0; i < 6; i++)
					{
						if (diceHistory[player][8][i] == 5) sixes++;
					}
					if (scoredInOneRoll[player][8] > 0 && sixes >= 2)
					{
						sixes = 0;
						for (int i = 0; i < 6; i++)
						{
							if (diceHistory[player][11][i] == 5) sixes++;
						}
						if (scoredInOneRoll[player][11] > 0 && sixes >= 3)
						{
							sixes = 0;
							for (int i = 0; i < 6; i++)
							{
								if (diceHistory[player][12][i] == 5) sixes++;
							}
							if (scoredInOneRoll[player][12] > 0 && sixes >= 4)
							{
								int yatzySixes = 0;
								for (int i = 0; i < 6; i++)
								{
									if (diceHistory[player][19][i] == 5) yatzySixes++;
								}
								if (yatzySixes == 6) awardAchievement(100 * gameType + 7, playerNames[player]);
							}
						}
					}
				}
			}
			if (dicePerGameType[gameType] == 6)
			{
				for (int player = 0; player < playerCount; player++)
				{
					// Again value 5 is a six, 4 a five and 3 a four. It needs one pair with two
					// sixes, two pairs with sixes and fives, and three pairs with sixes, fives and
					// fours, each scored in one roll.
					int countFives = 0;
					for (int i = 0; i < 6; i++)
					{
						if (diceHistory[player][8][i] == 5) countFives++;
					}
					if (scoredInOneRoll[player][8] > 0 && countFives >= 2)
					{
						int countFours = 0;
						int countThrees = 0;
						for (int i = 0; i < 6; i++)
						{
							if (diceHistory[player][9][i] == 5) countFours++;
							if (diceHistory[player][9][i] == 4) countThrees++;
						}
						if (scoredInOneRoll[player][9] > 0 && countFours >= 2 && countThrees >= 2)
						{
							countFours = 0;
							countThrees = 0;
							int countTwos = 0;
							for (int i = 0; i < 6; i++)
							{
								if (diceHistory[player][10][i] == 5) countTwos++;
								if (diceHistory[player][10][i] == 4) countFours++;
								if (diceHistory[player][10][i] == 3) countThrees++;
							}
							if (scoredInOneRoll[player][10] > 0 && countTwos >= 2 && countFours >= 2 && countThrees >= 2)
								awardAchievement(100 * gameType + 8, playerNames[player]);
						}
					}
				}
			}
			// Row 21 counts yatzies; only the highest tier reached (3, 4, or 5 and more) is
			// awarded.
			for (int player = 0; player < playerCount; player++)
			{
				if (scores[player][21] >= 5)
				{
					awardAchievement(100 * gameType + 11, playerNames[player]);
					continue;
				}
				if (scores[player][21] >= 4)
				{
					awardAchievement(100 * gameType + 10, playerNames[player]);
					continue;
				}
				if (scores[player][21] >= 3)
				{
					awardAchievement(100 * gameType + 9, playerNames[player]);
				}
			}
			return;
		}
		// Yatzy in one roll
		if (dicePerGameType[gameType] == 6 && oneRollScore == 1 && diceValues[0] == diceValues[1] && diceValues[1] == diceValues[2] && diceValues[2] == diceValues[3] && diceValues[3] == diceValues[4] && diceValues[4] == diceValues[5])
			awardAchievement(20, playerNames[currentPlayer]);
		// The five-dice counterpart, recorded under general id 21.
		if (dicePerGameType[gameType] == 5 && oneRollScore == 1 && diceValues[0] == diceValues[1] && diceValues[1] == diceValues[2] && diceValues[2] == diceValues[3] && diceValues[3] == diceValues[4])
			awardAchievement(21, playerNames[currentPlayer]);
	}

	// Records an achievement won: in the slot it already has, else in a free one
	private static void awardAchievement(int id, String name)
	{
		// Reuses the slot that already holds this id, otherwise the first free slot (id 0); first
		// name and date are written only when the slot was empty. Every award updates the last
		// name and date, the count, the group id and the checksum.
		int slot = -1;
		for (int index = 0; index < achievementCount; index++)
		{
			if (achievementIds[index] == id)
				slot = index;
		}
		for (int index = 0; index < achievementCount && slot < 0; index++)
		{
			if (achievementIds[index] == 0)
				slot = index;
		}
		// With all 134 slots taken by other ids the award is dropped.
		if (slot < 0)
			return;
		long now = System.currentTimeMillis();
		if (achievementIds[slot] == 0)
		{
			achievementFirstNames[slot] = name;
			achievementFirstDates[slot] = now;
		}
		achievementIds[slot] = id;
		achievementLastNames[slot] = name;
		achievementLastDates[slot] = now;
		achievementTimes[slot]++;
		// Stores the current game number, so the final-scores panel can list what was earned in
		// this game.
		achievementGroupIds[slot] = activeGameNr;
		// onResume recomputes exactly this expression from the stored values; any change to it
		// must change both places, or every saved slot will be cleared on load.
		achievementCrcs[slot] = gameId.floatValue() * achievementFirstDates[slot] * achievementLastDates[slot] / gameId.floatValue() / achievementTimes[slot];
		playEffect(7, 0);
	}

	// Registers a touch area that onTouch maps to an action
	private static void addTouchArea(int x, int y, int width, int height, int action)
	{
		// Index 0 is never used because the count is incremented first; the tables hold 70
		// entries, so a frame can register at most 69 areas.
		buttonCount++;
		buttonX[buttonCount] = x;
		buttonY[buttonCount] = y;
		buttonActions[buttonCount] = action;
		buttonWidth[buttonCount] = width;
		buttonHeight[buttonCount] = height;
	}

	// Plays a sound: 1-3 rolling, 4-6 dice hitting (louder with more free dice), 7 achievement
	private static void playEffect(int sound, int loop)
	{
		// Any sound already playing is stopped first, so effects never overlap and playEffect(0,
		// 0) only stops the sound.
		if (soundStreamId > 0)
			soundPool.stop(soundStreamId);

		if (soundPool == null || soundEnabled != 1 || sound <= 0)
			return;

		// Roll and impact sounds move up with the number of free dice: more than one adds 1, more
		// than four adds 2. Sound 4 with three free dice plays 5; sound 1 with six free plays 3.
		if (sound < 7)
		{
			int free = 0;
			for (int die = 0; die < 6; die++)
				if (diceHeld[die] == 0)
					free++;
			if (free > 1)
				sound++;
			if (free > 4)
				sound++;
		}

		// soundIds holds keys 1-7, loaded in onResume; loop is the repeat count passed to
		// SoundPool.
		if (sound <= 7)
			soundStreamId = soundPool.play((Integer) soundIds.get(sound), 0.5f, 0.5f, 1, loop, 1.0f);
	}

	// Sets up the game view and the ad banner
	private void setupLayout()
	{
		// Reinflates the main layout each time a text entry or web layout closes, and reattaches
		// the touch listener to the new game view.
		setContentView(R.layout.main);
		gameView = findViewById(R.id.game_area);
		gameView.setOnTouchListener(this);
		LinearLayout layout = (LinearLayout) findViewById(R.id.mainLayout);
		// Creates a fresh banner and loads a default request each time the layout is rebuilt.
		adView = new AdView(this, AdSize.IAB_BANNER, "YOUR_AD_UNIT_ID");
		layout.addView(adView);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);
	}

	// Main dispatcher with many if-statements to process user interaction and
	// determine code flow
	private void handleCommand()
	{
		// Runs on finger down for the action found under the finger, and also from the computer
		// turn. Most actions set screenState or toggle settings; roll and score actions are left
		// to processInput on release. Some branches set pendingAction to 0 so nothing later in
		// this method, or in processInput, reacts to them again.
		hintCount = 0;

		// First screen of menu clicked
		if (pendingAction >= 4 && pendingAction <= 8)
		{
			// Actions 4-8 open the name picker; action 5 edits player 2. listIndex 0 means no
			// entry is highlighted yet.
			listIndex = 0;
			editPlayerIndex = pendingAction + 1 - 4;
			pendingAction = 0;
			screenState = 5;
		}

		// Cycle the player types
		if (pendingAction >= 10 && pendingAction <= 14)
		{
			// Cycles the slot −1 → 0 → 1 → −1; if this leaves all four absent, player 1 becomes
			// human, so the turn loops always find a present player.
			playerType[pendingAction - 10]++;
			if (playerType[pendingAction - 10] > 1)
				playerType[pendingAction - 10] = -1;
			if (playerType[0] < 0 && playerType[1] < 0 && playerType[2] < 0 && playerType[3] < 0)
				playerType[0] = 0;
		}
		// Starts the waiting computer player's turn and removes the undo option.
		if (pendingAction == 30)
		{
			computerMode = 1;
			undoRow = 0;
		}
		if (pendingAction == 40)
			screenState = 1;

		// Reset high scores and achievements
		if (pendingAction == 41)
		{
			// Clears ranks 0-9 for types 0-11 and every achievement slot, then returns to
			// settings.
			for (int row = 0; row < maxGameTypes; row++)
			{
				for (int col = 0; col < 10; col++)
				{
					highScores[row][col] = 0;
					highScoreGameNr[row][col] = 0;
					highScorePlayer[row][col] = 0;
					highScoreNames[row][col] = "Android";
				}
			}
			for (int index = 0; index < achievementCount; index++)
			{
				achievementIds[index] = 0;
				achievementFirstNames[index] = "";
				achievementFirstDates[index] = 0;
				achievementTimes[index] = 0;
				achievementLastNames[index] = "";
				achievementLastDates[index] = 0;
				achievementGroupIds[index] = 0;
				achievementCrcs[index] = 0.0F;
			}
			screenState = 1;
		}

		// Options: Reset game to open state
		if (pendingAction == 50) resetGame();

		// Options: Undo last action
		if (pendingAction == 60)
		{
			// Scoring added the next player's saved rolls to rollsLeft, so rollsLeft − maxRolls
			// hands them back to that player before the previous turn is restored. With 3 base
			// rolls and 5 left, 2 go back.
			savedRolls[currentPlayer] = rollsLeft - maxRolls[gameType];
			for (int i = 0; i < 6; i++)
			{
				diceValues[i] = undoDice[i];
				diceHeld[i] = undoDiceHeld[i];
			}
			currentRow = undoRow;
			currentPlayer = undoPlayer;
			savedRolls[currentPlayer] = 0;
			// Restores dice, row and player, reopens the row with −1, and restores the bonus,
			// rolls, yatzy row and yatzy count captured before scoring.
			for (int i = 0; i < 6; i++)
			{
				diceHistory[currentPlayer][currentRow][i] = diceValues[i];
			}
			scores[currentPlayer][currentRow] = -1;
			scores[currentPlayer][7] = undoBonus;
			rollsLeft = undoRolls;
			undoRow = 0;
			scores[currentPlayer][19] = undoYatzy;
			scores[currentPlayer][21] = undoYatzies;
		}

		// Options: New game
		if (pendingAction == 70)
		{
			// Switches to the text entry layout; onClick stores the typed name and comes back.
			listIndex = 0;
			setContentView(R.layout.playernames);
			playerButton = (Button) findViewById(R.id.namedialog_ok);
			playerButton.setOnClickListener(this);
		}

		// Options: Acknowledge
		if (pendingAction == 71)
		{
			// Start: reset, leave setup mode and count the game; that count is the game number
			// saved with highscore entries.
			resetGame();
			newGameMode = 0;
			gamesPlayed[gameType]++;
			screenState = 2;
		}

		// Options: Theme toggles
		if (pendingAction == 80)
		{
			// Each theme setting moves to the next entry and wraps to 0 at the first empty name:
			// background 7 sees name 8 empty and returns to 0.
			if (backgroundThemeNames[themeBackground + 1].equals(""))
				themeBackground = 0;
			else
				themeBackground++;
		}
		if (pendingAction == 81)
		{
			if (scoresheetThemeNames[themeScoresheet + 1].equals(""))
				themeScoresheet = 0;
			else
				themeScoresheet++;
		}
		if (pendingAction == 82)
		{
			if (diceThemeNames[diceTheme + 1].equals(""))
				diceTheme = 0;
			else
				diceTheme++;
		}
		if (pendingAction == 83)
		{
			if (buttonThemeNames[themeButtons + 1].equals(""))
				themeButtons = 0;
			else
				themeButtons++;
		}
		if (pendingAction == 84)
		{
			if (columnColorNames[themeColumnMark + 1].equals(""))
				themeColumnMark = 0;
			else
				themeColumnMark++;
		}
		if (pendingAction == 85)
		{
			if (animationNames[themeShake + 1].equals(""))
				themeShake = 0;
			else
				themeShake++;
		}

		// Options: Change type of game
		if (pendingAction == 90)
		{
			// Steps through the 12 types and wraps to 0.
			gameType++;
			if (gameType >= gameTypeCount) gameType = 0;
		}
		// Page navigation for high scores
		if (pendingAction == 100)
		{
			// Shows the highscores of the type being played.
			pendingAction = 0;
			highscoreType = gameType + 1;
			screenState = 3;
		}
		if (pendingAction == 110)
		{
			highscoreType++;
			// highscoreType is one-based, so it wraps from 12 back to 1.
			if (highscoreType > gameTypeCount) highscoreType = 1;
			screenState = 3;
		}
		if (pendingAction == 120)
		{
			pendingAction = 0;
			screenState = 2;
		}
		if (pendingAction == 130)
		{
			// Leaving the picker clears the edited player so no later touch renames anyone.
			editPlayerIndex = 0;
			pendingAction = 0;
			screenState = 2;
		}

		// Select a list entry from the touch position
		if (pendingAction == 140)
		{
			// Starts a list drag; the first touch picks an entry from its height, (y − 70) / 16,
			// so y 150 highlights entry 5. Values outside 1-16 leave nothing highlighted.
			pendingAction = 0;
			animPhase = 140;
			lastTouchY = touchY;
			if (listIndex == 0)
			{
				listIndex = (lastTouchY - 70) / 16;
				if (listIndex <= 0)
					listIndex = 0;
				if (listIndex > 16)
					listIndex = 0;
			}
		}
		if (pendingAction == 150)
		{
			pendingAction = 0;
			highscoreType = 0;
			screenState = 2;
		}
		// Abort current game
		if (pendingAction == 160)
		{
			// Abort: the reset sets newGameMode, so the board screen shows the setup screen next.
			resetGame();
			screenState = 2;
		}
		// Main menu options
		if (pendingAction == 161)
		{
			highscoreType = 0;
			screenState = 9;
		}
		if (pendingAction == 162)
		{
			screenState = 3;
			highscoreType = gameType + 1;
		}
		if (pendingAction == 163)
		{
			highscoreType = 0;
			screenState = 1;
		}
		if (pendingAction == 164)
		{
			highscoreType = 0;
			screenState = 8;
		}
		// Webview for help text
		if (pendingAction == 165)
		{
			// Screen 99 marks the web layout; back or its close button returns to screen 0.
			screenState = 99;
			setContentView(R.layout.webtexts);
			WebView myWebView = (WebView) findViewById(R.id.webview);
			myWebView.loadUrl("file:///android_asset/help.html");
			closeButton = (Button) findViewById(R.id.help_back);
			closeButton.setOnClickListener(this);
		}
		// Webview for about text
		if (pendingAction == 166)
		{
			screenState = 99;
			setContentView(R.layout.webtexts);
			WebView myWebView = (WebView) findViewById(R.id.webview);
			myWebView.loadUrl("file:///android_asset/about.html");
			closeButton = (Button) findViewById(R.id.help_back);
			closeButton.setOnClickListener(this);
		}
		// Dragging
		if (pendingAction == 170)
		{
			// Remembers y so later moves scroll by the distance travelled.
			pendingAction = 170;
			dragPrevY = touchY;
		}
		if (pendingAction == 180)
		{
			pendingAction = 0;
			zeroScore = 0;
		}
		// Accepting zero points turns into a score press; zeroScore is still 1, so processInput
		// records the score without asking again.
		if (pendingAction == 190)
		{
			pendingAction = 200;
			releaseAction = 200;
			processInput();
		}

		// Select the touched die row
		if (pendingAction == 230 && diceValues[0] >= 0 && animPhase == 0)
		{
			// Dice rows start at y 85 and are 45 px tall, so the die is the last row whose top is
			// above the touch: y 200 passes 85, 130 and 175 and gives die 3.
			selectedDie = 0;
			for (int i = 0; i < 6; i++)
			{
				if (touchY > 85 + i * 45)
					selectedDie = i + 1;
			}
			startTouchX = touchX;
			// Marks a die drag; processInput decides on release between toggling and dropping.
			animPhase = 230;
		}

		// Score category drag setup
		if (pendingAction == 240)
		{
			// Starts dragging over the sheet from the current row; onTouch steps the selection per
			// 15 px of vertical movement.
			animPhase = 240;
			lastTouchY = touchY;
			dragStartX = touchX;
			selectedScoreRow = currentRow;
		}

		// Continue dragging
		if (pendingAction == 241)
		{
			// Over the sheet with no row selected, only the horizontal drag toward the player
			// panel applies.
			animPhase = 241;
			dragStartX = touchX;
		}

		// Toggle settings
		if (pendingAction == 245)
		{
			// Setting toggles flip 0 and 1 and clear pendingAction so nothing else reacts to them.
			pendingAction = 0;
			if (soundEnabled == 0)
				soundEnabled = 1;
			else
				soundEnabled = 0;
		}
		if (pendingAction == 246)
		{
			pendingAction = 0;
			if (movementEnabled == 0)
				movementEnabled = 1;
			else
				movementEnabled = 0;
		}
		if (pendingAction == 247)
		{
			pendingAction = 0;
			screenState = 6;
		}
		if (pendingAction == 248)
		{
			pendingAction = 0;
			if (highlightMode == 0)
				highlightMode = 1;
			else
				highlightMode = 0;
		}
		if (pendingAction == 249)
		{
			pendingAction = 0;
			if (doubleClickEnabled == 0)
				doubleClickEnabled = 1;
			else
				doubleClickEnabled = 0;
		}
		if (pendingAction == 250)
		{
			pendingAction = 0;
			screenState = 2;
		}
	}

    
	

	
	
	
	

	

	                                  
	
	
	
	
	
	
	private static int[] oldPlayersGameNr = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }; // last game number played by each earlier player

	  
	private static int scrollVelocity;

	private static int[] previousHolds = new int[8];
	
	
	
	private static int[] rowRatings = new int[24];
	
	private static int oneHitWonder;
	
	private static int bonusThreshold;
		
	
	private static int[] bonusScoreFlags = { 0, 0, 0, 1, 0, 1, 1, 0, 1, 0, 1, 1, 0, 0, 0 };
	private static int[] rollSaverFlags = { 0, 0, 0, 0, 1, 1, 1, 0, 0, 1, 1, 1, 0, 0, 0 };	
		
	
	private static int rollArmTimer;
	
	
	
	
	
			
	/**
	 * Runs when a touch lifts, and is also called directly by the keys, the sensors, the
	 * zero-score dialog and the computer turn. It scrolls, rolls after a press and release on the
	 * roll button, toggles or drops a held die, and records a score. Recording a score also takes
	 * the undo snapshot, updates bonus and total, passes the turn and may end the game with
	 * highscore updates. It finishes by clearing pendingAction and releaseAction.
	 */
	private static void processInput() { 	
		
		// allow finger drag for the score panel to scroll up and down
		if (pendingAction==170) {
			// Applies the move since the last y and keeps it as a fling velocity, which tick winds
			// down.
			scrollOffset = scrollOffset + (touchY-dragPrevY);
		    scrollVelocity = (touchY-dragPrevY);
		}	 
		 
		// Both press and release must be on the roll button.
		if (pendingAction==220 & releaseAction==220) { 
			if (game.rollsLeft>0 ) {
				// With double-click on, a human's first release only arms the button for 50 ticks;
				// a release while armed, or any release with double-click off, starts the roll.
				if (rollArmed==0 & doubleClickEnabled==1 & shakeCounter==0 && playerType[currentPlayer]==0) {
					rollArmTimer = 50;
					rollArmed = 1;
				}
				else {
					rollArmed = 0;
					animPhase = 220;
					handFrame = 1;
				
					// Free dice are blanked to −1, so they draw empty and chooseMove returns early
					// until rollDice gives them values; phase 221 hands the roll to the animation
					// in tick.
					for(int i=0;i<6;i++) {
						if (diceHeld[i]==0) {
							diceValues[i] = -1;
						}
					}
						
					animPhase = 221;
				}				
			}
 		} 	
		

		// A die was pressed. If the finger stayed within 10 px, startTouchX is still set and the
		// tap toggles the hold; after a drag, dropping left of x 50 holds the die and anywhere
		// else frees it.
		if (selectedDie>0) {
			//dice was selected
			if (startTouchX>0) {
				if (diceHeld[selectedDie-1]==0) {
					diceHeld[selectedDie-1] = 1;
				}
				else {
					diceHeld[selectedDie-1] = 0;
				}		
			}
			else {
				if (touchX<50)
					diceHeld[selectedDie-1] = 1;
				else
					diceHeld[selectedDie-1] = 0;
				
			}
			
			selectedDie = 0;
			animPhase = 0;
			
		}
		if (pendingAction==200 & releaseAction == 200) { 
			releaseAction=0;
			// Counts rows 1-19 that are not open; unplayable rows (−2) count as filled.
			int filledCount=0;
			for(int i=1;i<20;i++) {
				
				if (scores[currentPlayer][i]!=-1)
						filledCount += 1;
			}				
			// A human is asked to confirm a zero score unless fewer than two rows remain (18 or
			// more filled) or the game type is 2.
			if (possibleScores[currentRow]==0 && zeroScore==0 && filledCount<18 && gameType!=2 && playerType[currentPlayer]==0) {
				zeroScore = 1;
			}
			else
				{
				//first to undo
				if (playerType[currentPlayer]==0) {
					
					// The undo snapshot is taken only for humans, and only here just before
					// scoring; rollDice clears undoRow again.
					for (int i = 0; i < 6; i++) {
						undoDice[i] = diceValues[i];
						undoDiceHeld[i] = diceHeld[i];
					}
					undoRow = currentRow;
					undoPlayer = currentPlayer;
					undoBonus = scores[currentPlayer][7];
					undoRolls = rollsLeft;
					undoYatzy = scores[currentPlayer][19];
					undoYatzies=scores[currentPlayer][21];
				}				
				
				zeroScore=0;
				
				// In RollSaver types a non-zero score keeps the player's unused rolls for their
				// next turn.
				if (rollSaverFlags[gameType]==1 && possibleScores[currentRow]>0) {
					savedRolls[currentPlayer] = rollsLeft;
				}			
			
				for (int i=0;i<6;i++) {
					diceHistory[currentPlayer][currentRow][i] = diceValues[i];							
				}
				
				lastScoredRows[currentPlayer] = currentRow;
				// A one-roll bonus equals the score itself, so a pair of sixes scored from a roll
				// with no holds records 12 + 12 = 24.
				scores[currentPlayer][currentRow] = possibleScores[currentRow] + oneRollBonus[currentRow];
				
				scoredInOneRoll[currentPlayer][currentRow] = oneRollScore;
				
				// Extra yatzy points are added to the already scored yatzy row, not to the chosen
				// row.
				scores[currentPlayer][19] = scores[currentPlayer][19] + extraYatzyBonus[currentRow];
				
				
				
				// Row 21 counts every roll of all equal dice that is scored, whatever row it goes
				// into.
				if (dicePerGameType[gameType]==6) {
				
					if (diceValues[0]==diceValues[1] & diceValues[1]==diceValues[2] & diceValues[2]==diceValues[3] & diceValues[3]==diceValues[4] & diceValues[4]==diceValues[5]) {
						scores[currentPlayer][21] = scores[currentPlayer][21]+1;
					}
				}
				else if (dicePerGameType[gameType]==5) {
					
					if (diceValues[0]==diceValues[1] & diceValues[1]==diceValues[2] & diceValues[2]==diceValues[3] & diceValues[3]==diceValues[4]) {
						scores[currentPlayer][21] = scores[currentPlayer][21]+1;
					}
				}
				
				// upperSum adds the filled upper rows; upperBest assumes six dice of the face for
				// each open row, to see whether the bonus is still reachable.
				int upperSum = 0;
				int upperBest = 0;
				
				for (int i=1;i<7;i++) {
					
					if (scores[currentPlayer][i]>=0) {
						upperSum = upperSum + scores[currentPlayer][i];
						upperBest = upperBest + scores[currentPlayer][i];
					}
					else {
						upperBest = upperBest + i*6;
					}				
				}
				
				
				// The threshold set by chooseMove is 84 with six dice (4 × 21) and 63 with five (3
				// × 21). The bonus is 50, or 90 in BonusScore types, or 35 in type 6.
				if (upperSum>=bonusThreshold) {
					scores[currentPlayer][7] =50;
					if (bonusScoreFlags[gameType]==1) scores[currentPlayer][7] =90;
					if (gameType == 6) scores[currentPlayer][7] =35;						
				}
				
				// Once even the best case misses the threshold, the bonus row becomes 0.
				if (upperBest<bonusThreshold) {
					scores[currentPlayer][7] =0;
				}
				
				// Adds only positive rows, so open (−1) and unplayable (−2) rows do not lower the
				// total.
				int total = 0;
				for (int i=1;i<20;i++) {
					if (scores[currentPlayer][i]>0)
						total = total + scores[currentPlayer][i];
				}
				
				scores[currentPlayer][20] = total;
				
					
				
				// −1 marks that a computer just scored, so a following computer player starts on
				// its own (mode 1), while a following human leaves the mode at 0.
				if (playerType[currentPlayer]==1) computerMode = -1;
				rollsLeft = maxRolls[gameType]; 
											
				currentPlayer = currentPlayer + 1;										
				
				
				if (currentPlayer>=playerCount) {
					currentPlayer = 0;				
				}
				
				
				// Skips absent slots; this relies on at least one player being present, which the
				// type cycling in handleCommand keeps.
				while(playerType[currentPlayer]<0) {
					currentPlayer = currentPlayer + 1;
					if (currentPlayer>=playerCount)  {
						currentPlayer = 0;				
					}
				}
				
				
				if (playerType[currentPlayer]==1 && computerMode == -1) {
					computerMode = 1;
					
				}
				else {
					computerMode = 0;
				}								
				
				// Clears the dice, the holds and the suggestions for the next player.
				for (int i=0;i<6;i++) {
					diceValues[i] = -1;
					diceHeld[i] = 0;
					previousHolds[i] = 0;
					suggestedHolds[i] = 0;
				}
											
				currentRow =0;
				animPhase = 0;
				selectedScoreRow =0;
				
				
				// Only six-dice types add the player's saved rolls to the new turn.
				if (dicePerGameType[gameType]==6) {
					rollsLeft = rollsLeft + savedRolls[currentPlayer];
					savedRolls[currentPlayer] = 0;
				}
				
				
				
				//does new player have all rows filled?
				filledCount=0;
				// In TopDown types (2 and 11) rows locked with −2 in this turn are not filled, so
				// only recorded scores count.
				for (int i=1;i<20;i++) {
					if (scores[currentPlayer][i] != -1 ) {
						if (gameType==2 | gameType==11) {
							if (scores[currentPlayer][i]>=0)
								filledCount++;
						}						
						else {
							 filledCount++;
						}
					}
				}				
				
				// Players fill one row per turn in rotation, so when the next player to move has
				// all 19 rows filled the round is complete and the game ends.
				if (filledCount==19 && gameFinish==0) {
					gameFinish = 1;
					computerMode = 0;
							
					// For every slot, ranks are walked from 10 up to 0; each beaten rank is pushed
					// down one place and the total takes its place, so the total climbs to its
					// final rank. With 300 and 200 at the top, 250 moves 200 to rank 2 and lands
					// at rank 1.
					for (int player=0;player<=3;player++) {					
							for (int i=10;i>=0; i--) { 
								if (highScores[gameType][i]<scores[player][20]) {
									highScores[gameType][i+1]=highScores[gameType][i];  
									highScoreGameNr[gameType][i+1]=highScoreGameNr[gameType][i];
									highScorePlayer[gameType][i+1]=highScorePlayer[gameType][i];   
									highScoreNames[gameType][i+1] = highScoreNames[gameType][i];									
									
									highScores[gameType][i]=scores[player][20];
									highScoreGameNr[gameType][i] = gamesPlayed[gameType];
									highScorePlayer[gameType][i] = player+1;
									highScoreNames[gameType][i] = playerNames[player];
									if (playerType[player]==1) {
										//computer
										highScoreNames[gameType][i] = "cpu-".concat(playerNames[player]);
									}	
								}
							}
					}
					checkAchievements(0);
				}				
			}
		}
		
		
		// A sheet drag that did not reach the player panel just springs back.
		if (animPhase==240) {
			animPhase=0;
			dragOffset = 0;
		    
		}
		
		// A drag that reached the panel springs back, clears the row choice and lets chooseMove
		// choose again.
		if (animPhase==241) {
			animPhase=0;
			dragOffset = 0;
			currentRow =0;
			selectedScoreRow=0;
			              
			chooseMove();
		}		
		
		if (animPhase==140) {
			animPhase=0; 
		}
		
		// Every path ends with both codes cleared, so a stale action never fires on the next
		// event.
		pendingAction=0; 
		releaseAction =0;
	} 
	

	/**
	 * Keeps the picker's name list: it tidies the current names, stamps known names with the
	 * current game number and adds new names into slots 13-16. It then sorts by most recent game,
	 * drops everything past the first 13, and sorts what is left alphabetically.
	 */
	private  static void updateOldPlayers() {
		
		
		
//sorting list below
		
		oldPlayers[13] = "";
		// Slots 13-16 are cleared so new names can be added there.
		oldPlayers[14] = "";
		oldPlayers[15] = "";
		oldPlayers[16] = "";
		
		oldPlayersGameNr[13] = 0;
		oldPlayersGameNr[14] = 0;
		oldPlayersGameNr[15] = 0;
		oldPlayersGameNr[16] = 0;
		
				//Ranking
			
			
			for(int i=0;i<playerCount; i++)
			{				
				// Capitalises the first letter and lowers the rest; substring(0, 1) needs a
				// non-empty name, and onClick never stores a blank one.
				playerNames[i] = playerNames[i].substring(0,1).toUpperCase() + playerNames[i].substring(1).toLowerCase();		
				playerNames[i] = playerNames[i].trim();
			}
			
			for(int i=0;i<playerCount; i++) {
				if (playerType[i]>=0) {
					int playerFound = 0;
					// A known name, compared without case, gets the current game number, which
					// later moves it up in the recency sort.
					for (int j=0;j<13;j++) {
						if (oldPlayers[j].toUpperCase().equals(playerNames[i].toUpperCase())) {						    					    	
							oldPlayersGameNr[j] = activeGameNr;
							playerFound = 100;
							break;
						}
					}
				
					if (playerFound<100) {
						//new record
						for (int j=13;j<17;j++) {						        
							if (oldPlayers[j].equals("")) {							    	
								oldPlayers[j] = playerNames[i];
								oldPlayersGameNr[j] = activeGameNr;
								break;
							}
						}
					}
					
				}	
			}
			
			// Bubble sort over slots 0-15 by game number, highest first, so the most recently used
			// names lead; equal numbers keep their order.
			for (int k=0;k<15;k++) {
				for (int j=0;j<15;j++) {					
					if (oldPlayersGameNr[j+1] > oldPlayersGameNr[j]) {
						String tmp = oldPlayers[j];
						int tmp2 = oldPlayersGameNr[j];
						oldPlayers[j] = oldPlayers[j+1];
						oldPlayersGameNr[j] = oldPlayersGameNr[j+1];
						oldPlayers[j+1] = tmp;		
						oldPlayersGameNr[j+1] = tmp2;
					}
				}
			}							
				
			// Slots 13-16 get a fixed placeholder and game number 0, which leaves the 13 most
			// recent names in slots 0-12.
			oldPlayers[13] = "\uFFFD";
			oldPlayers[14] = "\uFFFD";
			oldPlayers[15] = "\uFFFD";
			oldPlayers[16] = "\uFFFD";
			
			oldPlayersGameNr[13] = 0;
			oldPlayersGameNr[14] = 0;
			oldPlayersGameNr[15] = 0;
			oldPlayersGameNr[16] = 0;			
				
			// Case-insensitive alphabetical bubble sort over slots 0-15 for display.
			for (int k=0;k<15;k++) {
				for (int j=0;j<15;j++) {					
					if ( oldPlayers[j+1].compareToIgnoreCase(oldPlayers[j])<0) {
						String tmp = oldPlayers[j];
						int tmp2 = oldPlayersGameNr[j];
						oldPlayers[j] = oldPlayers[j+1];
						oldPlayersGameNr[j] = oldPlayersGameNr[j+1];
						oldPlayers[j+1] = tmp;		
						oldPlayersGameNr[j+1] = tmp2;
					}					
				}
			}
		
	}
	
	/**
	 * Rolls every free die in play, marks the die slots beyond the game's dice count with −99 and
	 * uses up one roll. oneRollScore and oneHitWonder record whether no dice were held, and the
	 * one-roll yatzy achievement is checked. Callers then run chooseMove to rate the new dice.
	 */
	private void rollDice() {  
		
		// A new roll ends the chance to undo the last scoring.
		undoRow=0; 

		oneHitWonder = 0;   // one hit wonder
		oneRollScore = 0;
		
		// A roll with no dice held counts as a one-roll score.
		if (diceHeld[0]+diceHeld[1]+diceHeld[2]+diceHeld[3]+diceHeld[4]+diceHeld[5] == 0) oneRollScore = 1;
		
		int j;

		if (rollsLeft>0) {
			
			for(j=0; j<6; j++) {
				if (j<dicePerGameType[gameType]) {
											
					// Faces are 0-5; drawing and scoring add 1 to get the pips.
					if (diceHeld[j]==0) diceValues[j] = random.nextInt(6);
					
				}
				else
				{
					
					// The sixth die in five-dice types is set to −99, which drawBoard skips and
					// counting ignores.
					diceValues[j] = -99;
				}
			}
									
			rollsLeft = rollsLeft - 1;					
		}
		
		
		
		checkAchievements(1);
		
		oneHitWonder = 0;
		// The one-roll bonus applies only in six-dice BonusScore types.
		if (dicePerGameType[gameType]==6 & bonusScoreFlags[gameType]==1) {
			if (diceHeld[0]+diceHeld[1]+diceHeld[2]+diceHeld[3]+diceHeld[4]+diceHeld[5] == 0) {
				oneHitWonder = 1;
			}
		}
	}
	
	private static void resetGame() {
		/* 
		 * set all values back to start
		 * 
		 * */ 
		
		for (int j=0;j<5;j++) {
			// Rows 1-22 of all five player rows reopen, and the yatzy count (row 21) restarts at
			// 0.
			for(int i=1;i<23;i++) { 
				scores[j][i]=-1;
				rowRatings[i] =-1;
				scoredInOneRoll[j][i] =0;				
			}
			scores[j][21]=0; 
		}
		
		for(int i=0; i<6; i++) {
			diceValues[i] = -1;
			diceHeld[i] = 0;
		}
	
		// Dice history is cleared only for the four player slots in use.
		for(int h=0; h<playerCount; h++) { // put in all numbers to -1
			for (int i=0; i<21; i++) {
				for (int j=0;j<6;j++) {
					diceHistory[h][i][j] = -1;
				}
			}
		}
		
		rollsLeft = maxRolls[gameType];	
		
		gameFinish = 0;
	
		// newGameMode 1 makes the board screen show the setup screen until a new game is started.
		newGameMode = 1;
		highscoreType = 0;
				
		animPhase = 0;
		// −1 means no row is selected.
		currentRow =-1;
	    selectedScoreRow =0;
		
		currentPlayer = 0;
		undoRow = 0;
		
		computerMode = 0;
		zeroScore = 0;
		
		lastScoredRows[0] = 0;
		lastScoredRows[1] = 0;
		lastScoredRows[2] = 0;
		lastScoredRows[3] = 0;
		
		savedRolls[0]=0;
		savedRolls[1]=0;
		savedRolls[2]=0;
		savedRolls[3]=0;
					
		// The turn starts with the first present player.
		while(playerType[currentPlayer]<0) {
			
			currentPlayer = currentPlayer + 1;
		}
				
		// Each reset starts a new game number; achievements and the name list are grouped by it.
		activeGameNr = activeGameNr + 1;		
		newGameMode = 1;
		screenState = 2;		
		updateOldPlayers();
		 
	}


    /**
     * Set by chooseMove to tell the computer to stop rolling and score.
     */
    private static int     stopRolling;
    private static int[]   scoreDeltas;
    /**
     * Order in which rows are given up when the last roll fits nothing: rank 0 (row 16) is rated
     * 50, rank 1 (row 13) 49, and so on.
     */
    private static int[]   fillOrder = { 16, 13, 10, 17, 19, 15, 14, 12, 9, 11, 8, 6, 5, 4, 3, 2, 1, 0, 0, 0, 0, 0 };
    /**
     * Typical score per row; it caps joker ratings and drives the computer's stopping rule.
     */
    private static int[]   expectedValue = new int[24];
    /**
     * How many dice show each face (index 0-5).
     */
    private static int[]   faceCounts = new int[8];

    /**
     * Rates every open row for the current dice into rowRatings and fills possibleScores and the
     * bonus arrays used for display and scoring. It then holds the dice that suit the best-rated
     * row. For a human those holds become suggestedHolds and the player's own holds are restored;
     * for a computer they stay, together with stopRolling. Finally, unless the player picked a
     * row, currentRow becomes the best-rated one.
     */
    private static void chooseMove()
    {
        stopRolling = 0;
        jokerActive = 0;
        int newHolds[] = new int[8];
        int parCount;

        // Par is 4 dice per face with six dice and 3 with five.
        parCount = 4;

        if (dicePerGameType[gameType] == 5) parCount = 3;

        // The bonus threshold is par for every face: 4 × 21 = 84, or 3 × 21 = 63 with five dice.
        bonusThreshold = 84;

        if (dicePerGameType[gameType] == 5) bonusThreshold = 63;

        // Choices that point at an already scored row are dropped.
        if (currentRow > 0)
            if (scores[currentPlayer][currentRow] >= 0)
            {
                currentRow = 0;
            }
        if (selectedScoreRow > 0)
            if (scores[currentPlayer][selectedScoreRow] >= 0)
            {
                selectedScoreRow = 0;
            }

        // Starting each row at −1 keeps rows that are not open out of the best-row search.
        for (int row = 1; row <= 19; row++)
        {
            rowRatings[row] = -1;
            possibleScores[row] = 0;
            expectedValue[row] = 0;
        }

        // nothing to decide until every die has been rolled
        if (dicePerGameType[gameType] == 6)
        {
            // Nothing is rated until every die in play has a value; with five dice the sixth slot
            // (−99) is not checked.
            if (diceValues[0] < 0 || diceValues[1] < 0 || diceValues[2] < 0 || diceValues[3] < 0 || diceValues[4] < 0 || diceValues[5] < 0)
            {
                return;
            }
        }
        else if (diceValues[0] < 0 || diceValues[1] < 0 || diceValues[2] < 0 || diceValues[3] < 0 || diceValues[4] < 0)
        {
            return;
        }

        for (int face = 0; face < 6; face++)
        {
            faceCounts[face] = 0;
        }

        // Counts faces; negative values (unrolled or unused dice) are skipped.
        for (int die = 5; die >= 0; die--)
        {
            if (diceValues[die] >= 0) faceCounts[diceValues[die]]++;
        }

        if ((gameType == 2) || (gameType == 11))
        {
            // TopDown types first lock every open row, including earlier locks, with −2 and then
            // reopen only the first row below the bonus row still open. With rows 1-3 filled only
            // row 4 stays open.
            for (int row = 1; row < 20; row++)
            {
                if (scores[currentPlayer][row] < 0) scores[currentPlayer][row] = -2;
            }

            // only the first free category stays open
            int row = 0;

            while (row < 20)
            {
                row++;
                if (row == 7) row++;
                if (scores[currentPlayer][row] < 0)
                {
                    scores[currentPlayer][row] = -1;
                    row = 20;
                }
            }

            // six of a kind keeps the yatzy row open
            if (faceCounts[0] == 6 || faceCounts[1] == 6 || faceCounts[2] == 6 || faceCounts[3] == 6 || faceCounts[4] == 6 || faceCounts[5] == 6)
            {
                // In TopDown types six of a kind also reopens the yatzy row.
                if (scores[currentPlayer][19] < 0) scores[currentPlayer][19] = -1;
            }
        }

        // categories without a name are not used in this game type
        if (gameType == 6)
            for (int row = 0; row < 20; row++)
            {
                // The arrays hold string literals, which Java interns, so == "" matches their
                // empty entries and locks rows the type does not use.
                if (categoryNamesClassic[row] == "") scores[currentPlayer][row] = -2;
            }

        if (gameType == 7)
            for (int row = 0; row < 20; row++)
            {
                if (categoryNamesNordic[row] == "") scores[currentPlayer][row] = -2;
            }

        // The bonus row is never offered as a choice.
        if (scores[currentPlayer][7] == -1) scores[currentPlayer][7] = -2;

        for (int row = 0; row < 20; row++)
        {
            extraYatzyBonus[row] = 0;
            oneRollBonus[row] = 0;
        }

        // A further yatzy after the yatzy row is scored: five-dice types add 100 to rows 1-18
        // unless that face's upper row was scored 0, and six-dice types do so only with BonusScore
        // rules. Joker holds when that face's upper row already has points.
        if (scores[currentPlayer][19] > 0)
            if (faceCounts[diceValues[0]] == dicePerGameType[gameType])
            {
                if (dicePerGameType[gameType] == 5)
                {
                    if (scores[currentPlayer][diceValues[0] + 1] != 0)
                    {
                        for (int row = 1; row < 19; row++)
                        {
                            extraYatzyBonus[row] = 100;
                        }
                    }
                    if (scores[currentPlayer][diceValues[0] + 1] > 0) jokerActive = 1;
                }
                else if (bonusScoreFlags[gameType] == 1)
                {
                    for (int row = 1; row < 19; row++)
                    {
                        extraYatzyBonus[row] = 100;
                    }
                    if (scores[currentPlayer][diceValues[0] + 1] > 0) jokerActive = 1;
                }
            }

        // Joker scoring is kept only for type 6.
        if (gameType != 6)
        {
            jokerActive = 0;
        }

        // Set in each upper row's pass and later read by the full house rule, so it holds the
        // value from the last open upper row, or 0 when no upper row is open.
        int upperBonus = 0;

        for (int row = 1; row <= 19; row++)
        {
            // Only open rows are rated; all others keep −1.
            if (scores[currentPlayer][row] == -1) // empty category
            {
                rowRatings[row] = 0;

                if ((row > 0) && (row <= 6))
                {
                    int upperReachable = 0;
                    int potential = 0;
                    int upperScored = 0;

                    // Upper rows scored above zero count as banked. Every other upper row adds an
                    // estimate: for the row being rated, the actual dice on the last roll,
                    // otherwise at least par. Every other open row is counted at par.
                    for (int upperRow = 1; upperRow <= 6; upperRow++)
                    {
                        if (scores[currentPlayer][upperRow] > 0)
                        {
                            upperScored += scores[currentPlayer][upperRow];
                        }
                        else
                        {
                            if (upperRow == row)
                            {
                                if (rollsLeft == 0)
                                {
                                    potential += faceCounts[upperRow - 1] * upperRow;
                                }
                                else
                                {
                                    if (faceCounts[upperRow - 1] >= parCount)
                                        potential += faceCounts[upperRow - 1] * upperRow;
                                    else
                                        potential += upperRow * parCount;
                                }
                            }
                            else
                                potential += upperRow * parCount;

                            // Best case for the bonus: one die short of all dice for each open
                            // face.
                            upperReachable += (dicePerGameType[gameType] - 1) * upperRow;
                        }
                    }

                    int dicesWorthOfPoints = faceCounts[row - 1] * row;
                    upperBonus = 50;

                    if (upperScored >= bonusThreshold) upperBonus = 0; // upper bonus already reached
                    if ((upperReachable + upperScored) < bonusThreshold) upperBonus = 0; // upper bonus out of reach

                    // Base rating is the points on the table for this face.
                    rowRatings[row] = dicesWorthOfPoints;

                    // On the last roll, at least par of this face with the bonus still reachable
                    // earns the full bonus in the rating.
                    if (upperBonus > 0)
                        if (rollsLeft == 0)
                            if ((faceCounts[row - 1] >= parCount) && ((potential + upperScored) >= bonusThreshold))
                                rowRatings[row] = (faceCounts[row - 1] * row) + upperBonus;

                    // On the last roll, when this row's points alone reach the threshold, half the
                    // bonus is added; with 70 banked, three sixes give 18 + 25 = 43.
                    if (upperBonus > 0)
                        if (rollsLeft == 0)
                            if ((faceCounts[row - 1] > 0) && (((faceCounts[row - 1] * row) + upperScored) >= bonusThreshold))
                                if (faceCounts[row - 1] > 0)
                                {
                                    rowRatings[row] = (faceCounts[row - 1] * row) + upperBonus / 2;
                                }
                                else rowRatings[row] = 3;

                    // With rolls left, each roll is counted as one more matching die, capped at 6;
                    // four or more earns the bonus in the rating. Two sixes with 2 rolls left give
                    // 4 × 6 + 50 = 74.
                    if (upperBonus > 0)
                        if (rollsLeft > 0)
                        {
                            int reachableCount = faceCounts[row - 1] + rollsLeft;
                            if (reachableCount > 6) reachableCount = 6;
                            if (reachableCount >= 4)
                                if (rowRatings[row] < ((reachableCount * row) + upperBonus)) rowRatings[row] = (reachableCount * row) + upperBonus;
                        }

                    // On the last roll, with the bonus out of reach and fewer than four of the
                    // face, the row rates 0, so another row is preferred.
                    if (rollsLeft == 0)
                        if ((potential + upperScored) < bonusThreshold)
                            if (faceCounts[row - 1] < 4)
                                rowRatings[row] = 0;

                    expectedValue[row] = row * 6;
                    possibleScores[row] = faceCounts[row - 1] * row;
                }

                if (row == 8)
                // one pair
                {
                    // Scores the highest face with at least two dice; 2, 2, 5, 5 gives 10.
                    for (int face = 0; face <= 5; face++)
                    {
                        if (faceCounts[face] >= 2) rowRatings[row] = (face + 1) * 2;
                    }

                    expectedValue[row] = 12;
                    possibleScores[row] = rowRatings[row];

                    // In one-roll bonus games the row also gets a bonus equal to its score, and
                    // its rating grows with the rolls left.
                    if (oneHitWonder == 1)
                    {
                        oneRollBonus[row] = possibleScores[row];
                        rowRatings[row] = (rollsLeft + 2) * rowRatings[row];
                    }
                }

                if (row == 9)
                // two pairs
                {
                    rowRatings[row] = 0;
                    int pairs = 0;

                    // Adds the two highest faces that have at least two dice; 6, 6, 6, 3, 3, 1
                    // gives 12 + 6 = 18, and four of a kind counts as only one pair.
                    for (int face = 5; face >= 0; face--)
                    {
                        if ((faceCounts[face] >= 2) && (pairs < 2))
                        {
                            rowRatings[row] = rowRatings[row] + (face + 1) * 2;
                            pairs++;
                        }
                    }
                    if (pairs != 2) rowRatings[row] = 0;

                    expectedValue[row] = 22;
                    possibleScores[row] = rowRatings[row];

                    // Under joker the row scores the dice total, and the rating adds the row's
                    // typical score.
                    if (jokerActive == 1)
                    {
                        possibleScores[row] = (diceValues[0] + 1) * dicePerGameType[gameType];
                        rowRatings[row] = possibleScores[row] + expectedValue[row];
                    }

                    if (oneHitWonder == 1)
                    {
                        oneRollBonus[row] = possibleScores[row];
                        rowRatings[row] = (rollsLeft + 2) * rowRatings[row];
                    }
                }

                if (row == 10)
                // three pairs
                {
                    rowRatings[row] = 0;
                    int pairs = 0;

                    // Needs three faces showing exactly twice; 1, 1, 4, 4, 6, 6 gives 22.
                    for (int face = 5; face >= 0; face--)
                    {
                        if (faceCounts[face] == 2)
                        {
                            rowRatings[row] = rowRatings[row] + (face + 1) * 2;
                            pairs++;
                        }
                    }

                    if (pairs != 3) rowRatings[row] = 0;

                    expectedValue[row] = 30;
                    possibleScores[row] = rowRatings[row];

                    // Strong three pairs, 24 or more such as 3, 3, 4, 4, 5, 5, are rated 80 to
                    // favour keeping them.
                    if (rowRatings[row] >= 24) rowRatings[row] = 80;

                    if (jokerActive == 1)
                    {
                        possibleScores[row] = (diceValues[0] + 1) * dicePerGameType[gameType];
                        rowRatings[row] = possibleScores[row] + expectedValue[row];
                    }

                    if (oneHitWonder == 1)
                    {
                        oneRollBonus[row] = possibleScores[row];
                        rowRatings[row] = (rollsLeft + 2) * rowRatings[row];
                    }
                }

                if (row == 11)
                // three of a kind
                {
                    // Takes the highest face with at least three dice; type 6 scores the sum of
                    // all dice instead.
                    for (int face = 0; face <= 5; face++)
                    {
                        if (faceCounts[face] >= 3)
                        {
                            rowRatings[row] = (face + 1) * 3;
                            if (gameType == 6)
                            {
                                rowRatings[row] = 0;

                                for (int die = 0; die < dicePerGameType[gameType]; die++)
                                {
                                    rowRatings[row] = rowRatings[row] + diceValues[die] + 1;
                                }
                            }
                        }
                    }

                    expectedValue[row] = 18;
                    possibleScores[row] = rowRatings[row];

                    if (jokerActive == 1)
                    {
                        possibleScores[row] = (diceValues[0] + 1) * dicePerGameType[gameType];
                        rowRatings[row] = possibleScores[row] + expectedValue[row];
                    }

                    if (oneHitWonder == 1)
                    {
                        rowRatings[row] = (rollsLeft + 2) * rowRatings[row];
                        oneRollBonus[row] = possibleScores[row];
                    }
                }

                if (row == 12)
                // four of a kind
                {
                    int quadFace = 0;

                    for (int face = 0; face <= 5; face++)
                    {
                        if (faceCounts[face] >= 4)
                        {
                            rowRatings[row] = (face + 1) * 4;
                            if (gameType == 6)
                            {
                                rowRatings[row] = 0;

                                for (int die = 0; die < dicePerGameType[gameType]; die++)
                                {
                                    rowRatings[row] = rowRatings[row] + diceValues[die] + 1;
                                }
                            }

                            quadFace = face;
                        }
                    }

                    expectedValue[row] = 24;
                    possibleScores[row] = rowRatings[row];

                    // Four fives or sixes are rated 65 when that face's upper row is not open,
                    // since possibleScores is 0 for rows not rated.
                    if (possibleScores[row] >= 20) if (possibleScores[quadFace + 1] == 0) rowRatings[row] = 65;

                    if (jokerActive == 1)
                    {
                        possibleScores[row] = (diceValues[0] + 1) * dicePerGameType[gameType];
                        rowRatings[row] = possibleScores[row] + expectedValue[row];
                    }

                    if (oneHitWonder == 1)
                    {
                        rowRatings[row] = (rollsLeft + 2) * rowRatings[row];
                        oneRollBonus[row] = possibleScores[row];
                    }
                }

                if (row == 13)
                // two triples
                {
                    // Needs two faces showing exactly three times; 3, 3, 3, 4, 4, 4 gives 21,
                    // which is rated 90.
                    rowRatings[row] = 0;
                    int triples = 0;

                    for (int face = 5; face >= 0; face--)
                    {
                        if (faceCounts[face] == 3)
                        {
                            rowRatings[row] = rowRatings[row] + (face + 1) * 3;
                            triples++;
                        }
                    }

                    if (triples != 2) rowRatings[row] = 0;

                    expectedValue[row] = 33;
                    possibleScores[row] = rowRatings[row];

                    if (possibleScores[row] >= 21) rowRatings[row] = 90;

                    if (jokerActive == 1)
                    {
                        possibleScores[row] = diceValues[0] * dicePerGameType[gameType];
                        rowRatings[row] = diceValues[0] * dicePerGameType[gameType] + expectedValue[row];
                    }

                    if (oneHitWonder == 1)
                    {
                        rowRatings[row] = (rollsLeft + 2) * rowRatings[row];
                        oneRollBonus[row] = possibleScores[row];
                    }
                }

                if (row == 14)
                // small straight
                {
                    // Outside type 6 the small straight needs one each of 1-5: those faces sum to
                    // 15, scoring 15 and rated 50.
                    if (gameType != 6)
                    {
                        rowRatings[row] = 0;

                        for (int face = 0; face <= 4; face++)
                        {
                            if (faceCounts[face] > 0) rowRatings[row] = rowRatings[row] + face + 1;
                        }

                        if (rowRatings[row] != 15)
                        {
                            rowRatings[row] = 0;
                        }
                        else
                        {
                            rowRatings[row] = 50;
                            expectedValue[row] = 15;
                            possibleScores[row] = 15;
                        }
                    }
                    else
                    {
                        // Type 6 accepts any run of four among 1-4, 2-5 or 3-6 for 30 points.
                        rowRatings[row] = 0;

                        for (int face = 0; face <= 3; face++)
                        {
                            if (faceCounts[face] > 0) rowRatings[row]++;
                        }

                        if (rowRatings[row] != 4) rowRatings[row] = 0;

                        if (rowRatings[row] == 0)
                        {
                            for (int face = 1; face <= 4; face++)
                            {
                                if (faceCounts[face] > 0) rowRatings[row]++;
                            }

                            if (rowRatings[row] != 4) rowRatings[row] = 0;
                        }

                        if (rowRatings[row] == 0)
                        {
                            for (int face = 2; face <= 5; face++)
                            {
                                if (faceCounts[face] > 0) rowRatings[row]++;
                            }

                            if (rowRatings[row] != 4) rowRatings[row] = 0;
                        }

                        if (rowRatings[row] == 4)
                        {
                            rowRatings[row] = 30;
                            possibleScores[row] = 30;
                        }
                    }

                    if (jokerActive == 1)
                    {
                        possibleScores[row] = diceValues[0] * dicePerGameType[gameType];
                        rowRatings[row] = diceValues[0] * dicePerGameType[gameType] + expectedValue[row];

                        if (dicePerGameType[gameType] == 5)
                        {
                            possibleScores[row] = 30;
                            rowRatings[row] = 60;
                        }
                    }

                    if (oneHitWonder == 1)
                    {
                        // Straights scale their rating by rolls left plus 3, one more than the
                        // other rows.
                        rowRatings[row] = (rollsLeft + 3) * rowRatings[row];
                        oneRollBonus[row] = possibleScores[row];
                    }
                }

                if (row == 15)
                // large straight
                {
                    if (gameType != 6)
                    {
                        rowRatings[row] = 0;

                        // Outside type 6 the large straight needs 2-6, which sums to 20, scoring
                        // 20 and rated 55; type 6 takes either run of five for 40.
                        for (int face = 1; face <= 5; face++)
                        {
                            if (faceCounts[face] > 0) rowRatings[row] = rowRatings[row] + face + 1;
                        }

                        if (rowRatings[row] != 20)
                        {
                            rowRatings[row] = 0;
                        }
                        else
                        {
                            rowRatings[row] = 55;
                            expectedValue[row] = 20;
                            possibleScores[row] = 20;
                        }
                    }
                    else
                    {
                        rowRatings[row] = 0;

                        for (int face = 0; face <= 4; face++)
                        {
                            if (faceCounts[face] > 0) rowRatings[row]++;
                        }

                        if (rowRatings[row] != 5) rowRatings[row] = 0;

                        if (rowRatings[row] == 0)
                        {
                            for (int face = 1; face <= 5; face++)
                            {
                                if (faceCounts[face] > 0) rowRatings[row]++;
                            }

                            if (rowRatings[row] != 5) rowRatings[row] = 0;
                        }

                        if (rowRatings[row] == 5)
                        {
                            rowRatings[row] = 40;
                            possibleScores[row] = 40;
                        }
                    }

                    if (jokerActive == 1)
                    {
                        possibleScores[row] = diceValues[0] * dicePerGameType[gameType];
                        rowRatings[row] = diceValues[0] * dicePerGameType[gameType] + expectedValue[row];
                        if (gameType == 6)
                        {
                            possibleScores[row] = 40;
                            rowRatings[row] = 80;
                        }
                    }

                    if (oneHitWonder == 1)
                    {
                        rowRatings[row] = (rollsLeft + 3) * rowRatings[row];
                        oneRollBonus[row] = possibleScores[row];
                    }
                }

                if (row == 16)
                // full straight, one of each face
                {
                    // Needs each face exactly once; the faces sum to 21, scoring 30 and rated 85.
                    rowRatings[row] = 0;

                    for (int face = 0; face <= 5; face++)
                    {
                        if (faceCounts[face] == 1) rowRatings[row] = rowRatings[row] + face + 1;
                    }

                    if (rowRatings[row] != 21)
                    {
                        rowRatings[row] = 0;
                    }
                    else
                    {
                        rowRatings[row] = 85;
                        expectedValue[row] = 30;
                        possibleScores[row] = 30;
                    }

                    if (jokerActive == 1)
                    {
                        possibleScores[row] = diceValues[0] * dicePerGameType[gameType];
                        rowRatings[row] = diceValues[0] * dicePerGameType[gameType] + expectedValue[row];
                    }

                    if (oneHitWonder == 1)
                    {
                        rowRatings[row] = (rollsLeft + 2) * rowRatings[row];
                        oneRollBonus[row] = possibleScores[row];
                    }
                }

                if (row == 17)
                // full house
                {
                    rowRatings[row] = 0;
                    int tripleScore = 0;
                    int pairScore = 0;

                    // Takes the highest face with three or more dice and the highest other face
                    // with two or more; 2, 2, 2, 5, 5 gives 6 + 10 = 16.
                    for (int face = 0; face <= 5; face++)
                    {
                        if (faceCounts[face] >= 3) tripleScore = (face + 1) * 3;
                    }

                    if (tripleScore != 0)
                    {
                        for (int face = 0; face <= 5; face++)
                        {
                            if (faceCounts[face] >= 2)
                            {
                                if (tripleScore / 3 != face + 1) pairScore = (face + 1) * 2;
                            }
                        }
                    }

                    if ((tripleScore > 0) && (pairScore > 0))
                        rowRatings[row] = tripleScore + pairScore;
                    else
                        rowRatings[row] = 0;

                    expectedValue[row] = 28;
                    possibleScores[row] = rowRatings[row];

                    // A full house of 23 or more is rated 90 while the upper bonus is still worth
                    // chasing, unless four fives or sixes are showing.
                    if (possibleScores[row] >= 23)
                        if (faceCounts[4] < 4)
                            if (faceCounts[5] < 4)
                                if (upperBonus > 0)
                                    rowRatings[row] = 90;

                    // Type 6 scores any full house a flat 25.
                    if (gameType == 6) if (possibleScores[row] > 0)
                    {
                        possibleScores[row] = 25;
                        rowRatings[row] = 70;
                    }

                    if (jokerActive == 1)
                    {
                        possibleScores[row] = diceValues[0] * dicePerGameType[gameType];
                        rowRatings[row] = diceValues[0] * dicePerGameType[gameType] + expectedValue[row];

                        if (dicePerGameType[gameType] == 5)
                        {
                            possibleScores[row] = 25;
                            rowRatings[row] = 50;
                        }
                    }

                    if (oneHitWonder == 1)
                    {
                        rowRatings[row] = (rollsLeft + 2) * rowRatings[row];
                        oneRollBonus[row] = possibleScores[row];
                    }
                }

                if (row == 18)
                // chance
                {
                    rowRatings[row] = 0;

                    for (int die = 0; die < dicePerGameType[gameType]; die++)
                    {
                        rowRatings[row] = rowRatings[row] + diceValues[die] + 1;
                    }

                    expectedValue[row] = 36;
                    if (dicePerGameType[gameType] == 5) expectedValue[row] = 30;
                    possibleScores[row] = rowRatings[row];
                    // Integer division by 7 keeps chance low; a sum of 28 rates 4, so it is taken
                    // only when nothing else is better.
                    rowRatings[row] = rowRatings[row] / 7; // it rounds down
                }

                if (row == 19)
                // yatzy
                {
                    rowRatings[row] = 0;

                    // A yatzy scores face × dice + 50, and a yatzy of ones is set to 100; the
                    // rating adds 140, so six fives rate 80 + 140 = 220.
                    for (int face = 0; face <= 5; face++)
                    {
                        if (faceCounts[face] == dicePerGameType[gameType])
                        {
                            rowRatings[row] = (face + 1) * dicePerGameType[gameType] + 50;
                        }
                    }

                    if (faceCounts[0] == dicePerGameType[gameType])
                        rowRatings[row] = 100;

                    expectedValue[row] = 100;
                    possibleScores[row] = rowRatings[row];

                    if (rowRatings[row] > 0) rowRatings[row] = rowRatings[row] + 140;

                    if (oneHitWonder == 1)
                    {
                        rowRatings[row] = (rollsLeft + 2) * rowRatings[row];
                        oneRollBonus[row] = possibleScores[row];
                    }
                }

            } // end if empty category
        } // end for all categories

        // With rolls left, groups of fours, fives and sixes that could still grow into three of a
        // kind, four of a kind or a yatzy lift those rows to at least their current points; two
        // sixes with one roll left lift three of a kind to 12.
        if (rollsLeft > 0)
        {
            for (int face = 5; face >= 3; face--)
            {
                if ((scores[currentPlayer][11] == -1) && (faceCounts[face] > 0))
                    if ((faceCounts[face] + rollsLeft) >= 3)
                    {
                        if (rowRatings[11] < (faceCounts[face] * (face + 1)))
                        {
                            rowRatings[11] = faceCounts[face] * (face + 1);
                        }
                    }

                if ((scores[currentPlayer][12] == -1) && (faceCounts[face] > 0))
                    if ((faceCounts[face] + rollsLeft) >= 4)
                    {
                        if (rowRatings[12] < (faceCounts[face] * (face + 1)))
                        {
                            rowRatings[12] = faceCounts[face] * (face + 1);
                        }
                    }

                // if a yatzy can still be made, go for it
                if ((scores[currentPlayer][19] == -1) && (faceCounts[face] > 0))
                    if ((faceCounts[face] + rollsLeft) >= 6)
                    {
                        if (rowRatings[19] < (faceCounts[face] * (face + 1)))
                        {
                            rowRatings[19] = faceCounts[face] * (face + 1);
                        }
                    }
            }

            // An unrated full straight inherits a straight's rating plus 20, as long as that
            // straight carries no one-roll bonus.
            if (scores[currentPlayer][16] == -1)
                if (rowRatings[16] == 0)
                {
                    if (rowRatings[15] > 0)
                        if (oneRollBonus[15] == 0)
                            if (scores[currentPlayer][16] == -1)
                            {
                                rowRatings[16] = rowRatings[15] + 20;
                            }

                    if (rowRatings[14] > 0)
                        if (oneRollBonus[14] == 0)
                            if (scores[currentPlayer][16] == -1)
                            {
                                rowRatings[16] = rowRatings[14] + 20;
                            }
                }

            // An unrated yatzy row gets face × 6 from the highest face that could still reach all
            // dice with the remaining rolls.
            if (scores[currentPlayer][19] == -1)
                if (rowRatings[19] == 0)
                {
                    for (int face = 0; face <= 5; face++)
                    {
                        if ((faceCounts[face] + rollsLeft) >= dicePerGameType[gameType])
                        {
                            rowRatings[19] = (face + 1) * 6;
                        }
                    }
                }
        }

        int bestRating = -5;

        for (int row = 1; row <= 19; row++)
        {
            if (rowRatings[row] > bestRating)
            {
                bestRating = rowRatings[row];
            }
        }

        if (rollsLeft > 0)
            if (bestRating > 0)
            {
                // When the top rating is exactly 11, open unrated rows 12, 13, 17 and 19 get small
                // steps above row 11, so holding works toward a bigger combination. Which row wins
                // depends on whether rows 13 and 17 are both open.
                if (bestRating == 11)
                {
                    if ((scores[currentPlayer][13] < 0) && (scores[currentPlayer][17] < 0))
                    {
                        if ((scores[currentPlayer][12] < 0) && (rowRatings[12] == 0))
                        {
                            rowRatings[12] = rowRatings[11] + 1;
                        }

                        if ((scores[currentPlayer][13] < 0) && (rowRatings[13] == 0))

                            rowRatings[13] = rowRatings[11] + 4;

                        if ((scores[currentPlayer][17] < 0) && (rowRatings[17] == 0))

                            rowRatings[17] = rowRatings[11] + 3;


                        if ((scores[currentPlayer][19] < 0) && (rowRatings[19] == 0))

                            rowRatings[19] = rowRatings[11] + 2;
                    }
                    else
                    {
                        if ((scores[currentPlayer][12] < 0) && (rowRatings[12] == 0))
                            rowRatings[12] = rowRatings[11] + 3;
                        if ((scores[currentPlayer][13] < 0) && (rowRatings[13] == 0))
                            rowRatings[13] = rowRatings[11] + 2;
                        if ((scores[currentPlayer][17] < 0) && (rowRatings[17] == 0))
                            rowRatings[17] = rowRatings[11] + 1;
                        if ((scores[currentPlayer][19] < 0) && (rowRatings[19] == 0))
                            rowRatings[19] = rowRatings[11] + 4;
                    }
                }

                // When the top rating is exactly 12, open unrated yatzy and full house rows move
                // just above row 12.
                if (bestRating == 12)
                {
                    if ((scores[currentPlayer][19] < 0) && (rowRatings[19] == 0))
                    {
                        rowRatings[19] = rowRatings[12] + 2;
                    }
                    if ((scores[currentPlayer][17] < 0) && (rowRatings[17] == 0))
                    {
                        rowRatings[17] = rowRatings[12] + 1;
                    }
                }
            }

        // remember the holds from before this decision
        for (int die = 0; die < 6; die++)
        {
            // The holds before the decision, later used to keep holds on the same dice and
            // restored for humans.
            previousHolds[die] = diceHeld[die];
        }

        bestRating = -5;
        int bestRow = 0;

        // Ties go to the lower row number.
        for (int row = 1; row <= 19; row++)
        {
            if (rowRatings[row] > bestRating)
            {
                bestRating = rowRatings[row];
                bestRow = row;
            }
        }

        // A rating of 0 or more means an open row exists; all holds are cleared and set again for
        // the best row.
        if (bestRating >= 0)
        {
            // clear all holds, then hold the dice for the best category
            for (int die = 0; die < 6; die++)
            {
                diceHeld[die] = 0;
            }

            // Upper rows hold every die showing that face.
            if ((bestRow > 0) && (bestRow <= 6))

                for (int die = 0; die < 6; die++)
                {
                    if (diceValues[die] == (bestRow - 1)) diceHeld[die] = 1;
                }

            // Holds two dice of the highest pair; faces are searched from index 5 down to 1, so a
            // pair of ones is never held here.
            if (bestRow == 8)
                // hold the highest pair
                for (int face = 5; face > 0; face--)
                {
                    if (faceCounts[face] >= 2)
                    {
                        int held = 0;

                        for (int die = 0; die < 6; die++)
                        {
                            if (diceValues[die] == face)
                            {
                                diceHeld[die] = 1;
                                held++;
                                if (held >= 2) die = 6;
                            }
                        }

                        face = 0;
                    }
                }

            // Holds two dice from each of the two highest pairs.
            if (bestRow == 9)
            // hold up to two pairs
            {
                int groupsHeld = 0;

                for (int face = 5; face > 0; face--)
                {
                    if (faceCounts[face] >= 2)
                    {
                        int held = 0;

                        for (int die = 0; die < 6; die++)
                        {
                            if (diceValues[die] == face)
                            {
                                diceHeld[die] = 1;
                                held++;
                                if (held >= 2) die = 6;
                            }
                        }

                        groupsHeld++;

                        if (groupsHeld >= 2) face = 0;
                    }
                }
            }

            // Holds up to three pairs, then fills the remaining groups with single sixes, fives or
            // fours.
            if (bestRow == 10)
            // hold up to three pairs, filling up with high singles
            {
                int groupsHeld = 0;

                for (int face = 5; face > 0; face--)
                {
                    if (faceCounts[face] >= 2)
                    {
                        int held = 0;

                        for (int die = 0; die < 6; die++)
                        {
                            if (diceValues[die] == face)
                            {
                                diceHeld[die] = 1;
                                held++;
                                if (held >= 2) die = 6;
                            }
                        }

                        groupsHeld++;

                        if (groupsHeld >= 3) face = 0;
                    }
                }

                int face = (groupsHeld >= 3) ? 0 : 5;

                for (; face > 2; face--)
                {
                    if (faceCounts[face] == 1)
                    {
                        for (int die = 0; die < 6; die++)
                        {
                            if (diceValues[die] == face)
                            {
                                diceHeld[die] = 1;
                                die = 6;
                            }
                        }

                        groupsHeld++;

                        if (groupsHeld >= 3) face = 0;
                    }
                }
            }

            // Looks for the highest face with three dice, then two, then one, and holds up to that
            // many of it; setting wanted and face to 0 leaves both loops.
            if (bestRow == 11) // three of a kind
                for (int wanted = 3; wanted > 0; wanted--)
                    for (int face = 5; face > 0; face--)
                    {
                        if (faceCounts[face] >= wanted)
                        {
                            int held = 0;

                            for (int die = 0; die < 6; die++)
                            {
                                if (diceValues[die] == face)
                                {
                                    diceHeld[die] = 1;
                                    held++;
                                    if (held >= wanted) die = 6;
                                }
                            }

                            wanted = 0;
                            face = 0;
                        }
                    }

            // The same search with groups of up to four.
            if (bestRow == 12) // four of a kind
                for (int wanted = 4; wanted > 0; wanted--)
                    for (int face = 5; face > 0; face--)
                    {
                        if (faceCounts[face] >= wanted)
                        {
                            int held = 0;

                            for (int die = 0; die < 6; die++)
                            {
                                if (diceValues[die] == face)
                                {
                                    diceHeld[die] = 1;
                                    held++;
                                    if (held >= wanted) die = 6;
                                }
                            }

                            wanted = 0;
                            face = 0;
                        }
                    }

            // Holds the largest groups, up to three dice each, of two different faces.
            if (bestRow == 13) // two triples
            {
                int lastFace = -1;
                int triplesHeld = 0;

                for (int wanted = 3; wanted > 0; wanted--)
                {
                    for (int face = 5; face > 0; face--)
                    {
                        if (faceCounts[face] >= wanted)
                            if (lastFace != face) // not the face already held
                            {
                                int held = 0;

                                for (int die = 0; die < 6; die++)
                                {
                                    if (diceValues[die] == face)
                                    {
                                        diceHeld[die] = 1;
                                        held++;
                                        if (held >= wanted) die = 6;
                                    }
                                }

                                triplesHeld++;
                                lastFace = face;
                                if (triplesHeld >= 2) wanted = 0;
                                if (triplesHeld >= 2) face = 0;
                            }
                    }
                }
            }

            if (bestRow == 14) // small straight
            {
                if (gameType != 6)
                {
                    int heldCount = 0;

                    for (int face = 0; face < 5; face++)
                    {
                        for (int die = 0; die < 6; die++)
                        {
                            if (diceValues[die] == face)
                            {
                                heldCount++;
                                diceHeld[die] = 1;
                                die = 6;
                            }
                        }
                    }

                    // A computer holding 1-5 with rolls left stops once the full and large
                    // straights are both scored.
                    if (playerType[currentPlayer] == 1)
                        if (rollsLeft > 0)
                            if (heldCount == 5)
                                if (scores[currentPlayer][16] >= 0) if (scores[currentPlayer][15] >= 0) stopRolling = 1;
                }
                else
                {
                    // startFace becomes the lowest face of the highest run of four present; later
                    // tests overwrite earlier ones.
                    int startFace = 99;

                    if ((faceCounts[0] > 0) && (faceCounts[1] > 0) && (faceCounts[2] > 0) && (faceCounts[3] > 0))
                        startFace = 0;

                    if ((faceCounts[1] > 0) && (faceCounts[2] > 0) && (faceCounts[3] > 0) && (faceCounts[4] > 0))
                        startFace = 1;

                    if ((faceCounts[2] > 0) && (faceCounts[3] > 0) && (faceCounts[4] > 0) && (faceCounts[5] > 0))
                        startFace = 2;

                    if (startFace != 99)
                    {
                        for (int face = startFace; face < (startFace + 4); face++)
                        {
                            for (int die = 0; die < 6; die++)
                            {
                                if (diceValues[die] == face)
                                {
                                    startFace++;
                                    diceHeld[die] = 1;
                                    die = 6;
                                }
                            }
                        }
                    }
                }
            } // end if small straight

            if (bestRow == 15) // large straight
            {
                if (gameType != 6)
                {
                    int heldCount = 0;

                    for (int face = 1; face < 6; face++)
                    {
                        for (int die = 0; die < 6; die++)
                        {
                            if (diceValues[die] == face)
                            {
                                heldCount++;
                                diceHeld[die] = 1;
                                die = 6;
                            }
                        }
                    }

                    // A computer holding 2-6 with rolls left stops once the full straight is
                    // scored.
                    if (playerType[currentPlayer] == 1)
                        if (rollsLeft > 0)
                            if (heldCount == 5) if (scores[currentPlayer][16] >= 0) stopRolling = 1;
                }
                else
                {
                    int startFace = 99;

                    if ((faceCounts[0] > 0) && (faceCounts[1] > 0) && (faceCounts[2] > 0) && (faceCounts[3] > 0) && (faceCounts[4] > 0))
                        startFace = 0;

                    if ((faceCounts[1] > 0) && (faceCounts[2] > 0) && (faceCounts[3] > 0) && (faceCounts[4] > 0) && (faceCounts[5] > 0))
                        startFace = 1;

                    if (startFace != 99)
                        for (int face = startFace; face < (startFace + 5); face++)
                        {
                            for (int die = 0; die < 6; die++)
                            {
                                if (diceValues[die] == face)
                                {
                                    startFace++;
                                    diceHeld[die] = 1;
                                    die = 6;
                                }
                            }
                        }
                }
            } // end if large straight

            if (bestRow == 16)
            // one die of each face
            {
                // Holds one die of each face present.
                for (int face = 0; face < 6; face++)
                    for (int die = 0; die < 6; die++)
                        if (diceValues[die] == face)
                        {
                            diceHeld[die] = 1;
                            die = 6;
                        }
            }

            if (bestRow == 17)
            // full house
            {
                // Holds groups of up to three dice for two different faces, taking the largest
                // groups from the highest face down.
                int facesHeld = 0;
                int heldFace = -1;

                for (int wanted = 3; wanted > 0; wanted--)
                {
                    for (int face = 5; face > 0; face--)
                    {
                        if (faceCounts[face] >= wanted)
                        {
                            if (heldFace != face)
                            {
                                int held = 0;

                                for (int die = 0; die < 6; die++)
                                {
                                    if (diceValues[die] == face)
                                    {
                                        diceHeld[die] = 1;
                                        held++;
                                        if (held >= wanted) die = 6;
                                    }
                                }

                                wanted = 3;
                                facesHeld++;

                                if (facesHeld >= 2) wanted = 0;

                                if (facesHeld >= 2) face = 0;

                                heldFace = face;
                            }
                        }
                    }
                }
            }

            if (bestRow == 18) // chance: hold fives and sixes
                for (int die = 0; die < 6; die++)
                {
                    if (diceValues[die] >= 4) diceHeld[die] = 1;
                }

            // Ties between faces go to the higher face.
            if (bestRow == 19) // yatzy: hold the most frequent face
                for (int count = 6; count > 0; count--)
                    for (int face = 5; face >= 0; face--)
                        if (faceCounts[face] == count)
                        {
                            for (int die = 0; die < 6; die++)
                            {
                                if (diceValues[die] == face) diceHeld[die] = 1;
                            }

                            face = -1;
                            count = -1;
                        }
        } // end if bestRating >= 0

        // On the last roll with nothing positive, open upper rows are rated by their points + 1 if
        // the bonus is already settled; otherwise rows are ranked by fillOrder.
        if ((rollsLeft == 0) && (bestRating <= 0))
            if (scores[currentPlayer][7] >= 0)
            {
                for (int row = 6; row > 0; row--)
                    if (scores[currentPlayer][row] == -1)
                    {
                        rowRatings[row] = faceCounts[row - 1] * row + 1;
                    }
            }
            else
            {
                for (int rank = 0; rank < 20; rank++)
                {
                    if (scores[currentPlayer][fillOrder[rank]] == -1)
                    {
                        rowRatings[fillOrder[rank]] = 50 - rank;
                    }
                }
            }

        // Each hold moves onto a die of the same face, preferring dice already held, so the count
        // held per face stays the same and the dice on screen do not jump.
        for (int die = 0; die < 6; die++)
            newHolds[die] = -1;

        // move each hold onto a die of the same face, preferring dice that were already held
        for (int die = 0; die < 6; die++)
            if (diceHeld[die] == 1)
            {
                int keptDie;

                for (keptDie = 0; keptDie < 6; keptDie++)
                    if ((newHolds[keptDie] == -1) && (previousHolds[keptDie] == 1) && (diceValues[keptDie] == diceValues[die]))
                    {
                        newHolds[keptDie] = 1;
                        diceHeld[die] = -1;
                        keptDie = 100;
                    }

                if (keptDie < 100)
                    for (int otherDie = 0; otherDie < 6; otherDie++)
                    {
                        if ((newHolds[otherDie] == -1) && (diceValues[otherDie] == diceValues[die]))
                        {
                            newHolds[otherDie] = 1;
                            diceHeld[die] = -1;
                            otherDie = 100;
                        }
                    }
            }

        // −1 entries become 0, so every die ends up held (1) or free (0).
        for (int die = 0; die < 6; die++)
        {
            diceHeld[die] = newHolds[die];
            if (diceHeld[die] < 0) diceHeld[die] = 0;
        }

        // Computer stopping rules: keep a one-roll bonus above 10. In RollSaver types, stop on a
        // combination that beats a third of its typical score (a full house of 10 or more, since
        // 28 / 3 = 9). For an upper row, stop once the projected upper total with par elsewhere
        // reaches the bonus.
        if (playerType[currentPlayer] == 1)
        {
            if (oneRollBonus[bestRow] > 10) stopRolling = 1;
            else if (rollSaverFlags[gameType] == 1)
            {
                if (bestRow > 10)
                {
                    if (possibleScores[bestRow] > (expectedValue[bestRow] / 3)) stopRolling = 1;
                }
                else if (scores[currentPlayer][7] <= 0)
                {
                    int upperTotal = 0;

                    for (int upperRow = 1; upperRow <= 6; upperRow++)
                        if (scores[currentPlayer][upperRow] > 0)
                            upperTotal += scores[currentPlayer][upperRow];
                        else if (upperRow == bestRow)
                            upperTotal += possibleScores[upperRow];
                        else upperTotal += (upperRow * parCount);

                    if (upperTotal >= bonusThreshold) stopRolling = 1;
                }
            }
        }

        if (playerType[currentPlayer] == 0)
        {
            // human player: keep the suggestion apart and restore the player's own holds
            for (int die = 0; die < 6; die++)
            {
                // Suggested holds are stored apart for the hint overlay and tilt gesture, and the
                // player's own holds are put back.
                suggestedHolds[die] = diceHeld[die];
                diceHeld[die] = previousHolds[die];
            }
        }
        else
        {
            // A computer holding every die has nothing left to roll.
            int heldCount = 0;

            for (int die = 0; die < 6; die++)
            {
                suggestedHolds[die] = 0;
                if (diceHeld[die] == 1) heldCount++;
            }

            if (heldCount == dicePerGameType[gameType]) stopRolling = 1;
        }

        int pickedRating = -1;

        // without a chosen category, pick the highest rated one (never row 7)
        if ((selectedScoreRow == 0) && (gameFinish == 0) && (diceValues[0] >= 0))
        {
            for (int row = 1; row <= 19; row++)
            {
                if (pickedRating < rowRatings[row]) if (row != 7)
                {
                    pickedRating = rowRatings[row];
                    currentRow = row;
                }
            }
            return;
        }

        // Otherwise the player's own choice stays selected.
        currentRow = selectedScoreRow;
    }


    // Lifecycle and persistence state.
    volatile boolean running = true;
    /**
     * onPause spins until this becomes true.
     */
    volatile boolean ready = false;
    private SensorManager sensorManager;
    private SharedPreferences prefs;
    /**
     * Created on every resume and released on every pause.
     */
    private static SoundPool soundPool;
    // Gameplay state and settings.
    private static int currentTarget, rollRepeats;
    /**
     * Random per installation number saved as "glid"; it is part of every achievement checksum.
     */
    private static Float gameId;
    /**
     * screenHeight places the hand animation. A positive savedScreenState is copied into
     * screenState when pausing.
     */
    private static int savedScreenState, screenHeight;
    /**
     * Action code for each registered touch area, read in step with buttonX, buttonY, buttonWidth
     * and buttonHeight.
     */
    private static int[] buttonActions = new int[70];
    /**
     * bounceDirection is the hand's frame step (+1, −1, or 0 when stopped). shakeCooldown blocks
     * new shakes for a number of ticks. shakeState records which tilt position the last shake step
     * came from.
     */
    private static int bounceDirection, shakeCooldown, shakeState;

    /**
     * One game step, synchronized on the activity like the other update methods. It winds down
     * fling scrolling, expires an armed roll and counts down the shake cooldown. On the board
     * screen it also advances shaking, the roll animation and idle computer turns; on any other
     * screen it stops sound.
     */
    final synchronized void tick() {
        // Velocity moves one step toward zero per tick and shifts the list; a fling of 5 travels 4
        // + 3 + 2 + 1 = 10 px after the first tick, and stops at either end.
        if (scrollVelocity > 0) {
            scrollVelocity--;
        }
        if (scrollVelocity < 0) {
            scrollVelocity++;
        }
        if (scrollVelocity != 0) {
            scrollOffset = scrollOffset - scrollVelocity;
            if (scrollOffset < 0) scrollVelocity = 0;
            if (scrollOffset > maxScroll) scrollVelocity = 0;
            gameView.postInvalidate();
        }
        // An armed double-click roll expires after 50 ticks and the button returns to its normal
        // image.
        if (rollArmTimer > 0) {
            rollArmTimer--;
            if (rollArmTimer == 0) {
                rollArmed = 0;
                gameView.postInvalidate();
            }
        }
        if (shakeCooldown > 0) {
            shakeCooldown--;
        }

        if (screenState == 2) {
            updateShake();
            // themeShake 0 runs the hand animation and 1 the short roll without it.
            if (themeShake == 0) {
                updateHandAnimation();
            }
            if (themeShake == 1) {
                updateRollWithoutHand();
            }
            // Computer turns advance only while no animation is running.
            if ((animPhase == 0) && (playerType[currentPlayer] == 1) && (gameFinish == 0)) {
                updateComputerTurn();
            }
        }
        else {
            playEffect(0, 0);
        }
    }

    /**
     * shakeCounter gains 25 for each shake step detected by the sensor and loses 1 per tick,
     * capped at 30.
     */
    private synchronized void updateShake() {
        if (shakeCounter > 0) {
            shakeCounter--;
            if (shakeCounter > 30) {
                shakeCounter = 30;
            }
            // Above 25 the roll fires if a roll button is on screen, so two steps close together
            // are needed: 25 → 24, then 49 → 48, capped to 30, rolls.
            if ((shakeCounter >= 26) && (pendingAction != 220)) {
                pendingAction = 0;
                // Searches the touch table from the top so the roll fires only when its button is
                // registered.
                for (int i = buttonCount; i > 0; i--) {
                    if (buttonActions[i] == 220) {
                        ((Vibrator) getSystemService("vibrator")).vibrate(100);
                        pendingAction = 220;
                        releaseAction = 220;
                        i = 0;
                        processInput();
                    }
                }
            }
            // When the counter is about to run out, the next shake starts from a neutral position.
            if (shakeCounter == 1) {
                shakeState = 0;
            }
            // Halfway down, a pending shake roll starts the hand's final throw with a 25-tick
            // pause and 120 ticks of cooldown.
            if ((shakeCounter == 15) && (pendingAction == 220)) {
                rollPause = 25;
                animPhase = 10;
                pendingAction = 0;
                shakeCooldown = 120;
            }
        }
    }

    /**
     * Moves the hand through its frames for a roll. While shaking (220, 221) it bounces between
     * frames 1 and 5. The throw (10) makes two more bounces, plays the impact sound at frame 10,
     * stops at frame 11 and waits out a pause. Then the dice are rolled, humans get chooseMove,
     * and the hand is hidden. A redraw is posted only when something changed.
     */
    private synchronized void updateHandAnimation() {
        boolean changed = false;
        boolean redraw = true;
        if ((animPhase == 220) || (animPhase == 221)) {
            // Phase 221, set by a release on the roll button, moves on to the throw once the hand
            // is moving.
            if (animPhase == 221 && bounceDirection != 0) {
                animPhase = 10;
            }
            handFrame = handFrame + bounceDirection;
            // The first tick of a shake starts at frame 1 and plays the rolling sound with 4
            // repeats.
            if (bounceDirection == 0) {
                bounceDirection = 1;
                handFrame = 1;
                playEffect(1, 4);
            }
            if (handFrame > 5) {
                handFrame = 5;
                bounceDirection = -1;
            }
            if (handFrame <= 0) {
                handFrame = 1;
                bounceDirection = 1;
            }
            rollRepeats = 2;
            changed = true;
        }
        if (animPhase == 10) {
            handFrame = handFrame + bounceDirection;
            // rollRepeats (2) lets the throw bounce back twice before it runs on to frames 6-11.
            if (rollRepeats > 0 && bounceDirection > 0 && handFrame > 5) {
                handFrame = 5;
                bounceDirection = -1;
                rollRepeats--;
            }
            if (handFrame == 10) {
                playEffect(4, 0);
            }
            // Past frame 11 the hand stops and waits 8 ticks.
            if (handFrame > 11) {
                handFrame = 11;
                bounceDirection = 0;
                rollPause = 8;
            }
            if (handFrame <= 0) {
                handFrame = 1;
                bounceDirection = 1;
            }
            if (bounceDirection == 0) {
                rollPause--;
            }
            else {
                changed = true;
            }
        }
        // A hand that lands on frame 11 while still moving gets a 10-tick pause; once the pause
        // reaches 0 the dice are rolled.
        if (animPhase == 10 && (rollPause == 0) && (handFrame == 11)) {
            if (bounceDirection != 0) {
                bounceDirection = 0;
                rollPause = 10;
            }
            if (rollPause != 0) {
                redraw = changed;
            } else {
                animPhase = 0;
                rollDice();
                // Computer turns run chooseMove from updateComputerTurn instead.
                if (computerMode == 0) {
                    chooseMove();
                }
                handFrame = 0;
            }
        }
        else {
            redraw = changed;
        }
        // Computer rolls skip the shaking: once the hand passes frame 4 the throw starts.
        if (computerMode > 0 && (animPhase == 220) && (handFrame > 4)) {
            animPhase = 10;
            pendingAction = 0;
        }
        if (redraw) {
            gameView.postInvalidate();
        }
    }

    /**
     * A roll without the hand: it counts 12 ticks, plays the impact sound at 5 and rolls at 0,
     * then humans get chooseMove.
     */
    private synchronized void updateRollWithoutHand() {
        boolean redraw = true;
        boolean changed = false;
        handFrame = 0;
        if ((animPhase == 220) || (animPhase == 221)) {
            animPhase = 10;
            rollRepeats = 12;
            changed = true;
        }
        if (animPhase == 10) {
            if (rollRepeats > 0) {
                rollRepeats--;
            }
            if (rollRepeats == 5) {
                playEffect(4, 0);
            }
        }
        if (animPhase == 10 && (rollRepeats == 0)) {
            animPhase = 0;
            rollDice();
            if (computerMode == 0) {
                chooseMove();
            }
        }
        else {
            redraw = changed;
        }
        if (redraw) {
            gameView.postInvalidate();
        }
    }

    /**
     * Computer turn state machine: mode 1 rolls, mode 2 waits, mode 3 chooses holds and then rolls
     * again or scores, mode 0 is idle. Ticks count only while the mode is positive and no pause
     * runs. Setting the counter to −15 makes the next step wait 24 counted ticks, until it passes
     * computerStepTicks.
     */
    private synchronized void updateComputerTurn() {
        if (!(computerMode <= 0 || (rollPause != 0))) {
            computerLoop++;
        }
        if (computerLoop > computerStepTicks) {
            computerLoop = 0;
            // Fires the roll the same way a press and release on the roll button would; the
            // double-click check applies only to humans.
            if ((computerMode == 1) && (rollsLeft > 0) && (stopRolling == 0)) {
                pendingAction = 220;
                releaseAction = 220;
                handleCommand();
                processInput();
                computerMode = 2;
                computerLoop = -15;
                gameView.postInvalidate();
            }
            // Entered in the same pass that reset the counter to 0, so holds are chosen one delay
            // after the roll.
            if ((computerMode == 2) && (computerLoop == 0)) {
                computerMode = 3;
                computerLoop = -15;
                chooseMove();
                gameView.postInvalidate();
            }
            // More rolls wanted: mode 1 rolls again on the next step.
            if ((computerMode == 3) && (rollsLeft > 0) && (stopRolling == 0)) {
                computerMode = 1;
            }
            // Out of rolls or told to stop, the computer scores the selected row through the score
            // action.
            if ((computerMode == 3) && ((rollsLeft == 0) || (stopRolling == 1)) && (computerLoop == 0)) {
                computerMode = 0;
                pendingAction = 200;
                releaseAction = 200;
                stopRolling = 0;
                handleCommand();
                processInput();
                gameView.postInvalidate();
            }
        }
    }

    // Accuracy changes are ignored.
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    // Dialog buttons: store the entered player name, or return to the main screen.
    @Override
    public void onClick(View v) {
        // The OK button of the name layout hides the keyboard and stores the typed name unless it
        // is blank or "NEW PLAYER", then refreshes the name list and returns to the game layout.
        // The back button of the web layout returns to screen 0.
        switch (v.getId()) {
            case R.id.namedialog_ok:
                View okButton = findViewById(R.id.namedialog_ok);
                ((InputMethodManager) getSystemService("input_method"))
                        .hideSoftInputFromWindow(okButton.getWindowToken(), 0);
                EditText nameField = (EditText) findViewById(R.id.player_name);
                String name = nameField.getText().toString();
                if (!(name.equalsIgnoreCase("NEW PLAYER") || name.trim().equals(""))) {
                    game.playerNames[editPlayerIndex - 1] = name;
                }
                updateOldPlayers();
                setupLayout();
                break;
            case R.id.help_back:
                screenState = 0;
                setupLayout();
                break;
        }
    }

    // Initialize window, layout, and per-player arrays.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Stores the screen height and, on screens shorter than 450 px, sets a window flag. Rows
        // 1-20 are reset to open and the dice cleared before the layout is built; onResume later
        // loads saved values over them.
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        screenHeight = metrics.heightPixels;
        if (screenHeight < 450) {
            getWindow().setFlags(0x400, 0x400);
        }
        for (int i = 0; i < 5; i++) {
            for (int row = 1; row <= 20; row++) {
                scores[i][row] = -1;
                rowRatings[row] = -1;
            }
        }
        for (int diceIndex = 0; diceIndex < 6; diceIndex++) {
            diceValues[diceIndex] = -1;
            diceHeld[diceIndex] = 0;
        }
        setupLayout();
    }

    // Handle keys for menu and UI navigation.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu toggles the menu overlay (90) and screen 0. Back leaves the web page or any screen
        // for screen 0, and closes the activity from screen 0. Any key springs the sheet back, and
        // left during a game slides it to the player panel. Up and down move to the next open row,
        // center scores it. Every key returns false.
        hintCount = 0;
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            if (screenState != 90) {
                screenState = 90;
            } else {
                screenState = 0;
                setupLayout();
            }
            gameView.postInvalidate();
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (screenState == 99) {
                screenState = 0;
                setupLayout();
            } else {
                if (screenState == 0) {
                    finish();
                } else {
                    screenState = 0;
                    setupLayout();
                }
            }
            gameView.postInvalidate();
        }
        if (dragOffset != 0) {
            dragOffset = 0;
            gameView.postInvalidate();
        }
        if ((gameFinish == 0) && (newGameMode == 0) && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
            dragOffset = -118;
            gameView.postInvalidate();
        }
        int scoreIndex;
        if (currentRow > 0) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Moves up one row, skipping rows that are not open and stopping at row 1. If 19
                // steps find no open row the selection returns to currentRow; from row 5, with
                // rows 4 and 3 filled, it lands on 2.
                scoreIndex = selectedScoreRow = currentRow;
                --scoreIndex;
                selectedScoreRow = scoreIndex;
                if (scoreIndex <= 0) {
                    selectedScoreRow = 1;
                }
                scoreIndex = 1;
                while (scoreIndex < 20
                        && (scores[currentPlayer][selectedScoreRow] != -1)) {
                    scoreIndex++;
                    --selectedScoreRow;
                    if (selectedScoreRow == 0) {
                        selectedScoreRow = 1;
                    }
                }
                if (scoreIndex == 20) {
                    selectedScoreRow = currentRow;
                }
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Same walk downward, stopping at row 19.
                ++selectedScoreRow;
                if (selectedScoreRow == 20) {
                    selectedScoreRow = 19;
                }
                scoreIndex = 1;
                while (scoreIndex < 20
                        && (scores[currentPlayer][selectedScoreRow] != -1)) {
                    scoreIndex++;
                    ++selectedScoreRow;
                    if (selectedScoreRow == 20) {
                        selectedScoreRow = 19;
                    }
                }
                if (scoreIndex == 20) {
                    selectedScoreRow = currentRow;
                }
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                // Center records the selected row as if the score button had been released.
                pendingAction = 200;
                releaseAction = 200;
                processInput();
                gameView.postInvalidate();
            }
            if (selectedScoreRow > 0) {
                currentRow = selectedScoreRow;
                gameView.postInvalidate();
            }
        }
        return false;
    }

    // Stop sound and sensors, save game state, then wait until the ready flag is set.
    @Override
    protected void onPause() {
        // Stops sound and sensor input and copies a positive savedScreenState into screenState. It
        // then writes every piece of game state, settings, highscores, names and achievements to
        // shared preferences. Finally it spins until ready is set.
        super.onPause();
        running = false;
        playEffect(0, 0);
        soundPool.release();
        sensorManager.unregisterListener(this);
        if (savedScreenState > 0) {
            screenState = savedScreenState;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("currentplayer", currentPlayer);
        editor.putInt("currentplayerroll", rollsLeft);
        editor.putInt("playerselectedscore", selectedScoreRow);
        editor.putInt("currentselectedscore", currentRow);
        editor.putInt("AktueltSpilNr", activeGameNr);
        editor.putInt("doubleclickenabled", doubleClickEnabled);
        editor.putFloat("glid", gameId);
        editor.putInt("undoscore", undoRow);
        editor.putInt("undoplayer", undoPlayer);
        editor.putInt("undobonus", undoBonus);
        editor.putInt("undorolls", undoRolls);
        editor.putInt("undoyatzy", undoYatzy);
        editor.putInt("undoyatzies", undoYatzies);
        editor.putInt("onehitwonder", oneHitWonder);
        editor.putInt("oneRollScore", oneRollScore);
        editor.putInt("computerloop", computerLoop);
        editor.putInt("computermode", computerMode);
        int i;
        int j;
        int diceIndex;
        for (i = 0; i < playerCount; i++) {
            for (j = 0; j <= 22; j++) {
                // Per-player keys use player × 30 + row, so player 1's row 5 is saved under
                // "gamedata35"; each die in the history adds "D" and its index.
                editor.putInt("gamedata".concat(Integer.toString(i * 30 + j)), scores[i][j]);
                editor.putInt("gamedataOHW".concat(Integer.toString(i * 30 + j)), scoredInOneRoll[i][j]);
                for (diceIndex = 0; diceIndex < 6; diceIndex++) {
                    editor.putInt("gamedataD".concat(Integer.toString(i * 30 + j).concat("D".concat(Integer.toString(diceIndex)))), diceHistory[i][j][diceIndex]);
                }
            }
        }
        editor.putString("player0", playerNames[0]);
        editor.putString("player1", playerNames[1]);
        editor.putString("player2", playerNames[2]);
        editor.putString("player3", playerNames[3]);
        editor.putInt("computers0", playerType[0]);
        editor.putInt("computers1", playerType[1]);
        editor.putInt("computers2", playerType[2]);
        editor.putInt("computers3", playerType[3]);
        for (diceIndex = 0; diceIndex < 8; diceIndex++) {
            editor.putInt("dice".concat(Integer.toString(diceIndex)), diceValues[diceIndex]);
            editor.putInt("diceselected".concat(Integer.toString(diceIndex)), diceHeld[diceIndex]);
            editor.putInt("undodice".concat(Integer.toString(diceIndex)), undoDice[diceIndex]);
            editor.putInt("undodiceselected".concat(Integer.toString(diceIndex)), undoDiceHeld[diceIndex]);
        }
        editor.putInt("NewGameMode", newGameMode);
        editor.putInt("GameFinish", gameFinish);
        editor.putInt("gametype", gameType);
        editor.putInt("currenttarget", currentTarget);
        editor.putInt("ZeroScore", zeroScore);
        editor.putInt("GameScores", highscoreType);
        for (i = 0; i <= maxGameTypes; i++) {
            editor.putInt("spilnr".concat(Integer.toString(i)), gamesPlayed[i]);
        }
        editor.putInt("bonusspiller1", savedRolls[0]);
        editor.putInt("bonusspiller2", savedRolls[1]);
        editor.putInt("bonusspiller3", savedRolls[2]);
        editor.putInt("bonusspiller4", savedRolls[3]);
        editor.putInt("playerlastscore1", lastScoredRows[0]);
        editor.putInt("playerlastscore2", lastScoredRows[1]);
        editor.putInt("playerlastscore3", lastScoredRows[2]);
        editor.putInt("playerlastscore4", lastScoredRows[3]);
        for (i = 0; i <= maxGameTypes; i++) {
            for (j = 0; j < 10; j++) {
                // Highscore keys use type × 50 + rank for ranks 0-9.
                editor.putInt("HighScoresspiller".concat(Integer.toString(i * 50 + j)), highScorePlayer[i][j]);
                editor.putInt("HighScoresspilnr".concat(Integer.toString(i * 50 + j)), highScoreGameNr[i][j]);
                editor.putInt("HighScores".concat(Integer.toString(i * 50 + j)), highScores[i][j]);
                editor.putString("HighScoresNames".concat(Integer.toString(i * 50 + j)), highScoreNames[i][j]);
            }
        }
        editor.putInt("movementenabled", movementEnabled);
        editor.putInt("lydenabled", soundEnabled);
        editor.putInt("visterningforslag", highlightMode);
        for (i = 0; i < 15; i++) {
            editor.putString("oldplayers".concat(Integer.toString(i)), oldPlayers[i]);
            editor.putInt("oldplayersgamenr".concat(Integer.toString(i)), oldPlayersGameNr[i]);
        }
        editor.putInt("theme_background", themeBackground);
        editor.putInt("theme_scoresheet", themeScoresheet);
        editor.putInt("theme_dice", diceTheme);
        editor.putInt("theme_buttons", themeButtons);
        editor.putInt("theme_columnmark", themeColumnMark);
        editor.putInt("theme_shake", themeShake);
        for (i = 0; i < achievementCount; i++) {
            editor.putInt("PAI".concat(Integer.toString(i)), achievementIds[i]);
            editor.putString("PAFN".concat(Integer.toString(i)), achievementFirstNames[i]);
            // Dates are written with putFloat, and onResume reads them with getFloat and casts
            // them back to long.
            editor.putFloat("PAFD".concat(Integer.toString(i)), achievementFirstDates[i]);
            editor.putInt("PAT".concat(Integer.toString(i)), achievementTimes[i]);
            editor.putString("PALN".concat(Integer.toString(i)), achievementLastNames[i]);
            editor.putFloat("PALD".concat(Integer.toString(i)), achievementLastDates[i]);
            editor.putInt("PAGI".concat(Integer.toString(i)), achievementGroupIds[i]);
            editor.putFloat("PACRC".concat(Integer.toString(i)), achievementCrcs[i]);
        }
        // commit writes synchronously, so the data is stored before the wait loop below.
        editor.commit();
        // Busy-waits on the volatile ready flag.
        while (!ready) {
        }
    }





	/**
	 * holdDelay is set to 300 on every touch; screenOnTimer is set to 500 by the tilt gestures and
	 * decides when the keep-screen-on flag is added or cleared.
	 */
	static int holdDelay;
	static int screenOnTimer;

	/**
	 * Defaults for the picker's names and game numbers, used when no saved list exists.
	 */
	private static String[] defaultOldPlayers = { "Alice", "Bob", "Dina", "Carl", "Emil", "Felix", "Gus", "Hank", "Ivo", "Jill", "Kira", "Lou", "Mia", "Nora", "Otto", "Pete", "Rosa", "Seth", "Tess" };
	private static int[] defaultOldPlayersGameNr = { 1, 1, 1, 1, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };


	/**
	 * Maps playEffect's sound numbers 1-7 to SoundPool ids; rebuilt on every resume.
	 */
	private static HashMap soundIds;
	/**
	 * Stream of the sound now playing, stopped before the next one starts.
	 */
	private static int soundStreamId = 0;


	/**
	 * 1 while the keep-screen-on window flag is set.
	 */
	private static int screenFlagSet;




	/**
	 * Size and position of each registered touch area, filled by addTouchArea from index 1.
	 */
	private static int[] buttonWidth = new int[70];
	private static int[] buttonHeight = new int[70];
	private static int[] buttonX = new int[70];
	private static int[] buttonY = new int[70];
	private static int hoverAction;

	private static float accelZ;




	/**
	 * Registers the accelerometer, loads the seven effects and reads all saved state with defaults
	 * for a first run. It generates gameId when none is saved and clears achievement slots whose
	 * checksum fails. A gameFinish of −1, meaning no saved game, starts setup mode. It then sets
	 * running and starts a new GameLoop thread on this activity.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);

		// Two streams at once; keys 1-3 are roll sounds, 4-6 impact sounds and 7 the achievement
		// sound, matching playEffect.
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
		soundIds = new HashMap();
		soundIds.put(1, soundPool.load(getBaseContext(), R.raw.ryst1teringb, 1));
		soundIds.put(2, soundPool.load(getBaseContext(), R.raw.ryst3teringb, 1));
		soundIds.put(3, soundPool.load(getBaseContext(), R.raw.ryst6teringb, 1));
		soundIds.put(4, soundPool.load(getBaseContext(), R.raw.slaa1terningb, 1));
		soundIds.put(5, soundPool.load(getBaseContext(), R.raw.slaa3terningb, 1));
		soundIds.put(6, soundPool.load(getBaseContext(), R.raw.slaa6terningb, 1));
		soundIds.put(7, soundPool.load(getBaseContext(), R.raw.achievement, 1));

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		currentPlayer = prefs.getInt("currentplayer", 0);
		game.rollsLeft = prefs.getInt("currentplayerroll", 0);
		selectedScoreRow = prefs.getInt("playerselectedscore", 0);
		// −1 means no row selected when nothing is saved.
		currentRow = prefs.getInt("currentselectedscore", -1);
		// The first game number defaults to 100.
		activeGameNr = prefs.getInt("AktueltSpilNr", 100);
		doubleClickEnabled = prefs.getInt("doubleclickenabled", 0);

		gameId = prefs.getFloat("glid", 0);
		// A stored 0 means no id yet, so a new one is built from random integers and saved on
		// pause.
		if (gameId.floatValue() == 0)
		{
			gameId = (float) (random.nextInt(9897) * random.nextInt(7865) / (random.nextInt(5678) + 1) * random.nextInt(8765)); // generate id
		}

		undoRow = prefs.getInt("undoscore", 0);
		undoPlayer = prefs.getInt("undoplayer", 0);
		undoBonus = prefs.getInt("undobonus", 0);
		undoRolls = prefs.getInt("undorolls", 0);
		undoYatzy = prefs.getInt("undoyatzy", 0);
		undoYatzies = prefs.getInt("undoyatzies", 0);
		oneHitWonder = prefs.getInt("onehitwonder", 0);
		oneRollScore = prefs.getInt("oneRollScore", 0);
		computerLoop = prefs.getInt("computerloop", 0);
		computerMode = prefs.getInt("computermode", 0);

		for (int i = 0; i < playerCount; i++)
		{

			for (int j = 0; j <= 22; j++)
			{
				// Missing keys read back as −1, the open-row marker.
				scores[i][j] = prefs.getInt("gamedata".concat(Integer.toString((i * 30 + j))), -1);
				scoredInOneRoll[i][j] = prefs.getInt("gamedataOHW".concat(Integer.toString((i * 30 + j))), -1);
				for (int k = 0; k < 6; k++)
				{
					diceHistory[i][j][k] = prefs.getInt("gamedataD".concat(Integer.toString((i * 30 + j)) + "D" + Integer.toString(k)), -1);
				}
			}
		}

		playerNames[0] = prefs.getString("player0", "Sofie");
		playerNames[1] = prefs.getString("player1", "Mikkel");
		playerNames[2] = prefs.getString("player2", "Laura");
		playerNames[3] = prefs.getString("player3", "Jonas");
		// By default only player 1 is present, as a human.
		playerType[0] = prefs.getInt("computers0", 0);
		playerType[1] = prefs.getInt("computers1", -1);
		playerType[2] = prefs.getInt("computers2", -1);
		playerType[3] = prefs.getInt("computers3", -1);

		for (int k = 0; k < 8; k++)
		{
			diceValues[k] = prefs.getInt("dice".concat(Integer.toString((k))), -1);
			diceHeld[k] = prefs.getInt("diceselected".concat(Integer.toString((k))), 0);
			undoDice[k] = prefs.getInt("undodice".concat(Integer.toString((k))), 0);
			undoDiceHeld[k] = prefs.getInt("undodiceselected".concat(Integer.toString((k))), 0);
		}

		newGameMode = prefs.getInt("NewGameMode", 1);
		gameFinish = prefs.getInt("GameFinish", -1);
		gameType = prefs.getInt("gametype", 0);
		currentTarget = prefs.getInt("currenttarget", 0);
		zeroScore = prefs.getInt("ZeroScore", 0);
		highscoreType = prefs.getInt("GameScores", 0);

		for (int i = 0; i <= maxGameTypes; i++)
		{
			gamesPlayed[i] = prefs.getInt("spilnr".concat(Integer.toString(i)), 0);
		}
		savedRolls[0] = prefs.getInt("bonusspiller1", 0);
		savedRolls[1] = prefs.getInt("bonusspiller2", 0);
		savedRolls[2] = prefs.getInt("bonusspiller3", 0);
		savedRolls[3] = prefs.getInt("bonusspiller4", 0);
		lastScoredRows[0] = prefs.getInt("playerlastscore1", 0);
		lastScoredRows[1] = prefs.getInt("playerlastscore2", 0);
		lastScoredRows[2] = prefs.getInt("playerlastscore3", 0);
		lastScoredRows[3] = prefs.getInt("playerlastscore4", 0);

		for (int i = 0; i <= maxGameTypes; i++)
		{
			for (int j = 0; j < 10; j++)
			{
				highScorePlayer[i][j] = prefs.getInt("HighScoresspiller".concat(Integer.toString(i * 50 + j)), 0);
				highScoreGameNr[i][j] = prefs.getInt("HighScoresspilnr".concat(Integer.toString(i * 50 + j)), 0);
				highScores[i][j] = prefs.getInt("HighScores".concat(Integer.toString(i * 50 + j)), 0);
				highScoreNames[i][j] = prefs.getString("HighScoresNames".concat(Integer.toString(i * 50 + j)), "Android");
			}
		}
		movementEnabled = prefs.getInt("movementenabled", 0);
		soundEnabled = prefs.getInt("lydenabled", 1);
		highlightMode = prefs.getInt("visterningforslag", 1);

		for (int i = 0; i < 15; i++)
		{
			oldPlayers[i] = prefs.getString("oldplayers".concat(Integer.toString(i)), defaultOldPlayers[i]);
			oldPlayersGameNr[i] = prefs.getInt("oldplayersgamenr".concat(Integer.toString(i)), defaultOldPlayersGameNr[i]);
		}

		themeBackground = prefs.getInt("theme_background", 1);
		themeScoresheet = prefs.getInt("theme_scoresheet", 1);
		diceTheme = prefs.getInt("theme_dice", 1);
		themeButtons = prefs.getInt("theme_buttons", 0);
		themeColumnMark = prefs.getInt("theme_columnmark", 3);
		themeShake = prefs.getInt("theme_shake", 0);

		for (int g = 0; g < achievementCount; g++)
		{
			achievementIds[g] = prefs.getInt("PAI".concat(Integer.toString(g)), 0); // ids
			achievementFirstNames[g] = prefs.getString("PAFN".concat(Integer.toString(g)), ""); // store first achievement
			achievementFirstDates[g] = (long) prefs.getFloat("PAFD".concat(Integer.toString(g)), 0); // store first achievement date
			achievementTimes[g] = prefs.getInt("PAT".concat(Integer.toString(g)), 0); // store how many times do achievement
			achievementLastNames[g] = prefs.getString("PALN".concat(Integer.toString(g)), ""); // store last achievement
			achievementLastDates[g] = (long) prefs.getFloat("PALD".concat(Integer.toString(g)), 0); // store last achievement date
			achievementGroupIds[g] = prefs.getInt("PAGI".concat(Integer.toString(g)), 0); // store group id
			achievementCrcs[g] = prefs.getFloat("PACRC".concat(Integer.toString(g)), 0); // Crc key to check for manipulated data
			// Recomputes the checksum with the same expression as awardAchievement; a slot that
			// does not match is cleared. An empty slot gives 0 / 0, a NaN that never compares
			// equal, so it is cleared to the same empty values.
			if (achievementCrcs[g].floatValue() != gameId.floatValue() * achievementFirstDates[g] * achievementLastDates[g] / gameId.floatValue() / achievementTimes[g])
			{
				achievementIds[g] = 0;
				achievementFirstNames[g] = "";
				achievementFirstDates[g] = 0;
				achievementTimes[g] = 0;
				achievementLastNames[g] = "";
				achievementLastDates[g] = 0;
				achievementGroupIds[g] = 0;
				achievementCrcs[g] = (float) 0;
			}
		}

		// No saved game: start in setup mode with the game open.
		if (gameFinish == -1)
		{
			newGameMode = 1;
			gameFinish = 0;
		}

		running = true;
		new Thread(new GameLoop(game.this)).start();

	}

	/**
	 * Accelerometer input drives the tilt indicator and three gestures, all only for a human's
	 * turn during a game with motion control on. Alternating between upright and flat shakes the
	 * dice. Tilting one way copies the suggested holds onto the dice, and tilting the other way
	 * scores the selected row. Every gesture needs animPhase 0 and highlightMode 1.
	 */
	@Override
	public void onSensorChanged(SensorEvent event)
	{
		// buttonCount 0 means no frame has registered touch areas yet, so nothing is pressed.
		if (movementEnabled != 1) return;
		if (gameFinish != 0) return;
		if (buttonCount <= 0) return;
		if (playerType[currentPlayer] != 0) return;

		accelX = event.values[0];
		accelY = event.values[1];
		accelZ = event.values[2];

		// Shake dice
		if (playerType[currentPlayer] == 0 && rollsLeft > 0)
		{

			// A shake step is counted only when the cooldown is over.
			if (shakeCooldown == 0)
			{
				// Z below 1 with X near 0 is the upright position; coming from flat (state 2) it
				// adds a shake step and vibrates. With no shake running it just records the
				// position.
				if (accelX > -2 && accelX < 2 && accelZ < 1 && animPhase == 0 && highlightMode == 1)
				{
					if (shakeState == 2)
					{
						shakeCounter += 25;
						Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
						vibrator.vibrate(30);
						shakeState = 1;
					}
					if (shakeCounter == 0)
					{
						shakeState = 1;
					}
				}
				// Z above 9 with X near 0 is the flat position, counted the same way from upright
				// (state 1).
				if (accelX > -2 && accelX < 2 && accelZ > 9 && animPhase == 0 && highlightMode == 1)
				{
					if (shakeState == 1)
					{
						shakeCounter += 25;
						Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
						vibrator.vibrate(30);
						shakeState = 2;
					}
					if (shakeCounter == 0)
					{
						shakeState = 2;
					}
				}

			}

			// Tilting toward positive X at Z 7.4-8.5 copies the suggested holds onto rolled dice
			// while the roll button is on screen.
			if (accelZ > 7.4 && accelZ < 8.5 && accelX > 5 && accelX < 7 && accelY > -0.5 && accelY < 2 && animPhase == 0 && highlightMode == 1)
			{
				pendingAction = 0;
				for (int i = buttonCount; i > 0; i--)
				{
					if (buttonActions[i] == 220)
					{
						for (int k = 0; k < 6; k++)
						{
							if (diceValues[k] >= 0)
							{
								diceHeld[k] = suggestedHolds[k];
							}
						}
						i = 0;
					}
				}
				screenOnTimer = 500;
				Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(30);

			}

		}

		// Tilting the other way presses button 200

		if (accelZ >= 7.8 && accelZ <= 8.4 && accelX <= -5.2 && accelX >= -7.0 && accelY > -0.5 && accelY <= 2 && animPhase == 0 && highlightMode == 1)
		{
			pendingAction = 0;
			for (int i = buttonCount; i > 0; i--)
			{
				if (buttonActions[i] == 200)
				{
					pendingAction = 200;
					releaseAction = 200;
					i = 0;
					processInput();
				}
			}
			screenOnTimer = 500;
			gameView.invalidate();
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(45);

		}

		// The keep-screen-on flag is added once while screenOnTimer is positive and cleared once
		// when it reaches 0; −1 then stops it from being cleared again.
		if (screenOnTimer > 0 && screenFlagSet == 0)
		{
			screenFlagSet = 1;
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		if (screenOnTimer == 0 && screenFlagSet == 1)
		{
			screenFlagSet = 0;
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			screenOnTimer = -1;
		}

		gameView.postInvalidate();
	}

	/**
	 * Press: the topmost area under the finger sets pendingAction, then handleCommand and
	 * chooseMove run. Move: it tracks hover, scrolls, steps the row selection, slides the sheet
	 * and the name list, and detects die drags. Release: the area under the finger becomes
	 * releaseAction and processInput runs. Touches are ignored while a computer is playing on the
	 * board.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		releaseAction = 0;
		hintCount = 0;
		holdDelay = 300;

		if (computerMode > 0 && screenState == 2 && gameFinish == 0) return false;

		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			touchX = (int) event.getX();
			touchY = (int) event.getY();

			pendingAction = 0;
			for (int i = buttonCount; i > 0; i--)
			{
				// Edges are excluded, and scanning from the last registered area picks the topmost
				// one.
				if ((touchX > buttonX[i]) && (touchX < buttonX[i] + buttonWidth[i]) && (touchY > buttonY[i]) && (touchY < buttonY[i] + buttonHeight[i]))
				{
					pendingAction = buttonActions[i];
					i = -1;
				}
			}
			handleCommand();
			chooseMove();
			gameView.postInvalidate();
			// Returning true for the press keeps the move and release events coming to this
			// listener.
			return true;
		}

		else if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
			touchX = (int) event.getX();
			touchY = (int) event.getY();

			hoverAction = 0;
			for (int i = buttonCount; i > 0; i--)
			{
				// hoverAction is the area under the moving finger; a pressed button loses its
				// pressed image once the finger leaves it.
				if ((touchX > buttonX[i]) && (touchX < buttonX[i] + buttonWidth[i]) && (touchY > buttonY[i]) && (touchY < buttonY[i] + buttonHeight[i]))
				{
					hoverAction = buttonActions[i];
					i = -1;
				}
			}

			// Drag scrolling
			if (pendingAction == 170)
			{
				pendingAction = 170;
				scrollOffset = scrollOffset + (dragPrevY - touchY);
				dragPrevY = touchY;
			}

			// Release display button
			if (pendingAction == 200 && hoverAction != 200)
			{
				pendingAction = 0;
				gameView.postInvalidate();
			}

			// Release display button
			if (pendingAction == 220 && hoverAction != 220)
			{
				pendingAction = 0;
				gameView.postInvalidate();
			}

			if (pendingAction == 240) // Mark target score
			{
				int steps = 0;
				int previousRow = selectedScoreRow;
				// Each 15 px upward moves the selection to the next open row above, stopping at
				// row 1; after 20 fruitless steps it returns to the previous row.
				if (lastTouchY > touchY && lastTouchY - touchY > 15)
				{
					lastTouchY = touchY;
					steps = 1;
					selectedScoreRow--;
					if (selectedScoreRow == 0) selectedScoreRow = 1;
					while (steps < 20 && scores[currentPlayer][selectedScoreRow] != -1)
					{
						steps++;
						selectedScoreRow--;
						if (selectedScoreRow == 0) selectedScoreRow = 1;
					}
				}
				// The same walk downward, stopping at row 19.
				if (lastTouchY < touchY && touchY - lastTouchY > 15)
				{
					lastTouchY = touchY;
					steps = 1;
					selectedScoreRow++;
					if (selectedScoreRow == 20) selectedScoreRow = 19;
					while (steps < 20 && scores[currentPlayer][selectedScoreRow] != -1)
					{
						steps++;
						selectedScoreRow++;
						if (selectedScoreRow == 20) selectedScoreRow = 19;
					}
				}
				if (steps == 20) selectedScoreRow = previousRow;
				if (selectedScoreRow != 0) currentRow = selectedScoreRow;
			}

			if ((pendingAction == 240) || (pendingAction == 241))
			{
				// A drag more than 40 px left, or any move once in phase 241, slides the sheet by
				// the horizontal distance. Starting at x 200, x 100 gives −100; x 60 is clamped to
				// −118, which switches to phase 241.
				if ((touchX < dragStartX - 40) || (pendingAction == 241))
				{
					dragOffset = touchX - dragStartX;
					if (dragOffset < -118)
					{
						dragOffset = -118;
					}
					if (dragOffset > 0) dragOffset = 0;
					if (dragOffset == -118)
					{
						pendingAction = 241;
						animPhase = 241;
					}
				}
			}

			if (animPhase == 140)
			{ // List players

				// The name list moves one entry per 12 px of drag, kept within entries 1-13.
				if (lastTouchY > touchY && lastTouchY - touchY > 12)
				{
					lastTouchY = touchY;
					listIndex--;
					if (listIndex <= 0) listIndex = 1;
				}
				if (lastTouchY < touchY && touchY - lastTouchY > 12)
				{
					lastTouchY = touchY;
					listIndex++;
					if (listIndex > 13) listIndex = 13;
				}

			}

			// Moving more than 10 px sideways clears startTouchX, so releasing a die counts as a
			// drop rather than a tap.
			if (selectedDie >= 0 && startTouchX > 0)
			{
				if (startTouchX - touchX > 10) startTouchX = 0;
				if (touchX - startTouchX > 10) startTouchX = 0;
			}
			gameView.postInvalidate();
		}

		else if (event.getAction() == MotionEvent.ACTION_UP)
		{
			touchX = (int) event.getX();
			touchY = (int) event.getY();

			releaseAction = 0;
			// The area under the lifted finger; processInput compares it with pendingAction before
			// rolling or scoring.
			for (int i = buttonCount; i > 0; i--)
			{

				if ((touchX > buttonX[i]) && (touchX < buttonX[i] + buttonWidth[i]) && (touchY > buttonY[i]) && (touchY < buttonY[i] + buttonHeight[i]))
				{
					releaseAction = buttonActions[i];
					i = -1;
				}
			}

			processInput();
			gameView.postInvalidate();
		}

		return false;
	}
}
