// Stand-in for the rate dialog library: a small working replacement. It counts launches in its
// own SharedPreferences and shows an AlertDialog asking for a store rating when the set
// conditions hold.
package d.a.a;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

public class a_2 {

    private static final String PREFS = "rate_dialog";
    private static final String INSTALL_DATE = "install_date";
    private static final String LAUNCH_TIMES = "launch_times";
    private static final String REMIND_DATE = "remind_date";
    private static final String OPT_OUT = "opt_out";
    private static final long DAY = 24L * 60 * 60 * 1000;

    private static a_2 instance;

    private Context context;
    private String title;
    private String message;
    private int installDays;
    private int launchTimes;
    private int remindInterval;
    private boolean showLater;
    // Only GOOGLEPLAY exists, so the store page is always a market:// link.
    private h store;
    private e_2 listener;

    /** The instance; it keeps the settings and uses the latest context. */
    public static a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    /** Sets the title. */
    public a_2 a(String title) {
        this.title = title;
        return this;
    }

    /** Sets the message. */
    public a_2 b(String message) {
        this.message = message;
        return this;
    }

    /** Sets the days after install before the dialog shows. */
    public a_2 b(int days) {
        installDays = days;
        return this;
    }

    /** Sets the launches before the dialog shows. */
    public a_2 a(int times) {
        launchTimes = times;
        return this;
    }

    /** Sets the days after "later" before the dialog shows again. */
    public a_2 c(int days) {
        remindInterval = days;
        return this;
    }

    /** Sets whether the "later" button is shown. */
    public a_2 a(boolean show) {
        showLater = show;
        return this;
    }

    /** Sets the store. */
    public a_2 a(h store) {
        this.store = store;
        return this;
    }

    /** Sets the button listener. */
    public a_2 a(e_2 listener) {
        this.listener = listener;
        return this;
    }

    /** Counts this launch; the first one also stores the install date. */
    public void a() {
        SharedPreferences prefs = prefs();
        SharedPreferences.Editor editor = prefs.edit();
        if (!prefs.contains(INSTALL_DATE)) {
            editor.putLong(INSTALL_DATE, System.currentTimeMillis());
        }
        int launches = prefs.getInt(LAUNCH_TIMES, 0) + 1;
        editor.putInt(LAUNCH_TIMES, launches).apply();
        Log.i("RateDialog", "launch " + launches);
    }

    /** Shows the dialog on the activity if the conditions hold. */
    public static void a(final Activity activity) {
        final a_2 self = a((Context) activity);
        SharedPreferences prefs = self.prefs();
        long now = System.currentTimeMillis();
        boolean due = !prefs.getBoolean(OPT_OUT, false)
                && prefs.getInt(LAUNCH_TIMES, 0) >= self.launchTimes
                && now - prefs.getLong(INSTALL_DATE, now) >= self.installDays * DAY
                && now - prefs.getLong(REMIND_DATE, 0) >= self.remindInterval * DAY;
        if (!due) {
            return;
        }

        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                self.clicked(activity, which);
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(self.title)
                .setMessage(self.message)
                .setPositiveButton("Jetzt bewerten", click)
                .setNegativeButton("Nein, danke", click);
        if (self.showLater) {
            builder.setNeutralButton("Später", click);
        }
        builder.show();
        Log.i("RateDialog", "show " + self.title);
    }

    /** "Later" stores the remind date, the other buttons opt out; "rate" opens the store page. */
    private void clicked(Activity activity, int which) {
        Log.i("RateDialog", "button " + which);
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            prefs().edit().putLong(REMIND_DATE, System.currentTimeMillis()).apply();
        } else {
            prefs().edit().putBoolean(OPT_OUT, true).apply();
        }
        if (listener != null) {
            listener.a(which);
        }
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
