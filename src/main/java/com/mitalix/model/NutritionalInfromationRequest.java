/*
 * Names one food and serving for the nutrition-details request: a string id, the serving
 * description, the food type and the portion unit, all null until set.
 */
package com.mitalix.model;

/**
 * Body of fatsecret/nutrition-details.
 */
public class NutritionalInfromationRequest {

    /**
     * Text, the same as foodId in FoodDataModel, so it can be copied across without conversion.
     */
    private String id;
    private String description;
    private String type;
    private String portionUnit;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPortionUnit() {
        return portionUnit;
    }

    public void setPortionUnit(String portionUnit) {
        this.portionUnit = portionUnit;
    }
}
