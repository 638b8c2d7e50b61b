/*
 * Shows the audience vote as a dialog with four bars and percentage labels, one for each answer.
 * newInstance packs the answer-to-percent map into the arguments, and onCreate unpacks it into
 * four ints. onCreateView waits for the first layout pass, crops each bar's drawable to its
 * percentage and runs one shared animation on all four bars. Only when that animation ends are the
 * percent labels filled in and a tap on the dialog set to dismiss it.
 */
package de.bradelia.quiz.game.fragments;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import me.grantland.widget.AutofitTextView;

import de.bradelia.quiz.game.R;
import de.bradelia.quiz.game.logic.Answer;

/*
 * Build dialog to show voting statistic for the audience act
 */
public class AudienceFragment extends DialogFragment {

    // Audience Voting Percentages
    private HashMap<Answer, Integer> votes;
    /**
     * Copied from the votes map in onCreate and treated as a percentage of bar height, both when
     * the bars are cropped and when the labels are written.
     */
    private int percentA;
    private int percentB;
    private int percentC;
    private int percentD;

    /**
     * Set after the first start; anim.start runs only while this is still false.
     */
    private boolean animationStarted = false;
    /**
     * Bundle key written by newInstance and read back by onCreate.
     */
    private static final String SAVE_DATA_MAP = "param1";

    /**
     * The map is cast to HashMap because Bundle.putSerializable needs a Serializable, so callers
     * must pass a HashMap or the cast throws ClassCastException; it should hold a value for each
     * of A, B, C and D.
     */
    public static AudienceFragment newInstance(Map<Answer, Integer> votes) {
        AudienceFragment fragment = new AudienceFragment();
        Bundle args = new Bundle();
        args.putSerializable(SAVE_DATA_MAP, (HashMap<Answer, Integer>) votes);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Public no-argument constructor so the framework can recreate the fragment; the data comes
     * back through the arguments Bundle, not through constructor parameters.
     */
    public AudienceFragment() {

    }

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            votes = (HashMap<Answer, Integer>) getArguments().getSerializable(SAVE_DATA_MAP);
            // Each get is unboxed into an int, so the map needs an entry for all four answers.
            percentA = votes.get(Answer.A);
            percentB = votes.get(Answer.B);
            percentC = votes.get(Answer.C);
            percentD = votes.get(Answer.D);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View root = inflater.inflate(R.layout.fragment_audience, container, false);

        // Apply the custom typeface to the header
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "DTLNobel-T-Bold_14677.ttf");
        TextView headerTxt = (TextView) root.findViewById(R.id.header_text_id);
        headerTxt.setTypeface(tf);

        final AutofitTextView audienceA = (AutofitTextView) root.findViewById(R.id.audience_bar_a_text_id);
        final AutofitTextView audienceB = (AutofitTextView) root.findViewById(R.id.audience_bar_b_text_id);
        final AutofitTextView audienceC = (AutofitTextView) root.findViewById(R.id.audience_bar_c_text_id);
        final AutofitTextView audienceD = (AutofitTextView) root.findViewById(R.id.audience_bar_d_text_id);

        final LinearLayout bars = (LinearLayout) root.findViewById(R.id.voting_bars_layout_id);
        ViewTreeObserver vto = bars.getViewTreeObserver();
        // Bar sizes are only known after layout, so they are set here, on the first layout pass
        // only: the listener removes itself.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removed before any work, so this body runs for the first layout pass only.
                bars.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.voting_animation);
                anim.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    // No click listener exists on root before this point, so a tap cannot dismiss
                    // the dialog while the bars are still animating.
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Setup to dismiss on click
                        root.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dismiss();
                            }
                        });

                        // Labels are filled only after the animation ends, so the numbers appear
                        // together with the final bar heights.
                        audienceA.setText(Integer.toString(percentA) + "%");
                        audienceB.setText(Integer.toString(percentB) + "%");
                        audienceC.setText(Integer.toString(percentC) + "%");
                        audienceD.setText(Integer.toString(percentD) + "%");
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                ImageView barA = (ImageView) bars.findViewById(R.id.voting_bar_a_id);
                Drawable d = barA.getDrawable();
                Rect bounds = d.getBounds();
                // New top = height − height × percent / 100 and the bottom is unchanged, so the
                // drawable covers the lower part of its bounds. E.g. height 200 with percentA 30
                // gives 200 − 6000 / 100 = 140, leaving 60 px drawn; integer division truncates,
                // so 33% of 200 gives 66.
                bounds = new Rect(bounds.left, bounds.height() - (bounds.height() * percentA / 100), bounds.right, bounds.bottom);
                d.setBounds(bounds);

                // The same Animation object is attached to all four bars so they move in step; it
                // is started once, below.
                barA.setAnimation(anim);
                ImageView barB = (ImageView) bars.findViewById(R.id.voting_bar_b_id);
                d = barB.getDrawable();
                bounds = d.getBounds();
                bounds = new Rect(bounds.left, bounds.height() - (bounds.height() * percentB / 100), bounds.right, bounds.bottom);
                d.setBounds(bounds);
                barB.setAnimation(anim);

                ImageView barC = (ImageView) bars.findViewById(R.id.voting_bar_c_id);
                d = barC.getDrawable();
                bounds = d.getBounds();
                bounds = new Rect(bounds.left, bounds.height() - (bounds.height() * percentC / 100), bounds.right, bounds.bottom);
                d.setBounds(bounds);
                barC.setAnimation(anim);

                ImageView barD = (ImageView) bars.findViewById(R.id.voting_bar_d_id);
                d = barD.getDrawable();
                bounds = d.getBounds();
                bounds = new Rect(bounds.left, bounds.height() - (bounds.height() * percentD / 100), bounds.right, bounds.bottom);
                d.setBounds(bounds);
                barD.setAnimation(anim);

                // setAnimation only attaches the animation; this explicit start begins it for
                // every bar that shares it.
                if (!animationStarted) {
                    anim.start();
                    animationStarted = true;
                }
            }

        });

        Window w = getDialog().getWindow();
        // Only the layout's own background shows.
        w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Drops the title bar; Window.requestFeature is only allowed before content is added to
        // the window, and here the view is only being built.
        w.requestFeature(Window.FEATURE_NO_TITLE);
        return root;
    }
}
