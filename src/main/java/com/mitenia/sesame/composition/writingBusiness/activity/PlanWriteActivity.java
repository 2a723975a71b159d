/*
 * Lets the user write an outline for a composition before writing it: a list alternates part-title
 * rows with editable outline-point rows, held in PlanAdapter. initData first loads a cached
 * default outline and then always requests the part list over TCP; the reply (10022) builds one
 * title row and one empty point row per part, but only if the cache left the list empty. Tapping a
 * row adds a point at the end of its part, focus changes copy EditText text back into the row
 * data, and an empty row is removed on delete. On completion the rows become JSON, are saved and
 * sent, and the 10023 reply closes this screen and opens the write screen for the chosen part.
 */
package com.mitenia.sesame.composition.writingBusiness.activity;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ax.yqview.YqCommonDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.CompositionBaseActivity;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.interfaces.OnItemClickListener;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.KeyboardUtils;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.log.DLog;
import com.mitenia.sesame.composition.common.util.manager.CacheDataManager;
import com.mitenia.sesame.composition.common.util.player.SimpleMediaPlayer;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.common.view.LoadingDialog;
import com.mitenia.sesame.composition.writingBusiness.adapter.PlanAdapter;
import com.mitenia.sesame.composition.writingBusiness.data.NetParts;
import com.mitenia.sesame.composition.writingBusiness.data.PlanData;
import com.mitenia.sesame.composition.writingBusiness.data.WritePlanData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提纲写作界面
 */
public class PlanWriteActivity extends CompositionBaseActivity implements View.OnClickListener {
    private RecyclerView rvRecyclerView;
    private PlanAdapter planAdapter;
    private FrameLayout flComplete;
    private TextView tvComplete;
    private TextView tvTitle;

    /**
     * Full width of the complete button, read once on the first animation and then reused as the
     * start value.
     */
    private int tvCompleteWidth = 0;
    private int tvCompleteHeight = 0;

    private int taskId = 0;
    private String mSendValue;
    private String mTitle;
    /**
     * Part list from the 10022 reply; the 10023 handler reads it to build the bundle for the write
     * screen.
     */
    private NetParts mNetParts;
    private List<PlanData> list;
    private LoadingDialog loadingDialog;
    /**
     * Last built submission; the confirm dialog sends whatever this holds when the user confirms.
     */
    private JSONArray commitJson = null;
    private LinearLayoutManager layoutManager;
    private Bundle mBundle;
    private int mCompositionPartIndex;
    /**
     * Together with editPlanData, this tracks the row being edited, so its text can be copied back
     * before the list changes or the outline is submitted.
     */
    private EditText currentEditView;//当前编辑状态的view
    private PlanData editPlanData;//当前编辑状态的数据
    private YqCommonDialog dialog;
    private Boolean isFree;
    /**
     * Set by createJson: true only when at least one non-title row has non-empty content.
     */
    private boolean isHasContent;
    private String levelId;//等级ID
    private String currentInsertStr;//插入的内容

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case -10000://请求异常
                loadingDialog.dismiss();
                this.showError(msg);
                break;
            case -10004://提交失败，展示失败提示
                this.showLoadingDialogFail(msg.obj);
                break;
            case 10022://获取提纲回调
                loadingDialog.dismiss();
                if (msg.obj != null) {
                    mNetParts = (NetParts) msg.obj;
                    if (!TextUtils.isEmpty(mNetParts.getWav())) {
                        //播放语音
                        SimpleMediaPlayer.getInstance().playUrlAsync("http://tts.example/ogg/boy/" + mNetParts.getWav());
                    }
                    // A list loaded from the cached default outline in initData is kept, and the
                    // server parts are used only when nothing was cached.
                    if (planAdapter.getList() == null || planAdapter.getList().size() == 0) {
                        List<PlanData> list = new ArrayList<>();
                        //列表处理
                        for (int i = 0; i < mNetParts.getParts().size(); i++) {
                            //获取到当前部分的数据
                            PlanData data = mNetParts.getParts().get(i);
                            // Part numbers start at 1, and the part row is marked as a title.
                            data.setIndex(i + 1);
                            data.setTitle(true);
                            list.add(data);

                            // Each part is followed by one blank point row that carries the part
                            // intro.
                            PlanData planData = new PlanData();
                            planData.setPartIntro(data.getPartIntro());
                            planData.setContent("");
                            planData.setTitle(false);
                            list.add(planData);
                        }
                        //列表数据处理完毕
                        planAdapter.setList(list);
                    }
                }
                break;
            case 10023://更新提纲数据回调
                loadingDialog.dismiss();
                // This screen finishes before the write screen opens, so going back from there
                // does not return here.
                finish();
                //跳转到写作界面
                if (mBundle != null) {
                    // The name of the part at the passed position opens the write screen. All part
                    // ids and names are passed as "|"-joined lists.
                    List<PlanData> parts = mNetParts.getParts();
                    mBundle.putInt("part_position", mCompositionPartIndex);
                    // mCompositionPartIndex must be a valid index into parts, which means the
                    // server has to return at least that many parts.
                    mBundle.putString("part_name", parts.get(mCompositionPartIndex).getPartName());
                    String allPartId = getAllPartId(parts);
                    String allPartName = getAllPartName(parts);

                    mBundle.putString("part_id_array", allPartId);
                    mBundle.putString("part_name_array", allPartName);
                    mBundle.putString("intent_from", PlanWriteActivity.class.toString());
                    SkipUtil.gotoWriteActivity(this, mBundle);
                }
                break;
        }
    }

    /**
     * 收缩完成按钮的宽度
     */
    private void completeBtnAnim() {
        if (tvCompleteWidth == 0) {//初始化宽度
            tvCompleteWidth = tvComplete.getWidth();
        }

        // Shrinks the button to 60% of its width over 300 ms: a 200 px button ends at 120 px.
        ValueAnimator animator = ValueAnimator.ofFloat(tvCompleteWidth, (int) (tvCompleteWidth * 0.6f));
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float width = (float) valueAnimator.getAnimatedValue();
                DLog.e("宽度 = " + width);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tvComplete.getLayoutParams();
                layoutParams.width = (int) width;
                tvComplete.requestLayout();
                tvComplete.invalidate();
            }
        });
        animator.start();

    }

    @Override
    public void initView() {
        // Must run before the title is set, because the title text comes from the intent.
        parseIntent();
        rvRecyclerView = findViewById(R.id.rvRecyclerView);
        planAdapter = new PlanAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        rvRecyclerView.setLayoutManager(layoutManager);
        rvRecyclerView.setAdapter(planAdapter);
        tvComplete = findViewById(R.id.tvComplete);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(String.format("《%s》提纲", mTitle));

        // Keyboard show and hide events are delivered to mSuperHandler.
        KeyboardUtils.setSoftKeyBoardListener(this, mSuperHandler);
        flComplete = findViewById(R.id.flComplete);
    }

    /**
     * 跳转传参的处理
     */
    private void parseIntent() {
        mBundle = this.getIntent().getBundleExtra("intent_extra_bundle");
        if (mBundle != null) {
            taskId = mBundle.getInt("intent_extra_task_id");
            mSendValue = mBundle.getString("intent_extra_sendvalue", "");
            mTitle = mBundle.getString("extra_composition_title", "");
            mCompositionPartIndex = mBundle.getInt("part_position", 0);
        }
    }

    @Override
    public void addClick() {
        this.findViewById(R.id.ivQuit).setOnClickListener(this);
        planAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                addPlanItemData(position);
            }
        });
        //点击完成
        tvComplete.setOnClickListener(this);

        //获取到聚焦
        planAdapter.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                currentEditView = (EditText) view;
                // The adapter stores each row's position in the view tag, and it is used to look
                // up that row's data.
                Integer position = (Integer) view.getTag();
                //编辑中
                if (hasFocus) {
                    editPlanData = planAdapter.getData(position);
                    currentEditView.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View view, int i, KeyEvent keyEvent) {
                            EditText editText = (EditText) view;
                            // Delete on an already empty field removes the whole row; returning
                            // false lets the key event carry on as usual.
                            if (i == KeyEvent.KEYCODE_DEL && editText.length() == 0) {
                                //删除当前的编辑数据
                                planAdapter.remove(editPlanData);
                                planAdapter.notifyDataSetChanged();
                            }
                            return false;
                        }
                    });

                } else//退出编辑
                {
                    // Losing focus saves the typed text into the row and clears the edit tracking.
                    editPlanData.setContent(currentEditView.getText().toString());
                    editPlanData = null;
                    currentEditView = null;
                }
            }
        });
    }

    /**
     * 添加一个提纲点
     *
     * @param position 点击的位置
     */
    private void addPlanItemData(int position) {
        // Saves the focused field's text first, so a row typed into but not yet blurred is not
        // read as empty.
        updateData();
        currentInsertStr = planAdapter.getData(position).getContent();

        //先获取下一标题的position
        int nextTitlePosition = getNextTitlePosition(position);
        //上一项是标题或者有内容时才添加
        PlanData data = planAdapter.getData(nextTitlePosition - 1);
        if (!data.isTitle() && TextUtils.isEmpty(data.getContent())) {
            return;
        }
        insertData(nextTitlePosition);
    }

    /**
     * 更新编辑中的数据
     */
    private void updateData() {
        if (currentEditView != null && editPlanData != null) {
            editPlanData.setContent(currentEditView.getText().toString());
        }
    }

    /**
     * 展示此时的点击标题所在下一标题的位置
     *
     * @return 下一个标题的位置
     */
    public int getNextTitlePosition(int position) {
        List<PlanData> list = planAdapter.getList();
        // Example with rows [title, point, point, title, point]: from position 0 this returns 3,
        // and from position 3 it returns 5, the list size.
        for (int i = position + 1; i < list.size(); i++) {
            if (list.get(i).isTitle()) {
                return i;
            }
            if (i == list.size() - 1) {
                return list.size();
            }
        }
        // Reached when position is the last row, so the new point goes at the end.
        return position + 1;
    }

    /**
     * 在指定位置添加一个新的提纲点
     */
    private void insertData(int position) {
        final PlanData data = new PlanData();
        data.setContent("");
        data.setTitle(false);
        //添加的时候要进行 编辑状态的校正
        planAdapter.setRequestFocus(true, position);
        planAdapter.insertData(data, position);
        //滚动到新添加的位置
        layoutManager.scrollToPosition(position);
    }

    @Override
    public void initData() {
        // The cached outline is looked up by level id, taken from the send value.
        String defaultOutlineData = CacheDataManager.getDefaultOutlineData(getApplicationContext(), getLevelId(mSendValue));
        if (!TextUtils.isEmpty(defaultOutlineData)) {
            Gson gson = new Gson();

            // Each cached part becomes a title row, followed by that part's saved points when it
            // has any.
            List<WritePlanData> partParts = gson.fromJson(defaultOutlineData, new TypeToken<List<WritePlanData>>() {
            }.getType());
            List<PlanData> list = new ArrayList<>();
            for (WritePlanData writePlanData : partParts) {
                PlanData itemPlan = new PlanData();
                itemPlan.setPartName(writePlanData.getPartName());
                itemPlan.setTitle(true);
                itemPlan.setIndex(writePlanData.getIndex());
                list.add(itemPlan);
                if (writePlanData.getValue() != null) {
                    list.addAll(writePlanData.getValue());
                }
            }
            planAdapter.setList(list);
        }
        showLoadingDialog();
        // This request is sent even when a cached outline was shown; the reply only fills the list
        // if it is still empty.
        TcpUtil.getCompositionParts(mSendValue, mSuperHandler);
    }

    /**
     * 获取等级id
     *
     * @param sendValue
     * @return
     */
    private String getLevelId(String sendValue) {
        String levelId = sendValue;
        String[] strs = sendValue.split("_");
        if (strs.length >= 3) {
            // For "a_b_c|d" the third segment is "c|d" and the level id is "c"; with fewer than
            // three segments the whole value is used.
            levelId = strs[2].substring(0, strs[2].indexOf("|"));
        }
        return levelId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivQuit://退出
                showQuitTaskDialog();
                break;
            case R.id.tvComplete://点击完成
                try {
                    // Saves the text of a field still being edited before the JSON is built from
                    // the row data.
                    updateData();
                    commitJson = createJson();
                    // An outline with no content asks for confirmation first; otherwise it is
                    // cached locally and sent at once.
                    if (!isHasContent) {
                        showConfirmCommitDialog();
                    } else {
                        //提交
                        showLoadingDialog();
                        CacheDataManager.savePlanData(commitJson.toString());
                        TcpUtil.updateWritePlan(commitJson, taskId, mSuperHandler);
                    }
                } catch (JSONException e) {
                    if (loadingDialog != null) {
                        loadingDialog.show();
                    }
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any outline audio when the screen leaves the foreground.
        SimpleMediaPlayer.getInstance().stop();
    }

    /**
     * 创建Json格式
     *
     * @return
     * @throws JSONException
     */
    private JSONArray createJson() throws JSONException {
        JSONArray parentArray = new JSONArray();
        List<PlanData> list = planAdapter.getList();
        JSONArray arrays = null;
        isHasContent = false;
        for (int i = 0; i < list.size(); i++) {
            PlanData planData = list.get(i);
            // Each title starts a new object with an empty "value" array, and the point rows that
            // follow are added to that array.
            if (planData.isTitle()) {
                JSONObject object = new JSONObject();
                parentArray.put(object);
                object.put("partName", planData.getPartName());
                object.put("index", planData.getIndex());
                arrays = new JSONArray();
                object.put("value", arrays);
            } else if (!TextUtils.isEmpty(planData.getContent())) {
                JSONObject object = new JSONObject();
                arrays.put(object);
                isHasContent = true;
                object.put("content", planData.getContent());
            }
        }
        return parentArray;
    }

    /**
     * 显示等待
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setSpinnerType(2);
        }
        // Not shown again when it is already open, since the complete button can be pressed
        // repeatedly.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 结束提交框
     * 展示失败提示信息
     *
     * @param errorMsg
     */
    public void showLoadingDialogFail(Object errorMsg) {
        if (loadingDialog != null) {
            if (errorMsg == null) {
                // With no message attached, a default submit-failed text is used.
                loadingDialog.dismissWithFailure("提交失败");
            } else {
                loadingDialog.dismissWithFailure((String) errorMsg);
            }
        }
    }

    /**
     * 获取所有部分的名字
     *
     * @param parts 所有部分的对象
     * @return 所有部分的名字 通过 “|" 分割
     */
    private String getAllPartName(List<PlanData> parts) {
        String allPartNameStr = "";
        for (int i = 0; i < parts.size(); i++) {
            // Example: names A, B and C give "A|B|C"; an empty list gives an empty string.
            if ((i + 1) == parts.size()) {
                allPartNameStr += parts.get(i).getPartName();
            } else {
                allPartNameStr += parts.get(i).getPartName() + "|";
            }
        }
        return allPartNameStr;
    }

    /**
     * 获取所有部分的编号
     *
     * @param parts 所有部分的对象
     * @return 所有部分的编号 通过 “|" 分割
     */
    private String getAllPartId(List<PlanData> parts) {
        String allPartIdStr = "";
        for (int i = 0; i < parts.size(); i++) {
            if ((i + 1) == parts.size()) {
                // Builds the ids in the same order and format as getAllPartName, so index i in
                // both strings refers to the same part.
                allPartIdStr += parts.get(i).getPartID();
            } else {
                allPartIdStr += parts.get(i).getPartID() + "|";
            }
        }
        return allPartIdStr;
    }

    private void showConfirmCommitDialog() {
        // The dialog and its listener are built once and reused on every later tap.
        if (dialog == null) {
            Object[] objects = DialogUtil.getDialog(this);
            DialogView view = (DialogView) objects[1];
            dialog = (YqCommonDialog) objects[0];
            view.setDialogType(DialogView.QUIT);
            view.setContent("没有输入提纲内容，确认提交吗？");
            view.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void confirm() {
                    showLoadingDialog();
                    // Sends the same cached save and request as the direct path in onClick, using
                    // the current commitJson.
                    CacheDataManager.savePlanData(commitJson.toString());
                    TcpUtil.updateWritePlan(commitJson, taskId, mSuperHandler);
                    dialog.dismiss();
                }

                @Override
                public void cancel() {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_plan_write;
    }
}
