/*
 * Carries gas account holders under BaseGasModel, like GasOrder, as a list of meter number, user
 * name and address; the meterno key matches GasOrderList, while GasMeterBeanList spells it
 * meter_no.
 */
package com.fenritec.ylxjshop.mvp.entity;

import com.fenritec.ylxjshop.mvp.base.BaseGasModel;

import java.io.Serializable;
import java.util.List;

/**
 * 燃气用户信息
 */
public class GasUserInfoBean extends BaseGasModel {

    /**
     * Null unless set reflectively.
     */
    private List<GasUserInfoBeanList> list;

    public GasUserInfoBean(String msg, int code) {
        super(msg, code);
    }

    public List<GasUserInfoBeanList> getList() {
        return list;
    }

    public static class GasUserInfoBeanList implements Serializable {

        private String meterno;
        private String username;
        private String address;

        public String getMeterno() {
            return meterno;
        }

        public String getUsername() {
            return username;
        }

        public String getAddress() {
            return address;
        }
    }
}
