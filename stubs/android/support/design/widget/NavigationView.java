// Stand-in for the Android support library's NavigationView: app:menu items as tappable rows.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows each visible top-level item of the app:menu resource as a plain text row, and tracks which
 * item is checked so that its row gets a shaded background. Unlike the library view, it draws no
 * item icons, no headers and no submenu items.
 */
public class NavigationView extends LinearLayout {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";
    private static final int CHECKED_BACKGROUND = 0x22000000;

    // A PopupMenu that is never shown, only to get a framework Menu to inflate into.
    private final Menu menu;
    private final Map<MenuItem, TextView> rows = new LinkedHashMap<>();
    private OnNavigationItemSelectedListener listener;
    private MenuItem checkedItem;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        menu = new PopupMenu(context, this).getMenu();
        int menuRes = attrs == null ? 0 : attrs.getAttributeResourceValue(APP_NS, "menu", 0);
        if (menuRes != 0) {
            new MenuInflater(context).inflate(menuRes, menu);
            addRows(menu);
            markChecked();
        }
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCheckedItem(int id) {
        MenuItem item = menu.findItem(id);
        if (item == null) {
            return;
        }
        if (checkedItem != null && checkedItem != item) {
            checkedItem.setChecked(false);
        }
        item.setChecked(true);
        checkedItem = item;
        markChecked();
    }

    /** Headers (app:headerLayout) are not supported, so there is never one at any index. */
    public View getHeaderView(int index) {
        return null;
    }

    private void addRows(Menu items) {
        int padding = dp(16);
        for (int i = 0; i < items.size(); i++) {
            MenuItem item = items.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setPadding(padding, dp(12), padding, dp(12));
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            row.setClickable(true);
            row.setOnClickListener(v -> select(item));
            rows.put(item, row);
        }
    }

    private void select(MenuItem item) {
        // As the real view does, a handled tap on a checkable item marks it.
        if (listener != null && listener.onNavigationItemSelected(item) && item.isCheckable()) {
            setCheckedItem(item.getItemId());
        }
    }

    private void markChecked() {
        for (Map.Entry<MenuItem, TextView> row : rows.entrySet()) {
            boolean checked = row.getKey().isChecked();
            row.getValue().setSelected(checked);
            row.getValue().setBackgroundColor(checked ? CHECKED_BACKGROUND : 0);
        }
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }
}
