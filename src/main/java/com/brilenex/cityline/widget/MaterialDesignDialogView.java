/*
 * Builds a dialog body by inflating a layout into a vertical LinearLayout and keeping the title,
 * subtitle and message views for the setters to fill. One click listener serves both buttons and
 * reads the callback and dialog fields only when a click happens, so setCallback and setDialog
 * need to have been called before the first click.
 */
package com.brilenex.cityline.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilenex.cityline.R;

/**
 * Body of the app's dialogs: title, subtitle, message and the positive and negative buttons.
 * A button click asks the callback, and its true dismisses the dialog the view is in.
 */
public class MaterialDesignDialogView extends LinearLayout {

    /**
     * Button clicks; return true to dismiss the dialog.
     */
    public interface DialogButtonCallback {
        boolean onPositiveClick();

        boolean onNegativeClick();
    }

    private final TextView title;
    private final TextView subtitle;
    private final TextView message;
    private DialogButtonCallback callback;
    private Dialog dialog;

    public MaterialDesignDialogView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // 24 dp turned into pixels by the screen density; at density 2.0 that is 48 px on the
        // left, top and right and 16 px at the bottom.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding / 3);
        LayoutInflater.from(context).inflate(R.layout.view_material_dialog, this);
        title = (TextView) findViewById(R.id.dialog_title);
        subtitle = (TextView) findViewById(R.id.dialog_subtitle);
        message = (TextView) findViewById(R.id.dialog_message);
        final View positive = findViewById(R.id.dialog_positive);
        OnClickListener buttonListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons are told apart by identity with the positive view; any other view
                // carrying this listener, here only the negative button, goes to onNegativeClick.
                boolean dismiss = v == positive ? callback.onPositiveClick() : callback.onNegativeClick();
                if (dismiss) {
                    dialog.dismiss();
                }
            }
        };
        positive.setOnClickListener(buttonListener);
        findViewById(R.id.dialog_negative).setOnClickListener(buttonListener);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /**
     * Shows the icon left of the title; 0 shows none.
     */
    public void setIcon(int iconRes) {
        // Each call also clears the top, right and bottom drawables of the title.
        title.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
    }

    public void setSubtitle(String text) {
        subtitle.setText(text);
        subtitle.setVisibility(VISIBLE);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void setCallback(DialogButtonCallback callback) {
        this.callback = callback;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }
}
