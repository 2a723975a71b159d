/*
 * Builds HTTP requests for a writing-class service with ItgNetSend's fluent builder, and every
 * request carries the session skey and uid read from Pref plus its own parameters. Most methods
 * parse the JSON body inside an anonymous WrapItgCallback into data objects. They pass the result,
 * or an error text, to DispatchUtil.sendMessage with a caller-chosen what code and Handler, so the
 * caller decides which message means success or failure. A few methods take a callback and hand
 * the raw response straight back instead. The class holds no fields; the only shared state is the
 * caller's cache map in getGradeInfo.
 */
package com.mitenia.sesame.composition.common.util;

import android.graphics.Color;
import android.os.Handler;

import com.sup.itg.netlib.ItgNetSend;
import com.sup.itg.netlib.okhttpLib.interfaces.ItgCallback;
import com.mitenia.sesame.composition.classBusiness.data.QuestionOutlineData;
import com.mitenia.sesame.composition.classBusiness.data.QuestionWithStudentsData;
import com.mitenia.sesame.composition.classBusiness.data.SyncExerciseUnitData;
import com.mitenia.sesame.composition.classBusiness.data.SyncExerciseUnitDetailData;
import com.mitenia.sesame.composition.classBusiness.data.TongbuQuestionData;
import com.mitenia.sesame.composition.common.interfaces.WrapItgCallback;
import com.mitenia.sesame.composition.homeBusiness.data.NewcomerTaskData;
import com.mitenia.sesame.composition.myBusiness.data.CompositonGroupData;
import com.mitenia.sesame.composition.penBusiness.data.GradeData;
import com.mitenia.sesame.composition.penBusiness.data.HwrData;
import com.mitenia.sesame.composition.penBusiness.data.HwrWordGroupData;
import com.mitenia.sesame.composition.penBusiness.data.ImportLessonInfoData;
import com.mitenia.sesame.composition.penBusiness.data.ImportLessonUnitData;
import com.mitenia.sesame.composition.writingBusiness.data.TongbuData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http访问工具类
 */

public class HttpUtil {

    /**
     * 请求分组列表
     *
     * @param classId     课堂id
     * @param emptyWhat   空数据状态码
     * @param errorWhat   异常状态码
     * @param successWhat 正常状态码
     */
    public static void requestCompositionGroup(String classId, final int emptyWhat, final int errorWhat, final int successWhat, final Handler handler) {
        // The list request and the create request in requestCreateGroup use this same endpoint,
        // and only the HTTP method tells them apart: GET reads groups, POST adds one.
        String url = "http://app.writing-service.example/zuowen/zuowengroup";
        // The request is sent asynchronously, so the method returns before any reply. The outcome
        // reaches the caller only through the handler messages sent from the callback below.
        ItgNetSend.itg().builder(ItgNetSend.GET).url(url)
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("classid", classId)
                .send(new WrapItgCallback() {
                    // The response handler declares JSONException instead of catching it, so a
                    // body that is not a JSON array leaves this method by that exception and no
                    // success message is sent from here.
                    @Override
                    public void onWrapResponse(String json) throws JSONException {
                        // The top level of the body must be an array of group objects, one per
                        // group.
                        JSONArray array = new JSONArray(json);
                        List<CompositonGroupData> result = new ArrayList<CompositonGroupData>();
                        // An empty array gives an empty list, and that empty list is still sent as
                        // a success.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.optJSONObject(i);
                            CompositonGroupData compositonGroupData = new CompositonGroupData();
                            // The opt getters fill in defaults for missing keys: 0 for groupid and
                            // zuowencount, and an empty string for groupname.
                            compositonGroupData.groupid = jsonObject.optInt("groupid");
                            compositonGroupData.groupname = jsonObject.optString("groupname");
                            compositonGroupData.zuowencount = jsonObject.optInt("zuowencount");
                            result.add(compositonGroupData);
                        }
                        // The whole parsed list travels as the message object, in server order.
                        DispatchUtil.sendMessage(successWhat, result, handler);
                    }

                    @Override
                    public void onWrapFailure(String msg, int code) {
                        // An empty-data failure gets its own what code so the screen can show an
                        // empty state instead of an error. The server's message text is passed
                        // along either way.
                        if (CODE_EMPTY == code) {
                            DispatchUtil.sendMessage(emptyWhat, msg, handler);
                        } else {
                            DispatchUtil.sendMessage(errorWhat, msg, handler);
                        }
                    }
                });
    }

    /**
     * 新建分组
     */
    public static void requestCreateGroup(String classId, final String groupName, final int errorWhat, final int successWhat, final Handler handler) {
        String url = "http://app.writing-service.example/zuowen/zuowengroup";
        ItgNetSend.itg().builder(ItgNetSend.POST)
                .url(url)
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("classid", classId)
                .addParam("groupname", groupName)
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapResponse(String json) throws JSONException {
                        // The reply is expected to be a single object that holds the new group id.
                        JSONObject jsonObject = new JSONObject(json);

                        CompositonGroupData compositonGroupData = new CompositonGroupData();
                        compositonGroupData.groupid = jsonObject.optInt("groupid");
                        // The reply carries only the id, so the name comes from the groupName
                        // argument. This is why that parameter is final and captured by the
                        // callback.
                        compositonGroupData.groupname = groupName;

                        DispatchUtil.sendMessage(successWhat, compositonGroupData, handler);
                    }

                    @Override
                    public void onWrapFailure(String msg, int code) {
                        // By default the server's own message is shown, and only the
                        // duplicate-name code is swapped for a fixed text.
                        String errorstring = msg;
                        // 8013: 名称重复
                        if (8013 == code) {
                            errorstring = "分组名称不能重复";
                        }
                        DispatchUtil.sendMessage(errorWhat, errorstring, handler);
                    }
                });
    }

    /**
     * Convenience overload that fixes roomtype to "zuowen" and forwards every other argument
     * unchanged.
     */
    public static void createClassroom(String classId, final String className, final int errorWhat, final int successWhat, final Handler handler) {
        createClassroom(classId, className, "zuowen", errorWhat, successWhat, handler);
    }


    /**
     * 新建课堂
     *
     * @param classId     课程id
     * @param className   课程名称
     * @param errorWhat   错误状态码
     * @param successWhat 成功状态码
     */
    public static void createClassroom(String classId, final String className, String roomtype, final int errorWhat, final int successWhat, final Handler handler) {
        // Creates the room with a POST of roomname, roomtype and classid, plus the session skey
        // and uid.
        ItgNetSend.itg().builder(ItgNetSend.POST)
                .url("http://app.writing-service.example/zuowen/classroom")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("roomname", className)
                .addParam("roomtype", roomtype)
                .addParam("classid", classId)
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapResponse(String json) {
                        try {
                            final JSONObject jsonObject = new JSONObject(json);
                            // When the object has no roomid key, neither success nor error is
                            // dispatched, and the caller gets no message at all for this request.
                            if (jsonObject.has("roomid")) {
                                // The room name is sent as the message object and the new room id
                                // as the extra integer argument, so the receiver gets both without
                                // parsing again.
                                DispatchUtil.sendMessage(successWhat, className, handler, jsonObject.optInt("roomid"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Every parse failure is reported with the same fixed text rather than
                            // the exception's details.
                            DispatchUtil.sendMessage(errorWhat, "json格式错误", handler);
                        }
                    }

                    @Override
                    public void onWrapFailure(String msg, int code) {
                        // As in requestCreateGroup, only the duplicate code swaps in a fixed,
                        // room-specific text, and every other failure keeps the server message.
                        String errorstring = msg;
                        // 8013: 名称重复
                        if (8013 == code) {
                            errorstring = "课名不能重复";
                        }
                        DispatchUtil.sendMessage(errorWhat, errorstring, handler);
                    }
                });

    }


    /**
     * 查询习题列表
     *
     * @param ecId        作业id(课堂id)
     * @param ectype      类型
     * @param url         请求地址
     * @param msg_ok      正常状态码
     * @param msg_fail    异常状态码
     */
    public static void listQuestion(int ecId, final String ectype, String url, final Handler handler, final int msg_ok, final int msg_fail) {
        // One request shape serves all exercise types. The caller's url and ectype decide which
        // endpoint is queried and how its reply is parsed, and "uv" is always sent as "timu".
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url(url)
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("ecid", String.valueOf(ecId))
                .addParam("uv", "timu")
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapResponse(String json) {
                        try {
                            if ("xieju".equals(ectype)) {
                                List<QuestionOutlineData> result = QuestionOutlineData.parseXieju(json);
                                DispatchUtil.sendMessage(msg_ok, result, handler);
                            } else if ("xieduan".equals(ectype)) {

                                List<QuestionOutlineData> result = QuestionOutlineData.parseXieDuan(json);
                                DispatchUtil.sendMessage(msg_ok, result, handler);

                            } else if ("tongbu".equals(ectype)) {
                                List<QuestionOutlineData> result = QuestionOutlineData.parseTongbu(json);
                                DispatchUtil.sendMessage(msg_ok, result, handler);
                            } else if ("xiezi".equals(ectype)||"xiezien".equals(ectype)) {
                                List<QuestionOutlineData> result = new ArrayList<QuestionOutlineData>();
                                JSONArray array = new JSONArray(json);
                                for (int i = 0; i < array.length(); i++) {
                                    QuestionOutlineData mData = new QuestionOutlineData();
                                    JSONObject jsonObject = array.optJSONObject(i);
                                    mData.tmid = jsonObject.optString("tmid");
                                    // The title is filled from the tmid key as well, so title and
                                    // tmid hold the same text.
                                    mData.title = jsonObject.optString("tmid");
                                    // getString throws when "p" is missing, unlike the opt calls
                                    // above. One element without "p" therefore turns the whole
                                    // reply into the msg_fail path below.
                                    mData.p = jsonObject.getString("p");
                                    result.add(mData);
                                }
                                DispatchUtil.sendMessage(msg_ok, result, handler);
                            }
                        } catch (Exception e) {
                            // The catch takes any Exception, so an exception from the parsers in
                            // the other branches also ends here and is reported as msg_fail.
                            e.printStackTrace();
                            DispatchUtil.sendMessage(msg_fail, "json格式错误", handler);
                        }
                    }

                    @Override
                    public void onWrapFailure(String msg, int code) {

                        // An empty-data code is turned into a success carrying an empty list, so
                        // list screens show nothing instead of an error. Every other code goes to
                        // msg_fail with the server text.
                        if (code != CODE_EMPTY) {
                            DispatchUtil.sendMessage(msg_fail, msg, handler);
                        } else {
                            DispatchUtil.sendMessage(msg_ok, new ArrayList<QuestionOutlineData>(), handler);
                        }
                    }
                });
    }


    /**
     * 查询写句类型习题列表
     *
     * @param ecId        作业id(课堂id)
     * @param url         请求地址
     * @param msg_ok      正常状态码
     * @param msg_fail    异常状态码
     */
    public static void listXieJuQuestion(int ecId, String url, final Handler handler, final int msg_ok, final int msg_fail) {
        // Same request as listQuestion, with the "xieju" parser fixed instead of chosen by ectype.
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url(url)
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("ecid", String.valueOf(ecId))
                .addParam("uv", "timu")
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapResponse(String json) {
                        try {
                            List<QuestionOutlineData> result = QuestionOutlineData.parseXieju(json);
                            DispatchUtil.sendMessage(msg_ok, result, handler);
                        } catch (Exception e) {
                            e.printStackTrace();
                            DispatchUtil.sendMessage(msg_fail, "json格式错误", handler);
                        }
                    }

                    @Override
                    public void onWrapFailure(String msg, int code) {

                        // CODE_EMPTY is handled as in listQuestion: an empty list is delivered
                        // under msg_ok.
                        if (code != CODE_EMPTY) {
                            DispatchUtil.sendMessage(msg_fail, msg, handler);
                        } else {
                            DispatchUtil.sendMessage(msg_ok, new ArrayList<QuestionOutlineData>(), handler);
                        }
                    }
                });
    }


    /**
     * 查询习写段类型题目列表
     *
     * @param ecId        作业id(课堂id)
     * @param url         请求地址
     * @param msg_ok      正常状态码
     * @param msg_fail    异常状态码
     */
    public static void listXieDuanQuestion(int ecId, String url, final Handler handler, final int msg_ok, final int msg_fail) {
        // Same request as listQuestion, with parseXieDuan fixed as the parser.
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url(url)
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("ecid", String.valueOf(ecId))
                .addParam("uv", "timu")
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapResponse(String json) {
                        try {
                            List<QuestionOutlineData> result = QuestionOutlineData.parseXieDuan(json);
                            DispatchUtil.sendMessage(msg_ok, result, handler);

                        } catch (Exception e) {
                            e.printStackTrace();
                            DispatchUtil.sendMessage(msg_fail, "json格式错误", handler);
                        }
                    }

                    @Override
                    public void onWrapFailure(String msg, int code) {

                        // An empty-data code is again mapped to a successful empty list instead of
                        // a failure.
                        if (code != CODE_EMPTY) {
                            DispatchUtil.sendMessage(msg_fail, msg, handler);
                        } else {
                            DispatchUtil.sendMessage(msg_ok, new ArrayList<QuestionOutlineData>(), handler);
                        }
                    }
                });
    }

    /**
     * 查询同步类型题目列表
     *
     * @param ecId        作业id(课堂id)
     * @param url         请求地址
     * @param msg_ok      正常状态码
     * @param msg_fail    异常状态码
     */
    public static void listTongbuQuestion(int ecId, String url, final Handler handler, final int msg_ok, final int msg_fail) {
        // Same request as listQuestion, with parseTongbu fixed as the parser.
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url(url)
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("ecid", String.valueOf(ecId))
                .addParam("uv", "timu")
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapResponse(String json) {
                        try {
                            List<QuestionOutlineData> result = QuestionOutlineData.parseTongbu(json);
                            DispatchUtil.sendMessage(msg_ok, result, handler);

                        } catch (Exception e) {
                            e.printStackTrace();
                            DispatchUtil.sendMessage(msg_fail, "json格式错误", handler);
                        }
                    }

                    @Override
                    public void onWrapFailure(String msg, int code) {

                        // Same empty-data mapping as the other list calls: CODE_EMPTY yields
                        // msg_ok with an empty list.
                        if (code != CODE_EMPTY) {
                            DispatchUtil.sendMessage(msg_fail, msg, handler);
                        } else {
                            DispatchUtil.sendMessage(msg_ok, new ArrayList<QuestionOutlineData>(), handler);
                        }
                    }
                });
    }

    /**
     * 查询同步类型学生答案信息
     *
     * @param url         请求地址
     * @param ecId        作业id(课堂id)
     * @param tmid        习题编号
     * @param msg_ok      正常状态码
     * @param msg_fail    异常状态码
     */
    public static void listStudentAnswerForTongBuQuestion(String url, int ecId, final String tmid, final Handler handler, final int msg_ok, final int msg_fail) {
        // Asks for the answers to one question, chosen by ecid and tmid. Unlike the list calls,
        // every failure code, including an empty-data one, goes to msg_fail.
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url(url)
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("ecid", String.valueOf(ecId))
                .addParam("tmid", tmid)
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapResponse(String json) throws JSONException {
                        List<TongbuQuestionData.TongBuMutule> result = TongbuQuestionData.parseTongbu(json);
                        DispatchUtil.sendMessage(msg_ok, result, handler);

                    }

                    @Override
                    public void onWrapFailure(String msg, int code) {

                        DispatchUtil.sendMessage(msg_fail, msg, handler);

                    }
                });
    }

    /**
     * 查询写句类型学生答案信息
     *
     * @param url         请求地址
     * @param ecId        作业id(课堂id)
     * @param tmid        习题编号
     * @param msg_ok      正常状态码
     * @param msg_fail    异常状态码
     */
    public static void listStudentAnswerForXieJuQuestion(String url, int ecId, final String tmid, final Handler handler, final int msg_ok, final int msg_fail) {
        // Same query shape as the tongbu answer call, but the reply is parsed here into one
        // question object holding a list of students.
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url(url)
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("ecid", String.valueOf(ecId))
                .addParam("tmid", tmid)
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapResponse(String json) {

                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            QuestionWithStudentsData result = new QuestionWithStudentsData();
                            // ParseUtil.getStyle turns the display strings into styled text with
                            // fixed colors. The answer key uses one color, and the content and
                            // every student answer share another.
                            result.answer_disp = ParseUtil.getStyle(jsonObject.optString("answer_disp"), Color.parseColor("#78AD5D"));
                            result.content_disp = ParseUtil.getStyle(jsonObject.optString("content_disp"), Color.parseColor("#E57552"));
                            result.title = jsonObject.optString("title");
                            result.tmid = jsonObject.optString("tmid");

                            // getJSONArray throws when "users" is missing or is not an array, so
                            // the reply goes to msg_fail. The other top-level keys fall back to
                            // empty strings.
                            JSONArray users_array = jsonObject.getJSONArray("users");
                            List<QuestionWithStudentsData.Student> students = new ArrayList<QuestionWithStudentsData.Student>();

                            // Students are kept in server order, and an empty users array yields a
                            // result with an empty student list.
                            for (int i = 0; i < users_array.length(); i++) {
                                QuestionWithStudentsData.Student student = new QuestionWithStudentsData.Student();
                                JSONObject itemobject = users_array.optJSONObject(i);
                                student.student = itemobject.optString("student");
                                student.answer = ParseUtil.getStyle(itemobject.optString("answer"), Color.parseColor("#E57552"));
                                // uid, uts and star default to 0 when absent, so a student with no
                                // rating reads as star 0.
                                student.uid = itemobject.optInt("uid",0);
                                student.uts = itemobject.optInt("uts",0);
                                student.star = itemobject.optInt("star",0);
                                students.add(student);
                            }
                            result.users = students;
                            DispatchUtil.sendMessage(msg_ok, result, handler);
                        } catch (Exception e) {
                            e.printStackTrace();
                            DispatchUtil.sendMessage(msg_fail, "json格式错误", handler);
                        }
                    }

                    @Override
                    public void onWrapFailure(String msg, int code) {

                        DispatchUtil.sendMessage(msg_fail, msg, handler);

                    }
                });
    }

    /**
     * 查询写字类型学生答案信息
     *
     * @param url         请求地址
     * @param ecId        作业id(课堂id)
     * @param tmid        习题编号
     * @param msg_ok      正常状态码
     * @param msg_fail    异常状态码
     */
    public static void listStudentAnswerForXiezi(String url, int ecId,final boolean iseng, final String tmid, final Handler handler, final int msg_ok, final int msg_fail) {
        // iseng does not change the request. It only decides the itemType given to each parsed
        // handwriting entry.
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url(url)
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("ecid", String.valueOf(ecId))
                .addParam("tmid", tmid)
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapResponse(String json) {
                        // The list is created before parsing. If parsing fails partway, only the
                        // failure message is sent and the partial list is dropped.
                        List<HwrWordGroupData> result = new ArrayList<HwrWordGroupData>();
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // Each element of "users" becomes one group, and the group's rows are
                            // that student's writing samples.
                            JSONArray users_array = jsonObject.getJSONArray("users");
                            for (int i = 0; i < users_array.length(); i++) {
                                HwrWordGroupData wordGroupData = new HwrWordGroupData();
                                JSONObject itemobject = users_array.optJSONObject(i);

                                // Every group built here gets itemType 1.
                                wordGroupData.itemType = 1;
                                // The character comes from the top-level tmid, not from the
                                // student item, so every group and sample in one reply shows the
                                // same word.
                                wordGroupData.word = jsonObject.optString("tmid");
                                wordGroupData.averScore = itemobject.optInt("fen");
                                wordGroupData.sname = itemobject.optString("student");

                                wordGroupData.hwrDataList = new ArrayList<HwrData>();
                                // One sample is created per unit of the student's "count". A
                                // missing count reads as 0 and leaves the sample list empty. The
                                // limit is re-read from the JSON object on every pass.
                                for (int j = 0; j < itemobject.optInt("count"); j++) {
                                    HwrData hwrData = new HwrData();
                                    // 3: 英文字符, 2: 中文字符
                                    hwrData.itemType = iseng ? 3 : 2;
                                    // Each sample copies the group's word.
                                    hwrData.word = wordGroupData.word;
                                    // Every sample starts with score -1.
                                    hwrData.score = -1;
                                    // Every sample of a student gets the same "ocrjson" value, so
                                    // a count of 3 yields three entries pointing to one source.
                                    hwrData.points = itemobject.optString("ocrjson");

                                    if (!hwrData.points.startsWith("http")) {
                                        hwrData.points = "http://" + hwrData.points;
                                    }

                                    wordGroupData.hwrDataList.add(hwrData);
                                }
                                result.add(wordGroupData);
                            }

                            DispatchUtil.sendMessage(msg_ok, result, handler);
                        } catch (Exception e) {
                            e.printStackTrace();
                            DispatchUtil.sendMessage(msg_fail, "json格式错误", handler);
                        }
                    }

                    @Override
                    public void onWrapFailure(String msg, int code) {

                        DispatchUtil.sendMessage(msg_fail, msg, handler);

                    }
                });
    }


    /**
     * 查询习段类型学生答案列表
     *
     * @param url         请求地址
     * @param part        答案编号
     * @param ecId        作业id
     * @param msg_ok      正常状态码
     * @param msg_fail    异常状态码
     */
    public static void listStudentAnswerForXieDuanQuestion(String url, final int part, int ecId, final Handler handler, final int msg_ok, final int msg_fail) {
        // Selects the answers by paragraph number: "part" replaces the tmid used by the other
        // answer queries.
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url(url)
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("ecid", String.valueOf(ecId))
                .addParam("part", String.valueOf(part))
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapResponse(String json) {
                        QuestionWithStudentsData result = QuestionWithStudentsData.parseXieDuan(json);
                        // The parsed question is reshaped by AdapterUiData.transform before
                        // sending, so the receiver gets adapter-ready rows instead of the raw
                        // parse.
                        DispatchUtil.sendMessage(msg_ok, QuestionWithStudentsData.AdapterUiData.transform(result), handler);
                    }

                    @Override
                    public void onWrapFailure(String msg, int code) {

                        DispatchUtil.sendMessage(msg_fail, msg, handler);

                    }
                });
    }

    /**
     * 同步作业年级列表查询
     *
     * @param msg_ok      正常状态码
     * @param msg_fail    异常状态码
     */
    public static void syncGradeList(String url, final Handler handler, final int msg_ok, final int msg_fail) {
        ItgNetSend.itg().builder(ItgNetSend.GET).url(url)
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("grade", "*")
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapResponse(String json) throws JSONException {
                        List<GradeData> result = GradeData.parse(json);
                        DispatchUtil.sendMessage(msg_ok, result, handler);
                    }

                    @Override
                    public void onWrapFailure(String msg, int code) {
                        DispatchUtil.sendMessage(msg_fail, msg, handler);
                    }
                });
    }


    /**
     * 同步作业单元查询
     *
     * @param msg_ok      正常状态码
     * @param msg_fail    异常状态码
     */
    public static void syncGradeDetail(String url, String grade, final Handler handler, final int msg_ok, final int msg_fail) {
        // The caller's grade string is sent as-is to choose which units the server lists.
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url(url)
                .addParam("grade", grade)
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapResponse(String json) throws JSONException {
                        List<SyncExerciseUnitData> result = SyncExerciseUnitData.parse(json);
                        DispatchUtil.sendMessage(msg_ok, result, handler);
                    }

                    @Override
                    public void onWrapFailure(String msg, int code) {
                        DispatchUtil.sendMessage(msg_fail, msg, handler);
                    }
                });
    }

    /**
     * 同步作业单元任务查询
     *
     * @param url      请求地址
     * @param grade    年级
     * @param gunitid  单元id
     * @param msg_ok   正常状态码
     * @param msg_fail 异常状态码
     */
    public static void syncUnitTask(String url, String grade, String gunitid, final Handler handler, final int msg_ok, final int msg_fail) {
        // Units are chosen by gunitid. Parsing is left entirely to
        // SyncExerciseUnitDetailData.parse.
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url(url)
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("gunitid", gunitid)
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapResponse(String json) throws JSONException {
                        List<SyncExerciseUnitDetailData> result = SyncExerciseUnitDetailData.parse(json);
                        DispatchUtil.sendMessage(msg_ok, result, handler);
                    }

                    @Override
                    public void onWrapFailure(String msg, int code) {
                        DispatchUtil.sendMessage(msg_fail, msg, handler);
                    }
                });
    }


    /**
     * 同步作业单元查询关键要素
     *
     * @param url      请求地址
     * @param practice 练习id
     * @param gunitid  单元id
     * @param msg_ok   正常状态码
     * @param msg_fail 异常状态码
     */
    public static void getSyncDetilInfo(String url, String practice, String gunitid, final Handler handler, final int msg_ok, final int msg_fail) {
        // The practice argument is sent under the key "practise", so the key spelling must match
        // what the endpoint reads.
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url(url)
                .addParam("practise", practice)
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("gunitid", gunitid)
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapResponse(String json) throws JSONException {
                        // Builds ten labeled text lines for display instead of a data object.
                        List<String> result = new ArrayList<String>();
                        JSONObject object = null;
                        String elements = "";
                        // The reply may be an array of rows or a single object, and a leading '['
                        // picks the array branch.
                        if (json != null && json.startsWith("[")) {
                            JSONArray array = new JSONArray(json);
                            // The first row supplies every field shown below. Later rows add only
                            // their "element" values.
                            object = array.getJSONObject(0);
                            elements = object.optString("element");
                            for (int i = 1; i < array.length(); i++) {
                                JSONObject itemObject = array.getJSONObject(i);
                                // The duplicate test is a substring check on the joined text. For
                                // example, with elements "AB", a later "A" is skipped as already
                                // present, while "C" makes it "AB;C".
                                if (!elements.contains(itemObject.optString("element"))) {
                                    elements += ";" + itemObject.optString("element");
                                }
                            }
                        } else {
                            // For a single object, its own element value is used without any
                            // merging.
                            object = new JSONObject(json);
                            elements = object.optString("element");
                        }
                        if (object != null) {
                            // The lines always come in this order, each prefixed with a fixed
                            // label, and missing keys show as the label with nothing after it.
                            result.add("年级:" + object.optString("grade"));
                            result.add("单元:" + object.optString("unitid"));
                            result.add("标题:" + object.optString("unitname"));
                            result.add("类目:" + object.optString("cate"));
                            result.add("级别:" + object.optString("level"));
                            result.add("课程:" + object.optString("course"));
                            result.add("练习:" + object.optString("practise"));
                            result.add("环节:" + object.optString("stepid"));
                            result.add("规格:" + object.optString("spec"));
                            result.add("要素:" + elements);
                        }
                        // The label list is sent as one message object.
                        DispatchUtil.sendMessage(msg_ok, result, handler);
                    }

                    @Override
                    public void onWrapFailure(String msg, int code) {
                        DispatchUtil.sendMessage(msg_fail, msg, handler);
                    }
                });
    }

    /**
     * 发布同步任务
     */
    public static void assignSyncTask(String url, String roomid, String ectype, String ecname, String groupid, final Handler handler, final int what_ok, final int what_fail) {
        // The caller's ectype is sent under "v2" and its groupid under "v1", while the "ectype"
        // key itself is always "tongbu".
        ItgNetSend.itg().builder(ItgNetSend.POST)
                .url(url)
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("roomid", roomid)
                .addParam("v1", groupid)
                .addParam("v2", ectype)
                .addParam("ecname", ecname)
                .addParam("ectype", "tongbu")
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapResponse(String json) throws JSONException {
                        JSONObject jsonObject = new JSONObject(json);
                        // If the reply has no "ecid", no message is dispatched and the caller
                        // hears nothing back.
                        if (jsonObject.has("ecid")) {
                            // The new exercise id is boxed as an Integer message object rather
                            // than passed as the extra int argument.
                            DispatchUtil.sendMessage(what_ok, Integer.valueOf(jsonObject.optInt("ecid")), handler);
                        }
                    }

                    @Override
                    public void onWrapFailure(String msg, int code) {
                        DispatchUtil.sendMessage(what_fail, msg, handler);
                    }
                });
    }

    /**
     * 请求同步详情信息
     */
    public static void getTongbuDetailInfo(String url, String id, final Handler handler, final int what_ok, final int what_fail) {
        // Looks up one detail record by its id. TongbuData.parse builds the single result object.
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url(url)
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("id", id)
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapResponse(String json) throws JSONException {
                        TongbuData result = TongbuData.parse(json);
                        DispatchUtil.sendMessage(what_ok, result, handler);
                    }

                    @Override
                    public void onWrapFailure(String msg, int code) {
                        DispatchUtil.sendMessage(what_fail, msg, handler);
                    }
                });
    }

    /**
     * 请求年级信息
     *
     * @param grade   年级
     * @param course  课程
     */
    public static void getGradeInfo(final Map<String, String> mCache, String url, final String grade, String course, final Handler handler, final int what_ok, final int what_fail) {
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url(url)
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("course", course)
                .addParam("grade", grade)
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapResponse(String json) throws JSONException {
                        // Locking on the caller's map keeps concurrent replies that share one
                        // cache from interleaving their updates. The raw JSON is cached before
                        // parsing, so it is stored even if the parse then throws.
                        synchronized (mCache) {
                            if (mCache.containsKey(grade)) {
                                // The old entry is removed before the put, so each grade keeps
                                // only its latest reply.
                                mCache.remove(grade);
                            }
                            mCache.put(grade, json);
                        }
                        // Parsing reuses the same json string that was just cached, so a later
                        // read from the cache can be parsed the same way.
                        List<ImportLessonInfoData> result = ImportLessonInfoData.parse(json);
                        DispatchUtil.sendMessage(what_ok, result, handler);
                    }

                    @Override
                    public void onWrapFailure(String msg, int code) {
                        DispatchUtil.sendMessage(what_fail, msg, handler);
                    }
                });
    }

    /**
     * 查询同步内容列表信息
     */
    public static void getLessonUnitInfo(String url, String cid, final Handler handler, final int what_ok, final int what_fail) {
        // Selects content by "cid" and hands the reply to ImportLessonUnitData.parse unchanged.
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url(url)
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("cid", cid)
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapResponse(String json) throws JSONException {
                        List<ImportLessonUnitData> result = ImportLessonUnitData.parse(json);
                        DispatchUtil.sendMessage(what_ok, result, handler);
                    }

                    @Override
                    public void onWrapFailure(String msg, int code) {
                        DispatchUtil.sendMessage(what_fail, msg, handler);
                    }
                });
    }

    /**
     * 请求详细内容信息
     */
    public static void getLessonUnitDetail(String url, String unitid, WrapItgCallback callback) {
        // No parsing or handler here: the caller's callback gets the raw response and handles both
        // success and failure itself.
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url(url)
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("unitid", unitid)
                .send(callback);
    }

    /**
     * Rates one student's answer to a question chosen by tmid, and "txt" is always sent as the
     * fixed remark text.
     */
    public static void updateStarRating(String url, int ecid, String tmid, String userid, final int star_rating, final Handler handler, final int what_ok, final int what_fail) {
        ItgNetSend.itg().builder(ItgNetSend.POST)
                .url(url)
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("ecid", ecid + "")
                .addParam("tmid", tmid)
                .addParam("userid", userid)
                .addParam("star", star_rating + "")
                .addParam("txt", "点评")
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapResponse(String json) throws JSONException {

                        JSONObject jsonObject = new JSONObject(json);
                        int eid = jsonObject.optInt("eid");
                        // Only an eid of 0 counts as success. A reply without "eid" also reads as
                        // 0 through optInt and is treated as success.
                        if (eid == 0) {
                            // The raw reply is the message object, and the requested star value
                            // rides along as the extra argument so the receiver can show it
                            // without re-parsing.
                            DispatchUtil.sendMessage(what_ok, json, handler, star_rating);
                        } else {
                            // Any nonzero eid is reported with a fixed text instead of the
                            // server's message.
                            DispatchUtil.sendMessage(what_fail, "修改失败", handler);
                        }

                    }

                    @Override
                    public void onWrapFailure(String msg, int code) {
                        DispatchUtil.sendMessage(what_fail, msg, handler);
                    }
                });
    }

    /**
     * Overload that rates a paragraph answer chosen by "part" instead of a question tmid.
     * Everything else, including the eid check, matches the tmid version.
     */
    public static void updateStarRating(String url, int ecid, int part, String userid, final int star_rating, final Handler handler, final int what_ok, final int what_fail) {
        ItgNetSend.itg().builder(ItgNetSend.POST)
                .url(url)
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("ecid", ecid + "")
                .addParam("part", part + "")
                .addParam("userid", userid)
                .addParam("star", star_rating + "")
                .addParam("txt", "点评")
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapResponse(String json) throws JSONException {

                        JSONObject jsonObject = new JSONObject(json);
                        int eid = jsonObject.optInt("eid");
                        // Same rule as the tmid overload: eid 0, or a missing eid, means success,
                        // and the star value is sent back as the extra argument.
                        if (eid == 0) {
                            DispatchUtil.sendMessage(what_ok, json, handler, star_rating);
                        } else {
                            DispatchUtil.sendMessage(what_fail, "修改失败", handler);
                        }

                    }

                    @Override
                    public void onWrapFailure(String msg, int code) {
                        DispatchUtil.sendMessage(what_fail, msg, handler);
                    }
                });
    }


    /**
     * Reads the user's newcomer tasks with GET, and NewcomerTaskData.parse builds the message
     * object.
     */
    public static void getNewcomerTask(final Handler handler, final int what_ok, final int what_fail) {
        ItgNetSend.itg()
                .builder(ItgNetSend.GET)
                .url("http://app.writing-service.example/zuowen/newbietask")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapResponse(String json) throws JSONException {
                        DispatchUtil.sendMessage(what_ok, NewcomerTaskData.parse(json), handler);
                    }

                    @Override
                    public void onWrapFailure(String msg, int code) {
                        DispatchUtil.sendMessage(what_fail, msg, handler);
                    }
                });
    }


    /**
     * Marks a task by POSTing its ntid with "status" and "ev" both set to "1" to the same endpoint
     * that getNewcomerTask reads. The reply goes raw to the caller's callback.
     */
    public static void finishNewcomerTask(String ntid, ItgCallback callback) {
        ItgNetSend.itg()
                .builder(ItgNetSend.POST)
                .url("http://app.writing-service.example/zuowen/newbietask")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("ntid", ntid)
                .addParam("status", "1")
                .addParam("ev", "1")
                .send(callback);
    }

    /**
     * Uses PUT on that same endpoint with only the ntid, so the HTTP method alone separates this
     * call from finishing a task.
     */
    public static void awardNewcomerTask(String ntid, ItgCallback callback) {
        ItgNetSend.itg()
                .builder(ItgNetSend.PUT)
                .url("http://app.writing-service.example/zuowen/newbietask")
                .addParam("skey", Pref.getSkey())
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("ntid", ntid)
                .send(callback);
    }
}
