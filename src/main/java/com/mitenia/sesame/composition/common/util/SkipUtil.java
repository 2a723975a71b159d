/*
 * Static helpers that start the app's screens from a given Activity. Each one builds an Intent for
 * one target class, and most pack the caller's data under the single extra key
 * "intent_extra_bundle", which the receiving screens read. Many helpers first check
 * Pref.getLoginMode(); when it is "guest" they open the registration screen instead of the target.
 * Some variants also finish the caller after starting the next screen, or use
 * startActivityForResult so the caller gets a result back under its request code. gotoWebActivity
 * also tags the bundle with a web type and enforces a daily limit on free comment views for
 * non-VIP users.
 */
package com.mitenia.sesame.composition.common.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;

import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.MainActivity;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.commentBusiness.NewCommentActivity;
import com.mitenia.sesame.composition.common.WebActivity;
import com.mitenia.sesame.composition.common.util.life.LifecycleCallbackImp;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.faceBusiness.activity.GuideActivity;
import com.mitenia.sesame.composition.myBusiness.activity.MyCollectActivity;
import com.mitenia.sesame.composition.myBusiness.activity.MyCompositionActivity;
import com.mitenia.sesame.composition.myBusiness.activity.PersonActivity;
import com.mitenia.sesame.composition.myBusiness.activity.VipActivity;
import com.mitenia.sesame.composition.photoBusiness.IntroduceActivity;
import com.mitenia.sesame.composition.photoBusiness.activity.AnalysisPhotoActivity;
import com.mitenia.sesame.composition.photoBusiness.activity.EditActivity;
import com.mitenia.sesame.composition.photoBusiness.activity.PhotoAnalysisCommentActivity;
import com.mitenia.sesame.composition.photoBusiness.activity.PreviewPhotoActivity;
import com.mitenia.sesame.composition.photoBusiness.activity.TakePhotoActivity;
import com.mitenia.sesame.composition.writingBusiness.activity.CaseActivity;
import com.mitenia.sesame.composition.writingBusiness.activity.CommentActivity;
import com.mitenia.sesame.composition.writingBusiness.activity.LevelActivity;
import com.mitenia.sesame.composition.writingBusiness.activity.PartPreviewActivity;
import com.mitenia.sesame.composition.writingBusiness.activity.PlanWriteActivity;
import com.mitenia.sesame.composition.writingBusiness.activity.PreviewActivity;
import com.mitenia.sesame.composition.writingBusiness.activity.VideoActivity;
import com.mitenia.sesame.composition.writingBusiness.activity.WriteActivity;

public class SkipUtil {
    /**
     * Pass ifFinish true to finish the caller after starting login, so Back from the login screen
     * does not return to it.
     */
    public static void gotoLoginActivity(Activity activity, boolean ifFinish){
        activity.startActivity(new Intent(activity, com.mitenia.sesame.composition.faceBusiness.activity.LoginActivity.class));
        if (ifFinish){
            activity.finish();
        }
    }

    public static void gotoRegisterActivity(Activity activity) {
        activity.startActivity(new Intent(activity, com.mitenia.sesame.composition.faceBusiness.activity.RegisterActivity.class));
    }

    /**
     * After starting the main screen this overload calls
     * LifecycleCallbackImp.killLoginRegisterActivity(); the three-argument overload below does not
     * make that call.
     */
    public static void gotoMainActivity(Activity activity, boolean ifFinish){
        activity.startActivity(new Intent(activity, MainActivity.class));
        if (ifFinish){
            activity.finish();
        }
        LifecycleCallbackImp.killLoginRegisterActivity();
    }

    /**
     * tail is sent to MainActivity as the boolean "try_composition" inside the nested
     * "intent_extra_bundle" Bundle, so MainActivity must read it from that bundle and not from the
     * intent's top-level extras.
     */
    public static void gotoMainActivity(Activity activity, boolean ifFinish, boolean tail){
        Intent intent=new Intent(activity,MainActivity.class);
        Bundle bundle=new Bundle();
        bundle.putBoolean("try_composition",tail);
        intent.putExtra("intent_extra_bundle",bundle);
        activity.startActivity(intent);
        if (ifFinish){
           activity.finish();
        }
    }

    /**
     * Only the exact mode "guest" is redirected to registration. Any other mode, including null,
     * opens the target, because the comparison is written as "guest".equals(...).
     */
    public static void gotoMyCompositionActivity(Activity activity){
         if ("guest".equals(Pref.getLoginMode())){
             gotoRegisterActivity(activity);
         }else{
             activity.startActivity(new Intent(activity, MyCompositionActivity.class));
         }
    }

    /**
     * extraBundle is forwarded unchanged under "intent_extra_bundle". The case, write, comment,
     * part preview, preview, person, level and plan helpers below follow the same pattern, and
     * none of them checks guest mode.
     */
    public static void gotoVideoActivity(Activity activity, Bundle extraBundle){
         Intent intent=new Intent(activity, VideoActivity.class);
         intent.putExtra("intent_extra_bundle",extraBundle);
         activity.startActivity(intent);
    }

    public static void gotoCaseActivity(Activity activity, Bundle extraBundle){
        Intent intent=new Intent(activity,CaseActivity.class);
        intent.putExtra("intent_extra_bundle",extraBundle);
        activity.startActivity(intent);
    }

    public static void gotoWriteActivity(Activity activity, Bundle extraBundle){
        Intent intent=new Intent(activity,WriteActivity.class);
        intent.putExtra("intent_extra_bundle",extraBundle);
        activity.startActivity(intent);
    }

    public static void gotoCommentActivity(Activity activity, Bundle extraBundle){
        Intent intent=new Intent(activity,CommentActivity.class);
        intent.putExtra("intent_extra_bundle",extraBundle);
        activity.startActivity(intent);
    }

    public static void gotoPartPreviewActivity(Activity activity, Bundle extraBundle){
         Intent intent=new Intent(activity,PartPreviewActivity.class);
         intent.putExtra("intent_extra_bundle",extraBundle);
         activity.startActivity(intent);
    }

    public static void gotoPreviewActivity(Activity activity, Bundle extraBundle){
         Intent intent=new Intent(activity,PreviewActivity.class);
         intent.putExtra("intent_extra_bundle",extraBundle);
         activity.startActivity(intent);
    }

    public static void gotoPersonActivity(Activity activity, Bundle extraBundle){
        Intent intent=new Intent(activity,PersonActivity.class);
        intent.putExtra("intent_extra_bundle",extraBundle);
        activity.startActivity(intent);
    }

    public static void gotoLevelActivity(Activity activity, Bundle extraBundle){
         Intent intent=new Intent(activity,LevelActivity.class);
         intent.putExtra("intent_extra_bundle",extraBundle);
         activity.startActivity(intent);
    }

    /**
     * Unlike the nearby writing-screen helpers, this one is gated: guests are sent to registration
     * and extraBundle is not passed on.
     */
    public static void gotoVipActivity(Activity activity, Bundle extraBundle){
        if ("guest".equals(Pref.getLoginMode())){
            gotoRegisterActivity(activity);
        }else{
            Intent intent=new Intent(activity, VipActivity.class);
            intent.putExtra("intent_extra_bundle",extraBundle);
            activity.startActivity(intent);
        }
    }

    public static void gotoPlanActivity(Activity activity, Bundle extraBundle){
         Intent intent=new Intent(activity, PlanWriteActivity.class);
         intent.putExtra("intent_extra_bundle",extraBundle);
         activity.startActivity(intent);
    }

    /**
     * Values for gotoWebActivity's skipType. Only SKIP_TYPE_WEB_VIEW is open to guests, and the
     * other three are written into the bundle as "intent_web_type".
     */
    public static final int SKIP_TYPE_WEB_VIEW=0;
    public static final int SKIP_TYPE_WEB_SHARE=1;
    public static final int SKIP_TYPE_WEB_INVITE=2;
    public static final int SKIP_TYPE_WEB_COMMENT=3;

    /**
     * extraBundle must be non-null for the share, invite and comment types, because keys are
     * written into it before WebActivity starts. For SKIP_TYPE_WEB_VIEW or any unlisted value, the
     * bundle is passed as given with no web type key.
     */
    public static void gotoWebActivity(Activity activity, Bundle extraBundle,int skipType){
        if ("guest".equals(Pref.getLoginMode()) && skipType!=SKIP_TYPE_WEB_VIEW){
             gotoRegisterActivity(activity);
        }else{
            Intent intent=new Intent(activity, WebActivity.class);
            intent.putExtra("intent_extra_bundle",extraBundle);
            if (skipType==SKIP_TYPE_WEB_SHARE){
                extraBundle.putInt("intent_web_type",skipType);
                extraBundle.putString("web_title", "作文点评");
                extraBundle.putBoolean("web_software", true);
            }else if (skipType==SKIP_TYPE_WEB_INVITE){
                extraBundle.putInt("intent_web_type",skipType);
            }else if (skipType==SKIP_TYPE_WEB_COMMENT){
                // Daily quota for non-VIP users. num stays 0 unless Pref.isSameToday() is true, so
                // when it is false counting restarts at 1. Example: stored count 2 today is saved
                // as 3 and the page opens; the next call reads 3, shows the toast and returns
                // without starting anything, which allows three free opens per day.
                int num=0;
                if(!Pref.isVip()){
                    if (Pref.isSameToday()){
                        num=Pref.getCommentNum();
                        if (num>=3){
                            CToast.showCustomToast(App.getAppContext(),"超出当天免费查阅作文点评次数，建议购买作文VIP课程，查阅次数不受限");
                            return ;
                        }
                    }
                    // The new count is saved before startActivity, so each successful call uses up
                    // one of the day's views.
                    Pref.setCommentNum(num+1);
                }
                extraBundle.putInt("intent_web_type",skipType);
                extraBundle.putString("web_title", "作文点评");
                extraBundle.putBoolean("web_software", true);
            }
            activity.startActivity(intent);
        }
    }

    public static void gotoGuideActivity(Activity activity, boolean ifFinish){
        activity.startActivity(new Intent(activity, GuideActivity.class));
        if (ifFinish){
            activity.finish();
        }
    }

    public static void gotoSearchActivity(Activity activity){
        activity.startActivity(new Intent(activity, com.mitenia.sesame.composition.materialBusiness.activity.SearchActivity.class));
    }

    public static void gotoMaterDetailActivity(Activity activity,Bundle extraBundle){
        Intent intent=new Intent(activity, com.mitenia.sesame.composition.materialBusiness.activity.MaterialDetailActivity.class);
        intent.putExtra("intent_extra_bundle",extraBundle);
        activity.startActivity(intent);
    }

    /**
     * Same target as gotoMaterDetailActivity, but the result comes back to the caller's
     * onActivityResult with the caller's requestCode.
     */
    public static void gotoMaterDetailActivityForResult(Activity activity, int requestCode,Bundle extraBundle){
        Intent intent=new Intent(activity, com.mitenia.sesame.composition.materialBusiness.activity.MaterialDetailActivity.class);
        intent.putExtra("intent_extra_bundle",extraBundle);
        activity.startActivityForResult(intent,requestCode);
    }

    public static void gotoIntroduceActivity(Activity activity){
        activity.startActivity(new Intent(activity, IntroduceActivity.class));
    }

    /**
     * This variant opens the camera screen for guests too; the for-result variant below sends
     * guests to registration instead.
     */
    public static void gotoTakePhotoActivity(Activity activity){
        activity.startActivity(new Intent(activity, TakePhotoActivity.class));
    }

    public static void gotoTakePhotoActivityForResult(Activity activity, int requestCode){
        if ("guest".equals(Pref.getLoginMode())){
            gotoRegisterActivity(activity);
        }else{
            activity.startActivityForResult(new Intent(activity, TakePhotoActivity.class),requestCode);
        }
    }

    /**
     * Uses a shared-element transition from transitionFrom only on Lollipop or later and only when
     * a view is given; otherwise it starts with the default animation. The transition name comes
     * from R.string.transition_photo, and the preview screen's shared view must use the same name
     * for the animation to match.
     */
    public static void gotoPreviewPhotoActivity(Activity activity, View transitionFrom, Bundle extraBundle){
        Intent intent=new Intent(activity, PreviewPhotoActivity.class);
        intent.putExtra("intent_extra_bundle",extraBundle);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP && transitionFrom!=null) {
            activity.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, transitionFrom, activity.getResources().getString(R.string.transition_photo)).toBundle());
        }else {
            activity.startActivity(intent);
        }
    }

    /**
     * Unlike most helpers, this passes fileName and source as the top-level extras
     * "intent_filename" and "intent_source", not inside "intent_extra_bundle".
     */
    public static void gotoAnalysisPhotoActivity(Activity activity, String fileName, String source){
        Intent intent=new Intent(activity, AnalysisPhotoActivity.class);
        intent.putExtra("intent_filename",fileName);
        intent.putExtra("intent_source",source);
        activity.startActivity(intent);
    }

    /**
     * The request code is always 1001, so the caller's onActivityResult must check for 1001 to
     * receive the edit result.
     */
    public static void gotoEditActivity(Activity activity, String fileName){
        Intent intent=new Intent(activity, EditActivity.class);
        intent.putExtra("intent_filename",fileName);
        activity.startActivityForResult(intent,1001);
    }

    /**
     * tid is put as an int extra named "tid", so the receiver must read it as an int.
     */
    public static void gotoPhotoAnalysisCommentActivity(Activity activity, int tid){
        Intent intent=new Intent(activity, PhotoAnalysisCommentActivity.class);
        intent.putExtra("tid",tid);
        activity.startActivity(intent);
    }

    /**
     * Opens NewCommentActivity, not the CommentActivity used by gotoCommentActivity; guests go to
     * registration.
     */
    public static void gotoCommentActivity1(Activity activity, Bundle extraBundle){
        if ("guest".equals(Pref.getLoginMode())){
            gotoRegisterActivity(activity);
        }else{
            Intent intent=new Intent(activity, NewCommentActivity.class);
            intent.putExtra("intent_extra_bundle",extraBundle);
            activity.startActivity(intent);
        }
    }

    public static void gotoMyCollectActivity(Activity activity ){
        if ("guest".equals(Pref.getLoginMode())){
            gotoRegisterActivity(activity);
        }else{
            activity.startActivity(new Intent(activity, MyCollectActivity.class));
        }
    }

    /**
     * Generic gated launcher that accepts any Activity class: guests always get the registration
     * screen instead of clazz.
     */
    public static void gotoCommonActivity(Activity activity,Class clazz){
         if ("guest".equals(Pref.getLoginMode())){
             gotoRegisterActivity(activity);
         }else{
             activity.startActivity(new Intent(activity,clazz));
         }
    }

    /**
     * Same gate as above, with bundle forwarded under "intent_extra_bundle" like the fixed-target
     * helpers.
     */
    public static void gotoCommonActivity(Activity activity,Class clazz,Bundle bundle){
        if ("guest".equals(Pref.getLoginMode())){
            gotoRegisterActivity(activity);
        }else{
            Intent intent=new Intent(activity,clazz);
            intent.putExtra("intent_extra_bundle",bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * Gated for-result launch. The result reaches the caller's onActivityResult only when the user
     * is not a guest, because a guest gets a plain registration start with no result.
     */
    public static void gotoCommonActivityForResult(Activity activity,Class clazz,Bundle bundle,int requestCode){
        if ("guest".equals(Pref.getLoginMode())){
            gotoRegisterActivity(activity);
        }else{
            Intent intent=new Intent(activity,clazz);
            intent.putExtra("intent_extra_bundle",bundle);
            activity.startActivityForResult(intent,requestCode);
        }
    }

    /**
     * Generic gated for-result launch of any clazz, with no extras attached.
     */
    public static void gotoCommentActivityForResult(Activity activity, Class clazz, int requestCode ){
        if ("guest".equals(Pref.getLoginMode())){
            gotoRegisterActivity(activity);
        }else{
            activity.startActivityForResult(new Intent (activity,clazz),requestCode);
        }
    }
}
