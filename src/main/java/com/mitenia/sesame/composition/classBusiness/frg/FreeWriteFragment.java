/*
 * Shows a free-writing screen whose text box is sized from the screen height. Its commit button
 * only shows a "敬请期待！" toast, and nothing is submitted. initView sizes the edit text, initData
 * wires the button, and handleMessage ignores every message.
 */
package com.mitenia.sesame.composition.classBusiness.frg;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.mitenia.sesame.composition.R;
import com.mitenia.sesame.composition.common.abase.fragment.BaseDatabindFragment;
import com.mitenia.sesame.composition.common.data.DensityData;
import com.mitenia.sesame.composition.common.util.ScreenSizeUtil;
import com.mitenia.sesame.composition.common.view.CToast;
import com.mitenia.sesame.composition.databinding.FragmentFreeWriteBinding;

import java.util.Objects;

public class FreeWriteFragment extends BaseDatabindFragment<FragmentFreeWriteBinding> {
    public static FreeWriteFragment newInstance() {
        return new FreeWriteFragment();
    }

    @Override
    public void initView(View view) {
        resizeEditText(mDataBindView.contentEditText);
    }

    @Override
    public void initData() {
        mDataBindView.commit.setOnClickListener(v -> CToast.showCustomToast(getContext(), "敬请期待！"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_free_write;
    }

    @Override
    public void handleMessage(Message msg) {

    }
    private void resizeEditText(View v) {
        // requireNonNull throws NullPointerException if this runs while the fragment has no
        // context.
        DensityData densityData = ScreenSizeUtil.getScreenDensity_ByResources(Objects.requireNonNull(getContext()));
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        // The height is 40 percent of the reported screen height, truncated to int; a height of
        // 2000 gives 800.
        layoutParams.height = (int) (densityData.getHeight() * 0.4f);
        v.setLayoutParams(layoutParams);
    }
}
