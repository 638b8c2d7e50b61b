/*
 * Plays GameActivity under Robolectric by clicking its views and advancing the paused main looper
 * by set amounts of time. It then checks answer images, the money-tree drawer, lifelines, dialogs
 * and tracking. The right answer is found by looking up the shown question in the bundled
 * database, whose answer1 column holds it, and matching that text against the four shown answers.
 * Timing helpers drive the drawer's scroll, since nothing is drawn, and dialogs are reached
 * through their fragments' tags.
 */
package de.bradelia.quiz.game.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import de.bradelia.quiz.game.R;
import de.bradelia.quiz.game.util.ViewUtils;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import quiz.QuizDatabase;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * The three arrays are parallel: indexes 0 to 3 are answers A to D, so one index picks an
     * answer's layout, text and image.
     */
    private static final int[] LAYOUTS = {R.id.answer_a_layout, R.id.answer_b_layout,
            R.id.answer_c_layout, R.id.answer_d_layout};
    private static final int[] TEXTS = {R.id.answer_a_textView_id, R.id.answer_b_textView_id,
            R.id.answer_c_textView_id, R.id.answer_d_textView_id};
    private static final int[] IMAGES = {R.id.answer_field_a_image_id, R.id.answer_field_b_image_id,
            R.id.answer_field_c_image_id, R.id.answer_field_d_image_id};

    private GameActivity activity;

    @Before
    public void setUp() {
        start(new Intent());
    }

    private void start(Intent intent) {
        activity = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
    }

    /**
     * Also used by StartActivityTest.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper in frames of 16 ms. The host draws nothing, so the drawer's scroll
     * step, which a drawn frame runs, is run here each frame.
     */
    private void play(long millis) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout_id);
        // Frames start at 0, 16, 32 and so on, and the last one is cut to what remains: play(40)
        // idles 16, 16 and 8 ms.
        for (long frame = 0; frame < millis; frame += 16) {
            drawer.computeScroll();
            idle(Math.min(16, millis - frame));
        }
        // Runs tasks that are due now once the last frame is done; play(0) does only this.
        idle(0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click posted, without advancing the clock.
        play(0);
    }

    private String prize(int stageResource) {
        // The stage strings take the currency symbol as their format argument.
        return activity.getString(stageResource, activity.getString(R.string.local_currency_symbol));
    }

    // The bundled database holds the correct answer as answer1.
    private String[] row(String question) {
        // Returns answer1 to answer4 and the difficulty of the first row with that question text,
        // and fails if there is none. Try-with-resources closes the cursor and the database.
        try (QuizDatabase database = new QuizDatabase(activity);
             Cursor cursor = database.getReadableDatabase().rawQuery(
                "SELECT answer1, answer2, answer3, answer4, difficulty FROM questions WHERE question = ?",
                new String[] {question})) {
            assertTrue(cursor.moveToFirst());
            return new String[] {cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4)};
        }
    }

    private int correctIndex() {
        // The shown order of the answers differs from the stored order, so the position is found
        // by text.
        String correct = row(text(R.id.question_textView_id))[0];
        for (int i = 0; i < 4; i++) {
            if (text(TEXTS[i]).equals(correct)) {
                return i;
            }
        }
        throw new AssertionError("correct answer not shown");
    }

    private int imageOf(int index) {
        ImageView image = (ImageView) activity.findViewById(IMAGES[index]);
        // The resource id the drawable was created from, which tells the green field from the red
        // one.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    private void answerCorrectly() {
        click(LAYOUTS[correctIndex()]);
        // By 2400 ms the answer has turned green and the drawer has opened; closing it and waiting
        // 1000 ms brings the next question.
        play(2400);
        click(R.id.navigation_drawer);
        play(1000);
    }

    private DialogFragment fragment(String tag) {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // The tag serves as the assertion message.
        assertTrue(tag, fragment != null && fragment.isAdded());
        return fragment;
    }

    private Dialog dialog(String tag) {
        return fragment(tag).getDialog();
    }

    private String dialogText(String tag, int id) {
        return ((TextView) dialog(tag).findViewById(id)).getText().toString();
    }

    private boolean drawerOpen() {
        return ((DrawerLayout) activity.findViewById(R.id.drawer_layout_id)).isDrawerOpen(Gravity.RIGHT);
    }

    @Test
    public void rightAnswerOpensMoneyTreeAndNextQuestionFollowsWrongAnswerEndsGame() {
        String first = text(R.id.question_textView_id);
        String[] row = row(first);
        // The first question comes from difficulty 1.
        assertEquals("1", row[4]);
        ArrayList<String> shown = new ArrayList<>();
        ArrayList<String> stored = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            shown.add(text(TEXTS[i]));
            stored.add(row[i]);
        }
        // The same four answers are shown, possibly reordered.
        assertTrue(shown.containsAll(stored));
        assertEquals(prize(R.string.prize_at_stage00), text(R.id.prize_textView_id));

        int correct = correctIndex();
        click(LAYOUTS[correct]);
        play(700);
        assertEquals(R.drawable.answer_field_green, imageOf(correct));
        // At 700 ms the answer is already green, but the drawer opens only by 2400 ms.
        assertFalse(drawerOpen());
        play(1700);
        assertTrue(drawerOpen());
        click(R.id.navigation_drawer);
        play(1000);
        assertFalse(drawerOpen());
        assertNotEquals(first, text(R.id.question_textView_id));
        assertEquals(prize(R.string.prize_at_stage01), text(R.id.prize_textView_id));

        correct = correctIndex();
        // Takes the next position round the four: correct 3 gives wrong 0, so it never equals
        // correct.
        int wrong = (correct + 1) % 4;
        click(LAYOUTS[wrong]);
        play(700);
        assertEquals(R.drawable.answer_field_red, imageOf(wrong));
        assertEquals(R.drawable.answer_field_green, imageOf(correct));
        play(1500);
        // The game-over dialog appears within 2200 ms of the wrong click.
        assertEquals(activity.getString(R.string.lost_msg), dialogText("gameOver", R.id.dialog_textView_id));
    }

    @Test
    public void fifteenthRightAnswerWinsTopPrizeWithConfetti() {
        // Fourteen rounds of answerCorrectly reach stage 14.
        for (int level = 0; level < 14; level++) {
            answerCorrectly();
        }
        assertEquals(prize(R.string.prize_at_stage14), text(R.id.prize_textView_id));
        // The fifteenth right answer goes straight to the game-over dialog within 700 ms, without
        // opening the drawer.
        click(LAYOUTS[correctIndex()]);
        play(700);
        assertEquals(activity.getString(R.string.won_header), dialogText("gameOver", R.id.header_text_id));
        assertTrue(dialogText("gameOver", R.id.dialog_textView_id).contains(prize(R.string.prize_at_stage15)));
        assertEquals(View.VISIBLE, dialog("gameOver").findViewById(R.id.confetti_layout_id).getVisibility());
    }

    @Test
    public void fiftyFiftyRemovesTwoWrongAnswers() {
        int correct = correctIndex();
        click(R.id.fifty_fifty_button_id);
        play(2000);
        int hidden = 0;
        for (int i = 0; i < 4; i++) {
            if (activity.findViewById(LAYOUTS[i]).getVisibility() != View.VISIBLE) {
                hidden++;
                assertNotEquals(correct, i);
            }
        }
        // Exactly two answers are hidden, never the right one, and the button can no longer be
        // clicked.
        assertEquals(2, hidden);
        assertFalse(activity.findViewById(R.id.fifty_fifty_button_id).isClickable());
    }

    @Test
    public void audienceShowsSharesAddingUpTo100WithRightAnswerLargest() {
        int correct = correctIndex();
        click(R.id.audience_button_id);
        play(3000);
        int[] ids = {R.id.audience_bar_a_text_id, R.id.audience_bar_b_text_id,
                R.id.audience_bar_c_text_id, R.id.audience_bar_d_text_id};
        int sum = 0;
        int[] shares = new int[4];
        for (int i = 0; i < 4; i++) {
            // Each bar label is a number followed by a percent sign.
            shares[i] = Integer.parseInt(dialogText("audience_fragment", ids[i]).replace("%", ""));
            sum += shares[i];
        }
        assertEquals(100, sum);
        for (int share : shares) {
            // The right answer's share is at least as large as each of the others; ties are
            // allowed.
            assertTrue(shares[correct] >= share);
        }

        // A later layout pass leaves each bar at its share of the bar's height.
        Dialog audience = dialog("audience_fragment");
        // Forces a layout pass, so each bar's drawable bounds are set from its share.
        audience.findViewById(R.id.voting_bars_layout_id).requestLayout();
        play(1000);
        int[] bars = {R.id.voting_bar_a_id, R.id.voting_bar_b_id, R.id.voting_bar_c_id, R.id.voting_bar_d_id};
        for (int i = 0; i < 4; i++) {
            ImageView bar = (ImageView) audience.findViewById(bars[i]);
            // Integer division: a bar 200 pixels high with a share of 45 gives bounds 90 pixels
            // high.
            assertEquals(bar.getHeight() * shares[i] / 100, bar.getDrawable().getBounds().height());
        }
    }

    @Test
    public void phoneFriendNamesTheRightAnswer() {
        String correct = text(TEXTS[correctIndex()]);
        click(R.id.phone_button_id);
        // The dialog appears on the click alone; its text ends with the right answer in upper
        // case.
        assertTrue(dialogText("phone_fragment", R.id.phone_textView_id).endsWith(correct.toUpperCase()));
    }

    @Test
    public void rewardedVideoAfterAllLifelinesGivesOneBack() {
        // All three lifelines are spent in the same round.
        click(R.id.fifty_fifty_button_id);
        click(R.id.audience_button_id);
        click(R.id.phone_button_id);
        play(3000);
        View video = activity.findViewById(R.id.rewarded_video_button_id);
        // The rewarded-video button stays hidden until 2000 ms after the next right answer.
        assertNotEquals(View.VISIBLE, video.getVisibility());
        answerCorrectly();
        play(2000);
        assertEquals(View.VISIBLE, video.getVisibility());

        click(R.id.rewarded_video_button_id);
        // Simulates the window regaining focus, as on return from the video.
        activity.onWindowFocusChanged(true);
        play(6000);
        int available = 0;
        for (int id : new int[] {R.id.fifty_fifty_button_id, R.id.audience_button_id, R.id.phone_button_id}) {
            available += activity.findViewById(id).isClickable() ? 1 : 0;
        }
        // Exactly one of the three lifelines comes back.
        assertEquals(1, available);
    }

    @Test
    public void giveUpAsksThenEndsWithCurrentPrize() {
        answerCorrectly();
        String question = text(R.id.question_textView_id);
        // A back key sent to the game fragment's view opens the quit dialog.
        activity.findViewById(R.id.fragment_game_id)
                .dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        play(0);
        dialog("quit_fragment").findViewById(R.id.no_button_id).performClick();
        play(2000);
        // Saying no keeps the same question and leads to no game over.
        assertEquals(question, text(R.id.question_textView_id));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("gameOver") == null);

        click(R.id.quit_button_id);
        // After one right answer, the prize offered for quitting is the stage 01 prize.
        assertTrue(dialogText("quit_fragment", R.id.dialog_textView_id).contains(prize(R.string.prize_at_stage01)));
        dialog("quit_fragment").findViewById(R.id.yes_button_id).performClick();
        play(0);
        // Quitting shows the right answer in green at once; the game-over dialog with the same
        // prize follows within 1500 ms.
        assertEquals(R.drawable.answer_field_green, imageOf(correctIndex()));
        play(1500);
        assertTrue(dialogText("gameOver", R.id.dialog_textView_id).contains(prize(R.string.prize_at_stage01)));
    }

    @Test
    public void gameOverSharesThroughInstalledAppsAndLeavesOnTap() {
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = activity.getString(R.string.whats_app_packagename);
        // Installs a package under the name from the resource, so the first share button can
        // target it.
        shadowOf(activity.getPackageManager()).installPackage(whatsApp);
        click(LAYOUTS[(correctIndex() + 1) % 4]);
        play(2200);
        Dialog gameOver = dialog("gameOver");
        // The second dedicated share button stays gone.
        assertEquals(View.GONE, gameOver.findViewById(R.id.share_button_02).getVisibility());

        gameOver.findViewById(R.id.share_button_01).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(whatsApp.packageName, share.getPackage());
        // After a loss, the shared text is the AppPreferences no-prize default, a newline, and the
        // store link built from this package's name.
        assertEquals("Spiel mit mir das Quiz!\nhttps://play.google.com/store/apps/details?id=de.bradelia.quiz.game",
                share.getStringExtra(Intent.EXTRA_TEXT));
        gameOver.findViewById(R.id.global_share_button).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());

        // Tapping the fragment's view finishes the activity.
        fragment("gameOver").getView().performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerEdgeOpensMoneyTreeAtCurrentStage() {
        answerCorrectly();
        click(R.id.nav_drawer_edge_id);
        play(1000);
        assertTrue(drawerOpen());
        View tree = activity.findViewById(R.id.navigation_drawer);
        // findViewsByTag returns views in layout order with the top prize first: index 0 is stage
        // 15 and index 14 is stage 01.
        ArrayList<View> stages = ViewUtils.findViewsByTag((android.view.ViewGroup) tree, "stageImage");
        ArrayList<View> prizes = ViewUtils.findViewsByTag((android.view.ViewGroup) tree, "stagePrize");
        // After one right answer, the marker at index 14 (stage 01) is visible and the one above
        // it is invisible.
        assertEquals(View.VISIBLE, stages.get(14).getVisibility());
        assertEquals(View.INVISIBLE, stages.get(13).getVisibility());
        assertEquals(prize(R.string.prize_at_stage15), ((TextView) prizes.get(0)).getText().toString());
        assertEquals(prize(R.string.prize_at_stage01), ((TextView) prizes.get(14)).getText().toString());
    }

    @Test
    public void gameTracksPushStartGameStartAndScreen() {
        // A questionID extra makes the game start count as coming from a push.
        start(new Intent().putExtra("questionID", 5));
        String logs = ShadowLog.getLogsForTag("GoogleAnalytics").toString();
        assertTrue(logs.contains("action=" + activity.getString(R.string.ga_action_push_start)));
        assertTrue(logs.contains("action=" + activity.getString(R.string.ga_action_game_start)));
        assertTrue(logs.contains("screen " + activity.getString(R.string.ga_game_screen)));
    }
}
