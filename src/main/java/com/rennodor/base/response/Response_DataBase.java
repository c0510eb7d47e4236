/*
 * Serializable data holder with fifteen string fields and three boolean flags, each reached
 * through a plain getter and setter. Nothing is derived, validated or converted: every getter
 * returns exactly what its setter last stored.
 */
package com.rennodor.base.response;

import java.io.Serializable;

/**
 * 데이터베이스 객체
 */
public class Response_DataBase implements Serializable {
    /**
     * All values, including those whose names suggest counts or dates, are kept as Strings. Any
     * numeric or date parsing is left to callers, and each field is null until it is set.
     */
    private String Pidx;
    private String Pchannel;
    private String Ptitle;
    private String Pcontent;
    private String PimageCount;
    private String Plikes;
    private String Pview;
    private String Pregdate;
    private String Pdate;
    private String Pcat;
    private String Psubcat;
    private String Phash;
    private String Pimage;
    private String Ptime;
    private String cnt;

    /**
     * Primitive flags default to false, so an object that was never given them reads false.
     */
    private boolean removelist;
    private boolean playnow;
    private boolean ads;

    public String getCnt() {
        return cnt;
    }

    public String getPcat() {
        return Pcat;
    }

    public String getPchannel() {
        return Pchannel;
    }

    public String getPcontent() {
        return Pcontent;
    }

    public String getPdate() {
        return Pdate;
    }

    public String getPhash() {
        return Phash;
    }

    public String getPidx() {
        return Pidx;
    }

    public String getPimage() {
        return Pimage;
    }

    public String getPimageCount() {
        return PimageCount;
    }

    public String getPlikes() {
        return Plikes;
    }

    public String getPregdate() {
        return Pregdate;
    }

    public String getPsubcat() {
        return Psubcat;
    }

    public String getPtime() {
        return Ptime;
    }

    public String getPtitle() {
        return Ptitle;
    }

    public String getPview() {
        return Pview;
    }

    public boolean isAds() {
        return ads;
    }

    public boolean isPlaynow() {
        return playnow;
    }

    public boolean isRemovelist() {
        return removelist;
    }

    public void setAds(boolean ads) {
        this.ads = ads;
    }

    public void setCnt(String cnt) {
        this.cnt = cnt;
    }

    /**
     * The parameter differs from the field only in the case of its first letter, so the
     * unqualified assignment still targets the field. The other capitalized setters follow the
     * same pattern.
     */
    public void setPcat(String pcat) {
        Pcat = pcat;
    }

    public void setPchannel(String pchannel) {
        Pchannel = pchannel;
    }

    public void setPcontent(String pcontent) {
        Pcontent = pcontent;
    }

    public void setPdate(String pdate) {
        Pdate = pdate;
    }

    public void setPhash(String phash) {
        Phash = phash;
    }

    public void setPidx(String pidx) {
        Pidx = pidx;
    }

    public void setPimage(String pimage) {
        Pimage = pimage;
    }

    public void setPimageCount(String pimageCount) {
        PimageCount = pimageCount;
    }

    public void setPlaynow(boolean playnow) {
        this.playnow = playnow;
    }

    public void setPlikes(String plikes) {
        Plikes = plikes;
    }

    public void setPregdate(String pregdate) {
        Pregdate = pregdate;
    }

    public void setPsubcat(String psubcat) {
        Psubcat = psubcat;
    }

    public void setPtime(String ptime) {
        Ptime = ptime;
    }

    public void setPtitle(String ptitle) {
        Ptitle = ptitle;
    }

    public void setPview(String pview) {
        Pview = pview;
    }

    public void setRemovelist(boolean removelist) {
        this.removelist = removelist;
    }
}
