/*
 * Entry screen of the writing tab. A single click handler routes taps on its tiles to sentence
 * writing, category writing, synchronous composition assignments, a teacher demo video or the
 * photo introduction flow, or closes the host activity. initView looks up the tile views and wires
 * the take-photo button directly. addClick then attaches this fragment to the remaining tiles, so
 * it needs initView to have filled those fields first. The host must implement
 * OnFragmentInteractionListener or attaching throws, and that reference is dropped again on
 * detach.
 */
package com.mitenia.sesame.composition.writingBusiness;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.SingleTVActivity;
import com.mitenia.sesame.composition.common.abase.fragment.BaseFragment;
import com.mitenia.sesame.composition.common.interfaces.OnFragmentInteractionListener;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.common.view.LoadingDialog;
import com.mitenia.sesame.composition.writingBusiness.activity.AssignCompositionSyncExerciseActivity;
import com.mitenia.sesame.composition.writingBusiness.activity.WriteCategoryActivity;
import com.mitenia.sesame.composition.writingBusiness.activity.WriteSentenceActivity;

public class Tab2Fragment extends BaseFragment implements View.OnClickListener {

    /**
     * Non-null only between onAttach and onDetach.
     */
    private OnFragmentInteractionListener mListener;

    private ImageView mIvWriteSentence;
    private ImageView mIvWriteArticle;
    private ImageView mTeacherImg;
    private ImageView mIvSynchronousComposition;
    private ImageView mIvBack;
    private LoadingDialog loadingDialog;

    public Tab2Fragment() {
        // Required empty public constructor
    }

    /**
     * Takes no arguments, so no Bundle is set on the new fragment.
     */
    public static Tab2Fragment newInstance() {
        return new Tab2Fragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView(View container) {
        mIvWriteSentence = (ImageView) container.findViewById(R.id.ivWriteSentence);
        mIvWriteArticle = (ImageView) container.findViewById(R.id.ivWriteArticle);
        mTeacherImg = (ImageView) container.findViewById(R.id.teacherVideo);
        mIvSynchronousComposition = (ImageView) container.findViewById(R.id.ivSynchronousComposition);
        mIvBack = (ImageView) container.findViewById(R.id.back);
        // The take-photo view is wired here without keeping a field, since nothing else touches
        // it.
        container.findViewById(R.id.takePhoto).setOnClickListener(this);
    }

    @Override
    public void addClick() {
        // These fields come from initView; running addClick before it would throw a
        // NullPointerException.
        mIvWriteSentence.setOnClickListener(this);
        mIvWriteArticle.setOnClickListener(this);
        mTeacherImg.setOnClickListener(this);
        mIvSynchronousComposition.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tab2;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host is checked at attach time, so a host that does not implement the interface
        // fails at once with a RuntimeException naming that context.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() +
                    " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference keeps the fragment from holding the activity after detach.
        mListener = null;
    }

    @Override
    public void handleMessage(Message msg) {
        // Code -10000 is accepted and ignored here, and every other code is ignored too.
        switch (msg.what) {
            case -10000:
                break;
        }
    }

    @Override
    protected void hideLoading() {
        // Does nothing unless a loading dialog has been created.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivWriteSentence: {
                Intent rIntent = new Intent(getContext(), WriteSentenceActivity.class);
                startActivity(rIntent);
            }
            break;
            case R.id.ivWriteArticle: {
                Intent rIntent = new Intent(getContext(), WriteCategoryActivity.class);
                startActivity(rIntent);
            }
            break;
            case R.id.ivSynchronousComposition:
                // Opened through SkipUtil using the host activity rather than an Intent built
                // here.
                SkipUtil.gotoCommonActivity(getActivity(), AssignCompositionSyncExerciseActivity.class);
                break;
            case R.id.teacherVideo:
                Intent intent = new Intent();
                intent.setClass(getContext(), SingleTVActivity.class);
                // The demo video address travels to the player activity under the "url" extra.
                intent.putExtra("url", "http://media.example/zuowen/demo/xiezuo.mp4");
                startActivity(intent);
                break;
            case R.id.back:
                // getActivity returns null once the fragment is detached, so the check avoids
                // finishing a missing host.
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            case R.id.takePhoto:
                // After opening the introduction screen, control falls into default, which only
                // breaks.
                SkipUtil.gotoIntroduceActivity(getActivity());
            default:
                break;
        }
    }
}
