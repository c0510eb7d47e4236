package com.rennodor.base.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 피드와 TV 리스트 객체
 */
public class Response_TVList implements Serializable {
    /**
     * Starts non-null, so a response without list reads as an empty list.
     */
    private ArrayList<ListData> list = new ArrayList<>();

    public ArrayList<ListData> getList() {
        return list;
    }

    /**
     * Non-static inner class like Response_BlogList.postResult, so serializing it also serializes
     * the enclosing Response_TVList.
     */
    public class ListData implements Serializable {
        private String title;
        private String date;
        private String image;
        private String logNo;
        private String url;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getDate() {
            return date;
        }

        public String getImage() {
            return image;
        }

        public String getLogNo() {
            return logNo;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }
    }
}
