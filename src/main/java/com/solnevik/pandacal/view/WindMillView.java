/*
 * Image view that starts the windmill animation resource on itself as soon as it is built, runs it
 * at a constant speed, and can stop it.
 */
package com.solnevik.pandacal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.solnevik.pandacal.R;

public class WindMillView extends ImageView {

    private Animation animation;

    public WindMillView(Context context) {
        super(context);
        initAnimation(context);
    }

    public WindMillView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAnimation(context);
    }

    public WindMillView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAnimation(context);
    }

    private void initAnimation(Context context) {
        animation = AnimationUtils.loadAnimation(context, R.anim.windmill);
        // A linear interpolator replaces any easing from the resource, so the motion keeps one
        // speed throughout.
        LinearInterpolator interpolator = new LinearInterpolator();
        animation.setInterpolator(interpolator);
        if (animation != null) {
            this.startAnimation(animation);
        }
    }

    public Animation getWindMillAnim() {
        return this.animation;
    }

    /**
     * Clears the running animation; the object stays in the field, so getWindMillAnim can still
     * return it for a restart.
     */
    public void stopAnimation() {
        if (animation != null) {
            this.clearAnimation();
        }
    }
}
