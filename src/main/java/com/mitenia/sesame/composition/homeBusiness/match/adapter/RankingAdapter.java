/*
 * Renders leaderboard rows of MatchData.MatchInfo: the composition title in 《》 brackets, the rank,
 * the nickname, the level, the vote count and an avatar loaded with Glide. The rank is a medal
 * image for the first three rows only when myRanking is set; otherwise it is the position number.
 * The caller sets myRanking through setMyRanking, and it is read on every bind, so it only affects
 * rows bound after the change.
 */
package com.mitenia.sesame.composition.homeBusiness.match.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.homeBusiness.data.MatchData;

public class RankingAdapter extends BaseQuickAdapter<MatchData.MatchInfo, BaseViewHolder> {
    /**
     * Turns on medals and the own-row label; it starts false.
     */
    private boolean myRanking;


    public RankingAdapter() {
        super(R.layout.ranking_item, null);
        myRanking = false;
    }

    @Override
    protected void convert(BaseViewHolder helper, MatchData.MatchInfo item) {
        // Existing 《 and 》 are stripped first so the brackets are never doubled. For example,
        // "《Rain》" still shows as "《Rain》".
        helper.setText(R.id.compositionName, String.format("《%s》", item.conmpsitionName.replace("《", "").replace("》", "")));
        // Without myRanking, even the top rows fall to the else branch, so position 0 shows the
        // text "1".
        if (helper.getLayoutPosition() == 0&&myRanking) {
            imgRanking(helper, R.mipmap.first_name_medal);
        } else if (helper.getLayoutPosition() == 1&&myRanking) {
            imgRanking(helper, R.mipmap.second_name_medal);
        } else if (helper.getLayoutPosition() == 2&&myRanking) {
            imgRanking(helper, R.mipmap.third_name_medal);
        } else {
            helper.setVisible(R.id.medalText, true);
            helper.setVisible(R.id.medal, false);
            helper.setText(R.id.medalText,String.valueOf(helper.getLayoutPosition() + 1));
        }
        // myLabel is shown only in myRanking mode and only on the row whose uid matches the stored
        // user id.
        if (myRanking&& Pref.getUid()==item.uid) {
            helper.setGone(R.id.myLabel,true);
        } else {
            helper.setGone(R.id.myLabel,false);
        }
        // Registers zanNum as a child-click view, so taps on the vote count reach the adapter's
        // OnItemChildClickListener.
        helper.addOnClickListener(R.id.zanNum);
        helper.setText(R.id.userName, item.nickName);
        helper.setText(R.id.levelInfo, item.levelInfo);
        helper.setText(R.id.zanNum, item.vote);
        ImageView head = helper.getView(R.id.head);
        Glide.with(helper.itemView.getContext()).load(item.headPic).into(head);
    }

    /**
     * Hides the numeric rank text and shows the medal image with the given drawable instead.
     */
    private void imgRanking(BaseViewHolder helper, int resId) {
        helper.setVisible(R.id.medalText, false);
        helper.setVisible(R.id.medal, true);
        helper.setImageResource(R.id.medal, resId);
    }

    public void setMyRanking(boolean b) {
        this.myRanking = b;
    }
}
