package com.mitenia.sesame.composition.myBusiness.presenter.preInterface;

import com.mitenia.sesame.composition.common.abase.view.BaseView;
import com.mitenia.sesame.composition.myBusiness.data.ClassData;

import java.util.List;

/**
 * Presenter contract for a teacher's class management; each call reports its outcome through the
 * BaseView it receives.
 */
public interface ITeacherPersenter {
    /**
     * 获取老师名下的班级
     * @param baseView
     */
    void pullClassList(BaseView<List<ClassData>> baseView);

    /**
     * 删除班级
     * @param classId
     * @param baseView
     */
    void deleteClass(String classId,BaseView<String> baseView);

    /**
     * 给班级重命名
     * @param classId
     * @param name
     * @param baseView
     */
    void reNameClass(String classId,String name,BaseView<String> baseView);

}
