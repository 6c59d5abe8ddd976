/*
 * Models a two-level category response: a BaseModel result holding a list of ListBean entries,
 * each with its own text fields and a list of child entries. Data runs from list into each
 * ListBean and then into its category_detailed items; no method computes anything, and every
 * accessor returns or replaces a field as stored. Two classes named CategoryDetailedBean exist,
 * one directly in CategoryBean and one nested in ListBean, with identical fields, and only the
 * nested one is the element type of category_detailed.
 */
package com.fenritec.ylxjshop.mvp.entity;

import com.fenritec.ylxjshop.mvp.base.BaseModel;

import java.util.List;

public class CategoryBean extends BaseModel {


    /**
     * Null until set; there is no total field here, so the number of top-level entries is
     * list.size().
     */
    private List<ListBean> list;

    /**
     * Forwards msg and code to BaseModel only; list remains null until setList or population, so
     * getList callers guard against null.
     */
    public CategoryBean(String msg, int code) {
        super(msg, code);
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Not the type used by ListBean.category_detailed; code that builds child entries for a
     * ListBean must create ListBean.CategoryDetailedBean, because an instance of this class does
     * not fit that list's element type.
     */
    public static class CategoryDetailedBean {

        private String id;
        private String title;
        private String img_url;
        private String link_url;
        private String content;
        private String seo_title;
        private String seo_keywords;
        private String seo_description;
        private String call_index;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getLink_url() {
            return link_url;
        }

        public String getContent() {
            return content;
        }

        public String getSeo_title() {
            return seo_title;
        }

        public String getSeo_keywords() {
            return seo_keywords;
        }

        public String getSeo_description() {
            return seo_description;
        }

        public String getCall_index() {
            return call_index;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setLink_url(String link_url) {
            this.link_url = link_url;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setSeo_title(String seo_title) {
            this.seo_title = seo_title;
        }

        public void setSeo_keywords(String seo_keywords) {
            this.seo_keywords = seo_keywords;
        }

        public void setSeo_description(String seo_description) {
            this.seo_description = seo_description;
        }

        public void setCall_index(String call_index) {
            this.call_index = call_index;
        }
    }

    /**
     * One top-level entry: the same nine text fields as a child entry plus category_detailed, so
     * parent and child entries expose matching title, img_url and link_url accessors.
     */
    public static class ListBean {

        private String id;
        private String title;
        private String img_url;
        private String link_url;
        private String content;
        private String seo_title;
        private String seo_keywords;
        private String seo_description;
        private String call_index;
        /**
         * Resolves to ListBean.CategoryDetailedBean because the nested member shadows the outer
         * class of the same name; it is null until set, so check before looping.
         */
        private List<CategoryDetailedBean> category_detailed;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getLink_url() {
            return link_url;
        }

        public String getContent() {
            return content;
        }

        public String getSeo_title() {
            return seo_title;
        }

        public String getSeo_keywords() {
            return seo_keywords;
        }

        public String getSeo_description() {
            return seo_description;
        }

        public String getCall_index() {
            return call_index;
        }

        /**
         * Returns the live list reference; adding to it changes this entry's children directly.
         */
        public List<CategoryDetailedBean> getCategory_detailed() {
            return category_detailed;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setLink_url(String link_url) {
            this.link_url = link_url;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setSeo_title(String seo_title) {
            this.seo_title = seo_title;
        }

        public void setSeo_keywords(String seo_keywords) {
            this.seo_keywords = seo_keywords;
        }

        public void setSeo_description(String seo_description) {
            this.seo_description = seo_description;
        }

        public void setCall_index(String call_index) {
            this.call_index = call_index;
        }

        /**
         * Keeps the passed list itself, not a copy, so the caller and this bean share it
         * afterwards.
         */
        public void setCategory_detailed(List<CategoryDetailedBean> category_detailed) {
            this.category_detailed = category_detailed;
        }

        /**
         * Static, so it needs no ListBean instance; its fields mirror the outer
         * CategoryDetailedBean one for one, yet a change to either class does not carry over to
         * the other.
         */
        public static class CategoryDetailedBean {

            private String id;
            private String title;
            private String img_url;
            private String link_url;
            private String content;
            private String seo_title;
            private String seo_keywords;
            private String seo_description;
            private String call_index;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getImg_url() {
                return img_url;
            }

            public String getLink_url() {
                return link_url;
            }

            public String getContent() {
                return content;
            }

            public String getSeo_title() {
                return seo_title;
            }

            public String getSeo_keywords() {
                return seo_keywords;
            }

            public String getSeo_description() {
                return seo_description;
            }

            public String getCall_index() {
                return call_index;
            }

            /**
             * Setters store values unchecked, null included.
             */
            public void setId(String id) {
                this.id = id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setImg_url(String img_url) {
                this.img_url = img_url;
            }

            public void setLink_url(String link_url) {
                this.link_url = link_url;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setSeo_title(String seo_title) {
                this.seo_title = seo_title;
            }

            public void setSeo_keywords(String seo_keywords) {
                this.seo_keywords = seo_keywords;
            }

            public void setSeo_description(String seo_description) {
                this.seo_description = seo_description;
            }

            public void setCall_index(String call_index) {
                this.call_index = call_index;
            }
        }
    }
}
