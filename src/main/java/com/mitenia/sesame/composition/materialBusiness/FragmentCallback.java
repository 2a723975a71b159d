/*
 * Lets material-library fragments talk to their host. They pass category and level lists for a
 * drawer, look up a drawer category's state by its id, and open or close the drawer.
 */
package com.mitenia.sesame.composition.materialBusiness;

import com.mitenia.sesame.composition.materialBusiness.data.ExecllentCompositionData;
import com.mitenia.sesame.composition.materialBusiness.data.Subcatelist;

import java.util.List;

public interface FragmentCallback {

    /**
     * 数据传递
     */
    void transDrawerLayoutCategoryData(List<Subcatelist> categoryNetList);

    void transDearerLayoutLevelData(List<ExecllentCompositionData.LevellistBean> levelNetList);

    /**
     * 更新DrawerLayout的状态
     */
    Subcatelist drawerCategoryListState(int categoryID);

    void drawerLayout(boolean isOpen);
}
