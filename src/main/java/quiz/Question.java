package quiz;

import android.database.Cursor;
import android.provider.BaseColumns;

import de.bradelia.quiz.game.logic.Answer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class Question {

  public final int id;
  public final String answer1;
  public final String answer2;
  public final String answer3;
  public final String answer4;
  private final int correctAnswer;
  public final String questionText;
  public final int difficulty;
  public final String timestamp;
  public final int pushFlag;

  private List<Answer> usedAnswers = new ArrayList<Answer>();


  public Question(int id,      // ID der Frage in Datenbank
      String answer1,          // Antwort 1
      String answer2,          // Antwort 2
      String answer3,          // Antwort 3
      String answer4,          // Antwort 4
      String questionText,     // Fragetext
      int difficulty,          // Schwierigkeitslevel [1,6]
      int correctAnswer,       // 1-4 für korrekte Antwort
      String timestamp,        // Zeitstempel
      int pushFlag             // flag to identify push Questions
  ) {
    this.id = id;
    this.answer1 = answer1;
    this.answer2 = answer2;
    this.answer3 = answer3;
    this.answer4 = answer4;
    this.questionText = questionText;
    this.difficulty = difficulty;
    this.correctAnswer = correctAnswer;
    this.timestamp = timestamp;
    this.pushFlag = pushFlag;
  }



  public Answer getCorrectAnswer() {
    return Answer.values()[this.correctAnswer - 1];
  }


  /**
   * Gib alle verbleibenden Antworten zurueck, die noch nicht verwendet wurden!
   *
   * @return Array mit noch nicht verwendeten Antworten.
   */
  public Answer[] getAvailableAnswers() {

    // kopiere alle Antworten
    List<Answer> availableAnswers = new ArrayList<Answer>(Arrays.asList(Answer.values()));

    // entferne korrekte Antwort
    availableAnswers.remove(this.getCorrectAnswer());

    // Entferne Unknown Antwort
    availableAnswers.remove(Answer.Unknown);

    // entferne verwendete Antworten
    for (Answer answer : this.usedAnswers) {
      availableAnswers.remove(answer);
    }

    // erzeuge Array
    Answer[] arrayAnswers = new Answer[availableAnswers.size()];
    arrayAnswers = availableAnswers.toArray(arrayAnswers);
    return arrayAnswers;
  }


  /**
   * Speichere alle verwendeten Antworten der Frage. Diese sind sind fuer getAvailableAnswers nicht mehr zulaessig.
   *
   * @param answers Verwendete Antworten zum dieser Frage
   */
  public void addUsedAnswers(List<Answer> answers) {
    this.usedAnswers.addAll(answers);
  }


  /**
   * @return Gibt alle bereits verwendeten Antworten des Objekts zurueck
   */
  public List<Answer> getUsedAnswers() {
    return this.usedAnswers;
  }



  /**
   * fuer DebugZwecke
   *
   * @return Text Representation of this Question
   */
  @Override
  public String toString() {
    return "id:" + this.id + 
            " - a1: " + this.answer1 + 
            " - a2: " + this.answer2 +
            " - a3: " + this.answer3 + 
            " - a4: " + this.answer4 + 
            " - q: " + this.questionText + 
            " - Diff:" + this.difficulty +
            " - CorrA:" + this.correctAnswer + 
            " - Ts:" + this.timestamp +
            " - Push:" + this.pushFlag;
  }

  // shuffle anwers
  public Question shuffleAnswers() {


    List<Integer> positions = new ArrayList<>();
    for(int index = 0; index < 4; ++index)
      positions.add(index);
    Collections.shuffle(positions);

    String[] answers = new String[]{answer1, answer2, answer3, answer4};

    int correctAnswer = positions.indexOf(0) + 1;

    return new Question(this.id,
            answers[positions.get(0)],
            answers[positions.get(1)],
            answers[positions.get(2)],
            answers[positions.get(3)],
            this.questionText,
            this.difficulty,
            correctAnswer,
            "",
            0);
  }



  /**
   * Erzeugt Liste von Fragen aus dem entsprechenden Cursor
   * @param cursor Cursor mit Query mehererer Fragen
   * @return Liste mit Fragen
   */
  public static ArrayList<Question> questionsFromCursor(Cursor cursor) {

    ArrayList<Question> questions = new ArrayList<>();

    while(cursor.moveToNext()) {
      Question q = new Question(
              cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)),
              cursor.getString(cursor.getColumnIndex("answer1")),
              cursor.getString(cursor.getColumnIndex("answer2")),
              cursor.getString(cursor.getColumnIndex("answer3")),
              cursor.getString(cursor.getColumnIndex("answer4")),
              cursor.getString(cursor.getColumnIndex("question")),
              cursor.getInt(cursor.getColumnIndex("difficulty")),
              1,
              cursor.getString(cursor.getColumnIndex("timestamp")),
              0);
      questions.add(q);
    }

    return questions;
  }


  /**
   * Erzeugt eine Map der Frage-IDs aus dem entsprechenden Cursor
   *
   * @param cursor Cursor mit Query der Fragen
   * @return HashMap mit den Frage-IDs als Schluessel und Wert
   */
  public static HashMap<Integer,Integer> idMapFromCursor(Cursor cursor) {
    HashMap<Integer, Integer> questions = new HashMap<Integer, Integer>();
    while(cursor.moveToNext()) {
      questions.put(cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)), cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)));
    }
    return questions;
  }

}
