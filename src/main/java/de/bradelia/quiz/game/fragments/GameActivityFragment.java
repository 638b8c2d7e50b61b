/*
 * Runs the quiz question screen. onCreate builds a QuizGame from the launching intent, and
 * setupViews binds the question, the four answers, the lifeline buttons and the drawer edge.
 * Clicks go to the game logic, which answers through the QuestionCallbacks methods. Tapping an
 * answer disables interaction, plays a selection animation and only then calls gameLogic.answer. A
 * correct answer that does not win opens the money-tree drawer, and closing it calls refreshGame
 * to show the next question. The interactionEnabled flag is shared by onClick, the back key and
 * the drawer lock, and it blocks input while an animation or result is pending.
 */
package de.bradelia.quiz.game.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.bradelia.quiz.game.AnswerView;
import de.bradelia.quiz.game.R;
import de.bradelia.quiz.game.util.ViewUtils;
import de.bradelia.quiz.game.listeners.FrameAnimationDrawable;
import de.bradelia.quiz.game.listeners.GameListener;
import de.bradelia.quiz.game.listeners.QuestionCallbacks;
import de.bradelia.quiz.game.logic.Answer;
import de.bradelia.quiz.game.logic.GameState;
import de.bradelia.quiz.game.logic.Lifeline;
import de.bradelia.quiz.game.logic.QuizGame;
import de.bradelia.quiz.game.tracking.AnalyticsTracker;
import settings.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment that displays the screen where quiz questions are being asked.
 */
public class GameActivityFragment extends Fragment implements
        View.OnClickListener, QuestionCallbacks.Listener, QuitFragment.OnQuitListener {

    /**
     * Created in onCreate, which runs before onCreateView, so setupViews can already read the
     * question, answers and lifeline state from it.
     */
    private QuizGame gameLogic;

    /**
     * Highlight views in the drawer-edge strip, in reversed order. updateNavHighlight indexes this
     * list directly with the level number.
     */
    private ArrayList<View> navHighlightViews;

    /**
     * Lets the game logic's Answer values find their on-screen views. It is filled in
     * setupAnswerViews with exactly the four keys A to D.
     */
    private Map<Answer, AnswerView> answerViews;

    private AnswerView answerA;
    private AnswerView answerB;
    private AnswerView answerC;
    private AnswerView answerD;

    private ImageView fiftyFiftyButton;
    private ImageView audienceButton;
    private ImageView phoneButton;
    private ImageView rewardedVideoButton;

    private TextView prizeText;
    private TextView questionText;

    private MoneyTreeFragment moneyTreeFragment;
    private DrawerLayout drawerLayout;

    private GameListener listener;
    private AnalyticsTracker tracker;

    /**
     * Index of the nav highlight that is currently visible, starting at 0. Only updateNavHighlight
     * changes it, and onDrawerClosed compares it with the level number to see whether a new
     * question is pending.
     */
    private int currentStage;
    /**
     * Gate checked by onClick and the back key. setInteractionEnabled writes it together with the
     * drawer lock mode.
     */
    private boolean interactionEnabled;

    private final String logTag = GameActivityFragment.class.getSimpleName();
    /**
     * Makes the entry animation of the rewarded-video button play only the first time
     * showRewardedVideoButton shows the button in this fragment instance.
     */
    private boolean videoButtonAnimated = false;


    // Lifecycle

    // Attach: the hosting context has to be a GameListener
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host activity must implement GameListener. Its requestRewardedVideo and
            // showRewardedVideo methods are called from updateJokerButtons and onClick.
            this.listener = (GameListener) context;
        } catch (ClassCastException ex) {
            throw new ClassCastException(context.toString()
                    + " must implement GameFragmentListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Create: set up tracking and the game logic
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracker = new AnalyticsTracker(getContext());

        // Stays -1 unless the activity was started with a "questionID" extra. QuizGame receives
        // the value either way.
        int questionId = -1;
        Intent intent = getActivity().getIntent();
        if (intent != null && intent.hasExtra("questionID")) {
            questionId = intent.getIntExtra("questionID", -1);
            // A launch that carries this extra is tracked as a start from a local push.
            tracker.trackLocalPushStart();
        }

        gameLogic = new QuizGame(getActivity(), questionId);

        // Registers this fragment for the game callbacks before any view exists. The callbacks
        // touch views, so they must not fire before onCreateView has run.
        gameLogic.addListener(this);

        tracker.trackGameStart();
        tracker.trackGameScreen();
    }

    // Create view
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.fragment_game, container, false);

        // Mark view as focusable to catch back-button events
        rootView.setFocusableInTouchMode(true);
        // The root view needs focus to receive key events, so BackKeyListener can catch the back
        // button.
        rootView.requestFocus();
        rootView.setOnKeyListener(new BackKeyListener());

        setupViews(rootView);

        // The new-questions dialog is stacked on top only after the game views are ready.
        if (new AppPreferences(getContext()).shouldShowNewQuestions()) {
            showNewQuestionsFragment();
        }

        // refreshGame already set the flag from inside setupViews, but drawerLayout was still null
        // then, so only the flag was written.
        this.interactionEnabled = true;

        return rootView;
    }

    // Activity created: hook up the drawer and the money tree
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The drawer and the money tree belong to the activity layout, so they are looked up only
        // once the activity has been created. Neither is null-checked, so the activity must
        // contain drawer_layout_id and a MoneyTreeFragment tagged "moneytreeFragment".
        this.drawerLayout = (android.support.v4.widget.DrawerLayout) getActivity()
                .findViewById(R.id.drawer_layout_id);

        this.moneyTreeFragment = (MoneyTreeFragment) getFragmentManager()
                .findFragmentByTag("moneytreeFragment");

        // The listener drives the level change: opening the drawer advances the money tree, and
        // closing it refreshes the question.
        this.drawerLayout.addDrawerListener(new DrawerStateListener());

        View prizeTree = this.moneyTreeFragment.getView();
        if (prizeTree != null) {
            // A tap on the money tree goes to onClick, which closes the drawer when the tapped
            // view's id is R.id.navigation_drawer.
            prizeTree.setOnClickListener(this);
        }
    }


    // UI

    private void setupViews(View rootView) {
        ImageView quitButton = (ImageView)rootView.findViewById(R.id.quit_button_id);
        quitButton.setOnClickListener(this);

        prizeText = (TextView)rootView.findViewById(R.id.prize_textView_id);
        questionText = (TextView)rootView.findViewById(R.id.question_textView_id);

        setupAnswerViews(rootView);

        setupJokerButtons(rootView);

        setupRewardedVideoButton(rootView);

        ImageView drawerEdge = (ImageView)rootView.findViewById(R.id.nav_drawer_edge_id);
        drawerEdge.setOnClickListener(this);

        LinearLayout moneyTreeLayout = (LinearLayout)rootView.findViewById(R.id.nav_drawer_grid_id);
        navHighlightViews =
                ViewUtils.findViewsByTag(moneyTreeLayout, "nav_drawer_highlight_id");

        // Reversed so that updateNavHighlight can index the list with the level number. The index
        // order is the opposite of the order findViewsByTag returns.
        Collections.reverse(navHighlightViews);

        // Fills the screen from the current game state. At this point drawerLayout is still null,
        // so setInteractionEnabled only sets the flag.
        refreshGame();
    }

    private void setupAnswerViews(View rootView) {
        answerViews = new HashMap<>();

        // Setup answer A
        RelativeLayout answerLayout = (RelativeLayout)rootView.findViewById(R.id.answer_a_layout);
        answerA = new AnswerView(answerLayout);
        answerViews.put(Answer.A, answerA);
        answerLayout.setOnClickListener(this);

        // Setup answer B
        answerLayout = (RelativeLayout)rootView.findViewById(R.id.answer_b_layout);
        answerB = new AnswerView(answerLayout);
        answerViews.put(Answer.B, answerB);
        answerLayout.setOnClickListener(this);

        // Setup answer C
        answerLayout = (RelativeLayout)rootView.findViewById(R.id.answer_c_layout);
        answerC = new AnswerView(answerLayout);
        answerViews.put(Answer.C, answerC);
        answerLayout.setOnClickListener(this);

        // Setup answer D
        answerLayout = (RelativeLayout)rootView.findViewById(R.id.answer_d_layout);
        answerD = new AnswerView(answerLayout);
        answerViews.put(Answer.D, answerD);
        answerLayout.setOnClickListener(this);
    }

    private void setupJokerButtons(View rootView) {
        // Setup fifty-fifty joker button
        this.fiftyFiftyButton = (ImageView)rootView.findViewById(R.id.fifty_fifty_button_id);
        fiftyFiftyButton.setOnClickListener(this);

        // Setup audience joker button
        this.audienceButton = (ImageView)rootView.findViewById(R.id.audience_button_id);
        audienceButton.setOnClickListener(this);

        // Setup phone joker button
        this.phoneButton = (ImageView)rootView.findViewById(R.id.phone_button_id);
        phoneButton.setOnClickListener(this);
    }

    private void setupRewardedVideoButton(View rootView) {
        this.rewardedVideoButton = (ImageView)rootView.findViewById(R.id.rewarded_video_button_id);
        rewardedVideoButton.setOnClickListener(this);
    }

    /**
     * Refresh completely game-specific UI elements
     */
    private void refreshGame() {
        // Re-enables input after the answer selection disabled it, which matters when refreshGame
        // runs from onDrawerClosed.
        setInteractionEnabled(true);
        updateNavHighlight();
        updatePrizeText();
        updateJokerButtons();

        questionText.setText(gameLogic.getQuestion());
        updateAnswerTexts();
    }

    private void updateNavHighlight() {
        int levelNumber = gameLogic.getLevelNumber();

        // A level outside the highlight list leaves both the highlight and currentStage unchanged.
        if (levelNumber < 0 || levelNumber >= navHighlightViews.size()) {
            return;
        }

        // The previous highlight is hidden before the new one is shown. For example, with
        // currentStage 2 and level 3, index 2 becomes invisible, index 3 becomes visible, and
        // currentStage becomes 3.
        navHighlightViews.get(currentStage).setVisibility(View.INVISIBLE);
        navHighlightViews.get(levelNumber).setVisibility(View.VISIBLE);
        currentStage = levelNumber;
    }

    private void updatePrizeText() {
        String prize = gameLogic.getPrizeText();
        prizeText.setText(prize);
    }

    private void updateAnswerTexts() {
        // HashMap iteration order is not fixed, but each view only receives the text of its own
        // Answer, so order does not matter.
        for (Answer answer : answerViews.keySet()) {
            AnswerView answerView = answerViews.get(answer);
            answerView.showAnswer(gameLogic.getAnswerText(answer));
        }
    }

    private void updateJokerButtons() {
        // Only offer more options once every lifeline has been used
        boolean showOptions = true;

        // Any lifeline that is still available clears showOptions, so the rewarded video can only
        // be requested when all three are used.
        if (gameLogic.isFiftyFiftyAvailable()) {
            showOptions = false;
            enableJokerButton(fiftyFiftyButton);

        } else {
            disableJokerButton(fiftyFiftyButton);
        }

        if (gameLogic.isTelephoneAvailable()) {
            showOptions = false;
            enableJokerButton(phoneButton);

        } else {
            disableJokerButton(phoneButton);
        }

        if (gameLogic.isAudienceAvailable()) {
            showOptions = false;
            enableJokerButton(audienceButton);

        } else {
            disableJokerButton(audienceButton);
        }

        // Example: if fifty-fifty, telephone and audience are all used and canUseLifeline() is
        // true, the host is asked for a rewarded video. If even one lifeline is still available,
        // no request is made.
        if (showOptions && gameLogic.canUseLifeline()) {
            listener.requestRewardedVideo();
        }
    }

    private void disableJokerButton(ImageView button) {
        // Disabling also makes the button visible again, which reverses the hiding done in
        // showRewardedVideoButton.
        button.setVisibility(View.VISIBLE);
        button.setClickable(false);
        button.setColorFilter(getResources().getColor(R.color.button_disabled));
    }

    /**
     * Enabling does not touch visibility. A button hidden by showRewardedVideoButton stays hidden.
     */
    private void enableJokerButton(ImageView button) {
        button.setClickable(true);
        button.setColorFilter(getResources().getColor(android.R.color.transparent));
    }

    private void markAnswerCorrect(Answer answer) {
        // The lookup is null when the answer is not one of the four mapped keys. The error is then
        // logged under the app name instead of throwing.
        AnswerView answerView = answerViews.get(answer);
        if (answerView == null) {
            Log.e(getString(R.string.app_name), "Couldn't find " +
                    AnswerView.class.getSimpleName() + " for Answer " + answer);
        } else {
            answerView.setImage(getResources().getDrawable(R.drawable.answer_field_green));
        }
    }

    private void setInteractionEnabled(boolean enabled) {
        interactionEnabled = enabled;
        // drawerLayout is null until onActivityCreated. Before that only the flag changes.
        if (drawerLayout != null) {
            if (enabled) {
                this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            } else {
                // Locking the drawer closed keeps it from being swiped open while an animation or
                // result is pending.
                this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        }
    }

    // Animation

    /**
     * Animates the Fifty Fifty lifeline.
     *
     * @param excludedAnswers The answers that will disappear.
     */
    private void animateFiftyFifty(List<Answer> excludedAnswers) {
        // Holds one animation resource per removed answer, picked by the answer's position in
        // excludedAnswers.
        TypedArray fiftyfiftyAnim = getResources().obtainTypedArray(R.array.fifty_fifty_anim);

        for (int i = 0; i < excludedAnswers.size(); i++) {
            final AnswerView answerView = answerViews.get(excludedAnswers.get(i));

            Animation.AnimationListener fiftyFiftyListener = new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Each removed answer's animation blocks input while it runs.
                    setInteractionEnabled(false);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The answer is hidden when its own animation ends, and input is enabled again
                    // at that moment.
                    setInteractionEnabled(true);
                    answerView.setVisible(View.INVISIBLE);
                }
            };

            Animation anim = AnimationUtils.loadAnimation(getContext(),
                    fiftyfiftyAnim.getResourceId(i, R.anim.fiftyfifty_left_animation));
            anim.setAnimationListener(fiftyFiftyListener);

            answerView.animate(anim);
        }

        // Recycled after the loop, once every loadAnimation call has read its resource id.
        fiftyfiftyAnim.recycle();
    }

    private void animateJokerHighlight(final ImageView[] jokers, final ImageView selectedJoker,
                                       final long duration, final long pause, int repeats) {

        // Delay in milliseconds from now for the next highlight step. The steps are only scheduled
        // here and run later on the main thread's Handler.
        long startTime = 0;

        for (int i = 0; i < repeats; i++) {
            for (int n = 0; n < jokers.length; n++) {
                highlightJoker(jokers, jokers[n], startTime);

                startTime += duration;
                // Each step adds the duration plus a quarter of the running total (integer
                // division), so the gaps grow. With duration 140 and pause 4, the steps start at
                // 0, 175, 393, 666, 1007, 1433, 1966 and so on.
                startTime += startTime / pause;

                // Only in the last round, the cycle stops on the selected joker. For example, with
                // fifty-fifty selected the final step is scheduled at 2632 ms.
                if (i == repeats - 1 && jokers[n] == selectedJoker) {
                    break;
                }
            }
        }

        // Runs after the last scheduled highlight step and settles on the selected joker.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                selectedJoker.bringToFront();

                Animation anim = AnimationUtils.loadAnimation(getContext(),
                        R.anim.highlight_joker_animation);

                selectedJoker.startAnimation(anim);
                // The highlight steps greyed out the other jokers, so their real enabled or
                // disabled states are restored from the game logic here.
                updateJokerButtons();
            }
        }, startTime);
    }

    private void highlightJoker(final ImageView[] jokers, final ImageView highlightedJoker,
                                   long startTime) {
        // Each step clears the tint of the highlighted joker and disables the others through
        // disableJokerButton, which also makes them visible and unclickable.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                for (ImageView joker : jokers) {
                    if (joker == highlightedJoker) {
                        highlightedJoker.setColorFilter(null);
                    } else {
                        disableJokerButton(joker);
                    }
                }
            }
        }, startTime);
    }

    private void openDrawerDelayed(int delay){
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The money tree stops reacting to taps while the drawer opens. onDrawerOpened
                // then sets the opened drawer view clickable.
                moneyTreeFragment.getView().setClickable(false);
                drawerLayout.openDrawer(Gravity.RIGHT);
            }
        }, delay);
    }

    private void showGameOverDelayed(final String prize, long delay){
        // Holds the game-over dialog back, so the red or green answer marking stays visible for
        // the given delay.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showGameOver(prize);
            }
        }, delay);
    }

    // Fragments

    private void showGameOver(String prize){
        FragmentManager fragManager = getFragmentManager();
        // getFragmentManager returns null when the fragment is not attached, which can happen when
        // this runs from a delayed Runnable. In that case the activity's support manager is used.
        if (fragManager == null) {
            fragManager = getActivity().getSupportFragmentManager();
        }

        FragmentTransaction fragTrans = fragManager.beginTransaction();

        // Clean dialog, if already existing
        Fragment prevFrag = fragManager.findFragmentByTag("gameOver");
        if (prevFrag != null) {
            fragTrans.remove(prevFrag);
        }
        // Any earlier game-over dialog is removed in the same transaction, so at most one is
        // shown.
        fragTrans.addToBackStack(null);

        GameOverFragment fragment = GameOverFragment.newInstance(prize);
        fragment.setCancelable(false);
        // Added with a tag and no container, so it appears as a dialog. setCancelable(false) keeps
        // back presses and outside taps from dismissing it.
        fragTrans.add(fragment, "gameOver");

        fragTrans.commit();
    }

    private void showPhoneFragment(String answer, String text) {
        FragmentTransaction fragTrans = getFragmentManager().beginTransaction();

        // Clean dialog, if already existing
        Fragment prevFrag = getFragmentManager().findFragmentByTag("phone_fragment");
        if (prevFrag != null) {
            fragTrans.remove(prevFrag);
        }
        fragTrans.addToBackStack(null);

        PhoneFragment fragment = PhoneFragment.newInstance(answer, text);

        // show adds the dialog to the given transaction and commits it.
        fragment.show(fragTrans, "phone_fragment");
    }

    private void showAudienceFragment(Map<Answer, Integer> percentages) {
        FragmentTransaction fragTrans = getFragmentManager().beginTransaction();

        // Clean dialog, if already existing
        Fragment prevFrag = getFragmentManager().findFragmentByTag("audience_fragment");
        if (prevFrag != null) {
            fragTrans.remove(prevFrag);
        }
        fragTrans.addToBackStack(null);

        AudienceFragment fragment = AudienceFragment.newInstance(percentages);
        fragment.setCancelable(false);

        fragment.show(fragTrans, "audience_fragment");
    }

    private void showNewQuestionsFragment() {
        FragmentTransaction fragTrans = getFragmentManager().beginTransaction();

        // Clean dialog, if already existing
        Fragment prevFrag = getFragmentManager().findFragmentByTag("new_questions_fragment");
        if (prevFrag != null) {
            fragTrans.remove(prevFrag);
        }

        fragTrans.addToBackStack(null);

        NewQuestionFragment fragment = NewQuestionFragment.newInstance();
        fragment.setCancelable(false);

        fragment.show(fragTrans, "new_questions_fragment");
    }

    private void showQuitDialog(String title, String message) {
        FragmentTransaction fragTrans = getFragmentManager().beginTransaction();

        // Clean dialog, if already existing
        Fragment prevFrag = getFragmentManager().findFragmentByTag("quit_fragment");
        if (prevFrag != null) {
            fragTrans.remove(prevFrag);
        }
        fragTrans.addToBackStack(null);

        QuitFragment fragment = QuitFragment.newInstance(title, message);
        fragment.setCancelable(false);

        fragment.show(fragTrans, "quit_fragment");
    }


    // Callbacks

    @Override
    public void onLifelineRestored(Lifeline lifeline) {
        // The jokers are made visible first because showRewardedVideoButton may have hidden them. The
        // highlight cycle works on all three.
        fiftyFiftyButton.setVisibility(View.VISIBLE);
        audienceButton.setVisibility(View.VISIBLE);
        phoneButton.setVisibility(View.VISIBLE);
        // The highlight cycle visits the jokers in this order: fifty-fifty, audience, phone.
        final ImageView[] jokers = new ImageView[] {fiftyFiftyButton, audienceButton, phoneButton};
        ImageView buttonImage = null;

        switch (lifeline) {
            case Telephone:
                buttonImage = phoneButton;
                break;
            case Audience:
                buttonImage = audienceButton;
                break;
            case FiftyFifty:
                buttonImage = fiftyFiftyButton;
                break;
        }

        final ImageView selectedJoker = buttonImage;
        // After 500 ms, the cycle runs three rounds of 140 ms steps, with a pause divisor of 4.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animateJokerHighlight(jokers, selectedJoker, 140, 4, 3);
            }
        }, 500);
    }

    @Override
    public void onTelephoneAnswer(Answer answer) {
        // The dialog gets both the answer's letter and its text.
        String text = gameLogic.getAnswerText(answer);
        showPhoneFragment(answer.toString(), text);

        // The telephone lifeline is now used, so the buttons are refreshed. This may request a
        // rewarded video.
        updateJokerButtons();
    }

    @Override
    public void onAudienceResult(Map<Answer, Integer> scores) {
        showAudienceFragment(scores);

        updateJokerButtons();
    }

    @Override
    public void onAnswersRemoved(List<Answer> excludedAnswers) {
        animateFiftyFifty(excludedAnswers);

        // Runs right after the removal animations start, not when they end.
        updateJokerButtons();
    }

    @Override
    public void onAnswerChecked(Answer correctAnswer, Answer selectedAnswer, GameState result) {
        AnswerView selectedAnswerView = answerViews.get(selectedAnswer);
        markAnswerCorrect(correctAnswer);

        // Interaction stays disabled from selectAnswer. Only the drawer opening or a refreshGame
        // enables it again.
        if (correctAnswer == selectedAnswer) {
            // Show the next question
            if (result == GameState.WON) {
                updatePrizeText();
                // A won game shows the result at once, with no drawer step.
                showGameOver(gameLogic.getPrizeText());
            } else {
                // One second later the drawer opens. onDrawerOpened then moves the money tree, and
                // closing the drawer loads the next question.
                openDrawerDelayed(1000);
            }
        } else {
            // End the Game and show Result
            selectedAnswerView.setImage(getResources().getDrawable(R.drawable.answer_field_red));
            updatePrizeText();
            // The prize shown is whatever the game logic reports after the wrong answer.
            showGameOverDelayed(gameLogic.getPrizeText(), 1500);

            tracker.trackDropOut(gameLogic.getQuestionId());
        }
    }

    @Override
    public void onGaveUp(Answer correctAnswer, String prizeText) {
        markAnswerCorrect(correctAnswer);
        // The prize comes from gameLogic.getPrizeText(), and the dialog appears after 1.5 s.
        showGameOverDelayed(gameLogic.getPrizeText(),1500);
    }


    // Interaction listeners

    @Override
    public void onClick(View v) {
        // Covers every clickable view bound to this fragment, including the answers, lifelines,
        // quit button and drawer controls.
        if (!interactionEnabled) {
            // Ignore all clicks when interactions are disabled
            return;
        }

        switch (v.getId()) {
            case R.id.navigation_drawer:
                this.drawerLayout.closeDrawer(Gravity.RIGHT);
                break;

            case R.id.quit_button_id:
                String leaveHeader = getResources().getString(R.string.leave_header);
                // The prize the player would leave with is inserted into the message text.
                String leaveText = getResources().getString(R.string.leave_text, gameLogic.getPrizeText());
                showQuitDialog(leaveHeader, leaveText);
                break;

            case R.id.fifty_fifty_button_id:
                // The results arrive later through onAnswersRemoved, onAudienceResult,
                // onTelephoneAnswer or onLifelineRestored.
                gameLogic.useFiftyFifty();
                break;

            case R.id.audience_button_id:
                gameLogic.useAudience();
                break;

            case R.id.phone_button_id:
                gameLogic.useTelephone();
                break;

            case R.id.rewarded_video_button_id:
                // Swaps the video button back for the three jokers, which showRewardedVideoButton
                // had hidden.
                rewardedVideoButton.setVisibility(View.INVISIBLE);
                fiftyFiftyButton.setVisibility(View.VISIBLE);
                phoneButton.setVisibility(View.VISIBLE);
                audienceButton.setVisibility(View.VISIBLE);
                // The host plays the video. A restored lifeline is then reported through
                // onLifelineRestored.
                listener.showRewardedVideo();
                break;

            case R.id.nav_drawer_edge_id:
                if (drawerLayout != null) {
                    this.drawerLayout.openDrawer(Gravity.RIGHT);
                }
                break;

            case R.id.answer_a_layout:
                selectAnswer(Answer.A);
                break;

            case R.id.answer_b_layout:
                selectAnswer(Answer.B);
                break;

            case R.id.answer_c_layout:
                selectAnswer(Answer.C);
                break;

            case R.id.answer_d_layout:
                selectAnswer(Answer.D);
                break;

            default:
                // Clicks on views with no matching case are only logged.
                Log.d(logTag, v.toString());
        }
    }

    public void useRandomLifeline() {
            // Public entry point that leaves the choice of lifeline to the game logic. The result
            // comes back through the usual lifeline callbacks.
            gameLogic.useRandomLifeline();
    }

    public void showRewardedVideoButton() {
        // The button is shown only while the game logic still accepts an answer.
        if (gameLogic.canAnswer()) {
            fiftyFiftyButton.setVisibility(View.INVISIBLE);
            phoneButton.setVisibility(View.INVISIBLE);
            audienceButton.setVisibility(View.INVISIBLE);
            rewardedVideoButton.setVisibility(View.VISIBLE);

            if (!videoButtonAnimated) {
                // Taps are blocked until the entry animation ends, when onAnimationEnd makes the
                // button clickable again.
                rewardedVideoButton.setClickable(false);

                Animation animation;
                try {
                    animation = AnimationUtils.loadAnimation(getActivity().getApplicationContext(),
                            R.anim.rv_button_animation);
                } catch (Exception e) {
                    return;
                }

                rewardedVideoButton.setAnimation(animation);

                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                            /*nothing*/
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rewardedVideoButton.setClickable(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                            /*nothing*/
                    }
                });

                animation.start();
                // The flag is set only after the animation has started, so later calls just swap
                // the button visibility.
                videoButtonAnimated = true;
            }

        }
    }

    @Override
    public void onDialogButtonClick(int buttonId) {
        // Only the yes button acts. Any other button id leaves the game running.
        if (buttonId == R.id.yes_button_id) {
            setInteractionEnabled(false);
            // Interaction is disabled first, so no answer or lifeline can be tapped while giving
            // up. The result arrives through onGaveUp.
            gameLogic.giveUp();
            tracker.trackQuitGame(gameLogic.getLevelNumber());
        }
    }

    /**
     * Listener class for back-button events.
     * Shows the QuitFragment only when the player can take actions.
     */
    private class BackKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean backPressed = false;
            // Only ACTION_DOWN of the back key is handled. The matching ACTION_UP falls through
            // unconsumed.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                backPressed = true;
                if (interactionEnabled) {
                    String leaveHeader = getResources().getString(R.string.leave_header);
                    String leaveText = getResources().getString(R.string.leave_text, gameLogic.getPrizeText());
                    showQuitDialog(leaveHeader, leaveText);
                }
            }
            // Back is consumed even while interaction is disabled, so it never leaves the screen
            // directly, but it shows the quit dialog only when interaction is enabled.
            return backPressed;
        }
    }


    /**
     * Listener class for navigation drawer open/close events.
     */
    private class DrawerStateListener implements DrawerLayout.DrawerListener {
        // Drawer slides
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

        }

        // Drawer opened
        @Override
        public void onDrawerOpened(View drawerView) {
            // Interaction was disabled since the answer tap. It is re-enabled here so the player
            // can tap to close the drawer.
            setInteractionEnabled(true);
            drawerView.setClickable(true);

            // currentStage still holds the old highlight index here, so the money tree fades from
            // the old stage to the new level.
            moneyTreeFragment.changeStage(currentStage, gameLogic.getLevelNumber());
        }

        // Drawer closed
        @Override
        public void onDrawerClosed(View drawerView) {
            // Bring game state up to date
            if (currentStage != gameLogic.getLevelNumber()) {
                // After a correct answer the level number has moved past currentStage, so
                // refreshGame loads the next question and updates currentStage.
                refreshGame();
            }
        }

        // Drawer state changed
        @Override
        public void onDrawerStateChanged(int newState) {

        }
    }

    /**
     * Plays the selection animation on an answer and passes the answer
     * to the game logic once the animation has finished.
     */
    private void selectAnswer(final Answer selectedAnswer) {
        final AnswerView answerView = answerViews.get(selectedAnswer);
        // A missing view is only logged. Interaction stays enabled and no answer is sent.
        if (answerView == null) {
            Log.e(getString(R.string.app_name), "Couldn't find " +
                    AnswerView.class.getSimpleName() + " for Answer " + selectedAnswer);
        } else {
            // Disabling input first keeps a second tap from starting another selection while the
            // animation plays.
            setInteractionEnabled(false);
            FrameAnimationDrawable frameAnimationDrawable =
                    new FrameAnimationDrawable((AnimationDrawable)getResources()
                            .getDrawable(R.drawable.select_answer_animation)) {

                        @Override
                        public void onAnimationEnd() {
                            // The answer is passed to the game logic only after the selection
                            // animation ends, and the result comes back through onAnswerChecked or
                            // onGaveUp.
                            gameLogic.answer(selectedAnswer);
                        }
                    };

            // The animation runs inside the answer's own image slot, replacing its current
            // background.
            answerView.setImage(frameAnimationDrawable);
            frameAnimationDrawable.start();
        }
    }
}
