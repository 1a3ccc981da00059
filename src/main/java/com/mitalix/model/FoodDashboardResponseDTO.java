/*
 * Carries food dashboard figures: ids for the user, the meal and each of four meal slots, per-slot
 * and consumed calories, nutrient value and total pairs, plan links, a mealDate string and macro
 * and micro nutrient lists. Every member is a plain field with a getter and setter. Nothing here
 * computes totals or checks that consumed values stay within totals, so whoever fills the object
 * supplies all the numbers.
 */
package com.mitalix.model;

import java.util.List;

public class FoodDashboardResponseDTO {

    /**
     * Several fields share one declaration per line, and each still gets its own getter and setter
     * pair below.
     */
    private Long userId,mealId;
    /**
     * The slot ids are Long wrappers, so a slot id is null when never set, unlike a primitive long
     * that would read 0.
     */
    private Long breakfastId,snacksId,lunchId,dinnerId;
    /**
     * Calorie values are Double while totalCalories further down is a Long, so comparing consumed
     * against total mixes floating and whole-number types; for example 1850.5 consumed against
     * 2000 total needs the Long widened to double first.
     */
    private Double snacksCalorie,breakfastCalorie,consumedCalories;
    private Double lunchCalorie,dinnerCalorie;
    /**
     * A primitive boolean defaults to false, so an object built without calling setNutritionPlan
     * reports no plan; its accessors are named isNutritionPlan and setNutritionPlan rather than
     * after the field with its is prefix.
     */
    private boolean isNutritionPlan;
    /**
     * The plan name and both document URLs are plain strings with no format checks here.
     */
    private String myNutritionPlan,myDietPDFUrl,rulesPDFUrl;

    /**
     * Each nutrient appears as a value and a matching total field, such as fat and totalFat; the
     * class does not relate them, so any ratio such as 40.0 of 65.0 must be computed by the
     * reader.
     */
    private Double protein;

    private Double totalPrebiotic;

    private Double prebiotic;

    private Double totalProbiotic;

    private Double probiotic;

    private Double totalCarbs;

    private Double carbs;

    private Double totalFat;

    private Double fat;

    private Double totalFiber;

    private Double fiber;

    /**
     * The field and its accessors getTotalProtien and setTotalProtien share this spelling while
     * the plain value uses protein, so both names must be used exactly as written.
     */
    private Double totalProtien;
    private Long totalCalories;
    private String mealDate;

    /**
     * List getters return the stored reference and setters keep the caller's list, so both sides
     * share one list object.
     */
    private List<MacronutrientsDto> macroNutrients;
    private List<MicronutrientsDto> microNutrients;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getMealId() {
        return mealId;
    }

    public void setMealId(Long mealId) {
        this.mealId = mealId;
    }

    public Long getBreakfastId() {
        return breakfastId;
    }

    public void setBreakfastId(Long breakfastId) {
        this.breakfastId = breakfastId;
    }

    public Long getSnacksId() {
        return snacksId;
    }

    public void setSnacksId(Long snacksId) {
        this.snacksId = snacksId;
    }

    public Long getLunchId() {
        return lunchId;
    }

    public void setLunchId(Long lunchId) {
        this.lunchId = lunchId;
    }

    public Long getDinnerId() {
        return dinnerId;
    }

    public void setDinnerId(Long dinnerId) {
        this.dinnerId = dinnerId;
    }

    public Double getFiber() {
        return fiber;
    }

    public void setFiber(Double fiber) {
        this.fiber = fiber;
    }

    public Double getTotalFiber() {
        return totalFiber;
    }

    public void setTotalFiber(Double totalFiber) {
        this.totalFiber = totalFiber;
    }

    public Double getFat() {
        return fat;
    }

    public void setFat(Double fat) {
        this.fat = fat;
    }

    public Double getTotalFat() {
        return totalFat;
    }

    public void setTotalFat(Double totalFat) {
        this.totalFat = totalFat;
    }

    public Double getCarbs() {
        return carbs;
    }

    public void setCarbs(Double carbs) {
        this.carbs = carbs;
    }

    public Double getTotalCarbs() {
        return totalCarbs;
    }

    public void setTotalCarbs(Double totalCarbs) {
        this.totalCarbs = totalCarbs;
    }

    public Double getProbiotic() {
        return probiotic;
    }

    public void setProbiotic(Double probiotic) {
        this.probiotic = probiotic;
    }

    public Double getTotalProbiotic() {
        return totalProbiotic;
    }

    public void setTotalProbiotic(Double totalProbiotic) {
        this.totalProbiotic = totalProbiotic;
    }

    public Double getPrebiotic() {
        return prebiotic;
    }

    public void setPrebiotic(Double prebiotic) {
        this.prebiotic = prebiotic;
    }

    public Double getTotalPrebiotic() {
        return totalPrebiotic;
    }

    public void setTotalPrebiotic(Double totalPrebiotic) {
        this.totalPrebiotic = totalPrebiotic;
    }

    public Double getProtein() {
        return protein;
    }

    public void setProtein(Double protein) {
        this.protein = protein;
    }

    public Double getTotalProtien() {
        return totalProtien;
    }

    public void setTotalProtien(Double totalProtien) {
        this.totalProtien = totalProtien;
    }

    public Double getLunchCalorie() {
        return lunchCalorie;
    }

    public void setLunchCalorie(Double lunchCalorie) {
        this.lunchCalorie = lunchCalorie;
    }

    public Double getDinnerCalorie() {
        return dinnerCalorie;
    }

    public void setDinnerCalorie(Double dinnerCalorie) {
        this.dinnerCalorie = dinnerCalorie;
    }

    public Double getConsumedCalories() {
        return consumedCalories;
    }

    public void setConsumedCalories(Double consumedCalories) {
        this.consumedCalories = consumedCalories;
    }

    public Double getBreakfastCalorie() {
        return breakfastCalorie;
    }

    public void setBreakfastCalorie(Double breakfastCalorie) {
        this.breakfastCalorie = breakfastCalorie;
    }

    public Double getSnacksCalorie() {
        return snacksCalorie;
    }

    public void setSnacksCalorie(Double snacksCalorie) {
        this.snacksCalorie = snacksCalorie;
    }

    public Long getTotalCalories() {
        return totalCalories;
    }

    public void setTotalCalories(Long totalCalories) {
        this.totalCalories = totalCalories;
    }

    public String getMealDate() {
        return mealDate;
    }

    public void setMealDate(String mealDate) {
        this.mealDate = mealDate;
    }

    public List<MacronutrientsDto> getMacroNutrients() {
        return macroNutrients;
    }

    public void setMacroNutrients(List<MacronutrientsDto> macroNutrients) {
        this.macroNutrients = macroNutrients;
    }

    public List<MicronutrientsDto> getMicroNutrients() {
        return microNutrients;
    }

    public void setMicroNutrients(List<MicronutrientsDto> microNutrients) {
        this.microNutrients = microNutrients;
    }

    public String getMyDietPDFUrl() {
        return myDietPDFUrl;
    }

    public void setMyDietPDFUrl(String myDietPDFUrl) {
        this.myDietPDFUrl = myDietPDFUrl;
    }

    public String getRulesPDFUrl() {
        return rulesPDFUrl;
    }

    public void setRulesPDFUrl(String rulesPDFUrl) {
        this.rulesPDFUrl = rulesPDFUrl;
    }

    public String getMyNutritionPlan() {
        return myNutritionPlan;
    }

    public void setMyNutritionPlan(String myNutritionPlan) {
        this.myNutritionPlan = myNutritionPlan;
    }

    /**
     * Returns false unless setNutritionPlan(true) was called, because the field is a primitive.
     */
    public boolean isNutritionPlan() {
        return isNutritionPlan;
    }

    public void setNutritionPlan(boolean nutritionPlan) {
        isNutritionPlan = nutritionPlan;
    }
}
