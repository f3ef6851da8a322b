package dk.jaldetor.SuperYatzy;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.hardware.SensorEventListener;
import android.view.View;
import java.util.Random;

public class game extends Activity implements SensorEventListener, View.OnClickListener, View.OnTouchListener {
	private static int touchX;
	private static int touchY;
	private static int touchArea;
	private static int draggedDie; // index of the die being dragged, plus one; 0 when none
	private static float tiltX;
	private static float tiltY;
	private static int popupState;
	private static int menuState;
	private static int menuSlideY;
	private static int touchAreaCount;
	private static int pressedArea;
	private static Bitmap cpuTurnBitmap;
	private static Bitmap tiltBall;
	private static Bitmap arrowUpBitmap;
	private static Bitmap arrowDownBitmap;
	private static Bitmap pointerBitmap;
	private static int firstRun = 1;
	private static int currentPlayer = 0;
	private static int rollCount = 0;
	private static int selectedCategory = 0;
	private static int[][] scores;
	private static String[] playerNames;
	private static int[] playerTypes; // 0 human, 1 cpu, negative when the seat is empty
	private static int[] lastCategory;
	private static int[] playerRolls;
	private static int turnState;
	private static int cpuThinking;
	private static int[] diceValues;
	private static int[] diceHeld;
	private static int hintState;
	static int scoreView;
	static int gameFinished;
	private static int gameMode;
	private static int confirmZero;
	private static int tiltEnabled;
	private static int showLocks;
	private static int boardIndex;
	private static int sheetIndex;
	private static int diceTheme;
	private static int buttonTheme;
	private static int highlightColor;
	private static int menuHidden;
	private static double[] boardOffsetScale;
	static int screen;
	private static int[] diceLocked;
	private static int xOffset;
	private static int[] categoryPoints;
	private static int[] categoryBonus;
	private static int[] categoryExtra;
	private static String[] modeNames;
	private static int[] maxRolls;
	private static int[] diceCount;
	private static String[] categoryNames;
	private static String[] categoryNamesAlt;
	private static String[] categoryNamesAlt2;
	private static int menuPage;
	private static int rollButtonState;
	private static Bitmap[] sheetBitmaps;
	private static Bitmap[] boardBitmaps;
	private static Bitmap[] dieBitmaps;
	private static Bitmap[] lockBitmaps;
	private static Bitmap[] cornerBitmaps;
	private static Bitmap[] confirmRightBitmaps;
	private static Bitmap[] confirmLeftBitmaps;
	private static Bitmap[] scoreButtons;
	private static Bitmap[] scoreButtonsPressed;
	private static Bitmap[] rollButtonsAlt;
	private static Bitmap[] hintBitmaps;
	private static Bitmap[] rollButtons;
	private static Bitmap[] rollButtonsPressed;
	private static Bitmap[] rollButtonsActive;
	private static Bitmap[] cpuRollButtons;
	private static Bitmap[][] dieFaces;
	private static Bitmap[] menuBitmaps;
	private static Bitmap[] tiltBitmaps;
	private static int[] highlightColors;
	Random random = new Random();

	// Draws the dice, the score sheet, the player list and any overlays, and registers their touch areas.
	private static void drawGame(Canvas canvas, Paint paint) {
		int[] is = new int[8];
		int parCount = diceCount[gameMode] == 5 ? 3 : 4;
		for (int i1 = 0; i1 < 6; i1++) {
			is[i1] = diceValues[i1];
		}
		touchAreaCount = 0;
		paint.setAntiAlias(true);
		canvas.drawBitmap(boardBitmaps[boardIndex], (int) (xOffset * boardOffsetScale[boardIndex]) + 0, 0.0F, null);
		if (boardIndex == 0) {
			canvas.drawBitmap(cornerBitmaps[0], xOffset + 2, 4.0F, null);
		} else {
			canvas.drawBitmap(cornerBitmaps[1], xOffset + 2, 4.0F, null);
		}
		if (gameFinished == 0 && diceValues[0] >= 0) {
			addTouchArea(5, 85, 110, 265, 230);
		}
		for (int i1 = 0; i1 < 6; i1++) {
			if (is[i1] >= 0) {
				int i2;
				if (diceHeld[i1] == 1) {
					i2 = 8;
				} else {
					i2 = 70;
				}
				if (draggedDie > 0 && draggedDie - 1 == i1) {
					i2 = touchX;
					if (i2 < 8) {
						i2 = 8;
					}
					if (i2 > 70) {
						i2 = 70;
					}
				}
				if (diceLocked[i1] == 1) {
					canvas.drawBitmap(dieBitmaps[diceTheme], xOffset + i2, i1 * 45 + 82, null);
					canvas.drawBitmap(dieFaces[diceTheme][is[i1] + 1], xOffset + i2, i1 * 45 + 82, null);
					if (showLocks == 1) {
						canvas.drawBitmap(lockBitmaps[diceTheme], i2 + xOffset, i1 * 45 + 82, null);
					}
				} else {
					canvas.drawBitmap(dieBitmaps[diceTheme], xOffset + i2, i1 * 45 + 82, null);
					canvas.drawBitmap(dieFaces[diceTheme][is[i1] + 1], i2 + xOffset, i1 * 45 + 82, null);
				}
			}
		}
		int i1 = 0;
		for (int i2 = 0; i2 < diceCount[gameMode]; i2++) {
			if (diceHeld[i2] == 0) {
				i1++;
			}
		}
		if (playerTypes[currentPlayer] == 1 && cpuThinking == 0 && gameFinished == 0 && scoreView == 0) {
			canvas.drawBitmap(cpuRollButtons[buttonTheme], xOffset + 25, 377.0F, null);
			addTouchArea(5, 350, 110, 70, 30);
		}
		paint.setTextSize(20.0F);
		paint.setColor(Color.argb(200, 10, 10, 10));
		paint.setTextAlign(Paint.Align.LEFT);
		if (gameFinished == 0 && scoreView == 0) {
			if (game.rollCount > maxRolls[gameMode]) {
				canvas.drawText("rolls ".concat(Integer.toString(maxRolls[gameMode])).concat("+")
						.concat(Integer.toString(game.rollCount - maxRolls[gameMode])), xOffset + 20, 372.0F, paint);
			} else {
				canvas.drawText("rolls ".concat(Integer.toString(game.rollCount)), xOffset + 40, 372.0F, paint);
			}
		}
		if (playerTypes[currentPlayer] == 0 && game.rollCount > 0 && gameFinished == 0 && i1 > 0 && scoreView == 0) {
			if (touchArea != 220 && touchArea != 10) {
				if (rollButtonState == 0) {
					if (pressedArea == 220) {
						canvas.drawBitmap(rollButtonsPressed[buttonTheme], xOffset + 25, 380.0F, null);
					} else {
						canvas.drawBitmap(rollButtons[buttonTheme], xOffset + 25, 380.0F, null);
					}
				} else {
					canvas.drawBitmap(rollButtonsAlt[buttonTheme], xOffset + 25, 380.0F, null);
				}
			} else {
				canvas.drawBitmap(rollButtonsActive[buttonTheme], xOffset + 25, 380.0F, null);
			}
			addTouchArea(5, 375, 110, 80, 220);
			addTouchArea(xOffset + 125, 25, 320, 400, 241);
		}
		if (playerTypes[currentPlayer] == 0 && gameFinished == 0 && i1 > 0 && scoreView == 0 && tiltEnabled == 1) {
			canvas.drawBitmap(tiltBitmaps[0], xOffset + 40, 334.0F, null);
			int i2 = 53 - (int) tiltX * 2;
			int i3 = (int) tiltY + 335;
			canvas.drawBitmap(tiltBall, i2 + xOffset, i3, null);
		}
		paint.setColor(Color.argb(255, 10, 10, 180));
		paint.setTextSize(16.0F);
		paint.setTextAlign(Paint.Align.CENTER);
		if (gameFinished == 0 && scoreView == 0) {
			String s = "ZenDice ".concat(modeNames[gameMode]).concat(" ").concat(playerNames[currentPlayer]).concat(" is playing");
			if (s.length() > 45) {
				paint.setTextSize(14.0F);
			}
			canvas.drawText(s, xOffset + 160, 450.0F, paint);
		} else {
			canvas.drawText("ZenDice", 160.0F, 20.0F, paint);
		}
		paint.setTextSize(16.0F);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setTypeface(Typeface.DEFAULT);
		if (cpuThinking > 0) {
			canvas.drawBitmap(cpuTurnBitmap, xOffset + 8, 30.0F, null);
		}
		if (touchArea != 220 && touchArea != 10 && menuPage == 0) {
			if (selectedCategory > 0 && playerTypes[currentPlayer] == 0 && popupState == 0 && menuState == 0) {
				if (pressedArea == 200) {
					canvas.drawBitmap(scoreButtonsPressed[buttonTheme], xOffset + 8, 30.0F, null);
				} else {
					canvas.drawBitmap(scoreButtons[buttonTheme], xOffset + 8, 30.0F, null);
				}
				paint.setTextSize(20.0F);
				paint.setColor(Color.argb(200, 10, 10, 10));
				paint.setTextAlign(Paint.Align.CENTER);
				String s = categoryNames[selectedCategory];
				if (gameMode == 6) {
					s = categoryNamesAlt[selectedCategory];
				}
				if (gameMode == 7) {
					s = categoryNamesAlt2[selectedCategory];
				}
				if (s.length() > 12) {
					paint.setTextSize(15.0F);
				}
				canvas.drawText(s, xOffset + 60, 25.0F, paint);
				if (categoryPoints[selectedCategory] > 0) {
					paint.setTextSize(20.0F);
					paint.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText(" ".concat(Integer.toString(categoryPoints[selectedCategory])), xOffset + 115, 55.0F, paint);
				}
				if (categoryBonus[selectedCategory] + categoryExtra[selectedCategory] > 0) {
					paint.setTextSize(17.0F);
					paint.setTextAlign(Paint.Align.RIGHT);
					canvas.drawText("+".concat(Integer.toString(categoryBonus[selectedCategory] + categoryExtra[selectedCategory])), xOffset + 115, 75.0F, paint);
				}
				paint.setTextSize(16.0F);
				paint.setTextAlign(Paint.Align.LEFT);
				addTouchArea(5, 1, 110, 70, 200);
				addTouchArea(xOffset + 125, 25, 320, 400, 240);
			} else if (hintState > 0 && popupState == 0 && menuState == 0 && gameFinished == 0 && scoreView == 0) {
				canvas.drawBitmap(hintBitmaps[buttonTheme], xOffset + 25, 20.0F, null);
				addTouchArea(5, 1, 110, 60, 60);
				addTouchArea(xOffset + 125, 25, 320, 400, 241);
			}
		}
		if (screen == 7) {
			addTouchArea(0, 0, 320, 400, 250);
		}
		canvas.drawBitmap(sheetBitmaps[sheetIndex], xOffset + 120, 3.0F, null);
		paint.setColor(Color.argb(140, 0, 0, 0));
		paint.setAntiAlias(false);
		canvas.drawLine(xOffset + 121, 26.0F, xOffset + 319, 26.0F, paint);
		canvas.drawLine(xOffset + 121, 147.0F, xOffset + 318, 147.0F, paint);
		canvas.drawLine(xOffset + 121, 166.0F, xOffset + 318, 166.0F, paint);
		canvas.drawLine(xOffset + 121, 407.0F, xOffset + 318, 407.0F, paint);
		canvas.drawLine(xOffset + 197, 27.0F, xOffset + 197, 427.0F, paint);
		canvas.drawLine(xOffset + 227, 27.0F, xOffset + 227, 427.0F, paint);
		canvas.drawLine(xOffset + 257, 27.0F, xOffset + 257, 427.0F, paint);
		canvas.drawLine(xOffset + 287, 27.0F, xOffset + 287, 427.0F, paint);
		canvas.drawLine(xOffset + 317, 27.0F, xOffset + 317, 427.0F, paint);
		paint.setAntiAlias(true);
		paint.setTextSize(16.0F);
		paint.setTextAlign(Paint.Align.LEFT);
		if (gameFinished == 0 && scoreView == 0) {
			paint.setTextSize(20.0F);
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setColor(Color.argb(200, 10, 10, 10));
			if (playerTypes[currentPlayer] == 0) {
				canvas.drawText("# ".concat(Integer.toString(currentPlayer + 1)).concat("  ").concat(playerNames[currentPlayer]), xOffset + 125, 22.0F, paint);
			} else {
				canvas.drawText("# ".concat(Integer.toString(currentPlayer + 1)).concat(" cpu-").concat(playerNames[currentPlayer]), xOffset + 125, 22.0F,
						paint);
			}
			paint.setColor(highlightColors[highlightColor]);
			canvas.drawRect(currentPlayer * 30 + 197 + xOffset, 27.0F, currentPlayer * 30 + 227 + xOffset, 427.0F, paint);
		}
		for (int i2 = 1; i2 <= 20; i2++) {
			if (selectedCategory == i2) {
				paint.setColor(highlightColors[highlightColor]);
				canvas.drawRect(xOffset + 122, i2 * 20 + 7, xOffset + 317, i2 * 20 + 27, paint);
			}
			paint.setColor(Color.argb(255, 0, 0, 0));
			paint.setTextAlign(Paint.Align.LEFT);
			String s = categoryNames[i2];
			if (gameMode == 6) {
				s = categoryNamesAlt[i2];
			}
			if (gameMode == 7) {
				s = categoryNamesAlt2[i2];
			}
			if (s.length() > 10) {
				paint.setTextSize(14.0F);
			}
			if (s.length() > 12) {
				paint.setTextSize(12.0F);
			}
			canvas.drawText(s, xOffset + 122, i2 * 20 + 22, paint);
			paint.setTextSize(15.0F);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setTextAlign(Paint.Align.RIGHT);
			for (int i3 = 0; i3 < 4; i3++) {
				if (scores[i3][i2] >= 0) {
					paint.setColor(Color.argb(200, 0, 0, 0));
					if (lastCategory[i3] == i2) {
						paint.setColor(Color.argb(200, 10, 10, 200));
					}
					canvas.drawText(" ".concat(Integer.toString(scores[i3][i2])), i3 * 30 + 225 + xOffset, i2 * 20 + 22, paint);
				} else {
					// Row 7: how far the upper section is above or below par
					if (i2 == 7) {
						int i4 = 0;
						for (int i5 = 1; i5 < 7; i5++) {
							if (scores[i3][i5] >= 0) {
								i4 += scores[i3][i5] - i5 * parCount;
							}
						}
						if (i4 > 0) {
							paint.setColor(Color.argb(255, 100, 200, 100));
							canvas.drawText("+".concat(Integer.toString(i4)), i3 * 30 + 225 + xOffset, i2 * 20 + 22, paint);
						}
						if (i4 < 0) {
							paint.setColor(Color.argb(255, 200, 100, 100));
							canvas.drawText("-".concat(Integer.toString(Math.abs(i4))), i3 * 30 + 225 + xOffset,
									i2 * 20 + 22, paint);
						}
					}
					// Row 20: running total
					if (i2 == 20) {
						int i4 = 0;
						for (int i5 = 1; i5 < 20; i5++) {
							if (scores[i3][i5] >= 0) {
								i4 += scores[i3][i5];
							}
						}
						if (i4 > 0) {
							paint.setColor(Color.argb(255, 100, 200, 100));
							canvas.drawText(" ".concat(Integer.toString(i4)), i3 * 30 + 225 + xOffset, 422.0F, paint);
						}
					}
				}
			}
			paint.setTypeface(Typeface.DEFAULT);
		}
		if (touchArea == 240) {
			int i2 = touchX - 30 + xOffset;
			if (i2 < 110) {
				i2 = 110;
			}
			canvas.drawBitmap(arrowUpBitmap, i2, touchY - 100, null);
			canvas.drawBitmap(arrowDownBitmap, i2, touchY + 110, null);
		}
		if (touchArea == 240 || touchArea == 241) {
			int i2 = touchX - 30 + xOffset;
			canvas.drawBitmap(pointerBitmap, i2 - 120, touchY, null);
		}
		paint.setColor(highlightColors[highlightColor]);
		canvas.drawRect(xOffset + 321, currentPlayer * 80 + 86, xOffset + 433, currentPlayer * 80 + 165, paint);
		paint.setColor(Color.argb(255, 0, 0, 0));
		paint.setTextSize(16.0F);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(20.0F);
		canvas.drawText("ZenDice", xOffset + 380, 44.0F, paint);
		paint.setTextSize(16.0F);
		canvas.drawText(modeNames[gameMode], xOffset + 380, 63.0F, paint);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setColor(Color.argb(140, 0, 0, 0));
		paint.setAntiAlias(false);
		canvas.drawLine(xOffset + 321, 86.0F, xOffset + 432, 86.0F, paint);
		paint.setAntiAlias(true);
		for (int i2 = 0; i2 < 4; i2++) {
			if (playerTypes[i2] >= 0) {
				paint.setColor(Color.argb(255, 0, 0, 0));
				paint.setTextSize(13.0F);
				paint.setTypeface(Typeface.DEFAULT_BOLD);
				paint.setAntiAlias(true);
				paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText("Player ".concat(Integer.toString(i2 + 1)), xOffset + 380, i2 * 80 + 104, paint);
				paint.setColor(Color.argb(150, 5, 5, 5));
				paint.setTextAlign(Paint.Align.LEFT);
				paint.setTextSize(14.0F);
				String s = playerNames[i2];
				if (s.length() > 45) {
					paint.setTextSize(14.0F);
				}
				canvas.drawText(s, xOffset + 325, i2 * 80 + 124, paint);
				int i3 = 0;
				for (int i4 = 1; i4 < 20; i4++) {
					if (scores[i2][i4] >= 0) {
						i3 += scores[i2][i4];
					}
				}
				paint.setTextSize(15.0F);
				canvas.drawText("Score ".concat(Integer.toString(i3)), xOffset + 325, i2 * 80 + 144, paint);
				int i4 = playerRolls[i2];
				if (i2 == currentPlayer) {
					i4 += game.rollCount;
				}
				if (i4 > 0) {
					canvas.drawText(i4 > maxRolls[gameMode]
							? "Rolls ".concat(Integer.toString(maxRolls[gameMode])).concat("+").concat(Integer.toString(i4 - maxRolls[gameMode]))
							: "Rolls ".concat(Integer.toString(i4)), xOffset + 325, i2 * 80 + 163, paint);
				}
			}
			paint.setTypeface(Typeface.DEFAULT);
			paint.setColor(Color.argb(140, 0, 0, 0));
			paint.setAntiAlias(false);
			canvas.drawLine(xOffset + 321, i2 * 80 + 165, xOffset + 432, i2 * 80 + 165, paint);
			paint.setAntiAlias(true);
		}
		if ((touchArea == 220 || touchArea == 10) && menuHidden == 0) {
			canvas.drawBitmap(menuBitmaps[menuPage], 0.0F, menuSlideY - 355, null);
		}
		// Dialog asking whether to accept zero points in the selected category
		if (confirmZero == 1) {
			touchAreaCount = 0;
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
			canvas.drawBitmap(confirmLeftBitmaps[buttonTheme], 70.0F, 110.0F, null);
			canvas.drawBitmap(confirmRightBitmaps[buttonTheme], 180.0F, 110.0F, null);
			String s = categoryNames[selectedCategory];
			if (gameMode == 6) {
				s = categoryNamesAlt[selectedCategory];
			}
			if (gameMode == 7) {
				s = categoryNamesAlt2[selectedCategory];
			}
			if (s.length() > 12) {
				paint.setTextSize(14.0F);
			}
			canvas.drawText(s, 60.0F, 25.0F, paint);
			canvas.drawText("Accept 0 points in ".concat(s).concat("?"), 60.0F, 90.0F, paint);
			touchAreaCount = 0;
			addTouchArea(60, 80, 90, 80, 190);
			addTouchArea(170, 80, 90, 80, 180);
		}
	}
}
