/*
 * Checked exception whose four constructors each build a message naming what is unsupported: a
 * logical page, a physical page, a notebook id, or a notebook id together with a logical page.
 */
package com.lanritix.blepen.exception;

/**
 * 采集到的笔记未支持
 */
public class UnSupportedPaperSpecException extends Exception {
    public UnSupportedPaperSpecException(int pageIdx, int pageNum) {
        super("不支持的逻辑页码：" + pageIdx + ":" + pageNum);
    }

    public UnSupportedPaperSpecException(int pageIdx) {
        super("不支持的物理页码：" + pageIdx);
    }

    public UnSupportedPaperSpecException(String id) {
        super("不支持的笔记本id：" + id);
    }

    public UnSupportedPaperSpecException(String book, int pageNum) {
        super("不支持的笔记本id：" + book + "逻辑页码" +pageNum);
    }
}
