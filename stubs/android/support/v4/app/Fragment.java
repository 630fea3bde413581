// Stand-in for the Android support library's Fragment: a screen part hosted by an Activity.
package android.support.v4.app;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

/**
 * A plain class rather than android.app.Fragment, whose getChildFragmentManager returns the
 * framework manager. A FragmentManager sets the host and view while the fragment is shown.
 */
public class Fragment {
    Activity activity;
    View view;
    int containerId;
    boolean hasOptionsMenu;
    FragmentManager childManager;
    Bundle arguments;

    public Fragment() {
    }

    /** Only kept: this stand-in never creates a fragment again from its arguments. */
    public void setArguments(Bundle args) {
        arguments = args;
    }

    public Bundle getArguments() {
        return arguments;
    }

    /** The host activity while this fragment is shown, otherwise null. */
    public Activity getActivity() {
        return activity;
    }

    public Resources getResources() {
        return host().getResources();
    }

    public String getString(int resId) {
        return getResources().getString(resId);
    }

    public LayoutInflater getLayoutInflater() {
        return host().getLayoutInflater();
    }

    /** Fragments inside this one, with the same host activity. */
    public FragmentManager getChildFragmentManager() {
        if (childManager == null) {
            childManager = new FragmentManager(host());
        }
        return childManager;
    }

    /** When true, the host's onPrepareOptionsMenu hands the menu to onPrepareOptionsMenu here. */
    public void setHasOptionsMenu(boolean hasMenu) {
        if (hasOptionsMenu == hasMenu) {
            return;
        }
        hasOptionsMenu = hasMenu;
        // Already on screen: the menu must be prepared again to add or drop this fragment's part.
        if (activity != null && view != null) {
            activity.invalidateOptionsMenu();
        }
    }

    public void onPrepareOptionsMenu(Menu menu) {
    }

    /** Called when the FragmentManager takes this fragment's view off the screen. */
    public void onDestroyView() {
    }

    /**
     * The only creation callback this stub runs. The real lifecycle also calls onAttach, onCreate,
     * onViewCreated and onResume.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return null;
    }

    private Activity host() {
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " is not attached");
        }
        return activity;
    }
}
