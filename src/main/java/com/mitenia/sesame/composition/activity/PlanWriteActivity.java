/*
 * Screen where the user fills in an outline for a composition: each part is a title row followed
 * by editable content rows, all held in a PlanAdapter list. initView reads the bundle and wires
 * the list, then initData fills it from a cached default outline when there is one and requests
 * the parts through TcpUtil, whose replies arrive in handleMessage via mSuperHandler. Focus and
 * key listeners keep editPlanData and currentEditView pointed at the row being typed in, and
 * updateData copies that text back before the list changes or is submitted. On submit, createJson
 * groups the non-empty rows under their titles, and the result is cached and sent; reply 80 then
 * opens the writing screen with the part names and ids packed into the bundle.
 */
package com.mitenia.sesame.composition.activity;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ax.yqview.YqCommonDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.adapter.PlanAdapter;
import com.mitenia.sesame.composition.data.data.PlanData;
import com.mitenia.sesame.composition.data.data.WritePlanData;
import com.mitenia.sesame.composition.data.net.NetParts;
import com.mitenia.sesame.composition.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.interfaces.OnItemClickListener;
import com.mitenia.sesame.composition.util.DialogUtil;
import com.mitenia.sesame.composition.util.KeyboardUtils;
import com.mitenia.sesame.composition.util.SkipUtil;
import com.mitenia.sesame.composition.util.TcpUtil;
import com.mitenia.sesame.composition.util.log.DLog;
import com.mitenia.sesame.composition.util.manager.CacheDataManager;
import com.mitenia.sesame.composition.util.player.SimpleMediaPlayer;
import com.mitenia.sesame.composition.view.DialogConfirmView;
import com.mitenia.sesame.composition.view.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 作文安排
 */
public class PlanWriteActivity extends CompositionBaseActivity implements View.OnClickListener {
    private RecyclerView rvRecyclerView;
    private LinearLayoutManager layoutManager;
    private TextView tvComplete;
    private TextView tvTitle;
    private List<PlanData> list;
    /**
     * Set by createJson: true only when at least one non-title row has text.
     */
    private boolean isHasContent;
    private String currentInsertStr;
    /**
     * The EditText that has focus and its PlanData (next field); both are set when a row gains
     * focus and cleared when it loses focus.
     */
    private EditText currentEditView;
    private PlanData editPlanData;
    private LoadingDialog loadingDialog;
    private int taskId = 0;
    /**
     * Kept in a field so the confirm dialog's callback can send the array built by the last
     * submit.
     */
    private JSONArray commitJson = null;
    private String mTitle;
    private String mSendValue;
    /**
     * Cached on the first animation run, so later runs start from the original width rather than
     * the shrunk one.
     */
    private int tvCompleteWidth = 0;
    private int tvCompleteHeight = 0;
    private YqCommonDialog dialog;
    private Bundle mBundle;
    private NetParts mNetParts;
    private FrameLayout flComplete;
    private Boolean isFree;
    private String levelId;
    private PlanAdapter planAdapter;
    /**
     * Read from the bundle's "part_position", written back to it, and used to pick the part name
     * when opening the writing screen.
     */
    private int mCompositionPartIndex;





    /**
     * Shrinks tvComplete to 60% of its width over 300 ms by rewriting the layout width on every
     * frame, e.g. 200 px down to 120 px; the cast means tvComplete must sit directly in a
     * FrameLayout.
     */
    private void completeBtnAnim() {
        if (tvCompleteWidth == 0)
            tvCompleteWidth = tvComplete.getWidth();

        int endWidth = (int) (tvCompleteWidth * 0.6f);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(tvCompleteWidth, endWidth);
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();

                DLog.e("宽度 = " + value);
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tvComplete.getLayoutParams();
                lp.width = (int) value;
                // Changing lp.width alone does not re-measure the view, so a layout pass is
                // requested.
                tvComplete.requestLayout();
                tvComplete.invalidate();

            }
        });
        valueAnimator.start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_plan_write;
    }

    @Override
    public void initView() {
        // Runs first because mTitle is needed for the header text set below.
        parseIntent();


        rvRecyclerView = (RecyclerView) findViewById(R.id.rvRecyclerView);
        planAdapter = new PlanAdapter(this);
        layoutManager = new LinearLayoutManager(this);
        rvRecyclerView.setLayoutManager(layoutManager);
        rvRecyclerView.setAdapter(planAdapter);

        tvComplete = (TextView) findViewById(R.id.tvComplete);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(String.format("《%s》提纲", mTitle));
        KeyboardUtils.setSoftKeyBoardListener(this, mSuperHandler);
        flComplete = (FrameLayout) findViewById(R.id.flComplete);

    }

    /**
     * When the bundle is absent every field keeps its initial value; otherwise the strings default
     * to empty and the part index to 0.
     */
    private void parseIntent() {
        mBundle = getIntent().getBundleExtra("intent_extra_bundle");
        if (mBundle != null) {
            taskId = mBundle.getInt("intent_extra_task_id");
            mSendValue = mBundle.getString("intent_extra_sendvalue", "");
            mTitle = mBundle.getString("extra_composition_title", "");
            mCompositionPartIndex = mBundle.getInt("part_position", 0);
        }
    }

    @Override
    public void addClick() {

        findViewById(R.id.ivQuit).setOnClickListener(this);
        planAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                /**
                 * 刷新数据
                 */
                updateData();

                PlanData planData = (PlanData) planAdapter.getData(position);
                currentInsertStr = planData.getContent();
                // The new row goes at the end of the clicked row's section: at the next title row,
                // or at the list end.
                int preTitlePosition = getPreTitlePosition(position);

                // The row just above the insertion point; if it is an empty content row, nothing
                // is added. Example: title at 0, "a" at 1, "" at 2, title at 3; clicking row 0
                // gives 3, row 2 is empty, so it returns.
                final PlanData itemData = (PlanData) planAdapter.getData(preTitlePosition - 1);
                if (!itemData.isTitle() && TextUtils.isEmpty(itemData.getContent())) {
                    return;
                }
                insertData(preTitlePosition);
            }
        });
        tvComplete.setOnClickListener(this);
        planAdapter.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                currentEditView = (EditText) v;
                // Each row's EditText carries its adapter position as its tag.
                Integer position = (Integer) v.getTag();

                if (hasFocus) {
                    editPlanData = (PlanData) planAdapter.getData(position);

                    //监听删除键

                    currentEditView.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            EditText e = (EditText) v;
                            // Delete pressed in an empty field removes that row; returning false
                            // still lets the EditText handle the key.
                            if (keyCode == KeyEvent.KEYCODE_DEL && e.length() == 0) {
                                planAdapter.remove(editPlanData);
                                planAdapter.notifyDataSetChanged();
                            }
                            return false;
                        }
                    });
                } else {
                    // Saves the typed text into the row, then clears the pair so updateData does
                    // nothing until another row gains focus.
                    editPlanData.setContent(currentEditView.getText().toString());
                    editPlanData = null;
                    currentEditView = null;
                }

            }
        });
    }

    /**
     * 跟新数据
     */
    private void updateData() {
        if (currentEditView != null && editPlanData != null) {
            editPlanData.setContent(currentEditView.getText().toString());
        }
    }

    /**
     * 返回要插入的位置
     */
    public int getPreTitlePosition(int index) {
        // Scans forward from the row after index and returns the first title position, or the list
        // size if no title follows. Example: size 5, titles at 0 and 3: index 1 gives 3, index 3
        // gives 5. For the last row the loop does not run, and index + 1, which equals the size,
        // is returned.
        int top = index + 1;
        List<PlanData> list = planAdapter.getList();
        for (int i = top; i < list.size(); i++) {
            PlanData planData = list.get(i);
            if (planData.isTitle()) {
                return i;
            }
            if (i == list.size() - 1) {
                return list.size();
            }
        }
        return top;
    }

    private void insertData(int index) {
        PlanData planData = new PlanData();
        planData.setContent("");
        planData.setTitle(false);
        // The focus request is set before the insert so the adapter can focus the new row; the
        // scroll with a 100 px offset brings it into view.
        planAdapter.setRequestFocus(true, index);
        planAdapter.insertData(planData, index);
        layoutManager.scrollToPositionWithOffset(index, 100);
    }

    @Override
    public void initData() {
        // The cached outline, keyed by level id, is a JSON list of WritePlanData; each entry
        // becomes a title row followed by its saved content rows.
        String defaultOutlineData = CacheDataManager.getDefaultOutlineData(getApplicationContext(), getLevelId(mSendValue));
        if (!TextUtils.isEmpty(defaultOutlineData)) {
            List<WritePlanData> writePlanDatas = new Gson().fromJson(defaultOutlineData, new TypeToken<List<WritePlanData>>() {
            }.getType());
            List<PlanData> planDatas = new ArrayList<>();
            for (WritePlanData writePlanData : writePlanDatas) {
                PlanData item = new PlanData();
                item.setPartName(writePlanData.getPartName());
                item.setTitle(true);
                item.setIndex(writePlanData.getIndex());
                planDatas.add(item);
                if (writePlanData.getValue() != null)
                    planDatas.addAll(writePlanData.getValue());
            }
            planAdapter.setList(planDatas);

        }

        showLoadingDialog();
        // Sent even when the cache filled the list; the reply handler replaces the list only when
        // it is empty.
        TcpUtil.getCompositionParts(mSendValue, mSuperHandler);
    }

    private String getLevelId(String mSendValue) {
        // Takes the third underscore-separated field up to its first "|", e.g. "a_b_c1|x" gives
        // "c1"; with fewer than three fields the whole value is returned.
        String[] split = mSendValue.split("_");
        String result;
        if (split.length >= 3) {
            result = split[2].substring(0, split[2].indexOf("|"));
        } else {
            result = mSendValue;
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivQuit:
                showQuitTaskDialog();
                break;
            case R.id.tvComplete:
                try {
                    updateData();
                    // createJson also sets isHasContent, so it must run before the check below.
                    commitJson = createJson();

                    if (!isHasContent) {
                        // With no text in any row, the user must confirm before the same array is
                        // sent.
                        showConfirmCommitDialog();
                    } else {
                        showLoadingDialog();
                        CacheDataManager.savePlanData(commitJson.toString());
                        TcpUtil.updateWritePlan(commitJson, taskId, mSuperHandler);
                    }

                } catch (JSONException e) {
                    if (loadingDialog != null)
                        loadingDialog.show();
                }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the prompt audio started by reply 72 when the screen leaves the foreground.
        SimpleMediaPlayer.getInstance().stop();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Carries a NetParts; its optional wav is played, and its parts become title rows
            // numbered from 1 only when no cached outline filled the list.
            case 72:
                loadingDialog.dismiss();
                if (msg.obj == null)
                    return;
                mNetParts = (NetParts) msg.obj;
                if (!TextUtils.isEmpty(mNetParts.getWav()))
                    SimpleMediaPlayer.getInstance().playUrlAsync("http://tts.example/ogg/boy/" + mNetParts.getWav());
                if (planAdapter.getList() == null || planAdapter.getList().size() == 0) {
                    for (int i = 0; i < mNetParts.getParts().size(); i++) {
                        PlanData planData = mNetParts.getParts().get(i);
                        planData.setIndex(i + 1);
                        mNetParts.getParts().get(i).setTitle(true);
                    }
                    planAdapter.setList(mNetParts.getParts());
                }
                break;
            case 73:
                loadingDialog.dismiss();
                if (msg.obj == null)
                    return;
                // Shows the string carried by the message as the failure text.
                loadingDialog.dismissWithFailure((String) msg.obj);
                break;

            case 80:
                // The screen finishes first; when a bundle exists it is extended with the parts
                // and passed on to the writing screen.
                loadingDialog.dismiss();
                finish();
                if (mBundle == null)
                    return;

                // Relies on mNetParts from message 72; it must hold the part at mCompositionPartIndex.
                List<PlanData> parts = mNetParts.getParts();

                mBundle.putInt("part_position", mCompositionPartIndex);
                mBundle.putString("part_name", parts.get(mCompositionPartIndex).getPartName());
                // Ids and names are joined with "|" in the same order, so entries line up by
                // position.
                mBundle.putString("part_id_array", getAllPartId(parts));
                mBundle.putString("part_name_array", getAllPartName(parts));
                mBundle.putString("intent_from", PlanWriteActivity.class.toString());
                //提纲写作
                SkipUtil.gotoWriteActivity(this, mBundle);
                break;
            case 81:
                // A null obj falls back to the default failure text.
                showLoadingDialogFail(msg.obj);
                break;
        }
    }

    /**
     * Each title row opens an object with partName, index and an empty value array; each following
     * non-empty row adds {"content": text} to that array, and empty rows are skipped. Example:
     * [title A, "x", "", title B] gives A with one content and B with an empty value. The list is
     * expected to start with a title row.
     */
    private JSONArray createJson() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        List<PlanData> list = planAdapter.getList();
        JSONArray value = null;
        isHasContent = false;
        for (int i = 0; i < list.size(); i++) {
            PlanData item = list.get(i);
            if (item.isTitle()) {
                JSONObject object = new JSONObject();
                jsonArray.put(object);
                object.put("partName", item.getPartName());
                object.put("index", item.getIndex());
                value = new JSONArray();
                object.put("value", value);
            } else {
                if (TextUtils.isEmpty(item.getContent()))
                    continue;

                JSONObject jsonObject = new JSONObject();
                value.put(jsonObject);
                isHasContent = true;
                jsonObject.put("content", item.getContent());
            }
        }
        return jsonArray;
    }


    private void showLoadingDialog() {
        // Created once, with spinner type 2, and reused; show is skipped when it is already
        // visible.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setSpinnerType(2);
        }
        if (!loadingDialog.isShowing())
            loadingDialog.show();
    }

    /**
     * Does nothing if the loading dialog was never created; a non-null object must be a String.
     */
    public void showLoadingDialogFail(Object object) {
        if (loadingDialog != null) {
            if (object == null)
                loadingDialog.dismissWithFailure("提交失败");
            else
                loadingDialog.dismissWithFailure((String) object);
        }

    }


    /**
     * Joins the names with "|" and no trailing separator, e.g. A, B, C gives "A|B|C"; an empty
     * list gives "".
     */
    private String getAllPartName(List<PlanData> partNames) {
        String result = "";
        for (int i = 0; i < partNames.size(); i++) {
            if (i + 1 == partNames.size()) {
                result += partNames.get(i).getPartName();
            } else
                result += partNames.get(i).getPartName() + "|";
        }
        return result;
    }

    /**
     * Same joining as getAllPartName, using each part's id.
     */
    private String getAllPartId(List<PlanData> partIds) {
        String result = "";
        for (int i = 0; i < partIds.size(); i++) {
            if (i + 1 == partIds.size()) {
                result += partIds.get(i).getPartID();
            } else {
                result += partIds.get(i).getPartID() + "|";
            }
        }
        return result;
    }

    private void showConfirmCommitDialog() {
        // Built once and reused; the callbacks read commitJson when clicked, so they send the
        // array from the latest submit.
        if (dialog == null) {
            Object[] objects = DialogUtil.getConfirmDialog(this);
            DialogConfirmView dialogConfirmView = (DialogConfirmView) objects[1];
            dialog = (YqCommonDialog) objects[0];
            dialogConfirmView.setMessage("没有输入提纲内容，确认提交吗？");
            dialogConfirmView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void confirm() {
                    showLoadingDialog();
                    CacheDataManager.savePlanData(commitJson.toString());
                    // Same caching and send as the direct path in onClick, then the dialog closes.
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

}
