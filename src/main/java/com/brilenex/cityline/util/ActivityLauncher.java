/*
 * Static helpers that each build an explicit Intent for one screen and start it from the given
 * Context, keeping no state between calls. The splash, chat and video logo helpers call
 * UIHelper.overridePendingTransitionWithAlpha right after startActivity so that switch uses that
 * transition. The other helpers start with the default animation, and only the gallery helper
 * passes data along.
 */
package com.brilenex.cityline.util;

import android.content.Context;
import android.content.Intent;

import com.brilenex.cityline.base.SplashScreenActivity;
import com.brilenex.cityline.chat.ChatActivity;
import com.brilenex.cityline.gallery.ImageGalleryActivity;
import com.brilenex.cityline.logo.VideoLogoActivity;
import com.brilenex.cityline.model.SubtitleLine;
import com.brilenex.cityline.profile.UserInfoActivity;
import com.brilenex.cityline.setting.CreatorTeamActivity;
import com.brilenex.cityline.setting.GotoSomeDayctivity;
import com.brilenex.cityline.setting.RecommendActivity;
import com.brilenex.cityline.setting.SettingActivity;

public class ActivityLauncher {

	public static void startToSplashScreenActivity(Context activity) {
		activity.startActivity(new Intent(activity, SplashScreenActivity.class));
		// This runs after startActivity, following the Android rule that a pending transition
		// override comes right after the start it applies to.
		UIHelper.overridePendingTransitionWithAlpha(activity);
	}

	public static void startToChatActivity(Context activity) {
		activity.startActivity(new Intent(activity, ChatActivity.class));
		UIHelper.overridePendingTransitionWithAlpha(activity);
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP brings an existing ChatActivity to the front and finishes the
	 * activities above it instead of stacking a new copy (ChatActivity is singleTop in the manifest,
	 * so the running chat gets the intent and is not re-created); no alpha transition is applied on
	 * this path.
	 */
	public static void startToChatActivityWithFlag(Context activity) {
		Intent intet = new Intent(activity, ChatActivity.class);
		// setFlags replaces any flags already on the intent instead of adding to them, so
		// CLEAR_TOP is the only flag set.
		intet.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intet);
	}
	
	public static void startToUserInfoActivity(Context context) {
		context.startActivity(new Intent(context, UserInfoActivity.class));
	}
	
	public static void startToSettingActivity(Context context){
		context.startActivity(new Intent(context, SettingActivity.class));
	}
	
	public static void startToCreatorActivity(Context context){
		context.startActivity(new Intent(context, CreatorTeamActivity.class));
	}
	
	public static void startToGotoSomeDayActivity(Context context){
		context.startActivity(new Intent(context, GotoSomeDayctivity.class));
	}

	public static void startToLogoActivity(Context context) {
		context.startActivity(new Intent(context, VideoLogoActivity.class));
		UIHelper.overridePendingTransitionWithAlpha(context);
	}
	public static void startToRecommendActivity(Context context) {
		context.startActivity(new Intent(context, RecommendActivity.class));
	}

	public static void startToGalleryActivity(Context context,SubtitleLine subtitleLine) {
		Intent intent = new Intent(context, ImageGalleryActivity.class);
		// The SubtitleLine travels as an extra under the key "subtitleLine", and the gallery
		// screen must read that exact key.
		intent.putExtra("subtitleLine",subtitleLine);
		context.startActivity(intent);
	}

}
