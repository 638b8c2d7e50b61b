/*
 * Robolectric tests of QuizDatabase on the app's question database, checked through the database's
 * own getters and the AppPreferences values it sets. Questions built by question() differ only in
 * id, text and timestamp, and each update passes them as one batch.
 */
package quiz;

import static org.junit.Assert.*;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import settings.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class QuizDatabaseTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final QuizDatabase db = new QuizDatabase(app);
    private final AppPreferences prefs = new AppPreferences(app);

    private static Question question(int id, String text, String timestamp) {
        return new Question(id, "a", "b", "c", "d", text, 1, 1, timestamp, 0);
    }

    private boolean update(Question... questions) {
        return db.updateQuestions(new ArrayList<>(Arrays.asList(questions)));
    }

    @Test
    public void updateInsertsNewAndUpdatesExistingQuestionsAndFlagsThem() {
        assertFalse(prefs.hasNewQuestions());
        // Id 2 is expected to exist already and id 500 to be new, so one batch covers both an
        // update and an insert.
        assertTrue(update(question(2, "changed?", "2018-01-01 00:00:00"), question(500, "new?", "2018-01-01 00:00:00")));
        assertEquals("changed?", db.getQuestionById(2).questionText);
        assertEquals("new?", db.getQuestionById(500).questionText);
        assertEquals("b", db.getQuestionById(500).answer2);
        assertTrue(prefs.hasNewQuestions());
        // Reading the flag clears it: true once after the update, then false.
        assertFalse(prefs.hasNewQuestions());
    }

    @Test
    public void updateAdvancesLastTimestampToHighestAndNeverBack() {
        // The highest timestamp, May, sits in the middle of the batch, so the result shows that
        // the maximum is kept rather than the last row's value.
        update(question(600, "x?", "2018-03-01 00:00:00"), question(601, "y?", "2018-05-01 00:00:00"),
                question(602, "z?", "2018-04-01 00:00:00"));
        assertEquals("2018-05-01 00:00:00", prefs.getLastQuestionTimestamp());
        update(question(603, "older?", "2018-02-01 00:00:00"));
        assertEquals("2018-05-01 00:00:00", prefs.getLastQuestionTimestamp());
    }

    @Test
    public void randomQuestionHasAskedDifficultyAndSkipsRecentlyUsed() {
        // 6 questions of difficulty 3: the cache keeps 6 * 7 / 10 = 4, so any 5 draws in a row differ.
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            Question q = db.getRandomQuestion(Difficulty.DIFFICULTY_3);
            assertEquals(3, q.difficulty);
            ids.add(q.id);
        }
        // Each window of 5 consecutive draws must hold 5 distinct ids; 40 draws give 36 such
        // windows.
        for (int i = 0; i + 5 <= ids.size(); i++) {
            assertEquals(ids.toString(), 5, new HashSet<>(ids.subList(i, i + 5)).size());
        }
    }

    @Test
    public void questionByIdFallsBackToFirst() {
        Question q = db.getQuestionById(20);
        assertEquals(20, q.id);
        assertEquals(4, q.difficulty);
        // An unknown id gives question 1 instead of null.
        assertEquals(1, db.getQuestionById(9999).id);
    }
}
