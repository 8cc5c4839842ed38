package jp.wasabeef.recyclerview.animators;

import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;

/**
 * Stand-in for BaseItemAnimator of jp.wasabeef's recyclerview-animators. Maven Central serves that
 * library only as 4.x, built on androidx, while this app uses the support RecyclerView 25.3.1, so
 * this small version covers what ChatItemAnimator uses: queued adds and removes run through the
 * subclass's *Impl methods in runPendingAnimations; moves and changes finish at once.
 */
public abstract class BaseItemAnimator extends SimpleItemAnimator {

    protected Interpolator mInterpolator = new LinearInterpolator();

    private final ArrayList<ViewHolder> pendingAdds = new ArrayList<>();
    private final ArrayList<ViewHolder> pendingRemoves = new ArrayList<>();
    private final ArrayList<ViewHolder> runningAdds = new ArrayList<>();
    private final ArrayList<ViewHolder> runningRemoves = new ArrayList<>();

    /** Puts the view in its start state for the add animation. */
    protected abstract void preAnimateAddImpl(ViewHolder holder);

    /** Starts the add animation, with a DefaultAddVpaListener. */
    protected abstract void animateAddImpl(ViewHolder holder);

    /** Starts the remove animation, with a DefaultRemoveVpaListener. */
    protected abstract void animateRemoveImpl(ViewHolder holder);

    @Override
    public boolean animateAdd(ViewHolder holder) {
        endAnimation(holder);
        preAnimateAddImpl(holder);
        pendingAdds.add(holder);
        return true;
    }

    @Override
    public boolean animateRemove(ViewHolder holder) {
        endAnimation(holder);
        pendingRemoves.add(holder);
        return true;
    }

    @Override
    public boolean animateMove(ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        // Moves end with no animation here; the library slides the view from its old position.
        dispatchMoveFinished(holder);
        return false;
    }

    @Override
    public boolean animateChange(ViewHolder oldHolder, ViewHolder newHolder,
                                 int fromLeft, int fromTop, int toLeft, int toTop) {
        // The library cross-fades old and new views; here both finish at once.
        dispatchChangeFinished(oldHolder, true);
        if (newHolder != null && newHolder != oldHolder) {
            dispatchChangeFinished(newHolder, false);
        }
        return false;
    }

    @Override
    public void runPendingAnimations() {
        ArrayList<ViewHolder> removes = new ArrayList<>(pendingRemoves);
        ArrayList<ViewHolder> adds = new ArrayList<>(pendingAdds);
        pendingRemoves.clear();
        pendingAdds.clear();
        for (ViewHolder holder : removes) {
            runningRemoves.add(holder);
            animateRemoveImpl(holder);
        }
        // Adds start together with removes; the library holds them back until removes, moves and
        // changes have run.
        for (ViewHolder holder : adds) {
            runningAdds.add(holder);
            animateAddImpl(holder);
        }
    }

    @Override
    public void endAnimation(ViewHolder holder) {
        // Cancelling a running animation normally ends it through its listener, which dispatches
        // the finish; whatever is still queued or listed as running is finished here.
        ViewCompat.animate(holder.itemView).cancel();
        if (pendingRemoves.remove(holder) || runningRemoves.remove(holder)) {
            resetView(holder.itemView);
            dispatchRemoveFinished(holder);
        }
        if (pendingAdds.remove(holder) || runningAdds.remove(holder)) {
            resetView(holder.itemView);
            dispatchAddFinished(holder);
        }
        dispatchFinishedWhenDone();
    }

    @Override
    public void endAnimations() {
        for (ViewHolder holder : new ArrayList<>(pendingRemoves)) {
            endAnimation(holder);
        }
        for (ViewHolder holder : new ArrayList<>(pendingAdds)) {
            endAnimation(holder);
        }
        for (ViewHolder holder : new ArrayList<>(runningRemoves)) {
            endAnimation(holder);
        }
        for (ViewHolder holder : new ArrayList<>(runningAdds)) {
            endAnimation(holder);
        }
    }

    @Override
    public boolean isRunning() {
        return !pendingAdds.isEmpty() || !pendingRemoves.isEmpty()
                || !runningAdds.isEmpty() || !runningRemoves.isEmpty();
    }

    private void dispatchFinishedWhenDone() {
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }

    /** Rows get recycled, so a view always leaves an animation fully visible at full size. */
    private static void resetView(View view) {
        // Resets only alpha and scale; the library's reset also clears translation, rotation and
        // pivot.
        ViewCompat.setAlpha(view, 1);
        ViewCompat.setScaleX(view, 1);
        ViewCompat.setScaleY(view, 1);
    }

    protected class DefaultAddVpaListener implements ViewPropertyAnimatorListener {
        final ViewHolder holder;

        public DefaultAddVpaListener(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchAddStarting(holder);
        }

        @Override
        public void onAnimationEnd(View view) {
            ViewCompat.animate(view).setListener(null);
            resetView(view);
            if (runningAdds.remove(holder)) {
                dispatchAddFinished(holder);
                dispatchFinishedWhenDone();
            }
        }

        @Override
        public void onAnimationCancel(View view) {
            resetView(view);
        }
    }

    protected class DefaultRemoveVpaListener implements ViewPropertyAnimatorListener {
        final ViewHolder holder;

        public DefaultRemoveVpaListener(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onAnimationStart(View view) {
            dispatchRemoveStarting(holder);
        }

        @Override
        public void onAnimationEnd(View view) {
            ViewCompat.animate(view).setListener(null);
            resetView(view);
            if (runningRemoves.remove(holder)) {
                dispatchRemoveFinished(holder);
                dispatchFinishedWhenDone();
            }
        }

        @Override
        public void onAnimationCancel(View view) {
            resetView(view);
        }
    }
}
