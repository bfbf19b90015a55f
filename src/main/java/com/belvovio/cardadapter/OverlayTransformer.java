/*
 * Lays ViewPager pages out as a stack of cards. The pager calls transformPage for each page with
 * its offset from the current page. Pages to the right are pulled back over the current card,
 * shrunk, and shifted right so that their edges show. Pages to the left stay in place.
 */
package com.belvovio.cardadapter;

import android.content.res.Resources;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * Stacks the pages after the current one behind it: each further card is smaller by scaleOffset
 * and peeks out transOffset pixels more to the right. Only layerAmount cards show behind; a
 * negative offset takes the default.
 */
public class OverlayTransformer implements ViewPager.PageTransformer {

    private static final float DEFAULT_SCALE_OFFSET = 0.1f;
    private static final float DEFAULT_TRANS_OFFSET_DP = 12f;
    private final int layerAmount;
    private final float scaleOffset;
    private final float transOffset;

    public OverlayTransformer(int layerAmount, float scaleOffset, float transOffset) {
        this.layerAmount = layerAmount;
        this.scaleOffset = scaleOffset < 0 ? DEFAULT_SCALE_OFFSET : scaleOffset;
        // Only a negative value is replaced; zero is kept as given. With a screen density of 3,
        // for example, the default is 12 × 3 = 36 pixels.
        this.transOffset = transOffset < 0
                ? DEFAULT_TRANS_OFFSET_DP * Resources.getSystem().getDisplayMetrics().density
                : transOffset;
    }

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Scaling pivots on the right edge, so a shrunken card keeps its right edge fixed and the
        // peek is measured from there.
        page.setPivotX(page.getWidth());
        page.setPivotY(page.getHeight() / 2f);
        if (position <= 0) {
            // The current card, and the one being swiped away, move with the pager.
            page.setTranslationX(0);
            page.setScaleX(1);
            page.setScaleY(1);
            // At −1 and beyond the page is fully off to the left and is hidden; a page mid-swipe
            // stays opaque.
            page.setAlpha(position <= -1 ? 0 : 1);
        } else if (position < layerAmount) {
            float scale = 1 - scaleOffset * position;
            // Example with width 1000, scaleOffset 0.1 and transOffset 36: at position 1 the card
            // scales to 0.9 and moves by −1000 + 36 = −964, landing on the current card with its
            // right edge 36 pixels further right. Position 2 gives a scale of 0.8 and a move of
            // −1928.
            page.setTranslationX(-page.getWidth() * position + transOffset * position);
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(1);
        } else {
            // Cards past layerAmount are moved onto the current card's place but made fully
            // transparent. If layerAmount is 0 or less, every page to the right lands here.
            page.setTranslationX(-page.getWidth() * position);
            page.setAlpha(0);
        }
    }
}
