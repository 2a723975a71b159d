/*
 * Collects the strokes of one written word at a given index and turns their dots into a string.
 * insertStroke accepts a stroke only if the index matches, no evalResult is set yet, and the
 * stroke lies near the word's current horizontal extent; on success it widens left and right.
 * getMeanDotsCollection flattens all strokes into pipe-separated smoothed points, and getAllDots
 * concatenates their raw dots.
 */
package com.mitenia.sesame.composition.penBusiness.data;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class HwrEnWord {
    public String word;

    public int index;

    public String font;

    public String evalResult;

    public int wrongOrder;

    public int score;

    public int left;

    public int right;
    /* 笔迹点 */
    public List<CachePath> strokes;

    /**
     * Returns true if the stroke was added. The first stroke sets left and right from rect; later
     * ones must overlap that range or lie within 71.100006 of it unless ignoreGap is set. Example:
     * with left 100 and right 200, a rect starting at 260 is accepted and right grows, while one
     * starting at 280 is rejected because 280 > 271.1.
     */
    public boolean insertStroke(int index, Rect rect, CachePath ithStroke, boolean ignoreGap) {
        if (this.index != index){
            return false;
        }
        // Once an evaluation result exists, the word takes no more strokes.
        if (evalResult != null){
            return false;
        }
        if (strokes == null) {
            this.strokes = new ArrayList<>();
            this.strokes.add(ithStroke);
            left = rect.left;
            right = rect.right;
        } else {
            /* 与已有笔画水平距离过远则不属于此单词 */
            if (!ignoreGap){
                if(rect.left > right + 71.100006f || rect.right < left - 71.100006f){
                    return false;
                }
            }
            left = Math.min(left, rect.left);
            right = Math.max(right, rect.right);
            this.strokes.add(ithStroke);
        }
        return true;
    }

    /* 获取均值后的点集合 */
    public String getMeanDotsCollection() {
        // Each point is written as X,Y,type,discard+1, plus ,pressure when pressure is positive,
        // and ends with |. The final | is cut off, so a null or empty stroke list returns "".
        if (strokes != null && strokes.size() > 0) {

            StringBuilder sb =  new StringBuilder();
            int lastX, lastY;
            for (CachePath ithStroke : strokes) {
                // lastX and lastY are reset per stroke, so duplicate points are only suppressed
                // within one stroke.
                lastX = -1;
                lastY = -1;
                for (int j = 0; j < ithStroke.dots.size(); j++) {
                    DotData ithDot = ithStroke.dots.get(j);
                    if (j == 0) {
                        sb.append(ithDot.X).append(",").append(ithDot.Y).append(",").append(ithDot.type).append(",").append(ithDot.discard + 1);
                        if (ithDot.pressure > 0) {
                            sb.append(",").append(ithDot.pressure).append("|");
                        } else {
                            sb.append("|");
                        }
                        lastX = ithDot.X;
                        lastY = ithDot.Y;
                    }else if(j < ithStroke.dots.size() - 1){   //中间点均值
                        DotData lastDot = ithStroke.dots.get(j - 1);
                        DotData nextDot = ithStroke.dots.get(j + 1);
                        // Interior points are the integer mean of themselves and their two
                        // neighbours; for example X values 10, 11 and 13 give 34/3 = 11.
                        int ithMeanX = (lastDot.X + ithDot.X + nextDot.X)/3;
                        int ithMeanY = (lastDot.Y + ithDot.Y + nextDot.Y)/3;
                        // A mean equal to the last written point is skipped, so consecutive
                        // identical points do not repeat in the string.
                        if (lastX != ithMeanX || lastY != ithMeanY) {
                            sb.append(ithMeanX).append(",").append(ithMeanY).append(",").append(ithDot.type).append(",").append(ithDot.discard + 1);
                            if (ithDot.pressure > 0) {
                                sb.append(",").append(ithDot.pressure).append("|");
                            } else {
                                sb.append("|");
                            }
                            lastX = ithMeanX;
                            lastY = ithMeanY;
                        }
                    }else{  //最后一点
                        // If the final dot matches the last written point, it is shifted by 1 on
                        // both axes so the stroke ends on a distinct point; for example, last
                        // written 50,60 and final dot 50,60 gives 51,61.
                        if (lastX == ithDot.X && lastY == ithDot.Y) {
                            sb.append(ithDot.X+1).append(",").append(ithDot.Y+1).append(",").append(ithDot.type).append(",").append(ithDot.discard + 1);
                        } else {
                            sb.append(ithDot.X).append(",").append(ithDot.Y).append(",").append(ithDot.type).append(",").append(ithDot.discard + 1);
                        }
                        if (ithDot.pressure > 0) {
                            sb.append(",").append(ithDot.pressure).append("|");
                        } else {
                            sb.append("|");
                        }
                    }
                }
            }
            if (sb.length() > 0){
                return sb.substring(0, sb.length() - 1);
            }
        }
        return "";
    }

    /**
     * Returns the raw dots in stroke order without smoothing. strokes must already hold a list,
     * since the loop iterates it directly.
     */
    public List<DotData> getAllDots() {
        List<DotData> allDots = new ArrayList<>();
        for (CachePath ithStroke : strokes) {
            allDots.addAll(ithStroke.dots);
        }
        return allDots;
    }
}
