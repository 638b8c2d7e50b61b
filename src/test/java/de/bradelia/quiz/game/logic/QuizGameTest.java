/*
 * Robolectric tests for the quiz game logic, driven through the public QuizGame, PrizeLadder and
 * Question calls. Every game is built by game(level), which registers the shared Rec listener and
 * then answers correctly level times. The correct slot is found by looking up the shown question's
 * row in the app's question database and matching its first answer text against the four shown
 * texts. Rec records each callback, so a test proves an action was ignored by comparing rec.calls
 * before and after it. All games of one test report to the same Rec, so its fields hold the latest
 * callback of any of them.
 */
package de.bradelia.quiz.game.logic;

import static org.junit.Assert.*;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.bradelia.quiz.game.listeners.QuestionCallbacks;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import quiz.Question;

@RunWith(RobolectricTestRunner.class)
public class QuizGameTest {

    /**
     * correct() tries the slots in this order, and assertShares expects exactly these four as the
     * audience keys.
     */
    private static final Answer[] ABCD = {Answer.A, Answer.B, Answer.C, Answer.D};
    /**
     * Prize text for level numbers 0 to 15, without the currency suffix; for example, index 5 is
     * the 500 left after a fall from level 7.
     */
    private static final String[] PRIZES = {"0", "50", "100", "200", "300", "500", "1.000", "2.000",
            "4.000", "8.000", "16.000", "32.000", "64.000", "125.000", "500.000", "1 Million"};
    /**
     * Difficulty of the question asked at levels 0 to 14; there is no entry for level 15, because
     * a game at level 15 is won and asks nothing.
     */
    private static final int[] DIFFICULTY = {1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 6};
    /**
     * Level number kept after a wrong answer at each level, for example 5 for level 7.
     */
    private static final int[] GUARANTEED = {0, 0, 0, 0, 0, 5, 5, 5, 5, 5, 10, 10, 10, 10, 10};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance per test method, so each test starts with calls at 0.
     */
    private final Rec rec = new Rec();

    /** Counts every notification and keeps the last values. */
    static class Rec implements QuestionCallbacks.Listener {
        int calls;
        List<Answer> removed;
        Answer phone;
        Lifeline lifeline;
        GameState state;
        Map<Answer, Integer> scores;
        String prize;

        public void onAnswersRemoved(List<Answer> l) { calls++; removed = l; }
        public void onTelephoneAnswer(Answer a) { calls++; phone = a; }
        public void onLifelineRestored(Lifeline l) { calls++; lifeline = l; }
        public void onAnswerChecked(Answer c, Answer a, GameState s) { calls++; state = s; }
        public void onAudienceResult(Map<Answer, Integer> m) { calls++; scores = m; }
        /**
         * Also stores the answer in phone, so after giving up phone holds it just as it does after
         * the telephone lifeline.
         */
        public void onGaveUp(Answer a, String t) { calls++; phone = a; prize = t; }
    }

    /**
     * The listener is added before the loop, so the climbing answers count in rec.calls too; tests
     * compare counts only after the game is built.
     */
    private QuizGame game(int level) {
        QuizGame game = new QuizGame(app, -1);
        game.addListener(rec);
        for (int i = 0; i < level; i++) {
            game.answer(correct(game));
        }
        return game;
    }

    /** Row {answer1, difficulty} of the current question in the app's DB; answer1 is the correct one. */
    private String[] row(QuizGame game) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("questions_v8.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("SELECT answer1, difficulty FROM questions WHERE question=?",
                new String[] {game.getQuestion()});
        c.moveToFirst();
        String[] row = {c.getString(0), c.getString(1)};
        c.close();
        db.close();
        return row;
    }

    private Answer correct(QuizGame game) {
        // Fails with an AssertionError when none of the four slots shows the database's first
        // answer.
        String text = row(game)[0];
        for (Answer a : ABCD) {
            if (text.equals(game.getAnswerText(a))) {
                return a;
            }
        }
        throw new AssertionError("correct answer not shown: " + text);
    }

    private Answer wrong(QuizGame game) {
        // B when A is correct, otherwise A.
        return correct(game) == Answer.A ? Answer.B : Answer.A;
    }

    @Test
    public void ladderHasPrizeDifficultyAndGuaranteedLevelPerLevel() {
        PrizeLadder ladder = new PrizeLadder(app);
        // Sixteen calls give levels 0 to 15. The seventeenth call still returns 15, so the ladder
        // stays at the top.
        for (int i = 0; i <= 15; i++) {
            PrizeLadder.PrizeLevel level = ladder.nextLevel();
            assertEquals(i, level.getNumber());
            assertEquals(PRIZES[i] + " €", level.getPrizeText());
            if (i < 15) {
                assertEquals(DIFFICULTY[i], level.getDifficulty().getValue());
                assertEquals(GUARANTEED[i], level.getGuaranteedLevel().getNumber());
            }
        }
        assertEquals(15, ladder.nextLevel().getNumber());
    }

    @Test
    public void correctAnswersClimbWithQuestionsOfTheLevelsDifficultyToWin() {
        QuizGame game = game(0);
        for (int i = 0; i < 15; i++) {
            assertEquals(i, game.getLevelNumber());
            // The stored difficulty must match the level's entry, for example 3 at level 6.
            assertEquals("level " + i, String.valueOf(DIFFICULTY[i]), row(game)[1]);
            game.answer(correct(game));
            // The fifteenth correct answer, given at level 14, is the one that reports WON.
            assertEquals(i < 14 ? GameState.RUNNING : GameState.WON, rec.state);
        }
        assertEquals(15, game.getLevelNumber());
        assertEquals("1 Million €", game.getPrizeText());
        int calls = rec.calls;
        // Once the game is won, an answer must produce no callback.
        game.answer(Answer.A);
        assertEquals(calls, rec.calls);
    }

    @Test
    public void wrongAnswerDropsToGuaranteedLevel() {
        QuizGame game = game(7);
        game.answer(wrong(game));
        assertEquals(GameState.END, rec.state);
        assertEquals(5, game.getLevelNumber());
        assertEquals("500 €", game.getPrizeText());
    }

    @Test
    public void endedGameIgnoresAnswersAndLifelines() {
        QuizGame lost = game(0);
        lost.answer(wrong(lost));
        QuizGame gaveUp = game(2);
        Answer right = correct(gaveUp);
        // The correct slot is read before giving up. giveUp must report it together with the level
        // 2 prize, 100 €.
        gaveUp.giveUp();
        assertEquals(right, rec.phone);
        assertEquals("100 €", rec.prize);
        // For both ended games, five actions in a row must raise no callback.
        for (QuizGame game : new QuizGame[] {lost, gaveUp}) {
            int calls = rec.calls;
            game.answer(correct(game));
            game.useFiftyFifty();
            game.useAudience();
            game.useTelephone();
            game.useRandomLifeline();
            assertEquals(calls, rec.calls);
        }
    }

    @Test
    public void shuffleKeepsTextsAndCorrectAnswerTracksItsText() {
        // The first answer text, w, is the one expected to stay correct after each random shuffle,
        // which is repeated 50 times.
        Question question = new Question(1, "w", "x", "y", "z", "q", 1, 1, "", 0);
        for (int i = 0; i < 50; i++) {
            Question shuffled = question.shuffleAnswers();
            String[] texts = {shuffled.answer1, shuffled.answer2, shuffled.answer3, shuffled.answer4};
            assertEquals(new HashSet<>(Arrays.asList("w", "x", "y", "z")), new HashSet<>(Arrays.asList(texts)));
            Answer right = shuffled.getCorrectAnswer();
            assertEquals("w", texts[right.ordinal()]);
            // With C correct and A marked used, for example, only B and D may remain available.
            Answer used = right == Answer.A ? Answer.B : Answer.A;
            shuffled.addUsedAnswers(Arrays.asList(used));
            List<Answer> available = Arrays.asList(shuffled.getAvailableAnswers());
            assertEquals(2, available.size());
            assertFalse(available.contains(right) || available.contains(used) || available.contains(Answer.Unknown));
        }
    }

    @Test
    public void audienceSharesAddUpTo100WithCorrectLargest() {
        for (int level = 0; level < 15; level++) {
            // For each of levels 0 to 14, one fresh game asks the audience directly and another
            // asks after fifty-fifty.
            QuizGame plain = game(level);
            plain.useAudience();
            assertShares(plain);
            QuizGame halved = game(level);
            halved.useFiftyFifty();
            // A set size of 2 means two distinct answers were removed.
            assertEquals(2, new HashSet<>(rec.removed).size());
            assertFalse(rec.removed.contains(correct(halved)));
            halved.useAudience();
            assertShares(halved);
        }
    }

    private void assertShares(QuizGame game) {
        assertEquals(new HashSet<>(Arrays.asList(ABCD)), rec.scores.keySet());
        int sum = 0;
        int right = rec.scores.get(correct(game));
        for (int share : rec.scores.values()) {
            // Each share lies between 0 and the correct slot's share, so no wrong slot beats it,
            // though ties pass. The failure message is the map's text.
            assertTrue(rec.scores.toString(), share >= 0 && share <= right);
            sum += share;
        }
        assertEquals(100, sum);
    }

    @Test
    public void phoneFriendNamesCorrectAnswerUpToLevel9() {
        // Uses 25 fresh games at level 9, so a telephone answer that was sometimes wrong would
        // surface.
        for (int i = 0; i < 25; i++) {
            QuizGame game = game(9);
            game.useTelephone();
            assertEquals(correct(game), rec.phone);
        }
    }

    @Test
    public void eachLifelineWorksOnce() {
        QuizGame game = game(0);
        game.useFiftyFifty();
        game.useAudience();
        game.useTelephone();
        // One callback per lifeline; the second round must add none.
        assertEquals(3, rec.calls);
        game.useFiftyFifty();
        game.useAudience();
        game.useTelephone();
        assertEquals(3, rec.calls);
        assertFalse(game.isFiftyFiftyAvailable() || game.isAudienceAvailable() || game.isTelephoneAvailable());
    }

    @Test
    public void randomLifelineRestoresOneLifelineOnce() {
        // Ten rounds, since which lifeline comes back can vary.
        for (int i = 0; i < 10; i++) {
            QuizGame game = game(0);
            game.useFiftyFifty();
            game.useAudience();
            game.useTelephone();
            game.useRandomLifeline();
            Lifeline restored = rec.lifeline;
            assertEquals(restored == Lifeline.FiftyFifty, game.isFiftyFiftyAvailable());
            assertEquals(restored == Lifeline.Audience, game.isAudienceAvailable());
            assertEquals(restored == Lifeline.Telephone, game.isTelephoneAvailable());
            // canUseLifeline must report false after the random lifeline, and a second random
            // lifeline call must make no callback.
            assertFalse(game.canUseLifeline());
            int calls = rec.calls;
            game.useRandomLifeline();
            assertEquals(calls, rec.calls);
        }
    }
}
