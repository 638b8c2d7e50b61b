package quiz;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import de.bradelia.quiz.game.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import settings.AppPreferences;

public class QuizDatabase extends SQLiteOpenHelper {

  private Context context;

  private static boolean databaseFailed = false;

  public QuizDatabase(Context context) {
    super(context, "questions_v8.db", null, 2);
    this.context = context;

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
      this.databasePath = context.getApplicationInfo().dataDir + "/databases/";
    } else {
      this.databasePath = "/data/data/" + context.getPackageName() + "/databases/";
    }

    // erzeugt Datenbank lokal wenn noch nicht vorhanden
    try {
      this.createDatabaseIfNeeded();
    } catch (IOException e) {
      log("onCreate(SQLiteDatabase db) - ERROR!");
      databaseFailed = true;
    }
  }

  public boolean hasError() {
    return databaseFailed;
  }

  private void log(String logText) {
  }

  // Pfad zum Datenbankordner
  private static String databasePath = "";


  @Override
  public void onCreate(SQLiteDatabase db) {
    log("onCreate");
    String DATABASE_CREATE = "CREATE TABLE IF NOT EXISTS statistic_v8 (_id INTEGER PRIMARY KEY,money INTEGER,timestamp TIMESTAMP )";
    db.execSQL(DATABASE_CREATE);
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    db.execSQL("DROP TABLE IF EXISTS questions");
    onCreate(db);
  }





  /**
   * Erzeugt die lokale SQLite-Datenbank mit den initial vorhandenen Daten, falls diese noch nicht erzeugt wurde
   *
   */
  private void createDatabaseIfNeeded() throws IOException {

    boolean dbFileExists = this.isDatabaseCreated();
    if(dbFileExists == false) {

      Log.d("DATABASE §§§", "Starting DB creation");
      long currentTime = System.currentTimeMillis();
      this.getReadableDatabase();
      this.close();

      try {
        new AppPreferences(this.context).onDatabaseCreation();
        this.copyDatabaseFromAssets();
        log("DB Created");
      } catch (IOException e) {
        throw e;
      }

      log("time needed for DB Creation: " + (System.currentTimeMillis()-currentTime));
    }
  }

  /**
   * Gibt true zurueck, wenn datenbank bereits vorhanden ist.
   * @return boolean ob db File vorhanden ist.
   */
  private boolean isDatabaseCreated() {
    File db = new File(this.databasePath + "questions_v8.db");
    boolean dbFileExists = db.exists();
    log("isDBAlreadyCreated(): " + dbFileExists );
    return dbFileExists;
  }


  /**
   * Kopiert initiale Quiz-Datenbank aus den Raw-Ressourcen in den lokalen Ordner und macht diese nutzbar.
   * @throws IOException
   */
  private void copyDatabaseFromAssets() throws IOException {

    InputStream savedDatabaseAsStream = this.context.getResources().openRawResource(R.raw.questions_v2);

    // Path to the just created empty db
    String outFileName = this.databasePath + "questions_v8.db";

    // Open the empty db as the output stream
    OutputStream myOutput = new FileOutputStream(outFileName);

    // transfer bytes from the inputfile to the outputfile
    byte[] buffer = new byte[1024];
    int length;
    while ((length = savedDatabaseAsStream.read(buffer))>0){
      myOutput.write(buffer, 0, length);
    }

    // Close the streams
    myOutput.flush();
    myOutput.close();
    savedDatabaseAsStream.close();
  }



  /**
   * Fuegt die uebergebenen Fragen in die Datenbank ein bzw. aktualisiert bereits vorhandene Fragen.
   *
   * @param questions Liste mit Fragen
   * @return true, wenn die Fragen erfolgreich gespeichert wurden
   */
  public boolean updateQuestions(ArrayList<Question> questions) {

    boolean queryUpdatePositive = false;

    try {
      SQLiteDatabase db = this.getWritableDatabase();

      // öffne Settings
      AppPreferences settings = new AppPreferences(this.context);


      // Query existierende IDs
      Cursor c = db.query("questions",
              QuizContract.QuestionColumns.projection,
              null,
              null,
              null,
              null,
              null);

      // Erzeuge Map mit allen vorhandenen Frage-IDs aus Query
      HashMap<Integer,Integer> idList = Question.idMapFromCursor(c);
      c.close();

      log("Questions received, starting updating DB");


      int qNumber = -1;
      long time = System.currentTimeMillis();
      String lastTimeString = settings.getLastQuestionTimestamp();

      int newCount = 0;
      int updateCount = 0;
      String highesTimeStamp = lastTimeString;

      // fuelle Datenbank (fuer den Fall, dass er existiert, updaten)
      for (Question question : questions) {

        // open and lock db

        if (qNumber == -1) {
          db.beginTransaction();
          qNumber = 0;
        }

        qNumber++;


        // get highest timestamp
        if(highesTimeStamp.compareTo(question.timestamp) < 0) {
          highesTimeStamp = question.timestamp;
        }

        ContentValues values = new ContentValues();
        values.put("_id", question.id);
        values.put("answer1", question.answer1);
        values.put("answer2", question.answer2);
        values.put("answer3", question.answer3);
        values.put("answer4", question.answer4);
        values.put("question", question.questionText);
        values.put("difficulty", question.difficulty);


        // Wenn ID noch nicht existiert, neue Frage einfuegen
        if (!idList.containsKey(question.id)) {
          db.insert("questions", "question", values);
          ++newCount;
        } else {
          db.update("questions", values, "_id=" + question.id, null);
          ++updateCount;
        }

        // unlock db
        if (qNumber == 50) {
          db.setTransactionSuccessful();
          db.endTransaction();
          qNumber = -1;
          Thread.sleep(50);
        }
      }

      if (qNumber != -1) {
        db.setTransactionSuccessful();
        db.endTransaction();
      }


      if (highesTimeStamp.compareTo(lastTimeString) > 0) {
        settings.setLastQuestionTimestamp(highesTimeStamp);
      }
      db.close();
      queryUpdatePositive = true;

      settings.onQuestionsUpdated();
      log("QUESTIONS UPDATED: NEW:" + newCount + " UPDATED: " + updateCount);

      log("Time (ms) needed for question insertion: " + (System.currentTimeMillis() - time));

    } catch (Exception e) {
      e.printStackTrace();
    }

    return queryUpdatePositive;
  }

  /**
   * Gibt eine Zufaellige Frage des gegeben Levels aus der Datenbank zurück
   * @param difficulty Schwierigkeit der Frage
   * @return Question Question-Object
   */
  public Question getRandomQuestion(Difficulty difficulty) {

    Question question;
    String tableName = "questions";
    String whereString = "difficulty=" + difficulty.getValue();
    int index;
    ArrayList<Question> questions;
    try {
      SQLiteDatabase db = this.getReadableDatabase();


      Cursor cursor = db.query(tableName,
              QuizContract.QuestionColumns.projection,
              whereString,
              null,
              null,
              null,
              "_id ASC");
      questions = Question.questionsFromCursor(cursor);
      cursor.close();
      db.close();
      int maxCacheSize = questions.size() * 7 / 10;

      ArrayList<Integer> questionIds = this.loadUsedIds(difficulty);
      SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.context);
      settings.edit();


      do {
        index = new Random().nextInt(questions.size());
      } while (questionIds.contains(index));

      questionIds.add(index);

      while (questionIds.size() > maxCacheSize) {
        questionIds.remove(0);
      }

      this.saveUsedIds(questionIds, difficulty);
      question = questions.get(index);

    } catch(Exception e) {

      question = new Question(0, "Casanova", "Cabanossi", "Casablanca", "Caballero", "Wie nennt man einen Frauenhelden?", 0, 1, "", 0);
      try {
        context.deleteDatabase("questions_v8.db");
        createDatabaseIfNeeded();
      } catch(IOException e1) {
        e1.printStackTrace();
      }
    }

    return question;
  }


  /**
   * Laedt die Array-IDs der in den letzten Fragen kuerzlich verwendeten Fragen.
   *
   * @param difficulty  [1, 6] Quiz Level
   * @return list of ids
   */
  private ArrayList<Integer> loadUsedIds(Difficulty difficulty) {

    long time = System.currentTimeMillis();
    String preferencesTag = "qsn2" + difficulty.getValue();

    // get the current questions
    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.context);
    String questionsString = settings.getString(preferencesTag, "");

    String[] idStrings = questionsString.split("-");

    ArrayList<Integer> usedIds = new ArrayList<Integer>();

    for (String idString : idStrings) {
      if (!idString.equals(""))
        usedIds.add(Integer.parseInt(idString));
    }

    return usedIds;
  }



  /**
   * Speichert die Array-IDs der in den letzten Fragen kuerzlich verwendeten Fragen.
   *
   * @param questionIds Liste mit IDs
   * @param difficulty      [1, 6] Quiz Level
   */
  private void saveUsedIds(ArrayList<Integer> questionIds, Difficulty difficulty) {

    long time = System.currentTimeMillis();
    String preferencesTag = "qsn2" + difficulty.getValue();

    // saving ids
    StringBuilder savingStringBuilder = new StringBuilder();
    int counter = 0;
    for (Integer questionId : questionIds) {
      ++counter;
      savingStringBuilder.append(questionId);
      if (counter < questionIds.size())
        savingStringBuilder.append("-");
    }

    String questionIdString = savingStringBuilder.toString();

    log("saved used questions: " + questionIdString);

    // save current questions
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
    editor.putString(preferencesTag, questionIdString);
    editor.apply();
  }


  /**
   * Gibt Question aus der Datenbank bei gegebener ID zurueck.
   *
   * @param id einzigartige ID der Frage in der Datenbank (> 0)
   * @return the question by id
   */
  public Question getQuestionById(int id) {

    SQLiteDatabase db = this.getReadableDatabase();

    String tableName = "questions";
    String selection = "_id=" + id;
    Cursor cursor = db.query(tableName,
            QuizContract.QuestionColumns.projection,
            selection,
            null,
            null,
            null,
            null);

    Question question = null;

    try {

      question = Question.questionsFromCursor(cursor).get(0);
      cursor.close();
      db.close();

    } catch (Exception e) {

      cursor.close();
      cursor = db.query(tableName,
              QuizContract.QuestionColumns.projection,
              "_id=1",
              null,
              null,
              null,
              null);

      try {
        question = Question.questionsFromCursor(cursor).get(0);
        cursor.close();
        db.close();
      } catch (Exception ee) {
      }
    }
    return question;
  }


}
