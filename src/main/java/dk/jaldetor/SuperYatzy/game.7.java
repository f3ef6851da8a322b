package dk.jaldetor.SuperYatzy;

import android.app.Activity;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import java.util.Random;

// Main activity: Yatzy game screen, input handling, animations and persistence.
public class game extends Activity implements SensorEventListener, View.OnClickListener, View.OnTouchListener
{
    // Lifecycle and persistence state.
    volatile boolean running = true;
    volatile boolean ready = false;
    private SensorManager sensorManager;
    private SharedPreferences prefs;
    private static SoundPool soundPool;
    Random random = new Random();
    // Gameplay state and settings.
    private static int columns = 8, achievementsPerPage = 12, currentPlayer = 0, rollCount = 0, lastSlot = 0, currentRow = 0;
    private static int bonusState, displayState, gameType, currentTarget, zeroScore, gameScores, editPlayerIndex, autoRoll, rollsLeft, oneHitWonder, oneRollScore;
    static int newGameMode, gameFinish, hintCount;
    private static int doubleClickEnabled, movementEnabled, soundEnabled, highlightMode, doubleCheck, dragOffset, menuOpen, scoreDelta;
    private static int themeBackground, themeScoresheet, diceTheme, themeButtons, themeColumnMark, themeShake;
    private static Float gameId;
    static int screenState = 0;
    private static int savedScreenState, maxScroll, scrollOffset, forceHold, bottomOffset;
    private static int[] buttonActions;
    private static int[] rowTaken;
    private static int undoScore, undoPlayer, undoBonus, undoRolls, undoYatzy, undoYatzies;
    private static int activeGameNr, computerLoop, computerMode;
    private static int achievementCount, bounceDirection, animPhase, flashCountdown, buttonCount, extraRoll, flashTimer, flashTicks;
    // Persisted data tables and arrays.
    private static int[][] scores, countTable, highScores, highScoreGameNr, highScorePlayer;
    private static String[] playerNames;
    private static int[] playerType, flagStates, bonusPerPlayer;
    private static int[] diceValues;
    private static int[] diceHeld, undoDice, undoDiceSelected;
    private static int[] gameNumbers;
    private static int[][][] dice;
    private static String[][] highScoreNames;
    private static String[] oldPlayers;
    private static int[] categoryScores;
    private static int[] achievementIds;
    private static String[] achievementFirstNames, achievementLastNames;
    private static long[] achievementFirstDates, achievementLastDates;
    private static int[] achievementTimes, achievementGroupIds;
    private static Float[] achievementCrcs;
    static View gameView;

    final synchronized void tick() {
        if (scoreDelta > 0) {
            scoreDelta--;
        }
        if (scoreDelta < 0) {
            scoreDelta++;
        }
        if (scoreDelta != 0) {
            scrollOffset = scrollOffset - scoreDelta;
            if (scrollOffset < 0) scoreDelta = 0;
            if (scrollOffset > maxScroll) scoreDelta = 0;
            gameView.postInvalidate();
        }
        if (flashTicks > 0) {
            flashTicks--;
            if (flashTicks == 0) {
                doubleCheck = 0;
                gameView.postInvalidate();
            }
        }
        if (flashCountdown > 0) {
            flashCountdown--;
        }

        if (screenState == 2) {
            updateWarning();
            if (themeShake == 0) {
                updateDiceAnimation();
            }
            if (themeShake == 1) {
                updateEndAnimation();
            }
            if ((animPhase == 0) && (playerType[currentPlayer] == 1) && (gameFinish == 0)) {
                updateComputerTurn();
            }
        }
        else {
            playEffect(0, 0);
        }
    }

    private synchronized void updateWarning() {
        if (extraRoll > 0) {
            extraRoll--;
            if (extraRoll > 30) {
                extraRoll = 30;
            }
            if ((extraRoll >= 26) && (bonusState != 220)) {
                bonusState = 0;
                for (int i2 = buttonCount; i2 > 0; i2--) {
                    if (buttonActions[i2] == 220) {
                        ((Vibrator) getSystemService("vibrator")).vibrate(100);
                        bonusState = 220;
                        displayState = 220;
                        i2 = 0;
                        processInput();
                    }
                }
            }
            if (extraRoll == 1) {
                flashTimer = 0;
            }
            if ((extraRoll == 15) && (bonusState == 220)) {
                menuOpen = 25;
                animPhase = 10;
                bonusState = 0;
                flashCountdown = 120;
            }
        }
    }

    private synchronized void updateDiceAnimation() {
        boolean changed = false;
        boolean redraw = true;
        if ((animPhase == 220) || (animPhase == 221)) {
            if (animPhase == 221 && bounceDirection != 0) {
                animPhase = 10;
            }
            autoRoll = autoRoll + bounceDirection;
            if (bounceDirection == 0) {
                bounceDirection = 1;
                autoRoll = 1;
                playEffect(1, 4);
            }
            if (autoRoll > 5) {
                autoRoll = 5;
                bounceDirection = -1;
            }
            if (autoRoll <= 0) {
                autoRoll = 1;
                bounceDirection = 1;
            }
            rollsLeft = 2;
            changed = true;
        }
        if (animPhase == 10) {
            autoRoll = autoRoll + bounceDirection;
            if (rollsLeft > 0 && bounceDirection > 0 && autoRoll > 5) {
                autoRoll = 5;
                bounceDirection = -1;
                rollsLeft--;
            }
            if (autoRoll == 10) {
                playEffect(4, 0);
            }
            if (autoRoll > 11) {
                autoRoll = 11;
                bounceDirection = 0;
                menuOpen = 8;
            }
            if (autoRoll <= 0) {
                autoRoll = 1;
                bounceDirection = 1;
            }
            if (bounceDirection == 0) {
                menuOpen--;
            }
            else {
                changed = true;
            }
        }
        if (animPhase == 10 && (menuOpen == 0) && (autoRoll == 11)) {
            if (bounceDirection != 0) {
                bounceDirection = 0;
                menuOpen = 10;
            }
            if (menuOpen != 0) {
                redraw = changed;
            } else {
                animPhase = 0;
                rollDice();
                if (computerMode == 0) {
                    chooseMove();
                }
                autoRoll = 0;
            }
        }
        else {
            redraw = changed;
        }
        if (computerMode > 0 && (animPhase == 220) && (autoRoll > 4)) {
            animPhase = 10;
            bonusState = 0;
        }
        if (redraw) {
            gameView.postInvalidate();
        }
    }

    private synchronized void updateEndAnimation() {
        boolean redraw = true;
        boolean changed = false;
        autoRoll = 0;
        if ((animPhase == 220) || (animPhase == 221)) {
            animPhase = 10;
            rollsLeft = 12;
            changed = true;
        }
        if (animPhase == 10) {
            if (rollsLeft > 0) {
                rollsLeft--;
            }
            if (rollsLeft == 5) {
                playEffect(4, 0);
            }
        }
        if (animPhase == 10 && (rollsLeft == 0)) {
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

    private synchronized void updateComputerTurn() {
        if (!(computerMode <= 0 || (menuOpen != 0))) {
            computerLoop++;
        }
        if (computerLoop > columns) {
            computerLoop = 0;
            if ((computerMode == 1) && (rollCount > 0) && (forceHold == 0)) {
                bonusState = 220;
                displayState = 220;
                handleCommand();
                processInput();
                computerMode = 2;
                computerLoop = -15;
                gameView.postInvalidate();
            }
            if ((computerMode == 2) && (computerLoop == 0)) {
                computerMode = 3;
                computerLoop = -15;
                chooseMove();
                gameView.postInvalidate();
            }
            if ((computerMode == 3) && (rollCount > 0) && (forceHold == 0)) {
                computerMode = 1;
            }
            if ((computerMode == 3) && ((rollCount == 0) || (forceHold == 1)) && (computerLoop == 0)) {
                computerMode = 0;
                bonusState = 200;
                displayState = 200;
                forceHold = 0;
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
        switch (v.getId()) {
            case R.id.Button01:
                View button01 = findViewById(R.id.Button01);
                ((InputMethodManager) getSystemService("input_method"))
                        .hideSoftInputFromWindow(button01.getWindowToken(), 0);
                EditText edit01 = (EditText) findViewById(R.id.EditText01);
                String name = edit01.getText().toString();
                if (!(name.equalsIgnoreCase("NEW PLAYER") || name.equals(""))) {
                    game.playerNames[editPlayerIndex - 1] = name;
                }
                rankHighScores();
                setupLayout();
                break;
            case R.id.webclose:
                screenState = 0;
                setupLayout();
                break;
        }
    }

    // Initialize window, layout, and per-player arrays.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        bottomOffset = metrics.heightPixels;
        if (bottomOffset < 450) {
            getWindow().setFlags(0x400, 0x400);
        }
        for (int i = 0; i < 5; i++) {
            for (int rollIndex = 1; rollIndex <= 20; rollIndex++) {
                scores[i][rollIndex] = -1;
                rowTaken[rollIndex] = -1;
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
                scoreIndex = lastSlot = currentRow;
                --scoreIndex;
                lastSlot = scoreIndex;
                if (scoreIndex <= 0) {
                    lastSlot = 1;
                }
                scoreIndex = 1;
                while (scoreIndex < 20
                        && (scores[currentPlayer][lastSlot] != -1)) {
                    scoreIndex++;
                    --lastSlot;
                    if (lastSlot == 0) {
                        lastSlot = 1;
                    }
                }
                if (scoreIndex == 20) {
                    lastSlot = currentRow;
                }
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                ++lastSlot;
                if (lastSlot == 20) {
                    lastSlot = 19;
                }
                scoreIndex = 1;
                while (scoreIndex < 20
                        && (scores[currentPlayer][lastSlot] != -1)) {
                    scoreIndex++;
                    ++lastSlot;
                    if (lastSlot == 20) {
                        lastSlot = 19;
                    }
                }
                if (scoreIndex == 20) {
                    lastSlot = currentRow;
                }
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                bonusState = 200;
                displayState = 200;
                processInput();
                gameView.postInvalidate();
            }
            if (lastSlot > 0) {
                currentRow = lastSlot;
                gameView.postInvalidate();
            }
        }
        return false;
    }

    // Stop sound and sensors, save game state, then wait until the ready flag is set.
    @Override
    protected void onPause() {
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
        editor.putInt("currentplayerroll", rollCount);
        editor.putInt("playerselectedscore", lastSlot);
        editor.putInt("currentselectedscore", currentRow);
        editor.putInt("AktueltSpilNr", activeGameNr);
        editor.putInt("doubleclickenabled", doubleClickEnabled);
        editor.putFloat("glid", gameId);
        editor.putInt("undoscore", undoScore);
        editor.putInt("undoplayer", undoPlayer);
        editor.putInt("undobonus", undoBonus);
        editor.putInt("undorolls", undoRolls);
        editor.putInt("undoyatzy", undoYatzy);
        editor.putInt("undoyatzies", undoYatzies);
        editor.putInt("onehitwonder", oneHitWonder);
        editor.putInt("oneRollScore", oneRollScore);
        editor.putInt("computerloop", computerLoop);
        editor.putInt("computermode", computerMode);
        int playerIndex;
        int categoryIndex;
        int diceIndex;
        for (playerIndex = 0; playerIndex < 4; playerIndex++) {
            for (categoryIndex = 0; categoryIndex <= 22; categoryIndex++) {
                editor.putInt("gamedata".concat(Integer.toString(playerIndex * 30 + categoryIndex)), scores[playerIndex][categoryIndex]);
                editor.putInt("gamedataOHW".concat(Integer.toString(playerIndex * 30 + categoryIndex)), countTable[playerIndex][categoryIndex]);
                for (diceIndex = 0; diceIndex < 6; diceIndex++) {
                    editor.putInt("gamedataD".concat(Integer.toString(playerIndex * 30 + categoryIndex).concat("D".concat(Integer.toString(diceIndex)))), dice[playerIndex][categoryIndex][diceIndex]);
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
            editor.putInt("undodiceselected".concat(Integer.toString(diceIndex)), undoDiceSelected[diceIndex]);
        }
        editor.putInt("NewGameMode", newGameMode);
        editor.putInt("GameFinish", gameFinish);
        editor.putInt("gametype", gameType);
        editor.putInt("currenttarget", currentTarget);
        editor.putInt("ZeroScore", zeroScore);
        editor.putInt("GameScores", gameScores);
        for (playerIndex = 0; playerIndex <= achievementsPerPage; playerIndex++) {
            editor.putInt("spilnr".concat(Integer.toString(playerIndex)), gameNumbers[playerIndex]);
        }
        editor.putInt("bonusspiller1", bonusPerPlayer[0]);
        editor.putInt("bonusspiller2", bonusPerPlayer[1]);
        editor.putInt("bonusspiller3", bonusPerPlayer[2]);
        editor.putInt("bonusspiller4", bonusPerPlayer[3]);
        editor.putInt("playerlastscore1", flagStates[0]);
        editor.putInt("playerlastscore2", flagStates[1]);
        editor.putInt("playerlastscore3", flagStates[2]);
        editor.putInt("playerlastscore4", flagStates[3]);
        for (playerIndex = 0; playerIndex <= achievementsPerPage; playerIndex++) {
            for (categoryIndex = 0; categoryIndex < 10; categoryIndex++) {
                editor.putInt("HighScoresspiller".concat(Integer.toString(playerIndex * 50 + categoryIndex)), highScorePlayer[playerIndex][categoryIndex]);
                editor.putInt("HighScoresspilnr".concat(Integer.toString(playerIndex * 50 + categoryIndex)), highScoreGameNr[playerIndex][categoryIndex]);
                editor.putInt("HighScores".concat(Integer.toString(playerIndex * 50 + categoryIndex)), highScores[playerIndex][categoryIndex]);
                editor.putString("HighScoresNames".concat(Integer.toString(playerIndex * 50 + categoryIndex)), highScoreNames[playerIndex][categoryIndex]);
            }
        }
        editor.putInt("movementenabled", movementEnabled);
        editor.putInt("lydenabled", soundEnabled);
        editor.putInt("visterningforslag", highlightMode);
        for (playerIndex = 0; playerIndex < 15; playerIndex++) {
            editor.putString("oldplayers".concat(Integer.toString(playerIndex)), oldPlayers[playerIndex]);
            editor.putInt("oldplayersgamenr".concat(Integer.toString(playerIndex)), categoryScores[playerIndex]);
        }
        editor.putInt("theme_background", themeBackground);
        editor.putInt("theme_scoresheet", themeScoresheet);
        editor.putInt("theme_dice", diceTheme);
        editor.putInt("theme_buttons", themeButtons);
        editor.putInt("theme_columnmark", themeColumnMark);
        editor.putInt("theme_shake", themeShake);
        for (playerIndex = 0; playerIndex < achievementCount; playerIndex++) {
            editor.putInt("PAI".concat(Integer.toString(playerIndex)), achievementIds[playerIndex]);
            editor.putString("PAFN".concat(Integer.toString(playerIndex)), achievementFirstNames[playerIndex]);
            editor.putFloat("PAFD".concat(Integer.toString(playerIndex)), achievementFirstDates[playerIndex]);
            editor.putInt("PAT".concat(Integer.toString(playerIndex)), achievementTimes[playerIndex]);
            editor.putString("PALN".concat(Integer.toString(playerIndex)), achievementLastNames[playerIndex]);
            editor.putFloat("PALD".concat(Integer.toString(playerIndex)), achievementLastDates[playerIndex]);
            editor.putInt("PAGI".concat(Integer.toString(playerIndex)), achievementGroupIds[playerIndex]);
            editor.putFloat("PACRC".concat(Integer.toString(playerIndex)), achievementCrcs[playerIndex]);
        }
        editor.commit();
        while (!ready) {
        }
    }
}
