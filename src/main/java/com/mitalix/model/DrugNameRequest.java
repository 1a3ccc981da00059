/*
 * Carries one drug name as the request body; the name stays null until set.
 */
package com.mitalix.model;

/**
 * Body of goodrx/top-matches.
 */
public class DrugNameRequest {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
