package de.bradelia.quiz.game.listeners;

import de.bradelia.quiz.game.logic.Answer;
import de.bradelia.quiz.game.logic.GameState;
import de.bradelia.quiz.game.logic.Lifeline;

import java.util.List;
import java.util.Map;

/**
 *
 * This Interface holds the callbacks of the game's question flow.
 *
 */
public interface QuestionCallbacks
{
    /**
     * The game reports each lifeline's result, each checked answer and giving up.
     */
    interface Listener
    {
        /**
         * Delivers the two wrong answers that 50:50 removes.
         *
         * @param removedAnswers the removed answers
         */
        void onAnswersRemoved(List<Answer> removedAnswers);


        /**
         * Delivers the friend's answer on the phone, or Unknown.
         *
         * @param answer the friend's Answer
         */
        void onTelephoneAnswer(Answer answer);


        /**
         * Delivers the lifeline that is available again.
         *
         * @param lifeline the restored Lifeline
         */
        void onLifelineRestored(Lifeline lifeline);


        /**
         * Delivers the correct Answer together with the selected one
         * and the game state.
         *
         * @param correctAnswer the correct answer
         * @param selectedAnswer the selected answer
         * @param gameState the state of the game
         */
        void onAnswerChecked(Answer correctAnswer, Answer selectedAnswer,
                             GameState gameState);


        /**
         * Delivers the audience's percentage for each Answer.
         *
         * @param percentages the percentages
         */
        void onAudienceResult(Map<Answer, Integer> percentages);

        /**
         * Delivers the correct Answer and the prize after giving up.
         *
         * @param correctAnswer the correct Answer
         * @param prizeText the prize
         */
        void onGaveUp(Answer correctAnswer, String prizeText);
    }
}
