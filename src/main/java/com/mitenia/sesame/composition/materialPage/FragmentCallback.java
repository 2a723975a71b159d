/*
 * A child page uses this to push category and level lists into its host's side drawer. It also
 * opens or closes that drawer and marks one category as selected, getting that category back.
 */
package com.mitenia.sesame.composition.materialPage;

import com.mitenia.sesame.composition.materialPage.data.ExecllentCompositionData;
import com.mitenia.sesame.composition.materialPage.data.Subcatelist;

import java.util.List;

public interface FragmentCallback {

      void transDrawerLayoutCategoryData(List<Subcatelist> data);//传递drawerlayout分类数据

      void transDearerLayoutLevelData(List<ExecllentCompositionData.LevellistBean> data);//传递drawerlayout级别数据

      void drawerLayout(boolean open);// 显示或者关闭 DrawerLayout  true 是 显示 false 是关闭

      /**
       * Returns the category at the given position after it is marked selected, or null if there
       * is none.
       */
      Subcatelist drawerCategoryListState(int drawInitPosition); //更新RecyclerView 的drawer颜色
}
