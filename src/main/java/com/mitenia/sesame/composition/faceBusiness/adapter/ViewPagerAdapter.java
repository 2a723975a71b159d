/*
 * ViewPager adapter for a three-page guide. The constructor inflates all three pages from one
 * layout and keeps them. instantiateItem fills each page's images from three arrays indexed by
 * position and shows the try button only on the last page. A click on that page's buttons clears
 * the first-login flag and opens the main activity.
 */
package com.mitenia.sesame.composition.faceBusiness.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter implements View.OnClickListener {
    private Context context;
    private List<View> viewList;
    /**
     * img, mode and bottomIcon are indexed by page position, so each must have as many entries as
     * viewList; adding a fourth page without a fourth image would throw in instantiateItem.
     */
    private int[] img = {R.mipmap.guide_icon1,R.mipmap.guide_icon2,R.mipmap.guide_icon3};
    private int[] mode = {R.mipmap.guide_mode_icon1,R.mipmap.guide_mode_icon2,R.mipmap.guide_mode_icon3};
    private int[] bottomIcon = {R.mipmap.guide_bottom_icon1,R.mipmap.guide_bottom_icon2,R.mipmap.guide_bottom_icon3};
    public ViewPagerAdapter(Context context) {
        this.context = context;
        viewList = new ArrayList<>();
        // Pages are inflated without a parent and kept for the adapter's lifetime; instantiateItem
        // hands out these same View objects instead of inflating new ones.
        viewList.add(LayoutInflater.from(context).inflate(R.layout.guide_page_item,null,false));
        viewList.add(LayoutInflater.from(context).inflate(R.layout.guide_page_item,null,false));
        viewList.add(LayoutInflater.from(context).inflate(R.layout.guide_page_item,null,false));
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the page View itself as its key, so an identity check is enough.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = viewList.get(position);
        ((ImageView)view.findViewById(R.id.ivImg)).setImageResource(img[position]);
        ((ImageView)view.findViewById(R.id.ivMode)).setImageResource(mode[position]);
        ((ImageView)view.findViewById(R.id.ivStep)).setImageResource(bottomIcon[position]);
        // Only position 2, the last page, shows tvTry and gets listeners; ivSkip is set to GONE on
        // every page here.
        if(position == 2){
            view.findViewById(R.id.ivSkip).setVisibility(View.GONE);
            view.findViewById(R.id.tvTry).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ivSkip).setOnClickListener(this);
            view.findViewById(R.id.tvTry).setOnClickListener(this);
        }else{
            view.findViewById(R.id.ivSkip).setVisibility(View.GONE);
            view.findViewById(R.id.tvTry).setVisibility(View.GONE);
            view.findViewById(R.id.ivSkip).setOnClickListener(null);
            view.findViewById(R.id.tvTry).setOnClickListener(null);
        }
        // A cached page can be added only while it has no parent; destroyItem removes it, so the
        // pager can add it again when it recreates that position.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View view) {
        // Both cases cast context to Activity, so the adapter must be built with an Activity
        // context or a click throws ClassCastException.
        switch (view.getId()) {
            case R.id.ivSkip:
                Pref.setFirstLogin(false);
                SkipUtil.gotoMainActivity((Activity) context, true);
                break;
            case R.id.tvTry:
                Pref.setFirstLogin(false);
                SkipUtil.gotoMainActivity((Activity) context, true, false);
                break;
        }
    }
}
