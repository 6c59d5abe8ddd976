/*
 * A notice reply with two independent lists under the BaseModel status: picture holds slides with
 * a title and an image, and list holds notices with id, title, image, summary and add time.
 */
package com.fenritec.ylxjshop.mvp.entity;

import com.fenritec.ylxjshop.mvp.base.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 公告资讯
 */
public class NoticeInfos extends BaseModel {

    /**
     * The two lists are filled separately, so either may be null or empty while the other has
     * entries.
     */
    private List<Picture> picture;
    private List<NoticeInfo> list;

    public NoticeInfos(String msg, int code) {
        super(msg, code);
    }

    public List<Picture> getPicture() {
        return picture;
    }

    public List<NoticeInfo> getList() {
        return list;
    }

    /**
     * 轮播图
     */
    public static class Picture implements Serializable {

        private String title;
        private String picture;

        public String getTitle() {
            return title;
        }

        public String getPicture() {
            return picture;
        }
    }

    /**
     * 公告
     */
    public static class NoticeInfo implements Serializable {

        private String id;
        private String title;
        private String img_url;
        private String zhaiyao;
        /**
         * add_time is kept as text; parsing it needs a SimpleDateFormat with the pattern noted
         * beside it, and parse throws ParseException on any other layout.
         */
        private String add_time; //yyyy/MM/dd hh:mm:ss

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg_url() {
            return img_url;
        }

        public String getZhaiyao() {
            return zhaiyao;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
}
