// Stand-in for the Android support library's FragmentPagerAdapter: one fragment per ViewPager page.
package android.support.v4.app;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {
    private final FragmentManager manager;
    /**
     * Kept by position here; the real adapter finds each page's fragment by tag.
     */
    private final SparseArray<Fragment> pages = new SparseArray<>();

    public FragmentPagerAdapter(FragmentManager fm) {
        manager = fm;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /**
     * For ViewPager: the view of the page's fragment. getItem runs once per position and the
     * fragment is kept; its view is made through the manager the first time, then reused.
     */
    public View getPageView(ViewGroup pager, int position) {
        Fragment fragment = pages.get(position);
        if (fragment == null) {
            fragment = getItem(position);
            pages.put(position, fragment);
        }
        if (fragment.activity == null) {
            manager.createView(fragment, pager);
        }
        return fragment.view;
    }
}
