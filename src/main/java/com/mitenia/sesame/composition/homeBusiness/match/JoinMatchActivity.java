/*
 * Lets the user choose compositions to enter into the match named by the "matid" extra. initData
 * asks TcpUtil for the user's compositions through mSuperHandler, and handleMessage either appends
 * them to the adapter or shows the empty view. Tapping a row toggles its selection, and mTempArray
 * tracks the selected rows by adapter position. The submit button opens a confirm dialog;
 * confirming stamps the match id on each selected item, then posts their ids to the server. A
 * failed post clears those stamps again; a successful post empties the selection and redraws the
 * list.
 */
package com.mitenia.sesame.composition.homeBusiness.match;

import android.app.Dialog;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sup.itg.netlib.ItgNetSend;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.interfaces.WrapItgCallback;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.databinding.ActivityJoinMatchBinding;
import com.mitenia.sesame.composition.homeBusiness.data.NetCompositionData;
import com.mitenia.sesame.composition.homeBusiness.match.adapter.JoinMatchAdapter;

import java.util.Collection;

import org.json.JSONException;

public class JoinMatchActivity extends BaseDataBindActivity<ActivityJoinMatchBinding> {
    private JoinMatchAdapter mMatchAdapter;
    private String mMatid;
    private Dialog mMatchTipDialog;
    /**
     * Selected rows keyed by adapter position; a row is present only while its isSelect flag is
     * true.
     */
    private SparseArray<NetCompositionData> mTempArray;

    @Override
    public int getLayoutId() {
        return R.layout.activity_join_match;
    }

    @Override
    public void initData() {
        mMatid = getIntent().getStringExtra("matid");

        // Results come back as messages to mSuperHandler and are applied in handleMessage.
        TcpUtil.getMatchComposition(mMatid, mSuperHandler);

        initRecycleViewNoData(mDataBindingView.recyclerView);
        setNoDataIcon(R.mipmap.not_data_icon);
        setNoDataTip("你还没有作文");

        mMatchAdapter = new JoinMatchAdapter();
        mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataBindingView.recyclerView.setAdapter(mMatchAdapter);

        mTempArray = new SparseArray<>();

    }

    @Override
    public void addClick() {
        mDataBindingView.quit.setOnClickListener(v -> {
            finish();
        });

        mMatchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NetCompositionData item = (NetCompositionData) adapter.getItem(position);
                if (!TextUtils.isEmpty(item.getMatid())) {         //比赛过的作文就不能参加比赛了
                    return;
                }
                item.isSelect = !item.isSelect;
                // Removing first and then re-adding only when selected keeps the array in step
                // with the toggle: tap row 3 once and key 3 is stored, tap it again and key 3 is
                // gone.
                mTempArray.remove(position);
                if (item.isSelect) {
                    mTempArray.put(position, item);
                }

                adapter.notifyItemChanged(position);
            }
        });

        mDataBindingView.match.setOnClickListener(v -> {
            if (mTempArray.size() > 0) {
                showDialog();
            } else {
                // An empty selection never reaches the dialog, so confirm always sees at least one
                // entry.
                CToast.showCustomToast(this, "请选择参数作文");
            }
        });
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case -10000: //无数据
                this.mMatchAdapter.setEmptyView(mRecyclerViewNoDataView);
                break;
            case 10011: //有数据
                if (msg.obj != null) {
                    // Appends to whatever the adapter already holds; the cast assumes obj is a
                    // collection of NetCompositionData.
                    this.mMatchAdapter.addData((Collection<? extends NetCompositionData>) msg.obj);
                }
                break;
        }
    }

    private void showDialog() {
        // The dialog and its listener are built once and reused; later calls only show it again,
        // and the listener reads mTempArray at confirm time, not when it was built.
        if (mMatchTipDialog == null) {
            Object[] dialog = DialogUtil.getDialog(this);
            mMatchTipDialog = (Dialog) dialog[0];
            DialogView dialogView = (DialogView) dialog[1];
            dialogView.setDialogType(DialogView.QUIT);
            dialogView.setContent("确定参加作文比赛");
            dialogView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void confirm() {
                    StringBuilder stringBuilder = new StringBuilder();
                    NetCompositionData optionData = mTempArray.valueAt(0);
                    // SparseArray iterates keys in ascending order, so ids follow list position
                    // and each one gets a trailing comma; e.g. tids 12 at position 0 and 15 at
                    // position 4 give "12,15,".
                    for (int i = 0; i < mTempArray.size(); i++) {
                        int key = mTempArray.keyAt(i);
                        // get the object by the key.
                        NetCompositionData compostionData = mTempArray.get(key);
                        // Marked as entered before the server answers; onWrapFailure resets it if
                        // the post fails.
                        compostionData.setMatid(mMatid);
                        stringBuilder.append(compostionData.getTid())
                                .append(",");
                    }
                    commitMatchComposition(mMatid, stringBuilder.toString());
                    mMatchTipDialog.dismiss();
                }

                @Override
                public void cancel() {
                    mMatchTipDialog.dismiss();
                }
            });
        }

        // The guard stops a second show call while the dialog is already open.
        if (!mMatchTipDialog.isShowing()) {
            mMatchTipDialog.show();
        }
    }

    /**
     * Posts skey, uid, the match id and the ids already joined into one string by confirm.
     */
    private void commitMatchComposition(String matid, String tid) {
        ItgNetSend.itg().builder(ItgNetSend.POST)
                .url("https://app.essay-service.example/zuowen/matchzuowen")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("matid", matid)
                .addParam("tid", tid)
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String message, int code) {
                        // Resets matid to an empty string on every still-selected item;
                        // TextUtils.isEmpty treats that as not entered, so those rows can be
                        // tapped again.
                        for (int i = 0; i < mTempArray.size(); i++) {
                            int key = mTempArray.keyAt(i);
                            // get the object by the key.
                            NetCompositionData compostionData = mTempArray.get(key);
                            compostionData.setMatid("");
                        }

                        CToast.showCustomToast(JoinMatchActivity.this, message);
                    }

                    @Override
                    public void onWrapResponse(String data) throws JSONException {
                        // Posted to mSuperHandler rather than run inside the network callback.
                        mSuperHandler.post(() -> {
                            // With the selection cleared, another submit needs new taps;
                            // notifyDataSetChanged redraws every row with the matid now set on the
                            // submitted items.
                            mTempArray.clear();
                            mMatchAdapter.notifyDataSetChanged();
                        });
                    }
                });
    }
}
