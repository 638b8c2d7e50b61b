/*
 * Shows a transparent, untitled dialog with a spinner. After a delay read from AppPreferences, it
 * switches to a check mark and the new-questions text, then closes itself three seconds later.
 * onAttach has to run first, because it binds the host as InterstitialTrigger and loads the text
 * and preferences that onCreateView and its delayed Runnables use. Both timed steps go through one
 * Handler, and the second is posted from inside the first. Every close runs through the overridden
 * dismiss(), which fires the host's interstitial.
 */
package de.bradelia.quiz.game.fragments;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.bradelia.quiz.game.R;
import de.bradelia.quiz.game.listeners.InterstitialTrigger;
import settings.AppPreferences;

public class NewQuestionFragment extends DialogFragment implements View.OnClickListener {

    private final String tag = NewQuestionFragment.class.getSimpleName();
    
    /**
     * Host activity, cast in onAttach; dismiss() calls showInterstitial on it for each close that
     * is not skipped.
     */
    private InterstitialTrigger interstitialTrigger;
    private AppPreferences appPreferences;
    private ProgressBar progressBar;
    private String newQuestionsText;
    /**
     * Created along with the fragment, so it posts to the looper of the thread that built it; both
     * delayed steps of onCreateView run there.
     */
    private Handler handler = new Handler();
    /**
     * Set by onPause and cleared by onResume; dismiss() reads it to decide whether to close.
     */
    private boolean paused;

    public static NewQuestionFragment newInstance() {
        NewQuestionFragment fragment = new NewQuestionFragment();
        return fragment;
    }

    public NewQuestionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host must implement InterstitialTrigger; any other context makes attach fail
            // with a ClassCastException.
            interstitialTrigger = (InterstitialTrigger) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement NewQuestionFragmentListener");
        }

        Resources resources = getResources();
        // Loaded here because the delayed Runnable in onCreateView reads it long after the view is
        // built.
        newQuestionsText = resources.getString(R.string.new_questions_available);
        // Must exist before onCreateView, which reads the delay from it.
        appPreferences = new AppPreferences(getContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_new_questions, container, false);
        view.setOnClickListener(this);
        // setOnClickListener makes the view clickable, so this has to come after it; taps on the
        // root are ignored until the first Runnable turns clicks back on.
        view.setClickable(false);

        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "DTLNobel-T-Bold_14677.ttf");
        ((TextView) view.findViewById(R.id.header_text_id)).setTypeface(typeface);

        final ImageView checkMark = (ImageView) view.findViewById(R.id.check_mark_image_id);

        final TextView progressText = (TextView) view.findViewById(R.id.progress_textView_id);
        progressText.setTypeface(typeface);

        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar_id);
        // Example: a delay of 2000 ms shows the check mark at 2000 ms and posts dismiss() for 5000
        // ms after this point.
        int delay = appPreferences.getDelay();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.INVISIBLE);
                checkMark.setVisibility(View.VISIBLE);
                progressText.setText(newQuestionsText);
                view.setClickable(true);
                setCancelable(true);
                // dismiss dialog after 3 seconds
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NewQuestionFragment.this.dismiss();
                    }
                }, 3000);
            }
        }, delay);

        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestFeature has to come before the dialog gets its content, which DialogFragment sets
        // after onCreateView returns.
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);

        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only a click on a view with this id closes the dialog; any other id does nothing.
        if (id == R.id.new_questions_fragment_id) {
            dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void dismiss() {
        // Only while paused is false does this show the interstitial and call super.dismiss().
        // Otherwise the call, including the delayed one, is ignored.
        if (!paused) {
            interstitialTrigger.showInterstitial();
            super.dismiss();
        }
    }
    
    
}
