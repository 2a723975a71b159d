/*
 * Parses one question together with each student's answer and turns the result into rows for a
 * multi-type list. parseXieJu reads title, tmid and the styled answer_disp and content_disp.
 * parseXieDuan reads part, ectype, ecname and v1, and for each student the content and the nested
 * marking result via CompositionParagraphResultData.parse. Both parsers return null on any
 * exception. AdapterUiData.transform then flattens a parsed model into a header row and a label
 * row, then for each student an info row followed by comment rows, two comments per row.
 */
package com.mitenia.sesame.composition.classBusiness.data;

import android.graphics.Color;
import android.text.SpannableStringBuilder;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mitenia.sesame.composition.common.util.ParseUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 连接学生习作
 */

public class QuestionWithStudentsData {

    public SpannableStringBuilder answer_disp;
    public String title;
    public String ecname;
    public String ectype;
    public int part;
    public String v1;
    public String tmid;
    public SpannableStringBuilder content_disp;
    /**
     * Neither parser sets student or uid at this level; per-student data lives in users.
     */
    public String student;
    public int uid;
    public List<Student> users;


    public static QuestionWithStudentsData parseXieJu(String jsonStr) {
        QuestionWithStudentsData bean = null;
        try {
            JSONObject json = new JSONObject(jsonStr);
            bean = new QuestionWithStudentsData();
            // The reference answer and the question text are styled in two different colours, and
            // student answers reuse the question text colour.
            bean.answer_disp = ParseUtil.getStyle(json.optString("answer_disp"), Color.parseColor("#78AD5D"));
            bean.content_disp = ParseUtil.getStyle(json.optString("content_disp"), Color.parseColor("#E57552"));
            bean.title = json.optString("title");
            bean.tmid = json.optString("tmid");
            // getJSONArray throws when users is missing, so the whole parse returns null rather
            // than a bean without students.
            JSONArray usersArr = json.getJSONArray("users");
            List<Student> list = new ArrayList<>();
            for (int i = 0; i < usersArr.length(); i++) {
                Student student = new Student();
                JSONObject usersArrJsonObject = usersArr.optJSONObject(i);
                student.student = usersArrJsonObject.optString("student");
                student.answer = ParseUtil.getStyle(usersArrJsonObject.optString("answer"), Color.parseColor("#E57552"));
                // Missing numeric fields default to 0.
                student.uid = usersArrJsonObject.optInt("uid", 0);
                student.uts = usersArrJsonObject.optInt("uts", 0);
                student.star = usersArrJsonObject.optInt("star", 0);
                list.add(student);
            }

            bean.users = list;
        } catch (Exception e) {
            bean = null;
            e.printStackTrace();
        }

        return bean;
    }

    public static QuestionWithStudentsData parseXieDuan(String jsonStr) {
        QuestionWithStudentsData bean = null;
        try {

            JSONObject json = new JSONObject(jsonStr);
            bean = new QuestionWithStudentsData();
            bean.part = json.optInt("part");
            bean.ectype = json.optString("ectype");
            bean.ecname = json.optString("ecname");
            bean.v1 = json.optString("v1");

            JSONArray usersArr = json.getJSONArray("users");
            List<Student> list = new ArrayList<>();
            for (int i = 0; i < usersArr.length(); i++) {
                Student student = new Student();
                JSONObject usersArrJsonObject = usersArr.optJSONObject(i);
                student.student = usersArrJsonObject.optString("student");
                student.content = usersArrJsonObject.optString("content");
                student.answer = ParseUtil.getStyle(usersArrJsonObject.optString("answer"), Color.parseColor("#E57552"));
                student.uid = usersArrJsonObject.optInt("uid", 0);
                student.uts = usersArrJsonObject.optInt("uts", 0);
                student.star = usersArrJsonObject.optInt("star", 0);
                // optString gives an empty string when yaosu is absent. parse then fails on it and
                // returns null, so that student gets no comment rows in transform, while the rest
                // of the parse goes on.
                student.compositionParagraphResultData = CompositionParagraphResultData.parse(usersArrJsonObject.optString("yaosu"));
                list.add(student);
            }

            bean.users = list;
        } catch (Exception e) {
            e.printStackTrace();
            bean = null;
        }

        return bean;
    }


    public static class Student {
        public String student;
        public String content;
        public int uid;
        /**
         * Package-private, so only classes in this package read the marking result; transform uses
         * it to build comment rows.
         */
        CompositionParagraphResultData compositionParagraphResultData;
        public SpannableStringBuilder answer;
        public SpannableStringBuilder ssb;
        public int uts;
        public int star;

    }

    /**
     * One row of the student answer list. type picks one of the four row kinds, and it also
     * decides which fields are filled: content, part and v1 for HEAD, student for STUDENT_INFO,
     * and left and right for COMMENT_INFO.
     */
    public static class AdapterUiData implements MultiItemEntity {


        public int type;
        public static final int HEAD = 1;
        public static final int LABEL = 2;
        public static final int STUDENT_INFO = 3;
        public static final int COMMENT_INFO = 4;

        public Student student;

        public CompositionParagraphResultData.ParagraphCommentLight left;
        public CompositionParagraphResultData.ParagraphCommentLight right;
        public int part;
        public String v1;
        public String content;

        @Override
        public int getItemType() {
            return type;
        }

        /**
         * Removes the last element from each student's comment list when the count is odd, so it
         * changes the model. A student with a null result gets no comment rows; a null list throws a
         * NullPointerException.
         */
        public static List<AdapterUiData> transform(QuestionWithStudentsData model) {
            List<AdapterUiData> list = new ArrayList<>();
            {
                AdapterUiData bean = new AdapterUiData();
                bean.type = HEAD;
                bean.content = model.ecname;
                bean.part = model.part;
                bean.v1 = model.v1;
                list.add(bean);
            }
            {
                AdapterUiData bean = new AdapterUiData();
                bean.type = LABEL;
                list.add(bean);
            }

            for (Student student : model.users) {
                AdapterUiData studentBean = new AdapterUiData();
                // Each row gets a fresh Student copy carrying only the name, indented content,
                // uid, uts and star, not the answer or the marking result.
                studentBean.student = new Student();
                studentBean.type = STUDENT_INFO;

                studentBean.student.student = student.student;
                studentBean.student.content = "　　" +student.content;
                studentBean.student.uid = student.uid;
                studentBean.student.uts = student.uts;
                studentBean.student.star = student.star;
                list.add(studentBean);

                if (student.compositionParagraphResultData == null) {
                    continue;
                }
                List<CompositionParagraphResultData.ParagraphCommentLight> paragraphCommentLight = student.compositionParagraphResultData.paragraphCommentLight;

                // An odd count sets the last comment aside so the pairing loop can always read
                // i+1. With five comments, rows pair 0-1 and 2-3, then the fifth gets its own row
                // with right null.
                boolean is2x = paragraphCommentLight.size() % 2 == 0;
                CompositionParagraphResultData.ParagraphCommentLight ParagraphCommentLight1x = null;
                if (!is2x) {
                    ParagraphCommentLight1x = paragraphCommentLight.remove(paragraphCommentLight.size() - 1);
                    // Every comment's stu is the copy made above, not the parsed Student.
                    ParagraphCommentLight1x.stu = studentBean.student;
                }

                //有多个批注，先处理偶数等部分
                for (int i = 0; i < paragraphCommentLight.size(); i += 2) {
                    AdapterUiData bean = new AdapterUiData();
                    bean.type = COMMENT_INFO;

                    bean.left = paragraphCommentLight.get(i);
                    bean.left.stu = studentBean.student;
                    bean.right = paragraphCommentLight.get(i + 1);
                    bean.right.stu = studentBean.student;

                    list.add(bean);
                }
                // The unpaired comment was the last in the list, so placing its row after all
                // pairs keeps the list order.
                if (ParagraphCommentLight1x != null) {

                    AdapterUiData bean = new AdapterUiData();
                    bean.left = ParagraphCommentLight1x;
                    bean.type = COMMENT_INFO;

                    list.add(bean);
                }
            }

            return list;
        }
    }

}
