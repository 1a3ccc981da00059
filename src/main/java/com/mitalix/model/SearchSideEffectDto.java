package com.mitalix.model;

import java.util.ArrayList;

/**
 * A side effect from the side-effect search.
 */
public class SearchSideEffectDto {

    private Long id;
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Reply of side-effect?q=: a top-level JSON array.
     */
    public static class SearchSideEffectDtoList extends ArrayList<SearchSideEffectDto> {
    }
}
