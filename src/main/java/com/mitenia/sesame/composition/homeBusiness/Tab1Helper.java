/*
 * Builds the sections of a home tab inside containers that the caller supplies: a top-five pick
 * list, the user's recent compositions, a daily lesson strip, an image banner, a three-place match
 * leaderboard and handwriting records. Each section method can be called again on refresh. It
 * clears its container, takes the row view cached at that position or inflates and caches a new
 * one, binds the data and attaches click handlers. Those handlers open other screens through
 * SkipUtil or explicit intents. The trimmed lists are kept in public fields, and the banner's
 * click handler reads its list field only when an item is tapped.
 */
package com.mitenia.sesame.composition.homeBusiness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mitenia.ratingbar.BaseRatingBar;
import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.data.DensityData;
import com.mitenia.sesame.composition.common.util.DateUtils;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.PxUtis;
import com.mitenia.sesame.composition.common.util.ScreenSizeUtil;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.util.Util;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.common.view.NetWorkImageHolderView;
import com.mitenia.sesame.composition.databinding.MatchItemViewBinding;
import com.mitenia.sesame.composition.homeBusiness.data.MatchData;
import com.mitenia.sesame.composition.homeBusiness.data.NetBannerData;
import com.mitenia.sesame.composition.homeBusiness.data.NetCompositionData;
import com.mitenia.sesame.composition.myBusiness.activity.AboutAsActivity;
import com.mitenia.sesame.composition.myBusiness.activity.MyCompositionDetailActivity;
import com.mitenia.sesame.composition.penBusiness.activity.HwrWriteResultActivity;
import com.mitenia.sesame.composition.penBusiness.data.HwrRecordData;
import com.mitenia.sesame.composition.writingBusiness.activity.PlayerActivity;
import com.mitenia.sesame.composition.writingBusiness.data.VideoData;
import com.mitenia.sesame.composition.writingBusiness.data.VideoDataWrap;

import java.util.ArrayList;
import java.util.List;

public class Tab1Helper {

	/**
	 * Row views for the pick list, kept by position and reused across calls so that a refresh does
	 * not inflate again; the other cache lists below work the same way for their own sections.
	 */
	private List<View> mEverySelect = new ArrayList<>();
	private List<View> mMyCompositionCacheView = new ArrayList<>();
	private List<View> mDailyLessonCacheView = new ArrayList<>();

	List<NetBannerData> bannerList = null;
	private List<MatchItemViewBinding> mMatchBinds = new ArrayList<>();
	private List<View> mMyHwrCacheView = new ArrayList<>();
	/**
	 * Holds at most five entries once createEverySelectView has run, because longer lists are
	 * replaced by a subList view of their first five items.
	 */
	public List<NetCompositionData> mEverySelectDatas;
	/**
	 * Expand/collapse label under the pick list, created lazily and kept for the life of this
	 * helper.
	 */
	private TextView mTvQueryAll;
	public List<NetCompositionData> mMyCompositionDatas;
	public List<HwrRecordData> mMyHwrDatas;

	/**
	 * Shows the section only when datas is non-null, and an empty list leaves it visible with no
	 * rows. Rows 1 to 3 always show, while rows 4 and 5 start hidden and are revealed by the
	 * toggle label. The counter i is 1-based so that it maps directly to the rank icons 1 to 5.
	 */
	public void createEverySelectView(List<NetCompositionData> datas, RelativeLayout rlEveryDaySelect,
									  LinearLayout mLlEveryDaySelect, Context context) {
		this.mEverySelectDatas = datas;
		if (mEverySelectDatas != null) {
			rlEveryDaySelect.setVisibility(View.VISIBLE);
			if (mEverySelectDatas.size() > 5) {
				mEverySelectDatas = mEverySelectDatas.subList(0, 5);
			}
			// Cached rows may still be attached to this layout from the previous call; they must
			// be detached first, since Android rejects adding a view that already has a parent.
			mLlEveryDaySelect.removeAllViews();
			int i = 1;
			for (NetCompositionData data : mEverySelectDatas) {
				View childView;
				// With i counting from 1, the cache holds a row for this position when its size is
				// at least i, so index i - 1 is used.
				if (mEverySelect.size() >= i) {
					childView = mEverySelect.get(i - 1);
				} else {
					childView = LayoutInflater.from(context).inflate(R.layout.home_every_select_item, null, false);
					mEverySelect.add(childView);
				}
				mLlEveryDaySelect.addView(childView);

				BaseRatingBar baseRatingBar = childView.findViewById(R.id.rating);
				ImageView ivSort = childView.findViewById(R.id.ivSort);
				TextView tvLabel1 = childView.findViewById(R.id.tv_label1);
				TextView tvLabel2 = childView.findViewById(R.id.tv_label2);
				TextView tvLabel3 = childView.findViewById(R.id.tv_label3);
				TextView tvContent = childView.findViewById(R.id.tvContent);
				View vLine1 = childView.findViewById(R.id.vLine1);

				tvContent.setText(data.getTitle());
				tvLabel1.setText(data.getSubcate());
				tvLabel2.setText(data.getLevel());
				tvLabel3.setText(data.getInfolen());
				// Stars arrive scaled by ten, e.g. a star value of 35 shows as 3.5 on the rating
				// bar.
				baseRatingBar.setRating(data.getStar() / 10f);

				if (i == 1) {
					ivSort.setImageResource(R.mipmap.home_every_select1);
				} else if (i == 2) {
					ivSort.setImageResource(R.mipmap.home_every_select2);
				} else if (i == 3) {
					ivSort.setImageResource(R.mipmap.home_every_select3);
				} else if (i == 4) {
					// The label is built only the first time a fourth row appears. Its click
					// listener is therefore attached once and keeps the layout and context from
					// that call.
					if (mTvQueryAll == null) {
						mTvQueryAll = new TextView(context);
						mTvQueryAll.setTextSize(12);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
						);
						mTvQueryAll.setLayoutParams(layoutParams);
						mTvQueryAll.setText("查看全部");
						Drawable drawable = context.getResources().getDrawable(R.mipmap.home_down_arrow);
						mTvQueryAll.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
						mTvQueryAll.setCompoundDrawablePadding(PxUtis.dpToPx(4));
						mTvQueryAll.setGravity(Gravity.CENTER);
						mTvQueryAll.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The current label text is the toggle state: the expand text
								// means rows 4 and 5 (child indexes 3 and 4) are hidden. A null
								// check guards each index in case fewer rows exist.
								if ("查看全部".equals(mTvQueryAll.getText())) {
									if (mLlEveryDaySelect.getChildAt(3) != null) {
										mLlEveryDaySelect.getChildAt(3).setVisibility(View.VISIBLE);
									}
									if (mLlEveryDaySelect.getChildAt(4) != null) {
										mLlEveryDaySelect.getChildAt(4).setVisibility(View.VISIBLE);
									}
									Drawable drawable = context.getResources().getDrawable(R.mipmap.home_up_arrow);
									mTvQueryAll.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
									mTvQueryAll.setText("点击收起");
								} else {
									if (mLlEveryDaySelect.getChildAt(3) != null) {
										mLlEveryDaySelect.getChildAt(3).setVisibility(View.GONE);
									}
									if (mLlEveryDaySelect.getChildAt(4) != null) {
										mLlEveryDaySelect.getChildAt(4).setVisibility(View.GONE);
									}
									Drawable drawable = context.getResources().getDrawable(R.mipmap.home_down_arrow);
									mTvQueryAll.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
									mTvQueryAll.setText("查看全部");
								}
							}
						});
					}

					ivSort.setImageResource(R.mipmap.home_every_select4);
					// Fourth and fifth rows stay hidden until the label is tapped, even when they
					// are reused views that had been expanded before.
					childView.setVisibility(View.GONE);
				} else if (i == 5) {
					ivSort.setImageResource(R.mipmap.home_every_select5);
					childView.setVisibility(View.GONE);
				}
				// The lambda captures this row's data, so each reused view gets a fresh listener
				// bound to its current item.
				childView.setOnClickListener(v -> {
					Bundle bundle = new Bundle();
					bundle.putString("word_num", data.getInfolen());
					bundle.putString("to_material_detail_activity_docid", data.getDocid());
					SkipUtil.gotoMaterDetailActivity((Activity) context, bundle);
				});

				// Appends the label after the last row and hides that row's divider. Because
				// mTvQueryAll persists, this also happens on later calls with fewer than four
				// items once it has been created.
				if (mTvQueryAll != null && mEverySelectDatas.size() == i) {
					mLlEveryDaySelect.addView(mTvQueryAll);
					vLine1.setVisibility(View.GONE);
				}

				i++;
			}
		} else {
			rlEveryDaySelect.setVisibility(View.GONE);
		}
	}

	/**
	 * The section is always shown. A null or empty list swaps the rows for the empty-state image,
	 * and otherwise up to three rows are bound from the first three items.
	 */
	public void createMyCompositionView(List<NetCompositionData> datas, RelativeLayout rlMyCompositionLayout, ImageView ivEmptyFrame, LinearLayout llMyCompositionLayout, Context context) {
		this.mMyCompositionDatas = datas;
		rlMyCompositionLayout.setVisibility(View.VISIBLE);
		if (mMyCompositionDatas == null || mMyCompositionDatas.isEmpty()) {
			ivEmptyFrame.setVisibility(View.VISIBLE);
			llMyCompositionLayout.setVisibility(View.GONE);
			return;
		}

		ivEmptyFrame.setVisibility(View.GONE);
		llMyCompositionLayout.setVisibility(View.VISIBLE);

		if (mMyCompositionDatas.size() > 3) {
			mMyCompositionDatas = mMyCompositionDatas.subList(0, 3);
		}

		llMyCompositionLayout.removeAllViews();
		int i = 0;
		for (NetCompositionData data : mMyCompositionDatas) {
			View childView;
			// The counter is 0-based here, so a cached row exists for position i when the cache
			// size is greater than i.
			if (mMyCompositionCacheView.size() > i) {
				childView = mMyCompositionCacheView.get(i);
			} else {
				childView = LayoutInflater.from(context).inflate(R.layout.home_my_composition_item, null, false);
				mMyCompositionCacheView.add(childView);
			}
			llMyCompositionLayout.addView(childView);
			childView.setOnClickListener(v -> {
				// Items whose status is anything but "writing" open the detail screen. A draft in
				// "writing" state instead resumes the task through coninueCompositionTask, with
				// each category field packed as "id|name".
				if (!"writing".equals(data.getStatus())) {
					Bundle bundle = new Bundle();
					bundle.putString("word_num", data.getInfolen());
					bundle.putInt("intent_extra_task_id", data.getTid());
					bundle.putInt("composition_type", 2);
					SkipUtil.gotoCommonActivity((Activity) context, MyCompositionDetailActivity.class, bundle);
				} else {
					coninueCompositionTask(data.getTitle(),
							data.getCateID() + "|" + data.getCateName(), data.getSubcateID() + "|" + data.getSubcateName(),
							data.getCid() + "|" + data.getLevelName(), data.getTid(), context);
				}
			});
			TextView tvContent = childView.findViewById(R.id.tvContent);
			// Loads the typeface from assets each time a row is bound.
			tvContent.setTypeface(Typeface.createFromAsset(context.getAssets(), "yangrendong_shiti.ttf"));
			BaseRatingBar rbStarLevel = childView.findViewById(R.id.rating);
			ImageView tvCompleteLabel = childView.findViewById(R.id.tvCompleteLabel);
			TextView tvTime = childView.findViewById(R.id.tvTime);
			TextView tvLabel1 = childView.findViewById(R.id.tv_label1);
			TextView tvLabel2 = childView.findViewById(R.id.tv_label2);
			TextView tvLabel3 = childView.findViewById(R.id.tv_label3);
			View vLine1 = childView.findViewById(R.id.vLine1);

			// Falls back to a placeholder title when the title is null or empty.
			tvContent.setText(TextUtils.isEmpty(data.getTitle()) ? "未命名" : data.getTitle());
			tvTime.setText(Util.getTimeStateNew(data.getEdt()));

			tvLabel1.setText(data.getCateName());
			tvLabel2.setText(data.getSubcateName());
			tvLabel3.setText(data.getLevelName());

			// Finished items show their star rating, and drafts show the completion label in its
			// place.
			if (!"writing".equals(data.getStatus())) {
				tvCompleteLabel.setVisibility(View.GONE);
				rbStarLevel.setRating(data.getStar() / 10f);
				rbStarLevel.setVisibility(View.VISIBLE);
			} else {
				tvCompleteLabel.setVisibility(View.VISIBLE);
				rbStarLevel.setVisibility(View.GONE);
			}
			// Hides the divider under the last row only.
			if (mMyCompositionDatas.size() - 1 == i) {
				vLine1.setVisibility(View.GONE);
			}
			i++;
		}
	}

	/**
	 * Glide options with 10-pixel rounded corners, built on the first createDailyLessonView call
	 * and reused for every cover.
	 */
	private RequestOptions roundedCornersOptions;

	/**
	 * Hides the whole section when the wrapper, its video list or the list contents are missing.
	 * Otherwise it fills the header labels and one row per video, with no count limit.
	 */
	public void createDailyLessonView(VideoDataWrap data, RelativeLayout rlDailyLessonLayout, LinearLayout llDailyLessonLayout, Context context) {
		if (roundedCornersOptions == null) {
			roundedCornersOptions = new RequestOptions();
			RoundedCorners roundedCorners = new RoundedCorners(10);
			roundedCornersOptions.transform(roundedCorners);
		}
		if (data == null || data.getVideoList() == null || data.getVideoList().isEmpty()) {
			rlDailyLessonLayout.setVisibility(View.GONE);
			return;
		}
		rlDailyLessonLayout.setVisibility(View.VISIBLE);
		TextView tvSubcate = rlDailyLessonLayout.findViewById(R.id.subcate);
		TextView tvLevel = rlDailyLessonLayout.findViewById(R.id.level);
		tvSubcate.setText(data.getSubcate());
		tvLevel.setText(data.getLevelDesc());

		llDailyLessonLayout.removeAllViews();
		int i = 0;
		for (VideoData video : data.getVideoList()) {
			View childView;
			if (i < mDailyLessonCacheView.size()) {
				childView = mDailyLessonCacheView.get(i);
			} else {
				childView = LayoutInflater.from(context).inflate(R.layout.home_daily_lesson_item, null, false);
				mDailyLessonCacheView.add(childView);
			}
			llDailyLessonLayout.addView(childView);
			// Copies the loop counter into a final local so the click lambda can capture the row's
			// position.
			final int index = i;
			childView.setOnClickListener(v -> {
				Intent intent = new Intent(context, PlayerActivity.class);
				// The video path from the data is relative and is prefixed with the resource host.
				// The cover image below is built the same way under its picture folder.
				intent.putExtra("intent_video_url", "http://res.example/" + video.getUrl());
				intent.putExtra("position", index);
				intent.putExtra("intent_extra_display_title", "名师课堂（每日一课）");
				intent.putExtra("intent_extra_sendvalue", data.getSendvalue());
				context.startActivity(intent);
			});

			ImageView vCover = childView.findViewById(R.id.iv_img);
			TextView tvTitle = childView.findViewById(R.id.tv_title);
			TextView tvDes = childView.findViewById(R.id.tv_des);
			Glide.with(context).load("http://res.example/pic/zuowen_picwidth/" + video.getPic()).apply(roundedCornersOptions).into(vCover);
			tvTitle.setText(video.getTitle());
			tvDes.setText(video.getDes());
			i++;
		}

	}

	/**
	 * Resumes a draft composition in the video screen. compositionLevelType and compositionSubType
	 * must contain "|". For example, "7|Grade" gives level id "7" and "12|Letters" gives display
	 * title "Letters". The send value joins all three parts with underscores, e.g.
	 * "3|Prose_12|Letters_7|Grade".
	 */
	private void coninueCompositionTask(String title, String compositionType, String compositionSubType, String compositionLevelType, int tid, Context context) {
		Bundle bundle = new Bundle();
		bundle.putInt("intent_extra_task_id", tid);
		bundle.putString("intent_extra_sendvalue", compositionType + "_" + compositionSubType + "_" + compositionLevelType);
		bundle.putString("extra_level_id", compositionLevelType.substring(0, compositionLevelType.indexOf("|")));
		bundle.putString("intent_extra_display_title", compositionSubType.substring(compositionSubType.indexOf("|") + 1));
		bundle.putString("extra_composition_title", title);
		SkipUtil.gotoVideoActivity((Activity) context, bundle);
	}

	/**
	 * Replaces the banner pages and clears the placeholder background that setDefaultBanner sets.
	 * The holder creator supplies each page's view, and looping plus page indicators are turned
	 * on.
	 */
	public void setBanner(List<NetBannerData> mBannViewPagesDat, ConvenientBanner mBanner, Context context) {
		this.bannerList = mBannViewPagesDat;
		mBanner.setBackgroundResource(0);
		mBanner.setPages(
				new CBViewHolderCreator() {
					@Override
					public NetWorkImageHolderView createHolder(View itemView) {
						return new NetWorkImageHolderView(itemView, 0);
					}

					@Override
					public int getLayoutId() {
						return R.layout.banner_view;
					}
				}, mBannViewPagesDat)
				.setOnItemClickListener(i -> {
					// Reads the bannerList field when the tap happens, so a later setBanner call
					// changes which item a position maps to.
					NetBannerData data = bannerList.get(i);

					// Dispatches on the item's action. "app" opens one of two in-app screens,
					// chosen by the path text, and other paths do nothing. "url" opens a web page
					// with the user's uid and skey appended as query parameters. An empty path
					// only shows a toast.
					if (TextUtils.isEmpty(data.getPath())) {
						CToast.showCustomToast(context, "没有配置路径");
					} else if ("app".equals(data.getAction())) {
						if ("购买课时".equals(data.getPath())) {
							SkipUtil.gotoVipActivity((Activity) context, null);
						} else if ("关于我们".equals(data.getPath())) {
							Intent intent = new Intent(context, AboutAsActivity.class);
							context.startActivity(intent);
						}
					} else if ("url".equals(data.getAction())) {
						Bundle bundle = new Bundle();
						bundle.putString("web_url", data.getPath() + "?uid=" + Pref.getUid() + "&skey=" + Pref.getSkey());
						bundle.putString("web_title", bannerList.get(i).getName());
						SkipUtil.gotoWebActivity((Activity) context, bundle, 2);
					}

				})
				.setPointViewVisible(true)
				.setPageIndicator(new int[]{
						R.mipmap.ic_page_indicator, R.mipmap.ic_page_indicator_focused})
				//设置是否循环播放
				.setCanLoop(true);
	}

	/**
	 * Shows the placeholder image behind the banner until setBanner clears it.
	 */
	public void setDefaultBanner(ConvenientBanner mBanner) {
		mBanner.setBackgroundResource(R.mipmap.banner_default);
	}

	/**
	 * Lays out the leaderboard as a full-screen-wide row 180dp tall. Item i takes the i-th of
	 * three medal, background and vote-badge styles, so the arrays cover positions 0 to 2. The
	 * group's layout params are cast to RelativeLayout params, so its parent must be a
	 * RelativeLayout.
	 */
	public void createMatchLayout(LinearLayout llGroup, List<MatchData.MatchInfo> data, View.OnClickListener clickListener, Context context) {
		DensityData densityData = ScreenSizeUtil.getScreenDensity_ByResources(context);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llGroup.getLayoutParams();

		layoutParams.width = densityData.getWidth();
		layoutParams.height = PxUtis.dipTopx(context, 180);
		llGroup.setLayoutParams(layoutParams);

		// Items are 20dp shorter than the row, and four 5dp gaps are taken out of the width before
		// it is split three ways. At density 3 on a 1080px screen: margin 15px, item width (1080 -
		// 60) / 3 = 340px, item height 540 - 60 = 480px.
		int itemHeight = layoutParams.height - PxUtis.dipTopx(context, 20);
		int margin = PxUtis.dipTopx(context, 5);
		int itemWidth = (densityData.getWidth() - 4 * margin) / 3;
		int medals[] = new int[]{R.mipmap.first_name_medal, R.mipmap.second_name_medal, R.mipmap.third_name_medal};
		int item_bg[] = new int[]{R.drawable.first_name_shape, R.drawable.second_name_shape, R.drawable.third_name_shape};
		int[] zan_bg = new int[]{R.drawable.first_sort_name_zan_shape, R.drawable.second_sort_name_zan_shape, R.drawable.third_sort_name_zan_shape};

		llGroup.removeAllViews();

		for (int i = 0; i < data.size(); i++) {
			MatchItemViewBinding binding;
			if (mMatchBinds.size() < i + 1) {
				binding = MatchItemViewBinding.inflate(LayoutInflater.from(context));
				mMatchBinds.add(binding);
			} else {
				binding = mMatchBinds.get(i);
			}
			binding.medal.setImageResource(medals[i]);
			binding.getRoot().setBackgroundResource(item_bg[i]);
			binding.zanNum.setBackgroundResource(zan_bg[i]);

			// Both the card and its vote badge carry the MatchInfo as a tag, so one shared
			// listener can tell which entry was tapped; it tells the two apart by the view.
			binding.zanNum.setTag(data.get(i));
			binding.zanNum.setOnClickListener(clickListener);

			binding.getRoot().setTag(data.get(i));
			binding.getRoot().setOnClickListener(clickListener);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeight);
			// Only a left margin is set, so the three items plus their margins take 3 × itemWidth
			// + 3 × margin and leave the fourth gap on the right.
			params.leftMargin = margin;
			binding.getRoot().setLayoutParams(params);
			llGroup.addView(binding.getRoot());

			addData(binding, data.get(i), context);
		}
	}

	private void addData(MatchItemViewBinding binding, MatchData.MatchInfo matchInfo, Context context) {
		Glide.with(context).load(matchInfo.headPic).into(binding.head);
		binding.name.setText(matchInfo.nickName);
		// Removes any existing book-title brackets before wrapping the name in a single pair, so
		// "《Spring》" and "Spring" both show as "《Spring》".
		binding.compositionName.setText(String.format("《%s》", matchInfo.conmpsitionName.replace("《", "").replace("》", "")));
		binding.label.setText(matchInfo.levelInfo);
		binding.zanNum.setText(matchInfo.vote);
	}

	/**
	 * Unlike the other sections, this one shows every record with no limit or empty state; the
	 * list must be non-null.
	 */
	public void createMyHwrView(List<HwrRecordData> mMyHwrDatas, View myHwrLayoutView, Context context) {
		this.mMyHwrDatas = mMyHwrDatas;
		myHwrLayoutView.setVisibility(View.VISIBLE);
		LinearLayout llMyHwrLayout = myHwrLayoutView.findViewById(R.id.llMyHwrLayout);
		llMyHwrLayout.removeAllViews();
		for (int i = 0; i < mMyHwrDatas.size(); i++) {
			HwrRecordData data = mMyHwrDatas.get(i);
			View childView;
			if (mMyHwrCacheView.size() > i) {
				childView = mMyHwrCacheView.get(i);
			} else {
				childView = LayoutInflater.from(context).inflate(R.layout.home_my_hwr_item, null, false);
				mMyHwrCacheView.add(childView);
			}

			llMyHwrLayout.addView(childView);

			childView.setOnClickListener(v -> {
				Intent intent = new Intent(context, HwrWriteResultActivity.class);
				intent.putExtra("record_id", data.recid);
				intent.putExtra("lesson_id", data.kebh);
				intent.putExtra("word", "*");
				context.startActivity(intent);
			});

			TextView tvDate = childView.findViewById(R.id.date);
			// The record time is in seconds and is multiplied by 1000 for the millisecond-based
			// date helper; the long literal keeps large values from overflowing int.
			tvDate.setText(DateUtils.getRangeTime(data.cdt * 1000L));

			TextView name = childView.findViewById(R.id.name);
			// Records with no lesson name get a label chosen by their userdef type: free writing,
			// English free writing, English custom, or custom for any other value.
			if (TextUtils.isEmpty(data.keming)) {
				switch (data.userdef) {
					case "free":
						name.setText("自由写");
						break;
					case "enfree":
						name.setText("自由写（英文）");
						break;
					case "enchoose":
						name.setText("自定义（英文）");
						break;
					default:
						name.setText("自定义");
						break;
				}

			} else name.setText(data.keming);
			BaseRatingBar ratingBar = childView.findViewById(R.id.rating);
			// The honghua count is used directly as the rating, with no scaling.
			ratingBar.setRating(data.honghua);

			// Hides the divider under the last record only.
			if (i == mMyHwrDatas.size() - 1) {
				ImageView sentenLine = childView.findViewById(R.id.sentenLine);
				sentenLine.setVisibility(View.GONE);
			}
		}
	}
}
