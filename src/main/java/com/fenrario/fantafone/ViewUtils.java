/*
 * Collects groups of child views from a layout into fixed-order arrays, so callers can work with
 * numbered slots by index instead of looking up each view separately. Every method runs fresh
 * findViewById lookups on each call and returns a new array of four or eight entries. Entry order
 * follows the numeric suffix of the IDs, so index 0 holds the view whose ID ends in 1. An entry is
 * null when the given view has no descendant with that ID.
 */
package com.fenrario.fantafone;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewUtils {

    /**
     * Index 0 is the top view, 1 and 2 are the two middle views and 3 is the low view.
     */
    public static TextView[] getDNames(View view) {
        return new TextView[]{
                view.findViewById(R.id.tm_top), view.findViewById(R.id.tm_med1),
                view.findViewById(R.id.tm_med2), view.findViewById(R.id.tm_low)};
    }

    /**
     * Uses the same top, med1, med2, low order as getDNames, so index i here is the credit label
     * beside name i there.
     */
    public static TextView[] getDCredits(View view) {
        return new TextView[]{
                view.findViewById(R.id.tx_credit_top), view.findViewById(R.id.tx_credit_med1),
                view.findViewById(R.id.tx_credit_med2), view.findViewById(R.id.tx_credit_low)};
    }

    /**
     * Returns rl_md1 through rl_md8 at indices 0 to 7.
     */
    public static RelativeLayout[] getRlmds(View view) {
        return new RelativeLayout[]{
                view.findViewById(R.id.rl_md1), view.findViewById(R.id.rl_md2),
                view.findViewById(R.id.rl_md3), view.findViewById(R.id.rl_md4),
                view.findViewById(R.id.rl_md5), view.findViewById(R.id.rl_md6),
                view.findViewById(R.id.rl_md7), view.findViewById(R.id.rl_md8)};
    }

    /**
     * Returns rl_mc1 through rl_mc8 at indices 0 to 7.
     */
    public static RelativeLayout[] getRlmcs(View view) {
        return new RelativeLayout[]{view.findViewById(R.id.rl_mc1), view.findViewById(R.id.rl_mc2),
                view.findViewById(R.id.rl_mc3), view.findViewById(R.id.rl_mc4),
                view.findViewById(R.id.rl_mc5), view.findViewById(R.id.rl_mc6),
                view.findViewById(R.id.rl_mc7), view.findViewById(R.id.rl_mc8)};
    }

    /**
     * Returns ptm1 through ptm8 at indices 0 to 7.
     */
    public static TextView[] getTxptms(View view) {
        return new TextView[]{view.findViewById(R.id.ptm1), view.findViewById(R.id.ptm2),
                view.findViewById(R.id.ptm3), view.findViewById(R.id.ptm4),
                view.findViewById(R.id.ptm5), view.findViewById(R.id.ptm6),
                view.findViewById(R.id.ptm7), view.findViewById(R.id.ptm8)};
    }

    /**
     * Returns the four tm_m views, so valid indices are 0 to 3.
     */
    public static TextView[] getTxms(View view) {
        return new TextView[]{view.findViewById(R.id.tm_m1), view.findViewById(R.id.tm_m2),
                view.findViewById(R.id.tm_m3), view.findViewById(R.id.tm_m4)};
    }

    /**
     * The tc_t, tc_m and tc_l groups each hold eight views, and equal indices across the three
     * arrays refer to the same numbered row.
     */
    public static TextView[] getTcts(View view) {
        return new TextView[]{view.findViewById(R.id.tc_t1), view.findViewById(R.id.tc_t2),
                view.findViewById(R.id.tc_t3), view.findViewById(R.id.tc_t4),
                view.findViewById(R.id.tc_t5), view.findViewById(R.id.tc_t6),
                view.findViewById(R.id.tc_t7), view.findViewById(R.id.tc_t8)};
    }

    public static TextView[] getTcms(View view) {
        return new TextView[]{view.findViewById(R.id.tc_m1), view.findViewById(R.id.tc_m2),
                view.findViewById(R.id.tc_m3), view.findViewById(R.id.tc_m4),
                view.findViewById(R.id.tc_m5), view.findViewById(R.id.tc_m6),
                view.findViewById(R.id.tc_m7), view.findViewById(R.id.tc_m8)};
    }

    public static TextView[] getTcls(View view) {
        return new TextView[]{view.findViewById(R.id.tc_l1), view.findViewById(R.id.tc_l2),
                view.findViewById(R.id.tc_l3), view.findViewById(R.id.tc_l4),
                view.findViewById(R.id.tc_l5), view.findViewById(R.id.tc_l6),
                view.findViewById(R.id.tc_l7), view.findViewById(R.id.tc_l8)};
    }
}
