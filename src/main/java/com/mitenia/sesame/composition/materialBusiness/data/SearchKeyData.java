/*
 * Holds keyword-search results for sample essays, nesting the paging fields and the rows under the
 * "ncourse-list" key.
 */
package com.mitenia.sesame.composition.materialBusiness.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 关键词搜索范文的结果（TCP 2/107）
 */
public class SearchKeyData {
    /**
     * The annotation maps the hyphenated key; without it the wrapper would stay null and
     * getNcourselist would return null.
     */
    @SerializedName("ncourse-list")
    private SearchKeyBean ncourselist;

    public SearchKeyBean getNcourselist() {
        return ncourselist;
    }

    /**
     * 分页信息与范文列表
     */
    public static class SearchKeyBean {
        /**
         * start, page and allpage keep their JSON names, so no annotation is needed for them.
         */
        private int start;
        private int page;
        private int allpage;
        @SerializedName("doc-list")
        private List<DoclistBean> doclist;

        public int getStart() {
            return start;
        }

        public int getPage() {
            return page;
        }

        public int getAllpage() {
            return allpage;
        }

        public List<DoclistBean> getDoclist() {
            return doclist;
        }

        /**
         * 范文：docid、标题、子分类、等级、字数 infolen、星级 star（十分制的数字文本）
         */
        public static class DoclistBean {
            private String docid;
            private String title;
            private String subcate;
            private String level;
            private String infolen;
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
}
