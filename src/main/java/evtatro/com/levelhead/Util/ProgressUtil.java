/*
 * Swaps a progress indicator with another view using the platform's short animation time. Based on
 * show, one view fades in while the other fades out.
 */
package evtatro.com.levelhead.Util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewPropertyAnimator;

public class ProgressUtil {

    public static void showProgress(final boolean show, final View progressView,
                                    final View otherView, Context context) {
        int shortAnimTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
        // Visibility is set before the fade starts and again when it ends.
        otherView.setVisibility(show ? View.GONE : View.VISIBLE);
        ViewPropertyAnimator animator = otherView.animate();
        animator.setDuration(shortAnimTime).alpha(
                show ? 0 : 1).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Reapplies the final visibility once alpha reaches its target, so the view ends
                // in the state that matches show.
                otherView.setVisibility(show ? View.GONE : View.VISIBLE);
            }
        });

        // Mirrors otherView: when show is true the progress view becomes VISIBLE and its alpha
        // goes to 1.
        progressView.setVisibility(show ? View.VISIBLE : View.GONE);
        progressView.animate().setDuration(shortAnimTime).alpha(
                show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                progressView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }
}
