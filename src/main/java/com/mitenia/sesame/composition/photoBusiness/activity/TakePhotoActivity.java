/*
 * Captures a photo with the camera or takes one from the system gallery, shows it, and returns it
 * to the caller as a saved file path. A snapshot ends in Listener.onPictureTaken and a gallery
 * pick goes through onActivityResult and then img. Both close the camera and put the same bitmap
 * into two views: a plain preview (mTempCorpImgView) and a crop view (mCorpImgView). The crop
 * button swaps which of the two is visible, using its tag as the toggle state. On confirm,
 * whichever view is visible decides whether the cropped region or the whole bitmap is written out.
 */
package com.mitenia.sesame.composition.photoBusiness.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.otaliastudios.cameraview.BitmapCallback;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.gesture.Gesture;
import com.otaliastudios.cameraview.gesture.GestureAction;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.otaliastudios.cameraview.markers.DefaultAutoFocusMarker;
import com.sup.itg.crop.CropImageView;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.data.DensityData;
import com.mitenia.sesame.composition.common.util.FileUtil;
import com.mitenia.sesame.composition.common.util.PxUtis;
import com.mitenia.sesame.composition.common.util.ScreenSizeUtil;
import com.mitenia.sesame.composition.common.util.StatusBarUtil;
import com.mitenia.sesame.composition.common.util.Util;
import com.mitenia.sesame.composition.common.view.CToast;

import java.io.IOException;

public class TakePhotoActivity extends WeakReferenceHandlerActivity implements View.OnClickListener {

    private CameraView mCamera;
    private ImageView mIvLookPhotoGallery, mIvTakePhoto, mIvCancelTakePhoto, mIvConfirm, mIvCrop, mTempCorpImgView;
    /**
     * SCAN_OPEN_PHONE tags the gallery pick, so onActivityResult can route its result to img.
     */
    private static final int REQUEST_PERMISSION = 100, REQUEST_TAKE_PHOTO = 0,
            REQUEST_CROP = 1, SCAN_OPEN_PHONE = 2;
    private CropImageView mCorpImgView;
    private DensityData mDensityData;
    private float img_min_rate = 0.4f;//裁剪图片最小的比例
    private int mDegree = 0;

    @Override
    public void initView() {
        mCamera = findViewById(R.id.camera);
        mCamera.mapGesture(Gesture.TAP, GestureAction.AUTO_FOCUS);
        mCamera.setAutoFocusMarker(new DefaultAutoFocusMarker());
        mIvLookPhotoGallery = findViewById(R.id.ivLookPhotoGallery);
        mIvTakePhoto = findViewById(R.id.ivTakePhoto);
        mIvCancelTakePhoto = findViewById(R.id.ivCancelTakePhoto);

        mCorpImgView = findViewById(R.id.corpImgView);
        mIvConfirm = findViewById(R.id.ivConfirm);
        mIvConfirm = findViewById(R.id.ivConfirm);
        mCorpImgView.setGuidelines(2);
        mIvCrop = findViewById(R.id.ivCrop);
        mIvCrop.setOnClickListener(this);
        // The crop button stays hidden until a camera snapshot is ready; gallery images leave it
        // hidden.
        mIvCrop.setVisibility(View.GONE);
        mTempCorpImgView = findViewById(R.id.tempCorpImgView);
    }

    @Override
    public void addClick() {
        mCamera.addCameraListener(new Listener());
        // Binding to this activity's lifecycle lets CameraView open and close the camera along
        // with the activity, so no explicit open call is made here.
        mCamera.setLifecycleOwner(this);
        mIvConfirm.setOnClickListener(this);
        mCamera.mapGesture(Gesture.SCROLL_VERTICAL, GestureAction.EXPOSURE_CORRECTION);
        mCamera.mapGesture(Gesture.PINCH, GestureAction.ZOOM);

        mIvLookPhotoGallery.setOnClickListener(this);
        mIvTakePhoto.setOnClickListener(this);
        mIvCancelTakePhoto.setOnClickListener(this);
        mCorpImgView.setGuidelines(2);
    }

    @Override
    public void initData() {
        // Screen metrics are read once here and used later by img to size the crop view.
        mDensityData = ScreenSizeUtil.getScreenDensity_ByResources(this);
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivLookPhotoGallery:
                openSystemGallery();
                break;
            case R.id.ivTakePhoto:
                // Taps are ignored while a capture is in progress, so a second snapshot is not
                // requested before onPictureTaken delivers the first.
                if (mCamera.isTakingPicture())
                    return;
                    mCamera.takePictureSnapshot();

                break;
            case R.id.ivCancelTakePhoto:
                finish();
                break;
            case R.id.ivCrop:
                // A null tag means the plain preview is showing. The first tap shows the crop view
                // and sets a tag; the next tap clears the tag and goes back to the preview.
                if(mIvCrop.getTag() ==null){
                    mTempCorpImgView.setVisibility(View.GONE);
                    mCorpImgView.setVisibility(View.VISIBLE);
                    mIvCrop.setTag("crop");
                    mIvCrop.setImageResource(R.mipmap.crop_select_btn);
                }else{
                    mIvCrop.setTag(null);
                    mTempCorpImgView.setVisibility(View.VISIBLE);
                    mCorpImgView.setVisibility(View.GONE);
                    mIvCrop.setImageResource(R.mipmap.crop_btn);
                }
                break;
            case R.id.ivConfirm://拍照后点击保存图片
                try {
                    String path = "";
                    // The crop view's visibility is the only signal of crop mode. When it is
                    // visible, just the cropped area is saved; otherwise the whole bitmap in the
                    // preview is saved. That preview's drawable is a BitmapDrawable because it was
                    // filled with setImageBitmap.
                    if(mCorpImgView.getVisibility() == View.VISIBLE){
                        path = FileUtil.saveBitmapToDICM(mCorpImgView.getCroppedImage());
                    }else{
                        path = FileUtil.saveBitmapToDICM(((BitmapDrawable)mTempCorpImgView.getDrawable()).getBitmap());
                    }
                    Intent intent = new Intent().putExtra("photo_path", path);
                    setResult(Activity.RESULT_OK, intent);

                    finish();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_take_photo;
    }

    @Override
    public int changeDensity() {
        return 0;
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setStatusBarColor(this, R.color.translation);
        StatusBarUtil.setLightStatusBar(this, true);
    }

    private void openSystemGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, SCAN_OPEN_PHONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other non-OK result leaves the screen unchanged.
        if (resultCode != Activity.RESULT_OK)
            return;

        String photoURI = null;
        switch (requestCode) {
            case REQUEST_TAKE_PHOTO:

                break;
            case REQUEST_CROP:

                break;
            case SCAN_OPEN_PHONE:
                Uri uri = data.getData();
                // The content Uri is turned into a file path because img decodes through
                // BitmapFactory.decodeFile, which takes a path.
                photoURI = Util.getRealFilePath(App.getAppContext() , uri);
                // The camera is closed and the gallery button hidden, so the screen reaches the
                // same review state as after a snapshot.
                mCamera.close();
                mIvLookPhotoGallery.setVisibility(View.GONE);
                mIvConfirm.setVisibility(View.VISIBLE);
                img(photoURI);
                break;
        }
    }

    private void img(String path){

        Bitmap bp = BitmapFactory.decodeFile(path);
        // decodeFile returns null when the file cannot be read or decoded; the user is told and
        // the views stay as they were.
        if(bp == null){
            CToast.showCustomToast(this , "选择图片可能被删除");
            return;
        }
        // An image counts as small when both sides are below the screen size divided by density.
        // Example: with getHeight 2340, getWidth 1080 and getDensity 3, a bitmap 300 wide and 600
        // high passes (600 < 780, 300 < 360). It is taller than wide, so the crop view gets height
        // 2340 * 0.4 - 20 = 916 and width 916 * 300 / 600 - 20 = 438.
        if(bp.getHeight() < mDensityData.getHeight()/mDensityData.getDensity() && bp.getWidth() < mDensityData.getWidth()/mDensityData.getDensity()){
            if(bp.getHeight() > bp.getWidth()){
                float imgHeight = (mDensityData.getHeight() * img_min_rate) - 20;
                float imgWidth = (imgHeight * bp.getWidth() / bp.getHeight()) - 20;
                RelativeLayout.LayoutParams cvl = (RelativeLayout.LayoutParams) mCorpImgView.getLayoutParams();
                cvl.height = (int) imgHeight;
                cvl.width = (int) imgWidth;
            }else{
                float imgWidth = (mDensityData.getWidth() * img_min_rate) - 20;
                float imgHeight = (imgWidth * bp.getHeight() / bp.getWidth()) - 20;
                RelativeLayout.LayoutParams cvl = (RelativeLayout.LayoutParams) mCorpImgView.getLayoutParams();
                cvl.height = (int) imgHeight;
                cvl.width = (int) imgWidth;
            }
        }else{

            // Larger images fill the screen on their long side minus 20 dp. The short side follows
            // the bitmap's aspect ratio, and then a further 20 dp is taken off it.
            if(bp.getHeight() > bp.getWidth()){
                float imgHeight = mDensityData.getHeight() - PxUtis.dpToPx(20);
                float imgWidth = (imgHeight * bp.getWidth() / bp.getHeight()) - PxUtis.dpToPx(20);
                RelativeLayout.LayoutParams cvl = (RelativeLayout.LayoutParams) mCorpImgView.getLayoutParams();
                cvl.height = (int) imgHeight;
                cvl.width = (int) imgWidth;
            }else{
                float imgWidth = mDensityData.getWidth() - PxUtis.dpToPx(20);
                float imgHeight = (imgWidth * bp.getHeight() / bp.getWidth()) - PxUtis.dpToPx(20);
                RelativeLayout.LayoutParams cvl = (RelativeLayout.LayoutParams) mCorpImgView.getLayoutParams();
                cvl.height = (int) imgHeight;
                cvl.width = (int) imgWidth;
            }
        }
        // Only the crop view's layout params are sized here, and both the crop view and the crop
        // button stay hidden. For gallery images, confirm therefore saves the whole bitmap from
        // the preview.
        mCamera.setVisibility(View.GONE);
        mIvCrop.setVisibility(View.GONE);
        mCorpImgView.setVisibility(View.GONE);
        mCorpImgView.setImageBitmap(bp);

        mTempCorpImgView.setVisibility(View.VISIBLE);
        mTempCorpImgView.setImageBitmap(bp);
    }

    /**
     * Returns the input unchanged for 0 degrees or null. Otherwise it rotates about the centre
     * into a new bitmap, whose width and height swap for 90 or 270 degrees, and recycles the
     * input. Callers must use only the returned bitmap afterwards.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientationDegree ) {
        if (orientationDegree == 0 || null == bitmap) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(orientationDegree, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        return bmp;
    }

    /**
     * Receives CameraView events. Only onOrientationChanged and onPictureTaken act: the first
     * keeps the last reported orientation in mOrientation, and the second fills the review views.
     */
    private class Listener extends CameraListener {
        private int mOrientation;

        @Override
        public void onCameraOpened(@NonNull CameraOptions options) {

        }
        @Override
        public void onOrientationChanged(int orientation) {
            super.onOrientationChanged(orientation);
            mOrientation = orientation;

        }

        @Override
        public void onCameraError(@NonNull CameraException exception) {
            super.onCameraError(exception);
        }

        @Override
        public void onPictureTaken(@NonNull PictureResult result) {
            result.getRotation();
            // toBitmap decodes the snapshot asynchronously, so the views are updated only in the
            // callback, once the bitmap exists. The camera closes there, and the confirm and crop
            // buttons appear. The preview shows the photo, while the crop view is loaded but stays
            // hidden until the crop button is tapped.
            result.toBitmap(new BitmapCallback() {
                @Override
                public void onBitmapReady(@Nullable Bitmap bitmap) {
                    mCamera.close();
                    mCamera.setVisibility(View.GONE);
                    mIvConfirm.setVisibility(View.VISIBLE);
                    mCorpImgView.setVisibility(View.GONE);
                    mCorpImgView.setImageBitmap(bitmap);
                    mIvCrop.setVisibility(View.VISIBLE);

                    mTempCorpImgView.setVisibility(View.VISIBLE);
                    mTempCorpImgView.setImageBitmap(bitmap);
                }
            });
        }

        @Override
        public void onVideoTaken(@NonNull VideoResult result) {
            super.onVideoTaken(result);

        }


    }

    /**
     * Unlike rotateBitmap, this draws the rotated image onto a new ARGB_8888 canvas that keeps the
     * source's width and height, and it does not recycle the source. A 400x300 bitmap turned 90
     * degrees still gives a 400x300 output, and parts of the turned image beyond that area are not
     * drawn.
     */
    private Bitmap adjustPhotoRotation(Bitmap bm, int orientationDegree) {
        Matrix m = new Matrix();
        m.setRotate(orientationDegree, (float) bm.getWidth() / 2,
                (float) bm.getHeight() / 2);

        Bitmap bm2 = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();

        Canvas canvas = new Canvas(bm2);
        canvas.drawBitmap(bm, m, paint);

        return bm2;
    }

}
