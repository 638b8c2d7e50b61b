package de.bradelia.quiz.game.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import de.bradelia.quiz.game.R;
import settings.AppPreferences;

// This fragment will display the start screen and react on different user inputs.
public class StartFragment extends Fragment {

    //<editor-fold desc="Member Variables">
    private StartFragmentListener listener;
    // Views
    private View rootView;
    private ImageView logoView;
    private TextView tapToStartText;

    private Animation tapAnimation;
    private Animation logoUpAnimation;
    private Animation logoDownAnimation;
    // Delayed Tap Indicator
    private Handler handler;
    private TapPromptTask tapPromptTask;
    //</editor-fold>

    //<editor-fold desc="Lifecycle Methods">

    @Override
    public void onAttach(Context context) {
        // The host must implement StartFragmentListener. Attaching to any other context fails
        // right away instead of at the first callback.
        super.onAttach(context);
        if (context instanceof StartFragmentListener) {
            listener = (StartFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement StartFragmentListener");
        }

        // The animations are loaded on attach, so tapAnimation already exists when the view is
        // created and starts it.
        tapAnimation = AnimationUtils.loadAnimation(context, R.anim.tap_animation);
        logoUpAnimation = AnimationUtils.loadAnimation(context, R.anim.start_logo_up_animation);
        logoDownAnimation = AnimationUtils.loadAnimation(context, R.anim.start_logo_down_animation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_start, container, false);

        logoView = (ImageView) rootView.findViewById(R.id.logo_start_id);

        tapToStartText = (TextView) rootView.findViewById(R.id.tap_to_start_txt_id);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "DTLNobel-T-Bold_14677.ttf");
        tapToStartText.setTypeface(tf);
        // Prepare the text animation
        tapToStartText.startAnimation(tapAnimation);

        // Clickability works as the enable flag. The touch listener ignores every event while the
        // root is not clickable.
        rootView.setClickable(true);
        rootView.setOnTouchListener(new StartTouchListener());

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // With the listener cleared, a delayed TapPromptTask that fires after detach does nothing.
        listener = null;
    }
    //</editor-fold>

    //<editor-fold desc="Public & Protected Methods">
    // Public To Activity
    // This method disabled user interaction,
    // remove start animation and replace start text with a preload indicator
    public void showLoading() {
        // The view must already exist when this runs. From here on, touches are ignored until
        // TapPromptTask makes the root clickable again.
        rootView.setClickable(false);
        logoView.setColorFilter(getResources().getColor(R.color.button_disabled));
        tapToStartText.setText(getString(R.string.loading_data));
        tapToStartText.clearAnimation();
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "DTLNobel-T-Bold_14677.ttf");
        tapToStartText.setTypeface(tf);

        // Handler for launching delayed tap prompt indicator (to not distract user with too early tap prompt)
        handler = new Handler();
        // The Handler binds to the calling thread, and the task changes views, so showLoading has
        // to run on the UI thread.
        tapPromptTask = new TapPromptTask();
        // Display tap prompt delayed (so users don't get distracted by hasty start indicators)
        AppPreferences config = new AppPreferences(getActivity());
        handler.postDelayed(tapPromptTask, config.getTapPromptDelay());
    }

    // Show the tap prompt right away instead of waiting for the delay.
    public void showTapPrompt() {
        // Nothing happens unless showLoading ran first. Removing the pending post before posting
        // keeps the prompt from running a second time when the original delay expires.
        if (handler != null && tapPromptTask != null) {
            handler.removeCallbacks(tapPromptTask);
            handler.post(tapPromptTask);
        }
    }
    //</editor-fold>

    //<editor-fold desc="Nested Classes">
    /*
      * Implements the OnTouchListener as an inner class
     */
    private class StartTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean consumeEvent = false;

            if(v.isClickable()) {
                int action = event.getAction();
                // DOWN must be consumed, or the view gets no later UP for this gesture.
                if (action == MotionEvent.ACTION_DOWN) {
                    logoView.startAnimation(logoDownAnimation);
                    tapToStartText.clearAnimation();
                    tapToStartText.setTextColor(getResources().getColor(R.color.gold));
                    consumeEvent = true;
                } else if (action == MotionEvent.ACTION_UP) {
                    // Each release replaces the previous listener. The host is told about the
                    // start only after the logo has finished moving up.
                    logoUpAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // After detach the host has gone, as in TapPromptTask.
                            if (listener != null) {
                                tapToStartText.setTextColor(getResources().getColor(R.color.tap_indicator));
                                tapToStartText.startAnimation(tapAnimation);
                                listener.onStartRequested();
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    logoView.startAnimation(logoUpAnimation);
                    consumeEvent = true;
                }
            }

            return consumeEvent;
        }
    }
    //</editor-fold>

    private class TapPromptTask implements Runnable {

        @Override
        public void run() {
            // After detach this is skipped, so no view changes or callbacks reach a host that has
            // gone.
            if (listener != null) {
                logoView.setColorFilter(null);
                tapToStartText.setText(getString(R.string.tap_to_start));
                tapToStartText.startAnimation(tapAnimation);
                rootView.setClickable(true);
                listener.onTapPromptReady();
            }
        }
    }

    // Callbacks the hosting activity has to implement
    public interface StartFragmentListener {
        void onTapPromptReady();

        void onStartRequested();
    }

}
