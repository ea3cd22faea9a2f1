package evtatro.com.levelhead.Util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

public class AnimationUtil {

    /** Starts the view transparent and fades it in over the given milliseconds. */
    public static void fadeInView(View view, int duration) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(duration);
    }

    /** Rocks the view from side to side until endWiggleView; false stops it. */
    public static void wiggleView(View view, boolean wiggle) {
        if (!wiggle) {
            endWiggleView(view);
            return;
        }
        RotateAnimation rotate = new RotateAnimation(-2f, 2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(120);
        rotate.setRepeatMode(Animation.REVERSE);
        rotate.setRepeatCount(Animation.INFINITE);
        view.startAnimation(rotate);
    }

    public static void endWiggleView(View view) {
        view.clearAnimation();
    }
}
