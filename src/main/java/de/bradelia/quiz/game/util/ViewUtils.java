package de.bradelia.quiz.game.util;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Looks up views of a layout by their tag.
 */
public class ViewUtils {

    /**
     * @return every view below root whose tag equals the given tag, in layout order
     */
    public static ArrayList<View> findViewsByTag(ViewGroup root, String tag) {
        ArrayList<View> views = new ArrayList<View>();
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (tag.equals(child.getTag())) {
                views.add(child);
            }
            if (child instanceof ViewGroup) {
                views.addAll(findViewsByTag((ViewGroup) child, tag));
            }
        }
        return views;
    }
}
