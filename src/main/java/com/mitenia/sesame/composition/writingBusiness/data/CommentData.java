package com.mitenia.sesame.composition.writingBusiness.data;

/**
 * 点评数据的基类，NetCommentData 的字段都由服务器按名填充，这里没有额外字段
 */
public class CommentData {
}
