// Stand-in for the Android support library's TabLayout: a row of tabs, one per ViewPager page.
package android.support.design.widget;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabLayout extends LinearLayout {
    private static final int SELECTED_BACKGROUND = 0x33000000;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * One tab per page, titled by getPageTitle. A tap shows its page; the current page's tab is
     * selected.
     */
    public void setupWithViewPager(ViewPager pager) {
        removeAllViews();
        // A null pager throws here; the real TabLayout accepts null and unlinks from the old
        // pager.
        FragmentPagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setClickable(true);
            tab.setOnClickListener(v -> pager.setCurrentItem(page));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        pager.addOnPageChangeListener(this::markSelected);
        markSelected(pager.getCurrentItem());
    }

    private void markSelected(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            boolean selected = i == position;
            getChildAt(i).setSelected(selected);
            getChildAt(i).setBackgroundColor(selected ? SELECTED_BACKGROUND : 0);
        }
    }
}
