/*
 * Builds the home screen by wiring its buttons to the Chinese and English dictation books, the
 * notebook, handwriting recognition and two full-screen tutorial videos. The lifecycle hooks are
 * left empty, so all behaviour lives in addClick. English dictation is the only gated entry: it
 * opens directly for VIP users or once the static s_isTiped flag is set. Otherwise
 * showConfirmDialog offers the VIP page, plus a free-trial button that sets the flag and opens the
 * chosen activity.
 */
package com.mitenia.sesame.composition.penBusiness.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.SingleTVActivity;
import com.mitenia.sesame.composition.common.abase.fragment.BaseDatabindFragment;
import com.mitenia.sesame.composition.common.util.Pref;
import com.mitenia.sesame.composition.common.util.SkipUtil;
import com.mitenia.sesame.composition.databinding.FragmentEnterBinding;
import com.mitenia.sesame.composition.penBusiness.activity.DictationBookActivity;
import com.mitenia.sesame.composition.penBusiness.activity.HandwritingBookActivity;
import com.mitenia.sesame.composition.penBusiness.activity.NoteBookActivity;

/**
 * 首页
 */
public class EnterFragment extends BaseDatabindFragment<FragmentEnterBinding> {

    public static EnterFragment newInstance() {
        return new EnterFragment();
    }

    @Override
    public void handleMessage(Message msg) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_enter;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView(View rootView) {

    }

    /**
     * 购买VIP逻辑验证
     */
    boolean isPassable() {
        // Returns true unconditionally, so showConfirmDialog always adds the free-trial button and
        // never the plain cancel button.
        return true;
    }

    @Override
    public void addClick() {
        // The Chinese entries open with course_type "chinese" and have no VIP check.
        mDataBindView.dictationCn.setOnClickListener(view -> {
            startActivity(new Intent(getContext(), DictationBookActivity.class).putExtra("course_type", "chinese"));
        });

        mDataBindView.wordRecordCn.setOnClickListener(view -> startActivity(new Intent(getContext(), NoteBookActivity.class).putExtra("course_type", "chinese")));

        mDataBindView.dictationEn.setOnClickListener(view -> {
            // s_isTiped is static, so one accepted trial lets every later tap, from any instance
            // of this fragment, skip the dialog.
            if (Pref.isVip() || s_isTiped) {
                startActivity(new Intent(getContext(), DictationBookActivity.class).putExtra("course_type", "english"));
            } else {
                showConfirmDialog(DictationBookActivity.class);
            }
        });

        //手写识别
        mDataBindView.wordRecordEn.setOnClickListener(view -> startActivity(new Intent(getContext(), HandwritingBookActivity.class)));

        // Both demo buttons open SingleTVActivity with the same three extras, fullScreen, title
        // and url, and differ only in the title and video address.
        mDataBindView.dcnDemo.setOnClickListener(v -> {
            Intent intent=new Intent(getActivity(), SingleTVActivity.class);
            intent.putExtra("fullScreen",true);
            intent.putExtra("title","语文听写教程");
            intent.putExtra("url","http://res.media-host.example/zuowen/demo/tingxiebenyuwen.mp4");
            startActivity(intent);
        });

        mDataBindView.denDemo.setOnClickListener(v -> {
            Intent intent=new Intent(getActivity(), SingleTVActivity.class);
            intent.putExtra("fullScreen",true);
            intent.putExtra("title","英语听写教程");
            intent.putExtra("url","http://res.media-host.example/zuowen/demo/tingxiebenen.mp4");
            startActivity(intent);

        });
    }

    /**
     * Set only by the free-trial button. It is a plain static field that nothing writes to
     * storage, so it is lost when the process ends.
     */
    static boolean s_isTiped;

    /**
     * dest is the activity started on the trial path, with course_type "english".
     */
    public void showConfirmDialog(final Class dest) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle("英语听写")
                .setMessage("英语听写需要VIP会员，是否前往开通？");

        builder.setPositiveButton("去开通", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Opens the VIP purchase screen with null as its second argument, then closes the
                // dialog.
                SkipUtil.gotoVipActivity(getActivity(), null);
                dialog.dismiss();
            }
        });


        if (isPassable()) {
            builder.setNegativeButton("免费试用", (dialog, id) -> {
                // The flag is set before the launch, so returning to this screen and tapping again
                // goes straight in.
                s_isTiped = true;
                startActivity(new Intent(getContext(), dest).putExtra("course_type", "english"));
                dialog.dismiss();
            });
        } else {
            builder.setNegativeButton("取消", (dialog, id) -> dialog.dismiss());
        }

        // 创建对话框并显示
        builder.create().show();
    }
}
