// Stand-in for the app's own REST server (which can't be had here): food search and nutrients, the food diary, saved and recent meals, nutrition plans, reports and the weekly report's weeks.
package com.mitalix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mitalix.stubserver.Router.Access;
import com.mitalix.stubserver.Router.ApiError;
import com.mitalix.stubserver.Router.Call;
import com.mitalix.stubserver.Store.User;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class FoodRoutes {

    static final String[] MEALS = {"Breakfast", "Lunch", "Snack", "Dinner"};
    private static final int DEFAULT_CALORIES = 2000;
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH);

    private FoodRoutes() {
    }

    /** Adds the item to its day's month group ("December 2026"); the groups keep the order they were first met in. */
    private static void addUnderMonth(Map<String, List<JsonObject>> byMonth, LocalDate day, JsonObject item) {
        byMonth.computeIfAbsent(day.format(MONTH), k -> new ArrayList<>()).add(item);
    }

    static void register(Router r) {
        // A FatSecret platform search queries FatSecret's own food database. This stub looks only
        // through the seed foods file and keeps those whose names pass Store.matches, so the
        // results depend wholly on the seed data.
        r.get("v1/fatsecret/food-recipe-search/{text}", Access.USER, c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : foods(c.store)) {
                JsonObject f = e.getAsJsonObject();
                if (Store.matches(Json.str(f, "name"), c.p("text"))) {
                    out.add(Json.obj("id", Json.str(f, "id"), "name", Json.str(f, "name"), "type", Json.str(f, "type")));
                }
            }
            return out;
        });
        r.post("v1/fatsecret/portion-description", Access.USER, c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : Json.a(food(c.store, Json.str(c.json(), "id")), "portions")) {
                JsonObject p = e.getAsJsonObject();
                out.add(Json.obj("servingId", Json.str(p, "servingId"), "servingDescription", Json.str(p, "servingDescription"),
                        "portionUnit", Json.str(p, "portionUnit")));
            }
            return out;
        });
        // FatSecret supplies nutrient values from its database. This stub computes them from the
        // seed food's per-100 g figures, scaled by the chosen portion's grams, which default to
        // 100. For example, a 200 g portion of a food with 10 g protein per 100 g gives 20 g.
        r.post("v1/fatsecret/nutrition-details", Access.USER, c -> {
            JsonObject b = c.json();
            JsonObject food = food(c.store, Json.str(b, "id"));
            JsonObject portion = portion(food, Json.str(b, "description"), Json.str(b, "portionUnit"));
            Map<String, Double> n = nutrients(food, portion, 1);
            JsonObject out = lists(c.store, n, false);
            out.addProperty("calories", n.get("calories"));
            out.addProperty("portionValue", Json.dbl(portion, "portionValue"));
            out.add("type", Json.a(food, "tags"));
            return out;
        });
        r.post("v1/fatsecret/meal-cart-details/{id}", Access.USER, c -> {
            c.profile("id");
            Map<String, Double> total = total(c.store, itemsOf(c.store, Json.a(c.json(), "foodRecipeNutritionList")));
            JsonObject out = lists(c.store, total, false);
            out.addProperty("calories", total.get("calories"));
            return out;
        });
        r.post("v1/fatsecret/meal-details", Access.USER, c -> {
            JsonObject b = c.json();
            User u = c.profile(b, "userId");
            Long mealId = Json.lng(b, "userMealId");
            JsonObject meal = find(u.meals, "mealId", mealId);
            if (meal == null) {
                meal = find(u.savedMeals, "userMealId", mealId);
            }
            if (meal == null) {
                throw new ApiError(404, "No meal " + mealId);
            }
            return Json.obj("mealNutritionDetail", mealDetail(c.store, meal));
        });
        r.post("v1/fatsecret/add-meal", Access.USER, FoodRoutes::addMeal);
        r.post("v1/fatsecret/dashboard-Details", Access.USER, c -> {
            JsonObject b = c.json();
            return dashboard(c, c.profile(b, "userId"), Store.day(Json.str(b, "mealDate")));
        });
        r.post("v1/fatsecret/add-userconfigured-recomended-Calories/{id}", Access.USER, c -> {
            User u = c.profile("id");
            int calories = Integer.parseInt(c.q("calories"));
            if (calories < 500 || calories > 10000) {
                throw new ApiError(400, "Please enter a daily goal between 500 and 10000 kcal");
            }
            u.configuredCalories = calories;
            return AccountRoutes.message("Your daily calorie goal is saved");
        });
        r.get("v1/fatsecret/savedandrecent-meal-details/{id}", Access.USER, c -> {
            User u = c.profile("id");
            JsonArray saved = new JsonArray();
            for (JsonObject m : u.savedMeals) {
                saved.add(Json.obj("userMealId", Json.lng(m, "userMealId"), "userMealName", Json.str(m, "userMealName"),
                        "mealNutritionDetail", mealDetail(c.store, m)));
            }
            return Json.obj("savedMealList", saved, "recentFoodList", Json.array(u.recentFoods), "userId", u.id);
        });
        r.post("v1/fatsecret/my-nutrition-plan", Access.USER, c -> {
            Map<String, List<JsonObject>> byMonth = new LinkedHashMap<>();
            if (Json.bool(c.store.tenant(c.account.tenantId), "ibduser")) {
                for (JsonElement e : c.store.seedArray("nutrition_plans")) {
                    JsonObject p = e.getAsJsonObject();
                    LocalDate d = Store.day(Json.str(p, "nutritionPlanDate"));
                    addUnderMonth(byMonth, d, Json.obj("id", Json.lng(p, "id"), "nutritionPlanDate", Json.str(p, "nutritionPlanDate"),
                            "nutritionPlanFileName", Json.str(p, "nutritionPlanFileName"),
                            "nutritionPlanUrl", c.store.urlPrefix() + "static/nutrition-plan/" + Json.lng(p, "id")));
                }
            }
            return Json.obj("data", byMonth);
        });
        r.get("v1/static/nutrition-plan/{planId}", Access.PUBLIC, c -> nutritionPlanPdf(c.store, c.pLong("planId")));
        r.get("v1/user/{id}/nutrition-plan/report-download", Access.USER, c -> {
            c.profile("id");
            if (!Json.bool(c.store.tenant(c.account.tenantId), "ibduser")) {
                throw new ApiError(404, "No nutrition plan");
            }
            return nutritionPlanPdf(c.store, Long.parseLong(c.q("nutritionPlanId")));
        });
        r.get("v1/static/food-rules", Access.PUBLIC, c -> Pdf.report("Food diary rules", List.of(
                "Log every meal on the day you eat it.", "Choose the portion that matches what you ate.",
                "Your daily calorie goal can be changed under Configure.")));
        r.get("v1/food-diary/user/{id}/food/report-download", Access.USER, c -> diaryReport(c, "Food report"));
        r.get("v1/food-diary/user/{id}/health/report-download", Access.USER, c -> diaryReport(c, "Weekly health report"));
        r.get("v1/report/get-health-report-range", Access.USER, c -> {
            LocalDate first = c.account.created.atZone(ZoneId.systemDefault()).toLocalDate().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
            Map<String, List<JsonObject>> byMonth = new LinkedHashMap<>();
            for (LocalDate start = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)); !start.isBefore(first); start = start.minusWeeks(1)) {
                addUnderMonth(byMonth, start, Json.obj("startDate", start.format(Store.DAY), "endDate", start.plusDays(6).format(Store.DAY)));
            }
            return Json.obj("data", byMonth);
        });
    }

    // ---- seed foods -----------------------------------------------------------------------------------------

    private static JsonArray foods(Store store) {
        return Json.a(store.seedObject("foods"), "foods");
    }

    private static JsonObject food(Store store, String id) {
        for (JsonElement e : foods(store)) {
            if (Json.str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(404, "No food " + id);
    }

    private static JsonObject portion(JsonObject food, String description, String unit) {
        for (JsonElement e : Json.a(food, "portions")) {
            if (Json.str(e.getAsJsonObject(), "servingDescription").equalsIgnoreCase(description == null ? "" : description.trim())) {
                return e.getAsJsonObject();
            }
        }
        for (JsonElement e : Json.a(food, "portions")) {
            if (Json.str(e.getAsJsonObject(), "portionUnit").equalsIgnoreCase(unit == null ? "" : unit.trim())) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiError(404, "No portion " + description + " of " + Json.str(food, "name"));
    }

    /** Calories and nutrients of one portion times factor, from the food's values per 100 g. */
    private static Map<String, Double> nutrients(JsonObject food, JsonObject portion, double factor) {
        double grams = Json.dbl(portion, "grams", 100) * factor;
        Map<String, Double> n = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : Json.o(food, "per100g").entrySet()) {
            n.put(e.getKey(), Json.round2(e.getValue().getAsDouble() * grams / 100.0));
        }
        return n;
    }

    /** A diary food item: the food, its portion and the quantity eaten (in portion units). */
    private record Item(JsonObject food, JsonObject portion, double quantity) {
        double factor() {
            double pv = Json.dbl(portion, "portionValue", 1);
            return pv == 0 ? 0 : quantity / pv;
        }
    }

    private static Map<String, Double> total(Store store, List<Item> items) {
        Map<String, Double> sum = new LinkedHashMap<>();
        sum.put("calories", 0.0);
        for (Item i : items) {
            nutrients(i.food, i.portion, i.factor()).forEach((k, v) -> sum.merge(k, v, Double::sum));
        }
        sum.replaceAll((k, v) -> Json.round2(v));
        return sum;
    }

    /** macroNutrients and microNutrients lists of the nutrient values (saved = the short {name, value} form). */
    private static JsonObject lists(Store store, Map<String, Double> values, boolean saved) {
        JsonArray macro = new JsonArray();
        JsonArray micro = new JsonArray();
        for (JsonElement e : Json.a(store.seedObject("foods"), "nutrients")) {
            JsonObject def = e.getAsJsonObject();
            String name = Json.str(def, "name");
            double v = values.getOrDefault(name, 0.0);
            boolean isMacro = "macro".equals(Json.str(def, "kind"));
            JsonObject row = saved ? Json.obj("name", Json.str(def, "displayName"), "value", v)
                    : Json.obj("name", name, "displayName", Json.str(def, "displayName"), "value", v,
                    "nutritionUnit", Json.str(def, "unit"), "parentName", isMacro ? Json.str(def, "parentName") : null);
            (isMacro ? macro : micro).add(row);
        }
        return Json.obj("macroNutrients", macro, "microNutrients", micro);
    }

    // ---- diary ----------------------------------------------------------------------------------------------

    static String mealName(String name) {
        String n = name == null ? "" : name.toLowerCase(Locale.ROOT);
        for (String m : MEALS) {
            if (n.contains(m.toLowerCase(Locale.ROOT))) {
                return m;
            }
        }
        throw new ApiError(400, "Unknown meal " + name);
    }

    private static JsonObject find(List<JsonObject> items, String key, Long id) {
        for (JsonObject o : items) {
            if (id != null && id.equals(Json.lng(o, key))) {
                return o;
            }
        }
        return null;
    }

    private static Object addMeal(Call c) {
        JsonObject b = c.json();
        User u = c.profile(b, "userId");
        List<Item> items = itemsOf(c.store, Json.a(b, "foodRecipeNutritionList"));
        JsonArray foods = storedFoods(items);
        Long mealId = Json.lng(b, "mealId");
        JsonObject meal;
        if (mealId != null) {
            meal = find(u.meals, "mealId", mealId);
            if (meal == null) {
                throw new ApiError(404, "No meal " + mealId);
            }
            if (Json.bool(b, "mealDelete") || foods.isEmpty()) {
                u.meals.remove(meal);
                return AccountRoutes.message("Meal deleted");
            }
            meal.add("foods", foods);
        } else {
            if (foods.isEmpty()) {
                throw new ApiError(400, "Please add a food");
            }
            String name = mealName(Json.str(b, "mealName"));
            String day = Store.day(Json.str(b, "meal_date")).format(Store.DAY);
            meal = null;
            for (JsonObject m : u.meals) {
                if (name.equals(Json.str(m, "mealName")) && day.equals(Json.str(m, "day"))) {
                    meal = m;
                }
            }
            if (meal == null) {
                meal = Json.obj("mealId", c.store.nextId(), "mealName", name, "day", day, "foods", new JsonArray());
                u.meals.add(meal);
            }
            Json.a(meal, "foods").addAll(foods);
        }
        String userMealName = Json.str(b, "userMealName");
        if (userMealName != null && !userMealName.isBlank()) {
            JsonObject saved = null;
            for (JsonObject m : u.savedMeals) {
                if (userMealName.trim().equalsIgnoreCase(Json.str(m, "userMealName"))) {
                    saved = m;
                }
            }
            if (saved == null) {
                saved = Json.obj("userMealId", c.store.nextId(), "userMealName", userMealName.trim());
                u.savedMeals.add(saved);
            }
            saved.add("foods", Json.a(meal, "foods").deepCopy());
        }
        for (Item i : items) {
            String foodId = Json.str(i.food, "id");
            String serving = Json.str(i.portion, "servingDescription");
            u.recentFoods.removeIf(f -> foodId.equals(Json.str(f, "foodId")) && serving.equals(Json.str(f, "servingDescription")));
            u.recentFoods.add(0, Json.obj("foodId", foodId, "foodName", Json.str(i.food, "name"), "type", Json.str(i.food, "type"),
                    "quantity", i.quantity, "servingDescription", serving));
        }
        while (u.recentFoods.size() > 10) {
            u.recentFoods.remove(u.recentFoods.size() - 1);
        }
        return AccountRoutes.message("Meal added successfully");
    }

    /** The seed food and portion of each posted FoodDataModel (foodId, servingDescription or portionUnit, quantity). */
    private static List<Item> itemsOf(Store store, JsonArray list) {
        List<Item> items = new ArrayList<>();
        for (JsonElement e : list) {
            JsonObject f = e.getAsJsonObject();
            JsonObject food = food(store, Json.str(f, "foodId"));
            JsonObject portion = portion(food, Json.str(f, "servingDescription"), Json.str(f, "portionUnit"));
            Double q = Json.dbl(f, "quantity");
            if (q == null || q <= 0) {
                throw new ApiError(400, "Please choose a quantity for " + Json.str(food, "name"));
            }
            items.add(new Item(food, portion, q));
        }
        return items;
    }

    private static JsonArray storedFoods(List<Item> items) {
        JsonArray out = new JsonArray();
        for (Item i : items) {
            out.add(Json.obj("foodId", Json.str(i.food, "id"), "servingDescription", Json.str(i.portion, "servingDescription"), "quantity", i.quantity));
        }
        return out;
    }

    private static List<Item> itemsOfMeal(Store store, JsonObject meal) {
        return itemsOf(store, Json.a(meal, "foods"));
    }

    /** MealNutritionDetailsDTO: the meal's totals and each food with its (unscaled) portion values. */
    private static JsonObject mealDetail(Store store, JsonObject meal) {
        List<Item> items = itemsOfMeal(store, meal);
        Map<String, Double> total = total(store, items);
        JsonArray foods = new JsonArray();
        for (Item i : items) {
            Map<String, Double> n = nutrients(i.food, i.portion, 1);
            JsonObject row = lists(store, n, false);
            Json.put(row, "foodId", Json.str(i.food, "id"));
            Json.put(row, "type", Json.str(i.food, "type"));
            Json.put(row, "quantity", i.quantity);
            Json.put(row, "foodName", Json.str(i.food, "name"));
            Json.put(row, "servingDescription", Json.str(i.portion, "servingDescription"));
            Json.put(row, "calories", n.get("calories"));
            Json.put(row, "portionUnit", Json.str(i.portion, "portionUnit"));
            Json.put(row, "portionValue", Json.dbl(i.portion, "portionValue"));
            foods.add(row);
        }
        JsonObject out = lists(store, total, true);
        out.addProperty("calories", total.get("calories"));
        out.add("foodRecipeNutritionList", foods);
        return out;
    }

    private static JsonObject dashboard(Call c, User u, LocalDate day) {
        String d = day.format(Store.DAY);
        Map<String, Double> dayTotal = new LinkedHashMap<>();
        dayTotal.put("calories", 0.0);
        JsonObject out = new JsonObject();
        for (String m : MEALS) {
            JsonObject meal = null;
            for (JsonObject x : u.meals) {
                if (m.equals(Json.str(x, "mealName")) && d.equals(Json.str(x, "day"))) {
                    meal = x;
                }
            }
            String key = m.equals("Snack") ? "snacks" : m.toLowerCase(Locale.ROOT);
            Map<String, Double> t = meal == null ? Map.of("calories", 0.0) : total(c.store, itemsOfMeal(c.store, meal));
            t.forEach((k, v) -> dayTotal.merge(k, v, Double::sum));
            out.addProperty(key + "Calorie", t.get("calories"));
            Json.put(out, key + "Id", meal == null ? null : Json.lng(meal, "mealId"));
        }
        dayTotal.replaceAll((k, v) -> Json.round2(v));
        long goal = u.configuredCalories != null ? u.configuredCalories : DEFAULT_CALORIES;
        out.addProperty("userId", u.id);
        out.addProperty("mealDate", d);
        out.addProperty("totalCalories", goal);
        out.addProperty("consumedCalories", dayTotal.get("calories"));
        for (String n : new String[]{"carbs", "protein", "fat", "fiber", "prebiotic", "probiotic"}) {
            out.addProperty(n, dayTotal.getOrDefault(n, 0.0));
        }
        out.addProperty("totalCarbs", Json.round2(goal * 0.5 / 4));
        out.addProperty("totalProtien", Json.round2(goal * 0.2 / 4));
        out.addProperty("totalFat", Json.round2(goal * 0.3 / 9));
        out.addProperty("totalFiber", Json.round2(goal * 14.0 / 1000));
        out.addProperty("totalPrebiotic", 5.0);
        out.addProperty("totalProbiotic", 1.0);
        JsonObject nutrientLists = lists(c.store, dayTotal, false);
        out.add("macroNutrients", nutrientLists.get("macroNutrients"));
        out.add("microNutrients", nutrientLists.get("microNutrients"));
        out.addProperty("rulesPDFUrl", c.store.urlPrefix() + "static/food-rules");
        out.addProperty("isNutritionPlan", Json.bool(c.store.tenant(c.account.tenantId), "ibduser"));
        return out;
    }

    private static Router.Raw nutritionPlanPdf(Store store, long planId) {
        JsonObject p = Store.byId(store.seedArray("nutrition_plans"), "id", planId);
        if (p == null) {
            throw new ApiError(404, "No nutrition plan " + planId);
        }
        List<String> lines = new ArrayList<>();
        Json.a(p, "lines").forEach(e -> lines.add(e.getAsString()));
        return Pdf.report(Json.str(p, "nutritionPlanFileName"), lines);
    }

    private static Router.Raw diaryReport(Call c, String title) {
        User u = c.profile("id");
        LocalDate start = Store.day(c.q("startDate"));
        LocalDate end = Store.day(c.q("endDate"));
        List<String> lines = new ArrayList<>();
        lines.add((u.name == null ? "" : u.name) + ", " + start.format(Store.DAY) + " to " + end.format(Store.DAY));
        for (LocalDate d = start; !d.isAfter(end); d = d.plusDays(1)) {
            String day = d.format(Store.DAY);
            for (JsonObject m : u.meals) {
                if (day.equals(Json.str(m, "day"))) {
                    Map<String, Double> t = total(c.store, itemsOfMeal(c.store, m));
                    lines.add(day + "  " + Json.str(m, "mealName") + ": " + Math.round(t.get("calories")) + " kcal, carbs "
                            + t.getOrDefault("carbs", 0.0) + " g, protein " + t.getOrDefault("protein", 0.0) + " g, fat " + t.getOrDefault("fat", 0.0) + " g");
                }
            }
            for (JsonObject mood : u.moods) {
                if (day.equals(Json.str(mood, "day"))) {
                    JsonObject seed = Store.byId(c.store.seedArray("moods"), "id", Json.lng(mood, "moodId"));
                    lines.add(day + "  Mood: " + Json.str(seed, "moodCaption"));
                }
            }
            for (JsonObject s : u.symptoms) {
                if (Store.day(Json.str(s, "recordedDate")).equals(d)) {
                    lines.add(day + "  Symptom: " + Json.str(s, "name") + " (" + Json.str(s, "severityLevel") + ")");
                }
            }
        }
        return Pdf.report(title, lines);
    }
}
