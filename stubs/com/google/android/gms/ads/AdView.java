// Stand-in for Google Mobile Ads' AdView: a standard 320x50 dp banner area that shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private static final int BANNER_WIDTH_DP = 320;
    private static final int BANNER_HEIGHT_DP = 50;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Leaves a plain light grey banner area. */
    public void loadAd(AdRequest request) {
        // Needs no ad size or unit id first, unlike the real AdView, which throws.
        setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
    }

    // A plain View would take all the room wrap_content allows; a banner keeps its own size.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(
                resolveSize(Math.round(BANNER_WIDTH_DP * density), widthMeasureSpec),
                resolveSize(Math.round(BANNER_HEIGHT_DP * density), heightMeasureSpec));
    }
}
