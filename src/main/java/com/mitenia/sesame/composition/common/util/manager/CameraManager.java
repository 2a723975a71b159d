/*
 * Runs the avatar flow of taking or picking a photo, cropping it to a circle and saving it. The
 * steps run across separate activity results: openCamera or cropPhoto(Uri) stores the source URI
 * in imgUriOri, and cropPhoto() reads it and writes the cropped image to a temp file.
 * cropPhotoResult then reads that file through imgPathCrop. So the host Activity must call them in
 * that order from onActivityResult, on the same instance. The final image is scaled and clipped to
 * a 200x200 circle and saved as icon_<uid>.png. Its path is handed to TcpServiceManager, and every
 * tmp_ file in the image folder is deleted.
 */
package com.mitenia.sesame.composition.common.util.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.common.tcp.TcpServiceManager;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.UriUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraManager {
    public final static int CRPTURE_FROM_CAMERA = 101;
    public final static int CRPTURE_FROM_GALLERY = 100;
    public final static int CRPTURE_IMAGE_SIZE = 180;
    private Activity activity;
    public final static int REQUEST_PERMISSIONS = 68;
    /**
     * Request codes given to startActivityForResult; the host Activity's onActivityResult must
     * match them to trigger the next step.
     */
    public final static int REQUEST_OPEN_CAMERA = 17;
    public final static int REQUEST_CROP_PHOTO = 51;
    public final static int REQUEST_OPEN_GALLERY = 34;
    private String imgPathOri;
    private String imgPathCrop;
    /**
     * Set by openCamera or cropPhoto(Uri) and read by cropPhoto(), which uses it as the crop
     * source; calling cropPhoto() first passes a null source.
     */
    private Uri imgUriOri;
    private Uri imgUriCrop;


    /**
     * 构造方法
     *
     * @param activity 调用该工具类的Activity
     */
    public CameraManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * 打开系统相机
     */
    public void openCamera() {
        // 创建拍照请求Intent
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 创建图片文件
        File imgFile = null;
        try {
            imgFile = createOriImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If the temp file could not be created, no camera is launched and no result will arrive.
        if (null != imgFile) {
            //构造uri

            // 解决FileUriExposedException
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                imgUriOri = Uri.fromFile(imgFile);
            } else {
                // From Android N a content URI from FileProvider is used, with the authority
                // packageName + ".provider", which has to match a provider the app declares.
                imgUriOri = FileProvider.getUriForFile(App.getAppContext(), activity.getPackageName() + ".provider", imgFile);
            }
            // Grants the camera app read and write access to the URI so it can store the photo at
            // EXTRA_OUTPUT.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            //将uri放入拍照得到的intent
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUriOri);
            //打开系统相机
            activity.startActivityForResult(intent, REQUEST_OPEN_CAMERA);
        }
    }

    private File createOriImageFile() throws IOException {
        // 创建文件名
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imgName = "tmp_ori_" + timeStamp;
        // 创建图片的存放路径（应用程序私有文件夹）
        File picDir = activity.getExternalFilesDir("image");
        if (!picDir.exists()) {
            picDir.mkdirs();
        }
        // 创建临时图片文件
        File imgFile = File.createTempFile(imgName, ".png", picDir);
        imgPathOri = imgFile.getAbsolutePath();
        return imgFile;
    }

    /**
     * 图片裁切
     */
    public void cropPhoto() {
        Intent intent = new Intent("com.android.camera.action.CROP");
        File imgFile = null;
        try {
            imgFile = createCropImageFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (null != imgFile) {
            //构造uri
            imgUriCrop = Uri.fromFile(imgFile);
            intent.setDataAndType(imgUriOri, "image/*");
            intent.putExtra("crop", true);
            // A 1:1 ratio with outputX and outputY of 180 asks the crop screen for a 180x180
            // square.
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("circleCrop", true);
            // outputX,outputY是剪裁图片的宽高
            intent.putExtra("scale", true);
            intent.putExtra("outputX", CRPTURE_IMAGE_SIZE);
            intent.putExtra("outputY", CRPTURE_IMAGE_SIZE);
            //设置为true直接返回bitmap，设置为false不返回值，将Uri指定的地址的图片显示
            //MediaStore.EXTRA_OUTPUT需要传入一个Uri类型的对象。然后将裁剪的图片保存至该对象所
            //对应的图片路径。如果intent中没有携带MediaStore.EXTRA_OUTPUT参数，系统会直接返回一个
            //Bitmap对象（仍然会对图片进行裁剪）
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUriCrop);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, REQUEST_CROP_PHOTO);
        }
    }

    //裁剪从相册选取的照片
    public void cropPhoto(Uri uri) {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            //Android 7.0及以上需通过FileProvider提供uri
            String path = UriUtils.formatUri(App.getAppContext(), uri);
            imgUriOri = FileProvider.getUriForFile(App.getAppContext(), activity.getPackageName() + ".provider", new File(path));
            //在系统裁剪前修改Uri
            cropPhoto();
        }else{
            imgUriOri = uri;
            cropPhoto();
        }


    }

    private File createCropImageFile() throws IOException {
        // 创建文件名
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imgName = "tmp_crop_" + timeStamp;
        // 创建图片的存放路径（应用程序私有文件夹）
        File picDir = activity.getExternalFilesDir("image");
        if (!picDir.exists()) {
            picDir.mkdirs();
        }
        // 创建临时图片文件
        File imgFile = File.createTempFile(imgName, ".png", picDir);
        imgPathCrop = imgFile.getAbsolutePath();
        return imgFile;
    }

    /**
     * 打开系统相册
     */
    public void openGallery() {
        Intent intent = new Intent();
        // 开启Pictures画面
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.setAction(Intent.ACTION_PICK);
        } else {
            intent.setAction(Intent.ACTION_PICK);
        }
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_OPEN_GALLERY);
    }

    /**
     * 完成图片剪裁找并返回图片在本地的绝对路径
     *
     * @param picWidth  图片宽度
     * @param picHeight 图片高度
     * @return 图片在本地的绝对路径
     */
    public String cropPhotoResult(int picWidth, int picHeight) {
        // Decodes the crop written to imgPathCrop, downsampled toward the requested size.
        Bitmap bitmap = imageViewSetPic(picWidth, picHeight, imgPathCrop);
        //裁剪的照片
        String targetPath = activity.getExternalFilesDir("image").getAbsolutePath() + "/icon_" + Pref.getUid() + ".png";

        // 保存图片
        saveBitmap(bitmap == null ? null : drawCircleView(bitmap), targetPath);

        // 取消Uri权限
        activity.revokeUriPermission(imgUriCrop, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        TcpServiceManager.instance().setPortrait(targetPath);

        // 删除临时图片文件
        File[] tmpFiles = activity.getExternalFilesDir("image").listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if(pathname.getName().startsWith("tmp_")){
                    return true;
                }
                return false;
            }
        });

        if(tmpFiles!=null&&tmpFiles.length>0){
            for(File file:tmpFiles){
                file.delete();
            }
        }

        return targetPath;
    }

    public Bitmap cropChildPhotoResult(int picWidth, int picHeight) {

        return null;
    }


    /**
     * 按目标尺寸采样加载图片
     *
     * @param picWidth  图片宽度
     * @param picHeight 图片高度
     * @param path      图片路径
     * @return bitmap
     */
    public Bitmap imageViewSetPic(int picWidth, int picHeight, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the image bounds, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        final int photoWidth = options.outWidth;
        final int photoHeight = options.outHeight;
        // Example: a 4000x3000 photo with a 180x180 target gives min(22, 16) = 16; an image
        // smaller than the target gives 0, which the decoder treats as 1, and a zero target size
        // throws.
        int scaleFactor = Math.min(photoWidth / picWidth, photoHeight / picHeight);

        options.inJustDecodeBounds = false;
        // The decoder rounds inSampleSize down to a power of two, so a factor of 22 would decode
        // at 1/16.
        options.inSampleSize = scaleFactor;
        options.inPurgeable = true;

        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 保存图片
     *
     * @param bm      图片
     * @param picPath 图片绝对路径
     */
    public static void saveBitmap(Bitmap bm, String picPath) {
        // A null bitmap is a no-op, so no file is created or deleted.
        if (bm == null) return;
        File picFile = new File(picPath);
        File picDir = picFile.getParentFile();
        if (!picDir.exists()) {
            // mkdir creates only the last directory level and fails if the grandparent is missing.
            picDir.mkdir();
        }
        if (picFile.exists()) {
            picFile.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(picFile);
            // PNG is lossless, so the quality value of 90 has no effect.
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 生成圆形头像
     *
     * @param bitmap 原始图片
     * @return 圆形图片
     */

    public static Bitmap drawCircleView(Bitmap bitmap) {
        // 初始化大小
        int width = 200;
        int height = 200;
        // The input is stretched to 200x200 whatever its aspect ratio, so a non-square image is
        // distorted.
        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);

        //创建一个和缩放后图片一样大小的位图
        Bitmap roundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        //创建带有位图roundBitmap的画布
        Canvas canvas = new Canvas(roundBitmap);
        //创建画笔
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //用缩放后的图片创建着色器
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        // A circle centred at (100,100) with radius 100 fills the square's inscribed circle; the
        // corners stay transparent because the new ARGB_8888 bitmap starts transparent.
        canvas.drawCircle(100, 100, 100, paint);
        return roundBitmap;
    }

}
