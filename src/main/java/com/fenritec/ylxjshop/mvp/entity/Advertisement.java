/*
 * Wraps an advertisement reply: the BaseModel message and code, plus a list of entries that
 * inherit every field of CommercialBean.CommerciaBeanList unchanged.
 */
package com.fenritec.ylxjshop.mvp.entity;

import com.fenritec.ylxjshop.mvp.base.BaseModel;

import java.util.List;

/**
 * 广告
 */
public class Advertisement extends BaseModel {

    /**
     * No constructor or setter assigns this, so getList returns null unless the field is set
     * reflectively.
     */
    private List<AdvertisementList> list;

    public Advertisement(String msg, int code) {
        super(msg, code);
    }

    public List<AdvertisementList> getList() {
        return list;
    }

    /**
     * 广告条目: 与 CommercialBean 的广告行相同 (file_path 为图片地址)
     */
    public static class AdvertisementList extends CommercialBean.CommerciaBeanList {
    }
}
