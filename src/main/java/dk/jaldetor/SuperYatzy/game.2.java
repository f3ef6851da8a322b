package dk.jaldetor.SuperYatzy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.SensorEventListener;
import android.view.View;

import com.google.ads.AdView;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class game extends Activity implements SensorEventListener, View.OnClickListener, View.OnTouchListener {
	private static AdView adView;
	private static Bitmap backgroundImage;
	static int g_nScreen;
	private static Bitmap gameModeIcons[];
	private static String achievementDescription[];
	private static Bitmap gameTypeIcon, gameTypeSelector, checkBoxOff, checkBoxCpu, checkBoxOn;
	private static int gameScores;
	private static int touchX, touchY, animPhase;
	private static String gameTypeLine1[], gameTypeLine2[], gameTypeLine3[];
	private static int minPlayers = 1, columns = 8, achievementsPerPage = 12;

	private static int  gameNumbers[];
	private static String highScoreNames[][];
	static int newGameMode, gameFinish;
	private static int gameType;
	private static int highScores[][], highScoreGameNr[][], doubleClickEnabled, motionControl,
			soundEnabled, highlightMode, activeGameNr, themeBackground, diceTheme,
			themeButtons, themeColumnMark, themeShake, themeScoresheet;
	private static Bitmap highscoreIcon, arrowUp,arrowDown, cellBitmap;
	private static int scrollOffset, maxScroll;
	private static int rollCount = 0;
	private static String gameNames[];
	private static Bitmap continueButtons[], acceptButtons[], clearImages[], nextImages[],
			newGameButtons[],cancelButtons[],  backImages[], medalImages[], achievementIcons[];
	private static int achievementCount, listIndex, achievementIds[],
			achievementTimes[], achievementGroupIds[], achievementLevels[], playerCount, buttonCount, finalScoreRank;
	private static long achievementFirstDates[], achievementLastDates[];
	private static int highBonus[], midBonus[],lowBonus[];
	private static String  backgroundThemeNames[], nameSlots2[], buttonThemeNames[], diceThemeNames[];
	private static int scores[][], playerType[];
	private static Calendar calendar;
	private static String playerNames[], columnColorNames[], oldPlayers[], animationNames[], achievementFirstNames[], achievementLastNames[], achievementTitles[];

	private static int editPlayerIndex;

	Random random = new Random();

	// Draws the menu screen selected by g_nScreen and registers its touch areas.
	static void drawScreen(Canvas d, Paint paint) {
		int tempColumn, x, y, c, tempY = 0, temp, row, nextOff, k, ends;

		int nI;

		buttonCount = 0;
		if (g_nScreen == 2 && newGameMode == 1 && gameFinish == 0)
			g_nScreen = 4;
		
		if (g_nScreen == 0) {

			paint.setAntiAlias(true);
			d.drawBitmap(backgroundImage, 0, 0, null);

			paint.setColor(Color.argb(255, 223, 10, 10));
			paint.setAntiAlias(true);
			paint.setTextSize(28);
			addTouchArea(5, 5, 310, 400, 120);
			
			tempY = 240;
			x = 5;
			row = 0;
			
			for (nI = 0; nI < achievementCount; nI++) {
				if (achievementIds[nI] > 0) {
					tempColumn = achievementIds[nI]
							- (int) (100 * Math.floor(achievementIds[nI] / 100));
					if (tempColumn == 90)
						tempColumn = 12;
					if (tempColumn == 91)
						tempColumn = 13;
					if (tempColumn < 0)
						tempColumn = -1;
					if (tempColumn > 11 && tempColumn < 20)
						tempColumn = -1;
					if (tempColumn > 21)
						tempColumn = -1;
				if (tempColumn >= 0) {
					d.drawBitmap(achievementIcons[tempColumn], x, tempY, null);
					x += 45;
				}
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

		if (g_nScreen == 1) {

			drawBoard(d, paint);

			paint.setAntiAlias(true);
			paint.setColor(Color.argb(230, 220, 204, 255));
			d.drawRect(10, 7, 310, 375, paint);

			paint.setTextSize(26);
			paint.setColor(Color.argb(200, 0, 0, 0));
			d.drawText("Settings", 100, 40, paint);

			paint.setTextSize(24);
			d.drawText("SoundFX", 30, 75, paint);
			if (soundEnabled == 1)
				d.drawBitmap(checkBoxOn, 250, 50, null);
			else
				d.drawBitmap(checkBoxOff, 250, 50, null);
			addTouchArea(250, 50, 50, 50, 245);

			d.drawText("MotionControl", 30, 130, paint);
			if (motionControl == 1)
				d.drawBitmap(checkBoxOn, 250, 105, null);
			else
				d.drawBitmap(checkBoxOff, 250, 105, null);
			addTouchArea(250, 105, 50, 50, 246);
	
			
			d.drawText("Suggest hold-dice", 30, 185, paint);
			if (highlightMode == 1)
				d.drawBitmap(checkBoxOn, 250, 160, null);
			else
				d.drawBitmap(checkBoxOff, 250, 160, null);
			addTouchArea(250, 160, 50, 50, 248);

			d.drawText("Roll 2xclick", 30, 240, paint);
			if (doubleClickEnabled == 1)
				d.drawBitmap(checkBoxOn, 250, 215, null);
			else
				d.drawBitmap(checkBoxOff, 250, 215, null);
			addTouchArea(250, 215, 50, 50, 249);

			d.drawText("Reset Highscores", 30, 295, paint);
			d.drawBitmap(clearImages[themeButtons], 230, 270, null);
			addTouchArea(240, 270, 70, 50, 247);

			d.drawBitmap(continueButtons[themeButtons], 125, 325, null);
			addTouchArea(115, 320, 110, 50, 130);

		}

		if (g_nScreen == 2) {

			drawBoard(d, paint);

					if (gameFinish == 1 && newGameMode == 0) {

						finalScoreRank = 0;
						buttonCount = 0;

						paint.setColor(Color.argb(230, 220, 204, 255));
						d.drawRect(15, 30, 310, 410, paint);

						addTouchArea(5, 5, 310, 400, 100);


						paint.setTextSize(22);
						paint.setColor(Color.argb(255, 0, 0, 0));
						paint.setTextAlign(Paint.Align.CENTER);
						d.drawText("Final scores (" + gameNames[gameType] + ")",
								160, 55, paint);
						paint.setTextSize(20);
						paint.setTextAlign(Paint.Align.LEFT);

						for (y = 0; y < playerCount; y++) {
							paint.setColor(Color.argb(200, 255, 255, 255));
							paint.setAntiAlias(false);
							d.drawLine(20, 110 + (y * 40), 310, 110 + (y * 40), paint);

							if (scores[y][20] >= 0) {
								paint.setColor(Color.argb(255, 0, 0, 0));
								paint.setAntiAlias(true);
								d.drawText(Integer.toString(1+y), 30, 103+(y*40), paint);
								d.drawText(playerNames[y], 70, 103+(y*40), paint);
				
							d.drawText(Integer.toString(scores[y][20]), 220, 103+(y*40), paint);
						

							int slot=1;
							for(int fox=0;fox<4;fox++){
							
								if (scores[y][20] < scores[fox][20])
									slot++;
							}
							for(int i=0;i<10;i++)
							if(highScores[gameType][i]==scores[y][20] && highScoreGameNr[gameType][i]==gameNumbers[gameType]&& slot<4){
								
										slot = 4 + slot;
							}

							if (slot != 4)
								d.drawBitmap(medalImages[slot], 260, 83+(y*40), null);

							}
						}
						

							d.drawBitmap(newGameButtons[themeButtons], 130, 275, null);
							addTouchArea(100,235,130,90,50);

							paint.setColor(Color.argb(50, 0, 0, 0));
							paint.setTextSize(35);
							paint.setTextAlign(Paint.Align.CENTER);
							d.drawText("Achievements", 160, 390, paint);
							paint.setTextAlign(Paint.Align.LEFT);
							x = 20;
							nextOff = 0;
							for (nI = 0; nI < achievementCount; nI++) {
								if (achievementGroupIds[nI] == activeGameNr)
									nextOff += 1;
							}

							if (nextOff > 0) {
								temp = 255 / nextOff;
								if (temp > 45)
									temp = 45;
								for (nI = 0; nI < achievementCount; nI++) {
									if (achievementGroupIds[nI] == activeGameNr) {
										tempColumn = achievementIds[nI]
												- (int) (100 * Math
														.floor(achievementIds[nI] / 100));
										if (tempColumn < 0)
											tempColumn = -1;
										if (tempColumn > 11 && tempColumn < 20)
											tempColumn = -1;
										if (tempColumn > 21)
											tempColumn = -1;
									if (tempColumn >= 0) {
										d.drawBitmap(achievementIcons[tempColumn], x, 340, null);
										x += temp;
									}
									}
								}
							}
							addTouchArea(0,350,320,160,161);
							
						
						
		adView.setVisibility(View.VISIBLE);

					} else
						adView.setVisibility(View.GONE);

		} else
			adView.setVisibility(View.GONE);
		
		
		if (g_nScreen == 3) {
			drawBoard(d, paint);
			tempY = 1;
			if (gameScores == 0)
				gameScores = gameType + 1;

			buttonCount = 0;
			

			paint.setAntiAlias(true);
			paint.setColor(Color.argb(230, 220, 204, 255));
			d.drawRect(10, 7, 310, 425, paint);

			addTouchArea(5, 5, 310, 400, 150);
			
			paint.setTextSize(24);
			paint.setColor(Color.argb(255, 0, 0, 0));
			paint.setAntiAlias(true);
			paint.setTextAlign(Paint.Align.CENTER);
			d.drawText("Highscores (" + gameNames[gameScores - 1] + ")", 160,
					30, paint);
			
			paint.setTextSize(16);
			paint.setTextAlign(Paint.Align.LEFT);
			
			for (nI = 0; nI < 10; nI++) {
				paint.setColor(Color.argb(200, 0, 0, 0));
				paint.setAntiAlias(true);
				d.drawText(Integer.toString(nI + 1), 25, 63 + 25*nI, paint);
				d.drawText(highScoreNames[gameScores - 1][nI], 65, 63 + 25*nI, paint);

				d.drawText(Integer.toString(highScores[gameScores - 1][nI]),
						245, 63 + 25*nI, paint);
			
				paint.setColor(Color.argb(200, 255, 255, 255));
				paint.setAntiAlias(false);
				d.drawLine(15, 70 + 25*nI, 305, 70 + 25*nI, paint);

				if (gameType == gameScores - 1) {
					for (temp = 0; temp < 4; temp++) {
						if (highScores[gameType][nI] == scores[temp][20]  && highScoreGameNr[gameType][nI] ==gameNumbers[gameType]) {
							d.drawBitmap(medalImages[tempY + 4], 280, 45 + 25*nI, null);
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
			d.drawText("games played " +  Integer.toString(gameNumbers[gameScores - 1] ), 215, 305, paint);
			
			paint.setTextSize(20);

			d.drawBitmap(highscoreIcon, 16, 315, null);


			paint.setAntiAlias(false);
			paint.setColor(Color.argb(200, 0, 0, 0));
			paint.setAntiAlias(true);
			paint.setTextSize(13);
			d.drawText("select highscore type", 41, 310, paint);
		

			paint.setTextSize(20);
			
			paint.setTextAlign(Paint.Align.CENTER);
			d.drawText(gameNames[gameScores - 1], 160, 340, paint);

			paint.setTextAlign(Paint.Align.LEFT);

			addTouchArea(16, 305, 306, 55, 110);

			paint.setColor(Color.argb(50, 0, 0, 0));
			paint.setTextSize(35);
			paint.setTextAlign(Paint.Align.CENTER);
			d.drawText("Achievements", 160, 410, paint);
			paint.setTextAlign(Paint.Align.LEFT);
			x = 20;
			nextOff = 0;
			for (nI = 0; nI < achievementCount; nI++) {
				if (achievementIds[nI] > ((gameScores - 1) * 100)
						&& achievementIds[nI] < ((gameScores - 1) * 100) + 90)
					nextOff += 1;
			}
			if (nextOff > 0) {
				temp = 255 / nextOff;
				if (temp > 45)
					temp = 45;

				for (nI = 0; nI < achievementCount; nI++) {
					if (achievementIds[nI] > ((gameScores - 1) * 100)
							&& achievementIds[nI] < ((gameScores - 1) * 100) + 90) {

						tempColumn = achievementIds[nI] - ((gameScores - 1) * 100);
						if (tempColumn < 0)
							tempColumn = -1;
						if (tempColumn > 11 && tempColumn < 20)
							tempColumn = -1;
						if (tempColumn > 21)
							tempColumn = -1;
					if (tempColumn >= 0) {
						d.drawBitmap(achievementIcons[tempColumn], x, 360, null);
						x += temp;
					}
					}

				}

			}
						
							addTouchArea(0,350,320,160,161);

		}
		
		if (g_nScreen == 4) {
			drawBoard(d, paint);

			buttonCount = 0;

			paint.setAntiAlias(true);
			paint.setColor(Color.argb(230, 220, 204, 255));
			d.drawRect(10, 10, 310, 360, paint);

			paint.setTextSize(23);
			paint.setColor(Color.argb(255, 0, 0, 0));
			paint.setTextAlign(Paint.Align.CENTER);
			d.drawText("New game (" + gameNames[gameType] + ")", 160, 30, paint);

			paint.setTextAlign(Paint.Align.LEFT);

			paint.setTextSize(22);
			for (nI = 0; nI < playerCount; nI++) {
				if (playerType[nI] == -1)
					y = 100;
				else
					y = 180;

				paint.setColor(Color.argb(y - 90, 220, 220, 220));
				d.drawRect(14, 42+(nI*45), 251, 74+(nI*45), paint);
				paint.setColor(Color.argb(y, 255, 255, 255));
				d.drawRect(15, 43+(nI*45), 250, 73+(nI*45), paint);

				paint.setColor(Color.argb(y, 0, 0, 0));
				if (playerType[nI] == -1)
					paint.setColor(Color.argb(y, 113, 120, 68));
				paint.setAntiAlias(true);
				
				d.drawText(Integer.toString(nI + 1), 20, 65+(nI*45), paint);
				d.drawText(playerNames[nI], 60, 65+(nI*45), paint);

				paint.setColor(Color.argb(155, 255, 255,255));
				paint.setAntiAlias(false);
				d.drawLine(15, 80+(nI*45), 300, 80+(nI*45), paint);

				
				if(playerType[nI]>=0)
				addTouchArea(10, 38+(nI*45), 230, 42, 4 + nI);
							
				if (playerType[nI] == 0)
					d.drawBitmap(checkBoxOn, 260, 38+(nI*45), null);
				
				if (playerType[nI] == 1)
					d.drawBitmap(checkBoxCpu, 260, 38+(nI*45), null);
			
				if (playerType[nI] == -1)
					d.drawBitmap(checkBoxOff, 260, 38+(nI*45), null);


					addTouchArea(250, 38+(nI*45), 60, 45, 10 + nI);
			
			}

			
			paint.setAntiAlias(true);
			paint.setTextSize(18);
			paint.setColor(Color.argb(255, 0, 0, 0));
			d.drawText("Select game type ", 15, 237, paint);
			d.drawBitmap(gameTypeIcon, 170, 218, null);
			d.drawBitmap(gameTypeSelector, ((gameType ) * 10) + 172, 220, null);
			d.drawBitmap(gameModeIcons[gameType], 25, 245, null);
			addTouchArea(25, 245, 100, 100, 90);

			paint.setColor(Color.argb(200, 255, 255, 255));
			d.drawRect(135, 245, 303, 313, paint);
			paint.setColor(Color.argb(255, 50, 50, 0));
			paint.setTextAlign(Paint.Align.LEFT);

			d.drawText(gameTypeLine1[gameType], 137, 263, paint);
			d.drawText(gameTypeLine2[gameType], 137, 283, paint);
			d.drawText(gameTypeLine3[gameType], 137, 303, paint);
			d.drawBitmap(nextImages[themeButtons], 205, 315, null);
			addTouchArea(190, 310, 110, 50, 71);

		}

		if (g_nScreen == 5) {

			drawBoard(d, paint);

			paint.setAntiAlias(true);
			paint.setTextAlign(Paint.Align.CENTER);

			paint.setColor(Color.argb(230, 220, 204, 255));
			d.drawRect(10, 10, 310, 375, paint);

			paint.setTextSize(16);
			paint.setColor(Color.argb(200, 0, 0, 0));

			d.drawText("Change player " + (editPlayerIndex) + " name", 160, 30, paint);

			paint.setTextSize(30);

			d.drawText(playerNames[editPlayerIndex - 1],
					160, 60, paint);


			paint.setColor(Color.argb(255, 255, 255, 255));
			paint.setAntiAlias(false);
			d.drawLine(30, 70, 290, 70, paint);

			y = 95;
			paint.setAntiAlias(true);
			paint.setTextSize(16);
			paint.setColor(Color.argb(200, 0, 0, 0));

			for (nI = 0; nI < 13; nI++) {

				paint.setTextSize(16);
				paint.setColor(Color.argb(200, 0, 0, 0));
				// The highlighted entry becomes the player's name
				if (listIndex == (nI + 1)) {
					paint.setTextSize(22);
					paint.setColor(Color.argb(200, 0, 0, 0));
					playerNames[editPlayerIndex - 1] = oldPlayers[nI];
					
					if(playerNames[editPlayerIndex - 1].length()<2)
						playerNames[editPlayerIndex - 1]="me";
					y += 8;
				}
				
				d.drawText(oldPlayers[nI], 160, y, paint);

				y += 16;

			}

			if (animPhase == 140) {
				d.drawBitmap(arrowUp, touchX -30, touchY - 80, null);
				d.drawBitmap(arrowDown, touchX -30, touchY + 80, null);

			}
		

			addTouchArea(10, 85, 300, 260, 140);
			paint.setColor(Color.argb(255,  255, 255,  255));
			paint.setAntiAlias(false);
			d.drawLine(30, 310, 290, 310, paint);
			d.drawBitmap(continueButtons[themeButtons], 205, 325, null);


			addTouchArea(195, 320, 110, 50, 130);
			d.drawBitmap(backImages[themeButtons], 65, 325, null);
			addTouchArea(55, 320, 110, 50, 70);
			
		}


		if (g_nScreen == 6) {

			drawBoard(d, paint);
			buttonCount = 0;

			paint.setAntiAlias(true);
			paint.setColor(Color.argb(230, 255, 204, 220));
			d.drawRect(10, 50, 310, 330, paint);

			paint.setTextSize(30);
			paint.setColor(Color.argb(200, 0, 0, 0));
			
			d.drawText("!Reset highscores!", 30, 105, paint);
			paint.setTextSize(26);
			d.drawText("Are you sure you want", 30, 155, paint);
			d.drawText("to reset all highscores", 30, 180, paint);
			d.drawText("and achievements?", 30, 205, paint);
			paint.setColor(Color.argb(255, 0, 28,  36));
			paint.setAntiAlias(false);

			d.drawBitmap(acceptButtons[themeButtons], 195, 250, null);
			addTouchArea(185, 245, 110, 50, 40);
			d.drawBitmap(cancelButtons[themeButtons], 55, 250, null);
			addTouchArea(45, 245, 110, 50, 41);

		}

		if (g_nScreen == 7) {

			
			drawBoard(d, paint);
					

		}
		
		if (g_nScreen == 8) {

			drawBoard(d, paint);

			
			paint.setAntiAlias(true);
			paint.setColor(Color.argb(230, 220, 204, 255));
			d.drawRect(10, 7, 310, 430, paint);
			
			paint.setTextSize(26);
			paint.setColor(Color.argb(200, 0, 0, 0));
			d.drawText("Theme setup", 90, 33, paint);

			addTouchArea(0, 0, 320, 500, 150);
			
			paint.setTextSize(20);
			paint.setTextAlign(Paint.Align.LEFT);
			
			d.drawText("Background", 25, 75, paint);
			d.drawBitmap(cellBitmap, 150, 45, null);

			paint.setTextAlign(Paint.Align.CENTER);
			d.drawText(backgroundThemeNames[themeBackground],220,75 , paint);
			addTouchArea(50, 45, 300, 50, 80);

			paint.setTextAlign(Paint.Align.LEFT);
			d.drawText("ScoreSheet", 25, 130, paint);
			d.drawBitmap(cellBitmap, 150, 100, null);
			
			paint.setTextAlign(Paint.Align.CENTER);

			d.drawText(nameSlots2[themeScoresheet],220,130 , paint);
			addTouchArea(50, 100, 300, 50, 81);

			paint.setTextAlign(Paint.Align.LEFT);
			d.drawText("Dice", 30, 185, paint);
			d.drawBitmap(cellBitmap, 150, 155, null);
			
			paint.setTextAlign(Paint.Align.CENTER);
			d.drawText(diceThemeNames[diceTheme],220,185 , paint);
			addTouchArea(50, 155, 300, 50, 82);

			paint.setTextAlign(Paint.Align.LEFT);
			d.drawText("Buttons", 30, 240, paint);
			d.drawBitmap(cellBitmap, 150, 210, null);
			
			paint.setTextAlign(Paint.Align.CENTER);
			d.drawText(buttonThemeNames[themeButtons],220,240 , paint);
			addTouchArea(50, 210, 300, 50, 83);

			paint.setTextAlign(Paint.Align.LEFT);
			d.drawText("Columncolor", 30, 295, paint);
			d.drawBitmap(cellBitmap, 150, 265, null);
			
			paint.setTextAlign(Paint.Align.CENTER);
			d.drawText(columnColorNames[themeColumnMark],220,295 , paint);
			addTouchArea(50, 265, 300, 50, 84);

			paint.setTextAlign(Paint.Align.LEFT);
			d.drawText("Animation", 30, 350, paint);
			d.drawBitmap(cellBitmap, 150, 320, null);
			
			paint.setTextAlign(Paint.Align.CENTER);
			d.drawText(animationNames[themeShake],220,350 , paint);
			addTouchArea(50, 320, 300, 50, 85);
			

			paint.setTextAlign(Paint.Align.LEFT);
			d.drawBitmap(continueButtons[themeButtons], 125, 385, null);

		}

		if (g_nScreen == 9) {

			drawBoard(d, paint);

			SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy",
					Locale.US);

			if (scrollOffset < 0)
				scrollOffset = 0;
			if (scrollOffset > maxScroll)
				scrollOffset = maxScroll;

			y = 70 - scrollOffset;

			paint.setAntiAlias(true);
			paint.setColor(Color.argb(230, 220, 204, 255));
			d.drawRect(10, 0, 310, 600, paint);

			addTouchArea(0, 0, 320, 600, 130);

			addTouchArea(50, 0, 220, 600, 170);

				// game == -1 lists the general achievements, otherwise those of one game type
				for (int game = -1; game < achievementsPerPage; game++) {

					if (game == -1) {
						k = 20;
						ends = 21;
						if (y > -50 && y < 550) {
							paint.setTextAlign(Paint.Align.CENTER);
							paint.setTextSize(25);
							paint.setColor(Color.argb(155, 50, 40, 30));
							d.drawText("General achievements", 160, y, paint);

						}
					} else {
						k = game * 100;
						ends = (game * 100) + 19;
						if (y > -50 && y < 550) {
							paint.setTextAlign(Paint.Align.CENTER);
							paint.setColor(Color.argb(155, 50, 40, 30));
							paint.setTextSize(14);
							d.drawText("Achievements for",
									110, y, paint);

							paint.setTextSize(30);
							d.drawText(gameNames[game],
									160, y + 25, paint);

						}

					}

					y += 95;

					for (nI = k; nI <= ends; nI++) {
						tempColumn = nI - (int) (100 * Math.floor(nI / 100));

						if (tempColumn > 11 && tempColumn < 20)
							tempColumn = 0;
						if (tempColumn > 21)
							tempColumn = 0;

						if (tempColumn >= 5 && tempColumn <= 8) {
							if (achievementLevels[game] < 6)
								tempColumn = 0;
						}
						if (tempColumn > 0) {
							if (y > -50 && y < 550) {
								if (game >= 0) {
									paint.setTextAlign(Paint.Align.CENTER);
									paint.setColor(Color.argb(40, 50, 40, 30));
									paint.setTextSize(14);
									d.drawText("Achievements for",
											130, y, paint);

									paint.setTextSize(30);
									d.drawText(
											gameNames[game],
											180, y + 25, paint);

								}
								paint.setTextSize(16);
								paint.setTextAlign(Paint.Align.CENTER);
								paint.setColor(Color.argb(255, 0, 0, 0));
								d.drawText(achievementTitles[tempColumn], 200, y - 8,
										paint);
								paint.setColor(Color.argb(200, 0, 0, 0));
								paint.setTextSize(14);

								if (tempColumn == 1) {
									achievementDescription[0] = "Complete the game without";
									achievementDescription[1] = "zeroing a score.";
								}
								if (tempColumn == 2) {
									achievementDescription[0] = "Score more than "
											+ Integer
													.toString(lowBonus[game])
											+ " points.";
									achievementDescription[1] = "";
								}
								if (tempColumn == 3) {
									achievementDescription[0] = "Score more than "
											+ Integer
													.toString(midBonus[game])
											+ " points.";
									achievementDescription[1]="";
								}
								if (tempColumn == 4) {
									achievementDescription[0] = "Score more than "
											+ Integer
													.toString(highBonus[game])
											+ " points.";
									achievementDescription[1]="";
								}
								if (tempColumn == 5){
									achievementDescription[0] = "Roll all straits";
									achievementDescription[1] = "in one roll.";
								}
								if (tempColumn == 6){
									achievementDescription[0] = "Get 5 or more of each";
									achievementDescription[1] = "dice in the top part.";
								}
								if (tempColumn == 7){
									achievementDescription[0] = "One roll 1 pair, 3 & 4 of a kind";
									achievementDescription[1] = "in sixes and Yatzy in sixes.";
								}
								if (tempColumn == 8){
									achievementDescription[0] = "Score 1,2 and 3 pairs in one";
									achievementDescription[1] = "roll and higest score possible.";

								}
								if (tempColumn == 9){
									achievementDescription[0] = "Score 3 yatzies in one game.";
									achievementDescription[1]="";	
								}
								if (tempColumn == 10){
									achievementDescription[0] = "Score 4 yatzies in one game.";
									achievementDescription[1]="";
								}
								if (tempColumn == 11){
									achievementDescription[0] = "Score 5 or more yatzies in";
									achievementDescription[1] = "one game.";

								}
								
								
								if (tempColumn == 20){
									achievementDescription[0] = "Score 6 dice yatzy in one roll.";
									achievementDescription[1]="";
								}

								if (tempColumn == 21){
									achievementDescription[0] = "Score 5 dice yatzy in one roll.";
									achievementDescription[1]="";
								}
								
								
								
								d.drawText(achievementDescription[0], 200, y + 8,
										paint);
								d.drawText(achievementDescription[1], 200, y + 22,
										paint);

								if (game < 0)
									temp = tempColumn;
								else
									temp = game * 100 + tempColumn;
								int id = -1;
								for (c = 0; c < achievementCount; c++) {
									if (achievementIds[c] == temp)
										id = c;
								}

								if (id >= 0) {
									
									paint.setTextAlign(Paint.Align.CENTER);
									paint.setTextSize(9);
									paint.setColor(Color.argb(255, 0, 0, 0));
									d.drawText("First", 130, y + 32,
											paint);

									paint.setTextSize(12);
									paint.setColor(Color.argb(200, 0, 0, 0));
									d.drawText(achievementFirstNames[id],
											130, y + 44, paint);

									 calendar.setTimeInMillis(achievementFirstDates[id]);
									 d.drawText(sdf.format(new Date(calendar.getTimeInMillis())), 130, y + 56, paint);
										
									paint.setTextSize(9);
									paint.setColor(Color.argb(255, 0, 0, 0));
									d.drawText("Last", 215, y + 32,
											paint);

									paint.setTextSize(12);
									paint.setColor(Color.argb(200, 0, 0, 0));
									d.drawText(achievementLastNames[id], 215,
											y + 44, paint);
									calendar.setTimeInMillis(achievementLastDates[id]);
									d.drawText(sdf.format(new Date(calendar.getTimeInMillis())), 215, y + 56, paint);
		
									paint.setTextSize(9);
									paint.setColor(Color.argb(255, 0, 0, 0));
									d.drawText("Times", 280, y + 32,
											paint);

									paint.setTextSize(22);
									paint.setColor(Color.argb(200, 0, 0, 0));
									d.drawText(Integer
											.toString(achievementTimes[id]), 280,
											y + 54, paint);
									
									if (tempColumn >= 0 && tempColumn <= 11 || tempColumn>=20 && tempColumn <= 21)
										d.drawBitmap(achievementIcons[tempColumn], 30, y-20, null);

								} else {
								
									d.drawBitmap(achievementIcons[0], 30, y-20, null);
								}

							}
							y += 100;

						}
					}
				}
		maxScroll = (scrollOffset + y) - 500;

		}

		if (g_nScreen == 90) {

			drawBoard(d, paint);

			drawOverlay(d, paint);

		}

	}


}
