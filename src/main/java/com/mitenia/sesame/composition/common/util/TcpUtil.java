/*
 * Turns each account, writing, material-library, payment and profile action of the app into one
 * request on the TCP service and reports the outcome to an Android Handler. Each static method
 * builds a JSON body and calls TcpServiceManager.instance().getData or getDataWithoutLogin with a
 * pair of numbers that picks the command. The callback then parses the reply with org.json or Gson
 * and posts a message code through DispatchUtil.sendMessage: success codes such as 10005 carry
 * results, and failures carry a message under a failure code, most often -10000. Nothing is
 * returned to the caller, so any result arrives later through the Handler. sNewcomerLessonMap is
 * shared state: getNewcomerLesson seeds it, setNewcomerExampleLevel and getNewcomerExample write
 * it, and getAllTask and getMatchComposition use it to drop trial-lesson tasks, so their lists are
 * filtered only once the lesson list has loaded.
 */
package com.mitenia.sesame.composition.common.util;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.walle.WalleChannelReader;
import com.mitenia.sesame.composition.App;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.classBusiness.data.SubsectionData;
import com.mitenia.sesame.composition.classBusiness.data.WriteLevelData;
import com.mitenia.sesame.composition.classBusiness.data.WriteParagraphData;
import com.mitenia.sesame.composition.common.data.NetErrorData;
import com.mitenia.sesame.composition.common.service.PkxTcpService;
import com.mitenia.sesame.composition.common.tcp.TcpLoginEvent;
import com.mitenia.sesame.composition.common.tcp.TcpServiceManager;
import com.mitenia.sesame.composition.common.util.manager.ACache;
import com.mitenia.sesame.composition.common.util.manager.CacheDataManager;
import com.mitenia.sesame.composition.common.util.manager.MemCache;
import com.mitenia.sesame.composition.faceBusiness.data.NetRLData;
import com.mitenia.sesame.composition.homeBusiness.data.NetBannerData;
import com.mitenia.sesame.composition.homeBusiness.data.NetNewComerLesson;
import com.mitenia.sesame.composition.homeBusiness.data.NetNewcomerLessonData;
import com.mitenia.sesame.composition.materialBusiness.data.DetailData;
import com.mitenia.sesame.composition.materialBusiness.data.SearchHotData;
import com.mitenia.sesame.composition.materialBusiness.data.SearchKeyData;
import com.mitenia.sesame.composition.materialBusiness.data.TopicData;
import com.mitenia.sesame.composition.materialBusiness.data.WrapExecllentCompositionData;
import com.mitenia.sesame.composition.myBusiness.data.CollectData;
import com.mitenia.sesame.composition.myBusiness.data.NetBuyData;
import com.mitenia.sesame.composition.myBusiness.data.NetCompositionData;
import com.mitenia.sesame.composition.myBusiness.data.NetPayInfoData;
import com.mitenia.sesame.composition.photoBusiness.data.ParagraphData;
import com.mitenia.sesame.composition.writingBusiness.data.NetAccountInfo;
import com.mitenia.sesame.composition.writingBusiness.data.NetCategoryData;
import com.mitenia.sesame.composition.writingBusiness.data.NetCommentData;
import com.mitenia.sesame.composition.writingBusiness.data.NetCompositionTaskData;
import com.mitenia.sesame.composition.writingBusiness.data.NetLevelData;
import com.mitenia.sesame.composition.writingBusiness.data.NetOrderData;
import com.mitenia.sesame.composition.writingBusiness.data.NetParts;
import com.mitenia.sesame.composition.writingBusiness.data.NetSubcateData;
import com.mitenia.sesame.composition.writingBusiness.data.NetSystemInfo;
import com.mitenia.sesame.composition.writingBusiness.data.NetTaskIdData;
import com.mitenia.sesame.composition.writingBusiness.data.NetncourseList;
import com.mitenia.sesame.composition.writingBusiness.data.SearchData;
import com.mitenia.sesame.composition.writingBusiness.data.SentenceCaseData;
import com.mitenia.sesame.composition.writingBusiness.data.SentenceCommentDetailData;
import com.mitenia.sesame.composition.writingBusiness.data.SentenceData;
import com.mitenia.sesame.composition.writingBusiness.data.VideoData;
import com.mitenia.sesame.composition.writingBusiness.data.VideoDataWrap;
import com.mitenia.sesame.composition.writingBusiness.data.WritePlanData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * All members are static. Besides the icon table img, the only mutable state is
 * sNewcomerLessonMap, a plain HashMap keyed by trial-lesson level ID. It is written from response
 * callbacks and from setNewcomerExampleLevel, and read when building getNewcomerExample requests
 * and when filtering the task lists of getAllTask and getMatchComposition. Several methods also
 * invalidate MemCache entries or read ACache entries before they go to the network.
 */
public class TcpUtil {

    /**
     * 此map用于试听课的几个例子判断是否上传过(上传过则填写对应的等级ID,否则即值为none)
     */
    public static HashMap<String, String> sNewcomerLessonMap = new HashMap<>();

    /**
     * 登录
     * @param account 账号
     * @param password 密码
     */
    @SuppressLint("MissingPermission")
    public static void login(String account, String password) {
        // Builds the password login payload and hands it to TcpLoginEvent.get. No Handler is
        // involved, so any result is reported by that event path and not by this method. account
        // must be non-null because it is trimmed, while password is used as given, untrimmed.
        JSONObject jsonObject = new JSONObject();
        try {
            // The token is the current time in whole seconds, so 12345678 ms becomes the string
            // 12345. The same string is sent as token and salted into the hash, so both must come
            // from this one value.
            String token = String.valueOf(System.currentTimeMillis() / 1000);
            jsonObject.put("name", account.trim());
            // epwd is the MD5 of the raw password followed by the token: password abc with token
            // 12345 hashes abc12345. The sent hash therefore changes every second even for the
            // same password.
            jsonObject.put("epwd", Util.getMd5(password + token));
            jsonObject.put("token", token);
            jsonObject.put("apptype", "phone");
            jsonObject.put("device", Build.MODEL);
            jsonObject.put("os", "android_" + Build.VERSION.RELEASE );
            // imei and channel are read through DeviceUtil and the Walle channel reader using the
            // application context, so App must already hold its context when login runs.
            jsonObject.put("imei", DeviceUtil.getDeviceId(App.getAppContext()));
            jsonObject.put("cver", Util.getVersion());
            jsonObject.put("channel", WalleChannelReader.getChannel(App.getAppContext()));
            // Only a positive App.getTest() adds test set to 1; otherwise the key is absent rather
            // than sent as 0.
            if(App.getTest() > 0) {
                jsonObject.put("test", 1);
            }
            TcpLoginEvent.get(jsonObject.toString());
        } catch (JSONException e) {
            // A JSONException from any put lands here before TcpLoginEvent.get, so a half-built
            // payload is never sent and only a stack trace results.
            e.printStackTrace();
        }
    }

    /**
     * 微信登录
     * @param openId 微信获取的openid或者unionid
     */
    @SuppressLint("MissingPermission")
    public static void loginWeiXin(String openId) {
        // Same payload as login, but name carries the WeChat openId, epwd is an empty string and
        // partner marks the login as third-party. No password hash is computed, although a token
        // is still sent.
        JSONObject jsonObject = new JSONObject();
        try {
            String token = String.valueOf(System.currentTimeMillis() / 1000);
            jsonObject.put("name", openId);
            jsonObject.put("epwd", "");
            jsonObject.put("token", token);
            jsonObject.put("apptype", "phone");
            jsonObject.put("device", Build.MODEL);
            jsonObject.put("os", "android_" + Build.VERSION.RELEASE );
            jsonObject.put("imei", DeviceUtil.getDeviceId(App.getAppContext()));
            jsonObject.put("cver", Util.getVersion());
            jsonObject.put("partner", "weixin");//第三方
            jsonObject.put("channel", WalleChannelReader.getChannel(App.getAppContext()));
            if(App.getTest() > 0) {
                jsonObject.put("test", 1);
            }
            TcpLoginEvent.get(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 注册
     * @param account 注册账号
     * @param password 注册密码
     * @param code 验证码
     * @param handler Handler
     */
    @SuppressLint("MissingPermission")
    public static void register(String account, String password, String
            code, Handler handler) {
        // Registration uses command 1, 2. Unlike login, epwd is the MD5 of the trimmed password
        // alone, with no time token. Both password and code must be non-null because they are
        // trimmed, while account is sent untrimmed.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", account);
            jsonObject.put("epwd", Util.getMd5(password.trim()));
            jsonObject.put("imei", DeviceUtil.getDeviceId(App.getAppContext()));
            jsonObject.put("vcode", code.trim());
            jsonObject.put("cver", Util.getVersion());
            jsonObject.put("apptype", "phone");
            jsonObject.put("device", Build.MODEL);
            jsonObject.put("os", "android_" + Build.VERSION.RELEASE );
            jsonObject.put("channel", WalleChannelReader.getChannel(App.getAppContext()));
            // getDataWithoutLogin is the variant used here, as in forgetPwd and getRegisterCode,
            // whereas the account-bound calls further down use getData.
            TcpServiceManager.instance().getDataWithoutLogin(1, 2,
                    jsonObject.toString(), new PkxTcpService.Callback() {
                        @Override
                        public void onFailure(int code, String message) {
                            // Transport failures post -10000 with the service message, or the tag
                            // error#(register) when that message is empty.
                            DispatchUtil.sendMessage(-10000,
                                    TextUtils.isEmpty(message)
                                            ? "error#(register)" : message , handler);
                        }

                        @Override
                        public void onResponse(String response) {
                            Gson gson = new Gson();
                            // Gson returns null for an empty reply, and that case posts -10000
                            // with the raw text. Any parsed object, whatever it contains, posts
                            // 10003, so the receiver must inspect NetRLData itself for a
                            // server-side error.
                            NetRLData rlData = gson.fromJson(response, NetRLData.class);
                            if(rlData == null) {
                                DispatchUtil.sendMessage(-10000, response, handler);
                            } else {
                                DispatchUtil.sendMessage(10003, rlData, handler);
                            }
                        }
                    });
        } catch (JSONException e) {
            // Only a JSONException while building the body lands here. It posts -10000 before any
            // request is sent.
            DispatchUtil.sendMessage(-10000, "数据解析失败", handler);
        }
    }

    /**
     * 注销
     * @param handler Handler
     * @param msg_ok 注销成功时发送的消息
     */
    public static void unregister(final Handler handler, final int msg_ok) {
        // Account deletion uses command 1, 24 with an empty JSON object, so the identity comes
        // from the session and not from the body. On success the raw reply is posted under the
        // code the caller passed as msg_ok.
        JSONObject body = new JSONObject();
        TcpServiceManager.instance().getData(1, 24, body.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message)
                        ? "unregister" : message , handler);
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getInt is used, not optInt, so a reply without eid throws. The catch below
                    // then reports it as a deletion failure instead of treating it as eid 0.
                    int eid = jsonObject.getInt("eid");
                    if (eid == 0) {
                        DispatchUtil.sendMessage(msg_ok, response, handler);
                    } else {
                        String emsg = jsonObject.optString("emsg");
                        // A server refusal posts emsg, or a fixed deletion-failed text when emsg
                        // is empty.
                        DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(emsg) ? "账号注销失败" : emsg, handler);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DispatchUtil.sendMessage(-10000, "账号注销失败", handler);
                }
            }
        });
    }

    /**
     * 忘记密码时发起的重置密码请求
     * @param account 用户账号
     * @param newPassword 新密码
     * @param code 验证码
     */
    @SuppressLint("MissingPermission")
    public static void forgetPwd(String account, String newPassword, String code, final Handler handler) {
        // Password reset runs without a session on command 1, 7. The new password is trimmed and
        // hashed with MD5 without a token, and the code is trimmed, so neither may be null.
        try {
            JSONObject body = new JSONObject();
            body.put("name", account);
            body.put("epwd", Util.getMd5(newPassword.trim()));
            body.put("vcode", code.trim());
            TcpServiceManager.instance().getDataWithoutLogin(1, 7, body.toString(), new PkxTcpService.Callback() {
                @Override
                public void onFailure(int code, String message) {
                    DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message)
                            ? "error#(forgetPwd)" : message , handler);
                }

                @Override
                public void onResponse(String response) {
                    Gson gson = new Gson();
                    // The reply is always parsed as NetErrorData and posted as 10011, success or
                    // not, so the receiver reads the error fields itself. An empty reply gives a
                    // null object under the same code.
                    NetErrorData data = gson.fromJson(response, NetErrorData.class);
                    DispatchUtil.sendMessage(10011, data, handler);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            DispatchUtil.sendMessage(-10000, "数据解析失败", handler);
        }
    }

    /**
     * 获取短信验证码
     * @param account 用户账号
     * @param flag 验证码类型参数
     * @param handler handler
     */
    public static void getRegisterCode(String account, int flag, final Handler handler) {
        // Requests an SMS code for account, sent as phone, on command 1, 5 without a session. flag
        // is forwarded unchanged. Failures here use -10001, not -10000.
        try {
            JSONObject body = new JSONObject();
            body.put("phone", account);
            body.put("flag", flag);
            body.put("apptype", "phone");
            TcpServiceManager.instance().getDataWithoutLogin(1, 5, body.toString(), new PkxTcpService.Callback() {
                @Override
                public void onFailure(int code, String message) {
                    DispatchUtil.sendMessage(-10001, TextUtils.isEmpty(message) ? "error#(getRegisterCode)" : message , handler);
                }

                @Override
                public void onResponse(String response) {
                    // An empty reply posts nothing, and a reply that is not JSON only prints a
                    // stack trace. The Handler may therefore receive no message at all for this
                    // call.
                    if(!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // optInt treats a missing eid as 0, so a JSON reply without eid is
                            // posted as success 10004 with the raw text.
                            if (jsonObject.optInt("eid") == 0) {
                                DispatchUtil.sendMessage(10004, response, handler);
                            } else {
                                // The null fallback of optString means a reply with a non-zero eid
                                // but no emsg posts -10001 with a null object.
                                DispatchUtil.sendMessage(-10001, jsonObject.optString("emsg", null), handler);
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
     * 设置新密码
     * @param newPassword 密码
     * @param handler Handler
     */
    public static void setNewPassword(String newPassword, final Handler handler) {
        //json object
        JSONObject jsonObject = new JSONObject();
        // Changes the password of the logged-in user with command 1, 6. The new password is hashed
        // without trimming and without a token.
        try {
            jsonObject.put("epwd", Util.getMd5(newPassword));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The request is sent even if the put above failed; the body is then {}.
        TcpServiceManager.instance().getData(1, 6, jsonObject.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message)?"修改密码失败":message, handler);
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int eid = jsonObject.optInt("eid");
                    String emsg = jsonObject.optString("emsg");
                    // eid 0, which includes a missing eid, posts 10070 with an empty string. Any
                    // other eid posts -10000 with emsg or a fixed fallback text.
                    if(eid == 0) {
                        DispatchUtil.sendMessage(10070, "", handler);
                    } else {
                        DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(emsg)?"修改密码失败":emsg, handler);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, true);

    }

    /**
     * 绑定手机号
     *
     * @param phone   手机号码
     * @param force   是否更换默认的账号
     * @param handler 绑定结果回调
     */
    public static void bindMobile(String phone, String password, String smsCode, boolean force,
                                  final Handler handler) {
        // Binds a phone number to the current account on command 1, 8, the same command bindWeiXin
        // uses. The two calls differ only in the fields sent: here name, epwd and vcode, there
        // partner and name. The password is MD5-hashed without a token, and force=1 is added only
        // when force is true.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", phone);
            jsonObject.put("epwd", Util.getMd5(password));
            jsonObject.put("vcode", smsCode);
            if (force) {
                jsonObject.put("force", 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TcpServiceManager.instance().getData(1, 8, jsonObject.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message)?"绑定手机号失败":message, handler);
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int eid = jsonObject.optInt("eid");
                    String emsg = jsonObject.optString("emsg");
                    // Replies are routed by eid: 0 posts 10011. eid 11 posts a failure saying the
                    // number is bound to another account. eid 2 posts 10073 with the label 手机, but
                    // only when force was false. Anything else posts -10000, including eid 2 when
                    // force was true.
                    if (eid == 0) {
                        DispatchUtil.sendMessage(10011, "", handler);
                    } else if (eid == 11) {
                        DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(emsg) ? "绑定失败, 该手机号已绑定在其他账号！" : emsg, handler);
                    } else if (eid == 2 && !force) {
                        DispatchUtil.sendMessage(10073, "手机", handler);
                    } else {
                        DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(emsg)?"绑定手机号失败":emsg, handler);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, true);
    }

    /**
     * 绑定微信
     * @param weixin 微信openid或者unionid
     * @param force 是否更换默认的账号
     * @param handler 绑定结果回调
     */
    public static void bindWeiXin(String weixin, boolean force, final  Handler handler) {
        // Binds a WeChat ID on command 1, 8 with partner set to weixin and the ID in name. force=1
        // is added only when force is true.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("partner", "weixin");
            jsonObject.put("name", weixin);
            if (force) {
                jsonObject.put("force", 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TcpServiceManager.instance().getData(1, 8, jsonObject.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message)?"绑定微信失败":message, handler);
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int eid = jsonObject.optInt("eid");
                    String emsg = jsonObject.optString("emsg");
                    // Routing matches bindMobile, with two differences. Success posts 10072, and
                    // the eid that yields 10073 (with the label 微信) is 4 instead of 2.
                    if (eid == 0) {
                        DispatchUtil.sendMessage(10072, "", handler);
                    } else if (eid == 11) {
                        DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(emsg) ? "绑定失败, 该微信号已绑定在其他账号！" : emsg, handler);
                    } else if (eid == 4 && !force) {
                        DispatchUtil.sendMessage(10073, "微信", handler);
                    } else {
                        DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(emsg)?"绑定微信失败":emsg, handler);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, true);
    }

    /**
     * Removes a third-party binding on command 1, 9, with type sent as partner and id sent as
     * unionid. On eid 0 the type string itself is posted as 10071. Other eids post -10000 with
     * emsg or a fallback text.
     */
    public static void unbindAccount(String id, String type, final Handler handler) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("partner", type);
            jsonObject.put("unionid", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TcpServiceManager.instance().getData(1, 9, jsonObject.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message)?"解绑失败":message, handler);
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int eid = jsonObject.optInt("eid");
                    String emsg = jsonObject.optString("emsg");
                    if (eid == 0) {
                        DispatchUtil.sendMessage(10071, type, handler);
                    } else {
                        DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(emsg)?"解绑失败":emsg, handler);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, true);
    }


    /**
     * 获取分类名称及分类ID
     * @param handler Handler
     */
    public static void getTab2Data(final Handler handler) {
        // Fetches the category tree with command 2, 1 and an empty body. The raw cates array is
        // mapped by Gson onto NetCategoryData and posted as 10005. getCompositionCategory sends
        // the same request but posts a flattened, filtered list under the same code, so the object
        // type under 10005 depends on which method was called.
        JSONObject body = new JSONObject();
        TcpServiceManager.instance().getData(2, 1, body.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message) ? "error#(getTab2Data)" : message , handler);
            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getJSONObject and getJSONArray throw when ncourse-list or cates is missing.
                    // That reaches the catch and posts -10000 instead of an empty list.
                    JSONObject listObject = jsonObject.getJSONObject("ncourse-list");
                    JSONArray cats = listObject.getJSONArray("cates");
                    Gson gson = new Gson();
                    List<NetCategoryData> netCategoryDatas = gson.fromJson(cats.toString(),
                            new TypeToken<List<NetCategoryData>>() {}.getType());
                    DispatchUtil.sendMessage(10005, netCategoryDatas, handler);
                } catch (JSONException e) {
                    e.printStackTrace();
                    DispatchUtil.sendMessage(-10000, "数据解析失败", handler);
                }
            }
        });
    }

    /**
     * 获取初学者试听课数据
     * @param handler
     */
    public static void getNewcomerLesson(final Handler handler) {
        // Loads the trial lessons on command 2, 90. As a side effect it rebuilds
        // sNewcomerLessonMap from their level IDs before posting the list as 10025.
        JSONObject body = new JSONObject();
        TcpServiceManager.instance().getData(2, 90, body.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message) ? "error#(getNewcomerLesson)" : message , handler);
            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject listObject = jsonObject.getJSONObject("ncourse-list");
                    JSONArray array = listObject.getJSONArray("experience_list");
                    Gson gson = new Gson();
                    List<NetNewcomerLessonData> count = gson.fromJson(array.toString(),
                            new TypeToken<List<NetNewcomerLessonData>>() {}.getType());
                    // The map is cleared only when the new list is non-empty, so an empty or null
                    // list keeps the previous keys and levels. Otherwise every listed level ID is
                    // reset to none, discarding levels recorded by setNewcomerExampleLevel:
                    // lessons with IDs A and B leave exactly {A=none, B=none}.
                    if (count != null && count.size() > 0) {
                        sNewcomerLessonMap.clear();
                        for (NetNewcomerLessonData data : count) {
                            sNewcomerLessonMap.put(data.getLevelID(), "none");
                        }
                    }
                    // The list is posted even when it is null or empty, in which case the map was
                    // left as it was.
                    DispatchUtil.sendMessage(10025, count, handler);
                } catch (JSONException e) {
                    e.printStackTrace();
                    DispatchUtil.sendMessage(-10000, "数据解析失败", handler);
                }
            }
        });
    }

    /**
     * 用于上传图片之后设置试听课的等级
     * @param levelId
     */
    public static void setNewcomerExampleLevel(String levelId, String level) {
        // getNewcomerExample later sends this value as type. The key is added even if
        // getNewcomerLesson never listed it, and a later getNewcomerLesson or a successful
        // getNewcomerExample reply resets it to none.
        sNewcomerLessonMap.put(levelId, level);
    }

    /**
     * 根据分类id获取等级
     * @param handler Handler
     */
    public static void getLevelData(String subcateId, final Handler handler) {
        // Fetches the levels of a subcategory on command 2, 3, with subcateId as sendvalue. The
        // levels are mapped by Gson onto NetLevelData and posted as 10006, and failures use
        // -10003. getWriteLevel and getCompositonTaskUnit use the same command but copy the fields
        // by hand.
        JSONObject body = new JSONObject();
        try {
            body.put("sendvalue", subcateId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 3, body.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10003, TextUtils.isEmpty(message) ? "error#(getLevelData)" : message , handler);
            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject listObject = jsonObject.getJSONObject("ncourse-list");
                    // A missing ncourse-list or levels key throws and posts -10003 with the
                    // parse-failure text.
                    JSONArray array = listObject.getJSONArray("levels");
                    Gson gson = new Gson();
                    List<NetLevelData> levelDatas = gson.fromJson(array.toString(),
                            new TypeToken<List<NetLevelData>>() {}.getType());
                    DispatchUtil.sendMessage(10006, levelDatas, handler);
                } catch (JSONException e) {
                    e.printStackTrace();
                    DispatchUtil.sendMessage(-10003, "数据解析失败", handler);
                }
            }
        }, true);
    }

    /**
     * 创建作文
     *
     * @param level   作文等级
     * @param handler Handler
     */
    public static void createTask(String level, final Handler handler) {
        // The composition-task cache is invalidated before the request, so it is cleared even when
        // creation then fails.
        MemCache.invalidateCompositionTasks();
        JSONObject body = new JSONObject();
        try {
            body.put("cid", level);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Command 2, 10 creates a task for the level sent as cid, and the parsed NetTaskIdData
        // goes out as 10007. The catch takes any Exception, so Gson syntax errors also end as the
        // parse-failure message.
        TcpServiceManager.instance().getData(2, 10, body.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10000,
                        TextUtils.isEmpty(message) ? "error#(createTask)" : message, handler);
            }

            @Override
            public void onResponse(String s) {
                try {
                    Gson gson = new Gson();
                    NetTaskIdData data = gson.fromJson(s, NetTaskIdData.class);
                    DispatchUtil.sendMessage(10007, data, handler);
                } catch (Exception e) {
                    DispatchUtil.sendMessage(-10000, "数据解析失败", handler);
                }
            }
        });
    }

    /**
     * 获取视频
     *
     * @param levelId 等级ID
     * @param handler Handler
     */
    public static void getTeachVideo(String levelId, final Handler handler) {
        // Fetches level teaching material on command 2, 4 and builds a VideoDataWrap by hand. The
        // audio text, audio and level description are always set, as empty strings when absent,
        // while the video list is set only when videos holds at least one entry.
        JSONObject body = new JSONObject();
        try {
            body.put("sendvalue", levelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 4, body.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message)
                        ? "error#(getTeachVideo)" : message, handler);
            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject listObject = jsonObject.getJSONObject("ncourse-list");
                    // optJSONArray returns null for a missing videos key, and the wrap is then
                    // still posted as 10008 with no list. A missing ncourse-list throws instead
                    // and posts -10000.
                    JSONArray array = listObject.optJSONArray("videos");

                    VideoDataWrap wrap = new VideoDataWrap();
                    wrap.setWavTxt(listObject.optString("wavTxt"));
                    wrap.setWav(listObject.optString("wav"));
                    wrap.setLevelDesc(listObject.optString("levelDesc"));
                    if (array != null && array.length() > 0) {
                        List<VideoData> videoDataList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            VideoData videoData = new VideoData();
                            // An element that is not an object yields null here, and the next call
                            // throws. The catch for Exception turns that into the parse-failure
                            // message, so no partial list is posted.
                            JSONObject item = array.optJSONObject(i);
                            videoData.setPic(item.optString("levelVideoPic"));
                            videoData.setDes(item.optString("levelVideoDesc"));
                            videoData.setName(item.optString("levelVideoName"));
                            videoData.setTitle(item.optString("levelVideoTitle"));
                            videoData.setUrl(item.optString("levelVideoUrl"));
                            videoDataList.add(videoData);
                        }
                        wrap.setVideoList(videoDataList);
                    }
                    DispatchUtil.sendMessage(10008, wrap, handler);
                } catch (Exception e) {
                    DispatchUtil.sendMessage(-10000, "数据解析失败", handler);
                }
            }
        });
    }

    /**
     * 获取素材
     *
     * @param taskId 任务ID
     * @param handler Handler
     */
    public static void getCompositionContent(String taskId, final Handler handler) {
        // Fetches material for task taskId on command 2, 5 and parses it as the myBusiness
        // NetCompositionData. The result passes through RxJavaUtil.filerData and is then posted as
        // 10009.
        JSONObject body = new JSONObject();
        try {
            body.put("sendvalue", taskId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 5, body.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message)
                        ? "error#(getCompositionContent)" : message, handler);
            }

            @Override
            public void onResponse(String s) {
                try {
                    Gson gson = new Gson();
                    NetCompositionData data = gson.fromJson(s, NetCompositionData.class);
                    RxJavaUtil.filerData(data);
                    DispatchUtil.sendMessage(10009, data, handler);
                } catch (Exception e) {
                    DispatchUtil.sendMessage(-10000, "数据解析失败", handler);
                }
            }
        });
    }

    /**
     * 获取分段
     *
     * @param taskId 任务ID
     * @param handler Handler
     */
    public static void getCompositionParts(String taskId, final Handler handler) {
        // Fetches the parts of task taskId on command 2, 9. getWriteParaghPart sends the same
        // command but parses the reply differently.
        JSONObject body = new JSONObject();
        try {
            body.put("sendvalue", taskId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 9, body.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message) ? "error#(getCompositionParts)" : message , handler);
            }

            @Override
            public void onResponse(String s) {
                try {
                    // NetParts.getJson pre-processes the raw reply. A null result posts a
                    // request-failed text, and a NetParts without parts posts a no-data text, both
                    // as -10000, so 10022 is only sent with a non-null part list.
                    String data = NetParts.getJson(s);
                    if (data == null) {
                        DispatchUtil.sendMessage(-10000, "请求失败", handler);
                        return;
                    }
                    Gson gson = new Gson();
                    NetParts parts = gson.fromJson(data, NetParts.class);
                    if (parts.getParts() == null) {
                        DispatchUtil.sendMessage(-10000, "没有数据", handler);
                        return;
                    }
                    DispatchUtil.sendMessage(10022, parts, handler);
                } catch (Exception e) {
                    DispatchUtil.sendMessage(-10000, "数据解析失败", handler);
                }
            }
        });
    }

    /**
     * 更新作文标题
     *
     * @param title 作文标题
     * @param tid 任务ID
     * @param handler Handler
     */
    public static void updateCompositionTitle(final String title, int tid, final Handler handler) {
        // Renames a task on command 2, 11, invalidating the task cache first. On eid 0, which
        // includes a missing eid, the new title itself is posted as 10013.
        MemCache.invalidateCompositionTasks();
        JSONObject body = new JSONObject();
        try {
            body.put("tid", tid);
            body.put("title", title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 11, body.toString(),
                new PkxTcpService.Callback() {
                    @Override
                    public void onFailure(int code, String message) {
                        DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message)
                                ? "error#(updateCompositionTitle)" : message, handler);
                    }

                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject data = new JSONObject(s);
                            if (data.optInt("eid") == 0) {
                                DispatchUtil.sendMessage(10013, title, handler);
                            } else {
                                // A non-zero eid posts emsg, or the literal method name when emsg
                                // is empty.
                                DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(data.optString("emsg"))
                                        ? "updateCompositionTitle" : data.optString("emsg"), handler);
                            }
                        } catch (JSONException e) {
                            DispatchUtil.sendMessage(-10000, "数据解析失败", handler);
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 更新写作要点
     *
     * @param tid
     * @param handler
     */
    public static void updateWritePlan(JSONArray data, int tid, final Handler handler) {
        // Stores the writing outline of task tid on command 2, 11, the same command as
        // updateCompositionTitle, sending outline instead of title. Unlike that method it does not
        // invalidate MemCache, and all of its failures use -10004. data is embedded as a nested
        // JSON array, not as a string.
        JSONObject body = new JSONObject();
        try {
            body.put("tid", tid);
            body.put("outline", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 11, body.toString(),
                new PkxTcpService.Callback() {
                    @Override
                    public void onFailure(int code, String message) {
                        DispatchUtil.sendMessage(-10004, TextUtils.isEmpty(message)
                                ? "error#(updateWritePlan)" : message, handler);
                    }

                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject data = new JSONObject(s);
                            if (data.optInt("eid") == 0) {
                                // Success posts the fixed text success as 10023, so the receiver
                                // gets no copy of the stored outline.
                                DispatchUtil.sendMessage(10023, "success", handler);
                            } else {
                                DispatchUtil.sendMessage(-10004, TextUtils.isEmpty(data.optString("emsg"))
                                        ? "updateWritePlan" : data.optString("emsg"), handler);
                            }
                        } catch (JSONException e) {
                            DispatchUtil.sendMessage(-10004, "数据解析失败", handler);
                            e.printStackTrace();
                        }
                    }
                }, true);
    }

    /**
     * 获取语音讲解
     */
    public static void getGuideVoice(final String compositionId, final Handler handler) {
        // compositionId is passed as the entire body of command 2, 7, without being wrapped in a
        // JSON object. The reply becomes a NetncourseList under 10014, the same code
        // getAdviceVoice posts.
        TcpServiceManager.instance().getData(2, 7 ,compositionId,
                new PkxTcpService.Callback() {
                    @Override
                    public void onFailure(int code, String message) {
                        DispatchUtil.sendMessage(-10000,
                                TextUtils.isEmpty(message)
                                        ? "error#(getGuideVoice)" : message, handler);
                    }

                    @Override
                    public void onResponse(String s) {
                        try {
                            Gson gson = new Gson();
                            NetncourseList data = gson.fromJson(s, NetncourseList.class);
                            DispatchUtil.sendMessage(10014, data, handler);
                        } catch (Exception e) {
                            DispatchUtil.sendMessage(-10000, "数据解析失败", handler);
                        }
                    }
                }, true);
    }

    /**
     * 提交作文或分段任务
     *
     * @param content  作文内容
     * @param position 保存评论数据时使用的位置
     * @param handler
     */
    public static void commitCompositionContent(String content, final int position, final Handler handler) {
        // Submits a whole composition or a part on command 2, 12, invalidating the task cache
        // first. content is the complete request body prepared by the caller and is sent
        // unchanged.
        MemCache.invalidateCompositionTasks();
        TcpServiceManager.instance().getData(2, 12, content, new PkxTcpService.Callback() {

            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message)
                        ? "error#(commitCompositionContent)" : message, handler);
            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A reply counts as success when eid is missing or 0: {"score":90} and
                    // {"eid":0} both succeed, while {"eid":5} posts -10000 with emsg or the
                    // literal method name.
                    boolean boo = !jsonObject.has("eid");
                    int eid = jsonObject.optInt("eid");
                    if (boo || eid == 0) {
                        // The raw reply is stored by CacheDataManager under position before 10015
                        // is posted. The message itself carries an empty string, so the receiver
                        // reads the comment data from that store.
                        CacheDataManager.saveCommentData(App.getAppContext(), position, s);
                        DispatchUtil.sendMessage(10015, "", handler);
                    } else {
                        DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(jsonObject.optString("emsg"))
                                ? "commitCompositionContent" : jsonObject.optString("emsg"), handler);
                    }
                } catch (Exception e) {
                    DispatchUtil.sendMessage(-10000, "数据解析失败", handler);
                }
            }
        }, true);
    }

    /**
     * 提交练习内容
     * ecid      ecid
     * tid       作为part提交
     * content   提交内容
     * sendvalue 自定义类型
     * status    状态
     */
    public static void commitExerciseContent(int ecid, int tid, String content,
                                             String sendvalue, int status, final Handler handler) {
        // Submits exercise text on command 2, 12, the same command as commitCompositionContent,
        // but with a JSON body built here. tid travels under the key part, and ecid, content,
        // sendvalue and status are sent as given.
        JSONObject body = new JSONObject();
        try {
            body.put("ecid", ecid);
            body.put("part", tid);
            body.put("content", content);
            body.put("sendvalue", sendvalue);
            body.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 12, body.toString(), new PkxTcpService.Callback() {

            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message)
                        ? "error#(commitExerciseContent)" : message, handler);
            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int eid = jsonObject.optInt("eid");
                    // On eid 0 (optInt also gives 0 when eid is absent), the raw reply is written
                    // to composition_paragraph_result.json in app storage and only that file name
                    // is posted as 10015, so the receiver must read the file. commitTongbuContent
                    // writes the same file, so a later submit overwrites the earlier result.
                    if (eid == 0) {
                        FileUtil.saveStringToDataData(s, "composition_paragraph_result.json", App.getAppContext());
                        DispatchUtil.sendMessage(10015, "composition_paragraph_result.json", handler);
                    } else {
                        DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(jsonObject.optString("emsg"))
                                ? "commitExerciseContent" : jsonObject.optString("emsg"), handler);
                    }
                } catch (Exception e) {
                    DispatchUtil.sendMessage(-10000, "数据解析失败", handler);
                }
            }
        }, true);
    }

    /**
     * 根据任务id获取任务详情
     *
     * @param id 任务id
     * @param handler
     * @param hasOutline 是否需要请求写作要点
     */
    public static void getCompositionTaskInfo(int id, boolean hasOutline,
                                              final Handler handler) {
        // Delegates with saveTaskInfo false, so the task JSON is not cached by CacheDataManager.
        getCompositionTaskInfo(id, hasOutline, false, handler);
    }

    /**
     * 同#getCompositionTaskInfo(int id, boolean hasOutline, final Handler handler)
     *
     * @param id           任务id
     * @param hasOutline   是否需要请求写作要点
     * @param saveTaskInfo 是否需要保存任务详情数据
     * @param handler      供应回调
     */
    public static void getCompositionTaskInfo(int id, boolean hasOutline,
                                              final boolean saveTaskInfo, final Handler handler) {
        // Loads task details on command 2, 14, with outline=1 added only when hasOutline is true.
        // The reply is posted as 10016 with NetCompositionTaskData as the object and an outline
        // flag as the extra argument.
        JSONObject body = new JSONObject();
        try {
            body.put("tid", id);
            if (hasOutline) {
                body.put("outline", 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 14, body.toString(),
                new PkxTcpService.Callback() {
                    @Override
                    public void onFailure(int code, String message) {
                        DispatchUtil.sendMessage(-10000,
                                TextUtils.isEmpty(message)
                                        ? "error#(getCompositionTaskInfo)" : message, handler);
                    }

                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // A reply without tid is an error whatever its eid. It posts emsg or
                            // the fixed fallback text.
                            if (!jsonObject.has("tid")) {
                                DispatchUtil.sendMessage(-10000,
                                        TextUtils.isEmpty(jsonObject.optString("emsg"))
                                                ? "commitCompositionContent" : jsonObject.optString("emsg"),
                                        handler);
                                return;
                            }
                            // optString gives an empty string when outline is missing, Gson turns
                            // that into null, and status becomes 0; an outline of [] also gives 0.
                            // An outline with two entries gives status 1, and only then is the
                            // outline string saved by CacheDataManager.savePlanData.
                            String outline = jsonObject.optString("outline");
                            List<WritePlanData> datas = new Gson().fromJson(outline,
                                    new TypeToken<List<WritePlanData>>() {
                                    }.getType());
                            int status = 1;
                            if (datas == null || datas.size() == 0) {
                                status = 0;
                            } else {
                                CacheDataManager.savePlanData(outline);
                            }
                            NetCompositionTaskData data = new Gson().fromJson(s,
                                    NetCompositionTaskData.class);
                            // The full reply is cached only on request. This happens after the
                            // outline is saved and before 10016 is posted.
                            if (saveTaskInfo) {
                                CacheDataManager.saveTaskInfoData(s);
                            }
                            DispatchUtil.sendMessage(10016, data, handler, status);
                        } catch (JSONException e) {
                            DispatchUtil.sendMessage(-10000, "数据解析失败", handler);
                            e.printStackTrace();
                        }
                    }
                }, true);
    }

    /**
     * 得到段评
     *
     * @param tid     任务id
     * @param part    段号
     * @param handler 供应回调
     */
    public static void getPartCompositionInfo(final int tid, final int part,
                                              final Handler handler) {
        // part is zero-based for the caller, while the request and the reply use one-based
        // numbers, so part 0 is sent as 1. comment=1 asks command 2, 14 for the segment comment.
        JSONObject body = new JSONObject();
        try {
            body.put("tid", tid);
            body.put("part", part + 1);
            body.put("comment", 1);// 1 返回分段评论
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 14, body.toString(),
                new PkxTcpService.Callback() {
                    @Override
                    public void onFailure(int code, String message) {
                        DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message)
                                ? "error#(getPartCompositionInfo)" : message, handler);
                    }

                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            if (!jsonObject.has("tid")) {
                                DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(jsonObject.optString("emsg"))
                                        ? "getPartCompositionInfo" : jsonObject.optString("emsg"), handler);
                                return;
                            }
                            // getJSONArray throws when parts is missing, which posts the parse
                            // failure. An empty array posts the data-error text.
                            JSONArray partsArray = jsonObject.getJSONArray("parts");
                            if (partsArray.length() > 0) {
                                JSONObject partObject = (JSONObject) partsArray.get(0);
                                //分段ID
                                int part2 = partObject.getInt("part");
                                // Only the first element is checked, and it must carry the
                                // requested number: for caller part 2 the first part in the reply
                                // must be 3, or the data-error text is posted.
                                if (part + 1 == part2) {
                                    // The yaosu object is mapped onto NetCommentData and passed
                                    // through RxJavaUtil.filerData. It is then posted as 10017
                                    // with the zero-based part as the extra argument, so the
                                    // receiver gets back its own index.
                                    JSONObject partComposition = partObject.getJSONObject("yaosu");
                                    NetCommentData netCommentData = new Gson().fromJson(partComposition.toString(),
                                            NetCommentData.class);
                                    RxJavaUtil.filerData(netCommentData);
                                    DispatchUtil.sendMessage(10017, netCommentData, handler, part);
                                } else {
                                    DispatchUtil.sendMessage(-10000, "数据错误", handler);
                                }
                            } else {
                                DispatchUtil.sendMessage(-10000, "数据错误", handler);
                            }
                        } catch (JSONException e) {
                            DispatchUtil.sendMessage(-10000, "数据解析失败", handler);
                            e.printStackTrace();
                        }
                    }
                }, true);
    }

    /**
     * 获取总评
     *
     * @param tid     任务id
     * @param handler 供应回调
     */
    public static void getGeneralComment(int tid, final Handler handler) {
        // Sends opt dianping on the task-operation command 2, 13.
        JSONObject body = new JSONObject();
        try {
            body.put("tid", tid);
            body.put("opt", "dianping");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 13, body.toString(),
                new PkxTcpService.Callback() {
                    @Override
                    public void onFailure(int code, String message) {
                        DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message)
                                ? "error#(getGeneralComment)" : message, handler);
                    }

                    @Override
                    public void onResponse(String s) {
                        // Any reply, whatever its content, posts 10011 with an empty string, so
                        // only transport failures produce -10000.
                        DispatchUtil.sendMessage(10011, "", handler);
                    }
                });
    }

    /**
     * 更新任务状态
     *
     * @param opt     操作类型
     * @param handler 供应回调
     */
    public static void updateCompositionTaskStatus(int tid, final String opt, final Handler
            handler) {
        // Runs operation opt on task tid through command 2, 13, the command also used for
        // dianping, delete and copy. The task cache is invalidated first.
        MemCache.invalidateCompositionTasks();
        JSONObject body = new JSONObject();
        try {
            body.put("tid", tid);
            body.put("opt", opt);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 13, body.toString(),
                new PkxTcpService.Callback() {
                    @Override
                    public void onFailure(int code, String message) {
                        DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message)
                                ? "error#(updateCompositionTaskStatus)" : message, handler);
                    }

                    @Override
                    public void onResponse(String s) {
                        // The raw reply is posted as 10018 without any eid check, so the receiver
                        // decides whether the operation worked.
                        DispatchUtil.sendMessage(10018, s, handler);
                    }
                });
    }

    /**
     * 获取所有可写任务
     *
     * @param handler 供应回调
     */
    public static void getAllTask(final Handler handler) {
        // Lists all writable tasks with command 2, 15 and an empty body. Gson maps the reply onto
        // a list of the homeBusiness NetCompositionData.
        JSONObject body = new JSONObject();
        TcpServiceManager.instance().getData(2, 15, body.toString(),
                new PkxTcpService.Callback() {
                    @Override
                    public void onFailure(int code, String message) {
                        DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message)
                                ? "error#(getAllTask)" : message, handler);
                    }

                    @Override
                    public void onResponse(String s) {
                        Gson gson = new Gson();
                        List<com.mitenia.sesame.composition.homeBusiness.data.NetCompositionData> data;
                        try {
                            data = gson.fromJson(s,
                                    new TypeToken<List<com.mitenia.sesame.composition.homeBusiness.data.NetCompositionData>>() {
                                    }.getType());
                        } catch (Exception e) {
                            // Malformed text posts the parse-failure text and returns before
                            // filtering.
                            DispatchUtil.sendMessage(-10000, "数据解析失败", handler);
                            return;
                        }
                        // Tasks whose cid is a key of sNewcomerLessonMap are removed in place
                        // through the iterator, which avoids a ConcurrentModificationException.
                        // With keys {A, B}, tasks with cid A, C and B leave only C. If the map is
                        // still empty, every task is kept.
                        if (data != null && data.size() > 0) {
                            Iterator<com.mitenia.sesame.composition.homeBusiness.data.NetCompositionData> iterator = data.iterator();
                            while (iterator.hasNext()) {
                                com.mitenia.sesame.composition.homeBusiness.data.NetCompositionData compositionData = iterator.next();
                                if (sNewcomerLessonMap.containsKey(compositionData.getCid())) {
                                    iterator.remove();
                                }
                            }
                        }
                        // A null list, which Gson returns for an empty reply, is posted under
                        // 10011 as it is.
                        DispatchUtil.sendMessage(10011, data, handler);
                    }
                }, true);
    }

    /**
     * 获取赛事作文
     *
     * @param handler Handler
     */
    public static void getMatchComposition(String matid, final Handler handler) {
        // Same request, filtering and success code as getAllTask, but with matid in the body. Its
        // failure text reuses the getAllTask tag.
        JSONObject body = new JSONObject();
        try {
            body.put("matid", matid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 15, body.toString(),
                new PkxTcpService.Callback() {
                    @Override
                    public void onFailure(int code, String message) {
                        DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message)
                                ? "error#(getAllTask)" : message, handler);
                    }

                    @Override
                    public void onResponse(String s) {
                        Gson gson = new Gson();
                        List<com.mitenia.sesame.composition.homeBusiness.data.NetCompositionData> data;
                        try {
                            data = gson.fromJson(s,
                                    new TypeToken<List<com.mitenia.sesame.composition.homeBusiness.data.NetCompositionData>>() {
                                    }.getType());
                        } catch (Exception e) {
                            DispatchUtil.sendMessage(-10000, "数据解析失败", handler);
                            return;
                        }
                        if (data != null && data.size() > 0) {
                            Iterator<com.mitenia.sesame.composition.homeBusiness.data.NetCompositionData> iterator = data.iterator();
                            while (iterator.hasNext()) {
                                com.mitenia.sesame.composition.homeBusiness.data.NetCompositionData compositionData = iterator.next();
                                if (sNewcomerLessonMap.containsKey(compositionData.getCid())) {
                                    iterator.remove();
                                }
                            }
                        }
                        DispatchUtil.sendMessage(10011, data, handler);
                    }
                }, true);
    }

    /**
     * 获取某分类作文
     *
     * @param cid     作文等级cid
     * @param handler 供应回调
     */
    public static void getLessonTask(String cid, final Handler handler) {
        // Lists the tasks of level cid with command 2, 15 and posts them as 10019. The
        // trial-lesson filtering that getAllTask applies is not done here.
        JSONObject body = new JSONObject();
        try {
            body.put("cid", cid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 15, body.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message)
                        ? "error#(getLessonTask)" : message, handler);
            }

            @Override
            public void onResponse(String s) {
                Gson gson = new Gson();
                List<com.mitenia.sesame.composition.homeBusiness.data.NetCompositionData> data = gson.fromJson(s,
                        new TypeToken<List<com.mitenia.sesame.composition.homeBusiness.data.NetCompositionData>>() {
                        }.getType());
                DispatchUtil.sendMessage(10019, data, handler);
            }
        });
    }

    /**
     * 删除某个任务
     *
     * @param taskid  任务id
     * @param handler 供应回调
     */
    public static void deleteCompositionTask(final int taskid, final Handler handler) {
        // The cache is invalidated before the ID check, so even a rejected call clears it. A
        // taskid of 0 or less returns with no request and no message to the Handler.
        MemCache.invalidateCompositionTasks();
        if (taskid <= 0) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("tid", taskid);
            body.put("opt", "delete");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 13, body.toString(),
                new PkxTcpService.Callback() {
                    @Override
                    public void onFailure(int code, String message) {
                        DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message)
                                ? "error#(deleteCompositionTask)" : message, handler);
                    }

                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // Success is judged by the presence of tid in the reply. It then posts
                            // 10012 with a null object and the deleted taskid as the extra
                            // argument. Otherwise the raw reply text is posted as -10000.
                            if (jsonObject.has("tid")) {
                                DispatchUtil.sendMessage(10012, null, handler,
                                        taskid);
                            } else {
                                DispatchUtil.sendMessage(-10000, s, handler);
                            }
                        } catch (JSONException e) {
                            DispatchUtil.sendMessage(-10000, "数据解析失败", handler);
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 复制某个任务
     *
     * @param taskId  任务id
     * @param handler 供应回调
     */
    public static void copyCompositionTask(final int taskId, final Handler handler) {
        // Same guard as deleteCompositionTask: the cache is cleared first, and a non-positive ID
        // returns silently.
        MemCache.invalidateCompositionTasks();
        if (taskId <= 0) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("tid", taskId);
            body.put("opt", "copy");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 13, body.toString(),
                new PkxTcpService.Callback() {
                    @Override
                    public void onFailure(int code, String message) {
                        DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message)
                                ? "error#(copyCompositionTask)" : message, handler);
                    }

                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // newtid marks success and is posted as 10050 with whatever JSON type
                            // the server used. Otherwise emsg is posted as -10000, or the raw
                            // reply when emsg is absent.
                            if (jsonObject.has("newtid")) {
                                DispatchUtil.sendMessage(10050, jsonObject.get("newtid"), handler);
                            } else {
                                DispatchUtil.sendMessage(-10000,
                                        jsonObject.has("emsg") ? jsonObject.get("emsg") : s, handler);
                            }
                        } catch (JSONException e) {
                            DispatchUtil.sendMessage(-10000, "数据解析失败", handler);
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取试听课例子
     */
    public static void getNewcomerExample(String levelID, final Handler handler) {
        // Requests a trial-lesson example on command 2, 16, sending the level recorded in
        // sNewcomerLessonMap as type. A level ID that is not in the map gives null, and
        // JSONObject.put with a null value removes the key, so type is then left out of the body.
        JSONObject body = new JSONObject();
        try {
            body.put("cid", levelID);
            body.put("type", sNewcomerLessonMap.get(levelID));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 16, body.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10000,
                        TextUtils.isEmpty(message) ? "error#(getNewcomerExample)" : message, handler);
            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String title = jsonObject.getString("title");
                    String cid = jsonObject.getString("cid");
                    JSONArray detailsArray = jsonObject.getJSONArray("details");
                    // Each details entry is saved as default content at its array index under the
                    // cid from the reply, so three entries go to indices 0, 1 and 2. A missing
                    // details, content, title or cid key throws and posts the parse failure.
                    for (int i = 0; i < detailsArray.length(); i++) {
                        JSONObject object = (JSONObject) detailsArray.get(i);
                        String content = object.getString("content");
                        CacheDataManager.saveDefaultContentData(App.getAppContext(), i, cid, content);
                    }
                    JSONArray outlineArray = jsonObject.getJSONArray("outline");
                    // The outline is saved only when it is non-empty, so an empty array leaves any
                    // previously saved default outline in place.
                    if (outlineArray.length() > 0) {
                        CacheDataManager.saveDefaultOutlineData(App.getAppContext(), cid, outlineArray.toString());
                    }
                    //设置默认为none
                    sNewcomerLessonMap.put(cid, "none");
                    // The map entry for cid is reset just above, so a level recorded by
                    // setNewcomerExampleLevel serves one successful request only. The title then
                    // goes out as 10011.
                    DispatchUtil.sendMessage(10011, title, handler);
                } catch (Exception e) {
                    e.printStackTrace();
                    DispatchUtil.sendMessage(-10000, "数据解析失败", handler);
                }
            }
        });
    }

    /**
     * 获取语音讲解
     */
    public static void getAdviceVoice(final String zid, final Handler handler) {
        // Wraps zid in sendvalue for command 2, 91 and stamps zid onto the parsed NetncourseList
        // before posting 10014, the code getGuideVoice also uses. A null parse result throws on
        // setZid and ends as the parse-failure message.
        JSONObject body = new JSONObject();
        try {
            body.put("sendvalue", zid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 91, body.toString(),
                new PkxTcpService.Callback() {
                    @Override
                    public void onFailure(int code, String message) {
                        DispatchUtil.sendMessage(-10000,
                                TextUtils.isEmpty(message)
                                        ? "error#(getAdviceVoice)" : message, handler);
                    }

                    @Override
                    public void onResponse(String s) {
                        try {
                            Gson gson = new Gson();
                            NetncourseList data = gson.fromJson(s, NetncourseList.class);
                            data.setZid(zid);
                            DispatchUtil.sendMessage(10014, data, handler);
                        } catch (Exception e) {
                            DispatchUtil.sendMessage(-10000, "数据解析失败", handler);
                        }
                    }
                }, true);
    }

    /**
     * 获取商品列表
     * <p>
     * type 为 vip 时附带 ver = 2
     */
    public static void getProductList(int gid, String permanent, final Handler handler) {
        // permanent is copied into type and sent unchanged, and only the value vip adds ver=2. The
        // reply of command 3, 1 goes out as NetBuyData under 10020.
        String type = permanent;
        JSONObject body = new JSONObject();
        try {
            body.put("gid", gid);
            body.put("type", type);
            if ("vip".equals(type)) {
                body.put("ver", 2);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(3, 1, body.toString(),
                new PkxTcpService.Callback() {
                    @Override
                    public void onFailure(int code, String message) {
                        DispatchUtil.sendMessage(-10000,
                                TextUtils.isEmpty(message) ? "error#(getProductList)" : message, handler);
                    }

                    @Override
                    public void onResponse(String s) {
                        Gson gson = new Gson();
                        NetBuyData netBuyData = gson.fromJson(s, NetBuyData.class);
                        DispatchUtil.sendMessage(10020, netBuyData, handler);
                    }
                });
    }

    /**
     * 创建订单
     *
     * @param body    订单内容
     * @param handler Handler
     */
    public static void createProductOrder(String body, final Handler handler) {
        // body is the complete order payload built by the caller and is sent unchanged on command
        // 3, 2. Failures use -10002, and the parsed NetOrderData is posted as 10021.
        TcpServiceManager.instance().getData(3, 2, body, new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10002, TextUtils.isEmpty(message)
                        ? "error#(createProductOrder)" : message, handler);
            }

            @Override
            public void onResponse(String s) {
                Gson gson = new Gson();
                NetOrderData netPayInfoData = gson.fromJson(s, NetOrderData.class);
                DispatchUtil.sendMessage(10021, netPayInfoData, handler);
            }
        });
    }

    /**
     * 支付订单
     *
     * @param oid     订单ID
     * @param type    支付类型
     * @param tprice  金额
     * @param handler Handler
     */
    public static void payOrder(long oid, String type, double tprice, final Handler handler) {
        // The MemCache account info is invalidated before the request on command 3, 4, even if the
        // payment then fails.
        MemCache.invalidateAccountInfo();
        JSONObject body = new JSONObject();
        try {
            body.put("oid", oid);
            body.put("type", type);
            body.put("tprice", tprice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(3, 4, body.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message)
                        ? "error#(payOrder）" : message, handler);
            }

            @Override
            public void onResponse(String s) {
                Gson gson = new Gson();
                NetPayInfoData netPayInfoData = gson.fromJson(s, NetPayInfoData.class);
                // NetPayInfoData is posted as 10024 without any eid check.
                DispatchUtil.sendMessage(10024, netPayInfoData, handler);
            }
        });
    }

    /**
     * 获取账号信息，先回调ACache中的缓存数据，再从网络请求并更新缓存
     *
     * @param handler Handler
     */
    public static void getAccountInfo(final Handler handler) {
        // The cache key joins a fixed prefix with the current uid, so uid 42 gives
        // getAccountInfo42 and each account has its own entry.
        ACache.StringResult stringResult =
                ACache.get(App.getAppContext())
                        .getAsStringResult("getAccountInfo" + Pref.getUid());
        // Cached content is posted first as 10026, and the network request below is sent anyway,
        // whether or not the entry is due. The Handler can therefore receive 10026 twice: the
        // cached copy, then the fresh one.
        if (!TextUtils.isEmpty(stringResult.content)) {
            NetAccountInfo accountInfo = new Gson().fromJson(stringResult.content,
                    NetAccountInfo.class);
            DispatchUtil.sendMessage(10026, accountInfo, handler);
        }
        JSONObject body = new JSONObject();
        try {
            body.put("uid", Pref.getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Command 1, 13 receives the uid explicitly in the body.
        TcpServiceManager.instance().getData(1, 13, body.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message)
                        ? "error#(getAccountInfo)" : message, handler);
            }

            @Override
            public void onResponse(String s) {
                Gson gson = new Gson();
                NetAccountInfo info = gson.fromJson(s, NetAccountInfo.class);
                DispatchUtil.sendMessage(10026, info, handler);
                // The fresh reply is stored after posting, with a save time of 1 * 60, replacing
                // the entry for this uid.
                ACache.get(App.getAppContext()).put("getAccountInfo" + Pref.getUid(), s, 1 * 60);
            }
        });
    }

    /**
     * 获取banner数据，缓存有效时不再请求网络
     *
     * @param handler Handler
     */
    public static void getBannerInfo(final Handler handler) {
        boolean loadDataFromNet = true;
        ACache.StringResult stringResult = ACache.get(App.getAppContext()).getAsStringResult("getBannerInfo");
        // The initial value is replaced by the cache's due flag at once. A valid entry that is not
        // due posts 10027 once and returns, while a due entry posts the old list and then
        // refreshes it from the network.
        loadDataFromNet = stringResult.due;
        if (!TextUtils.isEmpty(stringResult.content)) {
            try {
                DispatchUtil.sendMessage(10027, new Gson().fromJson(stringResult.content, new TypeToken<List<NetBannerData>>() {
                }.getType()), handler);
            } catch (Exception e) {
                // Cached text that Gson cannot parse forces a network load even when the entry is
                // not due.
                loadDataFromNet = true;
            }
        }
        if (!loadDataFromNet) {
            return;
        }
        JSONObject body = new JSONObject();
        TcpServiceManager.instance().getData(2, 18, body.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message) ? "error#(getBannerInfo)" : message, handler);
            }

            @Override
            public void onResponse(String s) {
                try {
                    List<NetBannerData> datas = new Gson().fromJson(s, new TypeToken<List<NetBannerData>>() {}.getType());
                    DispatchUtil.sendMessage(10027, datas, handler);
                    // The reply is cached with a save time of 60 * 60 only after it parsed. A
                    // parse failure is swallowed and posts nothing.
                    ACache.get(App.getAppContext()).put("getBannerInfo", s, 60 * 60);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 获取新课程信息
     *
     * @param handler Handler
     */
    public static void getNewLessonInfo(String charge, final Handler handler) {
        // Fetches lesson info for the value sent as cid on command 2, 17 and posts the Gson-mapped
        // list of NetNewComerLesson as 10028. An empty reply gives a null list under the same
        // code.
        JSONObject body = new JSONObject();
        try {
            body.put("cid", charge);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        TcpServiceManager.instance().getData(2, 17, body.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message) ? "error#(getNewLessonInfo)" : message, handler);
            }

            @Override
            public void onResponse(String s) {
                List<NetNewComerLesson> lessonList = new Gson().fromJson(s, new TypeToken<List<NetNewComerLesson>>() {
                }.getType());
                DispatchUtil.sendMessage(10028, lessonList, handler);
            }
        });
    }

    /**
     * 获取vip相关的系统信息
     *
     * @param handler Handler
     */
    public static void getSystemInfo(final Handler handler) {
        // Fetches the system values for key vip on command 1, 22.
        JSONObject body = new JSONObject();
        try {
            body.put("key", "vip");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(1, 22, body.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message) ? "error#(getSystemInfo)" : message, handler);
            }

            @Override
            public void onResponse(String s) {
                NetSystemInfo data = new Gson().fromJson(s, NetSystemInfo.class);
                // An empty reply makes Gson return null, which posts -10000 with an empty message.
                if (data != null) {
                    DispatchUtil.sendMessage(10029, data, handler);
                } else {
                    DispatchUtil.sendMessage(-10000, "", handler);
                }
            }
        });
    }

    /**
     * 获取首页优秀作文数据
     * start 开始条数
     * page  页码，第一页使用缓存
     * num   页面大小
     */
    public static void getExcellentCompositionHome(int start, final int page, final Handler handler) {
        // Only page 0 uses the cache: its stored list is posted as 10030, and the method returns
        // unless the entry is due. Other pages always query command 2, 101.
        if (page == 0) {
            ACache.StringResult stringResult = ACache.get(App.getAppContext()).getAsStringResult("getExcellentCompositionHome");
            if (!TextUtils.isEmpty(stringResult.content)) {
                WrapExecllentCompositionData data = new Gson().fromJson(stringResult.content, WrapExecllentCompositionData.class);
                if (data.getNcourselist() != null) {
                    DispatchUtil.sendMessage(10030, data.getNcourselist(), handler);
                }
            }
            // For page 0 the early return depends only on the due flag, not on whether any cached
            // content was posted.
            if (!stringResult.due) {
                return;
            }
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("start", start);
            jsonObject.put("page", page);
            // The page size is fixed at 15, while start and page are forwarded as given.
            jsonObject.put("num", 15);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 101, jsonObject.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                // Failures here use the positive code 10031, not -10000.
                DispatchUtil.sendMessage(10031, TextUtils.isEmpty(message) ? "error#(getExcellentCompositionHome)"
                        : message, handler);
            }

            @Override
            public void onResponse(String s) {
                try {
                    WrapExecllentCompositionData data = new Gson().fromJson(s, WrapExecllentCompositionData.class);
                    // A reply whose list is null posts 10031 with a server-error text, and the
                    // cache is left untouched.
                    if (data.getNcourselist() == null) {
                        DispatchUtil.sendMessage(10031, "服务器错误", handler);
                    } else {
                        DispatchUtil.sendMessage(10030, data.getNcourselist(), handler);
                        // Only page 0 refreshes the cache, with a save time of 24 * 60 * 60, so
                        // later pages never overwrite the first-page entry.
                        if (page == 0) {
                            ACache.get(App.getAppContext()).put("getExcellentCompositionHome", s, 24 * 60 * 60);
                        }
                    }
                } catch (Exception e) {
                    DispatchUtil.sendMessage(10031, "数据解析失败", handler);
                }
            }
        }, true);
    }

    /**
     * 按分类类型获取优秀作文数据
     * <p/>
     * start                开始条数
     * page                 页码
     * num                  页面大小
     * sendValue            分类类型
     */
    public static void getExcellentCompositionCategory(int start, int page, String sendValue, final Handler handler) {
        // Sends the same paging body as the home list on command 2, 102, plus sendValue (capital
        // V) for the category. Results go out as 10032.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("start", start);
            jsonObject.put("page", page);
            jsonObject.put("num", 15);
            jsonObject.put("sendValue", sendValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 102, jsonObject.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(10033, TextUtils.isEmpty(message) ? "error#(getExcellentCompositionCategory)"
                        : message, handler);
            }

            @Override
            public void onResponse(String s) {
                try {
                    WrapExecllentCompositionData data = new Gson().fromJson(s, WrapExecllentCompositionData.class);
                    // A reply without a list posts 100333, a six-digit code distinct from the
                    // 10033 used for transport and parse failures.
                    if (data.getNcourselist() == null) {
                        DispatchUtil.sendMessage(100333, "没有数据", handler);
                    } else {
                        DispatchUtil.sendMessage(10032, data.getNcourselist(), handler);
                    }
                } catch (Exception e) {
                    DispatchUtil.sendMessage(10033, "数据解析失败", handler);
                }
            }
        }, true);
    }

    /**
     * Sends {} on command 2, 103. Only transport failures reach the Handler, as -10000, and
     * replies post nothing.
     */
    public static void getExcellentCompositionCategoryForLevel(int start, int page, String sendValue, final Handler handler) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("start", start);
            jsonObject.put("page", page);
            jsonObject.put("num", 15);
            jsonObject.put("sendValue", sendValue);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 103, "{}", new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message) ? "error#(getExcellentCompositionHome)"
                        : message, handler);
            }

            @Override
            public void onResponse(String s) {

            }
        }, true);
    }

    /**
     * 首页精选专题
     */
    public static void getSelectedTopicsHome(int start, int page, final Handler handler) {
        // Pages the featured topics on command 2, 104 with 15 per page. A TopicData with a list
        // posts 10037, while a null object or a null list posts 10038.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("start", start);
            jsonObject.put("page", page);
            jsonObject.put("num", 15);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 104, jsonObject.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message) ? "error#(getExcellentCompositionHome)"
                        : message, handler);
            }

            @Override
            public void onResponse(String s) {
                try {
                    TopicData topicData = new Gson().fromJson(s, TopicData.class);
                    if (topicData != null && topicData.getNcourselist() != null) {
                        DispatchUtil.sendMessage(10037, topicData, handler);
                    } else {
                        DispatchUtil.sendMessage(10038, "service not data", handler);
                    }
                } catch (Exception e) {
                    DispatchUtil.sendMessage(-10000, "数据解析失败", handler);
                }
            }
        }, true);
    }

    /**
     * 素材库根据关键词获取专题数据
     */
    public static void getTopicsCompositionForKeyWord(int start, int page, String keyWord, final Handler handler) {
        // Pages topics for keyWord on command 2, 105, sending it as lowercase sendvalue. An empty
        // list posts 10040, and a filled one posts 10039.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("start", start);
            jsonObject.put("page", page);
            jsonObject.put("num", 15);
            jsonObject.put("sendvalue", keyWord);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 105, jsonObject.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                // Transport failures post 10051, a code setAccountInfo also posts for success.
                DispatchUtil.sendMessage(10051, TextUtils.isEmpty(message) ? "error#(getExcellentCompositionHome)"
                        : message, handler);
            }

            @Override
            public void onResponse(String s) {
                try {
                    TopicData data = new Gson().fromJson(s, TopicData.class);
                    // An empty reply gives a null TopicData, and getNcourselist then throws; the
                    // catch posts 10051 with the parse-failure text.
                    if (data.getNcourselist() == null) {
                        DispatchUtil.sendMessage(10040, "没有数据啦", handler);
                    } else {
                        DispatchUtil.sendMessage(10039, data, handler);
                    }
                } catch (Exception e) {
                    DispatchUtil.sendMessage(10051, "数据解析失败", handler);
                }
            }
        }, true);
    }

    /**
     * 素材库-根据热门词汇
     *
     * @param handler Handler
     */
    public static void serchHotKeyComposition(final Handler handler) {
        // Fetches hot keywords on command 2, 106 with body {}. 10034 carries the SearchHotData,
        // while a null object or list posts -10000.
        TcpServiceManager.instance().getData(2, 106, "{}", new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message) ? "error#(getExcellentCompositionHome)"
                        : message, handler);
            }

            @Override
            public void onResponse(String s) {
                try {
                    SearchHotData data = new Gson().fromJson(s, SearchHotData.class);
                    if (data == null || data.getNcourselist() == null) {
                        DispatchUtil.sendMessage(-10000, "没有热门词汇", handler);
                    } else {
                        DispatchUtil.sendMessage(10034, data, handler);
                    }
                } catch (Exception e) {
                    DispatchUtil.sendMessage(-10000, "数据解析失败", handler);
                }
            }
        }, true);
    }

    /**
     * 素材库-搜索
     */
    public static void searchComposition(int start, int page, String keyword, final Handler handler) {
        // Searches with keyword in sendValue on command 2, 107. Transport failures post -10035,
        // while parse failures post -10000.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("start", start);
            jsonObject.put("page", page);
            jsonObject.put("num", 15);
            jsonObject.put("sendValue", keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 107, jsonObject.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10035, TextUtils.isEmpty(message) ? "error#(getExcellentCompositionHome)"
                        : message, handler);
            }

            @Override
            public void onResponse(String s) {
                try {
                    SearchKeyData data = new Gson().fromJson(s, SearchKeyData.class);
                    // Both outcomes of a parsed reply carry the SearchKeyData: 10036 when there is
                    // no list or it is empty, and 10035 when it holds at least one document.
                    if (data.getNcourselist() == null || data.getNcourselist().getDoclist() == null
                            || data.getNcourselist().getDoclist().size() == 0) {
                        DispatchUtil.sendMessage(10036, data, handler);
                    } else {
                        DispatchUtil.sendMessage(10035, data, handler);
                    }
                } catch (Exception e) {
                    DispatchUtil.sendMessage(-10000, "数据解析失败", handler);
                }
            }
        }, true);
    }

    /**
     * 素材库-从分类中点到某一个优秀作文
     *
     * @param docid
     * @param handler
     */
    public static void getCaseDetail(String docid, final Handler handler) {
        // Fetches one composition by docid on command 2, 108 and posts only its ncourselist part
        // as 10041.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sendvalue", docid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 108, jsonObject.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message) ? "error#(getExcellentCompositionHome)"
                        : message, handler);
            }

            @Override
            public void onResponse(String s) {
                try {
                    DetailData detailData = new Gson().fromJson(s, DetailData.class);
                    if (detailData == null || detailData.getNcourselist() == null) {
                        DispatchUtil.sendMessage(-10000, "server not data", handler);
                    } else {
                        DispatchUtil.sendMessage(10041, detailData.getNcourselist(), handler);
                    }
                } catch (Exception e) {
                    DispatchUtil.sendMessage(-10000, "数据解析失败", handler);
                }
            }
        }, true);
    }

    /**
     * 提交拍图后传输过来的数据
     *
     * @param base64
     * @param title
     * @param docID
     * @param handler
     */
    public static void commitParagraphText(String base64, String title, String docID, String uts, final Handler handler) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The two-character sequence backslash n, as found in escaped text, becomes a real
            // newline before Util.deleteBlank runs. The text a\nb (a, backslash, n, b) is
            // therefore sent with a real line break between a and b. base64 must be non-null.
            base64 = base64.replace("\\n", "\n");
            base64 = Util.deleteBlank(base64);
            jsonObject.put("cid", docID);
            jsonObject.put("title", title);
            jsonObject.put("text", base64);
            jsonObject.put("sendValue", uts);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Command 2, 19 uploads the text under key text, with docID as cid and uts as sendValue.
        TcpServiceManager.instance().getData(2, 19, jsonObject.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message) ? "error#(commitParagraphText)"
                        : message, handler);
            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    // tid marks success and goes out as 10042. Without tid the reply is a failure
                    // and posts emsg, or a fixed upload-failed text, as -10000.
                    if (object.has("tid")) {
                        //有可能为int 或者 String
                        DispatchUtil.sendMessage(10042, object.opt("tid"), handler);
                    } else {
                        JSONObject object2 = new JSONObject(s);
                        String emsg = object2.optString("emsg");
                        DispatchUtil.sendMessage(-10000,
                                TextUtils.isEmpty(emsg)?"上传作文失败":emsg, handler);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DispatchUtil.sendMessage(-10000, "数据解析失败", handler);
                }
            }
        }, true);
    }

    /**
     * 拍图
     */
    public static void commitParagraphText(@NonNull List<List<String>> data,
                                           String title,
                                           String docID,
                                           String uts, String source,
                                           final Handler handler) {
        // The task cache is invalidated first. This overload sends the text on the same command 2,
        // 19 as a parts array, one string per paragraph, and adds source.
        MemCache.invalidateCompositionTasks();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cid", docID);
            jsonObject.put("title", title);

            JSONArray jsonArray = new JSONArray();
            // 段落
            for (int i = 0; i < data.size(); i++) {
                List<String> paragraph = data.get(i);
                StringBuilder builder = new StringBuilder();
                // The lines of a paragraph are concatenated with no separator, and an empty
                // paragraph becomes an empty string so part positions are kept: [[ab, c], []] is
                // sent as parts [abc, ""].
                if (paragraph.size() == 0) {
                    builder.append("");
                } else {
                    for (String line : paragraph) {
                        builder.append(line);
                    }
                }
                jsonArray.put(builder.toString());
            }

            jsonObject.put("parts", jsonArray);
            jsonObject.put("sendValue", uts);
            jsonObject.put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 19, jsonObject.toString(),
                new PkxTcpService.Callback() {

                    @Override
                    public void onFailure(int code, String message) {
                        DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message)
                                ? "error#(commitParagraphText)" : message, handler);
                    }

                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject object = new JSONObject(s);
                            // Reply handling matches the other overload: 10042 with tid on
                            // success, and -10000 with emsg or a fixed text otherwise.
                            if (object.has("tid")) {
                                //有可能为int 或者 String
                                DispatchUtil.sendMessage(10042, object.opt("tid"), handler);
                            } else {
                                JSONObject object2 = new JSONObject(s);
                                String emsg = object2.optString("emsg");
                                DispatchUtil.sendMessage(-10000,
                                        TextUtils.isEmpty(emsg)?"上传作文失败":emsg, handler);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DispatchUtil.sendMessage(-10000, "数据解析失败", handler);
                        }
                    }
                }, true);
    }

    /**
     * 素材库点击搜藏
     *
     * @param docid
     * @param isSoucang true 搜藏 false 取消搜藏
     */
    public static void collectCaseCompositin(String docid, boolean isSoucang, final Handler handler) {
        // Favourites or unfavourites docid on command 2, 20, sending collect as 1 or 0. This call
        // and praiseComposition pass false as the last getData argument.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("docid", docid);
            jsonObject.put("collect", isSoucang ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 20, jsonObject.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message) ? "搜藏失败" :
                        message, handler);
            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    // eid 0, or a missing eid, posts 10044. A server refusal posts 10045 with emsg
                    // or a fixed text, and transport and parse failures post -10000.
                    if (object.optInt("eid") == 0) {
                        DispatchUtil.sendMessage(10044, "搜藏成功", handler);
                    } else {
                        String emsg = object.optString("emsg");
                        DispatchUtil.sendMessage(10045, TextUtils.isEmpty(emsg)?"搜藏失败":emsg, handler);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DispatchUtil.sendMessage(-10000, "数据解析失败", handler);
                }
            }
        }, false);
    }

    /**
     * 素材库-点赞
     *
     * @param docid
     * @param b
     * @param handler
     */
    public static void praiseComposition(String docid, boolean b, final Handler handler) {
        // Likes or unlikes docid on the same command 2, 20, sending zan as 1 or 0. Success posts
        // 10046, and every failure, including transport and parse errors, posts 10047.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("docid", docid);
            jsonObject.put("zan", b ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 20, jsonObject.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(10047, TextUtils.isEmpty(message) ? "点赞失败" : message, handler);
            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.optInt("eid") == 0) {
                        DispatchUtil.sendMessage(10046, "点赞成功", handler);
                    } else {
                        String emsg = object.optString("emsg");
                        DispatchUtil.sendMessage(10047, TextUtils.isEmpty(emsg)?"点赞失败":emsg, handler);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DispatchUtil.sendMessage(10047, "数据解析失败", handler);
                }
            }
        }, false);
    }

    /**
     * 素材库-搜藏页面
     */
    public static void getCollectList(int currentPage, final Handler handler) {
        // Requests page currentPage of the favourites on command 2, 21, with a fixed page size of
        // 30.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", currentPage);
            jsonObject.put("pagesize", 30);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 21, jsonObject.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message) ? "收藏列表拉取失败" : message, handler);
            }

            @Override
            public void onResponse(String s) {
                try {
                    // A list reply must begin exactly with [, so an array with leading whitespace
                    // goes to the error branch. A null Gson list is replaced by an empty
                    // ArrayList, so 10048 never carries null.
                    if (!TextUtils.isEmpty(s) && s.startsWith("[")) {
                        List<CollectData> list = new Gson().fromJson(s, new TypeToken<List<CollectData>>() {}.getType());
                        DispatchUtil.sendMessage(10048, list == null ? new ArrayList() : list, handler);
                    } else {
                        // An empty reply also lands here. Gson then returns null and getEmsg
                        // throws, which the catch turns into the parse-failure message.
                        NetErrorData data = new Gson().fromJson(s, NetErrorData.class);
                        DispatchUtil.sendMessage(-10000, !TextUtils.isEmpty(data.getEmsg()) ? data.getEmsg() : "收藏列表拉取失败", handler);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    DispatchUtil.sendMessage(-10000, "数据解析失败", handler);
                }
            }
        }, true);
    }

    /**
     * 每日精选
     */
    public static void getEverySelect(final Handler handler) {
        // Serves the daily picks from the getEverySelect cache entry when it exists, and returns
        // unless that entry is due. The network reply on command 2, 109 then refreshes the entry.
        boolean loadDatafromNet = false;
        ACache.StringResult stringResult = ACache.get(App.getAppContext()).getAsStringResult("getEverySelect");
        loadDatafromNet = stringResult.due;
        if (!TextUtils.isEmpty(stringResult.content)) {
            try {
                JSONObject object = new JSONObject(stringResult.content);
                JSONObject ncourselist = object.optJSONObject("ncourse-list");
                // When present, the videos block is posted first as 10062 through
                // VideoDataWrap.parse, then the doc-list as 10042. A reply without videos yields
                // only 10042.
                if (ncourselist.has("videos")) {
                    VideoDataWrap videos = VideoDataWrap.parse(ncourselist);
                    DispatchUtil.sendMessage(10062, videos, handler);
                }
                String doclist = ncourselist.optString("doc-list");
                List<com.mitenia.sesame.composition.homeBusiness.data.NetCompositionData> data = new Gson().fromJson(doclist,
                        new TypeToken<List<com.mitenia.sesame.composition.homeBusiness.data.NetCompositionData>>() {
                }.getType());
                // 10042 is also the success code of commitParagraphText, where it carries a task
                // ID instead of a list.
                DispatchUtil.sendMessage(10042, data, handler);
            } catch (JSONException e) {
                e.printStackTrace();
                // Only a JSONException in the cached text forces a refresh of an entry that is not
                // due.
                loadDatafromNet = true;
            }
        }
        if (!loadDatafromNet) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        TcpServiceManager.instance().getData(2, 109, jsonObject.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                // Failures post the positive code 10043.
                DispatchUtil.sendMessage(10043, TextUtils.isEmpty(message) ? "收藏列表拉取失败" : message, handler);
            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    // getJSONObject makes ncourse-list mandatory here, and a missing key posts
                    // 10043, whereas the cache branch above reads it with optJSONObject.
                    JSONObject ncourselist = object.getJSONObject("ncourse-list");
                    if (ncourselist.has("videos")) {
                        VideoDataWrap videos = VideoDataWrap.parse(ncourselist);
                        DispatchUtil.sendMessage(10062, videos, handler);
                    }
                    String doclist = ncourselist.optString("doc-list");
                    List<com.mitenia.sesame.composition.homeBusiness.data.NetCompositionData> data = new Gson().fromJson(doclist,
                            new TypeToken<List<com.mitenia.sesame.composition.homeBusiness.data.NetCompositionData>>() {
                    }.getType());
                    DispatchUtil.sendMessage(10042, data, handler);
                    // The reply is cached with a save time of 24 * 60 * 60 only after both
                    // messages were posted without a JSONException.
                    ACache.get(App.getAppContext()).put("getEverySelect",s, 24 *60*60);
                } catch (JSONException e) {
                    e.printStackTrace();
                    DispatchUtil.sendMessage(10043, "数据解析失败", handler);
                }
            }
        });
    }


    /**
     * 获取搜索结果
     *
     * @param typeId 类型ID
     * @param val    搜索词
     */
    public static void getSearchResult(String typeId, String val, final Handler handler) {
        // Queries command 2, 110 with type t and text sendvalue. getWriteHelperKey uses the same
        // command with a different body.
        JSONObject body = new JSONObject();
        try {
            body.put("t", typeId);
            body.put("sendvalue", val);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 110, body.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(10054, TextUtils.isEmpty(message) ? "没有搜索到结果" : message, handler);
            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // ncourse-list and text-list are both mandatory, and either one missing posts
                    // 10054 with the parse-failure text. An empty list and a transport failure
                    // also post 10054.
                    JSONArray array = jsonObject.getJSONObject("ncourse-list").getJSONArray("text-list");
                    if (array.length() > 0) {
                        List<SearchData> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            SearchData data = new SearchData();
                            // optString turns each entry into text, so an entry that is itself an
                            // object arrives as its JSON text.
                            data.content = array.optString(i);
                            list.add(data);
                        }
                        DispatchUtil.sendMessage(10053, list, handler);
                    } else {
                        DispatchUtil.sendMessage(10054, "没有搜索到结果", handler);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DispatchUtil.sendMessage(10054, "数据解析失败", handler);
                }
            }
        }, true);
    }

    /**
     * 获取搜索关键词
     *
     * @param typeId 类型ID
     * @param handler 供应回调
     */
    public static void getWriteHelperKey(final Handler handler, String typeId) {
        // typeId picks the keyword set: empty or null sends home, and anything else sends typeId
        // plus _home, so essay becomes essay_home. The Handler comes first in this parameter list,
        // unlike the other methods.
        JSONObject body = new JSONObject();
        try {
            body.put("sendvalue", TextUtils.isEmpty(typeId) ? "home" : typeId + "_home");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 110, body.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message) ? "没有搜索到结果" : message, handler);
            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optJSONObject and optJSONArray return null for missing keys, and the
                    // following call then throws. The catch for Exception posts the parse-failure
                    // text.
                    JSONArray array = jsonObject.optJSONObject("ncourse-list").optJSONArray("text-list");
                    if (array.length() > 0) {
                        // For no type and for the two card types the list holds plain strings. For
                        // any other type it holds SearchKey objects that also keep the sendvalue
                        // of each entry. Both go out as 10055, so the element type depends on the
                        // typeId the caller sent.
                        if (TextUtils.isEmpty(typeId) || "chinese_card".equals(typeId) || "english_card".equals(typeId)) {
                            List<String> lista = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject data = array.optJSONObject(i);
                                lista.add(data.optString("text"));
                            }
                            DispatchUtil.sendMessage(10055, lista, handler);
                        } else {
                            List<SearchData.SearchKey> list = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject data = array.optJSONObject(i);
                                SearchData.SearchKey searchData = new SearchData.SearchKey();
                                searchData.content =  data.optString("text");
                                searchData.sendValue = data.optString("sendvalue");
                                list.add(searchData);
                            }
                            DispatchUtil.sendMessage(10055, list, handler);
                        }
                    } else {
                        DispatchUtil.sendMessage(-10000, "没有搜索到结果", handler);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DispatchUtil.sendMessage(-10000, "数据解析失败", handler);
                }
            }
        });
    }

    /**
     * Four icons are cycled by position: requestSentenceType uses them for the items of a section,
     * and getCompositonTaskUnit uses them for levels. index % 4 wraps, so a fifth item reuses the
     * first icon.
     */
    public static int[] img = new int[]{R.mipmap.write_sentence_type1, R.mipmap.write_sentence_type2, R.mipmap.write_sentence_type3, R.mipmap.write_sentence_type4};

    /**
     * 写作助手-句子类型
     *
     * @param handler Handler
     */
    public static void requestSentenceType(final Handler handler) {
        // Requests sentence types on command 2, 22 with body {} through TcpCallbackAdapter. A
        // reply object with a non-zero eid therefore arrives as onFailure, while the normal reply
        // is a bare array.
        TcpServiceManager.instance().getData(2, 22, "{}", new TcpCallbackAdapter() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message)
                        ? "收藏列表拉取失败" : message, handler);
            }

            @Override
            public void onResponseAdapter(String s) {
                try {
                    // new JSONArray throws when the reply is an object, such as an error without
                    // eid, and the parse-failure text is posted.
                    JSONArray array = new JSONArray(s);
                    List<SentenceData> list = new ArrayList<>();
                    int index = 0;
                    String tempType = null;
                    // The flat array is turned into sections. A header row is added whenever type
                    // differs from the previous item, and index restarts so the icons restart per
                    // section: types A, A, B give [header A, item icon1, item icon2, header B,
                    // item icon1]. Grouping follows order only, so a type that reappears later
                    // gets a second header, and an empty type puts a header before every item.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.optJSONObject(i);
                        String type = object.optString("type");
                        if (TextUtils.isEmpty(tempType) || !type.equals(tempType)) {
                            SentenceData title = new SentenceData();
                            tempType = type;
                            index = 0;
                            title.setTitle(true);
                            title.setName(object.optString("type"));
                            list.add(title);
                        }
                        SentenceData data = new SentenceData();
                        data.setResId(img[index % img.length]);
                        data.setTitle(false);
                        data.setName(object.optString("point"));
                        data.setTmcn(object.optInt("tmcn"));
                        list.add(data);
                        index++;
                    }
                    DispatchUtil.sendMessage(10064, list, handler);
                } catch (JSONException e) {
                    e.printStackTrace();
                    DispatchUtil.sendMessage(-10000, "数据解析失败", handler);
                }
            }
        });
    }

    /**
     * 获取视频课程
     *
     * @param point 知识点
     */
    public static void requestSentenceVideo(String point, final Handler handler) {
        // Fetches videos for a knowledge point on command 2, 23 through the adapter. h5 and point
        // are always set on the wrap.
        JSONObject body = new JSONObject();
        try {
            body.put("point", point);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 23, body.toString(), new TcpCallbackAdapter() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message) ? "视频列表拉取失败" : message, handler);
            }

            @Override
            public void onResponseAdapter(String s) {
                try {
                    VideoDataWrap wrap = new VideoDataWrap();
                    JSONObject jsonObject = new JSONObject(s);
                    wrap.setH5(jsonObject.optString("h5"));
                    wrap.setPoint(jsonObject.optString("point"));
                    JSONArray array = jsonObject.optJSONArray("video");
                    // The list is built only from a non-empty video array, with tm as the
                    // duration, img as the picture, and name and description set to empty strings.
                    // Without it, 10065 carries a wrap with no list.
                    if (array != null && array.length() > 0) {
                        List<VideoData> videoDataList = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.optJSONObject(i);
                            VideoData data = new VideoData();
                            data.setUrl(item.optString("url"));
                            data.setTitle(item.optString("title"));
                            data.setDuring(item.optString("tm"));
                            data.setName("");
                            data.setDes("");
                            data.setPic(item.optString("img"));
                            videoDataList.add(data);
                        }
                        wrap.setVideoList(videoDataList);
                    }
                    DispatchUtil.sendMessage(10065, wrap, handler);
                } catch (Exception e) {
                    e.printStackTrace();
                    DispatchUtil.sendMessage(-10000, "数据解析失败", handler);
                }
            }
        });
    }

    /**
     * 获取写过相同题目的句子
     *
     * @param point
     */
    public static void requestSentenceCaseContent(String point, final Handler handler) {
        // Delegates with no topic and size 0, so only point is sent and no paging is requested.
        requestSentenceCaseContent(point, "", 0, handler);
    }

    /**
     * Fetches sentence examples on command 2, 24. A non-empty enums is sent alone as timu, and
     * point is then ignored. Otherwise point is sent, and a size above 0 adds page 1 with that
     * page size, so size 20 asks for the first 20. Results post 10066 and failures 10067.
     */
    public static void requestSentenceCaseContent(String point, String enums, int size, final Handler handler) {
        JSONObject body = new JSONObject();
        try {
            if (!TextUtils.isEmpty(enums)) {
                body.put("timu", enums);
            } else {
                body.put("point", point);
                if (size > 0) {
                    body.put("page", 1);
                    body.put("pagesize", size);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 24, body.toString(), new TcpCallbackAdapter() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(10067, TextUtils.isEmpty(message) ? "" : message, handler);
            }

            @Override
            public void onResponseAdapter(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    // A missing data array posts 10066 with null, while an empty array posts an
                    // empty list, so receivers must handle both.
                    JSONArray array = object.optJSONArray("data");
                    List<SentenceCaseData> datas = null;
                    if (array != null) {
                        datas = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object1 = array.optJSONObject(i);
                            SentenceCaseData data = new SentenceCaseData();
                            String content_disp = object1.optString("content_disp");
                            // Only a non-empty content_disp is styled by ParseUtil.getStyle with
                            // the colour #E35D51 and stored. Otherwise both ssb and content stay
                            // unset, while tid and title are still filled.
                            if (!TextUtils.isEmpty(content_disp)) {
                                data.ssb = ParseUtil.getStyle(content_disp, Color.parseColor("#E35D51"));
                                data.setContent(content_disp);
                            }
                            data.setTid(object1.optInt("tid"));
                            data.setTitle(object1.optString("title"));
                            datas.add(data);
                        }
                    }
                    DispatchUtil.sendMessage(10066, datas, handler);
                } catch (Exception e) {
                    e.printStackTrace();
                    DispatchUtil.sendMessage(10067, "数据解析失败", handler);
                }
            }
        });
    }

    /**
     * 提交句子
     *
     * @param tid
     * @param content
     * @param handler
     */
    public static void commitSentence(int tid, String content, final Handler handler) {
        // Uses the default codes, 10068 for success and 10069 for failure, and sends no ecid or
        // uts.
        commitSentence(0, 0, tid, content, handler, 10068, 10069);
    }

    /**
     * Lets the caller choose the success and error codes, still without ecid or uts.
     */
    public static void commitSentence(int tid, String content, final Handler handler, int success, int error) {
        commitSentence(0, 0, tid, content, handler, success, error);
    }

    /**
     * Adds ecid and serviceId, and keeps the default codes.
     */
    public static void commitSentence(int ecid, int serviceId, int tid, String content, final Handler handler) {
        commitSentence(ecid, serviceId, tid, content, handler, 10068, 10069);
    }

    /**
     * Shared implementation for the three overloads. ecid and serviceId are included only when
     * positive, serviceId under the key uts, so 0 leaves them out. content and tid are always sent
     * on command 2, 25.
     */
    private static void commitSentence(int ecid, int serviceId, int tid, String content, final Handler handler, final int success, final int error) {
        JSONObject body = new JSONObject();
        try {
            if (ecid > 0) {
                body.put("ecid", ecid);
            }
            if (serviceId > 0) {
                body.put("uts", serviceId);
            }
            body.put("content", content);
            body.put("tid", tid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 25, body.toString(), new TcpCallbackAdapter() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(error, TextUtils.isEmpty(message) ? "提交失败" : message, handler);
            }

            @Override
            public void onResponseAdapter(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    // Each detail entry becomes a SentenceCommentDetailData: stdanswer becomes the
                    // answer and answer becomes the comment result. The top-level tid is copied
                    // into every row.
                    JSONArray array = object.optJSONArray("detail");
                    List<SentenceCommentDetailData> datas = null;
                    int tidId = object.optInt("tid");
                    if (array != null && array.length() > 0) {
                        datas = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            SentenceCommentDetailData data = new SentenceCommentDetailData();
                            JSONObject object1 = array.optJSONObject(i);
                            data.setAnswer(object1.optString("stdanswer"));
                            data.setCommmentResult(object1.optString("answer"));
                            data.setFlag(object1.optString("flag"));
                            data.setZname(object1.optString("zname"));
                            data.setTid(tidId);
                            datas.add(data);
                        }
                    }
                    // A missing or empty detail array still posts the success code, with null.
                    DispatchUtil.sendMessage(success, datas, handler);
                } catch (Exception e) {
                    e.printStackTrace();
                    DispatchUtil.sendMessage(error, "数据解析失败", handler);
                }
            }
        }, true);
    }

    /**
     * 设置账户信息
     *
     * @param name
     * @param grade
     * @param role
     * @param handler
     */
    public static void setAccountInfo(final String name, final String grade, final String role, final Handler handler) {
        // Only non-empty fields are put, so the body carries just the fields given, or {} when all
        // three are empty. The request goes to command 1, 12 through the adapter.
        JSONObject body = new JSONObject();
        try {
            if (!TextUtils.isEmpty(name)) {
                body.put("name", name);
            }
            if (!TextUtils.isEmpty(grade)) {
                body.put("grade", grade);
            }
            if (!TextUtils.isEmpty(role)) {
                body.put("role", role);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(1, 12, body.toString(), new TcpCallbackAdapter() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message) ? "提交失败" : message, handler);
            }

            @Override
            public void onResponseAdapter(final String s) {
                // Success reports one field only, chosen by priority: name with arg 0, else grade
                // with arg 1, else role with arg 2. With name empty and grade 3, it posts 3 with
                // arg 1. A call that sets both name and grade reports only name. When all three
                // are empty, role, possibly null, goes out with arg 2.
                if (!TextUtils.isEmpty(name)) {
                    DispatchUtil.sendMessage(10051, name, handler, 0);
                } else if (!TextUtils.isEmpty(grade)){
                    DispatchUtil.sendMessage(10051, grade, handler, 1);
                } else {
                    DispatchUtil.sendMessage(10051, role, handler, 2);
                }
            }
        }, true);
    }

    /**
     * 获取订单信息
     *
     * @param handler
     */
    public static void getOrderInfo(final Handler handler) {
        // Sends the uid on command 1, 23 and posts the reply, parsed as NetAccountInfo, under
        // 10026. That is the same code and type getAccountInfo posts.
        JSONObject body = new JSONObject();
        try {
            body.put("uid", Pref.getUid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(1,23, body.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message)
                        ? "error#(getOrderInfo)" : message, handler);
            }

            @Override
            public void onResponse(String s) {
                Gson gson = new Gson();
                NetAccountInfo info = gson.fromJson(s, NetAccountInfo.class);
                DispatchUtil.sendMessage(10026, info, handler);
            }
        });
    }

    /**
     * 根据文本获取分段
     * @param cid 作文cid
     * @param title 标题
     * @param content 正文
     */
    public static void ocrNlpPart(String cid, String title, String content, final Handler handler) {
        // Asks command 2, 26 to split the title and text of cid into parts. The reply becomes a
        // flat display list: a title row of type 1, then for each part a header row of type 3
        // followed by content rows of type 2.
        JSONObject body = new JSONObject();
        try {
            body.put("cid", cid);
            body.put("title", title);
            body.put("text", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2,26, body.toString(), new TcpCallbackAdapter() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message) ? "提交失败" : message, handler);
            }

            @Override
            public void onResponseAdapter(final String s) {
                try {
                    String title;
                    List<ParagraphData> list = new ArrayList<>();
                    JSONObject object = new JSONObject(s);
                    JSONObject ncourseList = object.optJSONObject("ncourse-list");
                    //先插入title
                    ParagraphData paragraphData = new ParagraphData();
                    // The title row is added before the parts are checked. If part-list is empty
                    // or missing, the method posts a split failure and drops the list.
                    paragraphData.itemType = 1;
                    title = ncourseList.optString("title");
                    paragraphData.paragraphTitle = title;
                    list.add(paragraphData);

                    JSONArray parts = ncourseList.optJSONArray("part-list");
                    if (parts == null || parts.length() == 0) {
                        DispatchUtil.sendMessage(-10000, "分段失败", handler);
                        return;
                    }
                    for (int i = 0; i < parts.length(); i++) {
                        //段落头
                        ParagraphData paragraphData2 = new ParagraphData();
                        // The first header gets up and down set to false, and every later header
                        // gets true for both.
                        paragraphData2.up = i == 0 ? false : true;
                        paragraphData2.down = i == 0 ? false : true;
                        paragraphData2.itemType = 3;
                        JSONObject jsonObject = parts.optJSONObject(i);
                        paragraphData2.paragraphHead = jsonObject.optString("name");
                        // getString makes index mandatory: a part without it throws and posts the
                        // json-failure text.
                        paragraphData2.paragraphPartIndexOfHead = jsonObject.getString("index");
                        list.add(paragraphData2);
                        //段落内容
                        String text = jsonObject.optString("text").trim();
                        if (!TextUtils.isEmpty(text)) {
                            //可能存在换行
                            String[] array = null;
                            if (text.contains("\\n")) {
                                array = text.split("\\\\n");
                            } else if (text.contains("\n")) {
                                array = text.split("\n");
                            }
                            if (array == null) {
                                ParagraphData paragraphData3 = new ParagraphData();
                                paragraphData3.itemType = 2;
                                paragraphData3.paragraphContent = "　　" + text;
                                list.add(paragraphData3);
                            } else {
                                for (int j = 0; j < array.length; j++) {
                                    ParagraphData paragraphData3 = new ParagraphData();
                                    paragraphData3.itemType = 2;
                                    paragraphData3.paragraphContent = "　　" + array[j].trim();
                                    list.add(paragraphData3);
                                }
                            }
                        }
                    }
                    DispatchUtil.sendMessage(10052, list, handler);
                } catch (JSONException e) {
                    e.printStackTrace();
                    DispatchUtil.sendMessage(-10000, "json解析失败", handler);
                }
            }
        }, true);
    }

    /**
     * 获取等级分类
     * @param handler Handler
     */
    public static void getCompositionCategory(final Handler handler) {
        // Sends the same request as getTab2Data but builds the SubsectionData rows itself. Only
        // categories whose cateStatus is the string true contribute, and each of their
        // subcategories becomes a row that also carries the parent ID and name. One enabled
        // category with three subcategories and one disabled category with two give three rows,
        // posted as 10005.
        JSONObject body = new JSONObject();
        TcpServiceManager.instance().getData(2, 1, body.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message) ? "error#(getTab2Data)" : message , handler);
            }

            @Override
            public void onResponse(String s) {
                List<SubsectionData> datas = new ArrayList<>();
                try {
                    JSONObject object = new JSONObject(s);
                    JSONObject ncourse_list = object.optJSONObject("ncourse-list");
                    JSONArray cates = ncourse_list.optJSONArray("cates");
                    for (int i = 0; i < cates.length(); i++) {
                        JSONObject category = cates.optJSONObject(i);
                        String cateID = category.optString("cateID");
                        String cateName = category.optString("cateName");
                        String cateStatus = category.optString("cateStatus");
                        if ("true".equals(cateStatus)) {
                            JSONArray subcates = category.optJSONArray("subcates");
                            for (int j = 0;j < subcates.length(); j++) {
                                JSONObject subcate = subcates.optJSONObject(j);
                                SubsectionData data = new SubsectionData();
                                data.cateId = cateID;
                                data.cateName = cateName;
                                data.subcateID = subcate.optString("subcateID");
                                data.subcateName = subcate.optString("subcateName");
                                data.subcateStatus = subcate.optString("subcateStatus");
                                data.subcateFullName = subcate.optString("subcateFullName");
                                data.subcateIntro = subcate.optString("subcateIntro");
                                data.subcatePicUrl = subcate.optString("subcatePicUrl");
                                datas.add(data);
                            }
                        }
                    }
                    DispatchUtil.sendMessage(10005, datas, handler);
                } catch (JSONException e) {
                    e.printStackTrace();
                    DispatchUtil.sendMessage(-10000, "数据错误" , handler);
                }
            }
        });
    }

    /**
     * 根据分类id获取等级
     * @param handler Handler
     */
    public static void getWriteLevel(String subcateId, final Handler handler) {
        // Sends the same request as getLevelData (command 2, 3) but copies the level fields by
        // hand into WriteLevelData. Results post 10006 and failures -10003.
        JSONObject body = new JSONObject();
        try {
            body.put("sendvalue", subcateId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 3, body.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10003, TextUtils.isEmpty(message) ? "error#(getLevelData)" : message , handler);
            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject listObject = jsonObject.optJSONObject("ncourse-list");
                    JSONArray array = listObject.optJSONArray("levels");
                    List<WriteLevelData> list = new ArrayList<>();
                    int[] resId = new int[]{R.mipmap.level_icon1, R.mipmap.level_icon2, R.mipmap.level_icon3,
                            R.mipmap.level_icon4, R.mipmap.level_icon5};
                    for (int i = 0; i < array.length(); i++) {
                        WriteLevelData data = new WriteLevelData();
                        JSONObject object = array.optJSONObject(i);
                        data.levelID = object.optString("levelID");
                        data.levelName = object.optString("levelName");
                        data.levelIntro = object.optString("levelIntro");
                        data.levelDesc = object.optString("levelDesc");
                        data.levelMinChars = object.optInt("levelMinChars");
                        data.levelMaxChars = object.optInt("levelMaxChars");
                        data.levelPicUrl = object.optString("levelPicUrl");
                        data.free = object.optInt("free");
                        data.unlock = object.optInt("unlock");
                        data.tid = object.optInt("tid");
                        // Only the first five levels get an icon. From the sixth level on, resId
                        // keeps its default value, whereas getCompositonTaskUnit cycles its icons.
                        if (i < resId.length) {
                            data.resId = resId[i];
                        }
                        list.add(data);
                    }
                    DispatchUtil.sendMessage(10006, list, handler);
                } catch (JSONException e) {
                    e.printStackTrace();
                    DispatchUtil.sendMessage(-10003, "数据解析失败" , handler);
                }
            }
        });
    }

    /**
     * 获取写作段落
     * @param levelId 分段id
     * @param handler Handler
     */
    public static void getWriteParaghPart(String levelId, final Handler handler) {
        // Uses command 2, 9, like getCompositionParts, but reads the parts by hand. The wavTxt and
        // wav of the whole list are copied into every WriteParagraphData.
        JSONObject body = new JSONObject();
        try {
            body.put("sendvalue", levelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 9, body.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message) ? "error#(getCompositionParts)" : message , handler);
            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject object = jsonObject.optJSONObject("ncourse-list");
                    String wavTxt = object.optString("wavTxt");       //语音解析文本
                    String wav = object.optString("wav");             //语音解析
                    JSONArray parts = object.optJSONArray("parts");
                    List<WriteParagraphData> list = new ArrayList<>();
                    int defaultIndex = 0;
                    for (int i = 0; i < parts.length(); i++) {
                        JSONObject object1 = parts.optJSONObject(i);
                        WriteParagraphData data = new WriteParagraphData();
                        data.wavTxt = wavTxt;
                        data.wav = wav;
                        data.partID = object1.optString("partID");
                        data.partName = object1.optString("partName");
                        data.partIntro = object1.optString("partIntro");
                        data.defaultValue = object1.optString("default");
                        // defaultIndex counts the parts whose default is the string true; it does
                        // not record a position. Defaults true, false, true give 2, which is
                        // posted as the extra argument of 10022.
                        if ("true".equals(data.defaultValue)) {
                            defaultIndex++;
                        }
                        list.add(data);
                    }
                    DispatchUtil.sendMessage(10022, list, handler, defaultIndex);
                } catch (Exception e) {
                    DispatchUtil.sendMessage(-10000, "数据解析失败", handler);
                }
            }
        });
    }

    /**
     * 删除自定义配置
     * @param key
     */
    public static void delCustomProfile(String key, final Handler handler) {
        // Deletes the profile value key for the current uid on command 1, 15. Both callbacks are
        // empty, so handler never receives a message from this call.
        JSONObject body = new JSONObject();
        try {
            body.put("uid", Pref.getUid());
            body.put("key", key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(1, 15, body.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
            }

            @Override
            public void onResponse(String s) {
            }
        });
    }

    /**
     * 获取自定义配置
     * @param key
     */
    public static void getCustomProfile(String key, final Handler handler) {
        // Reads the profile value key for the current uid on command 1, 16.
        JSONObject body = new JSONObject();
        try {
            body.put("uid", Pref.getUid());
            body.put("key", key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(1, 16, body.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message)
                        ? "error#(getCustomProfile)" : message , handler);
            }

            @Override
            public void onResponse(String s) {
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int eid = jsonObject.optInt("eid");
                    // Only a positive eid is an error, posting emsg as 10057. An eid of 0, a
                    // missing eid or a negative eid posts values as a string under 10056, which is
                    // empty when values is absent.
                    if (eid > 0) {
                        String emsg = jsonObject.optString("emsg");
                        DispatchUtil.sendMessage(10057, emsg, handler);
                    } else {
                        String values = jsonObject.optString("values");
                        DispatchUtil.sendMessage(10056, values, handler);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DispatchUtil.sendMessage(10057, "json error", handler);
                }
            }
        });
    }

    /**
     * 更新自定义配置
     * @param key
     * @param value
     */
    public static void updateCustomProfile(final String key, String value, final Handler handler) {
        // Writes value under key for the current uid on command 1, 17.
        JSONObject body = new JSONObject();
        try {
            body.put("uid", Pref.getUid());
            body.put("key", key);
            body.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(1, 17, body.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message)
                        ? "error#(updateCustomProfile)" : message , handler);
            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int eid = jsonObject.optInt("eid");
                    // A positive eid posts emsg as 10059, and anything else posts the key back as
                    // 10058. A reply that is not JSON posts 10059 with json error.
                    if (eid > 0) {
                        String emsg = jsonObject.optString("emsg");
                        DispatchUtil.sendMessage(10059, emsg, handler);
                    } else {
                        DispatchUtil.sendMessage(10058, key, handler);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DispatchUtil.sendMessage(10059, "json error", handler);
                }
            }
        });
    }

    /**
     * 获取同步作文分类
     */
    public static void getAssignSyncCompositionTask(final Handler handler) {
        // Asks command 2, 2 for the subcategories under a fixed sendvalue and copies the six
        // fields of each entry into NetSubcateData, posting the list as 10060.
        // getCompositonTaskUnit extends the same sendvalue to reach the levels of one unit.
        JSONObject body = new JSONObject();
        try {
            body.put("sendvalue", "C51|同步作文");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 2, body.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message) ? "error#(getTab2Data)" : message , handler);
            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject object = jsonObject.optJSONObject("ncourse-list");
                    // A missing ncourse-list or subcates yields null, and the next call throws.
                    JSONArray subcates = object.optJSONArray("subcates");
                    List<NetSubcateData> list = new ArrayList<>();
                    for (int i = 0; i < subcates.length(); i++) {
                        NetSubcateData data = new NetSubcateData();
                        JSONObject jsonObject1 = subcates.optJSONObject(i);
                        data.setSubcateID(jsonObject1.optString("subcateID"));
                        data.setSubcateName(jsonObject1.optString("subcateName"));
                        data.setSubcateFullName(jsonObject1.optString("subcateFullName"));
                        data.setSubcateIntro(jsonObject1.optString("subcateIntro"));
                        data.setSubcatePicUrl(jsonObject1.optString("subcatePicUrl"));
                        data.setSubcateStatus(jsonObject1.optString("subcateStatus"));
                        list.add(data);
                    }
                    DispatchUtil.sendMessage(10060, list, handler);
                } catch (JSONException e) {
                    e.printStackTrace();
                    DispatchUtil.sendMessage(-10000, "数据解析失败" , handler);
                }
            }
        }, true);
    }

    /**
     * 获取同步作文的单元
     *
     * @param gradeId
     * @param typeId
     */
    public static void getCompositonTaskUnit(String gradeId, String typeId, final Handler
            handler) {
        JSONObject body = new JSONObject();
        try {
            // sendvalue is the fixed value of getAssignSyncCompositionTask, then _ and gradeId,
            // then | and typeId: gradeId 3 and typeId 7 append _3|7. A null ID is appended as the
            // text null.
            body.put("sendvalue", "C51|同步作文_" + gradeId + "|" + typeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 3, body.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10003, TextUtils.isEmpty(message) ? "error#(getLevelData)" : message , handler);
            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject object = jsonObject.optJSONObject("ncourse-list");
                    // getJSONArray makes levels mandatory, and a missing key posts -10003. Each
                    // level is copied by hand into NetLevelData and given an icon from img by its
                    // position modulo four, so the icons repeat from the fifth level. The list is
                    // posted as 10061.
                    JSONArray levels = object.getJSONArray("levels");
                    List<NetLevelData> list = new ArrayList<>();
                    for (int i = 0; i < levels.length(); i++) {
                        NetLevelData data = new NetLevelData();
                        JSONObject obj = levels.optJSONObject(i);
                        data.setLevelID(obj.optString("levelID"));
                        data.setLevelName(obj.optString("levelName"));
                        data.setLevelIntro(obj.optString("levelIntro"));
                        data.setLevelDesc(obj.optString("levelDesc"));
                        data.setLevelMinChars(obj.optInt("levelMinChars"));
                        data.setLevelMaxChars(obj.optInt("levelMaxChars"));
                        data.setLevelPicUrl(obj.optString("levelPicUrl"));
                        data.setTid(obj.optInt("tid"));
                        data.setFree(obj.optInt("free"));
                        data.setUnlock(obj.optInt("unlock"));
                        data.resid = img[i % img.length];
                        list.add(data);
                    }
                    DispatchUtil.sendMessage(10061, list, handler);
                } catch (JSONException e) {
                    e.printStackTrace();
                    DispatchUtil.sendMessage(-10003, "数据解析失败" , handler);
                }
            }
        }, true);
    }


    /**
     * 提交同步作文内容
     *
     * @param ecid       ecid
     * @param tid        tid
     * @param content    内容
     * @param uts        uts
     * @param status     状态
     * @param handler  供应回调
     */
    public static void commitTongbuContent(int ecid, String tid, String content,
                                           int uts, int status, final Handler handler) {
        // Submits synchronised composition text on command 2, 27. Unlike commitExerciseContent,
        // tid is sent as tid and is a string, and the extra number goes under uts.
        JSONObject body = new JSONObject();
        try {
            body.put("ecid", ecid);
            body.put("tid", tid);
            body.put("content", content);
            body.put("uts", uts);
            body.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2, 27, body.toString(), new PkxTcpService.Callback() {

            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message)
                        ? "error#(commitExerciseContent)" : message, handler);
            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    int eid = jsonObject.optInt("eid");
                    // eid 0 writes the raw reply to composition_paragraph_result.json, the same
                    // file commitExerciseContent uses, and posts that file name as 10015.
                    if (eid == 0) {
                        FileUtil.saveStringToDataData(s, "composition_paragraph_result.json",
                                App.getAppContext());
                        DispatchUtil.sendMessage(10015, "composition_paragraph_result.json",
                                handler);
                    } else {
                        DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(jsonObject.optString("emsg"))
                                ? "commitTongbuContent" : jsonObject.optString("emsg"), handler);
                    }
                } catch (Exception e) {
                    DispatchUtil.sendMessage(-10000, "数据解析失败", handler);
                }
            }
        }, true);
    }

    /**
     * 获取同步作文的推荐
     * @param tid 作文ID
     * @param handler Handler
     */
    public static void getRecommend(int tid,final Handler handler) {
        // Fetches recommendations for task tid on command 2, 28.
        JSONObject body = new JSONObject();
        try {
            body.put("tid", tid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        TcpServiceManager.instance().getData(2,28, body.toString(), new PkxTcpService.Callback() {
            @Override
            public void onFailure(int code, String message) {
                DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(message) ? "error#(getRecommend)"
                        : message, handler);
            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    // On eid 0, which includes a missing eid, the doc-list string is parsed into
                    // the homeBusiness NetCompositionData and posted as 10063. A non-zero eid
                    // posts -10000 with emsg or the literal method name.
                    if (object.optInt("eid") == 0) {
                        JSONObject ncourseList = object.optJSONObject("ncourse-list");
                        // optString gives an empty string for a missing doc-list, and Gson turns
                        // that into a null list, which is also posted under 10063.
                        String data = ncourseList.optString("doc-list");
                        List<com.mitenia.sesame.composition.homeBusiness.data.NetCompositionData> datas = new Gson().fromJson(data,
                                new TypeToken<List<com.mitenia.sesame.composition.homeBusiness.data.NetCompositionData>>() {}.getType());
                        DispatchUtil.sendMessage(10063, datas, handler);
                    } else {
                        DispatchUtil.sendMessage(-10000, TextUtils.isEmpty(object.optString("emsg"))
                                ? "getRecommend" : object.optString("emsg"), handler);
                    }
                } catch (Exception e) {
                    // Any exception also posts 10063, but with null. A null object under 10063 can
                    // therefore mean either a failure or a reply without doc-list.
                    DispatchUtil.sendMessage(10063, null, handler);
                }
            }
        }, true);
    }

    /**
     * 响应中eid不为0时转为onFailure，否则交给onResponseAdapter处理
     */
    abstract static class TcpCallbackAdapter implements PkxTcpService.Callback {
        /**
         * Subclasses implement only onFailure and onResponseAdapter. This onResponse screens every
         * reply before onResponseAdapter sees it.
         */
        @Override
        public void onResponse(String s) {
            try {
                // JSONTokener reads the first value whatever its kind, so a bare array or scalar
                // is accepted without throwing. Any reply that is not an object is replaced by an
                // empty object, which has no eid and so passes straight through.
                Object reply = new JSONTokener(s).nextValue(); // a list (2/22) carries no eid
                JSONObject jsonObject = reply instanceof JSONObject ? (JSONObject) reply : new JSONObject();
                if (jsonObject.has("eid")) {
                    int eid = jsonObject.optInt("eid");
                    // Only a present, non-zero eid diverts the reply to onFailure:
                    // {"eid":3,"emsg":"busy"} calls onFailure(3, "busy") and skips
                    // onResponseAdapter. A missing eid or eid 0 continues.
                    if (eid != 0) {
                        onFailure(eid, jsonObject.optString("emsg"));
                        return;
                    }
                }
            } catch (JSONException e) {
                // Text that is not valid JSON only prints a stack trace and is still handed to
                // onResponseAdapter, whose own parsing then decides the outcome.
                e.printStackTrace();
            }
            onResponseAdapter(s);
        }

        /**
         * Receives the untouched reply text, never a parsed object, so each subclass parses it
         * again itself.
         */
        public abstract void onResponseAdapter(String s);
    }
}
