/*
 * Builds the profile list from played chapters and starts it pushed far down. dispatchTouchEvent
 * intercepts drags and moves the list and fill view by the same delta through scrollBy. Lifting
 * the finger starts settleToTop, whose animator drives setTranslation through
 * ProfileTranslationListener until the offset reaches 0.
 */
package com.brilenex.cityline.profile;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilenex.cityline.R;
import com.brilenex.cityline.config.AppConfig;
import com.brilenex.cityline.base.BaseActivity;
import com.brilenex.cityline.manager.GameProgressManager;
import com.brilenex.cityline.model.SubtitleLine;
import com.brilenex.cityline.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Profile screen: once Miko is known, the moment list sits pushed down and follows drags until it
 * settles at the top.
 */
public class UserInfoActivity extends BaseActivity {
    /**
     * Converted to pixels once, when the class is loaded.
     */
    private static final float bounceDistance = UIHelper.dipToPx(15);
    /**
     * Chapters whose moment lines are listed, in this order, when the chapter has been played.
     */
    private static final String[] momentChapterIds = new String[]{"1220", "798", "331"};
    private RecyclerView momentList;
    private RelativeLayout fillLayout;
    private TextView noMomentText;
    /**
     * Y of the last touch event, so each move scrolls by the distance since the previous one.
     */
    private float touchY = 0;
    private boolean mikoKnown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        mikoKnown = AppConfig.hasMikoAppeared();
        init();
    }

    private void init() {
        initViews();
        if (mikoKnown) {
            playBounceAnimation();
        }
    }

    private void initViews() {
        fillLayout = (RelativeLayout) findViewById(R.id.v_fill);
        noMomentText = (TextView) findViewById(R.id.tv_no_moment_yet);
        momentList = (RecyclerView) findViewById(R.id.recyclerview);
        momentList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // buildMomentList writes to noMomentText, so that view must be looked up before this line.
        momentList.setAdapter(new ProfileAdapter(this, buildMomentList()));
        // Offset below the top is the screen height minus 205 dp, 50 dp and the status bar; for
        // example, if dipToPx multiplies by a density of 3, a 1920 px screen with a 72 px status
        // bar gives 1920 - 615 - 150 - 72 = 1083 px.
        int translation = AppConfig.screenHeight - UIHelper.dipToPx(205) - UIHelper.dipToPx(50) - UIHelper.getStatusBarHeight(this);
        momentList.setTranslationY(translation);
        fillLayout.setTranslationY(translation);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Without Miko the list stays at its offset and touches reach the views as usual.
        if (!mikoKnown) {
            return super.dispatchTouchEvent(event);
        }
        // Once the list is at the top, both views are pinned to 0 and the list scrolls normally
        // from then on.
        if (momentList == null || momentList.getTranslationY() <= 0) {
            resetTranslation();
            return super.dispatchTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                scrollBy(event.getY() - touchY);
                touchY = event.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
                touchY = 0;
                settleToTop();
                break;
            case MotionEvent.ACTION_UP:
                touchY = 0;
                settleToTop();
                break;
        }
        // While the list is offset every event is consumed, so child views such as the list itself
        // receive none.
        return true;
    }

    private void settleToTop() {
        // Animates from the current offset to 0 over 350 ms; at 0 nothing starts.
        if (momentList.getTranslationY() != 0) {
            ValueAnimator transAnimator = ValueAnimator.ofFloat(momentList.getTranslationY(), 0);
            transAnimator.setDuration(350);
            transAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            transAnimator.addUpdateListener(new ProfileTranslationListener(this));
            transAnimator.start();
        }
    }

    private void playBounceAnimation() {
        float translateY = momentList.getTranslationY();
        float[] values = new float[3];
        // The last value returns to the start offset, even indices add bounceDistance and odd ones
        // subtract it, so an offset of 1083 with 45 px gives 1128, 1038, 1083.
        for (int i = 0; i < values.length; i++) {
            if (i == values.length - 1) {
                values[i] = translateY;
            } else {
                boolean moveUp = i % 2 == 0;
                if (moveUp) {
                    values[i] = translateY + bounceDistance;
                } else {
                    values[i] = translateY - bounceDistance;
                }
            }
        }
        // ofFloat starts at the first value, so the list jumps down by bounceDistance before
        // swinging up and back over 1000 ms.
        ValueAnimator bounceAnimator = ValueAnimator.ofFloat(values);
        bounceAnimator.setDuration(1000);
        bounceAnimator.setInterpolator(new AccelerateInterpolator());
        bounceAnimator.addUpdateListener(new ProfileBounceListener(this));
        bounceAnimator.start();
    }

    private List<SubtitleLine> buildMomentList() {
        List<SubtitleLine> list = new ArrayList<>();
        SubtitleLine userProfileLine = new SubtitleLine();
        list.add(userProfileLine);
        for (int i = 0; i < momentChapterIds.length; i++) {
            if (GameProgressManager.INSTANCE.isChapterPlayed(momentChapterIds[i])) {
                List<SubtitleLine> subtitleLines = GameProgressManager.INSTANCE.getChapter(momentChapterIds[i]).getMomentSubtitlelines();
                if (subtitleLines != null && subtitleLines.size() > 0) {
                    list.addAll(subtitleLines);
                }
            }
        }
        // More than the header means at least one moment, so the empty-state text is cleared.
        if (list.size() > 1) {
            noMomentText.setText("");
        }
        return list;
    }

    private void scrollBy(float distanceY) {
        //列表随手势移动
        float translationY = momentList.getTranslationY();
        translationY += distanceY;
        // Each view is clamped at 0 separately, so a fast upward drag stops both at the top rather
        // than past it.
        if (translationY < 0) {
            translationY = 0;
        }
        momentList.setTranslationY(translationY);
        //底部填充随手势移动
        float fillTranslationY = fillLayout.getTranslationY();
        fillTranslationY += distanceY;
        if (fillTranslationY < 0) {
            fillTranslationY = 0;
        }
        fillLayout.setTranslationY(fillTranslationY);
    }

    void setTranslation(float y) {
        momentList.setTranslationY(y);
        fillLayout.setTranslationY(y);
    }

    private void resetTranslation() {
        if (momentList != null) {
            momentList.setTranslationY(0);
        }
        if (fillLayout != null) {
            fillLayout.setTranslationY(0);
        }
    }
}
