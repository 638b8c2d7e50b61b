package quiz;

import android.provider.BaseColumns;

/**
 * Enthält Informationen über die Datentabellen und Columns der Datenbank
 *
 */
public class QuizContract {

  public static abstract class QuestionColumns implements BaseColumns {

    public static final String[] projection = {
            BaseColumns._ID,
            "question",
            "answer1",
            "answer2",
            "answer3",
            "answer4",
            "difficulty",
            "timestamp"
    };
  }
}
