/*
 * Runs an endlessly repeating animation, loaded once from a resource, on one view that start and
 * stop share.
 */
package com.syvotro.android.face.face_engine.verify;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class RotationAnimUtil {

    private View rotatingView;

    private Animation rotationAnimation;

    public RotationAnimUtil(View view, int animResId, long duration){
        rotatingView = view;
        rotationAnimation = AnimationUtils.loadAnimation(view.getContext(), animResId);
        // Fill-after keeps the view in its final transformed state, each repeat restarts from the
        // beginning, and the given duration in milliseconds overrides the resource's.
        rotationAnimation.setFillAfter(true);
        rotationAnimation.setDuration(duration);
        rotationAnimation.setRepeatMode(Animation.RESTART);
        rotationAnimation.setRepeatCount(Animation.INFINITE);
        rotationAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
    }

    public void start() {
        // Starts only on a visible view and skips the call when this animation is already
        // attached, so repeated calls don't restart it.
        if (rotatingView.getVisibility() == View.VISIBLE && rotationAnimation != null) {
            if (rotatingView.getAnimation() == null || rotatingView.getAnimation() != rotationAnimation) {
                rotatingView.startAnimation(rotationAnimation);
            }
        }
    }

    public void stop() {
        // Detaching the animation lets the next start attach it again.
        rotatingView.clearAnimation();
    }

}
