// Stand-in for the Android support library's Snackbar: a plain text bar at the bottom of a layout.
package android.support.design.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** Only LENGTH_INDEFINITE is used, so the bar stays until dismiss(). */
public final class Snackbar {
    public static final int LENGTH_INDEFINITE = -2;

    private final ViewGroup parent;
    private final TextView bar;

    private Snackbar(ViewGroup parent, CharSequence text) {
        this.parent = parent;
        bar = new TextView(parent.getContext());
        bar.setText(text);
        bar.setBackgroundColor(0xFF323232);
        bar.setTextColor(0xFFFFFFFF);
        int padding = Math.round(14 * parent.getResources().getDisplayMetrics().density);
        bar.setPadding(padding, padding, padding, padding);
    }

    /** view is the layout to show the bar in (or, for a plain view, its parent). */
    public static Snackbar make(View view, CharSequence text, int duration) {
        // duration is ignored here. The real make walks up to a CoordinatorLayout or the content
        // frame, not the nearest parent.
        ViewGroup parent = view instanceof ViewGroup
                ? (ViewGroup) view : (ViewGroup) view.getParent();
        return new Snackbar(parent, text);
    }

    public void show() {
        if (bar.getParent() != null) {
            return;
        }
        if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            parent.addView(bar, params);
        } else {
            parent.addView(bar);
        }
    }

    public void dismiss() {
        if (bar.getParent() == parent) {
            parent.removeView(bar);
        }
    }
}
