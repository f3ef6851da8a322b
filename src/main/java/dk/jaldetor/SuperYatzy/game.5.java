package dk.jaldetor.SuperYatzy;

import android.app.Activity;
import android.hardware.SensorEventListener;
import android.view.View;
import java.util.Random;

public class game extends Activity implements  
SensorEventListener, View.OnClickListener,View.OnTouchListener 
{    
	
	private static int scrollOffset; // used to scroll the score panel
	private static int touchX; // x-position when screen is touched
	private static int touchY; // y position when screen is touched

	private static int animPhase  ; // used to control the flow of the game
	private static int selectedRow;  // which dice is touched, used to allow the user to change dice selection (held)
	private static int startTouchX;
	
	private static int extraRoll; 
	
	private static int bonusState;
	private static int displayState;
	
	private static int maxRounds  = 12;
	private static int currentPlayer  =0;
	private static int rollCount  =0; // number of rolls left in the current turn
	private static int lastSlot =0;
	private static int currentRow =0 ; // the selected category
	private static int[][] scores; // used to store the scores for each player and each category
	
	private static int countTable  [][] ; // one-roll flag for each player and category

	private static int dice [][][]; // used to store the dice values
	
    private static String[] playerNames; // used to store player names
	private static int[] playerType;  // negative..not playing, 0..human, 1..computer

	private static int[] flagStates;  // last category chosen by each player
	private static int [] bonusPerPlayer; // rolls saved by each player for a later turn
	private static int computerLoop;
	private static int computerMode;
	private static int [] diceValues;  // value for each dice (0..5), add 1 to get the face value
	private static int [] diceHeld;   // status for each dice (0/1), 1 means held. 
	                                  
	private static int [] undoDice;
	private static int [] undoDiceSelected;
	private static int undoScore;
	private static int undoPlayer;
	private static int undoBonus;
	private static int undoRolls;
	private static int undoYatzy;
	private static int savedExtra;
	
	static int newGameMode; // when this is 1 the system is starting a new game
	static int gameFinish; // set once the game is finished, starts the computation of highscores
	private static int gameType; // type of game, enumerated values
	private static int zeroScore; // set when a zero score awaits confirmation
	private static int gameScores;
	private static int[] gameNumbers; // number of games played
	private static int activeGameNr; // the current game number 
	
	private static int[][] highScores; // used to store all highscores, for each game type and for each place
	private static int[][] highScoreGameNr; //used to store all highscores, but the number of the game the was finished 
	private static int[][] highScorePlayer; // the player number (1..4) that got the highscore
	private static String[][] highScoreNames; // the name of all the players with highscores
	
	private static int doubleClickEnabled; // when 1, rolling needs a second press to confirm
	
	
	
	private static String[] oldPlayers;  // names of earlier players
	private static int[] categoryScores; // last game number played by each earlier player

	static int screenState; // current screen, what is on the screen at the moment
	  
	private static int dragPrevY;
	private static int scoreDelta;

	private static int[] holdFlags;
	private static int[] diceLocked;
	private static int dragOffset;
	
	
	private static int playerCount; // number of player slots
	
	private static int[] rowTaken;
	private static int[] categoryBonus;
	private static int[] bonusAdjust;
	private static int[] categoryExtra;
	
	private static int oneHitWonder;
	private static int oneRollScore;
	
	private static int bonusThreshold;
	private static int[] maxRolls;
		
	private static int[] achievementLevels;
	
	private static int[] scoreModifier;
	private static int[] difficulty;	
		
	private static int autoRoll;
	
	private static int doubleCheck;
	private static int flashTicks;
	
	
	
	Random random = new Random();
	
	
			
	private static void processInput() { 	
		
		// allow finger drag for the score panel to scroll up and down
		if (bonusState==170) {
			scrollOffset = scrollOffset + (touchY-dragPrevY);
		    scoreDelta = (touchY-dragPrevY);
		}	 
		 
		if (bonusState==220 & displayState==220) { 
			if (game.rollCount>0 ) {
				if (doubleCheck==0 & doubleClickEnabled==1 & extraRoll==0 && playerType[currentPlayer]==0) {
					flashTicks = 50;
					doubleCheck = 1;
				}
				else {
					doubleCheck = 0;
					animPhase = 220;
					autoRoll = 1;
				
					for(int i=0;i<6;i++) {
						if (diceHeld[i]==0) {
							diceValues[i] = -1;
						}
					}
						
					animPhase = 221;
				}				
			}
 		} 	
		

		if (selectedRow>0) {
			//dice was selected
			if (startTouchX>0) {
				if (diceHeld[selectedRow-1]==0) {
					diceHeld[selectedRow-1] = 1;
				}
				else {
					diceHeld[selectedRow-1] = 0;
				}		
			}
			else {
				if (touchX<50)
					diceHeld[selectedRow-1] = 1;
				else
					diceHeld[selectedRow-1] = 0;
				
			}
			
			selectedRow = 0;
			animPhase = 0;
			
		}
		if (bonusState==200 & displayState == 200) { 
			displayState=0;
			int filledCount=0;
			for(int i=1;i<20;i++) {
				
				if (scores[currentPlayer][i]!=-1)
						filledCount += 1;
			}				
			if (categoryBonus[currentRow]==0 && zeroScore==0 && filledCount<18 && gameType!=2 && playerType[currentPlayer]==0) {
				zeroScore = 1;
			}
			else
				{
				//first to undo
				if (playerType[currentPlayer]==0) {
					
					for (int i = 0; i < 6; i++) {
						undoDice[i] = diceValues[i];
						undoDiceSelected[i] = diceHeld[i];
					}
					undoScore = currentRow;
					undoPlayer = currentPlayer;
					undoBonus = scores[currentPlayer][7];
					undoRolls = rollCount;
					undoYatzy = scores[currentPlayer][19];
					savedExtra=scores[currentPlayer][21];
				}				
				
				zeroScore=0;
				
				if (difficulty[gameType]==1 && categoryBonus[currentRow]>0) {
					bonusPerPlayer[currentPlayer] = rollCount;
				}			
			
				for (int i=0;i<6;i++) {
					dice[currentPlayer][currentRow][i] = diceValues[i];							
				}
				
				flagStates[currentPlayer] = currentRow;
				scores[currentPlayer][currentRow] = categoryBonus[currentRow] + categoryExtra[currentRow];
				
				countTable[currentPlayer][currentRow] = oneRollScore;
				
				scores[currentPlayer][19] = scores[currentPlayer][19] + bonusAdjust[currentRow];
				
				
				
				if (achievementLevels[gameType]==6) {
				
					if (diceValues[0]==diceValues[1] & diceValues[1]==diceValues[2] & diceValues[2]==diceValues[3] & diceValues[3]==diceValues[4] & diceValues[4]==diceValues[5]) {
						scores[currentPlayer][21] = scores[currentPlayer][21]+1;
					}
				}
				else if (achievementLevels[gameType]==5) {
					
					if (diceValues[0]==diceValues[1] & diceValues[1]==diceValues[2] & diceValues[2]==diceValues[3] & diceValues[3]==diceValues[4]) {
						scores[currentPlayer][21] = scores[currentPlayer][21]+1;
					}
				}
				
				int sum = 0;
				int sum2 = 0;
				
				for (int i=1;i<7;i++) {
					
					if (scores[currentPlayer][i]>=0) {
						sum = sum + scores[currentPlayer][i];
						sum2 = sum2 + scores[currentPlayer][i];
					}
					else {
						sum2 = sum2 + i*6;
					}				
				}
				
				
				if (sum>=bonusThreshold) {
					scores[currentPlayer][7] =50;
					if (scoreModifier[gameType]==1) scores[currentPlayer][7] =90;
					if (gameType == 6) scores[currentPlayer][7] =35;						
				}
				
				if (sum2<bonusThreshold) {
					scores[currentPlayer][7] =0;
				}
				
				int sum3 = 0;
				for (int i=1;i<20;i++) {
					if (scores[currentPlayer][i]>0)
						sum3 = sum3 + scores[currentPlayer][i];
				}
				
				scores[currentPlayer][20] = sum3;
				
					
				
				if (playerType[currentPlayer]==1) computerMode = -1;
				rollCount = maxRolls[gameType]; 
											
				currentPlayer = currentPlayer + 1;										
				
				
				if (currentPlayer>=playerCount) {
					currentPlayer = 0;				
				}
				
				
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
				
				for (int i=0;i<6;i++) {
					diceValues[i] = -1;
					diceHeld[i] = 0;
					holdFlags[i] = 0;
					diceLocked[i] = 0;
				}
											
				currentRow =0;
				animPhase = 0;
				lastSlot =0;
				
				
				if (achievementLevels[gameType]==6) {
					rollCount = rollCount + bonusPerPlayer[currentPlayer];
					bonusPerPlayer[currentPlayer] = 0;
				}
				
				
				
				//does new player have all rows filled?
				filledCount=0;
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
				
				if (filledCount==19 && gameFinish==0) {
					gameFinish = 1;
					computerMode = 0;
							
					for (int player=0;player<=3;player++) {					
							for (int i=10;i>=0; i--) { 
								if (highScores[gameType][i]<scores[player][20]) {
									highScores[gameType][i+1]=highScores[gameType][i];  
									highScoreGameNr[gameType][i+1]=highScoreGameNr[gameType][i];
									highScorePlayer[gameType][i+1]=highScorePlayer[gameType][i];   
									highScoreNames[gameType][i+1] = highScoreNames[gameType][i];									
									
									highScores[gameType][i]=scores[player][20];
									highScoreGameNr[gameType][i] = gameNumbers[gameType];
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
		
		
		if (animPhase==240) {
			animPhase=0;
			dragOffset = 0;
		    
		}
		
		if (animPhase==241) {
			animPhase=0;
			dragOffset = 0;
			currentRow =0;
			lastSlot=0;
			              
			chooseMove();
		}		
		
		if (animPhase==140) {
			animPhase=0; 
		}
		
		bonusState=0; 
		displayState =0;
	} 
	

	private  static void rankHighScores() {
		
		
		
//sorting list below
		
		oldPlayers[13] = "";
		oldPlayers[14] = "";
		oldPlayers[15] = "";
		oldPlayers[16] = "";
		
		categoryScores[13] = 0;
		categoryScores[14] = 0;
		categoryScores[15] = 0;
		categoryScores[16] = 0;
		
				//Ranking
			
			
			for(int i=0;i<4; i++)
			{				
				playerNames[i] = playerNames[i].substring(0,1).toUpperCase() + playerNames[i].substring(1).toLowerCase();		
				playerNames[i] = playerNames[i].trim();
			}
			
			for(int i=0;i<4; i++) {
				if (playerType[i]>=0) {
					int playerFound = 0;
					for (int j=0;j<13;j++) {
						if (oldPlayers[j].toUpperCase().equals(playerNames[i].toUpperCase())) {						    					    	
							categoryScores[j] = activeGameNr;
							playerFound = 100;
							break;
						}
					}
				
					if (playerFound<100) {
						//new record
						for (int j=13;j<17;j++) {						        
							if (oldPlayers[j].equals("")) {							    	
								oldPlayers[j] = playerNames[i];
								categoryScores[j] = activeGameNr;
								break;
							}
						}
					}
					
				}	
			}
			
			for (int k=0;k<15;k++) {
				for (int j=0;j<15;j++) {					
					if (categoryScores[j+1] > categoryScores[j]) {
						String tmp = oldPlayers[j];
						int tmp2 = categoryScores[j];
						oldPlayers[j] = oldPlayers[j+1];
						categoryScores[j] = categoryScores[j+1];
						oldPlayers[j+1] = tmp;		
						categoryScores[j+1] = tmp2;
					}
				}
			}							
				
			oldPlayers[13] = "XXXXXXXXXXXXX";
			oldPlayers[14] = "XXXXXXXXXXXXX";
			oldPlayers[15] = "XXXXXXXXXXXXX";
			oldPlayers[16] = "XXXXXXXXXXXXX";
			
			categoryScores[13] = 0;
			categoryScores[14] = 0;
			categoryScores[15] = 0;
			categoryScores[16] = 0;			
				
			for (int k=0;k<15;k++) {
				for (int j=0;j<15;j++) {					
					if ( oldPlayers[j+1].compareToIgnoreCase(oldPlayers[j])<0) {
						String tmp = oldPlayers[j];
						int tmp2 = categoryScores[j];
						oldPlayers[j] = oldPlayers[j+1];
						categoryScores[j] = categoryScores[j+1];
						oldPlayers[j+1] = tmp;		
						categoryScores[j+1] = tmp2;
					}					
				}
			}
		
	}
	
	private void rollDice() {  
		
		undoScore=0; 

		oneHitWonder = 0;   // one hit wonder
		oneRollScore = 0;
		
		if (diceHeld[0]+diceHeld[1]+diceHeld[2]+diceHeld[3]+diceHeld[4]+diceHeld[5] == 0) oneRollScore = 1;
		
		int j;

		if (rollCount>0) {
			
			for(j=0; j<6; j++) {
				if (j<achievementLevels[gameType]) {
											
					if (diceHeld[j]==0) diceValues[j] = random.nextInt(6);
					
				}
				else
				{
					
					diceValues[j] = -99;
				}
			}
									
			rollCount = rollCount - 1;					
		}
		
		
		
		checkAchievements(1);
		
		oneHitWonder = 0;
		if (achievementLevels[gameType]==6 & scoreModifier[gameType]==1) {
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
			for(int i=1;i<23;i++) { 
				scores[j][i]=-1;
				rowTaken[i] =-1;
				countTable[j][i] =0;				
			}
			scores[j][21]=0; 
		}
		
		for(int i=0; i<6; i++) {
			diceValues[i] = -1;
			diceHeld[i] = 0;
		}
	
		for(int h=0; h<4; h++) { // put in all numbers to -1
			for (int i=0; i<21; i++) {
				for (int j=0;j<6;j++) {
					dice[h][i][j] = -1;
				}
			}
		}
		
		rollCount = maxRolls[gameType];	
		
		gameFinish = 0;
	
		newGameMode = 1;
		gameScores = 0;
				
		animPhase = 0;
		currentRow =-1;
	    lastSlot =0;
		
		currentPlayer = 0;
		undoScore = 0;
		
		computerMode = 0;
		zeroScore = 0;
		
		flagStates[0] = 0;
		flagStates[1] = 0;
		flagStates[2] = 0;
		flagStates[3] = 0;
		
		bonusPerPlayer[0]=0;
		bonusPerPlayer[1]=0;
		bonusPerPlayer[2]=0;
		bonusPerPlayer[3]=0;
					
		while(playerType[currentPlayer]<0) {
			
			currentPlayer = currentPlayer + 1;
		}
				
		activeGameNr = activeGameNr + 1;		
		newGameMode = 1;
		screenState = 2;		
		rankHighScores();
		 
	}

}
