/*
 * Points history reply: a list of entries, each with an id, remark, value and add time as Strings,
 * under the BaseModel status; this class holds no total, which PointTotal carries.
 */
package com.fenritec.ylxjshop.mvp.entity;

import com.fenritec.ylxjshop.mvp.base.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 积分明细
 */
public class PointBean extends BaseModel {

    /**
     * Null unless set reflectively.
     */
    private List<PointBeanList> list;

    public PointBean(String msg, int code) {
        super(msg, code);
    }

    public List<PointBeanList> getList() {
        return list;
    }

    public static class PointBeanList implements Serializable {

        private String id;
        private String remark;
        /**
         * value is a String; summing entries needs Integer.parseInt or similar, which throws on
         * null or non-numeric text.
         */
        private String value;
        private String add_time;

        public String getId() {
            return id;
        }

        public String getRemark() {
            return remark;
        }

        public String getValue() {
            return value;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
}
