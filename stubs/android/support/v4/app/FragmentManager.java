// Stand-in for the Android support library's FragmentManager: the fragments shown for one host.
package android.support.v4.app;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * One per activity (AppCompatActivity) and one per fragment for its children. It knows which
 * fragments are shown, so the options menu can reach them.
 */
public class FragmentManager {
    private final Activity host;
    private final List<Fragment> shown = new ArrayList<>();

    public FragmentManager(Activity host) {
        this.host = host;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /**
     * For AppCompatActivity.onPrepareOptionsMenu: hands the menu to every shown fragment that
     * asked for it, children included.
     */
    public void prepareOptionsMenu(Menu menu) {
        for (Fragment fragment : new ArrayList<>(shown)) {
            if (fragment.hasOptionsMenu) {
                fragment.onPrepareOptionsMenu(menu);
            }
            if (fragment.childManager != null) {
                fragment.childManager.prepareOptionsMenu(menu);
            }
        }
    }

    void replace(int containerId, Fragment fragment) {
        ViewGroup container = host.findViewById(containerId);
        if (container == null) {
            throw new IllegalArgumentException(
                    "No view found for id 0x" + Integer.toHexString(containerId));
        }
        for (Fragment old : new ArrayList<>(shown)) {
            if (old != fragment && old.containerId == containerId) {
                container.removeView(old.view);
                remove(old);
            }
        }
        // Replacing a fragment with itself leaves it as it is.
        if (!shown.contains(fragment)) {
            fragment.containerId = containerId;
            View view = createView(fragment, container);
            if (view != null) {
                container.addView(view);
            }
        }
    }

    /** Attaches the fragment to the host and returns its new view; the caller puts it on screen. */
    View createView(Fragment fragment, ViewGroup container) {
        fragment.activity = host;
        shown.add(fragment);
        fragment.view = fragment.onCreateView(host.getLayoutInflater(), container, null);
        if (fragment.hasOptionsMenu) {
            host.invalidateOptionsMenu();
        }
        return fragment.view;
    }

    private void remove(Fragment fragment) {
        shown.remove(fragment);
        if (fragment.childManager != null) {
            for (Fragment child : new ArrayList<>(fragment.childManager.shown)) {
                fragment.childManager.remove(child);
            }
        }
        // Only onDestroyView runs here; the real manager follows it with onDestroy and onDetach
        // for a replaced fragment kept off the back stack.
        fragment.onDestroyView();
        fragment.view = null;
        fragment.activity = null;
        if (fragment.hasOptionsMenu) {
            host.invalidateOptionsMenu();
        }
    }
}
