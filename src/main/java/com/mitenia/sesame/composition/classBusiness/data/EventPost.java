package com.mitenia.sesame.composition.classBusiness.data;

/**
 * 用于事件驱动刷新界面的占位
 */
public class EventPost {
}
