/*
 * Builds coloured text for display. Each entry point copies the given text into a new
 * SpannableStringBuilder and adds ForegroundColorSpans over character ranges. The word overload
 * finds its ranges by searching the text. The two data overloads take begin/end positions from
 * label lists, colouring A labels in the caller's colour and B labels in blue. When the data holds
 * a content list, a "【n】" number is inserted before each item's first A label, and spanLabelA
 * returns the running count of inserted characters so that later positions from the data, which
 * refer to the unnumbered text, are shifted to match.
 */
package com.mitenia.sesame.composition.common.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.mitenia.sesame.composition.writingBusiness.data.NetCommentMainPoint;
import com.mitenia.sesame.composition.writingBusiness.data.NetDetailData;
import com.mitenia.sesame.composition.writingBusiness.data.NetLabelAData;
import com.mitenia.sesame.composition.writingBusiness.data.NetLabelBData;

import java.util.List;

public class TaggingUtil {
    /**
     * Only the first occurrence of each word is coloured, because indexOf is called once per word.
     * Words that are not found (index -1) are skipped, and all words share the same colour.
     */
    public static SpannableStringBuilder spanText(String targetText, int color, String... taggingWord) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(targetText);
        for (String word : taggingWord) {
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            int begin = targetText.indexOf(word);
            int end = word.length() + begin;
            if (begin > -1 && end >= begin) {
                spannableStringBuilder.setSpan(span, begin, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableStringBuilder;
    }


    /**
     * Returns offsetOrigin plus the length of any marker it inserted. Example: offsetOrigin 0,
     * currentIndex 1, first label begin 10: "【2】" (3 chars) is inserted at 10, mOffset becomes 3,
     * and a label spanning 10–14 is coloured at 13–17, which is where the original words now sit
     * after the marker.
     */
    private static int spanLabelA(boolean numbering, int offsetOrigin, SpannableStringBuilder spannableStringBuilder, int currentIndex, List<NetLabelAData> labelA, int color) {
        int mOffset = offsetOrigin;
        for (int i = 0; i < labelA.size(); i++) {
            NetLabelAData labelAData = labelA.get(i);
            // The marker goes only before the item's first label, and only when that label's begin
            // is non-negative. Its number comes from the list index, so an item with no A labels
            // leaves a gap in the numbering. begin plus the offset must lie within the builder for
            // the insert to succeed.
            if (numbering && i == 0 && labelAData.getBegin() >= 0) {
                String num = "【" + (currentIndex + 1) + "】";
                spannableStringBuilder.insert(labelAData.getBegin() + mOffset, num);
                mOffset += num.length();
            }
            if (labelAData.getBegin() >= 0 && labelAData.getEnd() > labelAData.getBegin()) {
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                // A label whose shifted end would run past the text is skipped rather than
                // clipped; labels with begin < 0 or end <= begin are skipped as well.
                if ((labelAData.getEnd() + mOffset) <= spannableStringBuilder.length()) {
                    spannableStringBuilder.setSpan(span, labelAData.getBegin() + mOffset, labelAData.getEnd() + mOffset, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return mOffset;
    }

    /**
     * Unlike spanLabelA there is no length check here, so each shifted end must already fit inside
     * the builder. Nothing is inserted, so no offset is returned.
     */
    private static void spanLabelB(int offsetOrigin, SpannableStringBuilder spannableStringBuilder, List<NetLabelBData> labelB, int color) {
        for (NetLabelBData labelBData : labelB) {
            if (labelBData.getBegin() >= 0 && labelBData.getEnd() > labelBData.getBegin()) {
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                spannableStringBuilder.setSpan(span, labelBData.getBegin() + offsetOrigin, labelBData.getEnd() + offsetOrigin, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * With a content list, items are handled in order and the offset carries from one item to the
     * next, so item i's A labels are shifted by the markers of items 0 through i, including its
     * own. B labels use the offset left after the same item's A pass. Without a content list, the
     * top-level labels are coloured at their raw positions with no numbering.
     */
    public static SpannableStringBuilder spanText(CharSequence targetText, int color, NetDetailData detailData) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(targetText);

        if (detailData.getContent() != null) {
            int offset = 0;
            List<NetDetailData> list = detailData.getContent();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getLabelA() != null) {
                    offset = spanLabelA(true, offset, spannableStringBuilder, i, list.get(i).getLabelA(), color);
                }
                if (list.get(i).getLabelB() != null) {
                    spanLabelB(offset, spannableStringBuilder, list.get(i).getLabelB(), Color.parseColor("#0000FF"));
                }
            }
        } else {
            if (detailData.getLabelA() != null) {
                spanLabelA(false, 0, spannableStringBuilder, 0, detailData.getLabelA(), color);
            }
            if (detailData.getLabelB() != null) {
                spanLabelB(0, spannableStringBuilder, detailData.getLabelB(), Color.parseColor("#0000FF"));
            }
        }
        return spannableStringBuilder;
    }

    /**
     * Same steps as the NetDetailData overload, applied to NetCommentMainPoint data and its nested
     * content list.
     */
    public static SpannableStringBuilder spanText(CharSequence targetText, int color, NetCommentMainPoint point) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(targetText);
        if (point.getContent() != null) {
            int offset = 0;
            List<NetCommentMainPoint> list = point.getContent();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getLabelA() != null) {
                    offset = spanLabelA(true, offset, spannableStringBuilder, i, list.get(i).getLabelA(), color);
                }
                if (list.get(i).getLabelB() != null) {
                    spanLabelB(offset, spannableStringBuilder, list.get(i).getLabelB(), Color.parseColor("#0000FF"));
                }
            }
        } else {
            if (point.getLabelA() != null) {
                spanLabelA(false, 0, spannableStringBuilder, 0, point.getLabelA(), color);
            }
            if (point.getLabelB() != null) {
                spanLabelB(0, spannableStringBuilder, point.getLabelB(), Color.parseColor("#0000FF"));
            }
        }
        return spannableStringBuilder;
    }
}
