/*
 * Describes product filter options in two levels: each FilterList is a titled group, and its
 * content list holds the selectable FilterContent choices, each with an id, a display content
 * string and a separate qcontent string.
 */
package com.fenritec.ylxjshop.mvp.entity;

import com.fenritec.ylxjshop.mvp.base.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 商品筛选条件
 */
public class FilterBean extends BaseModel {

    /**
     * Null unless set reflectively.
     */
    private List<FilterList> list;

    public FilterBean(String msg, int code) {
        super(msg, code);
    }

    public List<FilterList> getList() {
        return list;
    }

    public static class FilterList implements Serializable {

        private String title;
        /**
         * A group may carry a null content list, so code that builds choices from getContent must
         * guard against it.
         */
        private List<FilterContent> content;

        public String getTitle() {
            return title;
        }

        public List<FilterContent> getContent() {
            return content;
        }

        public static class FilterContent implements Serializable {

            private String id;
            private String content;
            private String qcontent;

            public String getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public String getQcontent() {
                return qcontent;
            }
        }
    }
}
