/*
 * Holds one section of a sample essay, its text, and the parsed analysis object for that section.
 */
package com.mitenia.sesame.composition.materialBusiness.data;

/**
 * 范文的一个部分：部分名、正文和该部分的分析结果
 */
public class MaterialParts {
    private String name;
    private String text;
    private MaterialPartParseData partjson;

    public String getName() {
        return name;
    }

    public String getText() {
        return text;
    }

    public MaterialPartParseData getPartjson() {
        return partjson;
    }
}
