/*
 * Event object that carries a single public code string.
 */
package com.mitenia.sesame.composition.wxapi;

/**
 *  微信 code
 */

public class WeiXinEvent
{
    public String code;
}
