package dk.jaldetor.SuperYatzy;

import android.app.Activity;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import java.util.HashMap;
import java.util.Random;

public class game extends Activity implements SensorEventListener, View.OnClickListener, View.OnTouchListener
{

	static View gameView;
	static int hintCount;


	private static int achievementsPerPage = 12;
	private static int currentPlayer = 0;
	private static int rollCount = 0;
	private static int lastSlot = 0;
	private static int currentRow = 0;
	private static int[][] scores;
	private static int[][] countTable;
	private static int[][][] dice;
	private static String[] playerNames;
	private static int[] playerType;
	private static int[] flagStates;
	private static int[] bonusPerPlayer;
	private static int computerLoop;
	private static int computerMode;
	private static int[] diceValues;
	private static int[] diceHeld;
	private static int[] undoDice;
	private static int[] undoDiceSelected;
	private static int undoScore;
	private static int undoPlayer;
	private static int undoBonus;
	private static int undoRolls;
	private static int undoYatzy;
	private static int savedExtra;
	static int newGameMode;
	static int gameFinish;
	private static int gameType;
	private static int currentTarget;
	private static int zeroScore;
	private static int gameScores;
	private static int[] gameNumbers;
	private static int activeGameNr;
	static int holdDelay;
	private static int[][] highScores;
	private static int[][] highScoreGameNr;
	private static int[][] highScorePlayer;
	private static String[][] highScoreNames;
	private static int touchX;
	private static int touchY;
	private static int lastTouchY;
	private static int dragOffset;
	static int flashTimer2;
	private static int doubleClickEnabled;
	private static int movementEnabled;
	private static int soundEnabled;
	private static int highlightMode;
	private static Float gameId; // crc key
	private static int themeBackground;
	private static int themeScoresheet;
	private static int diceTheme;
	private static int themeButtons;
	private static int themeColumnMark;
	private static int themeShake;

	private static String[] oldPlayers;
	private static String[] defaultOldPlayers;
	private static int[] defaultOldPlayersGameNr;
	private static int[] categoryScores;
	private static int achievementCount;
	private static int[] achievementIds; // ids
	private static String[] achievementFirstNames; // store first achievement
	private static long[] achievementFirstDates; // store first achievement date
	private static int[] achievementTimes; // store how many times do achievement
	private static String[] achievementLastNames; // store last achievement
	private static long[] achievementLastDates; // store last achievement date
	private static int[] achievementGroupIds; // store group id
	private static Float[] achievementCrcs; // crcs to verify non manipulated achievements
	private static int flashTimer;
	private static int extraRoll;
	private static int listIndex;
	private static int selectedRow;
	private static int dragPrevY;


	private static SoundPool soundPool;
	private static HashMap soundIds;

	private static int[] diceLocked;
	private static int flashCountdown;

	private static int dragStartX;
	private static int screenFlagSet;

	static int screenState;

	private static int oneHitWonder;
	private static int oneRollScore;

	private static int animPhase;

	private static int[] buttonWidth;
	private static int[] buttonHeight;
	private static int[] buttonX;
	private static int[] buttonY;
	private static int[] buttonActions;
	private static int buttonCount;
	private static int scrollOffset;
	private static int displayState;
	private static int bonusState;
	private static int hoverAction;
	private static int startTouchX;

	private static float accelX;
	private static float accelY;
	private static float accelZ;

	private SensorManager mSensorManager;

	private SharedPreferences settings;

	volatile boolean running = true;
	Random generator = new Random(); // Random number generator

	@Override
	protected void onResume()
	{
		super.onResume();
		mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);

		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
		soundIds = new HashMap();
		soundIds.put(1, soundPool.load(getBaseContext(), R.raw.ryst1teringb, 1));
		soundIds.put(2, soundPool.load(getBaseContext(), R.raw.ryst3teringb, 1));
		soundIds.put(3, soundPool.load(getBaseContext(), R.raw.ryst6teringb, 1));
		soundIds.put(4, soundPool.load(getBaseContext(), R.raw.slaa1terningb, 1));
		soundIds.put(5, soundPool.load(getBaseContext(), R.raw.slaa3terningb, 1));
		soundIds.put(6, soundPool.load(getBaseContext(), R.raw.slaa6terningb, 1));
		soundIds.put(7, soundPool.load(getBaseContext(), R.raw.achievement, 1));

		settings = PreferenceManager.getDefaultSharedPreferences(this);
		currentPlayer = settings.getInt("currentplayer", 0);
		game.rollCount = settings.getInt("currentplayerroll", 0);
		lastSlot = settings.getInt("playerselectedscore", 0);
		currentRow = settings.getInt("currentselectedscore", -1);
		activeGameNr = settings.getInt("AktueltSpilNr", 100);
		doubleClickEnabled = settings.getInt("doubleclickenabled", 100);

		gameId = settings.getFloat("glid", 0);
		if (gameId.floatValue() == 0)
		{
			gameId = (float) (generator.nextInt(9897) * generator.nextInt(7865) / generator.nextInt(5678) * generator.nextInt(8765)); // generate id
		}

		undoScore = settings.getInt("undoscore", 0);
		undoPlayer = settings.getInt("undoplayer", 0);
		undoBonus = settings.getInt("undobonus", 0);
		undoRolls = settings.getInt("undorolls", 0);
		undoYatzy = settings.getInt("undoyatzy", 0);
		savedExtra = settings.getInt("undoyatzy", 0);
		oneHitWonder = settings.getInt("onehitwonder", 0);
		oneRollScore = settings.getInt("oneRollScore", 0);
		computerLoop = settings.getInt("computerloop", 0);
		computerMode = settings.getInt("computermode", 0);

		for (int i = 0; i < 4; i++)
		{

			for (int j = 0; j <= 22; j++)
			{
				scores[i][j] = settings.getInt("gamedata".concat(Integer.toString((i * 30 + j))), -1);
				countTable[i][j] = settings.getInt("gamedataOHW".concat(Integer.toString((i * 30 + j))), -1);
				for (int k = 0; k < 6; k++)
				{
					dice[i][j][k] = settings.getInt("gamedataD".concat(Integer.toString((i * 30 + j)) + "D" + Integer.toString(k)), -1);
				}
			}
		}

		playerNames[0] = settings.getString("player0", "Sofie");
		playerNames[1] = settings.getString("player1", "Mikkel");
		playerNames[2] = settings.getString("player2", "Laura");
		playerNames[3] = settings.getString("player3", "Jonas");
		playerType[0] = settings.getInt("computers0", 0);
		playerType[1] = settings.getInt("computers1", -1);
		playerType[2] = settings.getInt("computers2", -1);
		playerType[3] = settings.getInt("computers3", -1);

		for (int k = 0; k < 8; k++)
		{
			diceValues[k] = settings.getInt("dice".concat(Integer.toString((k))), -1);
			diceHeld[k] = settings.getInt("diceselected".concat(Integer.toString((k))), 0);
			undoDice[k] = settings.getInt("undodice".concat(Integer.toString((k))), 0);
			undoDiceSelected[k] = settings.getInt("undodiceselected".concat(Integer.toString((k))), 0);
		}

		newGameMode = settings.getInt("NewGameMode", 1);
		gameFinish = settings.getInt("GameFinish", -1);
		gameType = settings.getInt("gametype", 0);
		currentTarget = settings.getInt("currenttarget", 0);
		zeroScore = settings.getInt("ZeroScore", 0);
		gameScores = settings.getInt("GameScores", 0);

		for (int i = 0; i <= achievementsPerPage; i++)
		{
			gameNumbers[i] = settings.getInt("spilnr".concat(Integer.toString(i)), 0);
		}
		bonusPerPlayer[0] = settings.getInt("bonusspiller1", 0);
		bonusPerPlayer[1] = settings.getInt("bonusspiller2", 0);
		bonusPerPlayer[2] = settings.getInt("bonusspiller3", 0);
		bonusPerPlayer[3] = settings.getInt("bonusspiller4", 0);
		flagStates[0] = settings.getInt("playerlastscore1", 0);
		flagStates[1] = settings.getInt("playerlastscore2", 0);
		flagStates[2] = settings.getInt("playerlastscore3", 0);
		flagStates[3] = settings.getInt("playerlastscore4", 0);

		for (int i = 0; i <= achievementsPerPage; i++)
		{
			for (int j = 0; j < 10; j++)
			{
				highScorePlayer[i][j] = settings.getInt("HighScoresspiller".concat(Integer.toString(i * 50 + j)), 0);
				highScoreGameNr[i][j] = settings.getInt("HighScoresspilnr".concat(Integer.toString(i * 50 + j)), 0);
				highScores[i][j] = settings.getInt("HighScores".concat(Integer.toString(i * 50 + j)), 0);
				highScoreNames[i][j] = settings.getString("HighScoresNames".concat(Integer.toString(i * 50 + j)), "Android");
			}
		}
		movementEnabled = settings.getInt("movementenabled", 0);
		soundEnabled = settings.getInt("lydenabled", 1);
		highlightMode = settings.getInt("visterningforslag", 1);

		for (int i = 0; i < 15; i++)
		{
			oldPlayers[i] = settings.getString("oldplayers".concat(Integer.toString(i)), defaultOldPlayers[i]);
			categoryScores[i] = settings.getInt("oldplayersgamenr".concat(Integer.toString(i)), defaultOldPlayersGameNr[i]);
		}

		themeBackground = settings.getInt("theme_background", 1);
		themeScoresheet = settings.getInt("theme_scoresheet", 1);
		diceTheme = settings.getInt("theme_dice", 1);
		themeButtons = settings.getInt("theme_buttons", 0);
		themeColumnMark = settings.getInt("theme_columnmark", 3);
		themeShake = settings.getInt("theme_shake", 0);

		for (int g = 0; g < achievementCount; g++)
		{
			achievementIds[g] = settings.getInt("PAI".concat(Integer.toString(g)), 0); // ids
			achievementFirstNames[g] = settings.getString("PAFN".concat(Integer.toString(g)), ""); // store first achievement
			achievementFirstDates[g] = (long) settings.getFloat("PAFD".concat(Integer.toString(g)), 0); // store first achievement date
			achievementTimes[g] = settings.getInt("PAT".concat(Integer.toString(g)), 0); // store how many times do achievement
			achievementLastNames[g] = settings.getString("PALN".concat(Integer.toString(g)), ""); // store last achievement
			achievementLastDates[g] = (long) settings.getFloat("PALD".concat(Integer.toString(g)), 0); // store last achievement date
			achievementGroupIds[g] = settings.getInt("PAGI".concat(Integer.toString(g)), 0); // store group id
			achievementCrcs[g] = settings.getFloat("PACRC".concat(Integer.toString(g)), 0); // Crc key to check for manipulated data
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

		if (gameFinish == -1)
		{
			newGameMode = 1;
			gameFinish = 0;
		}

		running = true;
		new Thread(new GameLoop(game.this)).start();

	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		if (movementEnabled != 1) return;
		if (gameFinish != 0) return;
		if (buttonCount <= 0) return;
		if (playerType[currentPlayer] != 0) return;

		accelX = event.values[0];
		accelY = event.values[1];
		accelZ = event.values[2];

		// Shake dice
		if (playerType[currentPlayer] == 0 && rollCount > 0)
		{

			if (flashCountdown == 0)
			{
				if (accelX > -2 && accelX < 2 && accelZ < 1 && animPhase == 0 && highlightMode == 1)
				{
					if (flashTimer == 2)
					{
						extraRoll += 25;
						Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
						vibrator.vibrate(30);
						flashTimer = 1;
					}
					if (extraRoll == 0)
					{
						flashTimer = 1;
					}
				}
				if (accelX > -2 && accelX < 2 && accelZ > 9 && animPhase == 0 && highlightMode == 1)
				{
					if (flashTimer == 1)
					{
						extraRoll += 25;
						Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
						vibrator.vibrate(30);
						flashTimer = 2;
					}
					if (extraRoll == 0)
					{
						flashTimer = 2;
					}
				}

			}

			if (accelZ > 7.4 && accelZ < 8.5 && accelX > 5 && accelX < 7 && accelY > -0.5 && accelY < 2 && animPhase == 0 && highlightMode == 1)
			{
				bonusState = 0;
				for (int i = buttonCount; i > 0; i--)
				{
					if (buttonActions[i] == 220)
					{
						for (int k = 0; k < 6; k++)
						{
							if (diceValues[k] >= 0)
							{
								diceHeld[k] = diceLocked[k];
							}
						}
						i = 0;
					}
				}
				flashTimer2 = 500;
				Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
				vibrator.vibrate(30);

			}

		}

		// Tilting the other way presses button 200

		if (accelZ >= 7.8 && accelZ <= 8.4 && accelX <= -5.2 && accelX >= -7.0 && accelY > -0.5 && accelY <= 2 && animPhase == 0 && highlightMode == 1)
		{
			bonusState = 0;
			for (int i = buttonCount; i > 0; i--)
			{
				if (buttonActions[i] == 200)
				{
					bonusState = 200;
					displayState = 200;
					i = 0;
					processInput();
				}
			}
			flashTimer2 = 500;
			gameView.invalidate();
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(45);

		}

		if (flashTimer2 > 0 && screenFlagSet == 0)
		{
			screenFlagSet = 1;
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}

		if (flashTimer2 == 0 && screenFlagSet == 1)
		{
			screenFlagSet = 0;
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			flashTimer2 = -1;
		}

		gameView.postInvalidate();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		displayState = 0;
		hintCount = 0;
		holdDelay = 300;

		if (computerMode > 0 && screenState == 2 && gameFinish == 0) return false;

		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			touchX = (int) event.getX();
			touchY = (int) event.getY();

			bonusState = 0;
			for (int i = buttonCount; i > 0; i--)
			{
				if ((touchX > buttonX[i]) && (touchX < buttonX[i] + buttonWidth[i]) && (touchY > buttonY[i]) && (touchY < buttonY[i] + buttonHeight[i]))
				{
					bonusState = buttonActions[i];
					i = -1;
				}
			}
			handleCommand();
			chooseMove();
			gameView.postInvalidate();
			return true;
		}

		else if (event.getAction() == MotionEvent.ACTION_MOVE)
		{
			touchX = (int) event.getX();
			touchY = (int) event.getY();

			hoverAction = 0;
			for (int i = buttonCount; i > 0; i--)
			{
				if ((touchX > buttonX[i]) && (touchX < buttonX[i] + buttonWidth[i]) && (touchY > buttonY[i]) && (touchY < buttonY[i] + buttonHeight[i]))
				{
					hoverAction = buttonActions[i];
					i = -1;
				}
			}

			// Drag scrolling
			if (bonusState == 170)
			{
				bonusState = 170;
				scrollOffset = scrollOffset + (dragPrevY - touchY);
				dragPrevY = touchY;
			}

			// Release display button
			if (bonusState == 200 && hoverAction != 200)
			{
				bonusState = 0;
				gameView.postInvalidate();
			}

			// Release display button
			if (bonusState == 220 && hoverAction != 220)
			{
				bonusState = 0;
				gameView.postInvalidate();
			}

			if (bonusState == 240) // Mark target score
			{
				int fejl = 0;
				int temp = lastSlot;
				if (lastTouchY > touchY && lastTouchY - touchY > 15)
				{
					lastTouchY = touchY;
					fejl = 1;
					lastSlot--;
					if (lastSlot == 0) lastSlot = 1;
					while (fejl < 20 && scores[currentPlayer][lastSlot] != -1)
					{
						fejl++;
						lastSlot--;
						if (lastSlot == 0) lastSlot = 1;
					}
				}
				if (lastTouchY < touchY && touchY - lastTouchY > 15)
				{
					lastTouchY = touchY;
					fejl = 1;
					lastSlot++;
					if (lastSlot == 20) lastSlot = 19;
					while (fejl < 20 && scores[currentPlayer][lastSlot] != -1)
					{
						fejl++;
						lastSlot++;
						if (lastSlot == 20) lastSlot = 19;
					}
				}
				if (fejl == 20) lastSlot = temp;
				if (lastSlot != 0) currentRow = lastSlot;
			}

			if ((bonusState == 240) || (bonusState == 241))
			{
				if ((touchX < dragStartX - 40) || (bonusState == 241))
				{
					dragOffset = touchX - dragStartX;
					if (dragOffset < -118)
					{
						dragOffset = -118;
					}
					if (dragOffset > 0) dragOffset = 0;
					if (dragOffset == -118)
					{
						bonusState = 241;
						animPhase = 241;
					}
				}
			}

			if (animPhase == 140)
			{ // List players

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

			if (selectedRow >= 0 && startTouchX > 0)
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

			displayState = 0;
			for (int i = buttonCount; i > 0; i--)
			{

				if ((touchX > buttonX[i]) && (touchX < buttonX[i] + buttonWidth[i]) && (touchY > buttonY[i]) && (touchY < buttonY[i] + buttonHeight[i]))
				{
					displayState = buttonActions[i];
					i = -1;
				}
			}

			processInput();
			gameView.postInvalidate();
		}

		return false;
	}

}
