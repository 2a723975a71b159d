/*
 * Serves a fixed set of three guide pages to a ViewPager. The constructor inflates every page
 * once. instantiateItem fills the cached view for a position with its three images and adds it to
 * the container, and destroyItem only detaches it. Only the last page shows its try button, and
 * button taps reach onClick, which hands off to SkipUtil.
 */
package com.mitenia.sesame.composition.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.util.SkipUtil;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter implements View.OnClickListener {

	/**
	 * These arrays are indexed by page position, so each needs an entry for every page in
	 * viewList.
	 */
	private int[] img = {R.mipmap.guide_icon1, R.mipmap.guide_icon2, R.mipmap.guide_icon3};

	private int[] mode = {R.mipmap.guide_mode_icon1, R.mipmap.guide_mode_icon2, R.mipmap.guide_mode_icon3};

	private int[] bottomIcon = {R.mipmap.guide_bottom_icon1, R.mipmap.guide_bottom_icon2, R.mipmap.guide_bottom_icon3};

	private List<View> viewList;

	private Context context;

	public ViewPagerAdapter(Context context) {
		this.context = context;
		viewList = new ArrayList<>();
		viewList.add(LayoutInflater.from(context).inflate(R.layout.guide_page_item, null, false));
		viewList.add(LayoutInflater.from(context).inflate(R.layout.guide_page_item, null, false));
		viewList.add(LayoutInflater.from(context).inflate(R.layout.guide_page_item, null, false));
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
		// instantiateItem returns the page view itself as its key, so an identity check is the
		// match.
		return view == object;
	}

	@Override
	@NonNull
	public Object instantiateItem(@NonNull ViewGroup container, int position) {
		// The same view comes back for a position each time, so it is rebound here after
		// destroyItem has detached it.
		View view = viewList.get(position);

		((ImageView)view.findViewById(R.id.ivImg)).setImageResource(img[position]);

		((ImageView)view.findViewById(R.id.ivMode)).setImageResource(mode[position]);

		((ImageView)view.findViewById(R.id.ivStep)).setImageResource(bottomIcon[position]);

		// Position 2 is the last page. The other pages clear their listeners.
		if (position == 2) {
			view.findViewById(R.id.ivSkip).setVisibility(View.GONE);
			view.findViewById(R.id.tvTry).setVisibility(View.VISIBLE);
			view.findViewById(R.id.ivSkip).setOnClickListener(this);
			view.findViewById(R.id.tvTry).setOnClickListener(this);
		} else {
			view.findViewById(R.id.ivSkip).setVisibility(View.GONE);
			view.findViewById(R.id.tvTry).setVisibility(View.GONE);
			view.findViewById(R.id.ivSkip).setOnClickListener(null);
			view.findViewById(R.id.tvTry).setOnClickListener(null);
		}

		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		container.removeView((View) object);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ivSkip:
			    // The cast needs the constructor's context to be an Activity, otherwise it throws
			    // ClassCastException.
			    SkipUtil.gotoMainActivity((Activity) context, true);
				break;
			case R.id.tvTry:
				SkipUtil.gotoMainActivity((Activity) context, true, true);
				break;
		}
	}
}
