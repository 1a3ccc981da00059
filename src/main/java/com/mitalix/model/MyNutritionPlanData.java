/*
 * Describes one nutrition plan file by id, date string, file name and URL, with getters and
 * setters only.
 */
package com.mitalix.model;

public class MyNutritionPlanData {
    /**
     * The id is a primitive long, so an entry whose id was never set reads 0 rather than null.
     */
    private long id;
    /**
     * The date and URL are kept as strings with no parsing or checks here.
     */
    private String nutritionPlanDate;
    private String nutritionPlanFileName;
    private String nutritionPlanUrl;

    public String getNutritionPlanDate() {
        return nutritionPlanDate;
    }

    public void setNutritionPlanDate(String nutritionPlanDate) {
        this.nutritionPlanDate = nutritionPlanDate;
    }

    public String getNutritionPlanFileName() {
        return nutritionPlanFileName;
    }

    public void setNutritionPlanFileName(String nutritionPlanFileName) {
        this.nutritionPlanFileName = nutritionPlanFileName;
    }

    public String getNutritionPlanUrl() {
        return nutritionPlanUrl;
    }

    public void setNutritionPlanUrl(String nutritionPlanUrl) {
        this.nutritionPlanUrl = nutritionPlanUrl;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
