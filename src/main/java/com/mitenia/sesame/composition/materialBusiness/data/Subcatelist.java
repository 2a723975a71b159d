/*
 * Holds one category or topic tag with an id, a name that can be replaced, and a select flag for
 * the screen.
 */
package com.mitenia.sesame.composition.materialBusiness.data;

/**
 * 素材分类（子分类或话题标签）：id、名称，select 为界面选中状态
 */
public class Subcatelist {
    private String id;
    private String name;
    private boolean select;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Selection belongs to this object, so reusing one instance in two lists shares its state.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
