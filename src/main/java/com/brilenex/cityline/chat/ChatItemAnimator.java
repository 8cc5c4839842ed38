/*
 * Animates chat rows as they enter and leave the list. An added row is first collapsed to zero
 * scale and alpha around its centre, then grows back to full size and opacity. A removed row
 * shrinks and fades to nothing. The base animator calls preAnimateAddImpl to set that collapsed
 * start state before animateAddImpl runs. Both animations start 50 ms late and report completion
 * through the library's default listeners.
 */
package com.brilenex.cityline.chat;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;

import jp.wasabeef.recyclerview.animators.BaseItemAnimator;

public class ChatItemAnimator extends BaseItemAnimator {

    @Override
    protected void animateRemoveImpl(final RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView)
                .scaleX(0)
                .scaleY(0)
                .alpha(0)
                .setDuration(getRemoveDuration())
                .setInterpolator(mInterpolator)
                .setListener(new DefaultRemoveVpaListener(holder))
                .setStartDelay(50)
                .start();
    }

    @Override
    protected void preAnimateAddImpl(RecyclerView.ViewHolder holder) {
        // Setting the pivot to the middle makes the row grow outward from its centre; a 400 px
        // tall row pivots at 200.
        holder.itemView.setPivotY(holder.itemView.getHeight() / 2);
        holder.itemView.setPivotX(holder.itemView.getWidth() / 2);

        ViewCompat.setAlpha(holder.itemView, 0);
        ViewCompat.setScaleX(holder.itemView, 0);
        ViewCompat.setScaleY(holder.itemView, 0);
    }

    @Override
    protected void animateAddImpl(final RecyclerView.ViewHolder holder) {
        ViewCompat.animate(holder.itemView)
                .scaleX(1)
                .scaleY(1)
                .alpha(1)
                .setDuration(getAddDuration())
                .setInterpolator(mInterpolator)
                .setListener(new DefaultAddVpaListener(holder))
                .setStartDelay(50)
                .start();
    }

}
