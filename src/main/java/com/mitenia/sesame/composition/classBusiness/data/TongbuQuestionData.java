/*
 * Parses one synchronized-question response into a flat list of display rows for a multi-type list
 * adapter. parseTongbu reads the question fields and the users array into a TongbuQuestionData
 * with its StudentData list. transform then lays these out in a fixed order: a question head, a
 * reference-answer head, a label row, and one body row per student in array order. TongBuMutule is
 * the row type, and its type field picks the layout through getItemType.
 */
package com.mitenia.sesame.composition.classBusiness.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mitenia.sesame.composition.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TongbuQuestionData {
     public String tmid;
     /** 题目 */
     public String title;
     /** 题目内容 */
     public String content_disp;
     /** 参考答案 */
     public String answer_disp;

    /**
     * Scalar fields use optString and optInt, so missing keys become empty strings or 0. A missing
     * "users" key, however, makes getJSONArray throw JSONException. The picture value is passed
     * straight to transform rather than stored on the object.
     */
    public static List<TongBuMutule> parseTongbu(String result) throws JSONException {
        JSONObject jsonObject = new JSONObject(result);
        TongbuQuestionData paragraphResultData = new TongbuQuestionData();
        paragraphResultData.tmid = jsonObject.optString("tmid");
        paragraphResultData.title = jsonObject.optString("title");
        paragraphResultData.content_disp = jsonObject.optString("content_disp");
        paragraphResultData.answer_disp = jsonObject.optString("answer_disp");
        String img = jsonObject.optString("picture");
        JSONArray jsonArray = jsonObject.getJSONArray("users");
        if(jsonArray!=null){
            paragraphResultData.dataUsers = new ArrayList<StudentData>();
            JSONObject jsonObject1;
            StudentData data;
            for(int i=0;i<jsonArray.length(); i++ ){
                jsonObject1 = jsonArray.optJSONObject(i);
                data = new StudentData();
                paragraphResultData.dataUsers.add(data);
                data.uid  = jsonObject1.optInt("uid");
                data.uts = jsonObject1.optInt("uts");
                data.star  = jsonObject1.optInt("star");
                data.student = jsonObject1.optString("student");
                data.answer = jsonObject1.optString("answer");
            }
        }
        return transform(paragraphResultData, img);
    }

    /**
     * Student list that parseTongbu fills and transform reads. It is null on a new instance, so
     * transform depends on parseTongbu having set it.
     */
    List<StudentData> dataUsers;

    /**
     * Worked example: a response with two users yields five rows: HEAD for the question, HEAD for
     * the reference answer, TRIP for the label, then two BODY rows in the order the users appear.
     */
    private static List<TongbuQuestionData.TongBuMutule> transform(TongbuQuestionData data, String img) {
        List<TongbuQuestionData.TongBuMutule> mutules = new ArrayList<>();
        TongbuQuestionData.TongBuMutule headMutule = new TongbuQuestionData.TongBuMutule();
        headMutule.type = TongbuQuestionData.TongBuMutule.HEAD;
        mutules.add(headMutule);
        headMutule.headTitle = data.title;
        headMutule.headContent = data.content_disp;
        headMutule.headColor = R.drawable.red_rect_shape;
        headMutule.hideLine = false;
        headMutule.img = img;

        TongbuQuestionData.TongBuMutule tongbuMutule1 = new TongbuQuestionData.TongBuMutule();
        tongbuMutule1.type = TongbuQuestionData.TongBuMutule.HEAD;
        mutules.add(tongbuMutule1);
        tongbuMutule1.headTitle = "参考答案：";
        // Unlike the question head, the answer head hides its line and carries no image.
        tongbuMutule1.hideLine = true;
        tongbuMutule1.headColor = R.drawable.green_rect_shape;
        tongbuMutule1.headContent = data.answer_disp;

        TongbuQuestionData.TongBuMutule tongbuMutule2 = new TongbuQuestionData.TongBuMutule();
        tongbuMutule2.type = TongbuQuestionData.TongBuMutule.TRIP;
        mutules.add(tongbuMutule2);
        tongbuMutule2.headTitle = "提交练习：";

        for (int i = 0; i < data.dataUsers.size(); i++) {
            TongbuQuestionData.TongBuMutule studentMutule = new TongbuQuestionData.TongBuMutule();
            studentMutule.type = TongbuQuestionData.TongBuMutule.BODY;
            mutules.add(studentMutule);
            StudentData d = data.dataUsers.get(i);
            studentMutule.bodyName = d.student;
            // The int star is widened to float unchanged; no scaling happens here.
            studentMutule.bodyStar = d.star;
            studentMutule.bodyContent = d.answer;
            studentMutule.bodyTime = d.uts;
            studentMutule.bodyUserid = d.uid;
        }
        return mutules;
    }
    /**
     * One list row. Which fields matter depends on type: HEAD rows use the head fields and img,
     * the TRIP row uses only headTitle, and BODY rows use the body fields.
     */
    public static class TongBuMutule implements MultiItemEntity {
        //题目类
        public static final int HEAD = 1;
        public static final int TRIP = 2;
        //正文
        public static final int BODY = 3;
        public String headTitle;
        public String headContent;
        /** 图片 */
        public String img;
        public String bodyName;
        public float bodyStar;
        public String bodyContent;
        public int bodyTime;
        public String bodyHeadImg;
        public int bodyUserid;
        public int headColor;
        public boolean hideLine;

        public int type;
        @Override
        public int getItemType() {
            return type;
        }
    }
}
