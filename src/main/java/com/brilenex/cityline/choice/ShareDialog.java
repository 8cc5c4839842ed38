/*
 * Builds the app's prompt dialog in two steps: the private constructor wires a title-less Dialog
 * to a MaterialDesignDialogView, then create fills in the title, message, icon and button
 * callback. setSubtitle changes that same view and returns this for chaining, and show displays
 * the dialog, so both work only on an object from create.
 */
package com.brilenex.cityline.choice;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.brilenex.cityline.widget.MaterialDesignDialogView;

/**
 * The app's prompt dialog: a title-less {@link Dialog} whose content is a
 * {@link MaterialDesignDialogView}.
 */
public class ShareDialog {
    private final Dialog dialog;
    private final MaterialDesignDialogView view;

    private ShareDialog(Context context) {
        dialog = new Dialog(context);
        // Window features must be requested before setContentView, since Android rejects feature
        // requests once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        view = new MaterialDesignDialogView(context);
        // The view gets the dialog before it becomes the dialog's content, so the view holds its
        // dialog from the start.
        view.setDialog(dialog);
        dialog.setContentView(view);
    }

    /**
     * @param iconRes icon shown by the title, 0 for none
     */
    public static ShareDialog create(Context context, String title, String message, int iconRes,
                                     MaterialDesignDialogView.DialogButtonCallback callback) {
        ShareDialog shareDialog = new ShareDialog(context);
        shareDialog.view.setTitle(title);
        shareDialog.view.setMessage(message);
        shareDialog.view.setIcon(iconRes);
        shareDialog.view.setCallback(callback);
        return shareDialog;
    }

    public ShareDialog setSubtitle(String subtitle) {
        view.setSubtitle(subtitle);
        return this;
    }

    public void show() {
        dialog.show();
    }
}
