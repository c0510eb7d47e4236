/*
 * Serializable holder of seventeen string fields, each exposed by a plain getter and setter that
 * store and return the value unchanged. No field is validated, defaulted or converted, and no
 * method reads one field to produce another.
 */
package com.rennodor.base.response;

import java.io.Serializable;

public class Response_GCM implements Serializable {

    /**
     * Every field, including any that carries a switch or a number, is a String that starts as
     * null. Callers must check for null and parse the values themselves.
     */
    private String view;
    private String update;
    private String msg;
    private String type;
    private String simple;
    private String web;
    private String web_msg;
    private String showad;
    private String key;
    private String screen;
    private String end_ad;
    private String banner;
    private String banner_view;
    private String status;
    private String banner_img;
    private String privacy;
    private String keyword;

    public String getBanner() {
        return banner;
    }

    public String getBanner_img() {
        return banner_img;
    }

    public String getBanner_view() {
        return banner_view;
    }

    public String getEnd_ad() {
        return end_ad;
    }

    public String getKey() {
        return key;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getMsg() {
        return msg;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getScreen() {
        return screen;
    }

    public String getShowad() {
        return showad;
    }

    public String getSimple() {
        return simple;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getUpdate() {
        return update;
    }

    public String getView() {
        return view;
    }

    public String getWeb() {
        return web;
    }

    public String getWeb_msg() {
        return web_msg;
    }

    /**
     * Setters overwrite without checks, and passing null returns a field to its initial state.
     */
    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setBanner_img(String banner_img) {
        this.banner_img = banner_img;
    }

    public void setBanner_view(String banner_view) {
        this.banner_view = banner_view;
    }

    public void setEnd_ad(String end_ad) {
        this.end_ad = end_ad;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public void setShowad(String showad) {
        this.showad = showad;
    }

    public void setSimple(String simple) {
        this.simple = simple;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public void setView(String view) {
        this.view = view;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public void setWeb_msg(String web_msg) {
        this.web_msg = web_msg;
    }

}
