/*
 * Lets the user collect up to three photos in a three-column grid, preview or delete them, and
 * upload them together for recognition. The adapter list holds the photos first and, while fewer
 * than three are held, one empty PhotoData at the end that acts as the add slot. After a capture
 * returns through onActivityResult, updateImg fills the first empty slot, and the child-click
 * handler removes items and restores that slot. The upload button sends every stored image to the
 * OCR endpoint, and handleMessage either saves a text result and opens the analysis screen or
 * shows an error. Photo files still listed when the activity is destroyed are deleted.
 */
package com.mitenia.sesame.composition.photoPage;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.sup.itg.netlib.ItgNetSend;
import com.sup.itg.netlib.okhttpLib.interfaces.Builder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.data.NetErrorData;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.FileUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.RxJavaUtil;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.StatusBarUtil;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.LoadingDialog;
import com.mitenia.sesame.composition.photoPage.adapter.PhotoAdapter;
import com.mitenia.sesame.composition.photoPage.data.PhotoData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description：说明页面
 */

public class IntroduceActivity extends WeakReferenceHandlerActivity implements View.OnClickListener {

    /**
     * These are the message what codes handed to the network send call; handleMessage switches on
     * them to tell a reply from a failure.
     */
    private static final int MSG_PICTURE_ANALYSIS = 1;
    private static final int MSG_PICTURE_ANALYSIS_FAIL = -1;
    private ImageView mIvPhoto;
    private ImageView mIvPhotoDescribe;
    private TextView mTvDesc1;
    private TextView mTvDesc2;
    private TextView mTvDesc3;
    private RecyclerView mPhRecyclerView;
    private TextView mIvUpdateImg;
    /**
     * Its data list is the single record of the slots, read when limiting captures, building the
     * upload, toggling the button and deleting files.
     */
    private PhotoAdapter mPhotoAdapter;
    private ImageView mIvBack;
    /**
     * Created on first use by showLoading and then reused; handleMessage dismisses it.
     */
    private LoadingDialog loadingDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_introduce;
    }

    @Override
    public void initView() {
        mIvPhoto = findViewById(R.id.ivPhoto);
        mIvPhotoDescribe = findViewById(R.id.ivPhotoDescribe);
        mTvDesc1 = findViewById(R.id.tvDesc1);
        mTvDesc2 = findViewById(R.id.tvDesc2);
        mTvDesc3 = findViewById(R.id.tvDesc3);
        mPhRecyclerView = findViewById(R.id.phRecyclerView);
        mIvUpdateImg = findViewById(R.id.ivUpdateImg);
        mPhotoAdapter = new PhotoAdapter(R.layout.photopage_photo_item);
        // Sets three columns with 20 px spacing on the outer edges too, using mirrored
        // right-to-left offsets.
        mPhRecyclerView.addItemDecoration(new GridSpacingItemDecoration(true, 3, 20, true));
        mPhRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mPhRecyclerView.setAdapter(mPhotoAdapter);
        // Seeds the grid with one empty PhotoData so the first cell is the add slot; while it is
        // the only item, updateUiState keeps upload disabled.
        mPhotoAdapter.addData(new PhotoData());
        mPhotoAdapter.notifyDataSetChanged();
        mIvBack = findViewById(R.id.ivBack);
    }

    @Override
    public void initData() {

    }

    @Override
    public void addClick() {
        mIvBack.setOnClickListener(this);
        mIvUpdateImg.setOnClickListener(this);
        mIvPhoto.setOnClickListener(this);
        mPhotoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap first cancels delete mode if a long press armed it. Otherwise an empty
                // slot opens the camera with request code 20, and a filled one opens the preview
                // with its path.
                PhotoData item = (PhotoData) adapter.getItem(position);
                String imgPath = item.getImgPath();
                if (item.isDeleteFlag()) {
                    item.setDeleteFlag(false);
                    adapter.notifyItemChanged(position);
                } else {
                    if (TextUtils.isEmpty(imgPath)) {
                        SkipUtil.gotoTakePhotoActivityForResult(IntroduceActivity.this, 20);
                    } else {
                        Bundle bundle = new Bundle();
                        // This is the same photo_path key that onActivityResult reads from a
                        // returning capture.
                        bundle.putString("photo_path", imgPath);
                        SkipUtil.gotoPreviewPhotoActivity(IntroduceActivity.this, view, bundle);
                    }
                }
            }
        });

        mPhotoAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                PhotoData item = (PhotoData) adapter.getItem(position);
                // A long press on the empty add slot is not consumed; on a photo it sets the
                // delete flag and returns true to consume the press.
                if (TextUtils.isEmpty(item.getImgPath())) {
                    return false;
                }
                item.setDeleteFlag(true);
                adapter.notifyItemChanged(position);
                return true;
            }
        });

        mPhotoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PhotoData item = (PhotoData) adapter.getItem(position);
                // Removes the item and its file, then restores the add slot. For example, [A, B,
                // C] with B removed becomes [A, C]; its last item has a path, so an empty slot is
                // appended, giving [A, C, empty]. [A, B, empty] with A removed leaves [B, empty]
                // as is.
                adapter.remove(position);
                if (!TextUtils.isEmpty(item.getImgPath())) {
                    RxJavaUtil.deleteImg(item.getImgPath());
                }
                if (adapter.getData().size() > 0) {
                    String imgPath = mPhotoAdapter.getData().get(mPhotoAdapter.getData().size() - 1).getImgPath();
                    if (!TextUtils.isEmpty(imgPath)) {
                        adapter.addData(new PhotoData());
                    }
                } else {
                    // An emptied list gets its add slot back, so the grid keeps a cell to tap.
                    adapter.addData(new PhotoData());
                }

                // The photo count changed, so the upload button state is re-evaluated.
                updateUiState();
            }
        });
    }


    @Override
    public void setStatusBarColor() {
        // 设置状态栏颜色
        StatusBarUtil.setStatusBarColor(this, R.color.photo_bar_color);
        // 设置状态栏字体颜色
        StatusBarUtil.setLightStatusBar(this, true);
    }

    @Override
    public void handleMessage(Message msg) {
        // The dialog is dismissed before branching, so the spinner closes on success and on
        // failure alike.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        switch (msg.what) {
            case MSG_PICTURE_ANALYSIS_FAIL:
                showError(msg);
                break;

            case MSG_PICTURE_ANALYSIS:
                if (msg.obj == null) {
                    CToast.showCustomToast(this, "你拍摄的照片有问题，请重拍");
                } else {
                    String data = (String) msg.obj;
                    // A reply starting with { is parsed as NetErrorData. Its emsg is shown, or
                    // else a fixed message saying the photo recognition count is used up. A parse
                    // exception is only printed, so no toast appears.
                    if (data.startsWith("{")) {
                        try {
                            NetErrorData netErrorData = new Gson().fromJson(data, NetErrorData.class);
                            if (!TextUtils.isEmpty(netErrorData.getEmsg())) {
                                CToast.showCustomToast(this, netErrorData.getEmsg());
                            } else {
                                CToast.showCustomToast(this, "拍照识别次数已用完");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any other text is taken as the recognition result: it is written to
                        // analysis_result.txt in app storage and the analysis screen is opened.
                        // Finishing here runs onDestroy, which deletes the uploaded photo files.
                        FileUtil.saveStringToDataData(data, "analysis_result.txt", getApplicationContext());
                        SkipUtil.gotoAnalysisPhotoActivity(this);
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.ivBack:
                finish();
                break;

            // 拍照
            case R.id.ivPhoto:
                // The list reaches three items only when all three slots exist; if the third
                // already has a path, no empty slot is left to fill.
                if (mPhotoAdapter.getData().size() == 3 && !TextUtils.isEmpty(mPhotoAdapter.getData().get(2).getImgPath())) {
                    CToast.showCustomToast(this, "图片达到上限");
                } else {
                    SkipUtil.gotoTakePhotoActivityForResult(this, 20);
                }
                break;

            // 上传图片
            case R.id.ivUpdateImg:
                // Size 1 means only the empty add slot is present, so there is nothing to upload.
                if (mPhotoAdapter.getData().size() == 1) {
                    return;
                }
                showLoading("loading...");
                // The uid and skey travel in the query string, and each stored image is attached
                // with addFile.
                int uid = Pref.getUid();
                String skey = Pref.getSkey();
                Builder builder = ItgNetSend.itg().builder(2)
                        .url("https://app.example/zuowen/ocr?uid=" + uid + "&skey=" + skey);
                // count advances for every non-empty path, even when the file is missing, so part
                // names follow slot order. With files A and C present but B gone, the parts are
                // image1 and image3.
                int count = 1;
                for (PhotoData data : mPhotoAdapter.getData()) {
                    if (!TextUtils.isEmpty(data.getImgPath())) {
                        File imgFile = new File(data.getImgPath());
                        DLog.e(imgFile.length() + "");
                        if (imgFile.exists()) {
                            builder.addFile("image" + count, imgFile);
                        }
                        count++;
                    }
                }
                // The two what codes passed here are the ones handleMessage switches on for a
                // reply or a failure, delivered through the inherited handler.
                builder.send(mSuperHandler, MSG_PICTURE_ANALYSIS,MSG_PICTURE_ANALYSIS_FAIL);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The upload button is refreshed on every return to the screen, including after the camera
        // screen closes.
        updateUiState();
    }

    private void updateUiState() {
        // At most one item is ever empty, so a size above one means at least one photo is held and
        // upload is enabled. Otherwise the button is greyed out and disabled.
        if (mPhotoAdapter.getData().size() > 1) {
            mIvUpdateImg.setBackgroundResource(R.mipmap.update_img_selector_icon);
            mIvUpdateImg.setTextColor(Color.parseColor("#ffffff"));
            mIvUpdateImg.setEnabled(true);
        } else {
            mIvUpdateImg.setBackgroundResource(R.mipmap.update_img_icon);
            mIvUpdateImg.setTextColor(Color.parseColor("#ffcfcfcf"));
            mIvUpdateImg.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning intent is handled, whatever its request or result code. The cropped path
        // under photo_path goes into the first empty slot found.
        if (data != null) {
            // 裁剪图片的地址
            String cutImgPath = data.getStringExtra("photo_path");

            // 更新图片
            PhotoData num = null;
            for (PhotoData photo : mPhotoAdapter.getData()) {
                if (TextUtils.isEmpty(photo.getImgPath())) {
                    num = photo;
                    break;
                }
            }
            // Logs the cropped file's length divided by 1024.
            DLog.e((float) new File(cutImgPath).length() / 1024 + "M");
            updateImg(cutImgPath, num);
        }
    }

    /**
     * Fills num with the new path and refreshes its cell, then appends an add slot if room
     * remains. For example, [A, empty] becomes [A, B]: size 2 is under 3 and the last item is
     * filled, so the list grows to [A, B, empty]. [A, B, empty] becomes [A, B, C] and stays at the
     * three-photo cap.
     */
    private void updateImg(String cutImgPath, PhotoData num) {
        num.setImgPath(cutImgPath);
        int index = mPhotoAdapter.getData().indexOf(num);
        mPhotoAdapter.notifyItemChanged(index);
        // 判断图片是否达到三张,达到三张则不用添加照片
        PhotoData photoData = mPhotoAdapter.getData().get(mPhotoAdapter.getData().size() - 1);
        if (mPhotoAdapter.getData().size() < 3 && !TextUtils.isEmpty(photoData.getImgPath())) {
            mPhotoAdapter.addData(new PhotoData());
        }

        updateUiState();
    }

    /**
     * Splits the spacing between neighbouring cells so each inner gap adds up to spacing. With
     * spacing 20, three columns and includeEdge, integer arithmetic gives left/right offsets of
     * 20/6, 14/13 and 7/20 for columns 0, 1 and 2. Each inner gap is then 6+14 or 13+7 = 20, and
     * both outer edges are 20. When rtl is set, the left and right values swap.
     */
    private class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private boolean rtl;
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(boolean rtl, int spanCount, int spacing, boolean includeEdge) {
            this.rtl = rtl;
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // The column is the adapter position modulo the span count; for example, position 4 in
            // three columns is column 1.
            int column = position % spanCount; // item column

            if (includeEdge) {
                if (rtl) { // 如果是RTL
                    outRect.right = spacing - column * spacing / spanCount;
                    outRect.left = (column + 1) * spacing / spanCount;
                } else {
                    outRect.left = spacing - column * spacing / spanCount;
                    outRect.right = (column + 1) * spacing / spanCount;
                }

                // Top spacing goes only on the first row and bottom spacing on every row, so rows
                // are one spacing apart and the grid is framed above and below.
                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                // Without edges only the inner gaps remain: the outer side of columns 0 and 2 gets
                // 0, column 1 gets 13 and 6 px (right and left in this RTL branch), and rows after
                // the first get top spacing.
                if (rtl) { // 如果是RTL
                    outRect.right = column * spacing / spanCount;
                    outRect.left = spacing - (column + 1) * spacing / spanCount;
                } else {
                    outRect.left = column * spacing / spanCount;
                    outRect.right = spacing - (column + 1) * spacing / spanCount;
                }

                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }

    /**
     * The dialog is built once on first use and reused; only its message is replaced.
     */
    private void showLoading(String message) {
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.getLoadingDialog(this);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This also runs after finish(), so the photos are deleted whether the user backs out or
        // an analysis succeeds.
        deleteImg();
    }

    private void deleteImg() {
        // The null check covers an adapter that was never created. Only filled slots are
        // collected, and they are passed together in a single delete call.
        if (mPhotoAdapter != null) {
            List<String> imgList = new ArrayList<>();
            for (PhotoData photoData : mPhotoAdapter.getData()) {
                if (!TextUtils.isEmpty(photoData.getImgPath())) {
                    imgList.add(photoData.getImgPath());
                }
            }

            RxJavaUtil.deleteImg(imgList);
        }
    }
}
