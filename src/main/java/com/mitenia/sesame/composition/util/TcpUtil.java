/*
 * Builds JSON request bodies for a TCP service, sends them through TcpServiceManager, and turns
 * each callback into a message on an Android Handler supplied by the caller. Login goes to
 * TcpLoginEvent as a string. Registration, password reset and verification codes use
 * getDataWithoutLogin, and the other requests use getData with a pair of numbers, some adding a
 * trailing true. Responses are parsed with org.json or Gson and handed to sendMessage under one
 * what code for success and another for failure, with arg1 carrying an error id, zero or an extra
 * flag. The static sNewcomerLessonMap is state shared across calls: getNewcomerLesson,
 * setNewcomerExampleLevel and getNewcomerExample write to it, getNewcomerExample reads its request
 * type from it, and getAllTask drops tasks whose cid is one of its keys, so lessons must be loaded
 * before that filter removes anything.
 */
package com.mitenia.sesame.composition.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.walle.WalleChannelReader;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.data.data.WritePlanData;
import com.mitenia.sesame.composition.data.net.NetAccountInfo;
import com.mitenia.sesame.composition.data.net.NetBannerData;
import com.mitenia.sesame.composition.data.net.NetBuyData;
import com.mitenia.sesame.composition.data.net.NetCategoryData;
import com.mitenia.sesame.composition.data.net.NetCommentData;
import com.mitenia.sesame.composition.data.net.NetCompositionData;
import com.mitenia.sesame.composition.data.net.NetCompositionTaskData;
import com.mitenia.sesame.composition.data.net.NetErrorData;
import com.mitenia.sesame.composition.data.net.NetLevelData;
import com.mitenia.sesame.composition.data.net.NetMyCompositionData;
import com.mitenia.sesame.composition.data.net.NetNewComerLesson;
import com.mitenia.sesame.composition.data.net.NetNewcomerLessonData;
import com.mitenia.sesame.composition.data.net.NetOrderData;
import com.mitenia.sesame.composition.data.net.NetParts;
import com.mitenia.sesame.composition.data.net.NetPayInfoData;
import com.mitenia.sesame.composition.data.net.NetRLData;
import com.mitenia.sesame.composition.data.net.NetSystemInfo;
import com.mitenia.sesame.composition.data.net.NetTaskIdData;
import com.mitenia.sesame.composition.data.net.NetVideoData;
import com.mitenia.sesame.composition.data.net.NetncourseList;
import com.mitenia.sesame.composition.service.PkxTcpService;
import com.mitenia.sesame.composition.tcp.TcpLoginEvent;
import com.mitenia.sesame.composition.tcp.TcpServiceManager;
import com.mitenia.sesame.composition.util.manager.CacheDataManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送TCPjson包工具
 */
public class TcpUtil {

    /**
     * Keys are newcomer lesson ids and values are the "type" that getNewcomerExample sends.
     * getNewcomerLesson and getNewcomerExample store "none", and setNewcomerExampleLevel stores a
     * given level. getAllTask uses the keys as an exclusion set.
     */
    public static HashMap<String, String> sNewcomerLessonMap = new HashMap<>();

    /**
     * 登陆
     *
     * @param account
     * @param password
     */
    @SuppressLint("MissingPermission")
    public static void login(String account, String password) {
        JSONObject obj = new JSONObject();
        try {
            // Current time in whole seconds. For example, 12345678 ms becomes the string "12345".
            // The same string is hashed into epwd and sent as token, so both sides can use
            // matching input.
            String token = String.valueOf(System.currentTimeMillis() / 1000);
            // A null account throws NullPointerException here, and the catch below only handles
            // JSONException, so the exception leaves the method.
            obj.put("name", account.trim());
            // The digest covers the untrimmed password followed by the token. For example,
            // password "abc" with token "12345" hashes "abc12345", so the value changes every
            // second. register and forgetPwd instead hash the trimmed password with no token.
            obj.put("epwd", Util.getMd5(password + token));
            obj.put("token", token);
            obj.put("device", Build.MODEL);
            obj.put("os", "android_" + Build.VERSION.RELEASE);
            obj.put("imei", DeviceUtil.getDeviceId(App.getAppContext()));
            obj.put("cver", Util.getVersion());
            obj.put("channel", WalleChannelReader.getChannel(App.getAppContext()));
            // The "test" key is present only while App.isNlpTest() returns true. Otherwise it is
            // left out entirely, not sent as 0.
            if (App.isNlpTest()) {
                obj.put("test", 1);
            }
            // Takes no Handler and reports nothing to its caller. The finished JSON text is passed
            // to TcpLoginEvent.get.
            TcpLoginEvent.get(obj.toString());
        } catch (JSONException e) {
            // A failed put only prints the trace, and then no login request is issued.
            e.printStackTrace();
        }
    }


    /**
     * 发送注册请求
     *
     * @param account  账号 手机号或邮箱
     * @param password 密码
     * @param verCode  验证码
     */
    @SuppressLint("MissingPermission")
    public static void register(String account, String password, String verCode, final Handler handler) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("name", account);
            obj.put("epwd", Util.getMd5(password.trim()));
            obj.put("imei", DeviceUtil.getDeviceId(App.getAppContext()));
            obj.put("vcode", verCode.trim());
            obj.put("cver", Util.getVersion());
            // The getDataWithoutLogin variant is used here, as in forgetPwd and getRigisterCode,
            // while every later request uses getData.
            TcpServiceManager.instance().getDataWithoutLogin(1, 2, obj.toString(), new PkxTcpService.Callback() {
                @Override
                public void onFailure(int eid, String emsg) {
                    // The server's message goes out as obj and its error id as arg1, so the
                    // handler can tell failures apart by number.
                    sendMessage(21, emsg, eid, handler);
                }

                @Override
                public void onResponse(String data) {
                    Gson gson = new Gson();
                    // Gson returns null for an empty response. In that case the raw string is sent
                    // under 21. Any parsed NetRLData is sent under 20, and its content is not
                    // checked here.
                    NetRLData errorData = gson.fromJson(data, NetRLData.class);
                    if (errorData == null) {
                        sendMessage(21, data, 0, handler);
                    } else {
                        sendMessage(20, errorData, 0, handler);
                    }
                }
            });
        } catch (JSONException e) {
            // A failure while building the request still reaches the handler as 21, with arg1 0
            // because there is no server error id.
            sendMessage(21, "解析数据失败", 0, handler);
        }
    }

    /**
     * 更改密码
     *
     * @param account  手机号或者邮箱
     * @param password 密码
     * @param verCode  验证码
     */
    @SuppressLint("MissingPermission")
    public static void forgetPwd(String account, String password, String verCode, final Handler handler) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("name", account);
            obj.put("epwd", Util.getMd5(password.trim()));
            obj.put("vcode", verCode.trim());
            // Uses the same without-login path as register, with its own number pair and without
            // the imei and cver fields.
            TcpServiceManager.instance().getDataWithoutLogin(1, 7, obj.toString(), new PkxTcpService.Callback() {
                @Override
                public void onFailure(int i, String s) {
                    // Failure code 43 with the server error id in arg1.
                    sendMessage(43, s, i, handler);
                }

                @Override
                public void onResponse(String data) {
                    Gson gson = new Gson();
                    // The parsed NetErrorData goes out under 42 whatever it holds, including null
                    // for an empty response, so the handler has to inspect it.
                    NetErrorData errorData = gson.fromJson(data, NetErrorData.class);
                    sendMessage(42, errorData, 0, handler);
                }
            });
        } catch (JSONException e) {
            // Unlike register, a build failure here sends no message, so the handler gets nothing.
            e.printStackTrace();
        }
    }

    /**
     * 获取注册验证码
     *
     * @param userPhone 手机号
     * @param type      类型
     */
    public static void getRigisterCode(String userPhone, int type, final Handler handler) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("phone", userPhone);
            obj.put("flag", type);
            // The phone and a flag chosen by the caller make up the body. The meaning of the flag
            // is left to the server.
            TcpServiceManager.instance().getDataWithoutLogin(1, 5, obj.toString(), new PkxTcpService.Callback() {
                @Override
                public void onFailure(int i, String s) {
                    sendMessage(23, s, i, handler);
                }

                @Override
                public void onResponse(String data) {
                    // An empty response produces no message at all, so a handler waiting on 22 or
                    // 23 sees nothing.
                    if (!TextUtils.isEmpty(data)) {
                        try {
                            JSONObject obj = new JSONObject(data);
                            int emid = obj.optInt("eid");
                            // Both branches send the raw response under 22, so the handler must
                            // read eid from the string itself. A response that is not JSON
                            // produces no message.
                            if (emid == 0) {
                                sendMessage(22, data, 0, handler);
                            } else {
                                sendMessage(22, data, 0, handler);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 分类列表
     */
    public static void getTab2Data(final Handler handler) {
        // An empty object "{}" is the whole body because this request takes no parameters.
        TcpServiceManager.instance().getData(2, 1, "{}", new PkxTcpService.Callback() {

            @Override
            public void onFailure(int i, String s) {
                sendMessage(33, s, i, handler);
            }

            @Override
            public void onResponse(String data) {
                try {
                    JSONObject obj = new JSONObject(data);
                    // Each level of nesting, ncourse-list and then cates, must exist.
                    // getJSONObject and getJSONArray throw JSONException when a key is missing,
                    // which routes to failure 33.
                    JSONObject json = obj.getJSONObject("ncourse-list");
                    JSONArray cateArray = json.getJSONArray("cates");
                    Gson gson = new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type
                    // NetCategoryData, which a plain List.class would lose, so Gson builds typed
                    // elements.
                    List<NetCategoryData> categoryData = gson.fromJson(cateArray.toString(), new TypeToken<List<NetCategoryData>>() {
                    }.getType());
                    sendMessage(32, categoryData, 0, handler);
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendMessage(33, "gson解析失败", 0, handler);
                }
            }
        });
    }

    /**
     * 新手体验
     */
    public static void getNewcomerLesson(final Handler handler) {
        // Loads the newcomer lessons and, as a side effect, rebuilds sNewcomerLessonMap from them.
        TcpServiceManager.instance().getData(2, 90, "{}", new PkxTcpService.Callback() {

            @Override
            public void onFailure(int i, String s) {
                sendMessage(81, s, i, handler);
            }

            @Override
            public void onResponse(String data) {
                try {
                    JSONObject obj = new JSONObject(data);
                    JSONObject json = obj.getJSONObject("ncourse-list");
                    JSONArray newcomerLessonArray = json.getJSONArray("experience_list");
                    Gson gson = new Gson();
                    List<NetNewcomerLessonData> list = gson.fromJson(newcomerLessonArray.toString(), new TypeToken<List<NetNewcomerLessonData>>() {
                    }.getType());
                    // The map is cleared and refilled only for a non-empty list. An empty list
                    // leaves the earlier keys in place, so getAllTask keeps filtering with them.
                    if (list != null && list.size() > 0) {
                        sNewcomerLessonMap.clear();
                        for (NetNewcomerLessonData levelData:list) {
                            // Every key is reset to "none". This replaces any level stored earlier
                            // through setNewcomerExampleLevel for the same id.
                            sNewcomerLessonMap.put(levelData.getLevelID(), "none");
                        }
                    }
                    // The list is sent under 80 whether or not it held entries.
                    sendMessage(80, list, 0, handler);
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendMessage(81, "gson解析失败", 0, handler);
                }
            }
        });
    }

    /**
     * 新手体验示例作文的等级
     */
    public static void setNewcomerExampleLevel(String cid, String level) {
        // The stored level becomes the "type" field of the next getNewcomerExample call for this
        // cid, until getNewcomerLesson or a successful getNewcomerExample sets it back to "none".
        sNewcomerLessonMap.put(cid, level);
    }

    /**
     * 获取课程分级
     *
     * @param cateId 分类id
     */
    public static void getLevelData(String cateId, final Handler handler) {
        // The category id goes out under the generic "sendvalue" key, as in getTeachVideo,
        // getCompositionContent, getCompositionParts and getAdviceVoice.
        JSONObject obj = new JSONObject();
        try {
            obj.put("sendvalue", cateId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is sent even if the put above failed, in which case the body is whatever obj
        // holds, possibly "{}".
        TcpServiceManager.instance().getData(2, 3, obj.toString(), new PkxTcpService.Callback() {

            @Override
            public void onFailure(int i, String s) {
                // From here on, most failure callbacks send arg1 0 and drop the server error id
                // that register and forgetPwd pass along.
                sendMessage(35, s, 0, handler);
            }

            @Override
            public void onResponse(String data) {
                try {
                    JSONObject obj = new JSONObject(data);
                    JSONObject json = obj.getJSONObject("ncourse-list");
                    // The levels array sits under ncourse-list, like cates in getTab2Data. A
                    // missing key raises JSONException and is reported as 35.
                    JSONArray lableArray = json.getJSONArray("levels");
                    Gson gson = new Gson();
                    List<NetLevelData> levlesData = gson.fromJson(lableArray.toString(), new TypeToken<List<NetLevelData>>() {
                    }.getType());
                    sendMessage(34, levlesData, 0, handler);
                } catch (JSONException e) {
                    e.printStackTrace();
                    sendMessage(35, "解析数据失败", 0, handler);
                }
            }
        });
    }

    /**
     * 根据课程id，创建任务
     */
    public static void createTask(String cateId, final Handler handler) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("cid", cateId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 10, obj.toString(), new PkxTcpService.Callback() {

            @Override
            public void onFailure(int i, String s) {
                sendMessage(37, s, 0, handler);
            }

            @Override
            public void onResponse(String data) {
                try {
                    // The whole response maps to NetTaskIdData. Catching Exception also covers
                    // Gson syntax errors, which are not JSONException, so any parse problem
                    // becomes 37.
                    NetTaskIdData taskId = new Gson().fromJson(data, NetTaskIdData.class);
                    sendMessage(36, taskId, 0, handler);
                } catch (Exception e) {
                    sendMessage(37, "解析数据失败", 0, handler);
                }
            }
        });
    }

    /**
     * 课程的视频请求
     *
     * @param levelId 课程id
     */
    public static void getTeachVideo(String levelId, final Handler handler) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("sendvalue", levelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 4, obj.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int i, String s) {
                sendMessage(39, s, 0, handler);
            }

            @Override
            public void onResponse(String data) {
                try {
                    JSONObject obj = new JSONObject(data);
                    JSONObject json = obj.getJSONObject("ncourse-list");
                    // Only the inner ncourse-list object is mapped, so NetVideoData describes that
                    // sub-object and not the top-level response.
                    NetVideoData netVideoData = new Gson().fromJson(json.toString(), NetVideoData.class);
                    sendMessage(38, netVideoData, 0, handler);
                } catch (Exception e) {
                    sendMessage(39, "解析数据失败", 0, handler);
                }
            }
        });
    }

    /**
     * 作文课正文
     */
    public static void getCompositionContent(String compositionId, final Handler handler) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("sendvalue", compositionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 5, obj.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int i, String s) {
                sendMessage(41, s, 0, handler);
            }

            @Override
            public void onResponse(String data) {
                try {
                    NetCompositionData compositionData = new Gson().fromJson(data, NetCompositionData.class);
                    // The parsed object goes through RxJavaUtil.filerData before it is sent. An
                    // exception from either call is reported as 41.
                    RxJavaUtil.filerData(compositionData);
                    sendMessage(40, compositionData, 0, handler);
                } catch (Exception e) {
                    sendMessage(41, "解析数据失败", 0, handler);
                }
            }
        });
    }

    /**
     * 获取作文的题目,根据cid
     */
    public static void getCompositionParts(String cid, final Handler handler) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("sendvalue", cid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 9, obj.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int i, String s) {
                sendMessage(73, s, 0, handler);
            }

            @Override
            public void onResponse(String data) {
                try {
                    // NetParts.getJson picks the JSON to map out of the raw response. A null
                    // result means nothing usable came back, which is reported as 73.
                    String json = NetParts.getJson(data);
                    if (json == null) {
                        sendMessage(73, "请求失败", 0, handler);
                    } else {
                        NetParts netParts = new Gson().fromJson(json, NetParts.class);
                        // A response that parses but has no parts list counts as failure 73, not
                        // as an empty success.
                        if (netParts.getParts() == null) {
                            //没有查询到作文任务
                            sendMessage(73, "没有数据", 0, handler);
                        } else {
                            // payOrder sends under the same 72 and 73, so the what code alone does
                            // not name the request if one handler serves both.
                            sendMessage(72, netParts, 0, handler);
                        }
                    }
                } catch (Exception e) {
                    sendMessage(73, "解析数据失败", 0, handler);
                }
            }
        });
    }


    /**
     * 保存课程主题
     *
     * @param title 标题
     */
    public static void updateCompositionTitle(final String title, int taskId, final Handler handler) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("tid", taskId);
            obj.put("title", title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Uses the same number pair as updateWritePlan. The two differ only by whether the body
        // carries "title" or "outline".
        TcpServiceManager.instance().getData(2, 11, obj.toString(), new PkxTcpService.Callback() {

            @Override
            public void onFailure(int i, String s) {
                sendMessage(49, s, 0, handler);
            }

            @Override
            public void onResponse(String data) {
                try {
                    JSONObject obj = new JSONObject(data);
                    // optInt returns 0 when eid is missing, so a response without eid counts as
                    // success. On success the handler gets the title it asked for, not the
                    // response.
                    if (obj.optInt("eid") == 0) {
                        sendMessage(48, title, 0, handler);
                    } else {
                        sendMessage(49, obj.optString("emsg"), 0, handler);
                    }
                } catch (JSONException e) {
                    sendMessage(49, "解析数据失败", 0, handler);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 保存写作计划
     *
     * @param json 写作大纲
     */
    public static void updateWritePlan(JSONArray json, int taskId, final Handler handler) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("tid", taskId);
            obj.put("outline", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The trailing true selects the five-argument getData form. updateCompositionTitle calls
        // the same pair without it.
        TcpServiceManager.instance().getData(2, 11, obj.toString(), new PkxTcpService.Callback() {

            @Override
            public void onFailure(int i, String s) {
                sendMessage(81, s, 0, handler);
            }

            @Override
            public void onResponse(String data) {
                try {
                    JSONObject obj = new JSONObject(data);
                    // As with the title update, a missing eid reads as 0 and is treated as
                    // success. The handler gets the literal "success" instead of data.
                    if (obj.optInt("eid") == 0) {
                        sendMessage(80, "success", 0, handler);
                    } else {
                        sendMessage(81, obj.optString("emsg"), 0, handler);
                    }
                } catch (JSONException e) {
                    sendMessage(81, "解析数据失败", 0, handler);
                    e.printStackTrace();
                }
            }
        }, true);
    }

    /**
     * 获取作文指导音频
     *
     * @param cid 请求内容
     */
    public static void getGuideVoice(String cid, final Handler handler) {
        // The cid string is sent as the body unchanged, with no JSON wrapping, so the caller must
        // pass a body the server accepts.
        TcpServiceManager.instance().getData(2, 7, cid, new PkxTcpService.Callback() {

            @Override
            public void onFailure(int i, String s) {
                sendMessage(51, s, 0, handler);
            }

            @Override
            public void onResponse(String data) {
                try {
                    NetncourseList netncourseList = new Gson().fromJson(data, NetncourseList.class);
                    sendMessage(50, netncourseList, 0, handler);
                } catch (Exception e) {
                    sendMessage(51, "解析数据失败", 0, handler);
                }
            }
        }, true);
    }

    /**
     * 提交
     *
     * @param paramArr
     */
    public static void commitCompositionContent(final String paramArr, final int position, final Handler handler) {
        // paramArr is sent as the raw body, already formatted by the caller.
        TcpServiceManager.instance().getData(2, 12, paramArr, new PkxTcpService.Callback() {
            @Override
            public void onFailure(int i, String s) {
                sendMessage(53, s, 0, handler);
            }

            @Override
            public void onResponse(String data) {
                try {
                    JSONObject obj = new JSONObject(data);
                    // Both has and optInt are checked, so only an eid that is present and non-zero
                    // is a failure. A missing eid or eid 0 falls through to success.
                    if (obj.has("eid") && obj.optInt("eid") != 0) {
                        sendMessage(53, obj.optString("emsg"), 0, handler);
                    } else {
                        // The full response is cached under the caller's position before 52 is
                        // queued, and the handler gets an empty string instead of the data.
                        CacheDataManager.saveCommentData(App.getAppContext(), position, data);
                        sendMessage(52, "", 0, handler);
                    }

                } catch (Exception e) {
                    sendMessage(53, "解析数据失败", 0, handler);
                }
            }
        }, true);
    }


    /**
     * 根据任务id查询详细信息
     *
     * @param taskId  任务id
     * @param outline 是否加载大纲信息
     */
    public static void getCompositionTaskInfo(int taskId, boolean outline, final Handler handler) {
        // Defaults saveTaskInfo to false, so this overload never writes the raw task JSON to the
        // cache.
        getCompositionTaskInfo(taskId, outline, false, handler);
    }

    /**
     * 根据任务id查询详细信息
     *
     * @param taskId  任务id
     * @param outline 是否加载大纲信息
     */
    public static void getCompositionTaskInfo(int taskId, boolean outline, boolean saveTaskInfo, final Handler handler) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("tid", taskId);
            // The "outline" key is added, with value 1, only when outline is true. Otherwise it is
            // omitted.
            if (outline) {
                obj.put("outline", 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 14, obj.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int i, String s) {
                sendMessage(55, s, 0, handler);
            }

            @Override
            public void onResponse(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // The presence of "tid" is the success test. A response without it is reported
                    // as 55 with its emsg, or an empty string if emsg is absent.
                    if (jsonObject.has("tid")) {
                        //返回正常数据
                        //获取写作计划数据
                        String strOutline = jsonObject.optString("outline");
                        int outlinePart = 0;
                        List<WritePlanData> list = new Gson().fromJson(strOutline, new TypeToken<List<WritePlanData>>() {
                        }.getType());
                        if (list == null || list.size() == 0) {
                            outlinePart = 0;
                        } else {
                            outlinePart = 1;
                            // The plan is cached only when it has at least one entry. An empty
                            // outline leaves any earlier cached plan as it was.
                            CacheDataManager.savePlanData(strOutline);
                        }
                        NetCompositionTaskData compositionData = new Gson().fromJson(data, NetCompositionTaskData.class);
                        if (saveTaskInfo) {
                            // The raw response is cached only when the caller asked for it through
                            // saveTaskInfo.
                            CacheDataManager.saveTaskInfoData(data);
                        }
                        // Here arg1 carries outlinePart, 1 if a non-empty plan came back and 0
                        // otherwise, not an error id.
                        sendMessage(54, compositionData, outlinePart, handler);
                    } else {
                        //没有查询到作文任务
                        sendMessage(55, jsonObject.optString("emsg"), 0, handler);
                    }

                } catch (JSONException e) {
                    sendMessage(55, "解析数据失败", 0, handler);
                    e.printStackTrace();
                }
            }
        }, true);
    }

    /**
     * 根据任务id查询某一段作文信息
     *
     * @param taskId 任务id
     * @param part   第几段
     */
    public static void getPartCompositionInfo(final int taskId, final int part, final Handler handler) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("tid", taskId);
            // The caller's part is zero-based and the request is one-based. For example, part 0
            // sends "part": 1, and the check below compares against the same part+1.
            obj.put("part", part + 1);
            obj.put("comment", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 14, obj.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int i, String s) {
                sendMessage(57, s, 0, handler);
            }

            @Override
            public void onResponse(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("tid")) {
                        JSONArray parts = jsonObject.getJSONArray("parts");
                        if (parts.length() > 0) {
                            // Only the first returned element is examined. If it is not the
                            // requested part, for example "part": 2 when 3 was expected, the
                            // result is 57 "数据错误".
                            JSONObject ptartJson = (JSONObject) parts.get(0);
                            if (part + 1 == ptartJson.getInt("part")) {
                                // Only the "yaosu" object of that part is mapped to
                                // NetCommentData. If it is missing, getJSONObject throws and the
                                // result is 57.
                                String strPart = ptartJson.getJSONObject("yaosu").toString();
                                NetCommentData commentData = new Gson().fromJson(strPart, NetCommentData.class);
                                RxJavaUtil.filerData(commentData);
                                sendMessage(56, commentData, 0, handler);
                            } else {
                                //数据返回错误
                                sendMessage(57, "数据错误", 0, handler);
                            }
                        } else {
                            //数据返回错误
                            sendMessage(57, "数据错误", 0, handler);
                        }
                    } else {
                        //没有查询到作文任务
                        sendMessage(57, jsonObject.optString("emsg"), 0, handler);
                    }

                } catch (JSONException e) {
                    sendMessage(57, "解析数据失败", 0, handler);
                    e.printStackTrace();
                }
            }
        }, true);
    }

    /**
     * 获取总点评
     *
     * @param taskId 作文任务id
     */
    public static void getGeneralComment(int taskId, final Handler handler) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("tid", taskId);
            obj.put("opt", "dianping");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This number pair is shared with completeCompositionTask and deleteCompositionTask. The
        // "opt" value, here "dianping", picks the action.
        TcpServiceManager.instance().getData(2, 13, obj.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int i, String s) {
                sendMessage(43, s, 0, handler);
            }

            @Override
            public void onResponse(String data) {
                // The response content is not read. Any reply counts as success and sends 42 with
                // an empty string.
                sendMessage(42, "", 0, handler);
            }
        });
    }

    /**
     * 完成整篇作文
     *
     * @param taskId 作文任务id
     */
    public static void completeCompositionTask(int taskId, final Handler handler) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("tid", taskId);
            obj.put("opt", "end");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 13, obj.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int i, String s) {
                sendMessage(65, s, 0, handler);
            }

            @Override
            public void onResponse(String data) {
                // As with getGeneralComment, any reply, whatever it holds, becomes 64 with an
                // empty string.
                sendMessage(64, "", 0, handler);
            }
        });
    }

    /**
     * 查询所有任务
     */
    public static void getAllTask(final Handler handler) {
        // An empty body asks for every task. getLessonTask sends the same pair with a cid to
        // narrow the result.
        TcpServiceManager.instance().getData(2, 15, "{}", new PkxTcpService.Callback() {
            @Override
            public void onFailure(int i, String s) {
                sendMessage(43, s, 0, handler);
            }

            @Override
            public void onResponse(String data) {
                Gson gson = new Gson();
                //去掉体验课
                List<NetMyCompositionData> lessonData;
                // Parse failures are caught locally. The method sends 43 and returns, so it never
                // reaches the filtering below.
                try {
                    lessonData = gson.fromJson(data, new TypeToken<List<NetMyCompositionData>>() {
                    }.getType());
                } catch (Exception e) {
                    sendMessage(43, "数据解析失败", 0, handler);
                    return;
                }
                if (lessonData != null && lessonData.size() > 0) {
                    // Entries are removed through Iterator.remove, because calling remove on the
                    // list inside a for-each loop would throw ConcurrentModificationException.
                    for(Iterator<NetMyCompositionData> iterator = lessonData.iterator(); iterator.hasNext();) {
                        NetMyCompositionData myCompositionData = iterator.next();
                        // Tasks whose cid is a key of sNewcomerLessonMap are dropped. If
                        // getNewcomerLesson has not filled the map, nothing is removed.
                        if (sNewcomerLessonMap.containsKey(myCompositionData.getCid())) {
                            iterator.remove();
                        }
                    }
                }
                // The filtered list is sent under 42, or null when Gson returned null for an empty
                // response.
                sendMessage(42, lessonData, 0, handler);
            }
        }, true);
    }

    /**
     * 查询某课程的所有任务
     *
     * @param cid 课程id
     */
    public static void getLessonTask(String cid, final Handler handler) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("cid", cid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 15, obj.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int i, String s) {
                sendMessage(67, s, 0, handler);
            }

            @Override
            public void onResponse(String data) {
                Gson gson = new Gson();
                // Unlike getAllTask, this list is not filtered against sNewcomerLessonMap.
                List<NetMyCompositionData> lessonData = gson.fromJson(data, new TypeToken<List<NetMyCompositionData>>() {
                }.getType());

                sendMessage(66, lessonData, 0, handler);
            }
        });
    }

    /**
     * 删除课程
     */
    public static void deleteCompositionTask(int taskId, final Handler handler) {
        // A taskId of zero or less returns at once without a request or a message, so the handler
        // hears nothing.
        if (taskId > 0) {
            JSONObject obj = new JSONObject();
            try {
                obj.put("tid", taskId);
                obj.put("opt", "delete");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TcpServiceManager.instance().getData(2, 13, obj.toString(), new PkxTcpService.Callback() {
                @Override
                public void onFailure(int emId, String emMsg) {
                    sendMessage(43, emMsg, 0, handler);
                }

                @Override
                public void onResponse(String data) {
                    try {
                        JSONObject jsonObj = new JSONObject(data);
                        // A reply containing "tid" means the task was removed and sends 44 with
                        // null obj. Any other reply, or one that is not JSON, sends the raw string
                        // under 45.
                        if(jsonObj.has("tid")) {
                            sendMessage(44, null, 0, handler);
                        } else {
                            sendMessage(45, data, 0, handler);
                        }
                    } catch (JSONException e) {
                        sendMessage(45, data, 0, handler);
                        e.printStackTrace();
                    }
                }

            });
        }
    }


    /**
     * 获取新手体验示例作文
     */
    public static void getNewcomerExample(final String cid, final Handler handler) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("cid", cid);
            // The type comes from sNewcomerLessonMap. For an unknown cid, get returns null, and
            // JSONObject.put with a null value leaves "type" out of the body.
            obj.put("type", sNewcomerLessonMap.get(cid));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 16, obj.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int i, String s) {
                sendMessage(43, s, 0, handler);
            }

            @Override
            public void onResponse(String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String taskName = jsonObject.getString("title");
                    String lessonId = jsonObject.getString("cid");
                    JSONArray jsonArray = jsonObject.getJSONArray("details");
                    // Each detail's content is cached with its index in the array and the lessonId
                    // from the response. Index 0 is the first detail.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonDetail = (JSONObject) jsonArray.get(i);
                        String content = jsonDetail.getString("content");
                        CacheDataManager.saveDefaultContentData(App.getAppContext(), i, lessonId, content);
                    }
                    JSONArray jsonPlan = jsonObject.getJSONArray("outline");
                    // The outline is cached only when it is non-empty. If the "outline" array is
                    // missing, getJSONArray throws and the whole call reports 43.
                    if (jsonPlan.length() > 0) {
                        CacheDataManager.saveDefaultOutlineData(App.getAppContext(), lessonId, jsonPlan.toString());
                    }
                    // The reset to "none" uses lessonId from the response, not the cid argument.
                    // It runs only after every cache write above has succeeded.
                    sNewcomerLessonMap.put(lessonId, "none");
                    // The handler gets only the example's title. The contents and outline are
                    // reachable only through CacheDataManager.
                    sendMessage(42, taskName, 0, handler);
                } catch (Exception e) {
                    e.printStackTrace();
                    sendMessage(43, data, 0, handler);
                }
            }
        });
    }

    /**
     * 获取语音点评
     *
     * @param cid
     */
    public static void getAdviceVoice(final String cid, final Handler handler) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("sendvalue", cid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 91, obj.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int i, String s) {
                sendMessage(51, s, 0, handler);
            }

            @Override
            public void onResponse(String data) {
                try {
                    NetncourseList netncourseList = new Gson().fromJson(data, NetncourseList.class);
                    // The requested cid is stored on the parsed object so the receiver can see
                    // which request it answers. If Gson returns null, this call throws and is
                    // reported as 51.
                    netncourseList.setZid(cid);
                    // Shares 50 and 51 with getGuideVoice, and the zid set above is what sets this
                    // reply apart.
                    sendMessage(50, netncourseList, 0, handler);
                } catch (Exception e) {
                    sendMessage(51, "解析数据失败", 0, handler);
                }
            }
        }, true);
    }


    /**
     * 获取商品列表(包周，包月，训练营)
     *
     * @param gid
     * @param type
     * @param handler
     */
    public static void getProductList(int gid, String type, final Handler handler) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("gid", gid);
            obj.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Shop requests use a first number of 3, the same as createProductOrder and payOrder.
        TcpServiceManager.instance().getData(3, 1, obj.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int i, String s) {
                // The failure sends an empty string, dropping both the server message and its
                // error id.
                sendMessage(69, "", 0, handler);
            }

            @Override
            public void onResponse(String data) {
                NetBuyData buyData = new Gson().fromJson(data, NetBuyData.class);
                sendMessage(68, buyData, 0, handler);
            }
        });
    }


    /**
     * 创建订单
     *
     * @param content
     * @param handler
     */
    public static void createProductOrder(String content, final Handler handler) {
        // content is sent as the raw body, already built as JSON by the caller.
        TcpServiceManager.instance().getData(3, 2, content, new PkxTcpService.Callback() {
            @Override
            public void onFailure(int i, String s) {
                sendMessage(71, "", 0, handler);
            }

            @Override
            public void onResponse(String data) {
                NetOrderData orderData = new Gson().fromJson(data, NetOrderData.class);
                sendMessage(70, orderData, 0, handler);
            }
        });
    }


    /**
     * 根据订单ID获得支付凭证
     *
     * @param orderId
     * @param type
     * @param price
     * @param handler
     */
    public static void payOrder(long orderId, String type, double price, final Handler handler) {
        JSONObject obj = new JSONObject();
        try {
            // The order id is a long, and the price goes in as a double under "tprice" with no
            // rounding here.
            obj.put("oid", orderId);
            obj.put("type", type);
            obj.put("tprice", price);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(3, 4, obj.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int i, String s) {
                sendMessage(73, "", 0, handler);
            }

            @Override
            public void onResponse(String data) {
                NetPayInfoData payInfoData = new Gson().fromJson(data, NetPayInfoData.class);
                sendMessage(72, payInfoData, 0, handler);
            }
        });
    }

    /**
     * 获取会员信息
     */
    public static void getAccountInfo(final Handler handler) {
        JSONObject obj = new JSONObject();
        try {
            // The uid comes from Pref at call time, so a change in Pref is seen by the next
            // request.
            obj.put("uid", Pref.getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(1, 13, obj.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int i, String s) {
                sendMessage(83, s, 0, handler);
            }

            @Override
            public void onResponse(String data) {
                NetAccountInfo accountInfo = new Gson().fromJson(data, NetAccountInfo.class);
                sendMessage(82, accountInfo, 0, handler);
            }
        });
    }

    /**
     * 获取banner信息
     */
    public static void getBannerInfo(final Handler handler) {

        // The what codes are swapped compared with the other pairs here: failure is 84 and success
        // is 85.
        TcpServiceManager.instance().getData(2, 18, "{}", new PkxTcpService.Callback() {
            @Override
            public void onFailure(int i, String s) {
                sendMessage(84, s, 0, handler);
            }

            @Override
            public void onResponse(String data) {
                Gson gson=new Gson();
                List<NetBannerData> bannerDatas = gson.fromJson(data, new TypeToken<List<NetBannerData>>() {
                }.getType());
                sendMessage(85, bannerDatas, 0, handler);
            }
        });
    }

    /**
     * 获取新出的课程列表
     */
    public static void getNewLessonInfo(String type, final Handler handler) {
        JSONObject obj = new JSONObject();
        try {
            // The type argument is sent under the "cid" key.
            obj.put("cid", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 17, obj.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int i, String s) {
                sendMessage(87, s, 0, handler);
            }

            @Override
            public void onResponse(String data) {
                Gson gson=new Gson();
                List<NetNewComerLesson> netNewComerLessons = gson.fromJson(data, new TypeToken<List<NetNewComerLesson>>() {
                }.getType());
                sendMessage(86, netNewComerLessons, 0, handler);
            }
        });
    }

    /**
     * 获取系统信息
     */
    public static void getSystemInfo(final Handler handler) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The key "vip" is fixed, so every call asks for the same system entry.
            jsonObject.put("key", "vip");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(1, 22, jsonObject.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int i, String s) {
                sendMessage(89, s, 0, handler);
            }

            @Override
            public void onResponse(String data) {
                NetSystemInfo systemInfo = new Gson().fromJson(data, NetSystemInfo.class);
                // Gson returns null for an empty reply, which is reported as 89 with an empty
                // string instead of a null object.
                if (systemInfo != null) {
                    sendMessage(88, systemInfo, 0, handler);
                } else {
                    sendMessage(89, "", 0, handler);
                }
            }
        });
    }

    /**
     * The handler must not be null, since it is dereferenced without a check. Message.obtain takes
     * a message from the shared pool instead of allocating one. A zero delay queues it for
     * immediate delivery, so handleMessage runs on the handler's own looper thread whatever thread
     * the TCP callback used.
     */
    private static void sendMessage(int what, Object object, int arg1, Handler handler) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = object;
        msg.arg1 = arg1;
        handler.sendMessageDelayed(msg, 0);
    }
}
