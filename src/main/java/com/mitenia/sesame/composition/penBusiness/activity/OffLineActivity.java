/*
 * Loads the pen's offline dot data on a worker thread, groups the dots into pages by page number,
 * builds each page's handwriting path, and hands the page list to handleMessage through
 * mSuperHandler to fill a horizontal list. Tapping a page toggles its selection and shows its path
 * in signatureView; the sync button passes the selected pages to SyncActivity through MemCache.
 * When SyncActivity returns RESULT_OK, the synced pages leave the list. Pressing back, or syncing
 * every page, opens a dialog that can ask the pen to delete its offline data. The killThread flag,
 * set in onDestroy, lets the grouping loop stop early.
 */
package com.mitenia.sesame.composition.penBusiness.activity;

import android.content.Intent;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ax.yqview.YqCommonDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.DispatchUtil;
import com.mitenia.sesame.composition.common.util.manager.MemCache;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.PenSimpleView;
import com.mitenia.sesame.composition.databinding.ActivityOffLineBinding;
import com.mitenia.sesame.composition.penBusiness.PenClientCtrl;
import com.mitenia.sesame.composition.penBusiness.adapter.OfflineAdapter;
import com.mitenia.sesame.composition.penBusiness.data.DotData;
import com.mitenia.sesame.composition.penBusiness.data.Page;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class OffLineActivity extends BaseDataBindActivity<ActivityOffLineBinding> {
    /**
     * Pages selected, in tap order. Each page appears at most once because its select flag
     * toggles. The list is the input to SyncActivity and to the removal loop in onActivityResult.
     */
    private List<Page> mSelectedPageList = new ArrayList<>();
    /**
     * Page whose path was last pushed to signatureView, so selecting that same page again skips
     * the reset and redraw.
     */
    private Page mPreSelectPage;
    private static final int UPDATE_RECYCLERVIEW_DATA = 1;
    private OfflineAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_off_line;
    }

    @Override
    public void initData() {
        mAdapter = new OfflineAdapter();
        mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mDataBindingView.recyclerView.setAdapter(mAdapter);
        showLoading();
        // Posting to the RecyclerView runs this once the view is attached. The grouping itself
        // runs on a separate thread while the loading indicator shows.
        mDataBindingView.recyclerView.post(() -> new Thread(() -> {
            //不需要考虑书本的因素
            List<DotData> allDots = PenClientCtrl.getInstance(this).getOfflineDatas();
            //按页划分所有数据
            SparseArray<List<DotData>> tempSets = new SparseArray<>();
            // Dots are grouped by page number and keep their order within each page. For example,
            // dots on pages 3, 5, 3 give [dot0, dot2] under 3 and [dot1] under 5.
            for (DotData dot : allDots) {
                // This is checked once per dot, so a destroyed activity returns before any message
                // is sent; it is not checked again after grouping.
                if (killThread)
                    return;
                List<DotData> temp = tempSets.get(dot.page);
                if (temp == null) {
                    temp = new ArrayList<>();
                    tempSets.put(dot.page, temp);
                }
                temp.add(dot);
            }
            //开始构造页数据
            List<Page> pages = new ArrayList<>();
            // SparseArray iterates in ascending key order, so pages come out sorted by page
            // number. A list is created only when a dot is added to it, so get(0) never sees an
            // empty list.
            for (int i = 0; i < tempSets.size(); i++) {
                List<DotData> dots = tempSets.valueAt(i);
                Page page = new Page(dots.get(0).page);
                //开始构造笔迹
                page.pathBuilder.calculateAllDotPath(dots);
                pages.add(page);
            }
            DispatchUtil.sendMessage(UPDATE_RECYCLERVIEW_DATA, pages, mSuperHandler);
        }).start());
    }

    @Override
    public void addClick() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Page page = (Page) adapter.getItem(position);
                // Selection is stored on the Page object itself; notifyItemChanged below redraws
                // that one item.
                page.select = !page.select;//切换状态
                if (page.select) {
                    //选中
                    //更新signatureView的path
                    if (page != mPreSelectPage) {
                        mDataBindingView.signatureView.setPathBuilder(page.pathBuilder);
                        mDataBindingView.signatureView.invalidate();
                    }
                    mSelectedPageList.add(page);
                    mPreSelectPage = page;
                } else {
                    mSelectedPageList.remove(page);
                }
                // The sync button's background shows whether any page is selected.
                if (mSelectedPageList.size() > 0) {
                    mDataBindingView.sync.setBackgroundResource(R.drawable.sync_selector_shape);
                } else {
                    mDataBindingView.sync.setBackgroundResource(R.drawable.sync_shape);
                }
                adapter.notifyItemChanged(position);
            }
        });
        mDataBindingView.sync.setOnClickListener(view -> {
            if (mSelectedPageList.size() > 0) {
                //开始同步
                MemCache.cacheForGetOnce("offline_pages", mSelectedPageList);
                startActivityForResult(new Intent(this, SyncActivity.class), 100);
            } else {
                CToast.showCustomToast(getApplicationContext(), "请选择页码");
            }
        });
        mDataBindingView.back.setOnClickListener(view -> {
            onBackPressed();
        });
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == UPDATE_RECYCLERVIEW_DATA) {
            hideLoading();
            mAdapter.setNewData((List<Page>) msg.obj);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; either dialog button finishes the activity.
        showDeleteDialog("清空离线数据", "长期保留离线数据会影响同步效率，可能会导致数据覆盖、缺失等问题，建议导入完成后清空！");
    }

    private boolean killThread;

    @Override
    protected void onDestroy() {
        killThread = true;
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            //更新列表
            List<Page> leavePages = mAdapter.getData();
            // Pages are matched by page number, not by identity. The labeled break stops after the
            // first match, so remove() runs at most once per element.
            for (Iterator<Page> iterator = leavePages.iterator(); iterator.hasNext(); ) {
                Page leavePage = iterator.next();
                removeleaveCore:
                for (Page selectPage : mSelectedPageList) {
                    if (leavePage.page == selectPage.page) {
                        iterator.remove();
                        break removeleaveCore;
                    }
                }
            }
            mSelectedPageList.clear();
            // Once every page is synced, RESULT_OK is set for the caller and the user is asked
            // whether to clear the pen's offline data.
            if (leavePages.size() == 0) {
                //数据已经全部同步完，可以选择清空，或继续保留
                setResult(RESULT_OK);
                showDeleteDialog("导入完成", "所有离线数据都已导入完成，是否清空智能笔中离线数据？（长期保留离线数据会影响同步效率，可能会导致数据覆盖、缺失等问题，建议导入完成后清空！）");
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    private PenSimpleView deleteSimpleView;
    private YqCommonDialog penDeleteCompositionDialog;

    /**
     * The dialog is built once and reused with new texts. Its cancel listener, set only at
     * creation, dismisses the dialog and finishes. The confirm listener is set again on each call
     * and requests deletion of the pen's offline data before finishing.
     */
    public void showDeleteDialog(String title, String hintTip) {
        if (penDeleteCompositionDialog == null) {
            Object[] objs = DialogUtil.getSimplePenDialog(this, title, hintTip);
            penDeleteCompositionDialog = (YqCommonDialog) objs[0];
            deleteSimpleView = (PenSimpleView) objs[1];
            deleteSimpleView.setCancleClickListener(v -> {
                penDeleteCompositionDialog.dismiss();
                finish();
            });
        } else {
            deleteSimpleView.updateInfo(title, hintTip);
        }
        deleteSimpleView.setConfirmClickListener(v -> {
            PenClientCtrl.getInstance(getApplicationContext()).requestDeleteOfflineData();
            finish();
            penDeleteCompositionDialog.dismiss();
        });
        deleteSimpleView.setButtonText("下次再说", "清空");
        if (!penDeleteCompositionDialog.isShowing()) {
            penDeleteCompositionDialog.show();
        }
    }

}
