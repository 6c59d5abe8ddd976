/*
 * Holds the gas meter reply under the BaseModel status as a list of meter number and user name
 * pairs, both kept as Strings.
 */
package com.fenritec.ylxjshop.mvp.entity;

import com.fenritec.ylxjshop.mvp.base.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 燃气表
 */
public class GasMeterBean extends BaseModel {

    /**
     * Null unless set reflectively.
     */
    private List<GasMeterBeanList> list;

    public GasMeterBean(String msg, int code) {
        super(msg, code);
    }

    public List<GasMeterBeanList> getList() {
        return list;
    }

    public static class GasMeterBeanList implements Serializable {

        private String meter_no;
        private String user_name;

        public String getMeter_no() {
            return meter_no;
        }

        public String getUser_name() {
            return user_name;
        }
    }
}
