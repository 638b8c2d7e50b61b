/*
 * Reports game, push, rating, share and screen events to a Google Analytics tracker, and sends
 * some of them to Answers as well. The analytics objects are static and created lazily by the
 * first constructor call, so all instances share one tracker. Each instance keeps only its own
 * Context, which it uses to look up category, action and screen-name strings. Push, rating and
 * share calls log to both services, while game-start, drop-out, quit and screen calls go only to
 * the tracker.
 */
package de.bradelia.quiz.game.tracking;

import android.content.Context;
import android.content.DialogInterface;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.ShareEvent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import de.bradelia.quiz.game.R;

/**
 * Sends events and screen views through tracker and through Answers.getInstance().
 */
public class AnalyticsTracker {

    public enum ShareTarget {
        Facebook, GlobalShare, Twitter, WhatsApp, Viber, VK
    };
    
    /**
     * Shared by all instances and set once per process by whichever constructor runs first.
     */
    private static Tracker tracker;
    private static GoogleAnalytics googleAnalytics;
    private static FirebaseAnalytics firebaseAnalytics;
    
    private Context context;

    public AnalyticsTracker(Context context) {
        // The null checks make later constructions reuse the existing objects, so a later context
        // never replaces the one they were built with.
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        }
        if (googleAnalytics == null) {
            googleAnalytics = GoogleAnalytics.getInstance(context);
            // Queued hits are dispatched every 60 seconds.
            googleAnalytics.setLocalDispatchPeriod(60);
        }
        if (tracker == null) {
            // The tracker takes its property id from resources and turns on exception reporting,
            // advertising-id collection and automatic activity screen tracking.
            tracker = googleAnalytics.newTracker(context.getString(R.string.analytics_property_id));
            tracker.enableExceptionReporting(true);
            tracker.enableAdvertisingIdCollection(true);
            tracker.enableAutoActivityTracking(true);
        }
        this.context = context;
    }

    public void trackLocalPushSet() {
        String category = context.getString(R.string.ga_category_local_push);
        String action = context.getString(R.string.ga_action_set_local_push);
        
        // Google Analytics UA
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                // no label, value
                .build());

        // The Answers event is named from fab_event_push and stores the GA action under the GA
        // category as its attribute key; set and start differ only in this value.
        Answers.getInstance().logCustom(new CustomEvent(context.getString(R.string.fab_event_push))
                .putCustomAttribute(category, action));
    }

    public void trackLocalPushStart() {
        String category = context.getString(R.string.ga_category_local_push);
        String action = context.getString(R.string.ga_action_push_start);

        // Google Analytics UA
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .build());

        // Same event name and key as trackLocalPushSet, so the two are told apart in Answers only
        // by the push-start action value.
        Answers.getInstance().logCustom(new CustomEvent(context.getString(R.string.fab_event_push))
                .putCustomAttribute(category, action));
    }

    public void trackGameStart() {

        // Google Analytics UA
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(context.getString(R.string.ga_category_game_event))
                .setAction(context.getString(R.string.ga_action_game_start))
                // no label, value
                .build());
    }

    public void trackDropOut(int questionId) {
        // The question id becomes the event label as decimal text; for example, 42 gives "42".
        String questionIdText = Integer.toString(questionId);

        // Google Analytics UA
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(context.getString(R.string.ga_category_game_event))
                .setAction(context.getString(R.string.ga_action_drop_out))
                .setLabel(questionIdText)
                .build());
    }

    public void trackQuitGame(int level) {
        // The level is sent as the event value, so level 7 gives value 7.
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(context.getString(R.string.ga_category_game_event))
                .setAction(context.getString(R.string.ga_action_quit_game))
                .setValue(level)
                .build());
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
     * setScreenName stays on the tracker, so later hits sent through it, events included, carry
     * this screen name until another screen is tracked.
     */
    private void trackScreen(String screenName) {
        // Google Analytics UA
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
    
    public void trackRateMe(int which) {

        // The GA builder and the CustomEvent hit get the same category and, for the known buttons, the same
        // action.
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();

        String event = context.getString(R.string.ga_category_rate_me);
        CustomEvent hit = new CustomEvent(event);

        // For a which other than positive, negative or neutral, no action is set and the custom
        // event gets no Option attribute, yet both hits are still sent; BUTTON_POSITIVE, for
        // example, yields the rate_now action.
        builder.setCategory(event);

        // Google Analytics UA
        if (which == DialogInterface.BUTTON_POSITIVE) {
            String action = context.getString(R.string.ga_action_rate_now);
            builder.setAction(action);

            hit.putCustomAttribute("Option", action);
        } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            String action = context.getString(R.string.ga_action_no);
            builder.setAction(action);

            hit.putCustomAttribute("Option", action);
        } else if (which == DialogInterface.BUTTON_NEUTRAL) {
            String action = context.getString(R.string.ga_action_later);
            builder.setAction(action);

            hit.putCustomAttribute("Option", action);
        }
        tracker.send(builder.build());

        Answers.getInstance().logCustom(hit);
    }

    public void trackShare(ShareTarget shareTarget) {

        // Enum toString returns the constant name, so WhatsApp is logged as method "WhatsApp" and
        // also sent as the GA action.
        Answers.getInstance().logShare(new ShareEvent().putMethod(shareTarget.toString()));

        // Google Analytics UA
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        // The GA category comes from the ga_action_share string, not from a category resource.
        builder.setCategory(context.getString(R.string.ga_action_share));
        builder.setAction(shareTarget.toString());
        tracker.send(builder.build());
    }
    
    


}
