/*
 * Fetches questions newer than the stored timestamp from the server, decrypts the hex reply with
 * AesDecryptor, turns its JSON "questions" array into Question objects and stores them through
 * QuizDatabase before returning them. Any failure is caught and logged, so the caller gets
 * whatever was parsed before it, possibly an empty list. The context and settings are cleared at
 * the end, so each instance serves one download; a second call fails inside the try and returns an
 * empty list.
 */
package quiz;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import settings.AppPreferences;

public class QuestionDownloader {

  private Context context;
  private AppPreferences settings;

  public QuestionDownloader(Context context) {
    this.context = context;
    this.settings = new AppPreferences(context);
  }

  public ArrayList<Question> downloadQuestions() {

    log("Starting Settings Updater");
    long time = System.currentTimeMillis();

    // Fragen zum Zurueckgeben
    ArrayList<Question> questions = new ArrayList<Question>();

    // lade alle Fragen seit letzter transaktion von Server herrunter
    try {

      // Erzeuge Link
      String link = this.settings.getServerUrl() + "phpScripts/get_new_questions_v8.php";

      // Paare anhaengen
      link += "?ts=" + encodeTimestamp(this.settings.getLastQuestionTimestamp());
      link += "&hl=de";
      link += "&version=2";
      log("USING LINK: " + link);
      log("USING TIMESTAMP: " + this.settings.getLastQuestionTimestamp());

      // The connection is opened on the calling thread, so callers must run this off the Android
      // main thread.
      URL url = new URL(link);
      URLConnection connection = url.openConnection();

      // get response
      BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()));

      StringBuilder sb = new StringBuilder();
      String line;
      // read all data
      try {
        // readLine drops line breaks, so a reply split over several lines is joined into one hex
        // string.
        while ((line = br.readLine()) != null) {
          sb.append(line);
        }
      } finally {
        br.close();
      }

      // create text
      String response = sb.toString();

      // Decryptions
      AesDecryptor decryptor = new AesDecryptor();
      String result = new String(decryptor.decrypt(response));

      JSONObject jsonQuery = new JSONObject(result);
      JSONArray jsonQuestions = jsonQuery.getJSONArray("questions");

      // Hole fragen aus Query
      for (int index = 0; index < jsonQuestions.length(); ++index) {

        // Erzeuge Frage aus Response
        JSONObject json = (JSONObject) jsonQuestions.get(index);
        // Answer 1 is always recorded as the correct one.
        Question receivedQuestion = new Question(
                json.getInt("id"),
                json.getString("answer1"),
                json.getString("answer2"),
                json.getString("answer3"),
                json.getString("answer4"),
                json.getString("question"),
                json.getInt("difficulty"),
                1,
                json.getString("timestamp"),
                json.getInt("pushflag")
        );

        // If a later entry fails to parse, the entries already added are still returned but never
        // stored, because the exception skips the database step.
        questions.add(receivedQuestion);
        log("doInBackground() - Received Question: " + receivedQuestion.toString());
      }

      // Fuege Fragen in Datebanken ein
      if (questions.size() > 0) {
        // updateQuestions also moves the stored last-question timestamp forward, which narrows the
        // ts parameter of the next request.
        QuizDatabase database = new QuizDatabase(this.context);
        database.updateQuestions(questions);
      }
    } catch (Exception e) {
      log("doInBackground() - ERROR: " + e.toString());
      e.printStackTrace();
    }

    this.context = null;
    this.settings = null;

    log("Server Query Ended, Time: " + (System.currentTimeMillis() - time));
    return questions;
  }

  /**
   * URL-Encoding des Timestamps (Base64)
   *
   * @param timeStamp Eigener Timestamp
   * @return base64 Representation
   */
  private String encodeTimestamp(String timeStamp) {
    // URL_SAFE uses - and _ instead of + and /, and NO_WRAP omits line breaks, so the value fits
    // into the query string unescaped.
    return Base64.encodeToString(timeStamp.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
  }

  /**
   * Empty, so every log call discards its text.
   */
  private void log(String debugText) {
  }
}
