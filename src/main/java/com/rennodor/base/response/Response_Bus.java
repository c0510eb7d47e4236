package com.rennodor.base.response;

import java.io.Serializable;

/**
 * 버스 이벤트 객체
 */
public class Response_Bus implements Serializable {
    /**
     * Null for the event sent after a like toggle; LikedListFragment sends "likes".
     */
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
