package dk.jaldetor.SuperYatzy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.SensorEventListener;
import android.view.View;
import java.util.Random;

public class game extends Activity 
implements SensorEventListener, View.OnClickListener, View.OnTouchListener {
	private static Bitmap highscoreIcon;
	private static Bitmap cellBitmap;  
	private static Bitmap checkBoxOn;
	private static Bitmap checkBoxOff;
	private static Bitmap checkBoxCpu;
	private static Bitmap gameTypeIcon;
	private static Bitmap gameTypeSelector;
	private static Bitmap cursorBitmap;
	private static Bitmap backgroundImage;
	private static Bitmap arrowUp, arrowDown, arrowLeft;
	
	private static Bitmap[] boardBitmaps;
	private static Bitmap[] deskCloths;
	private static Bitmap[] diceBitmaps ;
	private static Bitmap[] diceDebugFaces;
	private static Bitmap[] diceZones ;
	private static Bitmap[] cancelButtons;
	private static Bitmap[] acceptButtons;
	private static Bitmap[] badgeBitmaps;
	private static Bitmap[] badgeBitmapsAlt;
	private static Bitmap[] rerollBitmaps;
	private static Bitmap[] newGameButtons;
	private static Bitmap[] backImages;
	private static Bitmap[] bonusBitmaps;
	private static Bitmap[] rollBitmaps;
	private static Bitmap[] rollBitmapsAlt;
	private static Bitmap[] shakeDownButtons;
	private static Bitmap[] continueButtons;
	private static Bitmap[] clearImages;
	private static Bitmap[] nextImages;
	
	private static Bitmap[] medalImages;
	
	private static Bitmap[][] diceFaceBitmaps;
	
	private static Bitmap[] introBitmaps;
	
	private static Bitmap[] gameModeIcons;
	
	private static Bitmap[] arrowBitmaps;
	
	private static Bitmap[] achievementIcons;
	
	private static int[] palette;
	
	Random random = new Random();
	
	static void loadResources(Context context) {
		
		palette[0] = Color.argb(50, 255, 0, 0);
		palette[1] = Color.argb(50, 0, 255, 0);
		palette[2] = Color.argb(50, 0, 0, 255);
		palette[3] = Color.argb(50, 0, 0, 0);
		palette[4] = Color.argb(100, 255, 255, 0);
		palette[5] = Color.argb(50, 0, 255, 255);
		palette[6] = Color.argb(50, 255, 0, 255);
		palette[7] = Color.argb(150, 255, 255, 255);
		
		boardBitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.paperblock);
		boardBitmaps[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.paperblock1);
		boardBitmaps[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.paperblock2);
		boardBitmaps[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.paperblock3);

		deskCloths[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.deskcloth);
		deskCloths[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.deskcloth1);
		deskCloths[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.deskcloth2);
		deskCloths[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.deskcloth3);
		deskCloths[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.deskcloth4);
		deskCloths[5] = BitmapFactory.decodeResource(context.getResources(), R.drawable.deskcloth5);
		deskCloths[6] = BitmapFactory.decodeResource(context.getResources(), R.drawable.deskcloth6);
		deskCloths[7] = BitmapFactory.decodeResource(context.getResources(), R.drawable.deskcloth7);

		highscoreIcon  = BitmapFactory.decodeResource(context.getResources(), R.drawable.widebutton);
		cellBitmap  = BitmapFactory.decodeResource(context.getResources(), R.drawable.mediumbutton);
		backgroundImage  = BitmapFactory.decodeResource(context.getResources(), R.drawable.splash);
		diceBitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.dice);
		diceBitmaps[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.dice1);
		diceBitmaps[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.dice2);
		diceBitmaps[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.dice3);
		diceBitmaps[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.dice4);
		diceBitmaps[5] = BitmapFactory.decodeResource(context.getResources(), R.drawable.dice5);
		
		diceDebugFaces[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.dicedebug);
		diceDebugFaces[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.dicedebug);
		diceDebugFaces[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.dicedebug2);
		diceDebugFaces[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.dicedebug3);
		diceDebugFaces[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.dicedebug3);
		diceDebugFaces[5] = BitmapFactory.decodeResource(context.getResources(), R.drawable.dicedebug5);

		diceFaceBitmaps[0][1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye1);
		diceFaceBitmaps[0][2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye2);
		diceFaceBitmaps[0][3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye3);
		diceFaceBitmaps[0][4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye4);
		diceFaceBitmaps[0][5] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye5);
		diceFaceBitmaps[0][6] = BitmapFactory.decodeResource(context.getResources(), R.drawable.eye6);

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
		
		medalImages[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pokal1);
		medalImages[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pokal2);
		medalImages[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pokal3);		
		medalImages[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pokal4h);		
		medalImages[5] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pokal1h);
		medalImages[6] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pokal2h);
		medalImages[7] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pokal3h);		
		medalImages[8] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pokal4h);		
		
		diceZones[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.dicezone);
		diceZones[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.dicezone1);
		
		cancelButtons[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttoncancle);
		cancelButtons[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttoncancle1);
		cancelButtons[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttoncancle2);
		
		acceptButtons[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonaccept);
		acceptButtons[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonaccept1);
		acceptButtons[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonaccept2);

		clearImages[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonreset);
		clearImages[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonreset1);
		clearImages[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonreset2);
		
		
		badgeBitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonscore);
		badgeBitmaps[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonscore1);
		badgeBitmaps[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonscore2);
		
		badgeBitmapsAlt[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonscorepressed);
		badgeBitmapsAlt[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonscorepressed1);
		badgeBitmapsAlt[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonscorepressed2);
		
		newGameButtons[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonnewgame);		
		newGameButtons[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonnewgame1);		
		newGameButtons[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonnewgame2);		
		
		backImages[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.newname);
		backImages[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.newname1);
		backImages[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.newname2);
		
		bonusBitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonundo);
		bonusBitmaps[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonundo1);
		bonusBitmaps[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonundo2);

		rollBitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonshake);
		rollBitmaps[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonshake1);
		rollBitmaps[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonshake2);

		rollBitmapsAlt[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonshakepressed);
		rollBitmapsAlt[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonshakepressed1);
		rollBitmapsAlt[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonshakepressed2);

		rerollBitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonshakeready);
		rerollBitmaps[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonshakeready1);
		rerollBitmaps[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonshakeready2);

		shakeDownButtons[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonshakedown);
		shakeDownButtons[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonshakedown1);
		shakeDownButtons[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttonshakedown2);

		continueButtons[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttoncontinue);
		continueButtons[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttoncontinue1);
		continueButtons[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.buttoncontinue2);

		nextImages[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.startgame);		
		nextImages[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.startgame1);
		nextImages[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.startgame2);
		
		checkBoxOn = BitmapFactory.decodeResource(context.getResources(), R.drawable.checkboxon);
		checkBoxOff = BitmapFactory.decodeResource(context.getResources(), R.drawable.checkboxoff);
		checkBoxCpu = BitmapFactory.decodeResource(context.getResources(), R.drawable.checkboxcpu);

		arrowUp = BitmapFactory.decodeResource(context.getResources(), R.drawable.arrowup);
		arrowDown = BitmapFactory.decodeResource(context.getResources(), R.drawable.arrowdown);
		arrowLeft = BitmapFactory.decodeResource(context.getResources(), R.drawable.arrowleft);

		introBitmaps[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shake1);
		introBitmaps[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shake2);
		introBitmaps[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shake3);
		introBitmaps[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shake4);
		introBitmaps[5] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shake5);
		introBitmaps[6] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shake6);
		introBitmaps[7] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shake7);
		introBitmaps[8] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shake8);
		introBitmaps[9] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shake9);
		introBitmaps[10] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shake10);
		introBitmaps[11] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shake11);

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
		
		arrowBitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shakericona);
		arrowBitmaps[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shakericonb);
		arrowBitmaps[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.shakericonc);
		
		cursorBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.shakerdot);
		
		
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
}
