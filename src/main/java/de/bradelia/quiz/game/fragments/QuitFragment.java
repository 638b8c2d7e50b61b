/*
 * Shows a transparent, untitled yes/no dialog whose title and message come from newInstance's
 * arguments. The chosen button is reported to the fragment that currently sits in the host's game
 * container. onAttach finds that fragment and binds it as OnQuitListener, and onDetach drops it. A
 * click on either button passes that button's view id through onDialogButtonClick to the listener
 * and then closes the dialog, so the receiver tells yes from no by the id alone.
 */
package de.bradelia.quiz.game.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import de.bradelia.quiz.game.R;

public class QuitFragment extends DialogFragment {
    
    private final String tag = QuitFragment.class.getSimpleName();

    /**
     * Read back in onCreate from the arguments param1 and param2; if the arguments are absent,
     * both stay null and their TextViews show no text.
     */
    private String title;
    private String message;
    private OnQuitListener listener;

    public static QuitFragment newInstance(String title, String message) {
        QuitFragment fragment = new QuitFragment();
        Bundle args = new Bundle();
        args.putString("param1", title);
        args.putString("param2", message);
        fragment.setArguments(args);
        return fragment;
    }

    public QuitFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("param1");
            message = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_quit, container, false);
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "DTLNobel-T-Bold_14677.ttf");

        TextView headerText = (TextView) view.findViewById(R.id.header_text_id);
        headerText.setText(title);
        headerText.setTypeface(typeface);
        
        TextView dialogText = (TextView) view.findViewById(R.id.dialog_textView_id);
        dialogText.setText(message);
        dialogText.setTypeface(typeface);

        ((TextView) view.findViewById(R.id.confirm_text_id)).setTypeface(typeface);

        // One listener instance serves both buttons and tells them apart only through the view id
        // it forwards.
        ButtonClickListener clickListener = new ButtonClickListener();
        
        ((ImageView) view.findViewById(R.id.yes_button_id)).setOnClickListener(clickListener);
        ((ImageView) view.findViewById(R.id.no_button_id)).setOnClickListener(clickListener);

        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);

        return view;
    }
    
    /**
     * Once onDetach() has cleared the listener, clicks are dropped.
     */
    public void onDialogButtonClick(int id) {
        if (listener != null) {
            listener.onDialogButtonClick(id);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The context must be a FragmentActivity, and the fragment at fragment_game_id is cast to
        // GameActivityFragment before the instanceof check.
        GameActivityFragment currentFragment = (GameActivityFragment) ((FragmentActivity) context).getSupportFragmentManager().findFragmentById(R.id.fragment_game_id);
        // Binding fails with a RuntimeException when that fragment does not implement
        // OnQuitListener.
        if (currentFragment instanceof OnQuitListener) {
            listener = (OnQuitListener) currentFragment;
        } else {
            throw new RuntimeException(currentFragment.toString() + " must implement OnQuitFragmentInteractionListener");
        }
        
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a late click reaches no listener and the game fragment is no longer
        // held.
        listener = null;
    }

    /**
     * Implemented by the game fragment, which receives either yes_button_id or no_button_id.
     */
    public interface OnQuitListener {
        void onDialogButtonClick(int id);
    }

    private class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The button id is delivered before dismiss() runs, so the receiver sees the choice
            // first.
            QuitFragment.this.onDialogButtonClick(v.getId());
            QuitFragment.this.dismiss();
        }
    }
    
}
