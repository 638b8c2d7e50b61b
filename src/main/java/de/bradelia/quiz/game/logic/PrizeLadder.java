/*
 * Builds a fixed ladder of sixteen prize levels when constructed and then hands them out one at a
 * time. Each level is built inside the construction loop and reads the ladder's resources and
 * currency symbol. Levels that fall back to an earlier level look that level up in the list, so
 * levels must be added in ascending order. The nextLevel cursor is the only state that changes
 * after construction.
 */
package de.bradelia.quiz.game.logic;

import android.content.Context;
import android.content.res.Resources;

import de.bradelia.quiz.game.R;

import java.util.ArrayList;
import java.util.List;

import quiz.Difficulty;

/**
 * This class implements the prize ladder for the quiz game.
 * The prize ladder consists of 16 prize levels. The levels
 * are numbered from 0 to 15. The number 15 reflects the
 * state of "winner". Each of these levels also holds
 * information about difficulty of questions and the
 * associated prize. The class provides methods to access the
 * current prize level and getting the ladder to the next level.
 */
public class PrizeLadder {
    /**
     * Indexed by level number: the constructor adds level i at position i, which the get(0),
     * get(5) and get(10) lookups rely on.
     */
    private final List<PrizeLevel> levels = new ArrayList<PrizeLevel>();
    private Context context;
    private Resources resources;
    /**
     * Read once and inserted into every prize text.
     */
    private final String localCurrencySymbol;

    /**
     * Index of the level the next call to nextLevel returns; it stops advancing at 15.
     */
    private int currentIndex;

    /**
     * A non-static inner class, so each level can reach the enclosing ladder's resources, currency
     * symbol and already built levels.
     */
    public class PrizeLevel {
        private final Difficulty difficulty;
        private final String prizeText;
        private final int number;
        private final PrizeLevel guaranteedLevel;

        /**
         * Chooses difficulty, prize text and guaranteed level from the level number: levels 0 to 2
         * use DIFFICULTY_1, 3 to 5 DIFFICULTY_2, 6 to 8 DIFFICULTY_3, 9 to 11 DIFFICULTY_4, 12 and
         * 13 DIFFICULTY_5, and 14 DIFFICULTY_6.
         */
        private PrizeLevel(int i) {
            this.number = i;
            switch(i) {
                case 0:
                    // Levels 0, 5 and 10 are their own guaranteed level, so a wrong answer there
                    // keeps the same prize.
                    guaranteedLevel = this;
                    difficulty = Difficulty.DIFFICULTY_1;
                    prizeText = resources.getString(R.string.prize_at_stage00, localCurrencySymbol);
                    break;

                case 1:
                    // Levels 1 to 4 fall back to level 0, which must already be in the list;
                    // building level 1 before level 0 would throw IndexOutOfBoundsException.
                    guaranteedLevel = PrizeLadder.this.levels.get(0);
                    difficulty = Difficulty.DIFFICULTY_1;
                    prizeText = resources.getString(R.string.prize_at_stage01, localCurrencySymbol);
                    break;

                case 2:
                    guaranteedLevel = PrizeLadder.this.levels.get(0);
                    difficulty = Difficulty.DIFFICULTY_1;
                    prizeText = resources.getString(R.string.prize_at_stage02, localCurrencySymbol);
                    break;

                case 3:
                    guaranteedLevel = PrizeLadder.this.levels.get(0);
                    difficulty = Difficulty.DIFFICULTY_2;
                    prizeText = resources.getString(R.string.prize_at_stage03, localCurrencySymbol);
                    break;

                case 4:
                    guaranteedLevel = PrizeLadder.this.levels.get(0);
                    difficulty = Difficulty.DIFFICULTY_2;
                    prizeText = resources.getString(R.string.prize_at_stage04, localCurrencySymbol);
                    break;

                case 5:
                    guaranteedLevel = this;
                    difficulty = Difficulty.DIFFICULTY_2;
                    prizeText = resources.getString(R.string.prize_at_stage05, localCurrencySymbol);
                    break;

                case 6:
                    // Levels 6 to 9 fall back to level 5, e.g. a player at level 8 drops to level
                    // 5's prize.
                    guaranteedLevel = PrizeLadder.this.levels.get(5);
                    difficulty = Difficulty.DIFFICULTY_3;
                    prizeText = resources.getString(R.string.prize_at_stage06, localCurrencySymbol);

                    break;

                case 7:
                    guaranteedLevel = PrizeLadder.this.levels.get(5);
                    difficulty = Difficulty.DIFFICULTY_3;
                    prizeText = resources.getString(R.string.prize_at_stage07, localCurrencySymbol);
                    break;

                case 8:
                    guaranteedLevel = PrizeLadder.this.levels.get(5);
                    difficulty = Difficulty.DIFFICULTY_3;
                    prizeText = resources.getString(R.string.prize_at_stage08, localCurrencySymbol);
                    break;

                case 9:
                    guaranteedLevel = PrizeLadder.this.levels.get(5);
                    difficulty = Difficulty.DIFFICULTY_4;
                    prizeText = resources.getString(R.string.prize_at_stage09, localCurrencySymbol);
                    break;

                case 10:
                    guaranteedLevel = this;
                    difficulty = Difficulty.DIFFICULTY_4;
                    prizeText = resources.getString(R.string.prize_at_stage10, localCurrencySymbol);
                    break;

                case 11:
                    guaranteedLevel = PrizeLadder.this.levels.get(10);
                    difficulty = Difficulty.DIFFICULTY_4;
                    prizeText = resources.getString(R.string.prize_at_stage11, localCurrencySymbol);
                    break;

                case 12:
                    guaranteedLevel = PrizeLadder.this.levels.get(10);
                    difficulty = Difficulty.DIFFICULTY_5;
                    prizeText = resources.getString(R.string.prize_at_stage12, localCurrencySymbol);
                    break;

                case 13:
                    guaranteedLevel = PrizeLadder.this.levels.get(10);
                    difficulty = Difficulty.DIFFICULTY_5;
                    prizeText = resources.getString(R.string.prize_at_stage13, localCurrencySymbol);
                    break;

                case 14:
                    guaranteedLevel = PrizeLadder.this.levels.get(10);
                    difficulty = Difficulty.DIFFICULTY_6;
                    prizeText = resources.getString(R.string.prize_at_stage14, localCurrencySymbol);
                    break;

                // Level 15 is the winning level with no further question, so getDifficulty and
                // getGuaranteedLevel return null for it.
                case 15:
                    guaranteedLevel = null;
                    difficulty = null;
                    prizeText = resources.getString(R.string.prize_at_stage15, localCurrencySymbol);
                    break;

                // The constructor loop never builds numbers outside 0 to 15; such a level would
                // get the level 0 text and a null difficulty and guaranteed level.
                default:
                    guaranteedLevel = null;
                    difficulty = null;
                    prizeText = resources.getString(R.string.prize_at_stage00, localCurrencySymbol);
                    break;

            }
        }

        public Difficulty getDifficulty() {
            return difficulty;
        }

        public int getNumber() {
            return number;
        }

        public String getPrizeText() {
            return prizeText;
        }

        public PrizeLevel getGuaranteedLevel() {
            return guaranteedLevel;
        }
    }

    /**
     * Resources and the currency symbol are set before the loop because every PrizeLevel
     * constructor reads them.
     */
    public PrizeLadder(Context context) {
        this.context = context;
        resources = context.getResources();
        localCurrencySymbol = resources.getString(R.string.local_currency_symbol);
        currentIndex = 0;
        // Inclusive bound: sixteen levels, 0 through 15, with level i built only after levels 0 to
        // i-1.
        for (int i = 0; i<=15; i++) {
            levels.add(new PrizeLevel(i));
        }
    }

    /**
     * Returns the level at the cursor and then advances it, so the first call returns level 0.
     * Calls 1 to 15 return levels 0 to 14; once the cursor reaches 15, every further call returns
     * level 15 without advancing.
     */
    public PrizeLevel nextLevel() {
        return currentIndex < 15 ? levels.get(currentIndex++) : levels.get(15);
    }
}
