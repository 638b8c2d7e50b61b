/*
 * Six difficulty levels valued 1 to 6, used as the database difficulty column value.
 */
package quiz;

// Schwierigkeitsstufen der Fragen
public enum Difficulty {

  DIFFICULTY_1(1), DIFFICULTY_2(2), DIFFICULTY_3(3), DIFFICULTY_4(4), DIFFICULTY_5(5),
  DIFFICULTY_6(6);

  private int value;

  Difficulty(int value) {
    this.value = value;
  }

  public int getValue() {
    return this.value;
  }

}
