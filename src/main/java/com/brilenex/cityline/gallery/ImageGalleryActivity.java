/*
 * Shows the picture of one SubtitleLine, passed in the launching intent under "subtitleLine", in a
 * single-page zoomable pager with a share button. Pressing the button opens a confirmation dialog.
 * Its positive button, handled by ShareDialogListener, shows the SubtitleShareMenu for the same
 * line. That listener reads subtitleLine and shareMenu directly, so initViews must set shareMenu
 * before the button gets its click listener.
 */
package com.brilenex.cityline.gallery;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.brilenex.cityline.R;
import com.brilenex.cityline.base.BaseActivity;
import com.brilenex.cityline.choice.ShareDialog;
import com.brilenex.cityline.choice.SubtitleShareMenu;
import com.brilenex.cityline.manager.ImageLoader;
import com.brilenex.cityline.model.SubtitleLine;
import com.brilenex.cityline.widget.HackyViewPager;
import com.brilenex.cityline.widget.TitleBar;

import uk.co.senab.photoview.PhotoView;

public class ImageGalleryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Package-visible so ShareDialogListener can hand it to the share menu; it is set once in
     * onCreate and read again when the pager builds its page.
     */
    SubtitleLine subtitleLine;
    private HackyViewPager viewPager;
    private Button shareButton;
    SubtitleShareMenu shareMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subtitleLine = (SubtitleLine) getIntent().getSerializableExtra("subtitleLine");
        // Without the line there is no image to show, so the activity closes before any layout is
        // inflated or listener registered.
        if (subtitleLine == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_image_gallery);
        initViews();
    }

    private void initViews() {
        setTitleText("");
        setTitleBarMode(TitleBar.MODE_BACK_ONLY);
        viewPager = (HackyViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(new PhotoPagerAdapter());
        shareButton = (Button) findViewById(R.id.btn_share);
        shareMenu = new SubtitleShareMenu(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_share: {
                final ShareDialogListener shareDialogListener = new ShareDialogListener(this);
                ShareDialog.create(this, "提示", "保存图片需要分享哦", 0, shareDialogListener)
                    .setSubtitle("分享").show();
                break;
            }
        }
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Exactly one page, holding this line's picture.
            return 1;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            PhotoView photoView = new PhotoView(ImageGalleryActivity.this);
            // getPictureResourceId resolves the id from the line's text on first use and caches it
            // in the line.
            ImageLoader.getInstance().loadImage(subtitleLine.getPictureResourceId(), photoView);
            container.addView(photoView);
            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            if (object instanceof PhotoView) {
                ((PhotoView) object).setImageBitmap(null);
                container.removeView((View) object);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the PhotoView itself as the page key, so an identity
            // comparison is enough.
            return view == object;
        }
    }
}
