// Stand-in for the app's own REST server (which can't be had here): medicines, interactions, side effects, allergies, dependents, conditions, trackers, reports and other health services.
package com.mitalix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mitalix.stubserver.Router.Access;
import com.mitalix.stubserver.Router.ApiError;
import com.mitalix.stubserver.Router.Call;
import com.mitalix.stubserver.Store.User;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Registers health endpoints on a Router, each handler taking a Call and returning Gson JSON or
 * throwing ApiError with an HTTP status. Handlers resolve the profile from the "id" path segment,
 * then read or change lists held on that User: medicines with their generated doses, side effects,
 * allergies, dependents, conditions, tracked parameters, readings and orders. Catalogue data such
 * as drugs, interactions, coupons, diseases and pin codes comes from the Store's seed arrays, and
 * new records take their ids from store.nextId(). Conditions and readings are linked by the
 * userParameterId that addDisease assigns, so a condition must be added before its parameters can
 * be tracked, marked as taken or reported. Marks are stored in parametersTaken under a
 * "day|userParameterId" key.
 */
final class HealthRoutes {

    private HealthRoutes() {
    }

    static void register(Router r) {
        // medicines
        r.get("v2/user/{id}/drug", Access.USER, c -> Json.array(c.profile("id").drugs));
        r.post("v2/user/{id}/drug", Access.USER, c -> saveDrug(c, c.profile("id"), c.json(), null));
        r.put("v2/user/{id}/drug", Access.USER, c -> {
            User u = c.profile("id");
            JsonObject b = c.json();
            JsonObject existing = findDrug(u, Json.lng(b, "id"));
            if (existing == null) {
                throw new ApiError(404, "No medicine " + Json.str(b, "id"));
            }
            return saveDrug(c, u, b, existing);
        });
        r.delete("v2/user/{id}/drug/{drugId}", Access.USER, c -> {
            User u = c.profile("id");
            JsonObject d = findDrug(u, c.pLong("drugId"));
            if (d == null) {
                throw new ApiError(404, "No medicine " + c.p("drugId"));
            }
            u.drugs.remove(d);
            return AccountRoutes.message("Medicine deleted");
        });
        r.get("v2/user/{id}/user-dependent-drugs", Access.USER, c -> {
            JsonArray out = new JsonArray();
            User account = c.profile("id");
            List<User> profiles = new ArrayList<>(List.of(account));
            profiles.addAll(c.store.dependents(account));
            for (User p : profiles) {
                for (JsonObject d : p.drugs) {
                    JsonObject row = d.deepCopy();
                    row.addProperty("userId", p.id);
                    row.addProperty("userName", p.name);
                    out.add(row);
                }
            }
            return out;
        });
        r.get("v1/user/{id}/drug-dosage-intake", Access.USER, c -> {
            User u = c.profile("id");
            LocalDate until = Store.day(c.q("currentTime"));
            JsonArray doses = new JsonArray();
            for (JsonObject d : u.doses.values()) {
                if (!Store.day(Json.str(d, "scheduleDay")).isAfter(until)) {
                    doses.add(d);
                }
            }
            // the checkups (TEST parameters) as ParameterAdherenceDto: taken if marked so on a day up to then
            JsonArray tests = new JsonArray();
            for (JsonObject p : u.parameters) {
                long upId = Json.lng(p, "userParameterId");
                if ("TEST".equals(Json.str(p, "parameterType"))) {
                    JsonObject last = lastTracking(u, upId, until);
                    boolean taken = u.parametersTaken.entrySet().stream().anyMatch(e -> e.getValue()
                            && e.getKey().endsWith("|" + upId) && !Store.day(e.getKey().split("\\|")[0]).isAfter(until));
                    tests.add(Json.obj("parameterName", Json.str(p, "name"), "userParameterId", upId, "parameterTaken", taken,
                            "userParameterTrackingId", last == null ? null : Json.lng(last, "id")));
                }
            }
            return Json.obj("doses", doses, "tests", tests);
        });
        r.get("v2/kym-search", Access.PUBLIC, c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : c.store.seedArray("drugs")) {
                JsonObject d = e.getAsJsonObject();
                if (out.size() < 20 && (Store.matches(Json.str(d, "displayName"), c.q("searchString"))
                        || Store.matches(Json.str(d, "genericName"), c.q("searchString")))) {
                    out.add(drugDto(d));
                }
            }
            return out;
        });
        r.get("v1/drug/{id}", Access.PUBLIC, c -> drugDetails(c));
        r.post("v2/drug/cernerinteractions", Access.USER, c -> {
            List<Long> ids = new ArrayList<>();
            for (JsonElement e : Json.a(c.json(), "drugInteractionsInput")) {
                Long id = Json.lng(e.getAsJsonObject(), "id");
                if (id != null) {
                    ids.add(id);
                }
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : c.store.seedArray("interactions")) {
                JsonObject i = e.getAsJsonObject();
                long a = Json.lng(i, "drugIdA");
                long b = Json.lng(i, "drugIdB");
                if (ids.contains(a) && ids.contains(b)) {
                    out.add(Json.obj("drug1", drugName(c.store, a), "drug2", drugName(c.store, b),
                            "severity", Json.str(i, "severity"), "description", Json.str(i, "description")));
                }
            }
            return out;
        });
        r.post("v2/goodrx/top-matches", Access.USER, c -> {
            List<String> names = new ArrayList<>();
            for (JsonElement e : c.store.seedArray("coupons")) {
                String n = Json.str(e.getAsJsonObject(), "drugName");
                if (names.size() < 5 && !names.contains(n) && Store.matches(n, Json.str(c.json(), "name"))) {
                    names.add(n);
                }
            }
            if (names.isEmpty()) {
                throw new ApiError(500, "No coupons for " + Json.str(c.json(), "name"));
            }
            return Json.obj("topMatches", Json.array(names));
        });
        r.post("v2/goodrx/coupon-list", Access.USER, c -> {
            String name = Json.str(c.json(), "name");
            JsonArray out = new JsonArray();
            for (JsonElement e : c.store.seedArray("coupons")) {
                if (Store.matches(Json.str(e.getAsJsonObject(), "drugName"), name)) {
                    out.add(e);
                }
            }
            return out;
        });
        r.get("v1/static/drop-down", Access.PUBLIC, c -> dropDown(c));
        // side effects
        r.get("v1/side-effect", Access.PUBLIC, c -> search(c.store.seedArray("side_effects"), c.q("q")));
        r.get("v1/user/{id}/side-effect", Access.USER, c -> Json.array(c.profile("id").sideEffects));
        r.post("v1/user/{id}/side-effect", Access.USER, c -> {
            User u = c.profile("id");
            JsonObject b = c.json();
            Long seId = Json.lng(b, "sideEffectId");
            JsonObject seed = seId == null ? null : Store.byId(c.store.seedArray("side_effects"), "id", seId);
            String name = seed != null ? Json.str(seed, "name") : Json.str(b, "userInputSideEffect");
            if (name == null || name.isBlank()) {
                throw new ApiError(400, "Please enter a side effect");
            }
            u.sideEffects.add(Json.obj("id", c.store.nextId(), "sideEffectId", seId, "name", name.trim(),
                    "sideEffectDate", Json.lng(b, "sideEffectDate"), "sideEffectDescription", Json.str(b, "sideEffectDescription")));
            return Json.array(u.sideEffects);
        });
        // allergies
        r.get("v2/allergy/search", Access.PUBLIC, c -> search(c.store.seedArray("allergies"), c.q("searchString")));
        r.get("v2/user/{id}/allergies", Access.USER, c -> Json.array(c.profile("id").allergies));
        r.post("v2/user/{id}/allergies", Access.USER, c -> saveAllergy(c, c.profile("id"), c.json()));
        // dependents
        r.post("v1/user/{id}/dependent", Access.USER, c -> {
            User account = c.profile("id");
            if (account.parentId != null) {
                throw new ApiError(400, "A dependent cannot have dependents");
            }
            User d = c.store.createDependent(account);
            return saveDependent(c, d, c.json());
        });
        r.put("v1/user/{id}/dependent", Access.USER, c -> {
            c.profile("id");
            Long depId = Json.lng(c.json(), "id");
            User d = depId == null ? null : c.store.profileOf(c.account, depId);
            if (d == null || d.parentId == null) {
                throw new ApiError(404, "No dependent " + depId);
            }
            return saveDependent(c, d, c.json());
        });
        r.get("v1/user/{id}/dependents", Access.USER, c -> {
            JsonArray out = new JsonArray();
            for (User d : c.store.dependents(c.profile("id"))) {
                out.add(dependentDto(c.store, d));
            }
            return out;
        });
        // conditions, parameters, tracking
        r.get("v1/user/{id}/diseases", Access.USER, c -> diseaseDto(c.store, c.profile("id")));
        r.get("v1/user/{id}/disease-search", Access.USER, c -> {
            c.profile("id");
            return search(c.store.seedArray("diseases"), c.q("name"));
        });
        r.post("v1/user/{id}/disease", Access.USER, c -> {
            User u = c.profile("id");
            JsonElement body = Json.parse(c.body());
            List<Long> ids = new ArrayList<>();
            if (body.isJsonArray()) {
                body.getAsJsonArray().forEach(e -> ids.add(e.isJsonObject() ? Json.lng(e.getAsJsonObject(), "id") : e.getAsLong()));
            } else if (body.isJsonPrimitive()) {
                ids.add(body.getAsLong());
            } else {
                JsonObject b = body.getAsJsonObject();
                if (Json.lng(b, "diseaseId") == null && Json.lng(b, "id") == null && Json.str(b, "name") != null) {
                    u.customDiseases.add(Json.obj("id", c.store.nextId(), "name", Json.str(b, "name").trim(), "custom", true));
                }
                ids.add(Json.lng(b, "diseaseId") != null ? Json.lng(b, "diseaseId") : Json.lng(b, "id"));
                Json.a(b, "diseaseIds").forEach(e -> ids.add(e.getAsLong()));
            }
            for (Long id : ids) {
                if (id != null) {
                    addDisease(c.store, u, id);
                }
            }
            return diseaseDto(c.store, u);
        });
        r.post("v2/user/{id}/parameter/{pid}/track", Access.USER, c -> {
            User u = c.profile("id");
            JsonObject up = userParameter(u, c.pLong("pid"));
            JsonObject b = c.json();
            if (Json.dbl(b, "maxBaselineValue") == null) {
                throw new ApiError(400, "Please enter a value");
            }
            JsonObject t = Json.obj("id", c.store.nextId(), "userParameterId", Json.lng(up, "userParameterId"),
                    "recordedDate", Json.str(b, "recordedDate") != null ? Json.str(b, "recordedDate") : LocalDate.now().format(Store.DAY),
                    "maxBaselineValue", Json.dbl(b, "maxBaselineValue"), "minBaselineValue", Json.dbl(b, "minBaselineValue"));
            u.trackings.add(t);
            return Json.obj("message", "Saved", "id", Json.lng(t, "id"));
        });
        r.post("v1/user/{id}/parameter/{pid}/taken", Access.USER, c -> {
            User u = c.profile("id");
            JsonObject up = userParameter(u, c.pLong("pid"));
            String key = (c.q("sheduledDate") != null ? Store.day(c.q("sheduledDate")) : LocalDate.now()).format(Store.DAY)
                    + "|" + Json.lng(up, "userParameterId");
            if (c.q("takenFlag") != null) {
                u.parametersTaken.put(key, Boolean.parseBoolean(c.q("takenFlag")));
            }
            return Json.obj("message", "Saved", "parameterTaken", Boolean.TRUE.equals(u.parametersTaken.get(key)));
        });
        r.get("v2/user/{id}/parameter/{pid}/report", Access.USER, HealthRoutes::report);
        // other services
        r.get("v1/pincode/{code}", Access.USER, c -> {
            for (JsonElement e : c.store.seedArray("pincodes")) {
                if (c.p("code").equals(Json.str(e.getAsJsonObject(), "pincode"))) {
                    return Json.obj("district", Json.str(e.getAsJsonObject(), "district"), "state", Json.str(e.getAsJsonObject(), "state"));
                }
            }
            throw new ApiError(404, "Unknown pin code " + c.p("code"));
        });
        r.post("v1/user/{id}/medlife-order", Access.USER, c -> {
            User u = c.profile("id");
            JsonObject order = medlifeOrder(c);
            order.addProperty("id", c.store.nextId());
            u.orders.add(order);
            c.store.notify(c.account, "Order received", "We have received your order with " + Json.lng(order, "prescriptionImages")
                    + " prescription image(s) and will call you shortly.");
            return AccountRoutes.message("Your order has been placed");
        });
        r.get("v1/webinar/user/{id}", Access.USER, c -> {
            User u = c.profile("id");
            JsonArray out = new JsonArray();
            for (JsonElement e : c.store.seedArray("webinars")) {
                JsonObject w = e.getAsJsonObject().deepCopy();
                w.addProperty("registered", u.webinars.contains(Json.lng(w, "id")));
                out.add(w);
            }
            return out;
        });
        r.get("v1/pubmed", Access.USER, c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : c.store.seedArray("research")) {
                JsonObject a = e.getAsJsonObject();
                if (Store.matches(Json.str(a, "title"), c.q("q")) || Store.matches(Json.str(a, "keywords"), c.q("q"))) {
                    out.add(a);
                }
            }
            return out;
        });
    }

    // ---- medicines ----------------------------------------------------------------------------------------

    static JsonObject findDrug(User u, Long id) {
        for (JsonObject d : u.drugs) {
            if (id != null && id.equals(Json.lng(d, "id"))) {
                return d;
            }
        }
        return null;
    }

    private static JsonObject drugDto(JsonObject seed) {
        return Json.obj("id", Json.lng(seed, "id"), "displayName", Json.str(seed, "displayName"), "source", Json.str(seed, "source"));
    }

    private static String drugName(Store store, long id) {
        return Json.str(Store.byId(store.seedArray("drugs"), "id", id), "displayName");
    }

    private static Object drugDetails(Call c) {
        JsonObject d = Store.byId(c.store.seedArray("drugs"), "id", c.pLong("id"));
        if (d == null) {
            throw new ApiError(404, "No drug " + c.p("id"));
        }
        return d;
    }

    /** Adds (existing == null) or edits a medicine; its daily doses come from "dosages", "dosageTimings" or the frequency. */
    private static JsonObject saveDrug(Call c, User u, JsonObject b, JsonObject existing) {
        Long drugId = Json.lng(b, "drugId");
        JsonObject seed = drugId == null ? null : Store.byId(c.store.seedArray("drugs"), "id", drugId);
        String name = seed != null ? Json.str(seed, "displayName") : Json.str(b, "displayName") != null ? Json.str(b, "displayName") : Json.str(b, "drugName");
        if (name == null || name.isBlank()) {
            throw new ApiError(400, "Please choose a medicine");
        }
        JsonObject d = existing != null ? existing : Json.obj("id", c.store.nextId());
        Json.put(d, "drugId", drugId);
        d.addProperty("drugName", seed != null ? Json.str(seed, "genericName") : name.trim());
        d.addProperty("displayName", name.trim());
        d.addProperty("custom", seed == null);
        d.addProperty("source", seed != null ? Json.str(seed, "source") : "USER_ADDED_DRUG");
        Long start = Json.lng(b, "startDate");
        d.addProperty("startDate", start != null ? start : System.currentTimeMillis());
        for (String k : new String[]{"dosageDisplayName", "dosageForm", "url", "cerner", "frequency"}) {
            if (Json.str(b, k) != null) {
                d.addProperty(k, Json.str(b, k));
            }
        }
        if (Json.lng(b, "combinationId") != null) {
            d.addProperty("combinationId", Json.lng(b, "combinationId"));
        }
        if (Json.o(b, "prescriptionRefill") != null) {
            d.add("prescriptionRefill", Json.o(b, "prescriptionRefill"));
        }
        String dosage = Json.str(b, "dosage") != null ? Json.str(b, "dosage") : Json.str(d, "dosageDisplayName");
        List<String> timings = new ArrayList<>();
        Json.a(b, "dosageTimings").forEach(e -> timings.add(e.getAsString()));
        JsonArray given = Json.a(b, "dosages");
        if (timings.isEmpty() && given.isEmpty()) {
            JsonObject freq = null;
            for (JsonElement e : Json.a(c.store.seedObject("dropdowns"), "drugFreq")) {
                String key = Json.str(d, "frequency") != null ? Json.str(d, "frequency") : Json.str(d, "dosageDisplayName");
                if (key != null && (key.equalsIgnoreCase(Json.str(e.getAsJsonObject(), "name")) || key.equalsIgnoreCase(Json.str(e.getAsJsonObject(), "displayName")))) {
                    freq = e.getAsJsonObject();
                }
            }
            Json.a(freq != null ? freq : Json.a(c.store.seedObject("dropdowns"), "drugFreq").get(0).getAsJsonObject(), "timings")
                    .forEach(e -> timings.add(e.getAsString()));
        }
        JsonArray dosages = new JsonArray();
        for (JsonElement e : given) {
            JsonObject g = e.getAsJsonObject();
            dosages.add(Json.obj("userDrugDosageId", c.store.nextId(), "dosageTiming", Json.str(g, "dosageTiming"),
                    "dosage", Json.str(g, "dosage") != null ? Json.str(g, "dosage") : dosage));
        }
        for (String t : timings) {
            dosages.add(Json.obj("userDrugDosageId", c.store.nextId(), "dosageTiming", t, "dosage", dosage));
        }
        d.add("dosages", dosages);
        if (existing == null) {
            u.drugs.add(d);
            User account = u.parentId == null ? u : c.store.user(u.parentId);
            c.store.notify(account, "Medicine added", name.trim() + " was added to the medicines of " + (u.name == null ? "your profile" : u.name) + ".");
        }
        return d;
    }

    private static JsonArray dropDown(Call c) {
        String key = c.q("key");
        JsonObject all = c.store.seedObject("dropdowns");
        if (key == null || !all.has(key)) {
            throw new ApiError(404, "No drop-down " + key);
        }
        return Json.a(all, key);
    }

    // ---- lists ---------------------------------------------------------------------------------------------

    private static JsonArray search(JsonArray items, String query) {
        JsonArray out = new JsonArray();
        for (JsonElement e : items) {
            JsonObject o = e.getAsJsonObject();
            if (Store.matches(Json.str(o, "name"), query)) {
                out.add(Json.obj("id", Json.lng(o, "id"), "name", Json.str(o, "name")));
            }
        }
        return out;
    }

    private static JsonObject findById(List<JsonObject> items, Long id, String what) {
        for (JsonObject o : items) {
            if (id != null && id.equals(Json.lng(o, "id"))) {
                return o;
            }
        }
        throw new ApiError(404, "No " + what + " " + id);
    }

    private static JsonObject saveAllergy(Call c, User u, JsonObject b) {
        Long allergyId = Json.lng(b, "id");
        JsonObject seed = allergyId == null ? null : Store.byId(c.store.seedArray("allergies"), "id", allergyId);
        String name = seed != null ? Json.str(seed, "name") : Json.str(b, "name");
        if (name == null || name.isBlank()) {
            throw new ApiError(400, "Please enter an allergy");
        }
        JsonObject a = Json.obj("id", c.store.nextId(), "allergyId", allergyId, "name", name.trim());
        u.allergies.add(a);
        return a;
    }

    private static JsonObject dependentDto(Store store, User d) {
        return Json.obj("id", d.id, "name", d.name, "avatarName", d.avatarName, "dateOfBirth", d.dateOfBirth,
                "gender", d.gender, "ethnicityId", d.ethnicityId, "ethnicityName", store.ethnicityName(d.ethnicityId));
    }

    private static JsonObject saveDependent(Call c, User d, JsonObject b) {
        String name = Json.str(b, "name");
        if ((name == null || name.isBlank()) && d.name == null) {
            c.store.removeDependent(d);
            throw new ApiError(400, "Please enter the dependent's name");
        }
        if (name != null && !name.isBlank()) {
            d.name = name.trim();
        }
        AccountRoutes.applyProfile(c, d, b);
        return dependentDto(c.store, d);
    }

    // ---- conditions and parameters -------------------------------------------------------------------------

    /** Adds a seed condition to the profile with its parameters (tests, vitals, vaccines) to track. */
    static void addDisease(Store store, User u, long diseaseId) {
        JsonObject d = store.disease(diseaseId);
        if (d == null) {
            throw new ApiError(404, "No condition " + diseaseId);
        }
        if (u.diseases.contains(diseaseId)) {
            return;
        }
        u.diseases.add(diseaseId);
        for (JsonElement e : Json.a(d, "parameters")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            long pid = Json.lng(p, "id");
            if (u.parameters.stream().noneMatch(x -> Json.lng(x, "parameterId") == pid)) {
                p.remove("id");
                p.addProperty("parameterId", pid);
                p.addProperty("userParameterId", store.nextId());
                p.addProperty("diseaseId", diseaseId);
                u.parameters.add(p);
            }
        }
    }

    static JsonObject userParameter(User u, Long userParameterId) {
        for (JsonObject p : u.parameters) {
            if (userParameterId != null && userParameterId.equals(Json.lng(p, "userParameterId"))) {
                return p;
            }
        }
        throw new ApiError(404, "No tracked parameter " + userParameterId);
    }

    /** The latest value tracked on or before the day. */
    static JsonObject lastTracking(User u, long userParameterId, LocalDate day) {
        JsonObject last = null;
        for (JsonObject t : u.trackings) {
            LocalDate d = Store.day(Json.str(t, "recordedDate"));
            if (Json.lng(t, "userParameterId") == userParameterId && !d.isAfter(day)
                    && (last == null || !d.isBefore(Store.day(Json.str(last, "recordedDate"))))) {
                last = t;
            }
        }
        return last;
    }

    private static JsonObject diseaseDto(Store store, User u) {
        JsonArray diseases = new JsonArray();
        for (long id : u.diseases) {
            JsonObject d = store.disease(id);
            diseases.add(Json.obj("id", id, "name", Json.str(d, "name")));
        }
        u.customDiseases.forEach(diseases::add);
        JsonArray tests = new JsonArray();
        JsonArray vitals = new JsonArray();
        JsonArray vaccines = new JsonArray();
        for (JsonObject p : u.parameters) {
            long upId = Json.lng(p, "userParameterId");
            JsonObject last = lastTracking(u, upId, LocalDate.now());
            JsonObject dto = Json.obj("id", Json.lng(p, "parameterId"), "name", Json.str(p, "name"),
                    "measurementUnit", Json.str(p, "measurementUnit"), "userParameterId", upId,
                    "maxBaselineValue", last == null ? null : Json.dbl(last, "maxBaselineValue"),
                    "maxBaselineDisplayName", Json.str(p, "maxBaselineDisplayName"),
                    "showAlbuminLevelValue", Json.bool(p, "showAlbuminLevelValue"), "informationLink", Json.str(p, "informationLink"));
            String type = Json.str(p, "parameterType");
            ("TEST".equals(type) ? tests : "VITAL".equals(type) ? vitals : vaccines).add(dto);
        }
        return Json.obj("diseases", diseases, "tests", tests, "vitals", vitals, "vaccines", vaccines);
    }

    /** Values tracked between startDate and endDate, converted to the unit asked for (lbs, DegreeC). */
    private static JsonObject report(Call c) {
        User u = c.profile("id");
        JsonObject up = userParameter(u, c.pLong("pid"));
        LocalDate start = Store.day(c.q("startDate"));
        LocalDate end = Store.day(c.q("endDate"));
        String unit = Json.str(up, "measurementUnit");
        double factor = 1;
        double offset = 0;
        if ("lbs".equalsIgnoreCase(c.q("unit")) && "kgs".equalsIgnoreCase(unit)) {
            factor = 2.20462;
            unit = "lbs";
        } else if ("DegreeC".equalsIgnoreCase(c.q("tempUnit")) && "DegreeF".equalsIgnoreCase(unit)) {
            factor = 5.0 / 9.0;
            offset = -32;
            unit = "DegreeC";
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : u.trackings) {
            LocalDate d = Store.day(Json.str(t, "recordedDate"));
            if (Json.lng(t, "userParameterId").equals(Json.lng(up, "userParameterId")) && !d.isBefore(start) && !d.isAfter(end)) {
                Double max = Json.dbl(t, "maxBaselineValue");
                Double min = Json.dbl(t, "minBaselineValue");
                rows.add(Json.obj("recordedDate", Json.str(t, "recordedDate"),
                        "maxBaselineValue", max == null ? null : Json.round2((max + offset) * factor),
                        "minBaselineValue", min == null ? null : Json.round2((min + offset) * factor),
                        "measurementUnit", unit, "maxBaselineDisplayName", Json.str(up, "maxBaselineDisplayName"),
                        "minBaselineDisplayName", Json.str(up, "minBaselineDisplayName")));
            }
        }
        Comparator<JsonObject> byDate = Comparator.comparing(t -> Store.day(Json.str(t, "recordedDate")));
        rows.sort("descending".equalsIgnoreCase(c.q("order")) ? byDate.reversed() : byDate);
        return Json.obj("dates", Json.array(rows));
    }

    /** The multipart order: its "payload" part (JSON) and the number of "files" parts. */
    private static JsonObject medlifeOrder(Call c) {
        String type = c.header("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            throw new ApiError(400, "Expected a multipart body");
        }
        String boundary = "--" + type.substring(at + 9).replace("\"", "").trim();
        String body = new String(c.rawBody, StandardCharsets.ISO_8859_1);
        JsonObject payload = null;
        int files = 0;
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4).replaceFirst("\r\n$", "");
            if (headers.contains("name=\"payload\"")) {
                payload = Json.parse(new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)).getAsJsonObject();
            } else if (headers.contains("name=\"files\"")) {
                files++;
            }
        }
        if (payload == null || Json.str(payload, "phoneNumber") == null || Json.str(payload, "address") == null) {
            throw new ApiError(400, "Please give your phone number and address");
        }
        payload.addProperty("prescriptionImages", files);
        return payload;
    }
}
