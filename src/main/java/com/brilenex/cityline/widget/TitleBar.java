package com.brilenex.cityline.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilenex.cityline.R;

/**
 * The screens' title bar: back button, title, right icon and right text. Clicks on the bar itself
 * go to its own OnClickListener; back and right clicks go to the TitleBarListener.
 */
public class TitleBar extends RelativeLayout {

    /** Back button only (the gallery). */
    public static final int MODE_BACK_ONLY = 17;
    /** Title and right icon, no back (the first screen). */
    public static final int MODE_TITLE_RIGHT = 18;

    public interface TitleBarListener {
        void onBackClick(View view);

        void onRightClick(View view);
    }

    private TextView backView;
    private TextView titleView;
    private ImageView rightIcon;
    private TextView rightText;
    private TitleBarListener listener;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_title_bar, this, true);
        // A background given in the layout is kept.
        if (getBackground() == null) {
            setBackgroundResource(R.color.title_bar_bg);
        }
        // A minimum rather than a fixed height, so content taller than the dimension still fits.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.title_bar_height));
        backView = (TextView) findViewById(R.id.title_bar_back);
        titleView = (TextView) findViewById(R.id.title_bar_title);
        rightIcon = (ImageView) findViewById(R.id.title_bar_right_icon);
        rightText = (TextView) findViewById(R.id.title_bar_right_text);
        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A TitleBarListener must be set before the back or right views can be clicked.
                listener.onBackClick(v);
            }
        });
        // Right icon and right text share one listener; onRightClick gets whichever view was
        // clicked.
        OnClickListener rightClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRightClick(v);
            }
        };
        rightIcon.setOnClickListener(rightClick);
        rightText.setOnClickListener(rightClick);
    }

    public void setTitleBarListener(TitleBarListener listener) {
        this.listener = listener;
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * MODE_TITLE_RIGHT shows title and right icon and text; MODE_BACK_ONLY shows only back; any
     * other mode shows back and title.
     */
    public void setTitleBarMode(int mode) {
        // MODE_BACK_ONLY hides only the title, so the right views stay hidden for every mode
        // except MODE_TITLE_RIGHT.
        boolean right = mode == MODE_TITLE_RIGHT;
        backView.setVisibility(right ? GONE : VISIBLE);
        titleView.setVisibility(mode == MODE_BACK_ONLY ? GONE : VISIBLE);
        rightIcon.setVisibility(right ? VISIBLE : GONE);
        rightText.setVisibility(right ? VISIBLE : GONE);
    }

    public void setTitleBarBackground(int resId) {
        // Replaces the background from the layout or the default colour.
        setBackgroundResource(resId);
    }

    public void setRightIcon(int resId) {
        rightIcon.setImageResource(resId);
    }

    public void setRightText(String text) {
        rightText.setText(text);
    }
}
