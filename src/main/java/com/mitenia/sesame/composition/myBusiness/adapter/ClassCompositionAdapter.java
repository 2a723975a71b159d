/*
 * Binds CommonCompositionData items to class_composition_item rows through BaseQuickAdapter: the
 * title in book-title brackets, nickname, two labels, time and avatar. Flags on each item decide
 * whether the remove and batch-select icons are shown and which select image is used. A status
 * icon reflects inclassStatus.
 */
package com.mitenia.sesame.composition.myBusiness.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.myBusiness.data.CommonCompositionData;

public class ClassCompositionAdapter extends BaseQuickAdapter<CommonCompositionData,BaseViewHolder> {
    public ClassCompositionAdapter() {
        super(R.layout.class_composition_item,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonCompositionData item) {
        helper.setText(R.id.tvContent,"《"+item.name+"》")
                .setText(R.id.tvNickName,item.nickName)
                .setText(R.id.tv_label1,item.label1)
                .setText(R.id.tv_label2,item.label2)
                .setText(R.id.tvTime,item.time);
        //设置删除按钮显示隐藏
        if(item.remoteGroup){
            helper.setGone(R.id.ivRemoveGroup,true);
            // The child click is registered only when the remove icon is shown, so the adapter's
            // child listener fires only for those rows.
            helper.addOnClickListener(R.id.ivRemoveGroup);
        }else{
            helper.setGone(R.id.ivRemoveGroup,false);
        }

        //设置选择按钮是否显示
        if(item.batch){
            helper.setGone(R.id.ivSelect,true);
        }else{
            helper.setGone(R.id.ivSelect,false);
        }

        //设置批量选择按钮选中状态
        if(item.batchSelect){
            helper.setImageResource(R.id.ivSelect,R.mipmap.person_switch_selected_icon);
        }else{
            helper.setImageResource(R.id.ivSelect,R.mipmap.person_switch_icon);
        }

        // Loads the avatar from item.pic and shows default_user_head while loading.
        ImageView imageView = (ImageView) helper.getView(R.id.avImg);
        ((RequestBuilder) Glide.with(helper.itemView.getContext())
                .load(item.pic)
                .placeholder(R.mipmap.default_user_head))
                .into(imageView);
        // Only the exact value inclasspgend shows the corrected icon; any other value, including
        // null, shows the not-corrected one.
        if("inclasspgend".equals(item.inclassStatus)){
            helper.setImageResource(R.id.status,R.mipmap.corrected_icon);
        }else{
            helper.setImageResource(R.id.status,R.mipmap.not_corrected_icon);
        }

    }


}
