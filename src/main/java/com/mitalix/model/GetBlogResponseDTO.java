/*
 * Carries the home screen's feed: a list of entries plus the list of tab names they fall under.
 * Each entry holds an id, its tab, a link, a date kept as text, a title, a description, two image
 * links, an author, whether the user liked it, and like and share counts.
 */
package com.mitalix.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the home screen's article and fact-sheet lists. discoverTypes is an ArrayList because
 * the home screen inserts "ALL" in front.
 */
public class GetBlogResponseDTO {

    private List<BlogMasterDTOList> blogMasterDTOList;
    /**
     * Declared as the concrete ArrayList, so the getter hands back a list that callers can change
     * in place, such as adding an entry at index 0; the setter keeps the very list it is given.
     */
    private ArrayList<String> discoverTypes;

    public List<BlogMasterDTOList> getBlogMasterDTOList() {
        return blogMasterDTOList;
    }

    public void setBlogMasterDTOList(List<BlogMasterDTOList> blogMasterDTOList) {
        this.blogMasterDTOList = blogMasterDTOList;
    }

    public ArrayList<String> getDiscoverTypes() {
        return discoverTypes;
    }

    public void setDiscoverTypes(ArrayList<String> discoverTypes) {
        this.discoverTypes = discoverTypes;
    }

    /**
     * One article or fact sheet (a single entry despite the name). Likes and shares are boxed and
     * read without a null check, so the server always sends them.
     */
    public static class BlogMasterDTOList {

        private Long id;
        private String discoverTab;
        private String url;
        /**
         * Kept as the server's text; nothing here parses it or checks its format.
         */
        private String date;
        private String title;
        private String description;
        private String tabImage;
        private String author;
        private String articleImage;
        /**
         * A primitive boolean, so an entry built without setting it reads as not liked.
         */
        private boolean like;
        /**
         * Counts are held as Double, so whole numbers carry a fraction part: 12 likes is held as
         * 12.0, Double.toString gives "12.0", and intValue() gives 12. Unboxing a null count
         * throws NullPointerException.
         */
        private Double likes;
        private Double shares;

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getDiscoverTab() {
            return discoverTab;
        }

        public void setDiscoverTab(String discoverTab) {
            this.discoverTab = discoverTab;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getTabImage() {
            return tabImage;
        }

        public void setTabImage(String tabImage) {
            this.tabImage = tabImage;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getArticleImage() {
            return articleImage;
        }

        public void setArticleImage(String articleImage) {
            this.articleImage = articleImage;
        }

        public boolean isLike() {
            return like;
        }

        public void setLike(boolean like) {
            this.like = like;
        }

        public Double getLikes() {
            return likes;
        }

        public void setLikes(Double likes) {
            this.likes = likes;
        }

        public Double getShares() {
            return shares;
        }

        public void setShares(Double shares) {
            this.shares = shares;
        }
    }
}
