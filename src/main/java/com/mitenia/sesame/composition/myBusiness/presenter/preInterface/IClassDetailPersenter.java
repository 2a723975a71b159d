/*
 * Declares the presenter call that loads a class's compositions and review progress and hands them
 * to a BaseView as a list.
 */
package com.mitenia.sesame.composition.myBusiness.presenter.preInterface;

import com.mitenia.sesame.composition.common.abase.view.BaseView;
import com.mitenia.sesame.composition.myBusiness.adapter.ClassDetailAdapter;

import java.util.List;

public interface IClassDetailPersenter {
    /**
     * 获取班级的作文信息和文章点评完成情况
     * @param classId
     * @param baseView
     */
    void pullClassDetail(String classId, BaseView<List<ClassDetailAdapter.ClassItemDetailData>> baseView);

}
