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
     * Go by the parameter types: onQuestionsLoaded delivers Answer objects, onItemSelected a
     * Lifeline, and onScoresLoaded an integer count for each Answer.
     */
    interface Listener
    {
        /**
         * Delivers a loaded list.
         *
         * @param questionList the loaded list
         */
        void onQuestionsLoaded(List<Answer> questionList);


        /**
         * Delivers a selected Answer object.
         *
         * @param answer the selected Answer
         */
        void onQuestionSelected(Answer answer);


        /**
         * Delivers a selected Lifeline.
         *
         * @param buttonType the selected Lifeline
         */
        void onItemSelected(Lifeline buttonType);


        /**
         * Delivers the checked Answer together with the selected one
         * and the game state.
         *
         * @param selectedAnswer the selected answer
         * @param checkedAnswer the checked answer
         * @param gameState the state of the game
         */
        void onAnswerChecked(Answer selectedAnswer, Answer checkedAnswer,
                             GameState gameState);


        /**
         * Delivers a loaded map of counts.
         *
         * @param questionList the loaded map
         */
        void onScoresLoaded(Map<Answer, Integer> questionList);

        /**
         * Delivers an Answer together with a text.
         *
         * @param answer the Answer
         * @param answerText the text
         */
        void onTextAnswer(Answer answer, String answerText);
    }
}
