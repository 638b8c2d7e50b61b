/*
 * Three phases a quiz game can be in: running, won, ended.
 */
package de.bradelia.quiz.game.logic;

public enum GameState {
    RUNNING,
    WON,
    END
}
