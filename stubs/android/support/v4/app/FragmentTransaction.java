// Stand-in for the Android support library's FragmentTransaction: replaces run after current work.
package android.support.v4.app;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    private final FragmentManager manager;
    private final List<Runnable> steps = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    /** Shows fragment's view in the container, in place of the fragment that was there. */
    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        steps.add(() -> manager.replace(containerViewId, fragment));
        return this;
    }

    /** Like the real commit, the change happens later on the main thread, not during this call. */
    public void commit() {
        // A second commit runs the steps again; the real one throws IllegalStateException.
        List<Runnable> queued = new ArrayList<>(steps);
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Runnable step : queued) {
                step.run();
            }
        });
    }
}
