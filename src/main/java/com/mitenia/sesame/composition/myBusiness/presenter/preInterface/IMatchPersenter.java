package com.mitenia.sesame.composition.myBusiness.presenter.preInterface;

import com.mitenia.sesame.composition.common.abase.view.BaseView;
import com.mitenia.sesame.composition.homeBusiness.data.MatchData;

import java.util.List;

/**
 * Presenter contract for contest data; every call reports back asynchronously through its BaseView
 * argument.
 */
public interface IMatchPersenter {
    /**
     * 获取竞赛活动信息
     *
     * @param baseView
     */
    void pullMatchActivity(BaseView<MatchData> baseView);

    /**
     * 获取所有竞赛作文
     *
     * @param matchId
     * @param page
     * @param pageSize
     * @param baseView
     */
    void getAllMatchComposition(String matchId, String page, String pageSize, BaseView<List<MatchData.MatchInfo>> baseView);

    /**
     * 获取老师的作文信息
     *
     * @param baseView
     */
    void getMyMatchComposition(BaseView<List<MatchData.MatchInfo>> baseView);

    /**
     * 给竞赛作文投票
     * @param matchId 比赛id
     * @param compositionId 作文id
     * @param baseView baseView
     */
    void voteComposition(String matchId,String compositionId, BaseView<String> baseView);

}
