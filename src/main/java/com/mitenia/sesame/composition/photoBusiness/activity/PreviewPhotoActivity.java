/*
 * Shows one picture full-screen in a zoomable view, choosing the loader from the path passed in
 * the launching intent's bundle. initView must run before initData, because it binds the view and
 * reads the path. initData then draws stroke points from a .json file, loads an http URL with
 * Glide, or decodes a local file on an io thread and sets the bitmap on the main thread. An empty
 * path leaves the view blank.
 */
package com.mitenia.sesame.composition.photoBusiness.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.util.PxUtis;
import com.mitenia.sesame.composition.common.util.RxJavaUtil;
import com.mitenia.sesame.composition.common.util.StatusBarUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PreviewPhotoActivity extends WeakReferenceHandlerActivity {
    private PhotoView mIvPhoto;
    private String mPath;

    @Override
    public void initView() {
        mIvPhoto =  findViewById(R.id.ivPhoto);
        mPath = getIntent().getBundleExtra("intent_extra_bundle").getString("photo_path");
    }

    @Override
    public void initData() {
        if(TextUtils.isEmpty(mPath)){

        }else if(mPath.endsWith("json")){
            // stroke points are drawn onto a bitmap of fixed page ratio
            int widght = PxUtis.dipTopx(this,370);
            // Multiplying before dividing keeps the page ratio in integer math. If dipTopx
            // returned 1110, height is 1110 * 4961 / 3596 = 1531 with the remainder dropped,
            // whereas 4961 / 3596 alone would truncate to 1.
            int height = widght * 4961 / 3596;
            RxJavaUtil.loadPointsAndSetBitmap(mPath, widght, height, mIvPhoto);
        } else if(mPath.startsWith("http")){
            Glide.with(this).load(mPath).into(mIvPhoto);
        }else {
            // Decoding reads the file from disk, so it runs on the io scheduler. Only the view
            // update in onNext is moved back to the main thread, because views may only be touched
            // there.
            Observable.create((ObservableOnSubscribe<Bitmap>) emitter -> {
                emitter.onNext(BitmapFactory.decodeFile(mPath));
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Bitmap>() {

                @Override
                public void onSubscribe(Disposable d) {

                }
                @Override
                public void onNext(Bitmap bitmap) {
                    mIvPhoto.setImageBitmap(bitmap);
                }


                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setActivityTransluction(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview_photo;
    }
}
