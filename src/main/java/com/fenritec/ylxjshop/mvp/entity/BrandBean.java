/*
 * Holds a brand reply: the status inherited from BaseModel and a list of id and title pairs, each
 * entry Serializable so it can go through Java serialization on its own.
 */
package com.fenritec.ylxjshop.mvp.entity;

import com.fenritec.ylxjshop.mvp.base.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 品牌
 */
public class BrandBean extends BaseModel {

    /**
     * Nothing here fills this list, so it stays null unless set reflectively; check it before
     * iterating.
     */
    private List<BrandBeanList> list;

    public BrandBean(String msg, int code) {
        super(msg, code);
    }

    public List<BrandBeanList> getList() {
        return list;
    }

    public static class BrandBeanList implements Serializable {

        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }
}
