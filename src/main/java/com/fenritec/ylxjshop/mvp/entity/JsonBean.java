/*
 * One province node of a province, city and area tree: the province name, its cities, and for each
 * city a plain list of area names.
 */
package com.fenritec.ylxjshop.mvp.entity;

import java.util.List;

/**
 * 省市区数据 (assets/province.json 中的一个省)
 */
public class JsonBean {

    /**
     * Not a BaseModel and not Serializable, so this carries no status and cannot go through Java
     * serialization.
     */
    private String name;
    private List<CityBean> city;

    /**
     * 省名, 即选择器第一列显示的文字
     */
    public String getPickerViewText() {
        return name;
    }

    public List<CityBean> getCityList() {
        // Returns the field itself, not a copy, so changes to the list show in this bean.
        return city;
    }

    public static class CityBean {

        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
