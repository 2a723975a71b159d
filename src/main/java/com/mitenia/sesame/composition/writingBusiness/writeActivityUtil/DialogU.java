/*
 * Keeps the writing screen's dialogs and its part-selection popup, building each one on first use
 * and reusing it afterwards. The title dialog checks the typed title and sends a change through
 * TcpUtil, whose reply goes to the given handler. The guide dialog stops the shared media player
 * whenever it closes. The popup lists the composition's parts from a "|"-separated string: parts
 * up to the reached position are clickable, the current one is highlighted and later ones are
 * grey. selectedPartPosition is shared by showSelectPop and the popup's click handler, and
 * partList and the popup hold the same list objects, so colour changes show after setList.
 */
package com.mitenia.sesame.composition.writingBusiness.writeActivityUtil;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.ax.yqview.YqCommonDialog;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.interfaces.OnDialogClickListenerAdapter;
import com.mitenia.sesame.composition.common.interfaces.OnItemClickListener;
import com.mitenia.sesame.composition.common.util.DialogUtil;
import com.mitenia.sesame.composition.common.util.PxUtis;
import com.mitenia.sesame.composition.common.util.TcpUtil;
import com.mitenia.sesame.composition.common.util.player.SimpleMediaPlayer;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.DialogGuideView;
import com.mitenia.sesame.composition.common.view.DialogView;
import com.mitenia.sesame.composition.common.view.PopCaseSelectView;
import com.mitenia.sesame.composition.databinding.ActivityWriteBinding;
import com.mitenia.sesame.composition.writingBusiness.activity.WriteActivity;
import com.mitenia.sesame.composition.writingBusiness.data.PopCaseSelectData;

import java.util.ArrayList;
import java.util.List;

public class DialogU {
    private YqCommonDialog dialog;
    private DialogGuideView dialogGuideView;

    private YqCommonDialog modifyDialog;
    private DialogView titleView;
    private String currentTitle;
    private PopupWindow popupWindow;
    private PopCaseSelectView popView;
    private List<PopCaseSelectData> partList;
    private int selectedPartPosition;

    /**
     * The confirm listener is set only on the first call, so it keeps the activity, taskid and
     * mHandler from that call; later calls only change the shown title.
     */
    public void showModifyCompositionTitleDialog(WriteActivity activity, String compositionTitle, int taskid, Handler mHandler) {
        if (modifyDialog == null) {
            Object[] result = DialogUtil.getDialog(activity);
            modifyDialog = (YqCommonDialog) result[0];
            titleView = (DialogView) result[1];
            titleView.setDialogType(DialogView.INPUT_EDITTEXT);
            titleView.setConfirmContent("提交");
            titleView.setOnDialogClickListener(new OnDialogClickListenerAdapter() {
                @Override
                public void confirm() {
                    String str = titleView.getEditContent();
                    // An empty title does nothing, and the dialog stays open.
                    if(!TextUtils.isEmpty(str)) {
                        // More than 48 characters shows a toast and keeps the dialog open, so the
                        // user can shorten it.
                        if(str.length() > 48) {
                            CToast.showCustomToast(activity, "作文标题过长！");
                        } else {
                            modifyDialog.dismiss();
                            // only send an update when the title was actually changed
                            if(!str.equals(currentTitle)) {
                                activity.showLoadingDialog("loading...");
                                // The request reads the field again; it holds the same text as
                                // str. The loading dialog stays until the handler's reply is dealt
                                // with elsewhere.
                                TcpUtil.updateCompositionTitle(titleView.getEditContent(), taskid, mHandler);
                            }
                        }
                    }
                }
            });
        }

        // currentTitle is refreshed on every call, so the "changed" check compares against the
        // title passed most recently.
        currentTitle = compositionTitle;
        titleView.setEditContent(compositionTitle);
        modifyDialog.show();
    }

    /**
     * The dialog is built once, but the tips, answer and forward listener are replaced on each
     * call.
     */
    public void showGuideDialog(Activity activity, String tips, String answer, View.OnClickListener onClickListener) {
        if(dialog == null) {
            Object[] result = DialogUtil.getGuideDialog(activity);
            dialog = (YqCommonDialog) result[0];
            dialogGuideView = (DialogGuideView) result[1];
            // Closing the guide in any way stops the shared SimpleMediaPlayer, which halts any
            // audio started from it.
            dialog.setOnDismissListener(dialog -> {
                SimpleMediaPlayer.getInstance().stop();
            });
        }
        dialogGuideView.setContent(tips, answer);
        dialogGuideView.setForwardListener(onClickListener);
        dialog.show();
    }

    /**
     * The popup, its click handlers and its part list are built on the first call only.
     * taskid, sendValue and binding stay fixed from that call, and later calls only refresh the
     * current part position and show the popup again.
     */
    public void showSelectPop(WriteActivity activity, int currentPartPosition, String partNames, String partIds, int partPosition, String title, int taskid, String sendValue, ActivityWriteBinding binding) {
        // Set before the popup is built or shown, so the click handler compares taps against the
        // part the caller reports as current.
        selectedPartPosition = currentPartPosition;
        if (popupWindow == null) {
            Object[] result = DialogUtil.getCaseSelectPop(activity);
            popupWindow = (PopupWindow) result[0];
            popView = (PopCaseSelectView) result[1];
            popView.setAdapterClick(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Adapter positions are one higher than list indexes (parts are numbered from
                    // 1). Example: with part index 1 selected, tapping position 3 selects index 2;
                    // tapping position 2 only closes the popup.
                    if ((position - 1) != selectedPartPosition) {
                        // The recolouring runs before selectedPartPosition changes, because it
                        // needs the old index to reset that row.
                        updateSelectPopData(selectedPartPosition, position - 1);
                        selectedPartPosition = position - 1;
                        activity.selectPart(selectedPartPosition, partList.get(selectedPartPosition).getPartName());
                        // setPart gets the 1-based part number, while selectPart and
                        // updateWriteContent get the 0-based index.
                        WriteActivity.setPart(selectedPartPosition + 1, partList.get(selectedPartPosition).getPartName(), binding);
                        activity.showModifyTip();
                        WriteActivity.updateWriteContent(binding, selectedPartPosition, taskid, sendValue);
                    }
                    popupWindow.dismiss();
                }
            });
            // Taps on ivModify or tvCompositionTitle leave the popup open; any other view passed
            // here closes it.
            popView.setOnclickListener(view -> {
                switch (view.getId()) {
                    case R.id.ivModify:
                    case R.id.tvCompositionTitle:
                        break;
                    default:
                        popupWindow.dismiss();
                        break;
                }
            });
            // The list is built once, so the partPosition of the first call fixes which parts stay
            // clickable and which remain grey.
            createSelectPopData(partNames, partIds, partPosition);
            popView.setTitle(title);
        }
        // Shown below partLayout and moved up by 53dp, converted to pixels for the device density.
        popupWindow.showAsDropDown(binding.layoutWriteContainer.partLayout, 0, -PxUtis.dipTopx(App.getAppContext(), 53));
    }

    /**
     * Nothing is built when either string is empty, and partList keeps its old value (null on the
     * first call).
     */
    private void createSelectPopData(String partNames, String partIds, int partPosition) {
        if (!TextUtils.isEmpty(partNames) && !TextUtils.isEmpty(partIds)) {
            partList = new ArrayList<>();
            // The "|" is escaped because split takes a regex. Example: "A|B|C" with partPosition 1
            // gives A clickable in dark grey, B clickable and highlighted, and C not clickable in
            // light grey.
            String[] partNameArray = partNames.split("\\|");
            if (partNameArray.length > 0) {
                for (int i = 0; i < partNameArray.length; i++) {
                    PopCaseSelectData data = new PopCaseSelectData();
                    data.setIndex(i + 1);
                    data.setPartName(partNameArray[i]);
                    if (i <= partPosition) {
                        data.setClick(true);
                        if (i == partPosition) {
                            data.setIndexColor(Color.parseColor("#FB7C53"));
                            data.setPartNameColor(Color.parseColor("#FB7C53"));
                        } else {
                            data.setIndexColor(Color.parseColor("#333333"));
                            data.setPartNameColor(Color.parseColor("#333333"));
                        }
                    } else {
                       data.setClick(false);
                        data.setIndexColor(Color.parseColor("#ABABAB"));
                        data.setPartNameColor(Color.parseColor("#ABABAB"));
                    }
                    partList.add(data);
                    // From showSelectPop, popView is assigned before this runs, so the list
                    // reaches the view.
                    if (popView != null) {
                        popView.setList(partList);
                    }
                }
            }
        }
    }

    /**
     * Resets the previous row to the normal dark colour and highlights the new one; both indexes
     * must be below the list size or no row is recoloured.
     */
    private void updateSelectPopData(int currentPartPosition, int postion) {
        if (partList != null) {
            if (currentPartPosition < partList.size() && postion < partList.size()) {
                PopCaseSelectData pop = partList.get(currentPartPosition);
                pop.setIndexColor(Color.parseColor("#333333"));
                pop.setPartNameColor(Color.parseColor("#333333"));
                PopCaseSelectData pop1 = partList.get(postion);
                pop1.setIndexColor(Color.parseColor("#FB7C53"));
                pop1.setPartNameColor(Color.parseColor("#FB7C53"));
            }
            // The list is pushed to the view even when no colour changed.
            if (popView != null) {
                popView.setList(partList);
            }
        }
    }
}
