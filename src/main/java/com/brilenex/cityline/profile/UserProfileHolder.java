/*
 * Header row of the profile list. The constructor adds one tappable chip per topicMap entry to the
 * FlowLayout and, before Miko has appeared, swaps in a placeholder name, signature and avatar.
 * bindData does nothing, so the header looks the same whatever line it is bound to. A chip tap
 * looks up its text in topicMap and opens that topic by its ID.
 */
package com.brilenex.cityline.profile;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilenex.cityline.R;
import com.brilenex.cityline.config.AppConfig;
import com.brilenex.cityline.base.baserecycleradapter.ItemViewHolder;
import com.brilenex.cityline.model.CiyoTopic;
import com.brilenex.cityline.model.SubtitleLine;
import com.brilenex.cityline.util.ToolUtil;
import com.brilenex.cityline.util.UIHelper;
import com.brilenex.cityline.widget.autolayout.FlowLayout;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class UserProfileHolder extends ItemViewHolder<SubtitleLine> implements View.OnClickListener{
    private Context context;
    FlowLayout topicLayout;
    /**
     * Insertion-ordered, so chips appear in the order the entries are put below; each key is both
     * the chip's text and the lookup key in onClick.
     */
    private LinkedHashMap<String, CiyoTopic> topicMap = new LinkedHashMap<>();

    public UserProfileHolder(View itemView, int type) {
        super(itemView, type);
        this.context = itemView.getContext();
        topicLayout = (FlowLayout) itemView.findViewById(R.id.flowlayout);
        topicMap.put("异次元通讯", new CiyoTopic(50194, "异次元通讯"));
        topicMap.put("jk制服", new CiyoTopic(25337, "jk制服"));
        topicMap.put("腿控", new CiyoTopic(25218, "腿控"));
        topicMap.put("自拍", new CiyoTopic(25150, "自拍"));
        Iterator<String> iterator = topicMap.keySet().iterator();
        // Chips are created once per holder, at construction, not on each bind.
        while (iterator.hasNext()) {
            String topicName = iterator.next();
            TextView topicText = new TextView(context);
            topicText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_gray_stroke_purple_button));
            int padding = UIHelper.dipToPx(5);
            topicText.setPadding(padding, padding, padding, padding);
            topicText.setTextColor(context.getResources().getColor(R.color.white));
            topicText.setText(topicName);
            topicText.setOnClickListener(this);
            FlowLayout.LayoutParams flowLayoutParams = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            flowLayoutParams.leftMargin = UIHelper.dipToPx(5);
            flowLayoutParams.topMargin = UIHelper.dipToPx(5);
            flowLayoutParams.bottomMargin = UIHelper.dipToPx(5);
            topicLayout.addView(topicText, flowLayoutParams);
        }
        // Until Miko has introduced herself, a placeholder identity replaces the layout's defaults.
        if(!AppConfig.hasMikoAppeared()){
            ((TextView)itemView.findViewById(R.id.tv_user_name)).setText("未知用户");
            ((TextView)itemView.findViewById(R.id.tv_sex_age)).setText("");
            ((TextView)itemView.findViewById(R.id.tv_signture)).setText("用户未向你开放动态");
            ((ImageView)itemView.findViewById(R.id.iv_avatar)).setImageResource(R.drawable.unknow_miko_avatar);
        }
    }

    @Override
    public void bindData(SubtitleLine data, int position) {

    }

    @Override
    public void onClick(View v) {
        // Only non-empty TextViews are looked up; text that matches no key is ignored.
        if(v instanceof TextView && !TextUtils.isEmpty(((TextView) v).getText())){
            CiyoTopic topic = topicMap.get(((TextView) v).getText());
            if(topic != null){
                // Failures while opening the topic are printed rather than thrown, so a tap cannot
                // crash the list.
                try {
                    ToolUtil.openCiyoWithTopicId(context, topic.getTopicId());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
}
