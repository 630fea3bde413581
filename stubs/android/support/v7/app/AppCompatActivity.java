// Stand-in for the Android support library's AppCompatActivity: Activity plus fragment helpers.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

public class AppCompatActivity extends Activity {
    private FragmentManager fragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = new FragmentManager(this);
        }
        return fragmentManager;
    }

    /** The toolbar takes the action bar's place; the theme must have no action bar of its own. */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /**
     * Returns the framework ActionBar; the real method returns the support library's own ActionBar
     * type.
     */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    // The framework calls this when Up (home with display-home-as-up) is pressed.
    @Override
    public boolean onNavigateUp() {
        return onSupportNavigateUp();
    }

    public boolean onSupportNavigateUp() {
        return super.onNavigateUp();
    }

    /** Also lets every shown fragment that called setHasOptionsMenu(true) prepare the menu. */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        boolean show = super.onPrepareOptionsMenu(menu);
        if (fragmentManager != null) {
            fragmentManager.prepareOptionsMenu(menu);
        }
        return show;
    }
}
