/*
 * Answer choices A to D and Unknown, ranked 1 to 5.
 */
package de.bradelia.quiz.game.logic;

public enum Answer {
    A(1), B(2), C(3), D(4), Unknown (5);

    private final int rank;

    Answer(int rank) {
        this.rank = rank;
    }
}
