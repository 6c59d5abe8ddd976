/*
 * Carries a list of ServicePointList entries and a text total on top of the BaseModel message and
 * status given to the constructor. Each entry holds a name, address, coordinates, phone number,
 * image link, business hours and contacts, all as Strings.
 */
package com.fenritec.ylxjshop.mvp.entity;

import com.fenritec.ylxjshop.mvp.base.BaseModel;

import java.io.Serializable;
import java.util.List;

public class ServicePoint extends BaseModel{

    private List<ServicePointList> list;
    /**
     * Text rather than int, so it is null until set and must be parsed before it can be used as a
     * count.
     */
    private String total;

    public ServicePoint(String message, int status) {
        super(message, status);
    }

    public List<ServicePointList> getList() {
        return list;
    }

    public String getTotal() {
        return total;
    }

    public void setList(List<ServicePointList> list) {
        this.list = list;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * A non-static inner class: each instance holds a hidden reference to an enclosing
     * ServicePoint, so code outside the outer class creates one as outer.new ServicePointList(),
     * and Java serialization of an entry also tries to write that enclosing object.
     */
    public class ServicePointList implements Serializable{

        private String id;
        private String name;
        private String address;
        /**
         * Latitude and longitude are Strings, so mapping code must parse them to numbers and deal
         * with null or empty values itself.
         */
        private String latitude;
        private String longitude;
        private String phonenumber;
        private String img_url;
        private String businesshours;
        private String contacts;

        public String getAddress() {
            return address;
        }

        public String getBusinesshours() {
            return businesshours;
        }

        public String getContacts() {
            return contacts;
        }

        public String getId() {
            return id;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getName() {
            return name;
        }

        public String getPhonenumber() {
            return phonenumber;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setBusinesshours(String businesshours) {
            this.businesshours = businesshours;
        }

        public void setContacts(String contacts) {
            this.contacts = contacts;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhonenumber(String phonenumber) {
            this.phonenumber = phonenumber;
        }
    }

}
