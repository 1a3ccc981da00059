/*
 * Describes one serving choice for a food: an id, text to show and a unit, all strings that start
 * null. The nested list subclass names a concrete type for a reply that is a bare array of these.
 */
package com.mitalix.model;

import java.util.ArrayList;

/**
 * A serving choice from fatsecret/portion-description.
 */
public class FoodPortionDescriptionDTO {

    /**
     * An id held as text, not as a number.
     */
    private String servingId;
    private String servingDescription;
    private String portionUnit;

    public String getServingId() {
        return servingId;
    }

    public void setServingId(String servingId) {
        this.servingId = servingId;
    }

    public String getServingDescription() {
        return servingDescription;
    }

    public void setServingDescription(String servingDescription) {
        this.servingDescription = servingDescription;
    }

    public String getPortionUnit() {
        return portionUnit;
    }

    public void setPortionUnit(String portionUnit) {
        this.portionUnit = portionUnit;
    }

    /**
     * Reply of fatsecret/portion-description: a top-level JSON array.
     */
    public static class FoodPortionDescriptionDTOList extends ArrayList<FoodPortionDescriptionDTO> {
    }
}
