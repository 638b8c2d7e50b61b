/*
 * Shows the end-of-game dialog and the sharing actions that go with it. If prize equals the
 * stage-0 prize string a lost message is shown; otherwise a won message with the prize enlarged
 * and coloured, plus confetti when it equals the stage-15 string. A tap anywhere or the back key
 * calls the host's exitGame. Share buttons appear only for installed apps. Each share builds its
 * text from getShareText and AppPreferences, starts an intent, records the target in analytics,
 * and on failure falls back to the system chooser in shareGlobal. The host must implement
 * GameListener, which is also asked to load an interstitial on attach.
 */
package de.bradelia.quiz.game.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import settings.AppPreferences;
import de.bradelia.quiz.game.R;
import de.bradelia.quiz.game.listeners.GameListener;
import de.bradelia.quiz.game.tracking.AnalyticsTracker;

public class GameOverFragment extends DialogFragment {

    /**
     * The host activity, cast in onAttach; used by the tap handler and BackKeyListener to end the
     * game.
     */
    private GameListener listener;
    private final String tag = GameOverFragment.class.getSimpleName();

    /**
     * Created in onCreate; supplies the share URL, hashtags and the lost/won share texts, so it
     * must exist before any share method runs.
     */
    private AppPreferences shareContent;
    /**
     * Formatted prize string from the arguments; onCreateView and getShareText call prize.equals,
     * so it must be set through newInstance.
     */
    private String prize;

    /**
     * Bundle key shared by newInstance and onCreate.
     */
    private static final String WON_PRIZE_MSG = "prize";

    public static GameOverFragment newInstance(String prize) {
        GameOverFragment fragment = new GameOverFragment();
        Bundle args = new Bundle();
        args.putString(WON_PRIZE_MSG, prize);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The dialog display triggers the interstitial
        try {
            // The cast fails for a host that doesn't implement GameListener; the interstitial is
            // requested as soon as the dialog attaches.
            listener = (GameListener) context;
            listener.loadInterstitial();
        } catch (ClassCastException e) { // NOSONAR
            // Rethrown with the host's name so the failing activity shows in the message.
            throw new ClassCastException(context.toString()
                    + " must implement GameFragmentListener");
        }


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs a Context, which is available here because onCreate runs after onAttach.
        shareContent = new AppPreferences(getContext());

        if (getArguments() != null) {
            prize = getArguments().getString(WON_PRIZE_MSG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Exact string comparison with the stage-15 prize formatted with the currency symbol, so
        // prize must be formatted the same way to count as the top prize.
        boolean onTopPrize = prize.equals(getString(R.string.prize_at_stage15, getString(R.string.local_currency_symbol)));
        // Inflate the layout
        final View root = inflater.inflate(R.layout.fragment_game_over, container, false);

        // The root has to be focusable and hold focus to receive key events for BackKeyListener.
        root.setFocusableInTouchMode(true);
        root.requestFocus();
        root.setOnKeyListener(new BackKeyListener());

        // Dismiss on click
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping anywhere on the dialog ends the game through the host instead of only
                // dismissing the dialog.
                listener.exitGame();
            }
        });

        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "DTLNobel-T-Bold_14677.ttf");

        TextView dialogText;
        TextView headerText = (TextView) root.findViewById(R.id.header_text_id);
        headerText.setTypeface(tf);
        dialogText = (TextView) root.findViewById(R.id.dialog_textView_id);

        // The lost case keeps the layout's header text and only replaces the body text.
        if (prize.equals(getString(R.string.prize_at_stage00, getString(R.string.local_currency_symbol)))) {
            dialogText.setText(getString(R.string.lost_msg));
        } else {
            headerText.setText(getString(R.string.won_header));

            Spannable part1 = new SpannableString(getString(R.string.won_msg_part1));
            // Each part gets its own span over its full length; SPAN_EXCLUSIVE_EXCLUSIVE keeps the
            // style from spreading to text inserted at either edge.
            part1.setSpan(new ForegroundColorSpan(Color.WHITE), 0, part1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            Spannable wonAmount = new SpannableString(prize);
            // Add markup for the won amount
            wonAmount.setSpan(new RelativeSizeSpan(2f), 0, wonAmount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            wonAmount.setSpan(new ForegroundColorSpan(getResources().getColor(android.R.color.holo_orange_light)), 0, wonAmount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            Spannable part2 = new SpannableString(getString(R.string.won_msg_part2));
            part2.setSpan(new ForegroundColorSpan(Color.WHITE), 0, part2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // setText followed by append keeps each part's spans, giving part1, then the enlarged
            // prize, then part2 in one TextView.
            dialogText.setText(part1);
            dialogText.append(wonAmount);
            dialogText.append(part2);
        }

        dialogText.setTypeface(tf);

        TextView shareHintText = (TextView) root.findViewById(R.id.share_hint_text_id);
        shareHintText.setTypeface(tf);
        setupShareButtons(root);

        // Show confetti on the top prize!
        FrameLayout confettiContainer = (FrameLayout) root.findViewById(R.id.confetti_layout_id);
        // Only the top prize reveals the confetti container and recolours the text.
        if (onTopPrize) {
            dialogText.setTextColor(getResources().getColor(android.R.color.holo_orange_light));

            confettiContainer.setVisibility(View.VISIBLE);
        }

        // Transparent window background and no title bar, as in AudienceFragment.
        Window w = getDialog().getWindow();
        w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        w.requestFeature(Window.FEATURE_NO_TITLE);
        return root;
    }

    // Share Methods
    private void setupShareButtons(View rootView) {
        // Three generic button slots; which app each one stands for depends on the setup method
        // called below.
        ImageView myShareBtn1 = (ImageView) rootView.findViewById(R.id.share_button_01);
        ImageView myShareBtn2 = (ImageView) rootView.findViewById(R.id.share_button_02);
        ImageView myShareBtn3 = (ImageView) rootView.findViewById(R.id.share_button_03);
        // Share button that is always visible
        ImageView shareButton = (ImageView) rootView.findViewById(R.id.global_share_button);

        // Check if this buttons need to be visible / setup their listeners to start the share intents
        if("de".equals("ru")) {
            setupRussianShareButtons(myShareBtn1, myShareBtn2, myShareBtn3);
        } else {
            // Default mapping: slot 1 is WhatsApp, slot 2 Facebook and slot 3 Twitter.
            setupDefaultShareButtons(myShareBtn1, myShareBtn2, myShareBtn3);
        }

        // Handle the global share button here
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareGlobal();
            }
        });
    }

    /**
     * A button is made visible and given a listener only when its app's package is found;
     * otherwise it keeps whatever visibility the layout gives it.
     */
    private void setupDefaultShareButtons(ImageView whatsAppButton, ImageView facebookButton, ImageView twitterButton) {
        // Check each button if it is installed / add listener
        if(isPackageInstalled(getString(R.string.whats_app_packagename))) {
            whatsAppButton.setVisibility(View.VISIBLE);
            // Add listener
            whatsAppButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareViaWhatsApp();
                }
            });
        }
        if(isPackageInstalled(getString(R.string.facebook_packagename))) {
            facebookButton.setVisibility(View.VISIBLE);
            facebookButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareViaFacebook();
                }
            });
        }
        if(isPackageInstalled(getString(R.string.twitter_app_packagename))) {
            twitterButton.setVisibility(View.VISIBLE);
            twitterButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareViaTwitter();
                }
            });
        }
    }

    /**
     * Alternative mapping of the same three slots: Viber, WhatsApp, then VK.
     */
    private void setupRussianShareButtons(ImageView viberButton, ImageView whatsAppButton, ImageView vkontakteButton) {
        // Setup Viber Button
        if(isPackageInstalled(getString(R.string.viber_app_packagename))) {
            viberButton.setVisibility(View.VISIBLE);
            viberButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareViaViber();
                }
            });
        }
        // Setup WhatsApp Button
        if(isPackageInstalled(getString(R.string.whats_app_packagename))) {
            whatsAppButton.setVisibility(View.VISIBLE);
            whatsAppButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareViaWhatsApp();
                }
            });
        }
        // Setup VK Button
        if(isPackageInstalled(getString(R.string.vkontakte_packagename))) {
            vkontakteButton.setVisibility(View.VISIBLE);
            vkontakteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareViaVk();
                }
            });
        }
    }

    // Create Share Intents for e.g. Facebook

    private void shareViaViber() {
        // Plain-text ACTION_SEND restricted to one app by setPackage; the text is the share text,
        // a newline, then the share URL.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getShareText() + "\n" + shareContent.getShareUrl());
        sendIntent.setType("text/plain");
        sendIntent.setPackage(getString(R.string.viber_app_packagename));

        try {
            // Analytics is recorded only when startActivity returns without throwing.
            startActivity(sendIntent);
            AnalyticsTracker analytics = new AnalyticsTracker(getContext());
            analytics.trackShare(AnalyticsTracker.ShareTarget.Viber);
        } catch (android.content.ActivityNotFoundException ex) {
            // If no activity in the target package handles the intent, the error is logged and
            // shown, then the chooser is offered instead.
            Crashlytics.logException(ex);
            Toast.makeText(getContext(), "Failed to share via Viber! Please make sure Viber is installed correctly.", Toast.LENGTH_LONG).show();
            // Open the global share dialog as fallback
            shareGlobal();
        }
    }

    /**
     * Same flow as shareViaViber, targeting the VK package.
     */
    private void shareViaVk() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getShareText() + "\n" + shareContent.getShareUrl());
        sendIntent.setType("text/plain");
        sendIntent.setPackage(getString(R.string.vkontakte_packagename));

        try {
            startActivity(sendIntent);
            AnalyticsTracker analytics = new AnalyticsTracker(getContext());
            analytics.trackShare(AnalyticsTracker.ShareTarget.VK);
        } catch (android.content.ActivityNotFoundException ex) {
            Crashlytics.logException(ex);
            Toast.makeText(getContext(), "Failed to share via VK! Please make sure VK is installed correctly.", Toast.LENGTH_LONG).show();
            // Open the global share dialog as fallback
            shareGlobal();
        }
    }

    private boolean isPackageInstalled(String packagename) {
        // getPackageInfo throws NameNotFoundException for a package that isn't installed; that
        // exception alone decides the result.
        PackageManager pm = getContext().getPackageManager();
        boolean installed;
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * Same flow as shareViaViber, targeting the WhatsApp package.
     */
    private void shareViaWhatsApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getShareText() + "\n" + shareContent.getShareUrl());
        sendIntent.setType("text/plain");
        sendIntent.setPackage(getString(R.string.whats_app_packagename));

        try {
            startActivity(sendIntent);
            AnalyticsTracker analytics = new AnalyticsTracker(getContext());
            analytics.trackShare(AnalyticsTracker.ShareTarget.WhatsApp);
        } catch (android.content.ActivityNotFoundException ex) {
            Crashlytics.logException(ex);
            Toast.makeText(getContext(), "Failed to share via WhatsApp! Please make sure WhatsApp is installed correctly.", Toast.LENGTH_LONG).show();
            // Open the global share dialog as fallback
            shareGlobal();
        }
    }

    //<editor-fold desc="Facebook sharing">
    private void shareViaFacebook() {
        // Initialize Facebook
        if (!FacebookSdk.isInitialized()) {
            // Initialises the SDK lazily with the application context on the first Facebook share.
            FacebookSdk.sdkInitialize(getActivity().getApplicationContext());
        }

        // Bound to this fragment so the dialog is shown from it.
        ShareDialog shareDialog = new ShareDialog(this);
        // Check if the share dialog can show link content, otherwise use fallback
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            String msg = getShareText();
            String[] hashTags = shareContent.getShareHashtags();
            String shareUrl = shareContent.getShareUrl();

            // Define Builder pattern
            ShareLinkContent.Builder linkBuilder = new ShareLinkContent.Builder();
            linkBuilder.setContentTitle(getString(R.string.app_name));
            linkBuilder.setContentDescription(msg);
            // The share URL from AppPreferences becomes the link the post points to.
            linkBuilder.setContentUrl(Uri.parse(shareUrl));

            // Keep it simple for now and just use the first hashtag
            if (hashTags != null && hashTags.length >= 1) {
                ShareHashtag hashTag = new ShareHashtag.Builder().setHashtag(hashTags[0]).build();
                linkBuilder.setShareHashtag(hashTag);
            }

            // Build the final link object and show it
            shareDialog.show(linkBuilder.build());
            // Recorded right after show, whether or not the user finishes the post.
            AnalyticsTracker analytics = new AnalyticsTracker(getContext());
            analytics.trackShare(AnalyticsTracker.ShareTarget.Facebook);
        } else {
            Log.d(tag, "Can't show dialog for ShareLinkContent.class");
            shareGlobal();
        }
    }
    //</editor-fold>

    private void shareViaTwitter() {
        // Targets the Twitter package; unlike the other intents, all hashtags are put into the
        // text.
        Intent twitterShareIntent = new Intent();
        twitterShareIntent.setPackage(getString(R.string.twitter_app_packagename));
        twitterShareIntent.setAction(Intent.ACTION_SEND);
        String shareMsg = getShareText();
        String[] hashTags = shareContent.getShareHashtags();
        String shareUrl = shareContent.getShareUrl();
        StringBuilder msg = new StringBuilder(shareMsg);
        if (hashTags != null) {
            for (String hashtag : hashTags) {
                msg.append(" ").append(hashtag);
            }
        }
        msg.append("\n").append(shareUrl);
        twitterShareIntent.putExtra(Intent.EXTRA_TEXT, msg.toString());
        twitterShareIntent.setType("text/plain");

        try {
            startActivity(twitterShareIntent);
            AnalyticsTracker analytics = new AnalyticsTracker(getContext());
            analytics.trackShare(AnalyticsTracker.ShareTarget.Twitter);
        } catch (android.content.ActivityNotFoundException ex) {
            Crashlytics.logException(ex);
            Toast.makeText(getContext(), "Failed to share via Twitter! Please make sure Twitter is installed correctly.", Toast.LENGTH_LONG).show();
            // Open the global share dialog as fallback
            shareGlobal();
        }
    }

    /**
     * Fallback for every other share path: an untargeted ACTION_SEND shown through the system
     * chooser.
     */
    private void shareGlobal() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);


        intent.putExtra(Intent.EXTRA_TEXT, getShareText() + "\n" + shareContent.getShareUrl());
        intent.setType("text/plain");

        // The chooser lists every app that accepts text/plain, titled with the share_with string.
        Intent chooser = Intent.createChooser(intent, getResources().getString(R.string.share_with));
        try {
            startActivity(chooser);

            AnalyticsTracker analytics = new AnalyticsTracker(getContext());
            analytics.trackShare(AnalyticsTracker.ShareTarget.GlobalShare);
        } catch (Exception ex) {
            Crashlytics.logException(ex);
            Toast.makeText(getContext(), "Failed to share! Please make sure you have apps installed that support shares.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Chooses the lost text when prize equals the stage-0 prize string; otherwise it fills the won
     * format with prize.
     */
    private String getShareText() {
        String msg;

        // Use own msg for those that lost their game
        if (prize.equals(getString(R.string.prize_at_stage00, getString(R.string.local_currency_symbol)))) {
            msg = shareContent.getLostShareText();
        } else { // Use formatted user score in share hint
            msg = String.format(shareContent.getWonShareTextFormat(), prize);
        }

        return msg;
    }

    // Implement the OnKeyListener
    private class BackKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean isBackPressedHandled = false;
            // Only the down event acts, so one back press calls exitGame once; returning true
            // stops the key from being handled further.
            if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                listener.exitGame();
                isBackPressedHandled = true;
            }
            return isBackPressedHandled;
        }
    }
}
