package dk.jaldetor.SuperYatzy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.SensorEventListener;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import java.util.Random;

public class game extends Activity implements SensorEventListener, View.OnClickListener, View.OnTouchListener
{

	private static AdView adView;
	private static int columns = 8;

	static int rowHeight = 30;

	private static int achievementsPerPage = 12;
	private static int maxRounds = 12;

	static View gameView;
	private static int currentPlayer = 0;
	private static int rollCount = 0;

	static int hintCount;

	private static int lastSlot = 0;
	private static int currentRow = 0;

	private static int[][] scores;
	private static int[][] countTable;
	// Dice stored for each player and row
	private static int[][][] dice;
	private static String[] playerNames;
	private static int[] playerType;
	private static int[] flagStates;
	private static int[] bonusPerPlayer;
	private static int computerMode = 0;
	private static int computerLoop = 0;
	private static int[] diceValues;
	private static int[] diceHeld;
	private static int[] undoDice;
	private static int[] undoDiceSelected;
	private static int undoRow;
	private static int undoPlayer = 0;
	private static int undoScore = 0;
	private static int undoRolls = 0;
	private static int undoYatzy = 0;
	private static int savedExtra;

	static int newGameMode;
	static int gameFinish;

	private static int gameType = 0;
	private static int zeroScore = 0;
	private static int gameScores = 0;
	private static int[] gameNumbers;
	private static int[][] highScores;
	private static int[][] highScoreGameNr;
	private static int[][] highScorePlayer;
	private static String[][] highScoreNames;
	private static int doubleClickEnabled;
	private static int musicEnabled;
	private static int soundEnabled;
	private static int highlightMode;
	private static int themeBackground;
	private static int themeScoresheet;
	private static int diceTheme;
	private static int themeButtons;
	private static int themeColumnMark;
	private static int themeShake;
	private static String[] backgroundThemeNames;
	private static String[] nameSlots2;
	private static String[] diceThemeNames;
	private static String[] buttonThemeNames;
	private static String[] columnColorNames;
	private static String[] animationNames;
	private static String[] menuLabels;
	private static int[] menuValues;
	private static int achievementCount;
	private static int[] achievementIds;
	private static String[] achievementFirstNames;
	private static long[] achievementFirstDates;
	private static int[] achievementTimes;
	private static String[] achievementLastNames;
	private static long[] achievementLastDates;
	private static int[] achievementGroupIds;
	private static Float[] achievementCrcs;
	private static int bonusState;
	private static int animPhase;
	static int screenState;
	private static int displayState;
	private static int touchX;
	private static int touchY;
	private static int lastTouchY;
	private static int listIndex;
	private static int dragStartX;
	private static int selectedRow;
	private static int startTouchX;
	private static int dragPrevY;
	private static int oneRollScore;
	private static int editPlayerIndex;
	private static Bitmap cellBitmap;
	private static int[] maxRolls;
	private static int[] achievementLevels;
	private static String[] categoryNames;
	private static String[] categoryNamesAlt;
	private static String[] categoryNamesAlt2;
	private static int[] lowBonus;
	private static int[] midBonus;
	private static int[] highBonus;
	private Button playerButton;
	private Button closeButton;
	volatile boolean signaled = false;
	Random random = new Random();

	// Draws the menu
	private static void drawMenu(Canvas canvas, Paint paint)
	{
		paint.setAntiAlias(true);
		paint.setColor(Color.argb(230, 220, 204, 255));
		canvas.drawRect(65F, 15F, 255F, 415F, paint);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(20);
		paint.setColor(Color.argb(255, 0, 0, 0));
		drawBox(0, 0, 320, 460, 130);
		int yPos = 30;
		for (int i = 0; i < 10; i++)
		{
			if (!menuLabels[i].equals(""))
			{
				canvas.drawBitmap(cellBitmap, (float)85, (float)yPos, null);
				canvas.drawText(menuLabels[i], (float)160, (float)(yPos + 23 + 5), paint);
				drawBox(85, yPos, 160, 45, menuValues[i]);
				yPos += 55;
			}
		}
	}

	// Checks the achievements and awards those that are reached
	private static void checkAchievements(int yatzyState)
	{
		if (yatzyState != 1)
		{
			for (int count = 0; count < 4; count++)
			{
				int cellsFlag = 0;
				for (int i = 1; i <= 19; i++)
				{
					String testString = categoryNames[i];
					if (gameType == 6)
						testString = categoryNamesAlt[i];
					if (gameType == 7)
						testString = categoryNamesAlt2[i];
					if (!testString.equals("") && scores[count][i] <= 0)
					{	cellsFlag++;
					}
				}
				if (cellsFlag == 0) awardAchievement(100 * gameType + 1, playerNames[count]);
			}
			for (int count = 0; count < 4; count++)
			{
				if (scores[count][20] > highBonus[gameType])
				{
					awardAchievement(100 * gameType + 4, playerNames[count]);
					continue;
				}
				if (scores[count][20] > midBonus[gameType])
				{
					awardAchievement(100 * gameType + 3, playerNames[count]);
					continue;
				}
				if (scores[count][20] > lowBonus[gameType])
				{
					awardAchievement(100 * gameType + 2, playerNames[count]);
				}
			}
			if (achievementLevels[gameType] == 6)
			{
				for (int count = 0; count < 4; count++)
				{
					if (scores[count][14] > 0 && scores[count][15] > 0 && scores[count][16] > 0 && countTable[count][14] > 0 && countTable[count][15] > 0 && countTable[count][16] > 0)
						awardAchievement(100 * gameType + 5, playerNames[count]);
				}
			}
			if (achievementLevels[gameType] == 6)
			{
				for (int count = 0; count < 4; count++)
				{
					if (scores[count][1] >= 5 && scores[count][2] >= 10 && scores[count][3] >= 15 && scores[count][4] >= 20 && scores[count][5] >= 25 && scores[count][6] >= 30)
						awardAchievement(100 * gameType + 6, playerNames[count]);
				}
			}
			if (achievementLevels[gameType] == 6)
			{
				for (int count = 0; count < 4; count++)
				{
					int testScore = 0;
					for (int i = 0; i < 6; i++)
					{
						if (dice[count][8][i] == 5) testScore++;
					}
					if (countTable[count][8] > 0 && testScore >= 2)
					{
						testScore = 0;
						for (int i = 0; i < 6; i++)
						{
							if (dice[count][11][i] == 5) testScore++;
						}
						if (countTable[count][11] > 0 && testScore >= 3)
						{
							testScore = 0;
							for (int i = 0; i < 6; i++)
							{
								if (dice[count][12][i] == 5) testScore++;
							}
							if (countTable[count][12] > 0 && testScore >= 4)
							{
								int testScore2 = 0;
								for (int i = 0; i < 6; i++)
								{
									if (dice[count][19][i] == 5) testScore2++;
								}
								if (testScore2 == 6) awardAchievement(100 * gameType + 7, playerNames[count]);
							}
						}
					}
				}
			}
			if (achievementLevels[gameType] == 6)
			{
				for (int count = 0; count < 4; count++)
				{
					int countFives = 0;
					for (int i = 0; i < 6; i++)
					{
						if (dice[count][8][i] == 5) countFives++;
					}
					if (countTable[count][8] > 0 && countFives >= 2)
					{
						int countFours = 0;
						int countThrees = 0;
						for (int i = 0; i < 6; i++)
						{
							if (dice[count][9][i] == 5) countFours++;
							if (dice[count][9][i] == 4) countThrees++;
						}
						if (countTable[count][9] > 0 && countFours >= 2 && countThrees >= 2)
						{
							countFours = 0;
							countThrees = 0;
							int countTwos = 0;
							for (int i = 0; i < 6; i++)
							{
								if (dice[count][10][i] == 5) countTwos++;
								if (dice[count][10][i] == 4) countFours++;
								if (dice[count][10][i] == 3) countThrees++;
							}
							if (countTable[count][10] > 0 && countTwos >= 2 && countFours >= 2 && countThrees >= 2)
								awardAchievement(100 * gameType + 8, playerNames[count]);
						}
					}
				}
			}
			for (int count = 0; count < 4; count++)
			{
				if (scores[count][21] >= 5)
				{
					awardAchievement(100 * gameType + 11, playerNames[count]);
					continue;
				}
				if (scores[count][21] >= 4)
				{
					awardAchievement(100 * gameType + 10, playerNames[count]);
					continue;
				}
				if (scores[count][21] >= 3)
				{
					awardAchievement(100 * gameType + 9, playerNames[count]);
				}
			}
			return;
		}
		// Yatzy in one roll
		if (achievementLevels[gameType] == 6 && oneRollScore == 1 && diceValues[0] == diceValues[1] && diceValues[1] == diceValues[2] && diceValues[2] == diceValues[3] && diceValues[3] == diceValues[4] && diceValues[4] == diceValues[5])
			awardAchievement(20, playerNames[currentPlayer]);
		if (achievementLevels[gameType] == 5 && oneRollScore == 1 && diceValues[0] == diceValues[1] && diceValues[1] == diceValues[2] && diceValues[2] == diceValues[3] && diceValues[3] == diceValues[4])
			awardAchievement(21, playerNames[currentPlayer]);
	}

	// Sets up the game view and the ad banner
	private void setupLayout()
	{
		setContentView(R.layout.main);
		gameView = findViewById(R.id.gameview);
		gameView.setOnTouchListener(this);
		LinearLayout layout = (LinearLayout) findViewById(R.id.adLayout);
		adView = new AdView(this, AdSize.b, "YOUR_AD_UNIT_ID");
		layout.addView(adView);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);
	}

	// Main dispatcher with many if-statements to process user interaction and
	// determine code flow
	private void handleCommand()
	{
		hintCount = 0;

		// First screen of menu clicked
		if (bonusState >= 4 && bonusState <= 8)
		{
			listIndex = 0;
			editPlayerIndex = bonusState + 1 - 4;
			bonusState = 0;
			screenState = 5;
		}

		// Cycle the player types
		if (bonusState >= 10 && bonusState <= 14)
		{
			playerType[bonusState - 10]++;
			if (playerType[bonusState - 10] > 1)
				playerType[bonusState - 10] = -1;
			if (playerType[0] < 0 && playerType[1] < 0 && playerType[2] < 0 && playerType[3] < 0)
				playerType[0] = 0;
		}
		if (bonusState == 30)
		{
			computerLoop = 1;
			undoRow = 0;
		}
		if (bonusState == 40)
			screenState = 1;

		// Reset high scores and achievements
		if (bonusState == 41)
		{
			for (int row = 0; row < achievementsPerPage; row++)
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
		if (bonusState == 50) resetGame();

		// Options: Undo last action
		if (bonusState == 60)
		{
			bonusPerPlayer[currentPlayer] = rollCount - maxRolls[gameType];
			for (int i = 0; i < 6; i++)
			{
				diceValues[i] = undoDice[i];
				diceHeld[i] = undoDiceSelected[i];
			}
			currentRow = undoRow;
			currentPlayer = undoPlayer;
			bonusPerPlayer[currentPlayer] = 0;
			for (int i = 0; i < 6; i++)
			{
				dice[currentPlayer][currentRow][i] = diceValues[i];
			}
			scores[currentPlayer][currentRow] = -1;
			scores[currentPlayer][7] = undoScore;
			rollCount = undoRolls;
			undoRow = 0;
			scores[currentPlayer][19] = undoYatzy;
			scores[currentPlayer][21] = savedExtra;
		}

		// Options: New game
		if (bonusState == 70)
		{
			listIndex = 0;
			setContentView(R.layout.playernames);
			playerButton = (Button) findViewById(R.id.Button01);
			playerButton.setOnClickListener(this);
		}

		// Options: Acknowledge
		if (bonusState == 71)
		{
			resetGame();
			newGameMode = 0;
			gameNumbers[gameType]++;
			screenState = 2;
		}

		// Options: Theme toggles
		if (bonusState == 80)
		{
			if (backgroundThemeNames[themeBackground + 1].equals(""))
				themeBackground = 0;
			else
				themeBackground++;
		}
		if (bonusState == 81)
		{
			if (nameSlots2[themeScoresheet + 1].equals(""))
				themeScoresheet = 0;
			else
				themeScoresheet++;
		}
		if (bonusState == 82)
		{
			if (diceThemeNames[diceTheme + 1].equals(""))
				diceTheme = 0;
			else
				diceTheme++;
		}
		if (bonusState == 83)
		{
			if (buttonThemeNames[themeButtons + 1].equals(""))
				themeButtons = 0;
			else
				themeButtons++;
		}
		if (bonusState == 84)
		{
			if (columnColorNames[themeColumnMark + 1].equals(""))
				themeColumnMark = 0;
			else
				themeColumnMark++;
		}
		if (bonusState == 85)
		{
			if (animationNames[themeShake + 1].equals(""))
				themeShake = 0;
			else
				themeShake++;
		}

		// Options: Change type of game
		if (bonusState == 90)
		{
			gameType++;
			if (gameType >= maxRounds) gameType = 0;
		}
		// Page navigation for high scores
		if (bonusState == 100)
		{
			bonusState = 0;
			gameScores = gameType + 1;
			screenState = 3;
		}
		if (bonusState == 110)
		{
			gameScores++;
			if (gameScores > maxRounds) gameScores = 1;
			screenState = 3;
		}
		if (bonusState == 120)
		{
			bonusState = 0;
			screenState = 2;
		}
		if (bonusState == 130)
		{
			editPlayerIndex = 0;
			bonusState = 0;
			screenState = 2;
		}

		// Select a list entry from the touch position
		if (bonusState == 140)
		{
			bonusState = 0;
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
		if (bonusState == 150)
		{
			bonusState = 0;
			gameScores = 0;
			screenState = 2;
		}
		// Abort current game
		if (bonusState == 160)
		{
			resetGame();
			screenState = 2;
		}
		// Main menu options
		if (bonusState == 161)
		{
			gameScores = 0;
			screenState = 9;
		}
		if (bonusState == 162)
		{
			screenState = 3;
			gameScores = gameType + 1;
		}
		if (bonusState == 163)
		{
			gameScores = 0;
			screenState = 1;
		}
		if (bonusState == 164)
		{
			gameScores = 0;
			screenState = 8;
		}
		// Webview for help text
		if (bonusState == 165)
		{
			screenState = 99;
			setContentView(R.layout.webtexts);
			WebView myWebView = (WebView) findViewById(R.id.webview);
			myWebView.loadUrl("file:///android_asset/help.html");
			closeButton = (Button) findViewById(R.id.webclose);
			closeButton.setOnClickListener(this);
		}
		// Webview for about text
		if (bonusState == 166)
		{
			screenState = 99;
			setContentView(R.layout.webtexts);
			WebView myWebView = (WebView) findViewById(R.id.webview);
			myWebView.loadUrl("file:///android_asset/about.html");
			closeButton = (Button) findViewById(R.id.webclose);
			closeButton.setOnClickListener(this);
		}
		// Dragging
		if (bonusState == 170)
		{
			bonusState = 170;
			dragPrevY = touchY;
		}
		if (bonusState == 180)
		{
			bonusState = 0;
			zeroScore = 0;
		}
		if (bonusState == 190)
		{
			bonusState = 200;
			displayState = 200;
			processInput();
		}

		// Select the touched die row
		if (bonusState == 230 && diceValues[0] >= 0 && animPhase == 0)
		{
			selectedRow = 0;
			for (int i = 0; i < 6; i++)
			{
				if (touchY > 85 + i * 45)
					selectedRow = i + 1;
			}
			startTouchX = touchX;
			animPhase = 230;
		}

		// Score category drag setup
		if (bonusState == 240)
		{
			animPhase = 240;
			lastTouchY = touchY;
			dragStartX = touchX;
			lastSlot = currentRow;
		}

		// Continue dragging
		if (bonusState == 241)
		{
			animPhase = 241;
			dragStartX = touchX;
		}

		// Toggle settings
		if (bonusState == 245)
		{
			bonusState = 0;
			if (soundEnabled == 0)
				soundEnabled = 1;
			else
				soundEnabled = 0;
		}
		if (bonusState == 246)
		{
			bonusState = 0;
			if (musicEnabled == 0)
				musicEnabled = 1;
			else
				musicEnabled = 0;
		}
		if (bonusState == 247)
		{
			bonusState = 0;
			screenState = 6;
		}
		if (bonusState == 248)
		{
			bonusState = 0;
			if (highlightMode == 0)
				highlightMode = 1;
			else
				highlightMode = 0;
		}
		if (bonusState == 249)
		{
			bonusState = 0;
			if (doubleClickEnabled == 0)
				doubleClickEnabled = 1;
			else
				doubleClickEnabled = 0;
		}
		if (bonusState == 250)
		{
			bonusState = 0;
			screenState = 2;
		}
	}
}
