package com.mitalix.model;

import java.util.ArrayList;

/**
 * An ethnicity choice for the profile and dependent forms.
 */
public class Ethnicity {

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
     * The stored list of choices, a JSON array.
     */
    public static class EthnicityList extends ArrayList<Ethnicity> {
    }
}
