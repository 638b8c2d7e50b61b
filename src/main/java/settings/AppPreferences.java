/*
 * Wraps the default SharedPreferences of the given context. Getters read settings stored under
 * "SettingsHandler_" keys and fall back to fixed defaults until SettingsUpdater has stored values,
 * while "AppPreferences_" keys hold the app's own state. The update-alarm getters reuse the push
 * timing. The question timestamp falls back to the bundled database's stamp, and the new-questions
 * flag is cleared by the same read that returns it.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import de.bradelia.quiz.game.R;

/**
 * Liest die Einstellungen, die SettingsUpdater vom Server speichert, und den Zustand der App aus
 * den Default-SharedPreferences.
 */
public class AppPreferences {

  // Zeitstempel der Fragen in der mitgelieferten Datenbank
  private static final String BUNDLED_QUESTIONS_TIMESTAMP = "2017-01-01 00:00:00";

  /**
   * Kept for the app-name resource and for the package name used in the fallback share link.
   */
  private Context context;
  private SharedPreferences prefs;

  public AppPreferences(Context context) {
    this.context = context;
    this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
  }

  public String getSettingsUrl() {
    return prefs.getString("SettingsHandler_settingsUrl", "https://storage.example/settings/settings_de.json");
  }

  public String getServerUrl() {
    return prefs.getString("SettingsHandler_serverIP", "https://storage.example/");
  }

  public int getInterstitialInterval() {
    return prefs.getInt("SettingsHandler_adcycle", 3);
  }

  public int getInterstitialOffset() {
    return prefs.getInt("SettingsHandler_firstAdTrigger", 1);
  }

  public int getTapPromptDelay() {
    return prefs.getInt("SettingsHandler_startAdDelay", 3000);
  }

  public int getPushDays() {
    return prefs.getInt("SettingsHandler_pushDays", 1);
  }

  public int getPushHour() {
    return prefs.getInt("SettingsHandler_pushHour", 18);
  }

  public int getPushMinute() {
    return prefs.getInt("SettingsHandler_pushMinute", 0);
  }

  public int getPushLengthInMinutes() {
    return prefs.getInt("SettingsHandler_pushLengthInMinutes", 60);
  }

  // Der Update-Alarm laeuft zur Push-Zeit
  public int getUpdateDelayDays() {
    return getPushDays();
  }

  public int getUpdateHour() {
    return getPushHour();
  }

  public int getUpdateMinute() {
    return getPushMinute();
  }

  /**
   * Minutes of random spread added to the alarm time; with 30, the alarm falls within 30 minutes
   * after the push time.
   */
  public int getRandomDelayRange() {
    return getPushLengthInMinutes();
  }

  public String getAppName() {
    return prefs.getString("SettingsHandler_pushTitle", context.getString(R.string.app_name));
  }

  public String getWonShareTextFormat() {
    return prefs.getString("SettingsHandler_shareText", "Ich habe im Quiz %s gewonnen!");
  }

  public String getLostShareText() {
    return prefs.getString("SettingsHandler_shareTextNoPrize", "Spiel mit mir das Quiz!");
  }

  public String[] getShareHashtags() {
    // The empty default maps to no hashtags, because splitting an empty string would give one
    // empty entry; "#Quiz;#Allgemeinwissen" splits into two.
    String hashtags = prefs.getString("SettingsHandler_hashtag", "");
    return hashtags.isEmpty() ? new String[0] : hashtags.split(";");
  }

  public String getShareUrl() {
    // Without a stored link, the store page is built from the running package's name.
    return prefs.getString("SettingsHandler_storeLink",
            "https://play.google.com/store/apps/details?id=" + context.getPackageName());
  }

  public String getLastQuestionTimestamp() {
    // Falls back to the bundled constant, so a fresh install, or a call after onDatabaseCreation,
    // fetches only questions newer than the bundled database.
    return prefs.getString("AppPreferences_lastQuestionTimestamp", BUNDLED_QUESTIONS_TIMESTAMP);
  }

  public void setLastQuestionTimestamp(String timestamp) {
    // apply() changes the in-memory value at once and writes to disk in the background.
    prefs.edit().putString("AppPreferences_lastQuestionTimestamp", timestamp).apply();
  }

  // Die mitgelieferte Datenbank wurde gerade kopiert: Fragen ab ihrem Stand laden
  public void onDatabaseCreation() {
    prefs.edit().remove("AppPreferences_lastQuestionTimestamp").apply();
  }

  public void onQuestionsUpdated() {
    prefs.edit().putBoolean("AppPreferences_newQuestions", true).apply();
  }

  // Der Dialog fuer neue Fragen erscheint einmal je Download
  public boolean hasNewQuestions() {
    // Read and reset in one call: after onQuestionsUpdated the first call returns true, and every
    // later call returns false until the next update.
    boolean newQuestions = prefs.getBoolean("AppPreferences_newQuestions", false);
    prefs.edit().putBoolean("AppPreferences_newQuestions", false).apply();
    return newQuestions;
  }

  public boolean shouldShowNewQuestions() {
    // Goes through hasNewQuestions, so it also consumes the flag.
    return hasNewQuestions();
  }

  public boolean isFirstStart() {
    // True until markSessionStarted stores the flag.
    return !prefs.getBoolean("AppPreferences_sessionStarted", false);
  }

  public void markSessionStarted() {
    prefs.edit().putBoolean("AppPreferences_sessionStarted", true).apply();
  }

  public boolean isPushDisabled() {
    return prefs.getBoolean("SettingsHandler_pushDisabled", false);
  }

  // Millisekunden bis der Dialog fuer neue Fragen das Haekchen zeigt
  public int getDelay() {
    // Fixed at 2000 ms, the wait StartActivityTest allows before it looks for the check mark.
    return 2000;
  }
}
