/*
 * Runs the photo-correction intro screen, where the user takes up to three photos of a composition
 * and uploads them for recognition. The photos live in a three-column grid whose adapter holds the
 * taken photos plus, while there is room, one trailing empty PhotoData that acts as the "take
 * photo" tile. Uploading is a two-step exchange through mSuperHandler: the upload button first
 * asks TcpUtil for order info, handleMessage turns the 10026 reply into a confirmation dialog with
 * the remaining counts, and confirming posts the images as a multipart request. A successful
 * result is saved to a private file, the analysis screen is opened with that file name and this
 * screen finishes. On start, a result saved earlier leads to a dialog offering to continue with
 * it, and any photos still listed are deleted when the activity is destroyed.
 */
package com.mitenia.sesame.composition.photoBusiness;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ax.yqview.YqCommonDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sup.itg.netlib.ItgNetSend;
import com.sup.itg.netlib.okhttpLib.interfaces.Builder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.Dialog;
import com.mitenia.sesame.composition.common.SingleTVActivity;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.FileUtil;
import com.mitenia.sesame.composition.common.util.NetUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.RxJavaUtil;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.StatusBarUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.LoadingDialog;
import com.mitenia.sesame.composition.databinding.ActivityIntroduceBinding;
import com.mitenia.sesame.composition.photoBusiness.adapter.PhotoAdapter;
import com.mitenia.sesame.composition.photoBusiness.data.PhotoData;
import com.mitenia.sesame.composition.writingBusiness.data.NetAccountInfo;
import com.mitenia.sesame.composition.writingBusiness.data.NetAccountOrder;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * description:拍照批改介绍界面
 */
public class IntroduceActivity extends BaseDataBindActivity<ActivityIntroduceBinding> implements View.OnClickListener {

    private PhotoAdapter mPhotoAdapter;

    /**
     * Set to 3 in initData; caps how many adapter items there can be.
     */
    private int mMaxPhotoCount;  //图片最大数

    private LoadingDialog loadingDialog;

    private static final int MSG_PICTURE_ANALYSIS = 1;          //拍照识别正常回调
    private static final int MSG_PICTURE_ANALYSIS_FAIL = -1;    //拍照识别异常回调

    /**
     * Private file that holds the last recognition result; loadData reads it, and handleMessage
     * writes it before opening the analysis screen.
     */
    private static final String FILENAME_ANALYSIS_RESULT = "analysis_result.txt";

    private YqCommonDialog cacheDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_introduce;
    }

    @Override
    public void initData() {
        // The grid starts with a single empty item, which is the add-photo tile.
        mPhotoAdapter = new PhotoAdapter(R.layout.photopage_photo_item);

        // rtl = true, 3 columns, 20 px spacing, outer edges included.
        mDataBindingView.phRecyclerView.addItemDecoration(new GridSpacingItemDecoration(true, 3, 20, true));
        mDataBindingView.phRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mDataBindingView.phRecyclerView.setAdapter(mPhotoAdapter);
        mPhotoAdapter.addData(new PhotoData());
        mPhotoAdapter.notifyDataSetChanged();

        mDataBindingView.teacherVideo.setOnClickListener(this);

        loadData();

        mMaxPhotoCount = 3;
    }

    /**
     * 取出缓存数据，如果有，弹窗，让用户选择要不要继续点评
     */
    private void loadData() {
        // The file is read on a computation thread and the result is handled on the main thread.
        // RxJava 2 rejects a null onNext value, so a null read ends in the empty onError and, like
        // an empty string, shows no dialog.
        Observable.create((ObservableOnSubscribe<String>) emitter -> {
            String stringData = FileUtil.readStringFromDataData(getApplicationContext(), FILENAME_ANALYSIS_RESULT);
            emitter.onNext(stringData);
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String stringData) {
                        if (TextUtils.isEmpty(stringData)) return;

                        showCacheDialog();
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void addClick() {
        mDataBindingView.ivBack.setOnClickListener(this);
        mDataBindingView.ivUpdateImg.setOnClickListener(this);
        mDataBindingView.ivPhoto.setOnClickListener(this);

        mPhotoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap does one of three things: it clears a photo's delete mode, opens the
                // camera (request code 20) for the empty tile, or previews a photo by passing its
                // path as "photo_path".
                PhotoData photoData = (PhotoData) adapter.getItem(position);
                String photoPath = photoData.getImgPath();

                //图片处于删除状态
                if (photoData.isDeleteFlag()) {
                    photoData.setDeleteFlag(false);
                    adapter.notifyItemChanged(position);
                } else {
                    if (TextUtils.isEmpty(photoPath)) {
                        SkipUtil.gotoTakePhotoActivityForResult(IntroduceActivity.this, 20);

                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("photo_path", photoPath);
                        SkipUtil.gotoPreviewPhotoActivity(IntroduceActivity.this, view, bundle);
                    }
                }
            }
        });

        mPhotoAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                PhotoData photoData = (PhotoData) adapter.getItem(position);
                String photoPath = photoData.getImgPath();
                // The empty tile cannot enter delete mode; returning false leaves its long press
                // unhandled.
                if (TextUtils.isEmpty(photoPath)) {
                    return false;
                } else {
                    photoData.setDeleteFlag(true);
                    adapter.notifyItemChanged(position);
                }
                return true;
            }
        });

        mPhotoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PhotoData photoData = (PhotoData) adapter.getItem(position);
                // The child click removes the item from the list and deletes its image file.
                adapter.remove(position);
                if (!TextUtils.isEmpty(photoData.getImgPath())) {
                    RxJavaUtil.deleteImg(photoData.getImgPath());
                }

                //只有当最后一张是有图片时才添加上去
                if (adapter.getData().size() > 0) {
                    if (!TextUtils.isEmpty(mPhotoAdapter.getData().get(mPhotoAdapter.getData().size() - 1).getImgPath())) {
                        adapter.addData(new PhotoData());
                    }
                } else {
                    adapter.addData(new PhotoData());
                }
                updateUiState();
            }
        });
    }

    @Override
    public void setStatusBarColor() {
        StatusBarUtil.setStatusBarColor(this, R.color.photo_bar_color);
        StatusBarUtil.setLightStatusBar(this, true);
    }

    /**
     * 拍照识别回调如下
     */
    @Override
    public void handleMessage(Message msg) {
        // Every reply, success or failure, first hides the loading dialog shown before the
        // request.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        switch (msg.what) {
            case -10000:
            case MSG_PICTURE_ANALYSIS_FAIL:
                showError(msg);
                break;

            case MSG_PICTURE_ANALYSIS:
                // A success reply with no payload is treated as a bad photo.
                if (msg.obj == null) {
                    CToast.showCustomToast(this, "你拍摄的照片有问题，请重拍");
                } else {
                    String data = (String) msg.obj;
                    // Text starting with "{" is checked for an error: it counts as success when
                    // there is no "emsg" key or when "eid" is 0 (optInt also returns 0 if "eid" is
                    // missing). Text in any other form is accepted as a result as it stands.
                    if (data.startsWith("{")) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(data);
                            if ((!jsonObject.has("emsg") || jsonObject.optInt("eid") == 0)) {
                                //识别成功后先保存数据再传出去
                                FileUtil.saveStringToDataData(data, FILENAME_ANALYSIS_RESULT, getApplicationContext());

                                SkipUtil.gotoAnalysisPhotoActivity(this, FILENAME_ANALYSIS_RESULT, "ocr");
                                finish();
                            } else {
                                CToast.showCustomToast(this, jsonObject.optString("emsg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        FileUtil.saveStringToDataData(data, FILENAME_ANALYSIS_RESULT, getApplicationContext());

                        SkipUtil.gotoAnalysisPhotoActivity(this, FILENAME_ANALYSIS_RESULT, "ocr");
                        finish();
                    }
                }
                break;

            // Order-info reply carrying NetAccountInfo. Base counts add vnumber and vocr over
            // every order typed "base"; VIP counts come from the month info, and either stays 0
            // when its source is null. Example: base orders (2, 1) and (3, 0) plus VIP (5, 2) give
            // dialog values 6 and 7.
            case 10026:
                NetAccountInfo netAccountInfo = (NetAccountInfo) msg.obj;
                int baseVnumber = 0, vipVnumber = 0;
                int baseVocr = 0, vipVocr = 0;
                if (netAccountInfo.getOrder() != null) {
                    for (NetAccountOrder order : netAccountInfo.getOrder()) {
                        if ("base".equals(order.getType())) {
                            baseVnumber += order.getVnumber();
                            baseVocr += order.getVocr();
                        }
                    }
                }

                if (netAccountInfo.getVipMonthInfo() != null) {
                    vipVnumber = netAccountInfo.getVipMonthInfo().vnumber;
                    vipVocr = netAccountInfo.getVipMonthInfo().vocr;
                }
                showComfirmDialog(baseVnumber + baseVocr, vipVnumber + vipVocr);
                break;
        }
    }

    /**
     * 分别拿到base和vip的数量进行
     * @param baseNumber
     * @param vipNUmber
     */
    private void showComfirmDialog(int baseNumber, int vipNUmber) {
        // The positive button uploads every photo in one POST; the negative button only closes the
        // dialog.
        new Dialog.Builder(this)
                .default1()
                .setDefault1Title1(String.format("基础课时：%d", baseNumber))
                .setDefault1Title2(String.format("VIP课时：%d", vipNUmber))
                .setDefault1Message("　　上传新照片进行识别需要消耗1课时，确认继续？")
                .setPositiveButton((dialog, which) -> {
                    showLoading();

                    int uid = Pref.getUid();
                    String skey = Pref.getSkey();
                    // uid is sent both as a form parameter and, together with skey, in the query
                    // string.
                    Builder builder = ItgNetSend.itg().builder(ItgNetSend.POST).addParam("uid", String.valueOf(Pref.getUid()))
                            .url("http://app.service.example/zuowen/ocr?uid=" + uid + "&skey=" + skey);
                    // Part names are image1, image2, and so on in slot order. The index also
                    // advances past photos whose file is missing, so with A, a missing B and C the
                    // parts are image1 and image3.
                    int i = 1;

                    for (PhotoData photoData : mPhotoAdapter.getData()) {
                        if (!TextUtils.isEmpty(photoData.getImgPath())) {

                            File file = new File(photoData.getImgPath());
                            DLog.e(file.length() + "");
                            if (file.exists()) {
                                builder.addFile("image" + i, file);
                            }

                            i++;
                        }
                    }
                    // 1 and -1 are the values of MSG_PICTURE_ANALYSIS and
                    // MSG_PICTURE_ANALYSIS_FAIL, which handleMessage switches on.
                    builder.send(mSuperHandler, 1, -1);
                    dialog.dismiss();
                })
                .setNegativeButton((dialog, which) -> dialog.dismiss())
                .create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.teacherVideo:
                Intent intent = new Intent();
                intent.setClass(this, SingleTVActivity.class);
                intent.putExtra("url","http://res.service.example/zuowen/demo/paizhao.mp4");
                startActivity(intent);
                break;
            case R.id.ivPhoto:
                // The limit is reached only when the list is full and its last slot, index 2,
                // already holds a photo, meaning no empty tile is left.
                if (mPhotoAdapter.getData().size() == mMaxPhotoCount
                        && !TextUtils.isEmpty(mPhotoAdapter.getData().get(mMaxPhotoCount - 1).getImgPath())) {
                    CToast.showCustomToast(this, "图片达到上限");
                } else {

                    SkipUtil.gotoTakePhotoActivityForResult(this, 20);
                }

                break;

            case R.id.ivUpdateImg:
                if (!NetUtil.isNetworkReachable()) {
                    CToast.showCustomToast(this, "请检查网络");
                } else if (mPhotoAdapter.getData().size() == 1) {
                    return;
                } else {
                    showLoading("loading...");
                    TcpUtil.getOrderInfo(mSuperHandler);
                }
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the button on each return from camera or preview, so it matches the current
        // photo list.
        updateUiState();
    }

    /**
     * 更新点评按钮的状态
     */
    private void updateUiState() {
        // The button is disabled when the list holds only the empty tile, which is the same case
        // that the ivUpdateImg click ignores.
        if (mPhotoAdapter.getData().size() <= 1) {
            mDataBindingView.ivUpdateImg.setBackgroundResource(R.mipmap.update_img_icon);
            mDataBindingView.ivUpdateImg.setTextColor(Color.parseColor("#ffcfcfcf"));
            mDataBindingView.ivUpdateImg.setEnabled(false);
        } else {
            mDataBindingView.ivUpdateImg.setBackgroundResource(R.mipmap.update_img_selector_icon);
            mDataBindingView.ivUpdateImg.setTextColor(Color.parseColor("#ffffff"));
            mDataBindingView.ivUpdateImg.setEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned Intent is accepted, whatever its request or result code, and its photo
        // fills the first empty item, which is the trailing add-photo tile.
        if (data != null) {
            String photoPath = data.getStringExtra("photo_path");
            PhotoData photoData = null;
            for (PhotoData dt : mPhotoAdapter.getData()) {
                if (TextUtils.isEmpty(dt.getImgPath())) {
                    photoData = dt;
                    break;
                }
            }
            File file = new File(photoPath);
            DLog.e(file.length() / (float) 1024 + "M");
            updateImg(photoPath, photoData);
        }
    }

    /**
     * 更新图片
     *
     * @param photoPath
     * @param info
     */
    private void updateImg(String photoPath, PhotoData info) {
        // The path is set on the same PhotoData object that sits in the list, so indexOf finds its
        // position for the redraw.
        info.setImgPath(photoPath);
        int position = mPhotoAdapter.getData().indexOf(info);
        mPhotoAdapter.notifyItemChanged(position);

        PhotoData localInfo = mPhotoAdapter.getData().get(mPhotoAdapter.getData().size() - 1);
        // Adds a new empty tile only while there is room. Example: [A, empty] becomes [A, B] and
        // grows to [A, B, empty]; [A, B, empty] becomes [A, B, C] at size 3 and gets no tile.
        if (mPhotoAdapter.getData().size() < mMaxPhotoCount && !TextUtils.isEmpty(localInfo.getImgPath())) {
            mPhotoAdapter.addData(new PhotoData());
        }
        updateUiState();
    }

    @Override
    protected void showLoading(String msg) {
        // The loading dialog is created on first use and reused for later requests.
        if (loadingDialog == null) {
            loadingDialog = DialogUtil.getLoadingDialog(this);
        }
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    /**
     * 界面销毁时删除已拍摄的图片
     */
    @Override
    protected void onDestroy() {
        // This also runs after a successful upload's finish, so the images are removed once the
        // result text is saved.
        super.onDestroy();

        deleteImg();
    }

    /**
     * 删除所有已拍摄的图片
     */
    private void deleteImg() {
        if (mPhotoAdapter != null) {
            List<String> photoPathList = new ArrayList<>();
            for (PhotoData photoData : mPhotoAdapter.getData()) {
                if (!TextUtils.isEmpty(photoData.getImgPath())) {
                    photoPathList.add(photoData.getImgPath());
                }
            }
            RxJavaUtil.deleteImg(photoPathList);
        }
    }

    /**
     * Gives grid items spacing so that gaps look even, with the left and right offsets swapped
     * when rtl is set.
     */
    private class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;
        private boolean rtl;

        public GridSpacingItemDecoration(boolean rtl, int spanCount, int spacing, boolean includeEdge) {
            this.rtl = rtl;
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Worked with 3 columns and spacing 20, edges included and rtl set: column 0 gets
            // right 20 and left 6, column 1 gets right 14 and left 13, column 2 gets right 7 and
            // left 20. The pairs 6 + 14 and 13 + 7 each make an inner gap of 20, and the outer
            // edges get 20, taking column 0's right side as the outer edge.
            int position = parent.getChildAdapterPosition(view);
            int column = position % spanCount;
            if (includeEdge) {
                if (rtl) {
                    outRect.right = spacing - column * spacing / spanCount;
                    outRect.left = (column + 1) * spacing / spanCount;
                } else {
                    outRect.left = spacing - column * spacing / spanCount;
                    outRect.right = (column + 1) * spacing / spanCount;
                }

                // Only the first row gets top spacing, so rows are not double-spaced; every item
                // gets bottom spacing.
                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                if (rtl) {
                    outRect.right = column * spacing / spanCount;
                    outRect.left = spacing - (column + 1) * spacing / spanCount;
                } else {
                    outRect.left = column * spacing / spanCount;
                    outRect.right = spacing - (column + 1) * spacing / spanCount;
                }

                // Without edges, only rows after the first get top spacing, which puts the gap
                // between rows.
                if (position >= spanCount) {
                    outRect.top = spacing;
                }
            }
        }
    }

    private void showCacheDialog() {
        // The button labelled "放弃" only closes the dialog and leaves the saved result in place,
        // while "继续" reuses that result without uploading again.
        new Dialog.Builder(this)
                .default2()
                .setDefault1Message("        上一次拍照上传的作文内容还未提交点评， 是否继续？")
                .setPositiveButton("放弃", (dialog, which) -> dialog.dismiss())
                .setNegativeButton("继续", (dialog, which) -> {
                    //不管正常进入，还是程序关闭进入，都把分析图片的数据传过去进行缓存显示
                    SkipUtil.gotoAnalysisPhotoActivity(IntroduceActivity.this, FILENAME_ANALYSIS_RESULT, "ocr");
                    dialog.dismiss();
                    finish();
                })
                .create().show();
    }
}
