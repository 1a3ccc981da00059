package com.mitalix.model;

import java.util.ArrayList;

/**
 * A food from fatsecret/food-recipe-search, handed on between the food screens as JSON.
 */
public class SearchFoodDTO {

    private String id;
    private String name;
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Reply of the food search: a top-level JSON array.
     */
    public static class SearchFoodDTOList extends ArrayList<SearchFoodDTO> {
    }
}
