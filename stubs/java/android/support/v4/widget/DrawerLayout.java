// Stand-in for the support library's DrawerLayout: a FrameLayout whose child with a right/end
// layout_gravity is the drawer, invisible while closed. e(int) opens and f(int) closes it at
// once, without animation, and tells the listeners synchronously, before the call returns. The
// lock mode only keeps the user out, and this stand-in has no drawer gestures, so it is only
// stored.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DrawerLayout extends FrameLayout {

    public static final int LOCK_MODE_UNLOCKED = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;

    private final List<f> listeners = new ArrayList<>();
    private int lockMode = LOCK_MODE_UNLOCKED;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawer(child, Gravity.RIGHT)) {
            child.setVisibility(View.INVISIBLE);
        }
    }

    // addDrawerListener
    public void a(f listener) {
        listeners.add(listener);
    }

    public void setDrawerLockMode(int lockMode) {
        this.lockMode = lockMode;
    }

    // openDrawer
    public void e(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer.getVisibility() == View.VISIBLE) {
            return;
        }
        drawer.setVisibility(View.VISIBLE);
        for (f listener : listeners) {
            listener.a(drawer, 1f);
            listener.a(drawer);
            listener.a(0);
        }
    }

    // closeDrawer
    public void f(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer.getVisibility() != View.VISIBLE) {
            return;
        }
        drawer.setVisibility(View.INVISIBLE);
        for (f listener : listeners) {
            listener.a(drawer, 0f);
            listener.b(drawer);
            listener.a(0);
        }
    }

    private View findDrawer(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            if (isDrawer(getChildAt(i), gravity)) {
                return getChildAt(i);
            }
        }
        throw new IllegalArgumentException("No drawer view found with gravity " + gravity);
    }

    private boolean isDrawer(View child, int gravity) {
        int childGravity = ((LayoutParams) child.getLayoutParams()).gravity;
        return (Gravity.getAbsoluteGravity(childGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK)
                == (Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK);
    }

    // DrawerListener
    public interface f {
        // onDrawerSlide
        void a(View drawerView, float slideOffset);

        // onDrawerOpened
        void a(View drawerView);

        // onDrawerClosed
        void b(View drawerView);

        // onDrawerStateChanged
        void a(int newState);
    }
}
