/*
 * Shows the prize ladder in the drawer and cross-fades between stage images when the level
 * changes. onCreateView collects the views tagged "stageImage" and fills the "stagePrize" texts
 * from the stage_prize format array. changeStage is the only public entry, and it reads the
 * stageImages list that onCreateView builds, so it must not run before the view exists. The
 * currentStage field remembers which stage image is visible, so the next change can fade it out.
 */
package de.bradelia.quiz.game.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.bradelia.quiz.game.R;
import de.bradelia.quiz.game.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Fragment to display the Money Tree + current score.
 */
public class MoneyTreeFragment extends Fragment {

    /**
     * Stage images in reversed order, indexed by level minus one.
     */
    private ArrayList<View> stageImages;
    /**
     * Index into stageImages of the visible stage image. It is updated only after a successful
     * changeStage.
     */
    private int currentStage = 0;

    // Create
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Create view: fill in the stage prizes
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                R.layout.fragment_money_tree, container, false);

        stageImages = ViewUtils.findViewsByTag((ViewGroup)rootView,
                "stageImage");

        ArrayList<View> prizeTexts = ViewUtils.findViewsByTag((ViewGroup)rootView,
                "stagePrize");
        TypedArray stagePrizes = getResources().obtainTypedArray(R.array.stage_prize);
        TextView prizeText;
        String format;
        // Stops at the shorter of the two lists. Entries whose format string is null are skipped.
        for (int i = 0; i < prizeTexts.size() && i < stagePrizes.length(); i++) {
            prizeText = (TextView) prizeTexts.get(i);
            format = stagePrizes.getString(i);
            if (format != null) {
                // Each prize format receives the local currency symbol as its single argument.
                prizeText.setText(String.format(format, getString(R.string.local_currency_symbol)));
            }
        }
        stagePrizes.recycle();

        // The images are reversed, while the prize texts above are not, so their indices run in
        // opposite directions.
        Collections.reverse(stageImages);

        return rootView;
    }

    public void changeStage(int currentStage, int newStage) {
        // The first parameter is used only for this equality check. The image that fades out is
        // chosen from the field.
        if (currentStage == newStage) {
            return;
        }

        // The level number is one higher than the image index. For example, level 5 selects image
        // index 4.
        newStage = newStage - 1;

        // Out-of-range levels change nothing, and the field keeps its old value.
        if (newStage < 0 || newStage >= stageImages.size()) {
            return;
        }

        // tintStagePrizeText runs before the field is updated, so inside it currentStage is still
        // the stage being left.
        crossFadeStages(stageImages.get(this.currentStage), stageImages.get(newStage), 1000);
        tintStagePrizeText(newStage);

        this.currentStage = newStage;
    }

    private void crossFadeStages(final View oldStage, View newStage, long duration) {
        // The alpha is set to 0 before the view is made visible, so the fade starts from fully
        // transparent and does not flash.
        newStage.setAlpha(0f);
        newStage.setVisibility(View.VISIBLE);

        // Start animation
        newStage.animate()
                .alpha(1f)
                .setDuration(duration)
                .setListener(null);

        // Animate the old view to 0% opacity and hide it after the animation ends.
        if (oldStage != newStage) {
            // When both stages are the same view, it only fades in, so it is never hidden.
            oldStage.animate()
                    .alpha(0f)
                    .setDuration(duration)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            oldStage.setVisibility(View.INVISIBLE);
                        }
                    });
        }
    }

    private void tintStagePrizeText(int newStage) {
        // Only the bars for indices 4 and 9 are recoloured. If either side of the change is index
        // 4, the stage-10 bar is not touched.
        if (currentStage == 4 || newStage == 4) {
            LinearLayout prizeBar = (LinearLayout) this.getView()
                    .findViewById(R.id.stage_5_text_layout_id);
            TextView prizeText = (TextView) prizeBar.findViewById(R.id.stage_5_prize_text_id);
            TextView enumText = (TextView) prizeBar.findViewById(R.id.stage_5_enum_text_id);

            int color = Color.WHITE;
            // The bar turns orange when its stage is the one being left, and white when it is the
            // one being entered.
            if (currentStage == 4) {
                color = getResources().getColor(android.R.color.holo_orange_light);
            }

            prizeText.setTextColor(color);
            enumText.setTextColor(color);

        } else if (currentStage == 9 || newStage == 9) {
            LinearLayout prizeBar = (LinearLayout) this.getView()
                    .findViewById(R.id.stage_10_text_layout_id);
            TextView prizeText = (TextView) prizeBar.findViewById(R.id.stage_10_prize_text_id);
            TextView enumText = (TextView) prizeBar.findViewById(R.id.stage_10_enum_text_id);

            int color = Color.WHITE;
            if (currentStage == 9) {
                color = getResources().getColor(android.R.color.holo_orange_light);
            }

            prizeText.setTextColor(color);
            enumText.setTextColor(color);
        }
    }
}
