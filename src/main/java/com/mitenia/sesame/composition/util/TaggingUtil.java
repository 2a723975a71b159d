/*
 * Builds colored SpannableStringBuilder text. One spanText overload colors the first occurrence of
 * each given word. The other two read label lists from a server detail object, coloring type-A
 * ranges with the caller's color and type-B ranges blue. When the object holds a paragraph list, a
 * numbered bracket marker is inserted before each paragraph's first A label, and a running offset
 * shifts later server offsets by the characters already inserted; spanLabelA returns that offset
 * and spanLabelB only reads it.
 */
package com.mitenia.sesame.composition.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.mitenia.sesame.composition.data.net.NetCommentMainPoint;
import com.mitenia.sesame.composition.data.net.NetDetailData;
import com.mitenia.sesame.composition.data.net.NetLabelAData;
import com.mitenia.sesame.composition.data.net.NetLabelBData;
import com.selmero.okhttp.utils.FileUtils;

import java.util.List;

public class TaggingUtil {

    /**
     * Only the first occurrence of each target is colored; a target that is not found is skipped,
     * and an empty target gives an empty span at 0.
     */
    public static SpannableStringBuilder spanText(String sourceText, int color, String... targetText) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(sourceText);
        for(String s : targetText) {
            ForegroundColorSpan fcs = new ForegroundColorSpan(color);
            int start = sourceText.indexOf(s);
            int end = start + s.length();
            if(start > -1 && end >= start) {
                ssb.setSpan(fcs, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return ssb;
    }

    /**
     * begin and end are offsets into the text without markers; adding subTotal maps them into ssb,
     * which may already contain markers.
     */
    private static int spanLabelA(boolean sign, int subTotal, SpannableStringBuilder ssb, int pos, List<NetLabelAData> labelAList, int color) {
        for(int i = 0; i < labelAList.size(); i++) {
            NetLabelAData labelANetDetailData = labelAList.get(i);
            if(sign) {
                // The marker goes only before the first label of the list, and only when its begin
                // is valid; pos 0 gives "【1】" and pos 9 gives "【10】".
                if(i == 0 && labelANetDetailData.getBegin() >= 0) {
                    String signBracket = "【" + (pos + 1) + "】";
                    ssb.insert(labelANetDetailData.getBegin() + subTotal, signBracket);
                    // Growing subTotal by the marker length shifts this label and all later ones.
                    // With subTotal 0 and a label at 5..9, "【1】" is inserted at 5 and the label is
                    // colored at 8..12.
                    subTotal += signBracket.length();
                }
            }
            // Labels with a negative begin or an empty or reversed range are not colored.
            if(labelANetDetailData.getBegin() >= 0 && labelANetDetailData.getEnd() > labelANetDetailData.getBegin()) {
                ForegroundColorSpan fcs = new ForegroundColorSpan(color);
                ssb.setSpan(fcs, labelANetDetailData.getBegin() + subTotal, labelANetDetailData.getEnd() + subTotal,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return subTotal;
    }

    /**
     * Debug helper: builds one line per character with its index and the two positions, saving the
     * whole accumulated text to a file after each character.
     */
    private static void check(String name, String sourceText, int startPosition, int endPosition) {
        char[] chars = sourceText.toCharArray();
        StringBuilder sb = new StringBuilder();
        for(int i=0; i<chars.length; i++) {
            if(i == startPosition) {
                sb.append("[特殊位置 start]");
                sb.append(chars[i]);
                sb.append("startPosition=");
                sb.append(startPosition);
                sb.append("  endPosition=");
                sb.append(endPosition);
                sb.append("  currentPosition=");
                sb.append(i);
            }else if(i == endPosition) {
                sb.append("[特殊位置 end]");
                sb.append(chars[i]);
                sb.append("startPosition=");
                sb.append(startPosition);
                sb.append("  endPosition=");
                sb.append(endPosition);
                sb.append("  currentPosition=");
                sb.append(i);
            }else {
                sb.append(chars[i]);
                sb.append("startPosition=");
                sb.append(startPosition);
                sb.append("  endPosition=");
                sb.append(endPosition);
                sb.append("  currentPosition=");
                sb.append(i);
            }
            sb.append("\r\n");
            FileUtils.saveStringToFile(sb.toString(), "/sdcard/aaa/" + name + ".txt");
        }

    }

    /**
     * Unlike spanLabelA it inserts nothing, so the offset it receives is used as it is and not
     * returned.
     */
    private static void spanLabelB(int subTotal, SpannableStringBuilder ssb, List<NetLabelBData> labelBList, int color) {
        for(int i = 0; i < labelBList.size(); i++) {
            NetLabelBData labelBNetDetailData = labelBList.get(i);
            if(labelBNetDetailData.getBegin() >= 0 && labelBNetDetailData.getEnd() > labelBNetDetailData.getBegin()) {
                ForegroundColorSpan fcs = new ForegroundColorSpan(color);
                ssb.setSpan(fcs, labelBNetDetailData.getBegin() + subTotal, labelBNetDetailData.getEnd() + subTotal,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
    }

    public static SpannableStringBuilder spanText(CharSequence sourceText, int color, NetDetailData detailData) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(sourceText);
        int subTotal = 0;
        // Each paragraph's offsets are shifted by every marker inserted so far, including its own,
        // and the total carries into the next paragraph. With first A labels at 2 and 20 in
        // paragraphs 0 and 1, "【1】" goes in at 2 (subTotal 3) and "【2】" at 23 (subTotal 6).
        if(detailData.getContent() != null) {//多段
            List<NetDetailData> contents = detailData.getContent();
            for(int i = 0; i < contents.size(); i++) {
                if(contents.get(i).getLabelA() != null) {
                    subTotal = spanLabelA(true, subTotal, ssb, i, contents.get(i).getLabelA(), color);
                }
                if(contents.get(i).getLabelB() != null) {
                    // B labels are placed after this paragraph's marker is in, so they use the
                    // same shifted offset as its A labels.
                    spanLabelB(subTotal, ssb, contents.get(i).getLabelB(), Color.parseColor("#0000FF"));
                }
            }
        }else {//单段
            // A single paragraph gets no marker and its offsets are used unshifted.
            if(detailData.getLabelA() != null) {
                spanLabelA(false, 0, ssb, 0, detailData.getLabelA(), color);
            }
            if(detailData.getLabelB() != null) {
                spanLabelB(0, ssb, detailData.getLabelB(), Color.parseColor("#0000FF"));
            }
        }
        return ssb;
    }


    /**
     * Same steps as the NetDetailData overload, applied to comment main-point data.
     */
    public static SpannableStringBuilder spanText(CharSequence sourceText, int color, NetCommentMainPoint detailData) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(sourceText);
        int subTotal = 0;
        if(detailData.getContent() != null) {//多段
            List<NetCommentMainPoint> contents = detailData.getContent();
            for(int i = 0; i < contents.size(); i++) {
                if(contents.get(i).getLabelA() != null) {
                    subTotal = spanLabelA(true, subTotal, ssb, i, contents.get(i).getLabelA(), color);
                }
                if(contents.get(i).getLabelB() != null) {
                    spanLabelB(subTotal, ssb, contents.get(i).getLabelB(), Color.parseColor("#0000FF"));
                }
            }
        }else {//单段
            if(detailData.getLabelA() != null) {
                spanLabelA(false, 0, ssb, 0, detailData.getLabelA(), color);
            }
            if(detailData.getLabelB() != null) {
                spanLabelB(0, ssb, detailData.getLabelB(), Color.parseColor("#0000FF"));
            }
        }
        return ssb;
    }
}
