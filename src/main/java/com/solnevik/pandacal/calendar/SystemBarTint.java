/*
 * Keeps the activity and the views it adds. Each enabling setter adds one view per bar, and
 * setTintColor paints whichever views exist, so it must come after the bars are enabled.
 */
package com.solnevik.pandacal.calendar;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Colours the area behind a translucent status bar (and navigation bar) by adding a plain view
 * of the bar's height to the window's decor view. The caller sets the translucent flag first.
 */
public class SystemBarTint {
    private Activity activity;
    private View statusBarView;
    private View navigationBarView;

    public SystemBarTint(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        if (enabled) {
            // No window flag is checked here, unlike for the navigation bar, so a view is added
            // whenever true is passed.
            statusBarView = addBarView("status_bar_height", Gravity.TOP);
        }
    }

    /**
     * Only a translucent navigation bar lets the window draw behind it, so nothing is added
     * otherwise.
     */
    public void setNavigationBarTintEnabled(boolean enabled) {
        int flags = activity.getWindow().getAttributes().flags;
        if (enabled && (flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION) != 0) {
            navigationBarView = addBarView("navigation_bar_height", Gravity.BOTTOM);
        }
    }

    /**
     * A view added after this call has no colour until setTintColor runs again.
     */
    public void setTintColor(int color) {
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(color);
        }
        if (navigationBarView != null) {
            navigationBarView.setBackgroundColor(color);
        }
    }

    private View addBarView(String heightName, int gravity) {
        // The bar height is the platform dimen of that name; when it is not found the id is 0 and
        // the view gets height 0.
        int id = activity.getResources().getIdentifier(heightName, "dimen", "android");
        int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        // Each call adds a fresh view and the field keeps only the newest one, so setTintColor
        // colours only that one.
        View view = new View(activity);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(view,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, gravity));
        return view;
    }
}
