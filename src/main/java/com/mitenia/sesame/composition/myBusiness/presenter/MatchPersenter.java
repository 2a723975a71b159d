/*
 * Wraps four requests against the match endpoints and hands the parsed results to a BaseView.
 * pullMatchActivity asks for matches in voting status and keeps only the first match's id.
 * getAllMatchComposition pages through one match's compositions, getMyMatchComposition fetches
 * without match or page parameters, and voteComposition sends a PUT with the match and composition
 * ids. Both list requests share getMatchInfo for parsing. Every outcome is posted through the
 * constructor's handler and ends with hideLoading, and failures split into empty and error by the
 * callback's CODE_EMPTY code.
 */
package com.mitenia.sesame.composition.myBusiness.presenter;

import android.os.Handler;

import com.sup.itg.netlib.ItgNetSend;
import com.mitenia.sesame.composition.common.abase.view.BaseView;
import com.mitenia.sesame.composition.common.interfaces.WrapItgCallback;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.homeBusiness.data.MatchData;
import com.mitenia.sesame.composition.myBusiness.presenter.preInterface.IMatchPersenter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//实现接口，完成具体页面逻辑
public class MatchPersenter implements IMatchPersenter {
    /**
     * Supplied by the caller; all view callbacks in this class run on its thread.
     */
    private Handler mHandler;

    public MatchPersenter(Handler handler) {
        mHandler = handler;
    }

    @Override
    public void pullMatchActivity(final BaseView<MatchData> view) {
        // Only matches whose status is voting are requested. uid and skey are read from
        // preferences at call time.
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url("http://app.sample-school.example/zuowen/match")
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("skey", Pref.getSkey())
                .addParam("status", "voting")
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String errorMsg, int code) {
                        // Empty results always pass an empty string rather than the server
                        // message; other failures forward errorMsg to onError.
                        if (code == CODE_EMPTY) {
                            mHandler.post(() -> {
                                view.empty("");
                                view.hideLoading();
                            });
                        } else {
                            mHandler.post(() -> {
                                view.onError(errorMsg);
                                view.hideLoading();
                            });
                        }
                    }

                    @Override
                    public void onWrapResponse(String response) throws JSONException {
                        MatchData data = new MatchData();
                        JSONArray array = new JSONArray(response);
                        // An empty array is reported as empty, not as success, and the return
                        // stops before index 0 is read.
                        if (array.length() == 0) {
                            mHandler.post(() -> {
                                view.empty("");
                                view.hideLoading();
                            });
                            return;
                        }
                        // Only the first match in the array is used. getJSONObject throws a
                        // JSONException if that element is not an object, unlike the optString
                        // call below.
                        JSONObject item = array.getJSONObject(0);
                        // optString yields an empty string when matid is missing, so success may
                        // receive a MatchData with an empty id.
                        data.matid = item.optString("matid");
                        //更新数据源
                        mHandler.post(() -> {
                            view.success(data);
                            view.hideLoading();
                        });
                    }
                });
    }

    /**
     * 获取得到全部比赛作文信息
     *
     * @param matchId  比赛id
     * @param page     第几页
     * @param pageSize 每页大小
     * @param view     回调接口，传值到ui层
     */
    @Override
    public void getAllMatchComposition(String matchId, String page, String pageSize, final BaseView<List<MatchData.MatchInfo>> view) {
        // page and pageSize are passed through unchanged as strings; no range check is made here.
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url("http://app.sample-school.example/zuowen/matchzuowen")
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("skey", Pref.getSkey())
                .addParam("matid", matchId)
                .addParam("page", page)
                .addParam("pagesize", pageSize)
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String errorMsg, int code) {
                        if (code == CODE_EMPTY) {
                            mHandler.post(() -> {
                                view.empty("");
                                view.hideLoading();
                            });
                        } else {
                            mHandler.post(() -> {
                                view.onError(errorMsg);
                                view.hideLoading();
                            });
                        }
                    }

                    @Override
                    public void onWrapResponse(String response) throws JSONException {
                        // getMatchInfo returns null for an empty array, and that null goes to
                        // success as it is rather than to empty.
                        List<MatchData.MatchInfo> list = getMatchInfo(response);
                        //更新数据源
                        mHandler.post(() -> {
                            view.success(list);
                            view.hideLoading();
                        });
                    }
                });
    }

    /**
     * 我的作文比赛
     *
     * @param view 回调接口，传值到ui层
     */
    @Override
    public void getMyMatchComposition(final BaseView<List<MatchData.MatchInfo>> view) {
        // Same endpoint as getAllMatchComposition, but only the user id and session key are sent,
        // with no match id or paging parameters.
        ItgNetSend.itg().builder(ItgNetSend.GET)
                .url("http://app.sample-school.example/zuowen/matchzuowen")
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("skey", Pref.getSkey())
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String errorMsg, int code) {
                        if (code == CODE_EMPTY) {
                            mHandler.post(() -> {
                                view.empty("");
                                view.hideLoading();
                            });
                        } else {
                            mHandler.post(() -> {
                                view.onError(errorMsg);
                                view.hideLoading();
                            });
                        }

                    }

                    @Override
                    public void onWrapResponse(String response) throws JSONException {
                        // Parsed the same way as the full list, so an empty array also reaches
                        // success as null.
                        List<MatchData.MatchInfo> list = getMatchInfo(response);
                        //更新数据源
                        mHandler.post(() -> {
                            view.success(list);
                            view.hideLoading();
                        });
                    }
                });
    }

    /**
     * 投票
     *
     * @param matId 比赛id
     * @param tId   作文id
     * @param view  回调接口，传值到ui层
     */
    @Override
    public void voteComposition(String matId, String tId, final BaseView<String> view) {
        // Voting uses PUT on the same endpoint as the composition lists and identifies the entry
        // by match id and composition id.
        ItgNetSend.itg().builder(ItgNetSend.PUT)
                .url("http://app.sample-school.example/zuowen/matchzuowen")
                .addParam("uid", String.valueOf(Pref.getUid()))
                .addParam("skey", Pref.getSkey())
                .addParam("matid", matId)
                .addParam("tid", tId)
                .send(new WrapItgCallback() {
                    @Override
                    public void onWrapFailure(String errorMsg, int code) {
                        if (code == CODE_EMPTY) {
                            mHandler.post(() -> {
                                view.empty("");
                                view.hideLoading();
                            });
                        } else {
                            mHandler.post(() -> {
                                view.onError(errorMsg);
                                view.hideLoading();
                            });
                        }

                    }

                    @Override
                    public void onWrapResponse(String response) throws JSONException {
                        //更新数据源
                        mHandler.post(() -> {
                            // The response body is ignored; success only signals that the request
                            // did not fail.
                            view.success("");
                            view.hideLoading();
                        });
                    }
                });
    }


    /**
     * 解析数据
     *
     * @param response response
     * @return List<MatchInfo>
     */
    private List<MatchData.MatchInfo> getMatchInfo(String response) throws JSONException {
        // Turns a JSON array of composition entries into MatchInfo objects in the same order.
        // Throws JSONException if the response is not an array, and returns null rather than an
        // empty list when the array has no entries.
        List<MatchData.MatchInfo> matchInfos;
        JSONArray array = new JSONArray(response);
        int count = array.length();
        if (count == 0) {
            return null;
        }
        matchInfos = new ArrayList<>();
        for (int index = 0; index < count; index++) {
            JSONObject item = array.optJSONObject(index);
            MatchData.MatchInfo matchInfo = new MatchData.MatchInfo();
            // uid and tid default to 0, and the string fields to empty strings, when their keys
            // are missing.
            matchInfo.uid = item.optInt("uid");
            matchInfo.tid = item.optInt("tid");
            matchInfo.vote = item.optString("vote");
            matchInfo.conmpsitionName = item.optString("title");
            // Level name and subcategory name are joined by two spaces, e.g. "A" and "B" give "A
            // B". If both are missing the result is just the two spaces.
            matchInfo.levelInfo = item.optString("levelname") + "  " + item.optString("subcatename");
            matchInfo.nickName = item.optString("nickname");
            matchInfo.headPic = item.optString("picurl");

            matchInfos.add(matchInfo);
        }
        return matchInfos;
    }


}
