/*
 * Row holder for one moment. bindData shows the moment's text and asks ImageLoader for its picture
 * with this holder as listener, so onResourceReady can resize the ImageView once the bitmap's
 * shape is known. Tapping the picture opens the gallery for the bound line.
 */
package com.brilenex.cityline.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.brilenex.cityline.R;
import com.brilenex.cityline.config.AppConfig;
import com.brilenex.cityline.base.baserecycleradapter.ItemViewHolder;
import com.brilenex.cityline.manager.ImageLoader;
import com.brilenex.cityline.model.MomentData;
import com.brilenex.cityline.model.SubtitleLine;
import com.brilenex.cityline.util.ActivityLauncher;
import com.brilenex.cityline.util.UIHelper;

public class MomentItemHolder extends ItemViewHolder<SubtitleLine> implements View.OnClickListener, RequestListener<Integer, Bitmap> {
    private Context context;
    private SubtitleLine currentLine;
    private TextView contentView;
    private ImageView pictureView;

    public MomentItemHolder(View itemView, int type) {
        super(itemView, type);
        this.context = itemView.getContext();
        contentView = (TextView) itemView.findViewById(R.id.tv_content);
        pictureView = (ImageView) itemView.findViewById(R.id.iv_picture);
    }

    @Override
    public void bindData(SubtitleLine data, int position) {
        // Kept so that onClick opens the gallery for whatever line this recycled holder shows now.
        currentLine = data;
        MomentData momentData = currentLine.getMomentData();
        contentView.setText(momentData.getContent());
        ImageLoader.getInstance().loadImageWithListener(momentData.getPictureResourceId(), pictureView, this);
        pictureView.setOnClickListener(this);
    }

    @Override
    public boolean onException(Exception e, Integer model, Target<Bitmap> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Integer model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
        // Width is two thirds of the screen and height follows the bitmap's aspect ratio; for a
        // 1080 px screen and a 400 x 300 bitmap, size is 720, ratio 1.333 and height 540.
        float size = AppConfig.screenWidth / 3.0f * 2;
        float ratio = resource.getWidth() / (float) resource.getHeight();
        float height = size / ratio;
        UIHelper.setViewSize(pictureView, (int) size, (int) height);
        // Returning false leaves it to the loader to put the bitmap into the view.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (currentLine != null) {
            ActivityLauncher.startToGalleryActivity(context, currentLine);
        }
    }
}
