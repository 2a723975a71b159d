/*
 * A read-only description of a keyboard button loaded by field name: three string fields, each
 * with a getter only.
 */
package com.mitenia.sesame.composition.writingBusiness.data;

import androidx.annotation.Keep;

/**
 * 写作键盘上的一个符号按钮（assets/symbol.json）：name 名称（"删除"、"一键删除" 为功能键），
 * pic 图标名，symbol 要插入的文字
 */
@Keep
public class SymbolData {
    private String name;
    private String pic;
    private String symbol;

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getSymbol() {
        return symbol;
    }
}
