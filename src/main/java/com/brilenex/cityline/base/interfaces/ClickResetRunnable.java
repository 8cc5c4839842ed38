/*
 * Runs when a MultiClickListener's double-click window ends: it clears the pending flag, drops any
 * repeated post of itself and reports a single click.
 */
package com.brilenex.cityline.base.interfaces;

class ClickResetRunnable implements Runnable {
    final MultiClickListener listener;

    ClickResetRunnable(MultiClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.clicked = false;
        listener.handler.removeCallbacks(this);
        listener.onSingleClick();
    }
}
