/*
 * Launches StartActivity from the package's launch intent under Robolectric, lets the main looper
 * run five seconds of posted work, and prints the visible view tree of the window. startServer is
 * shared with the sync and start-screen tests: it starts a ContentServer and stores its URLs as
 * the app's settings and server addresses. The server is stopped in a finally block, so a failing
 * launch still frees it.
 */
package de.bradelia.quiz.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import contentserver.ContentServer;

import de.bradelia.quiz.game.activities.StartActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as the launcher does and prints the start screen:
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ContentServer server = startServer(app);
        try {
            // The same intent the launcher sends, so StartActivity starts as it would on a device.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            StartActivity activity = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
            // Delayed main-thread tasks due within five seconds run before printing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            System.out.println("Screen of " + activity.getLocalClassName() + ":");
            print(activity.getWindow().getDecorView(), "  ");
        } finally {
            server.stop();
        }
    }

    /** Starts the content server stand-in and points the app's settings at it. */
    public static ContentServer startServer(Context app) throws Exception {
        ContentServer server = ContentServer.start(0);
        // commit() stores the URLs before the app reads them; the settings file lies below the
        // server's base URL.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("SettingsHandler_settingsUrl", server.baseUrl() + "settings/settings_de.json")
                .putString("SettingsHandler_serverIP", server.baseUrl())
                .commit();
        return server;
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an id print no name; the others print their resource entry name.
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level indents two more spaces than its parent.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
