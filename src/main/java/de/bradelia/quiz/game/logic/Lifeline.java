package de.bradelia.quiz.game.logic;

/**
 * useRandomLifeline picks a lifeline by index into values(), so all constants are equally likely.
 */
public enum Lifeline {
    FiftyFifty,         // 50:50 - reduce the available answers to two
    Audience,           // include voting results of randomly generated "audience"
    Telephone,          // phone a friend - either showing the correct answer or Unknown
}
