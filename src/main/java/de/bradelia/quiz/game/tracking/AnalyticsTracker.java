package de.bradelia.quiz.game.tracking;

import android.content.Context;
import android.content.DialogInterface;

import com.a.a.a.ab;
import com.a.a.a.k;
import com.google.android.gms.analytics.d_2;
import com.google.android.gms.analytics.e_2;
import com.google.android.gms.analytics.h;

import de.bradelia.quiz.game.R;

/**
 * Sends events and screen views through tracker and through com.a.a.a.a_2.c().
 */
public class AnalyticsTracker {

    public enum ShareTarget {
        Facebook, GlobalShare, Twitter, WhatsApp, Viber, VK
    };
    
    /**
     * These are static and shared by every instance. Each is built once, from the context passed
     * to the first constructor call.
     */
    private static h tracker;
    private static d_2 googleAnalytics;
    private static com.google.firebase.a.a_2 firebaseAnalytics;
    
    private Context context;

    public AnalyticsTracker(Context context) {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = com.google.firebase.a.a_2.a(context);
        }
        if (googleAnalytics == null) {
            googleAnalytics = d_2.a(context);
            googleAnalytics.a(60);
        }
        // tracker is built from googleAnalytics, so that one has to exist first.
        if (tracker == null) {
            tracker = googleAnalytics.a(context.getString(R.string.analytics_property_id));
            tracker.a(true);
            tracker.c(true);
            tracker.b(true);
        }
        // Only this context is kept per instance, for looking up string resources.
        this.context = context;
    }

    public void trackLocalPushSet() {
        String category = context.getString(R.string.ga_category_local_push);
        String action = context.getString(R.string.ga_action_set_local_push);
        
        // AnalyticsTracker with Google Analytics UA
        tracker.a(new e_2.a_2()
                .a(category)
                .b(action)
                // no label, value
                .a());

        // Both push events share one fab_event_push name and differ only by action.
        com.a.a.a.a_2.c().a(new k(context.getString(R.string.fab_event_push))
                .a(category, action));
    }

    public void trackLocalPushStart() {
        String category = context.getString(R.string.ga_category_local_push);
        String action = context.getString(R.string.ga_action_push_start);

        // AnalyticsTracker with Google Analytics UA
        tracker.a(new e_2.a_2()
                .a(category)
                .b(action)
                .a());

        com.a.a.a.a_2.c().a(new k(context.getString(R.string.fab_event_push))
                .a(category, action));
    }

    public void trackGameStart() {

        // AnalyticsTracker with Google Analytics UA
        tracker.a(new e_2.a_2()
                .a(context.getString(R.string.ga_category_game_event))
                .b(context.getString(R.string.ga_action_game_start))
                // no label, value
                .a());
    }

    public void trackDropOut(int action) {
        // The number goes in as text, for example 3 becomes "3", while trackQuitGame passes its
        // int unchanged.
        String sAction = Integer.toString(action);

        // AnalyticsTracker with Google Analytics UA
        tracker.a(new e_2.a_2()
                .a(context.getString(R.string.ga_category_game_event))
                .b(context.getString(R.string.ga_action_drop_out))
                .c(sAction)
                .a());
    }

    public void trackQuitGame(int action) {
        tracker.a(new e_2.a_2()
                .a(context.getString(R.string.ga_category_game_event))
                .b(context.getString(R.string.ga_action_quit_game))
                .a(action)
                .a());
    }

    public void trackStartScreen() {
        String screenName = context.getString(R.string.ga_start_screen);
        trackScreen(screenName);
    }

    public void trackGameScreen() {
        String screenName = context.getString(R.string.ga_game_screen);
        trackScreen(screenName);
    }

    /**
     * The screen name is given to tracker before the hit is sent; keep that order.
     */
    private void trackScreen(String screenName) {
        // AnalyticsTracker with Google Analytics UA
        tracker.a(screenName);
        tracker.a(new e_2.d_2().a());
    }
    
    public void trackRateMe(int which) {

        // The GA builder and the k hit get the same category and, for the known buttons, the same
        // action.
        e_2.a_2 builder = new e_2.a_2();

        String event = context.getString(R.string.ga_category_rate_me);
        k hit = new k(event);

        builder.a(event);

        // AnalyticsTracker with Google Analytics UA
        if (which == DialogInterface.BUTTON_POSITIVE) {
            String ga_event = context.getString(R.string.ga_action_rate_now);
            builder.b(ga_event);

            hit.a("Option", ga_event);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            String ga_event = context.getString(R.string.ga_action_no);
            builder.b(ga_event);

            hit.a("Option", ga_event);
        } else if (which == DialogInterface.BUTTON_NEUTRAL) {
            String ga_event = context.getString(R.string.ga_action_later);
            builder.b(ga_event);

            hit.a("Option", ga_event);
        }
        tracker.a(builder.a());

        com.a.a.a.a_2.c().a(hit);
    }

    public void trackShare(ShareTarget shareTarget) {

        // The enum constant's name is the reported value, for example WhatsApp gives "WhatsApp".
        // Renaming a constant changes the data.
        com.a.a.a.a_2.c().a(new ab().a(shareTarget.toString()));

        // AnalyticsTracker with Google Analytics UA
        e_2.a_2 builder = new e_2.a_2();
        builder.a(context.getString(R.string.ga_action_share));
        builder.b(shareTarget.toString());
        tracker.a(builder.a());
    }
    
    


}
