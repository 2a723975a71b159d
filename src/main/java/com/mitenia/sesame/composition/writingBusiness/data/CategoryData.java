package com.mitenia.sesame.composition.writingBusiness.data;

/**
 * 分类数据的基类，NetCategoryData 的字段都由服务器按名填充，这里没有额外字段
 */
public class CategoryData {
}
