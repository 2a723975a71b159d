/*
 * Plain holder for one student's paragraph answer and score with its marking result, plus the
 * question's name, id and v1.
 */
package com.mitenia.sesame.composition.classBusiness.data;

public class QuestionXieduanDetailData {

    public String student;
    public String content;
    public int uid;
    public String ecname;
    public int star;
    public CompositionParagraphResultData compositionParagraphResultData;

    public String handlerContent;
    public int score;

    public int tmid;
    public String v1;
}
