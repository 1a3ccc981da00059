/*
 * Mutable bean of a webinar's id and title, which stay null until set.
 */
package com.mitalix.model;

import java.util.ArrayList;

/**
 * A webinar the user can join.
 */
public class WebinarDto {

    private Long id;
    private String title;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * This subclass lets a JSON array be parsed through a Class object, which cannot name
     * List<WebinarDto> with its element type.
     */
    public static class WebinarDtoList extends ArrayList<WebinarDto> {
    }
}
