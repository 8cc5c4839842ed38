package com.brilenex.cityline.gallery;

import com.brilenex.cityline.widget.MaterialDesignDialogView;

/**
 * Dialog callback for the share prompt; both buttons return true and the positive one opens the
 * share menu.
 */
class ShareDialogListener implements MaterialDesignDialogView.DialogButtonCallback {

    final ImageGalleryActivity activity;

    ShareDialogListener(ImageGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPositiveClick() {
        // Reads package-visible fields of the activity, which are set in onCreate before the
        // dialog can be shown.
        activity.shareMenu.show(activity.subtitleLine);
        return true;
    }

    @Override
    public boolean onNegativeClick() {
        return true;
    }

}
