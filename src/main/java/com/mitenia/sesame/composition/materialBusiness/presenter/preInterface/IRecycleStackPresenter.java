/*
 * Defines the recycle-stack presenter contract: load the listing, and restore or delete one
 * composition by tid. Each operation reports its outcome through a BaseView callback.
 */
package com.mitenia.sesame.composition.materialBusiness.presenter.preInterface;

import com.mitenia.sesame.composition.common.abase.view.BaseView;
import com.mitenia.sesame.composition.myBusiness.data.CommonCompositionData;

import java.util.List;

public interface IRecycleStackPresenter {
    // 1. 请求回收站作文数据
    void pullRecycleStack(final BaseView<List<CommonCompositionData>> view);

    // 2. 恢复作文
    void recoverComposition(int tid, String status, BaseView<Integer> view);

    // 3. 删除作文
    void deleteRecycleStackComposition(int tid, BaseView<Integer> view);
}
