package com.mitalix.model;

import java.util.ArrayList;

/**
 * A condition: a search suggestion, and the body of the add-condition request.
 */
public class ConditionDto {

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

    public static class ConditionDtoList extends ArrayList<ConditionDto> {
    }
}
