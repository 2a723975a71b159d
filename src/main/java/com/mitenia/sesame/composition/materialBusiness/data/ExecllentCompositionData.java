/*
 * Holds one page of sample essays with the filters that go with it. @SerializedName maps the
 * hyphenated JSON keys, which cannot be Java names, onto the list fields. start, page and allpage
 * describe the paging. The nested types carry the level choices and the essay rows, and the
 * subcategory list reuses Subcatelist so its select flag can mark the current filter.
 */
package com.mitenia.sesame.composition.materialBusiness.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 优秀范文分页结果（TCP 2/101、2/102 的 "ncourse-list"）：分页信息、分类、等级和范文列表
 */
public class ExecllentCompositionData {
    private int start;
    private int page;
    private int allpage;
    /**
     * Without these annotations Gson would look for keys named like the fields and leave the lists
     * null.
     */
    @SerializedName("subcate-list")
    private List<Subcatelist> subcatelist;
    @SerializedName("level-list")
    private List<LevellistBean> levellist;
    @SerializedName("doc-list")
    private List<Doclist> doclist;

    public int getStart() {
        return start;
    }

    public int getPage() {
        return page;
    }

    public int getAllpage() {
        return allpage;
    }

    public List<Subcatelist> getSubcatelist() {
        return subcatelist;
    }

    public List<LevellistBean> getLevellist() {
        return levellist;
    }

    public List<Doclist> getDoclist() {
        return doclist;
    }

    /**
     * 等级：levelid、levelname，select 为界面选中状态
     */
    public static class LevellistBean {
        private String levelid;
        private String levelname;
        /**
         * The select flag is changed only through setSelect; its value stays false unless the
         * reply sends it.
         */
        private boolean select;

        public String getLevelid() {
            return levelid;
        }

        public String getLevelname() {
            return levelname;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }

    /**
     * 范文：docid、标题、子分类、等级、字数 infolen、星级 star（十分制的数字文本）
     */
    public static class Doclist {
        private String docid;
        private String title;
        private String subcate;
        private String level;
        private String infolen;
        /**
         * The star rating is kept as a String here, unlike the int star in NetCompositionData, so
         * callers must parse it before doing arithmetic.
         */
        private String star;

        public String getDocid() {
            return docid;
        }

        public String getTitle() {
            return title;
        }

        public String getSubcate() {
            return subcate;
        }

        public String getLevel() {
            return level;
        }

        public String getInfolen() {
            return infolen;
        }

        public String getStar() {
            return star;
        }
    }
}
