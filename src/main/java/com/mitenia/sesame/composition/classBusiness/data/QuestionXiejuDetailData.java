/*
 * Plain holder for one student's answer to a question: the styled reference answer, the question
 * text and the student answer, plus picture and star.
 */
package com.mitenia.sesame.composition.classBusiness.data;

import android.text.SpannableStringBuilder;

public class QuestionXiejuDetailData {

    public SpannableStringBuilder ssb_answer_disp;
    public SpannableStringBuilder ssb_content_disp;
    public String student;
    public SpannableStringBuilder ssb_uanswer;
    public String picture;
    public int star;
    public String title;
    public int tmid;

    public int uid;
}
