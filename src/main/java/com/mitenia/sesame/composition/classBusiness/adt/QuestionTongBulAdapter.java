/*
 * Binds a question detail list whose convert switches on item.type, and TRIP rows have no branch
 * there. A header shows the question either as HTML in a WebView or as plain text, depending on
 * hideLine. A student row shows the name, time taken and answer, plus a clickable detail view.
 */
package com.mitenia.sesame.composition.classBusiness.adt;

import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.data.TongbuQuestionData;
import com.mitenia.sesame.composition.common.util.ParseUtil;

import java.util.Locale;

public class QuestionTongBulAdapter extends BaseMultiItemQuickAdapter<TongbuQuestionData.TongBuMutule, BaseViewHolder> {


    public QuestionTongBulAdapter() {
        super(null);
        // HEAD is the question header and BODY a student answer; TRIP rows bind nothing here.
        addItemType(TongbuQuestionData.TongBuMutule.HEAD, R.layout.tongbu_detail_item1);
        addItemType(TongbuQuestionData.TongBuMutule.TRIP, R.layout.tongbu_detail_trip);
        addItemType(TongbuQuestionData.TongBuMutule.BODY, R.layout.tongbu_question_item);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, TongbuQuestionData.TongBuMutule item) {
        switch (item.type) {
            case TongbuQuestionData.TongBuMutule.HEAD:
                // headColor is used as a background resource id.
                helper.setBackgroundRes(R.id.rect, item.headColor);
                helper.setText(R.id.title, item.headTitle)
                        .setText(R.id.content, item.headContent)
                        .setGone(R.id.img, false)
                        .setGone(R.id.label, item.hideLine);

                // With hideLine false, the WebView replaces the content text and loads HTML that
                // ParseUtil.getHtml builds from headContent and img, with no base URL. With
                // hideLine true, the plain text and the label are shown and the WebView and stroke
                // are hidden.
                if (!item.hideLine) {
                    helper.setGone(R.id.webview, true);
                    helper.setGone(R.id.content, false).setGone(R.id.lineStroke, true);
                    WebView webView = helper.getView(R.id.webview);
                    webView.loadDataWithBaseURL(null, ParseUtil.getHtml(item.headContent, item.img), "text/html", "UTF-8", null);
                } else {
                    helper.setGone(R.id.webview, false).setGone(R.id.lineStroke, false);
                    helper.setGone(R.id.content, true);
                }
                break;
            case TongbuQuestionData.TongBuMutule.BODY:
                helper.setText(R.id.student, item.bodyName);
                // bodyTime is in seconds, so 125 shows as "2分5秒". Locale.CANADA sets the
                // formatting locale instead of the device default.
                int min = item.bodyTime / 60;
                int sec = item.bodyTime % 60;
                helper.setText(R.id.time, String.format(Locale.CANADA, "%d分%d秒", min, sec))
                        .setText(R.id.answerContent, item.bodyContent);
                // Taps on the detail view go to the adapter's child-click listener.
                helper.addOnClickListener(R.id.detail);
                break;
        }
    }
}
