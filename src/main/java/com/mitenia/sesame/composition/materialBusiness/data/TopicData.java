/*
 * Holds one page of topic-based sample essays: paging fields, the topic tags and the essay rows,
 * all nested under "ncourse-list".
 */
package com.mitenia.sesame.composition.materialBusiness.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 话题范文的结果（TCP 2/104、2/105）
 */
public class TopicData {
    @SerializedName("ncourse-list")
    private TopNcourseList ncourselist;

    public TopNcourseList getNcourselist() {
        return ncourselist;
    }

    /**
     * 分页信息、话题标签和范文列表
     */
    public static class TopNcourseList {
        private int start;
        private int page;
        private int allpage;
        /**
         * Tags reuse Subcatelist, so a screen can mark the chosen topic through setSelect on the
         * same objects it displays.
         */
        @SerializedName("tag-list")
        private List<Subcatelist> taglist;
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

        public List<Subcatelist> getTaglist() {
            return taglist;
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
