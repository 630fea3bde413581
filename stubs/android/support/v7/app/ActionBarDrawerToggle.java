// Stand-in for the Android support library's ActionBarDrawerToggle: a toolbar drawer button.
package android.support.v7.app;

import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

public class ActionBarDrawerToggle implements DrawerLayout.DrawerListener {
    private final Activity activity;
    private final DrawerLayout drawerLayout;
    private final Toolbar toolbar;
    private final int openDescRes;
    private final int closeDescRes;

    public ActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
            int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        this.activity = activity;
        this.drawerLayout = drawerLayout;
        this.toolbar = toolbar;
        this.openDescRes = openDrawerContentDescRes;
        this.closeDescRes = closeDrawerContentDescRes;
    }

    /** Puts the navigation button on the toolbar, described for the drawer's current state. */
    public void syncState() {
        toolbar.setNavigationIcon(placeholderIcon());
        describe(drawerLayout.isDrawerOpen(GravityCompat.START));
        // Set only here; the real toggle sets this listener in its constructor, so taps do nothing
        // before syncState.
        toolbar.setNavigationOnClickListener(v -> {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        describe(true);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        describe(false);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    // The button says what a tap will do.
    private void describe(boolean open) {
        toolbar.setNavigationContentDescription(open ? closeDescRes : openDescRes);
    }

    // A plain grey square; there is no drawable resource to draw a real menu icon from.
    private ShapeDrawable placeholderIcon() {
        int size = Math.round(24 * activity.getResources().getDisplayMetrics().density);
        ShapeDrawable icon = new ShapeDrawable(new RectShape());
        icon.getPaint().setColor(0xFF9E9E9E);
        icon.setIntrinsicWidth(size);
        icon.setIntrinsicHeight(size);
        icon.setBounds(0, 0, size, size);
        return icon;
    }
}
