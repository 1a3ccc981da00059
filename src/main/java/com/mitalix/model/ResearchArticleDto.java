package com.mitalix.model;

import java.util.ArrayList;

/**
 * A research article found by a search: its title and where to read it.
 */
public class ResearchArticleDto {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public static class ResearchArticleDtoList extends ArrayList<ResearchArticleDto> {
    }
}
