/*
 * Holds a task id and a reference to the host's shared task data for one comment screen.
 * newInstance puts the id in the argument bundle, and onCreate reads it back into mTaskId.
 * onAttach keeps the host as a CommentCallback only if the host implements that interface. The
 * first time the fragment's hidden state changes, it asks that callback for the root data.
 * initView looks up the background, label, radar and content views from the inflated layout.
 */
package com.mitenia.sesame.composition.commentBusiness;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.fragment.BaseFragment;
import com.mitenia.sesame.composition.common.view.RadarView;
import com.mitenia.sesame.composition.writingBusiness.data.NetCompositionTaskData;

public class AllFragment extends BaseFragment {

	private ImageView mIvBg;
	private ImageView mIvFeixi;
	private RadarView mRadarView;
	private ImageView mIvLabel2;
	private NetCompositionTaskData mRootData;
	private CommentCallback mCommentCallback;
	private LinearLayout mLlContentLayout;
	private int mTaskId;
	/**
	 * Bundle key that both newInstance and onCreate use, so the id written is the id read.
	 */
	public static String task_id = "task_id";

	/**
	 * Passing the id through arguments instead of a constructor lets the framework restore it when
	 * it recreates the fragment.
	 */
	public static AllFragment newInstance (int taskId) {
		AllFragment fragment = new AllFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(task_id,taskId);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void initData() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_all;
	}



	@Override
	public void handleMessage(Message message) {

	}

	@Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		Bundle arguments = getArguments();
		if(arguments != null){
			// With no arguments, mTaskId keeps its default of 0.
			mTaskId = arguments.getInt(task_id);
		}
    }

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if(context instanceof CommentCallback){
			mCommentCallback = (CommentCallback) context;
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Fetched lazily and cached, so later show or hide toggles reuse the same object unless
		// the host returned null.
		if(mRootData == null) {
			mRootData = mCommentCallback.getRootData();

		}
	}

	@Override
	public void initView(View view) {
		mIvBg = view.findViewById(R.id.ivBg);
		mIvFeixi = view.findViewById(R.id.ivFeixi);
		mRadarView = view.findViewById(R.id.radarView);
		mIvLabel2 = view.findViewById(R.id.ivLabel2);
		mLlContentLayout = view.findViewById(R.id.llContentLayout);
	}
	
}
