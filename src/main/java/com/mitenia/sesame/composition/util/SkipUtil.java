/*
 * Starts the app's screens from a calling Activity. Methods that take a Bundle attach it under the
 * "intent_extra_bundle" extra, and one main-screen overload builds its own bundle holding a
 * "try_composition" flag. The login, main and guide methods can finish the caller after starting
 * the new screen, which removes the caller from the back stack. The web method adds share settings
 * to the bundle when its type is SKIP_TYPE_WEB_SHARE.
 */
package com.mitenia.sesame.composition.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mitenia.sesame.composition.activity.CaseActivity;
import com.mitenia.sesame.composition.activity.CommentActivity;
import com.mitenia.sesame.composition.activity.GuideActivity;
import com.mitenia.sesame.composition.activity.LevelActivity;
import com.mitenia.sesame.composition.activity.LoginActivity;
import com.mitenia.sesame.composition.activity.MainActivity;
import com.mitenia.sesame.composition.activity.PartPreviewActivity;
import com.mitenia.sesame.composition.activity.PersonActivity;
import com.mitenia.sesame.composition.activity.PlanWriteActivity;
import com.mitenia.sesame.composition.activity.PreviewActivity;
import com.mitenia.sesame.composition.activity.TransparentFunActivity;
import com.mitenia.sesame.composition.activity.VideoActivity;
import com.mitenia.sesame.composition.activity.VipActivity;
import com.mitenia.sesame.composition.activity.WebActivity;
import com.mitenia.sesame.composition.activity.WriteActivity;

public class SkipUtil{

    /**
     * Type value for gotoWebActivity that marks the page as a share page.
     */
    public static final int SKIP_TYPE_WEB_SHARE = 1;//分享页面

    /**
     * finish() runs after startActivity, so the login screen is already launched when the caller
     * closes.
     */
    public static void gotoLoginActivity(Activity activity, boolean isFinish) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        if(isFinish)
            activity.finish();
    }

    public static void gotoMainActivity(Activity activity, boolean isFinish) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        if(isFinish)
            activity.finish();
    }

    /**
     * The flag travels inside a bundle under the same extra key the other screens use, keyed
     * "try_composition".
     */
    public static void gotoMainActivity(Activity activity, boolean isFinish, boolean isTryComposition) {
        Intent intent = new Intent(activity, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("try_composition", isTryComposition);
        intent.putExtra("intent_extra_bundle", bundle);
        activity.startActivity(intent);
        if(isFinish)
            activity.finish();
    }

    /**
     * The caller's bundle is attached as given; a null bundle is passed on as null.
     */
    public static void gotoVideoActivity(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, VideoActivity.class);
        intent.putExtra("intent_extra_bundle", bundle);
        activity.startActivity(intent);
    }

    public static void gotoCaseActivity(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, CaseActivity.class);
        intent.putExtra("intent_extra_bundle", bundle);
        activity.startActivity(intent);
    }

    public static void gotoWriteActivity(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, WriteActivity.class);
        intent.putExtra("intent_extra_bundle", bundle);
        activity.startActivity(intent);
    }

    public static void gotoCommentActivity(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, CommentActivity.class);
        intent.putExtra("intent_extra_bundle", bundle);
        activity.startActivity(intent);
    }

    public static void gotoPartPreviewActivity(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, PartPreviewActivity.class);
        intent.putExtra("intent_extra_bundle", bundle);
        activity.startActivity(intent);
    }

    public static void gotoPreviewActivity(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, PreviewActivity.class);
        intent.putExtra("intent_extra_bundle", bundle);
        activity.startActivity(intent);
    }

    public static void gotoPersonActivity(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, PersonActivity.class);
        intent.putExtra("intent_extra_bundle", bundle);
        activity.startActivity(intent);
    }

    public static void gotoLevelActivity(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, LevelActivity.class);
        intent.putExtra("intent_extra_bundle", bundle);
        activity.startActivity(intent);
    }

    public static void gotoVipActivity(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, VipActivity.class);
        intent.putExtra("intent_extra_bundle", bundle);
        activity.startActivity(intent);
    }

    public static void gotoPlanActivity(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, PlanWriteActivity.class);
        intent.putExtra("intent_extra_bundle", bundle);
        activity.startActivity(intent);
    }

    /**
     * Any other type value starts the page with the bundle exactly as given.
     */
    public static void gotoWebActivity(Activity activity, Bundle bundle, int type) {
        Intent intent = new Intent(activity, WebActivity.class);
        intent.putExtra("intent_extra_bundle", bundle);
        // The type and the fixed title are put into the caller's own Bundle object, so the caller
        // sees those keys afterwards; this branch needs a non-null bundle.
        if(type == SKIP_TYPE_WEB_SHARE) {
            bundle.putInt("intent_web_type", type);
            bundle.putString("web_title", "分享作文");
        }
        activity.startActivity(intent);
    }

    public static void gotoTransparentFunActivity(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, TransparentFunActivity.class);
        intent.putExtra("intent_extra_bundle", bundle);
        activity.startActivity(intent);
    }

    /**
     * Same pattern as login: start the screen first, then finish the caller if asked.
     */
    public static void gotoGuideActivity(Activity activity, boolean isFinish) {
        Intent intent = new Intent(activity, GuideActivity.class);
        activity.startActivity(intent);
        if(isFinish)
            activity.finish();
    }

}
