// Stand-in for MPAndroidChart's Easing (not served for this build): the easing curves of chart animations.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {
    public enum EasingOption implements TimeInterpolator {
        Linear,
        EaseInOutQuart;

        @Override
        public float getInterpolation(float input) {
            if (this == Linear) {
                return input;
            }
            float t = input * 2f;
            if (t < 1f) {
                return 0.5f * t * t * t * t;
            }
            t -= 2f;
            return -0.5f * (t * t * t * t - 2f);
        }
    }
}
