/*
 * Plain pair of a pen's name and a content string, with no behavior.
 */
package com.mitenia.sesame.composition.penBusiness.data;

/**
 *  描述：手写笔信息
 */
public class PenInfo {

    public String name;

    public String content;
}
