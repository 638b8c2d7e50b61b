/*
 * Pulls a JSON settings document from the configured settings URL at most once every six hours. It
 * stores the values in the default SharedPreferences under SettingsHandler_ keys and records the
 * query time under SettingsUpdater_lq. The push timing values are compared with the current
 * AppPreferences values, and the update alarm is rescheduled only when one of them differs. The
 * constructor loads the last query time, and updateSettings clears the context and preferences
 * after a query, so each instance is meant for a single query.
 */
package quiz;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import datasync.UpdateAlarmReceiver;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

import settings.AppPreferences;

/**
 * Einstellungen, die automatisch alle 6 Stunden vom Server geupdatet werden
 *
 */
public class SettingsUpdater {

  private Context context;
  private SharedPreferences prefs;

  //configuration
  private final String settingsUrl;
  /**
   * Static, but overwritten from the saved SettingsUpdater_lq value in every constructor; 0 means
   * no successful query is recorded.
   */
  private static long lastQueryTime = 0;

  public SettingsUpdater(Context context) {
    this.context = context;
    this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    this.settingsUrl = new AppPreferences(context).getSettingsUrl();
    lastQueryTime = this.prefs.getLong("SettingsUpdater_lq", 0);
  }

  public Void updateSettings() {

    // Seconds until the next query: if the last query was one hour ago, (3,600,000 - 21,600,000) /
    // -1000 = 18,000.
    log("Next Settingsquery: " + (
            System.currentTimeMillis() -
            lastQueryTime -
            21600000L) / -1000
            + " Seconds");

    // 21,600,000 ms is six hours; with no recorded query the difference is the whole epoch time,
    // so the first call always queries.
    if (System.currentTimeMillis() - lastQueryTime > 21600000L) {

      log("Starting SettingsQuery");
      try {

        // Get new link
        URL url = new URL(this.settingsUrl);
        URLConnection connection = url.openConnection();
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("charset", "utf-8");

        // ready input stream
        BufferedReader br =
                new BufferedReader(new InputStreamReader(connection.getInputStream()));

        // read all data
        StringBuilder sb = new StringBuilder();
        String line;
        try {
          // Line breaks are dropped; outside string values they are only whitespace to the JSON
          // parser.
          while ((line = br.readLine()) != null) {
            sb.append(line);
          }
        } finally {
          br.close();
        }

        // create text
        String settingsText = sb.toString();

        // Lade Einstellungswerte aus JSON
        JSONObject jsonSettings = new JSONObject(settingsText);

        log("new settings recieved, saving values");

        // aus json lesen
        String serverIp = jsonSettings.getString("serverIP");
        // Each getInt or getString throws JSONException for a missing or mistyped key. That skips
        // all saving below, including the query time, so the next call tries again.
        int adCycle = jsonSettings.getInt("adCycle");
        int firstAdTrigger = jsonSettings.getInt("firstAdTrigger");
        int startAdDelay = jsonSettings.getInt("startAdDelay");
        int pushDays = jsonSettings.getInt("pushDays");
        int pushHour = jsonSettings.getInt("pushHour");
        int pushMinute = jsonSettings.getInt("pushMinute");
        int pushLengthInMinutes = jsonSettings.getInt("pushLengthInMinutes");
        String pushTitle = jsonSettings.getString("pushTitle");
        String shareText = jsonSettings.getString("shareText");
        String shareTextNoPrize = jsonSettings.getString("shareTextNoPrize");
        String storeLink = jsonSettings.getString("storeLink");

        // calculate manual hashtage
        StringBuilder hashtags = new StringBuilder();
        JSONArray array = jsonSettings.getJSONArray("hashtag");

        // Each tag is followed by a semicolon, so ["a", "b"] becomes "a;b;".
        for (int htIndex = 0; htIndex < array.length(); ++htIndex) {
          hashtags.append(array.getString(htIndex)).append(";");
        }
        String hashtag = hashtags.toString();

        // default update ja
        boolean isUpdateNecessary = true;

        // test, ob push updated werden muss
        AppPreferences settings = new AppPreferences(this.context);
        // The comparison runs before the new values are saved below.
        if (pushDays == settings.getPushDays() &&
            pushHour == settings.getPushHour() &&
            pushMinute == settings.getPushMinute() &&
            pushLengthInMinutes == settings.getPushLengthInMinutes()) {
          isUpdateNecessary = false;
        }

        // sichern der Werte
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString("SettingsHandler_serverIP", serverIp);
        editor.putInt("SettingsHandler_adcycle", adCycle);
        editor.putInt("SettingsHandler_firstAdTrigger", firstAdTrigger);
        editor.putInt("SettingsHandler_startAdDelay", startAdDelay);
        editor.putInt("SettingsHandler_pushDays", pushDays);
        editor.putInt("SettingsHandler_pushHour", pushHour);
        editor.putInt("SettingsHandler_pushMinute", pushMinute);
        editor.putInt("SettingsHandler_pushLengthInMinutes", pushLengthInMinutes);
        editor.putString("SettingsHandler_pushTitle", pushTitle);
        editor.putString("SettingsHandler_shareText", shareText);
        editor.putString("SettingsHandler_shareTextNoPrize", shareTextNoPrize);
        editor.putString("SettingsHandler_hashtag", hashtag);
        editor.putString("SettingsHandler_storeLink", storeLink);
        // The query time is saved only on this success path, so the six-hour wait starts only
        // after a complete, valid response.
        editor.putLong("SettingsUpdater_lq", System.currentTimeMillis());
        // apply updates the in-memory preferences at once and writes to disk asynchronously.
        editor.apply();

        log("ServerIp: " + serverIp);
        log("adCycle: " + adCycle);
        log("firstAdTrigger: " + firstAdTrigger);
        log("startAdDelay: " + startAdDelay);
        log("pushDays: " + pushDays);
        log("pushHour: " + pushHour);
        log("pushMinute: " + pushMinute);
        log("pushLengthInMinutes: " + pushLengthInMinutes);
        log("pushTitle: " + pushTitle);
        log("shareText: " + shareText);
        log("shareTextNoPrize: " + shareTextNoPrize);
        log("hashtags: " + hashtag);
        log("storeLink: " + storeLink);

        // Only a change in push timing triggers rescheduling; the other settings take no alarm
        // action.
        if (isUpdateNecessary) {
          log("Push Settings changed. resetting Alarm");
          new UpdateAlarmReceiver().scheduleAlarm(context, true);
        }
      } catch (Exception e) {
        log("Error: " + e.toString());
      }
      // Cleared whether or not the query succeeded.
      this.prefs = null;
      this.context = null;

      log("Ending SettingsQuery");

    } else {
      log("No Settings Update Necessary");
    }
    return null;
  }

  /**
   * Empty, so all log calls discard their text.
   */
  private void log(String debugText) {
  }

}
