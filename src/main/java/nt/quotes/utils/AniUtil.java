/*
 * Static view animation helpers: a scale animation, a slide-down-and-hide and a slide-up-and-show
 * translation, instant visibility toggles, and a smooth scroll that centres a RecyclerView item.
 * The hide and show helpers report completion through AnimationCallback. The slide-down hide sets
 * GONE only at the end, while the slide-up show sets VISIBLE at the start, so the view is on
 * screen for the whole movement. scrollToCenter builds a LinearSmoothScroller that, once the
 * target is laid out, replaces the default alignment with the offset from
 * calculateDistanceToFinalSnap and distanceToCenter.
 */
package nt.quotes.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

public class AniUtil {

    /**
     * Scroll speed in milliseconds per inch: at densityDpi 480 the scroller uses 80 / 480 ≈ 0.167
     * ms per pixel, so one inch takes 80 ms on any density.
     */
    private static final float MILLISECONDS_PER_INCH = 80f;
    /**
     * Indices into the two-element array from calculateDistanceToFinalSnap; DIMENSION is its
     * length.
     */
    private static final int HORIZONTAL = 0;
    private static final int VERTICAL = 1;
    private static final int DIMENSION = 2;

    /**
     * View animation scale
     *
     * @param startScaleX: scale x start
     * @param endScaleX:   scale x end
     * @param startScaleY: scale y start
     * @param endScaleY:   scale y end
     * @param callback:  animation done
     */
    public static void scaleView(final View v, float startScaleX, float endScaleX, float startScaleY, float endScaleY, final AnimationCallback callback) {
        // The pivot is the horizontal centre and the top edge of the view (0.5 and 0.0 of its own
        // size), so a vertical scale grows or shrinks from the top.
        Animation anim = new ScaleAnimation(startScaleX, endScaleX, startScaleY, endScaleY,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
        // Keeps the end scale after the 360 ms run; without it the view would snap back to its
        // original size.
        anim.setFillAfter(true);

        anim.setDuration(360);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // is empty
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (callback != null)
                    callback.animationDone();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // is empty
            }
        });
        v.startAnimation(anim);
    }

    /**
     * View animation visibility
     *
     * @param view:     view
     * @param callback: animation done
     */
    public static void hintViewVerticalBottom(final View view, final AnimationCallback callback) {
        // Only a VISIBLE view is hidden; an invisible or gone view is left alone and the callback
        // is not called.
        if (view == null || view.getVisibility() != View.VISIBLE)
            return;
        // Moves the view down by four thirds of its height, using integer division: a height of 90
        // gives 90 + 30 = 120. A view not yet measured has height 0, so the fallback of 300 px is
        // used.
        float pixelHeight = view.getHeight() + view.getHeight() / 3;
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", pixelHeight < 1 ? 300 : pixelHeight);
        translationY.setRepeatCount(0);
        translationY.setDuration(300);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // is empty
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE is applied at the end so the view stays visible while sliding; translationY
                // keeps its offset, which runViewVerticalTop later animates back to 0.
                view.setVisibility(View.GONE);
                if (callback != null)
                    callback.animationDone();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // is empty
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // is empty
            }
        });
        animatorSet.play(translationY);
        animatorSet.start();
    }

    /**
     * View animation visibility
     *
     * @param view:     view
     * @param heightDevice:   height device
     * @param callback: animation done
     */
    public static void hintViewVerticalBottom(final View view, int heightDevice, final AnimationCallback callback) {
        if (view == null || view.getVisibility() != View.VISIBLE)
            return;
        float pixelHeight = view.getHeight() + view.getHeight() / 3;
        // The device height is used only when the computed offset is below 10 and heightDevice is
        // above 10: a height of 6 gives 6 + 2 = 8, so with heightDevice 1920 the view moves 1920
        // px.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", pixelHeight < 10 && heightDevice > 10 ? heightDevice : pixelHeight);
        translationY.setRepeatCount(0);
        translationY.setDuration(300);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // is empty
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                if (callback != null)
                    callback.animationDone();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // is empty
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // is empty
            }
        });
        animatorSet.play(translationY);
        animatorSet.start();
    }

    /**
     * View animation to show the view
     *
     * @param view:     view
     * @param callback: animation done
     */
    public static void runViewVerticalTop(final View view, final AnimationCallback callback) {
        // Only a view that is not VISIBLE is shown; a visible one returns without calling the
        // callback.
        if (view == null || view.getVisibility() == View.VISIBLE)
            return;
        // Animates translationY back to 0, undoing the offset left by either
        // hintViewVerticalBottom overload.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", 0);
        translationY.setRepeatCount(0);
        translationY.setDuration(300);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Made visible at the start so the upward slide can be seen.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null)
                    callback.animationDone();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // is empty
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // is empty
            }
        });
        animatorSet.play(translationY);
        animatorSet.start();
    }

    /**
     * View animation to show the view
     *
     * @param view:     view need show
     */

    public static void runViewHorizontal(View view) {
        // Despite the description, there is no animation: only a GONE view becomes VISIBLE, and an
        // INVISIBLE view stays invisible.
        if (view == null || view.getVisibility() != View.GONE)
            return;
        view.setVisibility(View.VISIBLE);
    }

    /**
     * View animation to hide the view
     *
     * @param view: view need hide
     */
    public static void hintToRightViewHorizontal(View view, final AnimationCallback callback) {
        // Hides instantly, and calls the callback only when the visibility actually changed.
        if (view != null && view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
            if (callback != null) {
                callback.animationDone();
            }
        }
    }

    // ===========================================================
    // Interface
    // ===========================================================
    public interface AnimationCallback {
        void animationDone();
    }

    /**
     * The cast requires a LinearLayoutManager. A null layout manager passes the cast, gets no
     * scroller, and nothing happens.
     */
    public static void scrollToCenter(int position, RecyclerView mRecyclerView) {
        LinearLayoutManager layoutManager = ((LinearLayoutManager) mRecyclerView.getLayoutManager());
        RecyclerView.SmoothScroller smoothScroller = createSnapScroller(mRecyclerView, layoutManager);
        if (null != smoothScroller) {
            smoothScroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(smoothScroller);
        }
    }

    private static LinearSmoothScroller createSnapScroller(RecyclerView mRecyclerView, RecyclerView.LayoutManager layoutManager) {
        // Returning null makes scrollToCenter do nothing when the manager cannot report a scroll
        // direction.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        }
        return new LinearSmoothScroller(mRecyclerView.getContext()) {
            @Override
            protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
                int[] snapDistances = calculateDistanceToFinalSnap(layoutManager, targetView);
                final int dx = snapDistances[HORIZONTAL];
                final int dy = snapDistances[VERTICAL];
                final int time = calculateTimeForDeceleration(Math.max(Math.abs(dx), Math.abs(dy)));
                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator);
                }
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };
    }

    private static int[] calculateDistanceToFinalSnap(
            @NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // An axis the layout manager cannot scroll keeps 0, so the scroll moves along one
        // direction only.
        int[] out = new int[DIMENSION];
        if (layoutManager.canScrollHorizontally()) {
            out[HORIZONTAL] = distanceToCenter(layoutManager, targetView,
                    OrientationHelper.createHorizontalHelper(layoutManager));
        }


        if (layoutManager.canScrollVertically()) {
            out[VERTICAL] = distanceToCenter(layoutManager, targetView,
                    OrientationHelper.createVerticalHelper(layoutManager));
        }
        return out;
    }

    private static int distanceToCenter(@NonNull RecyclerView.LayoutManager layoutManager,
                                        @NonNull View targetView, OrientationHelper helper) {
        // Example: a child starting at 100 with width 200 has its centre at 200; with start
        // padding 20 and total space 1040 the container centre is 20 + 520 = 540, so the result is
        // -340, meaning the child lies before the centre.
        final int childCenter = helper.getDecoratedStart(targetView)
                + (helper.getDecoratedMeasurement(targetView) / 2);
        final int containerCenter;
        if (layoutManager.getClipToPadding()) {
            containerCenter = helper.getStartAfterPadding() + helper.getTotalSpace() / 2;
        } else {
            // Without clipToPadding, the centre is half of getEnd(), the container's full extent
            // including padding.
            containerCenter = helper.getEnd() / 2;
        }
        return childCenter - containerCenter;
    }

    /**
     * Wraps PropertyValuesHolder.ofFloat for the standard View rotation, translation and scale
     * properties; each method takes the keyframe values in order.
     */
    private class AnimatorUtils {
        private static final String ROTATION = "rotation";
        private static final String TRANSLATION_X = "translationX";
        private static final String TRANSLATION_Y = "translationY";
        private static final String SCALE_X = "scaleX";
        private static final String SCALE_Y = "scaleY";

        private PropertyValuesHolder rotation(float... values) {
            return PropertyValuesHolder.ofFloat(ROTATION, values);
        }

        private PropertyValuesHolder translationX(float... values) {
            return PropertyValuesHolder.ofFloat(TRANSLATION_X, values);
        }

        private PropertyValuesHolder translationY(float... values) {
            return PropertyValuesHolder.ofFloat(TRANSLATION_Y, values);
        }

        private PropertyValuesHolder scaleX(float... values) {
            return PropertyValuesHolder.ofFloat(SCALE_X, values);
        }

        private PropertyValuesHolder scaleY(float... values) {
            return PropertyValuesHolder.ofFloat(SCALE_Y, values);
        }
    }
}
