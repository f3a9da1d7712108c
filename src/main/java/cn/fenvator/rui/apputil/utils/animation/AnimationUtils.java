/*
 * Builds a single clockwise turn around the view's own center at constant speed, with the caller's
 * listener attached.
 */
package cn.fenvator.rui.apputil.utils.animation;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * 动画
 */
public class AnimationUtils {

    /**
     * 绕自身中心旋转一周
     */
    public static Animation getRotateAnimationByCenter(Animation.AnimationListener listener) {
        // A pivot of 0.5 relative to self is the view's center. Turning 0 to 360 degrees in 500 ms
        // with a linear interpolator is 0.72 degrees per millisecond.
        RotateAnimation animation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        animation.setInterpolator(new LinearInterpolator());
        animation.setAnimationListener(listener);
        return animation;
    }
}
