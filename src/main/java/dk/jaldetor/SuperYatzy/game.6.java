package dk.jaldetor.SuperYatzy;

import android.app.Activity;
import android.hardware.SensorEventListener;
import android.view.View;

public class game extends Activity implements SensorEventListener, View.OnClickListener, View.OnTouchListener
{
    private static int     forceHold;
    private static int     currentPlayer = 0;
    private static int     rollCount     = 0;
    private static int     lastSlot      = 0;
    private static int     currentRow    = 0;
    private static int[][] scores;
    private static int[]   playerType;
    private static int[]   scoreDelta;
    private static int[]   diceValues;
    private static int[]   diceHeld;
    static         int     gameFinish;
    private static int     gameType;
    private static int[]   fillOrder;
    private static int[]   holdTimerFlags;
    private static int[]   diceLocked;
    private static int[]   rowTaken;
    private static int[]   categoryBonus;
    private static int[]   expectedValue;
    private static int[]   consolidationHolds;
    private static int[]   categoryExtra;
    private static int     finalScoreRank;
    private static int     oneHitWonder;
    private static int     bonusThreshold;
    private static int[]   faceCounts;
    private static int[]   achievementLevels;
    private static int[]   scoreModifier;
    private static int[]   difficulty;
    private static String[] categoryNamesAlt;
    private static String[] categoryNamesAlt2;

    private static void chooseMove()
    {
        forceHold = 0;
        finalScoreRank = 0;
        int holderCount[] = new int[8];
        int minThree;

        minThree = 4;

        if (achievementLevels[gameType] == 5) minThree = 3;

        bonusThreshold = 84;

        if (achievementLevels[gameType] == 5) bonusThreshold = 63;

        if (currentRow > 0)
            if (scores[currentPlayer][currentRow] >= 0)
            {
                currentRow = 0;
            }
        if (lastSlot > 0)
            if (scores[currentPlayer][lastSlot] >= 0)
            {
                lastSlot = 0;
            }

        for (int rct = 1; rct <= 19; rct++)
        {
            rowTaken[rct] = -1;
            categoryBonus[rct] = 0;
            expectedValue[rct] = 0;
        }

        // nothing to decide until every die has been rolled
        if (achievementLevels[gameType] == 6)
        {
            if (diceValues[0] < 0 || diceValues[1] < 0 || diceValues[2] < 0 || diceValues[3] < 0 || diceValues[4] < 0 || diceValues[5] < 0)
            {
                return;
            }
        }
        else if (diceValues[0] < 0 || diceValues[1] < 0 || diceValues[2] < 0 || diceValues[3] < 0 || diceValues[4] < 0)
        {
            return;
        }

        for (int rct = 0; rct < 6; rct++)
        {
            faceCounts[rct] = 0;
        }

        for (int rct = 5; rct >= 0; rct--)
        {
            if (diceValues[rct] >= 0) faceCounts[diceValues[rct]]++;
        }

        if ((gameType == 2) || (gameType == 11))
        {
            for (int rct = 1; rct < 20; rct++)
            {
                if (scores[currentPlayer][rct] < 0) scores[currentPlayer][rct] = -2;
            }

            // only the first free category stays open
            int rct = 0;

            while (rct < 20)
            {
                rct++;
                if (rct == 7) rct++;
                if (scores[currentPlayer][rct] < 0)
                {
                    scores[currentPlayer][rct] = -1;
                    rct = 20;
                }
            }

            // six of a kind keeps the yatzy row open
            if (faceCounts[0] == 6 || faceCounts[1] == 6 || faceCounts[2] == 6 || faceCounts[3] == 6 || faceCounts[4] == 6 || faceCounts[5] == 6)
            {
                if (scores[currentPlayer][19] < 0) scores[currentPlayer][19] = -1;
            }
        }

        // categories without a name are not used in this game type
        if (gameType == 6)
            for (int rct = 0; rct < 20; rct++)
            {
                if (categoryNamesAlt[rct] == "") scores[currentPlayer][rct] = -2;
            }

        if (gameType == 7)
            for (int rct = 0; rct < 20; rct++)
            {
                if (categoryNamesAlt2[rct] == "") scores[currentPlayer][rct] = -2;
            }

        if (scores[currentPlayer][7] == -1) scores[currentPlayer][7] = -2;

        for (int rct = 0; rct < 20; rct++)
        {
            consolidationHolds[rct] = 0;
            categoryExtra[rct] = 0;
        }

        if (scores[currentPlayer][19] > 0)
            if (faceCounts[diceValues[0]] == achievementLevels[gameType])
            {
                if (achievementLevels[gameType] == 5)
                {
                    if (scores[currentPlayer][diceValues[0] + 1] != 0)
                    {
                        for (int rct = 1; rct < 19; rct++)
                        {
                            consolidationHolds[rct] = 100;
                        }
                    }
                    if (scores[currentPlayer][diceValues[0] + 1] > 0) finalScoreRank = 1;
                }
                else if (scoreModifier[gameType] == 1)
                {
                    for (int rct = 1; rct < 19; rct++)
                    {
                        consolidationHolds[rct] = 100;
                    }
                    if (scores[currentPlayer][diceValues[0] + 1] > 0) finalScoreRank = 1;
                }
            }

        if (gameType != 6)
        {
            finalScoreRank = 0;
        }

        int freebyBonus = 0;

        for (int rct = 1; rct <= 19; rct++)
        {
            if (scores[currentPlayer][rct] == -1) // empty category
            {
                rowTaken[rct] = 0;

                if ((rct > 0) && (rct <= 6))
                {
                    int onesWorthOfPoints = 0;
                    int potential = 0;
                    int myActivity = 0;

                    for (int rct2 = 1; rct2 <= 6; rct2++)
                    {
                        if (scores[currentPlayer][rct2] > 0)
                        {
                            myActivity += scores[currentPlayer][rct2];
                        }
                        else
                        {
                            if (rct2 == rct)
                            {
                                if (rollCount == 0)
                                {
                                    potential += faceCounts[rct2 - 1] * rct2;
                                }
                                else
                                {
                                    if (faceCounts[rct2 - 1] >= minThree)
                                        potential += faceCounts[rct2 - 1] * rct2;
                                    else
                                        potential += rct2 * minThree;
                                }
                            }
                            else
                                potential += rct2 * minThree;

                            onesWorthOfPoints += (achievementLevels[gameType] - 1) * rct2;
                        }
                    }

                    int dicesWorthOfPoints = faceCounts[rct - 1] * rct;
                    freebyBonus = 50;

                    if (myActivity >= bonusThreshold) freebyBonus = 0; // upper bonus already reached
                    if ((onesWorthOfPoints + myActivity) < bonusThreshold) freebyBonus = 0; // upper bonus out of reach

                    rowTaken[rct] = dicesWorthOfPoints;

                    if (freebyBonus > 0)
                        if (rollCount == 0)
                            if ((faceCounts[rct - 1] >= minThree) && ((potential + myActivity) >= bonusThreshold))
                                rowTaken[rct] = (faceCounts[rct - 1] * rct) + freebyBonus;

                    if (freebyBonus > 0)
                        if (rollCount == 0)
                            if ((faceCounts[rct - 1] > 0) && (((faceCounts[rct - 1] * rct) + myActivity) >= bonusThreshold))
                                if (faceCounts[rct - 1] > 0)
                                {
                                    rowTaken[rct] = (faceCounts[rct - 1] * rct) + freebyBonus / 2;
                                }
                                else rowTaken[rct] = 3;

                    if (freebyBonus > 0)
                        if (rollCount > 0)
                        {
                            int faceDelta = faceCounts[rct - 1] + rollCount;
                            if (faceDelta > 6) faceDelta = 6;
                            if (faceDelta >= 4)
                                if (rowTaken[rct] < ((faceDelta * rct) + freebyBonus)) rowTaken[rct] = (faceDelta * rct) + freebyBonus;
                        }

                    if (rollCount == 0)
                        if ((potential + myActivity) < bonusThreshold)
                            if (faceCounts[rct - 1] < 4)
                                rowTaken[rct] = 0;

                    expectedValue[rct] = rct * 6;
                    categoryBonus[rct] = faceCounts[rct - 1] * rct;
                }

                if (rct == 8)
                // one pair
                {
                    for (int rct2 = 0; rct2 <= 5; rct2++)
                    {
                        if (faceCounts[rct2] >= 2) rowTaken[rct] = (rct2 + 1) * 2;
                    }

                    expectedValue[rct] = 12;
                    categoryBonus[rct] = rowTaken[rct];

                    if (oneHitWonder == 1)
                    {
                        categoryExtra[rct] = categoryBonus[rct];
                        rowTaken[rct] = (rollCount + 2) * rowTaken[rct];
                    }
                }

                if (rct == 9)
                // two pairs
                {
                    rowTaken[rct] = 0;
                    int statuesque = 0;

                    for (int rct2 = 5; rct2 >= 0; rct2--)
                    {
                        if ((faceCounts[rct2] >= 2) && (statuesque < 2))
                        {
                            rowTaken[rct] = rowTaken[rct] + (rct2 + 1) * 2;
                            statuesque++;
                        }
                    }
                    if (statuesque != 2) rowTaken[rct] = 0;

                    expectedValue[rct] = 22;
                    categoryBonus[rct] = rowTaken[rct];

                    if (finalScoreRank == 1)
                    {
                        categoryBonus[rct] = (diceValues[0] + 1) * achievementLevels[gameType];
                        rowTaken[rct] = categoryBonus[rct] + expectedValue[rct];
                    }

                    if (oneHitWonder == 1)
                    {
                        categoryExtra[rct] = categoryBonus[rct];
                        rowTaken[rct] = (rollCount + 2) * rowTaken[rct];
                    }
                }

                if (rct == 10)
                // three pairs
                {
                    rowTaken[rct] = 0;
                    int statuesque = 0;

                    for (int rct2 = 5; rct2 >= 0; rct2--)
                    {
                        if (faceCounts[rct2] == 2)
                        {
                            rowTaken[rct] = rowTaken[rct] + (rct2 + 1) * 2;
                            statuesque++;
                        }
                    }

                    if (statuesque != 3) rowTaken[rct] = 0;

                    expectedValue[rct] = 30;
                    categoryBonus[rct] = rowTaken[rct];

                    if (rowTaken[rct] >= 24) rowTaken[rct] = 80;

                    if (finalScoreRank == 1)
                    {
                        categoryBonus[rct] = (diceValues[0] + 1) * achievementLevels[gameType];
                        rowTaken[rct] = categoryBonus[rct] + expectedValue[rct];
                    }

                    if (oneHitWonder == 1)
                    {
                        categoryExtra[rct] = categoryBonus[rct];
                        rowTaken[rct] = (rollCount + 2) * rowTaken[rct];
                    }
                }

                if (rct == 11)
                // three of a kind
                {
                    for (int rct2 = 0; rct2 <= 5; rct2++)
                    {
                        if (faceCounts[rct2] >= 3)
                        {
                            rowTaken[rct] = (rct2 + 1) * 3;
                            if (gameType == 6)
                            {
                                rowTaken[rct] = 0;

                                for (int myFuture = 0; myFuture < achievementLevels[gameType]; myFuture++)
                                {
                                    rowTaken[rct] = rowTaken[rct] + diceValues[myFuture] + 1;
                                }
                            }
                        }
                    }

                    expectedValue[rct] = 18;
                    categoryBonus[rct] = rowTaken[rct];

                    if (finalScoreRank == 1)
                    {
                        categoryBonus[rct] = (diceValues[0] + 1) * achievementLevels[gameType];
                        rowTaken[rct] = categoryBonus[rct] + expectedValue[rct];
                    }

                    if (oneHitWonder == 1)
                    {
                        rowTaken[rct] = (rollCount + 2) * rowTaken[rct];
                        categoryExtra[rct] = categoryBonus[rct];
                    }
                }

                if (rct == 12)
                // four of a kind
                {
                    int slights = 0;

                    for (int rct2 = 0; rct2 <= 5; rct2++)
                    {
                        if (faceCounts[rct2] >= 4)
                        {
                            rowTaken[rct] = (rct2 + 1) * 4;
                            if (gameType == 6)
                            {
                                rowTaken[rct] = 0;

                                for (int myFuture = 0; myFuture < achievementLevels[gameType]; myFuture++)
                                {
                                    rowTaken[rct] = rowTaken[rct] + diceValues[myFuture] + 1;
                                }
                            }

                            slights = rct2;
                        }
                    }

                    expectedValue[rct] = 24;
                    categoryBonus[rct] = rowTaken[rct];

                    if (categoryBonus[rct] >= 20) if (categoryBonus[slights + 1] == 0) rowTaken[rct] = 65;

                    if (finalScoreRank == 1)
                    {
                        categoryBonus[rct] = (diceValues[0] + 1) * achievementLevels[gameType];
                        rowTaken[rct] = categoryBonus[rct] + expectedValue[rct];
                    }

                    if (oneHitWonder == 1)
                    {
                        rowTaken[rct] = (rollCount + 2) * rowTaken[rct];
                        categoryExtra[rct] = categoryBonus[rct];
                    }
                }

                if (rct == 13)
                // two triples
                {
                    rowTaken[rct] = 0;
                    int statuesque = 0;

                    for (int rct2 = 5; rct2 >= 0; rct2--)
                    {
                        if (faceCounts[rct2] == 3)
                        {
                            rowTaken[rct] = rowTaken[rct] + (rct2 + 1) * 3;
                            statuesque++;
                        }
                    }

                    if (statuesque != 2) rowTaken[rct] = 0;

                    expectedValue[rct] = 33;
                    categoryBonus[rct] = rowTaken[rct];

                    if (categoryBonus[rct] >= 21) rowTaken[rct] = 90;

                    if (finalScoreRank == 1)
                    {
                        categoryBonus[rct] = diceValues[0] * achievementLevels[gameType];
                        rowTaken[rct] = diceValues[0] * achievementLevels[gameType] + expectedValue[rct];
                    }

                    if (oneHitWonder == 1)
                    {
                        rowTaken[rct] = (rollCount + 2) * rowTaken[rct];
                        categoryExtra[rct] = categoryBonus[rct];
                    }
                }

                if (rct == 14)
                // small straight
                {
                    if (gameType != 6)
                    {
                        rowTaken[rct] = 0;

                        for (int rct2 = 0; rct2 <= 4; rct2++)
                        {
                            if (faceCounts[rct2] > 0) rowTaken[rct] = rowTaken[rct] + rct2 + 1;
                        }

                        if (rowTaken[rct] != 15)
                        {
                            rowTaken[rct] = 0;
                        }
                        else
                        {
                            rowTaken[rct] = 50;
                            expectedValue[rct] = 15;
                            categoryBonus[rct] = 15;
                        }
                    }
                    else
                    {
                        rowTaken[rct] = 0;

                        for (int rct2 = 0; rct2 <= 3; rct2++)
                        {
                            if (faceCounts[rct2] > 0) rowTaken[rct]++;
                        }

                        if (rowTaken[rct] != 4) rowTaken[rct] = 0;

                        if (rowTaken[rct] == 0)
                        {
                            for (int rct2 = 1; rct2 <= 4; rct2++)
                            {
                                if (faceCounts[rct2] > 0) rowTaken[rct]++;
                            }

                            if (rowTaken[rct] != 4) rowTaken[rct] = 0;
                        }

                        if (rowTaken[rct] == 0)
                        {
                            for (int rct2 = 2; rct2 <= 5; rct2++)
                            {
                                if (faceCounts[rct2] > 0) rowTaken[rct]++;
                            }

                            if (rowTaken[rct] != 4) rowTaken[rct] = 0;
                        }

                        if (rowTaken[rct] == 4)
                        {
                            rowTaken[rct] = 30;
                            categoryBonus[rct] = 30;
                        }
                    }

                    if (finalScoreRank == 1)
                    {
                        categoryBonus[rct] = diceValues[0] * achievementLevels[gameType];
                        rowTaken[rct] = diceValues[0] * achievementLevels[gameType] + expectedValue[rct];

                        if (achievementLevels[gameType] == 5)
                        {
                            categoryBonus[rct] = 30;
                            rowTaken[rct] = 60;
                        }
                    }

                    if (oneHitWonder == 1)
                    {
                        rowTaken[rct] = (rollCount + 3) * rowTaken[rct];
                        categoryExtra[rct] = categoryBonus[rct];
                    }
                }

                if (rct == 15)
                // large straight
                {
                    if (gameType != 6)
                    {
                        rowTaken[rct] = 0;

                        for (int rct2 = 1; rct2 <= 5; rct2++)
                        {
                            if (faceCounts[rct2] > 0) rowTaken[rct] = rowTaken[rct] + rct2 + 1;
                        }

                        if (rowTaken[rct] != 20)
                        {
                            rowTaken[rct] = 0;
                        }
                        else
                        {
                            rowTaken[rct] = 55;
                            expectedValue[rct] = 20;
                            categoryBonus[rct] = 20;
                        }
                    }
                    else
                    {
                        rowTaken[rct] = 0;

                        for (int rct2 = 0; rct2 <= 4; rct2++)
                        {
                            if (faceCounts[rct2] > 0) rowTaken[rct]++;
                        }

                        if (rowTaken[rct] != 5) rowTaken[rct] = 0;

                        if (rowTaken[rct] == 0)
                        {
                            for (int rct2 = 1; rct2 <= 5; rct2++)
                            {
                                if (faceCounts[rct2] > 0) rowTaken[rct]++;
                            }

                            if (rowTaken[rct] != 5) rowTaken[rct] = 0;
                        }

                        if (rowTaken[rct] == 5)
                        {
                            rowTaken[rct] = 40;
                            categoryBonus[rct] = 40;
                        }
                    }

                    if (finalScoreRank == 1)
                    {
                        categoryBonus[rct] = diceValues[0] * achievementLevels[gameType];
                        rowTaken[rct] = diceValues[0] * achievementLevels[gameType] + expectedValue[rct];
                        if (gameType == 6)
                        {
                            categoryBonus[rct] = 40;
                            rowTaken[rct] = 80;
                        }
                    }

                    if (oneHitWonder == 1)
                    {
                        rowTaken[rct] = (rollCount + 3) * rowTaken[rct];
                        categoryExtra[rct] = categoryBonus[rct];
                    }
                }

                if (rct == 16)
                // full straight, one of each face
                {
                    rowTaken[rct] = 0;

                    for (int rct2 = 0; rct2 <= 5; rct2++)
                    {
                        if (faceCounts[rct2] == 1) rowTaken[rct] = rowTaken[rct] + rct2 + 1;
                    }

                    if (rowTaken[rct] != 21)
                    {
                        rowTaken[rct] = 0;
                    }
                    else
                    {
                        rowTaken[rct] = 85;
                        expectedValue[rct] = 30;
                        categoryBonus[rct] = 30;
                    }

                    if (finalScoreRank == 1)
                    {
                        categoryBonus[rct] = diceValues[0] * achievementLevels[gameType];
                        rowTaken[rct] = diceValues[0] * achievementLevels[gameType] + expectedValue[rct];
                    }

                    if (oneHitWonder == 1)
                    {
                        rowTaken[rct] = (rollCount + 2) * rowTaken[rct];
                        categoryExtra[rct] = categoryBonus[rct];
                    }
                }

                if (rct == 17)
                // full house
                {
                    rowTaken[rct] = 0;
                    int cherubim = 0;
                    int seraphim = 0;

                    for (int rct2 = 0; rct2 <= 5; rct2++)
                    {
                        if (faceCounts[rct2] >= 3) cherubim = (rct2 + 1) * 3;
                    }

                    if (cherubim != 0)
                    {
                        for (int rct2 = 0; rct2 <= 5; rct2++)
                        {
                            if (faceCounts[rct2] >= 2)
                            {
                                if (cherubim / 3 != rct2 + 1) seraphim = (rct2 + 1) * 2;
                            }
                        }
                    }

                    if ((cherubim > 0) && (seraphim > 0))
                        rowTaken[rct] = cherubim + seraphim;
                    else
                        rowTaken[rct] = 0;

                    expectedValue[rct] = 28;
                    categoryBonus[rct] = rowTaken[rct];

                    if (categoryBonus[rct] >= 23)
                        if (faceCounts[4] < 4)
                            if (faceCounts[5] < 4)
                                if (freebyBonus > 0)
                                    rowTaken[rct] = 90;

                    if (gameType == 6) if (categoryBonus[rct] > 0)
                    {
                        categoryBonus[rct] = 25;
                        rowTaken[rct] = 70;
                    }

                    if (finalScoreRank == 1)
                    {
                        categoryBonus[rct] = diceValues[0] * achievementLevels[gameType];
                        rowTaken[rct] = diceValues[0] * achievementLevels[gameType] + expectedValue[rct];

                        if (achievementLevels[gameType] == 5)
                        {
                            categoryBonus[rct] = 25;
                            rowTaken[rct] = 50;
                        }
                    }

                    if (oneHitWonder == 1)
                    {
                        rowTaken[rct] = (rollCount + 2) * rowTaken[rct];
                        categoryExtra[rct] = categoryBonus[rct];
                    }
                }

                if (rct == 18)
                // chance
                {
                    rowTaken[rct] = 0;

                    for (int rct2 = 0; rct2 < achievementLevels[gameType]; rct2++)
                    {
                        rowTaken[rct] = rowTaken[rct] + diceValues[rct2] + 1;
                    }

                    expectedValue[rct] = 36;
                    if (achievementLevels[gameType] == 5) expectedValue[rct] = 30;
                    categoryBonus[rct] = rowTaken[rct];
                    rowTaken[rct] = rowTaken[rct] / 7; // it rounds down
                }

                if (rct == 19)
                // yatzy
                {
                    rowTaken[rct] = 0;

                    for (int rct2 = 0; rct2 <= 5; rct2++)
                    {
                        if (faceCounts[rct2] == achievementLevels[gameType])
                        {
                            rowTaken[rct] = (rct2 + 1) * achievementLevels[gameType] + 50;
                        }
                    }

                    if (faceCounts[0] == achievementLevels[gameType])
                        rowTaken[rct] = 100;

                    expectedValue[rct] = 100;
                    categoryBonus[rct] = rowTaken[rct];

                    if (rowTaken[rct] > 0) rowTaken[rct] = rowTaken[rct] + 140;

                    if (oneHitWonder == 1)
                    {
                        rowTaken[rct] = (rollCount + 2) * rowTaken[rct];
                        categoryExtra[rct] = categoryBonus[rct];
                    }
                }

            } // end if empty category
        } // end for all categories

        if (rollCount > 0)
        {
            for (int rct = 5; rct >= 3; rct--)
            {
                if ((scores[currentPlayer][11] == -1) && (faceCounts[rct] > 0))
                    if ((faceCounts[rct] + rollCount) >= 3)
                    {
                        if (rowTaken[11] < (faceCounts[rct] * (rct + 1)))
                        {
                            rowTaken[11] = faceCounts[rct] * (rct + 1);
                        }
                    }

                if ((scores[currentPlayer][12] == -1) && (faceCounts[rct] > 0))
                    if ((faceCounts[rct] + rollCount) >= 4)
                    {
                        if (rowTaken[12] < (faceCounts[rct] * (rct + 1)))
                        {
                            rowTaken[12] = faceCounts[rct] * (rct + 1);
                        }
                    }

                // if a yatzy can still be made, go for it
                if ((scores[currentPlayer][19] == -1) && (faceCounts[rct] > 0))
                    if ((faceCounts[rct] + rollCount) >= 6)
                    {
                        if (rowTaken[19] < (faceCounts[rct] * (rct + 1)))
                        {
                            rowTaken[19] = faceCounts[rct] * (rct + 1);
                        }
                    }
            }

            if (scores[currentPlayer][16] == -1)
                if (rowTaken[16] == 0)
                {
                    if (rowTaken[15] > 0)
                        if (categoryExtra[15] == 0)
                            if (scores[currentPlayer][16] == -1)
                            {
                                rowTaken[16] = rowTaken[15] + 20;
                            }

                    if (rowTaken[14] > 0)
                        if (categoryExtra[14] == 0)
                            if (scores[currentPlayer][16] == -1)
                            {
                                rowTaken[16] = rowTaken[14] + 20;
                            }
                }

            if (scores[currentPlayer][19] == -1)
                if (rowTaken[19] == 0)
                {
                    for (int rct = 0; rct <= 5; rct++)
                    {
                        if ((faceCounts[rct] + rollCount) >= achievementLevels[gameType])
                        {
                            rowTaken[19] = (rct + 1) * 6;
                        }
                    }
                }
        }

        int highlight = -5;

        for (int rct = 1; rct <= 19; rct++)
        {
            if (rowTaken[rct] > highlight)
            {
                highlight = rowTaken[rct];
            }
        }

        if (rollCount > 0)
            if (highlight > 0)
            {
                if (highlight == 11)
                {
                    if ((scores[currentPlayer][13] < 0) && (scores[currentPlayer][17] < 0))
                    {
                        if ((scores[currentPlayer][12] < 0) && (rowTaken[12] == 0))
                        {
                            rowTaken[12] = rowTaken[11] + 1;
                        }

                        if ((scores[currentPlayer][13] < 0) && (rowTaken[13] == 0))

                            rowTaken[13] = rowTaken[11] + 4;

                        if ((scores[currentPlayer][17] < 0) && (rowTaken[17] == 0))

                            rowTaken[17] = rowTaken[11] + 3;


                        if ((scores[currentPlayer][19] < 0) && (rowTaken[19] == 0))

                            rowTaken[19] = rowTaken[11] + 2;
                    }
                    else
                    {
                        if ((scores[currentPlayer][12] < 0) && (rowTaken[12] == 0))
                            rowTaken[12] = rowTaken[11] + 3;
                        if ((scores[currentPlayer][13] < 0) && (rowTaken[13] == 0))
                            rowTaken[13] = rowTaken[11] + 2;
                        if ((scores[currentPlayer][17] < 0) && (rowTaken[17] == 0))
                            rowTaken[17] = rowTaken[11] + 1;
                        if ((scores[currentPlayer][19] < 0) && (rowTaken[19] == 0))
                            rowTaken[19] = rowTaken[11] + 4;
                    }
                }

                if (highlight == 12)
                {
                    if ((scores[currentPlayer][19] < 0) && (rowTaken[19] == 0))
                    {
                        rowTaken[19] = rowTaken[12] + 2;
                    }
                    if ((scores[currentPlayer][17] < 0) && (rowTaken[17] == 0))
                    {
                        rowTaken[17] = rowTaken[12] + 1;
                    }
                }
            }

        // remember the holds from before this decision
        for (int rct = 0; rct < 6; rct++)
        {
            holdTimerFlags[rct] = diceHeld[rct];
        }

        highlight = -5;
        int focalLength = 0;

        for (int rct = 1; rct <= 19; rct++)
        {
            if (rowTaken[rct] > highlight)
            {
                highlight = rowTaken[rct];
                focalLength = rct;
            }
        }

        if (highlight >= 0)
        {
            // clear all holds, then hold the dice for the best category
            for (int rct = 0; rct < 6; rct++)
            {
                diceHeld[rct] = 0;
            }

            if ((focalLength > 0) && (focalLength <= 6))

                for (int rct = 0; rct < 6; rct++)
                {
                    if (diceValues[rct] == (focalLength - 1)) diceHeld[rct] = 1;
                }

            if (focalLength == 8)
                // hold the highest pair
                for (int rct2 = 5; rct2 > 0; rct2--)
                {
                    if (faceCounts[rct2] >= 2)
                    {
                        int rct = 0;

                        for (int rct3 = 0; rct3 < 6; rct3++)
                        {
                            if (diceValues[rct3] == rct2)
                            {
                                diceHeld[rct3] = 1;
                                rct++;
                                if (rct >= 2) rct3 = 6;
                            }
                        }

                        rct2 = 0;
                    }
                }

            if (focalLength == 9)
            // hold up to two pairs
            {
                int rct = 0;

                for (int rct2 = 5; rct2 > 0; rct2--)
                {
                    if (faceCounts[rct2] >= 2)
                    {
                        int rct3 = 0;

                        for (int juhu = 0; juhu < 6; juhu++)
                        {
                            if (diceValues[juhu] == rct2)
                            {
                                diceHeld[juhu] = 1;
                                rct3++;
                                if (rct3 >= 2) juhu = 6;
                            }
                        }

                        rct++;

                        if (rct >= 2) rct2 = 0;
                    }
                }
            }

            if (focalLength == 10)
            // hold up to three pairs, filling up with high singles
            {
                int rct = 0;

                for (int rct2 = 5; rct2 > 0; rct2--)
                {
                    if (faceCounts[rct2] >= 2)
                    {
                        int rct3 = 0;

                        for (int rct4 = 0; rct4 < 6; rct4++)
                        {
                            if (diceValues[rct4] == rct2)
                            {
                                diceHeld[rct4] = 1;
                                rct3++;
                                if (rct3 >= 2) rct4 = 6;
                            }
                        }

                        rct++;

                        if (rct >= 3) rct2 = 0;
                    }
                }

                int rct2 = (rct >= 3) ? 0 : 5;

                for (; rct2 > 2; rct2--)
                {
                    if (faceCounts[rct2] == 1)
                    {
                        for (int rct4 = 0; rct4 < 6; rct4++)
                        {
                            if (diceValues[rct4] == rct2)
                            {
                                diceHeld[rct4] = 1;
                                rct4 = 6;
                            }
                        }

                        rct++;

                        if (rct >= 3) rct2 = 0;
                    }
                }
            }

            if (focalLength == 11) // three of a kind
                for (int rct3 = 3; rct3 > 0; rct3--)
                    for (int rct2 = 5; rct2 > 0; rct2--)
                    {
                        if (faceCounts[rct2] >= rct3)
                        {
                            int rct = 0;

                            for (int rct4 = 0; rct4 < 6; rct4++)
                            {
                                if (diceValues[rct4] == rct2)
                                {
                                    diceHeld[rct4] = 1;
                                    rct++;
                                    if (rct >= rct3) rct4 = 6;
                                }
                            }

                            rct3 = 0;
                            rct2 = 0;
                        }
                    }

            if (focalLength == 12) // four of a kind
                for (int rct3 = 4; rct3 > 0; rct3--)
                    for (int rct2 = 5; rct2 > 0; rct2--)
                    {
                        if (faceCounts[rct2] >= rct3)
                        {
                            int rct = 0;

                            for (int rct4 = 0; rct4 < 6; rct4++)
                            {
                                if (diceValues[rct4] == rct2)
                                {
                                    diceHeld[rct4] = 1;
                                    rct++;
                                    if (rct >= rct3) rct4 = 6;
                                }
                            }

                            rct3 = 0;
                            rct2 = 0;
                        }
                    }

            if (focalLength == 13) // two triples
            {
                int lastFace = -1;
                int juncture = 0;

                for (int rct3 = 3; rct3 > 0; rct3--)
                {
                    for (int rct2 = 5; rct2 > 0; rct2--)
                    {
                        if (faceCounts[rct2] >= rct3)
                            if (lastFace != rct2) // not the face already held
                            {
                                int rct = 0;

                                for (int rct4 = 0; rct4 < 6; rct4++)
                                {
                                    if (diceValues[rct4] == rct2)
                                    {
                                        diceHeld[rct4] = 1;
                                        rct++;
                                        if (rct >= rct3) rct4 = 6;
                                    }
                                }

                                juncture++;
                                lastFace = rct2;
                                if (juncture >= 2) rct3 = 0;
                                if (juncture >= 2) rct2 = 0;
                            }
                    }
                }
            }

            if (focalLength == 14) // small straight
            {
                if (gameType != 6)
                {
                    int juju = 0;

                    for (int rct2 = 0; rct2 < 5; rct2++)
                    {
                        for (int rct3 = 0; rct3 < 6; rct3++)
                        {
                            if (diceValues[rct3] == rct2)
                            {
                                juju++;
                                diceHeld[rct3] = 1;
                                rct3 = 6;
                            }
                        }
                    }

                    if (playerType[currentPlayer] == 1)
                        if (rollCount > 0)
                            if (juju == 5)
                                if (scores[currentPlayer][16] >= 0) if (scores[currentPlayer][15] >= 0) forceHold = 1;
                }
                else
                {
                    int rct = 99;

                    if ((faceCounts[0] > 0) && (faceCounts[1] > 0) && (faceCounts[2] > 0) && (faceCounts[3] > 0))
                        rct = 0;

                    if ((faceCounts[1] > 0) && (faceCounts[2] > 0) && (faceCounts[3] > 0) && (faceCounts[4] > 0))
                        rct = 1;

                    if ((faceCounts[2] > 0) && (faceCounts[3] > 0) && (faceCounts[4] > 0) && (faceCounts[5] > 0))
                        rct = 2;

                    if (rct != 99)
                    {
                        for (int rct2 = rct; rct2 < (rct + 4); rct2++)
                        {
                            for (int rct3 = 0; rct3 < 6; rct3++)
                            {
                                if (diceValues[rct3] == rct2)
                                {
                                    rct++;
                                    diceHeld[rct3] = 1;
                                    rct3 = 6;
                                }
                            }
                        }
                    }
                }
            } // end if small straight

            if (focalLength == 15) // large straight
            {
                if (gameType != 6)
                {
                    int juju = 0;

                    for (int rct2 = 1; rct2 < 6; rct2++)
                    {
                        for (int rct3 = 0; rct3 < 6; rct3++)
                        {
                            if (diceValues[rct3] == rct2)
                            {
                                juju++;
                                diceHeld[rct3] = 1;
                                rct3 = 6;
                            }
                        }
                    }

                    if (playerType[currentPlayer] == 1)
                        if (rollCount > 0)
                            if (juju == 5) if (scores[currentPlayer][16] >= 0) forceHold = 1;
                }
                else
                {
                    int rct = 99;

                    if ((faceCounts[0] > 0) && (faceCounts[1] > 0) && (faceCounts[2] > 0) && (faceCounts[3] > 0) && (faceCounts[4] > 0))
                        rct = 0;

                    if ((faceCounts[1] > 0) && (faceCounts[2] > 0) && (faceCounts[3] > 0) && (faceCounts[4] > 0) && (faceCounts[5] > 0))
                        rct = 1;

                    if (rct != 99)
                        for (int rct2 = rct; rct2 < (rct + 5); rct2++)
                        {
                            for (int rct3 = 0; rct3 < 6; rct3++)
                            {
                                if (diceValues[rct3] == rct2)
                                {
                                    rct++;
                                    diceHeld[rct3] = 1;
                                    rct3 = 6;
                                }
                            }
                        }
                }
            } // end if large straight

            if (focalLength == 16)
            // one die of each face
            {
                for (int rct2 = 0; rct2 < 6; rct2++)
                    for (int rct3 = 0; rct3 < 6; rct3++)
                        if (diceValues[rct3] == rct2)
                        {
                            diceHeld[rct3] = 1;
                            rct3 = 6;
                        }
            }

            if (focalLength == 17)
            // full house
            {
                int statuesque = 0;
                int rct = -1;

                for (int rct3 = 3; rct3 > 0; rct3--)
                {
                    for (int rct2 = 5; rct2 > 0; rct2--)
                    {
                        if (faceCounts[rct2] >= rct3)
                        {
                            if (rct != rct2)
                            {
                                int juncture = 0;

                                for (int juju = 0; juju < 6; juju++)
                                {
                                    if (diceValues[juju] == rct2)
                                    {
                                        diceHeld[juju] = 1;
                                        juncture++;
                                        if (juncture >= rct3) juju = 6;
                                    }
                                }

                                rct3 = 3;
                                statuesque++;

                                if (statuesque >= 2) rct3 = 0;

                                if (statuesque >= 2) rct2 = 0;

                                rct = rct2;
                            }
                        }
                    }
                }
            }

            if (focalLength == 18) // chance: hold fives and sixes
                for (int rct2 = 0; rct2 < 6; rct2++)
                {
                    if (diceValues[rct2] >= 4) diceHeld[rct2] = 1;
                }

            if (focalLength == 19) // yatzy: hold the most frequent face
                for (int rct = 6; rct > 0; rct--)
                    for (int rct2 = 5; rct2 >= 0; rct2--)
                        if (faceCounts[rct2] == rct)
                        {
                            for (int rct3 = 0; rct3 < 6; rct3++)
                            {
                                if (diceValues[rct3] == rct2) diceHeld[rct3] = 1;
                            }

                            rct2 = -1;
                            rct = -1;
                        }
        } // end if highlight >= 0

        if ((rollCount == 0) && (highlight <= 0))
            if (scores[currentPlayer][7] >= 0)
            {
                for (int fr = 6; fr > 0; fr--)
                    if (scores[currentPlayer][fr] == -1)
                    {
                        rowTaken[fr] = faceCounts[fr - 1] * fr + 1;
                    }
            }
            else
            {
                for (int rct = 0; rct < 20; rct++)
                {
                    if (scores[currentPlayer][fillOrder[rct]] == -1)
                    {
                        rowTaken[fillOrder[rct]] = 50 - rct;
                    }
                }
            }

        for (int rct = 0; rct < 6; rct++)
            holderCount[rct] = -1;

        // move each hold onto a die of the same face, preferring dice that were already held
        for (int rct = 0; rct < 6; rct++)
            if (diceHeld[rct] == 1)
            {
                int rct2;

                for (rct2 = 0; rct2 < 6; rct2++)
                    if ((holderCount[rct2] == -1) && (holdTimerFlags[rct2] == 1) && (diceValues[rct2] == diceValues[rct]))
                    {
                        holderCount[rct2] = 1;
                        diceHeld[rct] = -1;
                        rct2 = 100;
                    }

                if (rct2 < 100)
                    for (int rct3 = 0; rct3 < 6; rct3++)
                    {
                        if ((holderCount[rct3] == -1) && (diceValues[rct3] == diceValues[rct]))
                        {
                            holderCount[rct3] = 1;
                            diceHeld[rct] = -1;
                            rct3 = 100;
                        }
                    }
            }

        for (int rct = 0; rct < 6; rct++)
        {
            diceHeld[rct] = holderCount[rct];
            if (diceHeld[rct] < 0) diceHeld[rct] = 0;
        }

        if (playerType[currentPlayer] == 1)
        {
            if (categoryExtra[focalLength] > 10) forceHold = 1;
            else if (difficulty[gameType] == 1)
            {
                if (focalLength > 10)
                {
                    if (categoryBonus[focalLength] > (expectedValue[focalLength] / 3)) forceHold = 1;
                }
                else if (scores[currentPlayer][7] <= 0)
                {
                    int ackerman = 0;

                    for (int simian = 1; simian <= 6; simian++)
                        if (scores[currentPlayer][simian] > 0)
                            ackerman += scores[currentPlayer][simian];
                        else if (simian == focalLength)
                            ackerman += scores[currentPlayer][simian];
                        else ackerman += (simian * minThree);

                    if (ackerman >= bonusThreshold) forceHold = 1;
                }
            }
        }

        if (playerType[currentPlayer] == 0)
        {
            // human player: keep the suggestion apart and restore the player's own holds
            for (int rct = 0; rct < 6; rct++)
            {
                diceLocked[rct] = diceHeld[rct];
                diceHeld[rct] = holdTimerFlags[rct];
            }
        }
        else
        {
            int eridani = 0;

            for (int rct = 0; rct < 6; rct++)
            {
                diceLocked[rct] = 0;
                if (diceHeld[rct] == 1) eridani++;
            }

            if (eridani == achievementLevels[gameType]) forceHold = 1;
        }

        int kardashian = -1;

        // without a chosen category, pick the highest rated one (never row 7)
        if ((lastSlot == 0) && (gameFinish == 0) && (diceValues[0] >= 0))
        {
            for (int rct = 1; rct <= 19; rct++)
            {
                if (kardashian < rowTaken[rct]) if (rct != 7)
                {
                    kardashian = rowTaken[rct];
                    currentRow = rct;
                }
            }
            return;
        }

        currentRow = lastSlot;
    }
}
