/*
 * A ViewPager adapter for three guide pages. The constructor inflates all three pages up front and
 * holds on to them. instantiateItem fills page n from index n of the three image arrays and
 * attaches it to the container. destroyItem only detaches the view, so the same instance is reused
 * if the page is created again. On the last page, the button click jumps to the main activity,
 * which needs the context to be an Activity.
 */
package com.mitenia.sesame.composition.facePage.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.util.SkipUtil;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter implements View.OnClickListener {

    /**
     * Three pages are built once and reused, so getCount is always 3. The image arrays must have
     * at least that many entries.
     */
    private List<View> viewList;
    private Context context;

    /**
     * These are parallel arrays indexed by page position. Page 0, for example, gets guide_icon1,
     * guide_mode_icon1 and guide_bottom_icon1.
     */
    private int[] img=new int[]{R.mipmap.guide_icon1, R.mipmap.guide_icon2, R.mipmap.guide_icon3};
    private int[] mode=new int[]{R.mipmap.guide_mode_icon1, R.mipmap.guide_mode_icon2,R.mipmap.guide_mode_icon3};
    private int[] bottomIcon=new int[]{R.mipmap.guide_bottom_icon1,R.mipmap.guide_bottom_icon2,R.mipmap.guide_bottom_icon3};
    /**
     * The context is kept for inflation and is cast to Activity in onClick, so it must be an
     * Activity for clicks to work.
     */
    public ViewPagerAdapter(Context context) {
        this.context=context;
        viewList=new ArrayList<>();
        viewList.add(LayoutInflater.from(context).inflate(R.layout.guide_page_item,null,false));
        viewList.add(LayoutInflater.from(context).inflate(R.layout.guide_page_item,null,false));
        viewList.add(LayoutInflater.from(context).inflate(R.layout.guide_page_item,null,false));
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view== o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        // The view comes from the prebuilt list, not a new inflation. Visibility and listeners are
        // therefore reset on every call, so state left from an earlier bind does not linger.
        View view=viewList.get(position);
        ((ImageView)view.findViewById(R.id.ivImg)).setImageResource(img[position]);
        ((ImageView)view.findViewById(R.id.ivMode)).setImageResource(mode[position]);
        ((ImageView)view.findViewById(R.id.ivStep)).setImageResource(bottomIcon[position]);
        // Position 2 is the last page: it shows tvTry and keeps ivSkip hidden.
        if(position==2){
            view.findViewById(R.id.ivSkip).setVisibility(View.GONE);
            view.findViewById(R.id.tvTry).setVisibility(View.VISIBLE);
            // The adapter handles both ids in onClick and tells them apart with a switch on the
            // view id.
            view.findViewById(R.id.ivSkip).setOnClickListener(this);
            view.findViewById(R.id.tvTry).setOnClickListener(this);
        }else {
            // Pages 0 and 1 hide both controls and drop their listeners.
            view.findViewById(R.id.ivSkip).setVisibility(View.GONE);
            view.findViewById(R.id.tvTry).setVisibility(View.GONE);
            view.findViewById(R.id.ivSkip).setOnClickListener(null);
            view.findViewById(R.id.tvTry).setOnClickListener(null);
        }


        // The view must be added before it is returned, because the pager looks it up through
        // isViewFromObject.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The view is detached but stays in viewList, so instantiateItem can re-add it later.
        container.removeView((View) object);
    }

    @Override
    public void onClick(View view) {
        // Ids other than ivSkip and tvTry fall through with no action.
        switch (view.getId()){
            case R.id.ivSkip:

                // The tvTry case passes an extra true flag to the same navigation call.
                SkipUtil.gotoMainActivity((Activity) context,true);
                break;
            case R.id.tvTry:
                SkipUtil.gotoMainActivity((Activity) context,true,true);
                break;
        }

    }
}
