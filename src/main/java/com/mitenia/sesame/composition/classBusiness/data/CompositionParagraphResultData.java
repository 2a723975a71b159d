/*
 * Turns a paragraph-marking JSON reply into one result object for display. Each of the three parse
 * entry points reads a few top-level fields and builds an indented content copy of the submitted
 * text. Each then passes the per-item comment array to parseDetailField, which fills
 * paragraphCommentLight with coloured copies of the input text. parse and parseTongBu step into a
 * nested "result" object when one exists, and return null on a JSONException. parseTongbu instead
 * reads a nested "detail" object and returns the bean, partly filled, whatever is thrown.
 */
package com.mitenia.sesame.composition.classBusiness.data;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 习作段落批改
 */

public class CompositionParagraphResultData {

    /**
     * parse reads ecid, part and score from the root. parseTongBu reads only ecid and star, and
     * parseTongbu takes score from its detail object.
     */
    public int ecid;
    public int part;
    public int score;

    /**
     * tid, level and msg are set only by parseTongbu; msg gets an error text when the detail
     * object is absent.
     */
    public String tid;
    public int  level;
    public int  star;
    public String msg;

    /**
     * inputText is the raw submitted text, and word label offsets index into it; content is the
     * trimmed, indented copy built from it for display.
     */
    public String inputText;
    public String content;

    public ParagraphComment paragraph;
    /**
     * Stays null when the reply has no detail array; entries whose flag holds a skip marker are
     * left out of it.
     */
    public List<ParagraphCommentLight> paragraphCommentLight;


    /**
     * Overall comment taken from the ncourse-list object; only parse fills it, so the other
     * parsers leave paragraph null.
     */
    public static class ParagraphComment {
        public String voiceUrl;
        public String voiceContent;//习作语音提示
        public String comment;
    }

    /**
     * One highlight comment. ssb holds the input text with its labelled words coloured, and stu is
     * filled in when list rows are built for a student.
     */
    public static class ParagraphCommentLight {

        public boolean selected;
        public String zname;
        public String flag;//表扬词或者修改提示
        public List<WordLabel> wordLabels;//具体标注
        public String flagVocieContent;
        public String flagVoiceUrl;
        public SpannableStringBuilder ssb;
        public QuestionWithStudentsData.Student stu; //自定义需要
    }

    /**
     * Character range in inputText, begin inclusive and end exclusive, used directly as the colour
     * span bounds.
     */
    public static class WordLabel {
        public int begin;
        public int end;
        public String text;
    }

    public static CompositionParagraphResultData parse(String jsonStr) {
        CompositionParagraphResultData bean = new CompositionParagraphResultData();
        try {
            JSONObject json = new JSONObject(jsonStr);
            bean.ecid = json.optInt("ecid");
            bean.part = json.optInt("part");
            bean.score = json.optInt("score");
            bean.star = json.optInt("star");
            // Either reply shape is accepted: the fields below come from the nested result object
            // if present, otherwise from the root.
            if (json.has("result")) {
                json = json.optJSONObject("result");
            }
            bean.inputText = json.optString("inputText");
            if (!TextUtils.isEmpty(bean.inputText)) {
                bean.content = bean.inputText.trim();
                if(bean.content.indexOf("\\n")>0) {
                    bean.content = "　　" + bean.content.replace("\\n", "\n　　");
                }
                else{
                    bean.content = "　　" + bean.content.replace("\n", "\n　　");
                }
            }

            // If "ncourse-list" is absent, getJSONObject throws a JSONException, so null is
            // returned.
            JSONObject jsonNCourse = json.getJSONObject("ncourse-list");
            ParagraphComment paragraphComment = new ParagraphComment();
            paragraphComment.voiceContent = jsonNCourse.optString("level-wavTxt");
            paragraphComment.voiceUrl = jsonNCourse.optString("level-wav");
            paragraphComment.comment = jsonNCourse.optString("comment");
            bean.paragraph = paragraphComment;
            JSONArray jsonArrayDetail = jsonNCourse.optJSONArray("detail");
            parseDetailField(bean, jsonArrayDetail);
        } catch (JSONException e) {
            // Any JSON error discards the partly filled bean, so callers get null and must check
            // for it.
            bean = null;
            e.printStackTrace();
        }

        return bean;
    }

    /**
     * Variant without the ncourse-list overall comment: it reads the detail array straight from
     * the result object or the root, so paragraph stays null.
     */
    public static CompositionParagraphResultData parseTongBu(String jsonStr) {
        CompositionParagraphResultData bean = new CompositionParagraphResultData();
        try {
            JSONObject json = new JSONObject(jsonStr);
            bean.ecid = json.optInt("ecid");
            bean.star = json.optInt("star");
            if (json.has("result")) {
                json = json.optJSONObject("result");
            }
            bean.inputText = json.optString("inputText");
            if (!TextUtils.isEmpty(bean.inputText)) {
                bean.content = bean.inputText.trim();
                if(bean.content.indexOf("\\n")>0) {
                    bean.content = "　　" + bean.content.replace("\\n", "\n　　");
                }
                else{
                    bean.content = "　　" + bean.content.replace("\n", "\n　　");
                }
            }

            JSONArray jsonArrayDetail = json.optJSONArray("detail");
            parseDetailField(bean, jsonArrayDetail);
        } catch (JSONException e) {
            bean = null;
            e.printStackTrace();
        }

        return bean;
    }

    /**
     * Adds one ParagraphCommentLight per kept detail entry, in array order. An entry with no label
     * array, or an empty one, keeps ssb null and skips the indenting step. A JSONException here,
     * such as a label without text, propagates and makes the calling parser fail.
     */
    private static void parseDetailField(CompositionParagraphResultData bean, JSONArray jsonArrayDetail) throws JSONException {
        if (jsonArrayDetail != null) {
            bean.paragraphCommentLight = new ArrayList<>();
            for (int i = 0; i < jsonArrayDetail.length(); ++i) {
                JSONObject jsonTmp = jsonArrayDetail.optJSONObject(i);
                ParagraphCommentLight paragraphCommentLight = new ParagraphCommentLight();
                paragraphCommentLight.zname = jsonTmp.optString("zname");
                paragraphCommentLight.flag = jsonTmp.optString("flag");
                // Entries whose flag contains either marker phrase are skipped entirely and never
                // reach the list.
                if (paragraphCommentLight.flag.contains("不确定") || paragraphCommentLight.flag.contains("不显示")) {
                    continue;
                }
                paragraphCommentLight.flagVocieContent = jsonTmp.optString("flag-wavTxt");
                paragraphCommentLight.flagVoiceUrl = jsonTmp.optString("flag-wav");
                JSONArray jsonArrayLabelA = jsonTmp.optJSONArray("labelA");
                if (jsonArrayLabelA != null) {
                    paragraphCommentLight.wordLabels = new ArrayList<>();
                    for (int j = 0; j < jsonArrayLabelA.length(); ++j) {
                        JSONObject jsonWord = jsonArrayLabelA.optJSONObject(j);
                        WordLabel wordLabel = new WordLabel();
                        paragraphCommentLight.wordLabels.add(wordLabel);
                        wordLabel.begin = jsonWord.optInt("begin");
                        wordLabel.end = jsonWord.optInt("end");
                        wordLabel.text = jsonWord.getString("text");

                        // The coloured copy is created once per entry from the untrimmed
                        // inputText, so the label offsets stay aligned. Every label of the entry
                        // adds its span to that same copy.
                        if (paragraphCommentLight.ssb == null) {
                            paragraphCommentLight.ssb = new SpannableStringBuilder(bean.inputText);
                        }

                        paragraphCommentLight.ssb.setSpan(
                                new ForegroundColorSpan(Color.parseColor("#FF7776"))
                                , wordLabel.begin
                                , wordLabel.end
                                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }
                    // Adds leading full-width spaces and tries to indent after each line break,
                    // similar to content. sb mirrors ssb, separators and inserted spaces included,
                    // so its length gives the insert offset.
                    if (paragraphCommentLight.ssb != null) {
                        SpannableStringBuilder ssb = new SpannableStringBuilder();
                        // Appending the spanned copy carries its colour spans along, shifted right
                        // by the two prefix characters.
                        ssb.append("　　").append(paragraphCommentLight.ssb);
                        String str = ssb.toString();
                        String[] split;
                        if (str.contains("\\n")) {
                            split = str.split("\\n");
                        } else {
                            split = str.split("\n");
                        }
                        if (split != null) {
                            List<String> l = new ArrayList<>();
                            StringBuilder sb = new StringBuilder();
                            for (int j = 0; j < split.length; ++j) {
                                sb.append(split[j]);
                                if (j < split.length - 1) {
                                    sb.append("\n　　");
                                    ssb = ssb.insert(sb.length() - 2, "　　");
                                }
                            }
                        }
                        paragraphCommentLight.ssb = ssb;
                    }
                }

                bean.paragraphCommentLight.add(paragraphCommentLight);
            }
        }
    }

    /**
     * Reads tid from the root and everything else from its detail object. Unlike the other
     * parsers, a failure here still returns the bean with whatever fields were set before it, not
     * null.
     */
    public static CompositionParagraphResultData parseTongbu(String jsonStr) {
        CompositionParagraphResultData bean = null;
        try {
            bean = new CompositionParagraphResultData();
            JSONObject json = new JSONObject(jsonStr);
            bean.tid = json.optString("tid");
            json = json.optJSONObject("detail");
            if(json==null){
                // A missing detail object yields an error message and an empty, non-null comment
                // list instead of an exception.
                bean.msg="json格式错误";
                bean.paragraphCommentLight = new ArrayList<>();
                return bean;
            }
            bean.score = json.optInt("score");
            bean.level = json.optInt("level");

            bean.inputText = json.optString("inputText");
            if (!TextUtils.isEmpty(bean.inputText)) {
                bean.content = bean.inputText.trim();

                if(bean.content.indexOf("\\n")>0) {
                    bean.content = "　　" + bean.content.replace("\\n", "\n　　");
                }
                else{
                    bean.content = "　　" + bean.content.replace("\n", "\n　　");
                }
            }

            JSONArray jsonArrayDetail = json.optJSONArray("detail");
            parseDetailField(bean, jsonArrayDetail);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bean;
    }
}
