/*
 * Serializable holder for a list of Response_PostViewList entries nested inside postResult. Both
 * result and its list start empty rather than null.
 */
package com.rennodor.base.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 블로그 리스트 객체
 */
public class Response_BlogList implements Serializable {
    private postResult result = new postResult();

    public postResult getResult() {
        return result;
    }

    public void setResult(postResult result) {
        this.result = result;
    }

    /**
     * Non-static inner class, so each instance keeps a reference to its enclosing
     * Response_BlogList.
     */
    public class postResult implements Serializable{
        private ArrayList<Response_PostViewList> list = new ArrayList<>();

        public ArrayList<Response_PostViewList> getList() {
            return list;
        }
        public void setList(ArrayList<Response_PostViewList> list) {
            this.list = list;
        }
    }
}
