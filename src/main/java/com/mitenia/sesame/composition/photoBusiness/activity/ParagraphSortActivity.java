/*
 * Shows an essay's title and content split into paragraphs by a server request, lets the user
 * reorder paragraphs with up and down buttons, and submits the grouped result. initData reads the
 * extras bundle, wires up the list and starts the split request; every reply arrives through
 * handleMessage on mSuperHandler. For source "ocr" the commit goes straight to commitParagraph.
 * Otherwise the account's lesson balance is fetched first and a confirm dialog gates the commit. A
 * successful commit deletes the draft file, broadcasts finish_self_activity and opens the
 * composition detail screen.
 */
package com.mitenia.sesame.composition.photoBusiness.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ax.yqview.ThumbnailView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.Dialog;
import com.mitenia.sesame.composition.common.abase.activity.BaseDataBindActivity;
import com.mitenia.sesame.composition.common.util.FileUtil;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.databinding.ActivityParagraphSortBinding;
import com.mitenia.sesame.composition.myBusiness.activity.MyCompositionDetailActivity;
import com.mitenia.sesame.composition.photoBusiness.adapter.ParagraphAdapter;
import com.mitenia.sesame.composition.photoBusiness.data.ParagraphData;
import com.mitenia.sesame.composition.writingBusiness.data.NetAccountInfo;
import com.mitenia.sesame.composition.writingBusiness.data.NetAccountOrder;

import java.util.ArrayList;
import java.util.List;

public class ParagraphSortActivity extends BaseDataBindActivity<ActivityParagraphSortBinding> {

    private ParagraphAdapter mAdapter;
    private String mContent,mTitle;
    /**
     * mLevelId goes to both the split and commit requests, mSendValue only to the commit.
     */
    private String mSendValue,mLevelId;
    /**
     * Draft file that is deleted once the commit succeeds.
     */
    private String mResultFilename;
    /**
     * "ocr" commits at once; any other value, null included, checks the lesson balance first.
     */
    private String mSource;

    @Override
    public void initData() {
        // getBundleExtra returns null when the extra is absent, and the getString calls below
        // require the bundle to be present.
        Bundle extras = getIntent().getBundleExtra("intent_extra_bundle");
        mContent=extras.getString("content");
        mTitle=extras.getString("title");
        mSendValue=extras.getString("sendValue");
        mLevelId=extras.getString("levelId");
        mResultFilename=extras.getString("intent_filename");
        mSource=extras.getString("intent_source");
        mAdapter = new ParagraphAdapter();
        mDataBindingView.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mDataBindingView.recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                ParagraphData data = (ParagraphData) adapter.getItem(position);
                if(view instanceof ThumbnailView){
                    ((ThumbnailView) view).removeFilter();
                }
                // overPoint is the index below the clicked item and top the one above. top1 is
                // only looked up when top>0, so index 0 is never a swap partner and the item at
                // index 1 cannot move up.
                int overPoint=position+1;
                int top=position-1;
                switch (view.getId()){
                    case R.id.up:
                        ParagraphData over=null;
                        if(overPoint<mAdapter.getItemCount())
                            over=(ParagraphData)adapter.getItem(overPoint);
                        ParagraphData top1=null;
                        if(top>0)
                            top1=(ParagraphData) adapter.getItem(top);
                        // The item moves up only when the one above is not HEAD. With a HEAD
                        // above, its up flag is cleared instead, so paragraphs never cross a
                        // heading.
                        if(top1!=null) {
                            if (top1.getItemType() != ParagraphData.HEAD) {
                                if(over!=null){
                                    over.up = true;
                                    data.down=true;
                                }
                                // Removing and then inserting at top swaps the item with the one
                                // above. For example, position 3 moves to 2 and the old item 2
                                // shifts to 3. Both positions are then refreshed so their flags
                                // are redrawn.
                                mAdapter.remove(position);
                                mAdapter.notifyItemChanged(position);
                                mAdapter.addData(top, data);
                                mAdapter.notifyItemChanged(overPoint);
                                mAdapter.notifyItemChanged(top);
                            }
                            else{
                                data.up=false;
                                mAdapter.notifyItemChanged(position);
                            }
                        }
                        break;
                    case R.id.down:
                        over=null;
                        if(overPoint<mAdapter.getItemCount())
                            over=(ParagraphData)adapter.getItem(overPoint);
                        top1=null;
                        if(top>0)
                            top1=(ParagraphData) adapter.getItem(top);
                        // Moving down needs an item below that is not HEAD. The last item (over is
                        // null) does nothing, and a HEAD below clears data.down and over.up
                        // instead.
                        if(over!=null) {
                            if (over.getItemType() != ParagraphData.HEAD) {
                                if(top1!=null){
                                    if(top!=1){//如果是标题栏，则不设为true
                                        top1.down=true;
                                    }
                                    data.up=true;
                                }
                                // After remove(position) the item that was below sits at position,
                                // so inserting at overPoint places the clicked item after it,
                                // swapping the two.
                                mAdapter.remove(position);
                                mAdapter.notifyItemChanged(position);
                                mAdapter.addData(overPoint, data);
                                mAdapter.notifyItemChanged(overPoint);
                                mAdapter.notifyItemChanged(top);
                            }
                            else{
                                data.down=false;//要修改的段落
                                if(over!=null)
                                    over.up=false;//被修改的段落
                                mAdapter.notifyItemChanged(overPoint);
                                mAdapter.notifyItemChanged(position);
                            }
                        }
                        break;
                }
            }
        });
        // The loading indicator stays up until handleMessage receives a reply.
        showLoading();
        TcpUtil.ocrNlpPart(mLevelId,mTitle,mContent,mSuperHandler);
    }

    @Override
    public void addClick() {
        mDataBindingView.back.setOnClickListener(v -> finish());
        mDataBindingView.commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list submits nothing.
                if (mAdapter.getItemCount() > 0) {
                    showLoading();
                    if("ocr".equals(mSource)){
                        commitParagraph();
                    }else{
                        TcpUtil.getOrderInfo(mSuperHandler);
                    }

                }
            }
        });
    }

    /**
     * Removes every newline from the last string of clipData and then adds the list to strList. An
     * empty list is added as it is, and null is ignored. The list is changed in place and added by
     * reference.
     */
    private void getPartList(List<String> clipData, List<List<String>> strList) {
        if(clipData==null) return;
        if (clipData.size() > 0) {
            String s = clipData.get(clipData.size() - 1).replace("\n", "");
            clipData.set(clipData.size() - 1, s);
            strList.add(clipData);
        } else
            strList.add(clipData);//不管有没有换行符
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message hides the loading indicator first, including codes not handled below.
        hideLoading();
        switch (msg.what) {
            case 10052: // 分段结果
                List<ParagraphData> partsub=(List<ParagraphData>)msg.obj;
                // Split results are appended after whatever the adapter already holds.
                mAdapter.addData(partsub);
                break;
            case 10042: // 提交成功
                // sendBroadcastSync runs the receivers before returning, so they finish before the
                // detail screen is opened.
                LocalBroadcastManager.getInstance(this).sendBroadcastSync(new Intent("finish_self_activity"));
                Bundle bundle = new Bundle();
                // msg.obj must be a boxed Integer here, or the cast fails.
                bundle.putInt("intent_extra_task_id", (int) msg.obj);
                bundle.putInt("composition_type",2);
                FileUtil.deleteStringFromDataData(mResultFilename,getApplicationContext());
                SkipUtil.gotoCommonActivity(this, MyCompositionDetailActivity.class, bundle);
                finish();

                break;
            case 10026: // 账户课时信息
                NetAccountInfo netAccountInfo = (NetAccountInfo) msg.obj;
                List<NetAccountOrder> orders = netAccountInfo.getOrder();
                // Base lessons sum vnumber and vocr over the orders whose type is "base", and VIP
                // lessons come from the monthly info. Example: base orders (2,1) and (0,3) with
                // VIP (5,0) show base 6 and VIP 5.
                int vnumber = 0, vocr = 0, vipNumber = 0, vipOcr = 0;
                if (orders != null) {
                    for (NetAccountOrder order : netAccountInfo.getOrder()) {
                        // Orders of any other type are left out of the totals.
                        if ("base".equals(order.getType())) {
                            vnumber += order.getVnumber();
                            vocr += order.getVocr();
                        }
                    }
                }
                if ((netAccountInfo.getVipMonthInfo()) != null) {
                    vipNumber = netAccountInfo.getVipMonthInfo().vnumber;
                    vipOcr = netAccountInfo.getVipMonthInfo().vocr;
                }
                showComfirmDialog(vnumber+vocr, vipNumber+vipOcr);
                break;
            case -10000: // 错误
                showError(msg);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_paragraph_sort;
    }


    /**
     * Shows both balances. The positive button commits; the negative one only closes the dialog
     * and leaves the list as it is.
     */
    private void showComfirmDialog(int numOcrCount, int vipCount) {

        new Dialog.Builder(this)
                .default1()
                .setDefault1Title1(String.format("基础课时：%d",numOcrCount))
                .setDefault1Title2(String.format("VIP课时：%d", vipCount))
                .setDefault1Message("　　需要消耗1课时，确认提交？")
                .setPositiveButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoading();
                        commitParagraph();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    /**
     * Groups the paragraphs into sections. Item 0 is skipped, and item 1 must be HEAD, otherwise
     * nothing is grouped and an empty list is sent. Each later HEAD closes the current group and
     * opens a new one. Other items are added with the ideographic double spaces removed and a
     * trailing newline. Example: [X, H, P1, P2, H, P3] gives [[P1, P2], [P3]].
     */
    private void commitParagraph() {
        List<List<String>>  strList = new ArrayList<>();
        List<String> list1 = null;
        for(int i=1;i<mAdapter.getData().size();i++){
            ParagraphData p=mAdapter.getData().get(i);
            if(i==1){
                if(p.itemType!=ParagraphData.HEAD) break;
                list1=new ArrayList<>();
            }
            else {
                if (p.itemType == ParagraphData.HEAD) {
                    strList.add(list1);
                    list1 = new ArrayList<>();
                }
                else{
                    list1.add(p.paragraphContent.replace("\u3000\u3000","") + "\n");
                }
                // The last index closes the open group, and a trailing HEAD adds an empty group.
                // With only two items this branch is never reached, so nothing is added.
                if(i==mAdapter.getData().size()-1)
                    strList.add(list1);
            }
        }
        // The reply comes back through mSuperHandler to handleMessage.
        TcpUtil.commitParagraphText(strList, mTitle, mLevelId, mSendValue, mSource, mSuperHandler);
    }
}
