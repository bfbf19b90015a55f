/*
 * Static factories for translate animations: one moves a view between absolute pixel offsets, and
 * the other slides it up into place from one own height below.
 */
package com.belvovio.smart_logistics.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {


    public static TranslateAnimation moveToTarget(float fromXDelta, float toXDelta,float fromYDelta, float toYDelta) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.ABSOLUTE, fromXDelta,
                Animation.ABSOLUTE, toXDelta,
                Animation.ABSOLUTE, fromYDelta,
                Animation.ABSOLUTE, toYDelta
        );
        // Plays once over 200 ms and, with fill-after, stays drawn at the end offset; for example,
        // moveToTarget(0, 100, 0, 0) leaves the view drawn 100 px to the right.
        animation.setDuration(200);
        animation.setRepeatCount(0);
        animation.setRepeatMode(Animation.RESTART);
        animation.setFillAfter(true);

        return animation;
    }


    /**
     * 从自身下方滑入到原位置
     *
     * @return
     */
    public static TranslateAnimation moveToViewLocation() {
        // Y starts at 1f of the view's own height and ends at 0, so a 300 px tall view starts 300
        // px lower; no fill-after is set.
        TranslateAnimation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0.0f
        );
        mHiddenAction.setDuration(500);
        return mHiddenAction;
    }
}
