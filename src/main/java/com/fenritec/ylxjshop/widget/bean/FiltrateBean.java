/*
 * Holds one filter group for the filter popup: a title and its list of options, each option
 * carrying display text, identifiers and a selected flag. The classes are plain getters and
 * setters, and the selection lives on the option objects, so whoever built the list reads the
 * choices back from those same instances.
 */
package com.fenritec.ylxjshop.widget.bean;

import java.util.List;

/**
 * 筛选分组: a group title and its options. FlowPopWindow marks the chosen options on the
 * Children themselves.
 */

public class FiltrateBean {

    // 分类名称
    private String typeName;
    /**
     * May be null; FlowPopWindow then shows the title with an empty option row.
     */
    private List<Children> children;

    public String getTypeName() {
        return typeName;
    }

    public List<Children> getChildren() {
        return children;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setChildren(List<Children> children) {
        this.children = children;
    }

    public static class Children {
        // 显示名称
        private String value;
        // 标识
        private String id;
        private String qcontent;
        /**
         * Starts false; popup taps toggle it, and a later popup built from the same objects paints
         * from its current value.
         */
        private boolean isSelected;

        public String getValue() {
            return value;
        }

        public String getId() {
            return id;
        }

        public String getQcontent() {
            return qcontent;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setQcontent(String qcontent) {
            this.qcontent = qcontent;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

}
