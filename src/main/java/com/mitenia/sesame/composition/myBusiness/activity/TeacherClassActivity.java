/*
 * Shows a teacher's classes and lets them open, rename, delete or create a class; every network
 * call goes through ITeacherPersenter, which reports back through BaseView callbacks. initData
 * pulls the list: success appends the presenter's rows, empty appends a placeholder row and a
 * create-button row, and hideLoading stops the loading view and calls changeUi. A long-press puts
 * one row in delete mode, tracked by mDeleteData and mDeletePosition. That mark is cleared by
 * dragging, onStop, the create button, renaming or another long-press. A class returned by
 * CreateClassActivity is inserted just before the last row.
 */
package com.mitenia.sesame.composition.myBusiness.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ax.yqview.ThumbnailView;
import com.ax.yqview.YqCommonDialog;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.WeakReferenceHandlerActivity;
import com.mitenia.sesame.composition.common.abase.view.BaseView;
import com.mitenia.sesame.composition.common.decorate.ItemLineDecoration;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.myBusiness.adapter.TeacherClassAdapter;
import com.mitenia.sesame.composition.myBusiness.data.ClassData;
import com.mitenia.sesame.composition.myBusiness.presenter.TeacherPersenter;
import com.mitenia.sesame.composition.myBusiness.presenter.preInterface.ITeacherPersenter;

import java.util.ArrayList;
import java.util.List;

public class TeacherClassActivity extends WeakReferenceHandlerActivity {


    private ThumbnailView mIvBack;
    private TextView mTvClassDes;
    private RecyclerView mRecyclerView;
    private TeacherClassAdapter mAdapter;
    private LinearLayout mLlCreateClass;

    private List<ClassData> mList;
    /**
     * Starts true; success and empty set it, and changeUi reads it to show or hide the class
     * description.
     */
    private boolean hasClass = true;

    /**
     * The one row in delete mode and its adapter position; both are reset to null and -1 whenever
     * the mark is cleared.
     */
    private ClassData mDeleteData;
    private int mDeletePosition;
    /**
     * Row and position being renamed, recorded on the reName click and cleared once reNameClass
     * succeeds.
     */
    private int mCurPosition;
    private ClassData mCurData;

    private YqCommonDialog mModifyDialog;

    /**
     * Passed to CreateClassActivity; onActivityResult checks only resultCode.
     */
    private final int CREATE_CLASS_REQUESTCODE = 110;

    private ITeacherPersenter mTeacherPersenter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_teacher_class;
    }

    @Override
    public void initView() {
        mIvBack = (ThumbnailView) findViewById(R.id.ivBack);
        mTvClassDes = (TextView) findViewById(R.id.tvClassDes);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mAdapter = new TeacherClassAdapter();
        // Adds a divider of size 2 in a light grey between rows.
        mRecyclerView.addItemDecoration(new ItemLineDecoration(2, Color.parseColor("#f1f1f1")));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //设置item显示
        initRecycleViewEmpty(mRecyclerView);
        //显示无数据
        initRecycleViewNoData(mRecyclerView);
        //加载
        initRecycleViewLoading(mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void addClick() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ClassData data = (ClassData) adapter.getItem(position);
            // Only real class rows open the detail screen; placeholder and button rows do nothing
            // on a plain click.
            if (data.Type == ClassData.CLASS) {
                Bundle bundle = new Bundle();
                bundle.putString("classId", data.classId);
                bundle.putString("className", data.className);
                SkipUtil.gotoCommonActivity(this, ClassDetailActivity.class, bundle);
            }
        });

        mAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            ClassData data = (ClassData) adapter.getItem(position);
            // A second long-press on the row already marked changes nothing. A different row first
            // clears the old mark, so at most one row is ever marked.
            if (mDeleteData != null&&mDeleteData == data) {
                //反复点击一个条目
            } else {
                cancelDeleteTag();
                mDeleteData = data;
                mDeletePosition = position;
                mDeleteData.delete = true;
                mAdapter.notifyItemChanged(mDeletePosition);
            }
            // Reports the long-press as handled.
            return true;
        });

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.reName:
                    mCurData = (ClassData) adapter.getItem(position);
                    mCurPosition = position;
                    modifyName();
                    break;
                case R.id.deleteClass:
                    // Only the classId goes to deleteClass; the row is found again by id when the
                    // response arrives, since positions may have shifted by then.
                    String classId = ((ClassData) adapter.getItem(position)).classId;
                    deleteClass(classId);
                    break;
                case R.id.llCreateClass:
                    cancelDeleteTag();
                    // This case has no break of its own and falls through into default, which only
                    // breaks.
                    SkipUtil.gotoCommentActivityForResult(TeacherClassActivity.this, CreateClassActivity.class, CREATE_CLASS_REQUESTCODE);
                default:
                    break;
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Dragging the list clears any delete mark.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    cancelDeleteTag();
                }
            }
        });

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        mTeacherPersenter = new TeacherPersenter(mSuperHandler);
        mList = new ArrayList<>();
        mTeacherPersenter.pullClassList(new BaseView<List<ClassData>>() {
            @Override
            public void showLoading() {
                // While the list loads, the loading view serves as the adapter's empty view.
                mAdapter.setEmptyView(mRecycleLoading);
                startRecyclerViewLoading();
            }

            @Override
            public void hideLoading() {
                stopRecyclerViewLoading();
                changeUi();
            }

            @Override
            public void onError(String error) {
                // On failure the adapter shows the empty view and no rows are added.
                mAdapter.setEmptyView(mRecyclerViewEmptyView);
            }

            @Override
            public void success(List<ClassData> classDataList) {
                hasClass = true;
                // TeacherPersenter already ends the list with the create-button row.
                mAdapter.addData(classDataList);
            }

            @Override
            public void empty(String error) {
                hasClass = false;
                // Example: a teacher with no classes ends with [NO_CLASS, CREATE_CLASS_BTN].
                mAdapter.addData(getNoClass());
                mAdapter.addData(getCreateBtnData());
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the delete mark so it is not still showing when the screen returns.
        cancelDeleteTag();
    }

    /**
     * Shows the class description only when classes exist.
     */
    private void changeUi() {
        if (hasClass) {
            mTvClassDes.setVisibility(View.VISIBLE);
        } else {
            mTvClassDes.setVisibility(View.GONE);
        }
        mAdapter.addData(mList);
    }


    /**
     * Nothing is handled here; presenter results arrive through BaseView callbacks instead.
     */
    @Override
    public void handleMessage(Message msg) {

    }

    private void deleteClass(String classId) {
        mTeacherPersenter.deleteClass(classId, new BaseView<String>() {
            @Override
            public void showLoading() {
                TeacherClassActivity.this.showLoading();
            }

            @Override
            public void hideLoading() {
                TeacherClassActivity.this.hideLoading();
            }

            @Override
            public void onError(String error) {
                // On failure the row stays in the list and a toast is shown.
                CToast.showCustomToast(TeacherClassActivity.this, "删除失败");
            }

            @Override
            public void success(String message) {
                // Removes the row holding this classId, wherever it is now.
                removeClassById(classId);
            }

            @Override
            public void empty(String error) {

            }
        });
    }

    private void reNameClass(String newName) {
        // Reads mCurData.classId when the request is sent, so a row must have been recorded by the
        // reName click first.
        mTeacherPersenter.reNameClass(mCurData.classId, newName, new BaseView<String>() {
            @Override
            public void showLoading() {
                TeacherClassActivity.this.showLoading();
            }

            @Override
            public void hideLoading() {
                TeacherClassActivity.this.hideLoading();
            }

            @Override
            public void onError(String error) {
                CToast.showCustomToast(TeacherClassActivity.this, error);
            }

            @Override
            public void success(String message) {
                // Updates only the local row and redraws it by its stored position, then resets
                // the rename state to null and -1.
                if (mCurData != null) {
                    mCurData.className = newName;
                    mAdapter.notifyItemChanged(mCurPosition);
                    mCurData = null;
                    mCurPosition = -1;
                }
            }

            @Override
            public void empty(String error) {

            }
        });
    }

    /**
     * The dialog and its confirm listener are built once and reused. The field is not pre-filled
     * with the old name. Confirm starts loading, clears any delete mark, sends the rename and
     * closes the dialog.
     */
    private void modifyName() {
        if (mModifyDialog == null) {
            Object[] objs = DialogUtil.getDialog(this);
            mModifyDialog = (YqCommonDialog) objs[0];
            DialogView dialogView = (DialogView) objs[1];
            dialogView.setDialogType(DialogView.INPUT_EDITTEXT_TITLE);
            dialogView.setTitle("修改班级名称");
            dialogView.setEditHint("请输入新班级名称");
            dialogView.setConfirmContent("提交");
            dialogView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void confirm(DialogView dialogView) {
                    TeacherClassActivity.this.showLoading();
                    cancelDeleteTag();
                    reNameClass(dialogView.getEditContent());
                    mModifyDialog.dismiss();
                }
            });
        }
        if (!mModifyDialog.isShowing()) {
            mModifyDialog.show();
        }
    }

    private void deleteItem() {
        // Removes by the stored position, and only while a row is marked.
        if (mDeleteData != null && mDeletePosition >= 0) {
            mAdapter.remove(mDeletePosition);
            mDeleteData = null;
            mDeletePosition = -1;
        }
    }

    /**
     * Removes the first row whose classId matches and keeps the delete mark consistent with the
     * shifted positions. Rows with a null classId are skipped. Example: [A, B (marked at 1), C];
     * removing A moves B to 0, so mDeletePosition drops from 1 to 0.
     */
    private void removeClassById(String classId) {
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            ClassData item = mAdapter.getItem(i);
            if (item != null && item.classId != null && item.classId.equals(classId)) {
                mAdapter.remove(i);
                if (item == mDeleteData) {
                    mDeleteData = null;
                    mDeletePosition = -1;
                } else if (mDeletePosition > i) {
                    mDeletePosition--;
                }
                return;
            }
        }
    }

    private ClassData getCreateBtnData() {
        return new ClassData(ClassData.CREATE_CLASS_BTN);
    }

    private ClassData getNoClass() {
        return new ClassData(ClassData.NO_CLASS);
    }

    /**
     * Unsets the row's flag, redraws it at its stored position, and then forgets both.
     */
    private void cancelDeleteTag() {
        if (mDeleteData != null) {
            mDeleteData.delete = false;
            mAdapter.notifyItemChanged(mDeletePosition);
            mDeleteData = null;
            mDeletePosition = -1;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            // Needs the returned Intent and at least one row, because the new row goes in relative
            // to the last row.
            if (data != null && mAdapter.getItemCount() > 0) {
                // 首条为"暂无班级"占位时先移除
                if (mAdapter.getItem(0).Type == ClassData.NO_CLASS)
                    mAdapter.remove(0);

                ClassData classData = new ClassData();
                classData.classId = data.getStringExtra("classId");
                classData.className = data.getStringExtra("className");
                // A new class starts locally with one member and no compositions.
                classData.usersNum = 1;
                classData.compositionNum = 0;
                // Inserts before the last row. Example: [A, btn] has two items, so the new class
                // goes in at 1, giving [A, new, btn]. After the placeholder is removed, [btn]
                // gives [new, btn].
                mAdapter.addData(mAdapter.getItemCount() - 1, classData);
            }
        }
    }
}
