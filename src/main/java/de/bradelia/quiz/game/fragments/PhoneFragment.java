/*
 * Builds a transparent, untitled dialog that shows a randomly chosen picture and a randomly chosen
 * phone-joker reply for the answer passed to newInstance. onCreate reads both strings back from
 * the arguments, and onCreateView hands them to fillText. When the answer key equals
 * Answer.Unknown's text, a phrase from the wrong-answer array is shown. Otherwise a phrase from
 * the correct-answer array is followed by the key in orange and the answer text in capitals. A tap
 * anywhere on the root view closes the dialog.
 */
package de.bradelia.quiz.game.fragments;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import de.bradelia.quiz.game.R;
import de.bradelia.quiz.game.logic.Answer;

public class PhoneFragment extends DialogFragment {

    private final String tag = PhoneFragment.class.getSimpleName();
    
    /**
     * Compared against Answer.Unknown to pick the branch in fillText, and printed before the
     * answer text in the other branch.
     */
    private String answerEnum;
    private String answerTxt;

    /**
     * These argument keys must match the ones read back in onCreate(Bundle).
     */
    public static PhoneFragment newInstance(String answerEnum, String answerTxt) {
        PhoneFragment fragment = new PhoneFragment();
        Bundle args = new Bundle();
        args.putString("answerEnum", answerEnum);
        args.putString("answerTxt", answerTxt);
        fragment.setArguments(args);
        return fragment;
    }

    public PhoneFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            answerEnum = getArguments().getString("answerEnum");
            answerTxt = getArguments().getString("answerTxt");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_phone, container, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneFragment.this.dismiss();
            }
        });

        ImageView imageView = (ImageView) view.findViewById(R.id.phone_celeb_image_id);
        TypedArray imagesRid = getResources().obtainTypedArray(R.array.phone_joker_images);
        // Math.random() lies in [0,1), so the truncated product falls in 0..length-1; with five
        // images, 0.99 gives 4.95, which becomes index 4.
        int index = (int) (Math.random() * imagesRid.length());
        // Falls back to image_tel_joker_01 when the entry at this index is not a resource
        // reference.
        imageView.setImageResource(imagesRid.getResourceId(index, R.drawable.image_tel_joker_01));
        // Recycled right after its one id is read, so the array is not touched again.
        imagesRid.recycle();

        TextView textView = (TextView) view.findViewById(R.id.phone_textView_id);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "DTLNobel-T-Bold_14677.ttf");
        textView.setTypeface(typeface);
        
        fillText(textView);

        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);

        return view;
    }

    private void fillText(TextView textView) {
        Resources resources = getResources();
        if (answerEnum.equals(Answer.Unknown.toString())) {
            String[] wrongAnswers = resources.getStringArray(R.array.wrong_phone_answer);
            // Uses the same truncation as the image pick, so the index stays inside the array.
            textView.setText(wrongAnswers[(int) (Math.random() * wrongAnswers.length)]);
        } else {
            String[] corAnswers = resources.getStringArray(R.array.cor_phone_answer);
            textView.setText(corAnswers[(int) (Math.random() * corAnswers.length)]);

            // Example: key "B" with text "Paris" appends a new line, an orange "B: " and then
            // "PARIS" after the chosen phrase.
            Spannable spannable = new SpannableString("\n" + answerEnum + ": ");
            // The span covers the whole spannable, the leading new line included, and the
            // exclusive flags keep it from spreading onto the answer text appended after it.
            spannable.setSpan(
                    new ForegroundColorSpan(resources.getColor(android.R.color.holo_orange_light)),
                    0,
                    spannable.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            textView.append(spannable);
            textView.append(answerTxt.toUpperCase());
        }
    }
            
}
