package de.bradelia.quiz.game;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The AnswerView is a Class for all four answer fields in the layout. It
 * holds references to the layout elements of one answer field, as well as
 * its default image.
 *
 * It allows modification of the different elements through a number of
 * methods that are specifically targeted at aiding their manipulation during
 * a Game flow.
 */

public class AnswerView
{
    // Data members of the AnswerView
    private RelativeLayout layout;
    private Drawable defaultImage;
    private ImageView image;
    private TextView text;


    /**
     * Constructor for a layout-based AnswerView. Initializes all elements of
     * the answer view based on their resource IDs.
     *
     * @param answerLayout The Layout element of the answer field (Answer A-D)
     */
    public AnswerView(RelativeLayout answerLayout)
    {
        this.layout = answerLayout;

        // The layout must be one of the four answer layouts; any other id leaves image and text
        // null, and the drawable lookup below then throws.
        switch (layout.getId()) {
            case R.id.answer_a_layout:
                image = (ImageView) answerLayout.findViewById(R.id.answer_field_a_image_id);
                text = (TextView) answerLayout.findViewById(R.id.answer_a_textView_id);
                break;

            case R.id.answer_b_layout:
                image = (ImageView) answerLayout.findViewById(R.id.answer_field_b_image_id);
                text = (TextView) answerLayout.findViewById(R.id.answer_b_textView_id);
                break;

            case R.id.answer_c_layout:
                image = (ImageView) answerLayout.findViewById(R.id.answer_field_c_image_id);
                text = (TextView) answerLayout.findViewById(R.id.answer_c_textView_id);

                break;

            case R.id.answer_d_layout:
                image = (ImageView) answerLayout.findViewById(R.id.answer_field_d_image_id);
                text = (TextView) answerLayout.findViewById(R.id.answer_d_textView_id);
                break;
        }

        // Captured once here, so showAnswer can undo any highlight set through setImage.
        defaultImage = image.getDrawable();
    }

    /**
     * Makes the answer-field visible or invisible
     *
     * @param visibility the visibility of the answer layout
     *                   (View VISIBLE or View INVISIBLE)
     */
    public void setVisible(int visibility)
    {
        // Expects View.VISIBLE, View.INVISIBLE or View.GONE, and affects the whole answer field.
        layout.setVisibility(visibility);
    }

    /**
     * Sets the answer text and shows the answer field as well as resetting
     * the image to its default.
     *
     * @param answerText the answer text to show in the view
     */
    public void showAnswer(String answerText)
    {
        // The image is reset first, so a highlight from the previous question never appears with
        // the new text.
        image.setImageDrawable(defaultImage);
        layout.setVisibility(View.VISIBLE);
        text.setText(answerText);
    }

    /**
     * Starts an animation on the answer's layout.
     *
     * @param animation The {@link Animation} object to run on the layout
     */
    public void animate(Animation animation)
    {
        // Runs on the whole layout, so image and text move together.
        layout.startAnimation(animation);
    }

    /**
     * Sets the answer's image to the given image for highlighting.
     *
     * @param highlightImage the drawable image for the answer field.
     */
    public void setImage(Drawable highlightImage)
    {
        // The highlight stays until the next showAnswer call restores the default.
        image.setImageDrawable(highlightImage);
    }
}
