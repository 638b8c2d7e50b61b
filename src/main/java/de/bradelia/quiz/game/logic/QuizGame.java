/*
 * Runs a single quiz session over a prize ladder: the constructor takes the first level and loads
 * a question, answer moves up the ladder or ends the game, and the lifeline methods compute help
 * results. They all share the current level, current question, game state, per-lifeline
 * availability flags and a locked flag. Every public action except giveUp returns quietly unless
 * the state is RUNNING. Results are pushed to registered listeners rather than returned, so a
 * listener must be added before an action to see its outcome.
 */
package de.bradelia.quiz.game.logic;

import android.content.Context;

import de.bradelia.quiz.game.listeners.QuestionCallbacks;
import de.bradelia.quiz.game.util.RandomUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import quiz.Question;
import quiz.QuizDatabase;

public class QuizGame implements QuestionCallbacks {

    // Members ##########################################

    private final String tag = QuizGame.class.getSimpleName();
    private QuizDatabase questionRepository;
    private PrizeLadder prizeLadder;
    /**
     * After a wrong answer this is replaced by that level's guaranteed level, which getPrizeText
     * then reports.
     */
    private PrizeLadder.PrizeLevel currentLevel;
    private Question question;
    private GameState state;

    private boolean fiftyFiftyAvailable;
    private boolean audienceAvailable;
    private boolean telephoneAvailable;
    /**
     * Availability of the single random restore; once used, both canUseLifeline and canAnswer
     * report false.
     */
    private boolean lifelineAvailable;

    /**
     * Set by the fifty-fifty, audience and telephone lifelines and cleared only when a new
     * question is loaded after a correct answer; canAnswer reports false while it is set.
     */
    private boolean locked;

    private Context context;

    private List<Listener> listeners = new ArrayList<Listener>();

    public QuizGame(Context context, int questionId) {

        this.context = context;
        this.prizeLadder = new PrizeLadder(context);
        this.currentLevel = prizeLadder.nextLevel();
        this.questionRepository = new QuizDatabase(context);
        // A questionId of -1 means no specific question was requested.
        if (questionId != -1) {
            this.question = questionRepository.getQuestionById(questionId).shuffleAnswers();
        } else {
            this.question = questionRepository.getRandomQuestion(currentLevel.getDifficulty()).shuffleAnswers();
        }

        this.fiftyFiftyAvailable = true;
        this.audienceAvailable = true;
        this.telephoneAvailable = true;
        this.lifelineAvailable = true;
        this.locked = false;

        this.state = GameState.RUNNING;
    }

    public void useFiftyFifty() {
        if (!isRunningState() || !isFiftyFiftyAvailable()) {
            return;
        }
        // Works on a copy of the available answers and deletes random entries until two are left;
        // those two survivors are recorded as used and reported as removed. With four available
        // answers two deletions happen; with two or fewer, nothing is deleted.
        List<Answer> removedAnswers = new ArrayList<Answer>(Arrays.asList(question.getAvailableAnswers()));
        Random rnd = new Random();
        while (removedAnswers.size() > 2) {
            removedAnswers.remove(rnd.nextInt(removedAnswers.size()));
        }
        question.addUsedAnswers(removedAnswers);
        fiftyFiftyAvailable = false;
        locked = true;
        notifyAnswersRemoved(removedAnswers);
    }

    public void useAudience() {
        if (!isRunningState() || !isAudienceAvailable()) {
            return;
        }
        Map<Answer, Integer> result = new HashMap<Answer, Integer>();

        // Range for the correct answer's share by level: 0 to 5 gives 65 to 90, 6 to 8 keeps the
        // minimum of 50 and gives 50 to 75, 9 to 12 gives 40 to 60, and higher levels 30 to 50.
        int audienceMinimum = 50, audienceMaximum = 50;
        int levelNumber = currentLevel.getNumber();
        if (levelNumber >= 0 && levelNumber <=5) {
            audienceMinimum = 65;
            audienceMaximum = 90;
        } else if (levelNumber >= 6 && levelNumber <=8) {
            audienceMaximum = 75;
        } else if (levelNumber >= 9 && levelNumber <=12) {
            audienceMinimum = 40;
            audienceMaximum = 60;
        } else {
            audienceMinimum = 30;
            audienceMaximum = 50;
        }

        Random rnd = new Random();
        int correctShare = RandomUtils.randomInRange(audienceMinimum, audienceMaximum);
        int remaining = 100 - correctShare;
        // Three random weights, each below remaining, split the share not given to the correct
        // answer.
        int r1 = rnd.nextInt(remaining);
        int r2 = rnd.nextInt(remaining);
        int r3 = rnd.nextInt(remaining);

        List<Answer> usedAnswers = question.getUsedAnswers();
        // Once answers have been removed, two weights are zeroed so the whole non-correct share
        // falls on one answer.
        if (usedAnswers.size() > 0) {
            r1 = r2 = 0;
        }
        int sum = r1 + r2 + r3;
        // Shares are proportional and truncated, and the lost remainder goes to the correct
        // answer. Example: correctShare 70, remaining 30 and weights 1, 1 and 2 give 7.5, 7.5 and
        // 15, truncated to 7, 7 and 15; cumulated is 29, so rest 1 raises the correct share to 71.
        // If every weight is 0, each division is NaN and casts to 0, so the correct answer gets
        // all 100.
        int share1 = (int) ( ((float)r1 / (float)sum) * (float)remaining);
        int share2 = (int) ( ((float)r2 / (float)sum) * (float)remaining);
        int share3 = (int) ( ((float)r3 / (float)sum) * (float)remaining);
        int cumulated = share1 + share2 + share3;
        int rest = remaining - cumulated;
        if (rest > 0) {
            correctShare += rest;
        }

        List<Integer> shares = new ArrayList<Integer>();
        shares.add(correctShare);
        shares.add(share1);
        shares.add(share2);
        shares.add(share3);
        // Sorted largest first so the correct answer takes the top share and each used answer
        // takes the smallest one left; available answers draw the rest at random.
        Collections.sort(shares, Collections.reverseOrder());

        result.put(question.getCorrectAnswer(), shares.remove(0));
        for (Answer a : usedAnswers) {
            result.put(a, shares.remove(shares.size() - 1));
        }

        Answer[] availableAnswers = question.getAvailableAnswers();
        for (int i=0; i<availableAnswers.length; i++) {
            int index = rnd.nextInt(shares.size());
            result.put(availableAnswers[i], shares.remove(index));
        }

        audienceAvailable = false;
        locked = true;
        notifyAudienceResult(result);
    }

    public void useTelephone() {
        if (!isRunningState() || !isTelephoneAvailable()) {
            return;
        }
        Answer telephoneAnswer = Answer.Unknown;
        // Up to level 9 the friend always gives the correct answer. From level 10 the chance falls
        // by 0.08 per level, 0.92 at level 10 and 0.60 at level 14; otherwise the answer is
        // Unknown.
        if (currentLevel.getNumber() > 9) {
            double probabilityFriend = 1.0 - 0.08 * (currentLevel.getNumber() - 9);
            if (Math.random() >= probabilityFriend) { // Telephone Friend does not know or interprets wrong
                telephoneAnswer = Answer.Unknown;
            } else {
                telephoneAnswer = question.getCorrectAnswer();
            }
        } else {
            telephoneAnswer = question.getCorrectAnswer();
        }

        telephoneAvailable = false;
        locked = true;
        notifyTelephoneAnswer(telephoneAnswer);
    }

    public void useRandomLifeline() {
        if (!isRunningState() || !canUseLifeline()) {
            return;
        }
        Lifeline[] lifelines = Lifeline.values();
        Random rnd = new Random();

        // Picks one of the three lifelines uniformly and marks it available again, even if it was
        // never used.
        int rndIndex = rnd.nextInt(lifelines.length);
        Lifeline lifeline = lifelines[rndIndex];

        switch (lifeline) {
            case FiftyFifty:
                fiftyFiftyAvailable = true;
                break;
            case Audience:
                audienceAvailable = true;
                break;
            case Telephone:
                telephoneAvailable = true;
                break;
        }
        lifelineAvailable = false;
        notifyLifelineRestored(lifeline);
    }

    public void answer(Answer answer) {

        if (!isRunningState()) {
            return;
        }
        Answer correctAnswer = question.getCorrectAnswer();
        if (answer == correctAnswer) {
            // Correct: advance the ladder; reaching level 15 wins, otherwise a new question of the
            // new level's difficulty is loaded and unlocked.
            currentLevel = prizeLadder.nextLevel();
            if (currentLevel.getNumber() < 15) {
                question = questionRepository.getRandomQuestion(currentLevel.getDifficulty()).shuffleAnswers();
                locked = false;
            } else {
                state = GameState.WON;
            }
        } else {
            state = GameState.END;
            // Wrong: the prize drops to the guaranteed level, e.g. a miss at level 7 leaves level
            // 5 and a miss at level 3 leaves level 0.
            currentLevel = currentLevel.getGuaranteedLevel();
        }
        notifyAnswered(correctAnswer, answer, state);
    }

    public boolean canAnswer() {
        return lifelineAvailable && !locked;
    }

    public boolean canUseLifeline() {
        return lifelineAvailable;
    }

    public String getQuestion() {
        return question.questionText;
    }

    /**
     * Unknown has no text and yields null.
     */
    public String getAnswerText(Answer answer) {
        switch (answer) {
            case A: return question.answer1;
            case B: return question.answer2;
            case C: return question.answer3;
            case D: return question.answer4;
        }
        return null;
    }

    public String getPrizeText() {
        return currentLevel.getPrizeText();
    }

    public boolean isFiftyFiftyAvailable() {
        return fiftyFiftyAvailable;
    }

    public boolean isAudienceAvailable() {
        return audienceAvailable;
    }

    public boolean isTelephoneAvailable() {
        return telephoneAvailable;
    }

    public int getLevelNumber() {
        return currentLevel.getNumber();
    }

    public int getQuestionId() { return question.id; }

    /**
     * Not guarded by isRunningState, and unlike a wrong answer it reports the current level's
     * prize, not the guaranteed one.
     */
    public void giveUp() {
        state = GameState.END;
        notifyGaveUp(question.getCorrectAnswer(), currentLevel.getPrizeText());
    }

    public boolean addListener(Listener listener) {
        return listeners.add(listener);
    }

    /**
     * Listeners are called synchronously in the order they were added; an exception from one skips
     * the rest.
     */
    private void notifyAnswersRemoved(List<Answer> removedAnswers) {
        if (listeners != null) {
            for (Listener l : listeners) {
                l.onAnswersRemoved(removedAnswers);
            }
        }
    }

    private void notifyAudienceResult(Map<Answer, Integer> result) {
        if (listeners != null) {
            for (Listener l : listeners) {
                l.onAudienceResult(result);
            }
        }
    }

    private void notifyTelephoneAnswer(Answer telephoneAnswer) {
        if (listeners != null) {
            for (Listener l : listeners) {
                l.onTelephoneAnswer(telephoneAnswer);
            }
        }
    }

    private void notifyLifelineRestored(Lifeline lifeline) {
        if (listeners != null) {
            for (Listener l : listeners) {
                l.onLifelineRestored(lifeline);
            }
        }
    }

    private void notifyAnswered(Answer correctAnswer, Answer answer, GameState state) {
        if (listeners != null) {
            for (Listener l : listeners) {
                l.onAnswerChecked(correctAnswer, answer, state);
            }
        }
    }

    private void notifyGaveUp(Answer correctAnswer, String prizeText) {
        if (listeners != null) {
            for (Listener l : listeners) {
                l.onGaveUp(correctAnswer, prizeText);
            }
        }
    }

    private boolean isRunningState() {
        return state == GameState.RUNNING;
    }
}
