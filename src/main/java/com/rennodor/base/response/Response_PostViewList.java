/*
 * Serializable holder for one blog post's fields, nearly all kept as Strings, plus a list of
 * per-image records held in the inner thumbnailList class. Getters and setters pass values through
 * unchanged, with no parsing or cross-field logic. The thumbnail list starts empty, and
 * Response_BlogList.postResult collects these objects into its own list.
 */
package com.rennodor.base.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 블로그 상세 객체
 */
public class Response_PostViewList implements Serializable {
    private String categoryName;   // 카테고리명
    private String logNo;          // 로그번호
    private String briefContents;  // 아티클
    private String addDate;        // 등록일
    /**
     * Starts as an empty list, so getThumbnailList returns a usable list until setThumbnailList
     * replaces it. Passing null to that setter would make the getter return null.
     */
    private ArrayList<thumbnailList> thumbnailList = new ArrayList<>();
    /**
     * A single URL held apart from thumbnailList, and no method keeps the two in agreement.
     */
    private String thumbnailUrl;

    private String categoryNo; // 카테고리번호
    private String postBlocked; // 포스트블록
    private String title; // 글제목
    /**
     * Stored alongside title, and neither is derived from the other.
     */
    private String titleWithInspectMessage; // 글제목2
    /**
     * content and contents are separate fields with their own accessors, so setting one leaves the
     * other unchanged.
     */
    private String content; // 컨텐츠1
    private String contents; // 컨텐츠2
    private String placeName; // 장소명
    private String blogId; // 블로그아이디
    private String blogName; // 블로그 이름
    /**
     * Counts such as sympathyCnt, commentCnt, readCount and thumbnailCount are Strings, so callers
     * must convert them before doing arithmetic or comparisons. thumbnailCount is not computed
     * from the size of the list.
     */
    private String sympathyCnt; // 좋아요
    private String memolog; // 메모로그
    /**
     * The open and visibility flags here and below are Strings rather than booleans, and they keep
     * whatever text was set.
     */
    private String notOpen; // 미공개
    private String buddyOpen; // 버디오픈
    private String bothBuddyOpen; // 양쪽버디
    private String categoryOpenYn; // 카테고리오픈
    private String scraped; // 스크랩
    private String searchYn; // 검색
    private String scrapType; // 스크랩 타입
    private String commentCnt; // 댓글수
    private String categoryBlockYn; // 카테고리블록
    private String readCount; // 읽은수
    private String blogNo; // 블로그번호
    private String allOpenPost; // 전체공개
    private String sympathyArrowVisible; // 좋아요 표시
    private String commentArrowVisible; // 커멘트 표시
    private String thumbnailCount; // 썸네일 카운트
    private String outSideAllow; // 외부허용
    private String smartEditorVersion; // 스마트에디터
    private String thisDayPostInfo;

    public String getAddDate() {
        return addDate;
    }

    public String getAllOpenPost() {
        return allOpenPost;
    }

    public String getBlogId() {
        return blogId;
    }

    public String getBlogName() {
        return blogName;
    }

    public String getBlogNo() {
        return blogNo;
    }

    public String getBothBuddyOpen() {
        return bothBuddyOpen;
    }

    public String getBriefContents() {
        return briefContents;
    }

    public String getBuddyOpen() {
        return buddyOpen;
    }

    public String getCategoryBlockYn() {
        return categoryBlockYn;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryNo() {
        return categoryNo;
    }

    public String getCategoryOpenYn() {
        return categoryOpenYn;
    }

    public String getCommentArrowVisible() {
        return commentArrowVisible;
    }

    public String getCommentCnt() {
        return commentCnt;
    }

    public String getContent() {
        return content;
    }

    public String getContents() {
        return contents;
    }

    public String getLogNo() {
        return logNo;
    }

    public String getMemolog() {
        return memolog;
    }

    public String getNotOpen() {
        return notOpen;
    }

    public String getOutSideAllow() {
        return outSideAllow;
    }

    public String getPlaceName() {
        return placeName;
    }

    public String getPostBlocked() {
        return postBlocked;
    }

    public String getReadCount() {
        return readCount;
    }

    public String getScrapType() {
        return scrapType;
    }

    public String getScraped() {
        return scraped;
    }

    public String getSearchYn() {
        return searchYn;
    }

    public String getSmartEditorVersion() {
        return smartEditorVersion;
    }

    public String getSympathyArrowVisible() {
        return sympathyArrowVisible;
    }

    public String getSympathyCnt() {
        return sympathyCnt;
    }

    public String getThisDayPostInfo() {
        return thisDayPostInfo;
    }

    public String getThumbnailCount() {
        return thumbnailCount;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries through it changes
     * this object's thumbnails directly.
     */
    public ArrayList<Response_PostViewList.thumbnailList> getThumbnailList() {
        return thumbnailList;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleWithInspectMessage() {
        return titleWithInspectMessage;
    }

    /**
     * Setters do no trimming or validation, so the matching getter returns exactly what was
     * passed, null included.
     */
    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public void setAllOpenPost(String allOpenPost) {
        this.allOpenPost = allOpenPost;
    }

    public void setBlogId(String blogId) {
        this.blogId = blogId;
    }

    public void setBlogName(String blogName) {
        this.blogName = blogName;
    }

    public void setBlogNo(String blogNo) {
        this.blogNo = blogNo;
    }

    public void setBothBuddyOpen(String bothBuddyOpen) {
        this.bothBuddyOpen = bothBuddyOpen;
    }

    public void setBriefContents(String briefContents) {
        this.briefContents = briefContents;
    }

    public void setBuddyOpen(String buddyOpen) {
        this.buddyOpen = buddyOpen;
    }

    public void setCategoryBlockYn(String categoryBlockYn) {
        this.categoryBlockYn = categoryBlockYn;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryNo(String categoryNo) {
        this.categoryNo = categoryNo;
    }

    public void setCategoryOpenYn(String categoryOpenYn) {
        this.categoryOpenYn = categoryOpenYn;
    }

    public void setCommentArrowVisible(String commentArrowVisible) {
        this.commentArrowVisible = commentArrowVisible;
    }

    public void setCommentCnt(String commentCnt) {
        this.commentCnt = commentCnt;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public void setLogNo(String logNo) {
        this.logNo = logNo;
    }

    public void setMemolog(String memolog) {
        this.memolog = memolog;
    }

    public void setNotOpen(String notOpen) {
        this.notOpen = notOpen;
    }

    public void setOutSideAllow(String outSideAllow) {
        this.outSideAllow = outSideAllow;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public void setPostBlocked(String postBlocked) {
        this.postBlocked = postBlocked;
    }

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public void setScrapType(String scrapType) {
        this.scrapType = scrapType;
    }

    public void setScraped(String scraped) {
        this.scraped = scraped;
    }

    public void setSearchYn(String searchYn) {
        this.searchYn = searchYn;
    }

    public void setSmartEditorVersion(String smartEditorVersion) {
        this.smartEditorVersion = smartEditorVersion;
    }

    public void setSympathyArrowVisible(String sympathyArrowVisible) {
        this.sympathyArrowVisible = sympathyArrowVisible;
    }

    public void setSympathyCnt(String sympathyCnt) {
        this.sympathyCnt = sympathyCnt;
    }

    public void setThisDayPostInfo(String thisDayPostInfo) {
        this.thisDayPostInfo = thisDayPostInfo;
    }

    public void setThumbnailCount(String thumbnailCount) {
        this.thumbnailCount = thumbnailCount;
    }

    /**
     * Replaces the list reference without copying, so later changes to the passed list show
     * through this object.
     */
    public void setThumbnailList(ArrayList<Response_PostViewList.thumbnailList> thumbnailList) {
        this.thumbnailList = thumbnailList;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleWithInspectMessage(String titleWithInspectMessage) {
        this.titleWithInspectMessage = titleWithInspectMessage;
    }

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing
     * Response_PostViewList. It must be created through an outer instance (outer.new
     * thumbnailList()), and serializing one also serializes that outer object.
     */
    public class thumbnailList implements Serializable {
        /**
         * Four string fields with pass-through accessors. type is kept as text and is not checked
         * against any set of allowed values.
         */
        private String vrthumbnail;
        private String encodedThumbnailUrl;
        private String type;
        private String videoThumbnail;

        public String getEncodedThumbnailUrl() {
            return encodedThumbnailUrl;
        }

        public String getType() {
            return type;
        }

        public String getVideoThumbnail() {
            return videoThumbnail;
        }

        public String getVrthumbnail() {
            return vrthumbnail;
        }

        public void setEncodedThumbnailUrl(String encodedThumbnailUrl) {
            this.encodedThumbnailUrl = encodedThumbnailUrl;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setVideoThumbnail(String videoThumbnail) {
            this.videoThumbnail = videoThumbnail;
        }

        public void setVrthumbnail(String vrthumbnail) {
            this.vrthumbnail = vrthumbnail;
        }

    }
}
