// Stand-in for the app's own REST server (which can't be had here): home dashboard (agenda, doses, checkups, notifications, articles, fact sheets, videos, moods, offers, symptoms).
package com.mitalix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mitalix.stubserver.Router.Access;
import com.mitalix.stubserver.Router.ApiError;
import com.mitalix.stubserver.Router.Call;
import com.mitalix.stubserver.Store.User;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

final class HomeRoutes {

    /** The dosage timing of a medicine taken as needed (the app's Constants.ASNEEDED). */
    static final String AS_NEEDED = "AS_NEEDED";

    private HomeRoutes() {
    }

    static void register(Router r) {
        r.get("v1/user/{id}/agenda", Access.USER, c -> agenda(c.store, c.profile("id"), Store.day(c.q("date"))));
        r.post("v1/user/{id}/drug-intake-by-details", Access.USER, c -> {
            User u = c.profile("id");
            for (JsonElement e : Json.a(c.json(), "drugDosageAdherenceDTO")) {
                JsonObject d = e.getAsJsonObject();
                Long doseId = Json.lng(d, "userDrugDosageId");
                Long drugId = Json.lng(d, "userDrugId");
                if (doseId == null || HealthRoutes.findDrug(u, drugId) == null) {
                    throw new ApiError(404, "No such medicine dose");
                }
                d.addProperty("scheduleDay", Store.day(Json.str(d, "scheduleDate")).format(Store.DAY));
                u.doses.put(Json.str(d, "scheduleDay") + "|" + doseId, d);
            }
            return AccountRoutes.message("Medicine intake saved");
        });
        r.put("v1/user/{id}/multiple-parameter/taken", Access.USER, c -> {
            User u = c.profile("id");
            String today = LocalDate.now().format(Store.DAY);
            for (JsonElement e : Json.a(c.json(), "parameterTrackings")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject up = HealthRoutes.userParameter(u, Json.lng(p, "userParameterId"));
                u.parametersTaken.put(today + "|" + Json.lng(up, "userParameterId"), Json.bool(p, "parameterTaken"));
            }
            return AccountRoutes.message("Saved");
        });
        // Readings of a linked fitness device; no device is linked here, so there is nothing to record.
        r.post("v1/user/{id}/multiple-parameter/track-multiple", Access.USER, c -> {
            c.profile("id");
            return AccountRoutes.message("No device readings to sync");
        });
        r.get("v1/notification", Access.USER, c -> {
            List<JsonObject> all = c.account.notifications;
            int start = c.q("start") == null ? 0 : Integer.parseInt(c.q("start"));
            int limit = c.q("limit") == null ? 10 : Integer.parseInt(c.q("limit"));
            int unread = 0;
            for (JsonObject n : all) {
                unread += Json.bool(n, "read") ? 0 : 1;
            }
            List<JsonObject> page = all.subList(Math.min(start, all.size()), Math.min(all.size(), start + limit));
            return Json.obj("notification", Json.array(page), "unreadCount", unread);
        });
        r.put("v1/notification/markAsRead/{id}", Access.USER, c -> {
            notification(c.account, c.pLong("id")).addProperty("read", true);
            return AccountRoutes.message("Marked as read");
        });
        r.get("v1/home-screen/blog-list-v2", Access.USER, c -> {
            // the explore tabs of the home screen (the app's Constants.ARTICLES, FACTSHEETS, VIDEOS, OFFER)
            JsonObject out = blogs(c, "articles", null);
            out.add("discoverTypes", Json.array(List.of("ARTICLES", "FACTSHEETS", "VIDEOS", "OFFERS")));
            return out;
        });
        r.get("v1/home-screen/fact-sheet-list", Access.USER, c -> blogs(c, "fact_sheets", c.q("category")));
        r.post("v1/home-screen/user/user-action", Access.USER, c -> {
            JsonObject b = c.json();
            long blogId = Json.lng(b, "blogId");
            if (blog(c.store, blogId) == null) {
                throw new ApiError(404, "No article " + blogId);
            }
            return act(c.store.blogCounts, c.account.likedBlogs, blogId, Json.str(b, "activityType"));
        });
        r.post("v1/youtubevideodata/videoDetails", Access.USER, c -> {
            Set<Long> conditions = new LinkedHashSet<>();
            for (JsonElement e : Json.a(c.json(), "conditionIds")) {
                conditions.add(e.getAsLong());
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : c.store.seedArray("videos")) {
                JsonObject v = e.getAsJsonObject();
                JsonArray forConditions = Json.a(v, "conditionIds");
                boolean relevant = forConditions.isEmpty();
                for (JsonElement id : forConditions) {
                    relevant |= conditions.contains(id.getAsLong());
                }
                if (relevant) {
                    long id = Json.lng(v, "id");
                    long[] counts = c.store.videoCounts.getOrDefault(id, new long[2]);
                    out.add(Json.obj("id", id, "title", Json.str(v, "title"), "description", Json.str(v, "description"),
                            "createdDate", Json.str(v, "createdDate"), "discoverTab", Json.str(v, "discoverTab"),
                            "thumbnailImage", Json.str(v, "thumbnailImage"), "videoLink", Json.str(v, "videoLink"),
                            "likes", (double) counts[0], "shares", (double) counts[1], "liked", c.account.likedVideos.contains(id)));
                }
            }
            return Json.obj("videoDetails", out);
        });
        r.post("v1/youtubevideodata/addyotubeuseractivity", Access.USER, c -> {
            JsonObject b = c.json();
            long videoId = Json.lng(b, "videoId");
            if (Store.byId(c.store.seedArray("videos"), "id", videoId) == null) {
                throw new ApiError(404, "No video " + videoId);
            }
            JsonObject out = act(c.store.videoCounts, c.account.likedVideos, videoId, Json.str(b, "activity"));
            out.addProperty("code", 200);
            return out;
        });
        r.get("v1/mood/user-mood/master", Access.USER, c -> c.store.seedArray("moods"));
        r.post("v1/mood/user-mood/add", Access.USER, c -> {
            JsonObject b = c.json();
            User u = c.profile(b, "userId");
            Long moodId = Json.lng(b, "moodId");
            if (moodId == null || Store.byId(c.store.seedArray("moods"), "id", moodId) == null) {
                throw new ApiError(400, "Unknown mood");
            }
            JsonObject mood = Json.obj("id", c.store.nextId(), "moodId", moodId, "notes", Json.str(b, "notes"),
                    "takenDate", Json.str(b, "takenDate"), "day", Store.day(Json.str(b, "takenDate")).format(Store.DAY));
            u.moods.add(mood);
            return Json.obj("message", "Mood saved", "id", Json.lng(mood, "id"));
        });
        r.get("v1/user/{id}/offer", Access.USER, c -> offers(c, false));
        r.get("v1/global-alert", Access.USER, c -> offers(c, true));
        r.get("v1/symptoms/user/{id}", Access.USER, c -> {
            User u = c.profile("id");
            LocalDate day = Store.day(c.q("date"));
            JsonArray out = new JsonArray();
            for (JsonObject s : u.symptoms) {
                if (Store.day(Json.str(s, "recordedDate")).equals(day)) {
                    out.add(s);
                }
            }
            return out;
        });
    }

    /** Records a symptom of the seed list with its severity; the recorded date defaults to now. */
    static JsonObject addSymptom(Store store, User u, Long symptomId, String severity, String recordedDate) {
        JsonObject seed = symptomId == null ? null : Store.byId(store.seedArray("symptoms"), "id", symptomId);
        if (seed == null) {
            throw new ApiError(400, "Unknown symptom " + symptomId);
        }
        JsonObject s = Json.obj("id", store.nextId(), "symptomId", symptomId, "name", Json.str(seed, "name"),
                "severityLevel", severity, "recordedDate", recordedDate != null ? recordedDate : LocalDateTime.now().format(Store.DATE_TIME));
        u.symptoms.add(s);
        return s;
    }

    private static JsonObject notification(User u, long id) {
        for (JsonObject n : u.notifications) {
            if (Json.lng(n, "id") == id) {
                return n;
            }
        }
        throw new ApiError(404, "No notification " + id);
    }

    private static JsonObject agenda(Store store, User u, LocalDate day) {
        String d = day.format(Store.DAY);
        JsonArray drugs = new JsonArray();
        JsonArray asNeeded = new JsonArray();
        for (JsonObject drug : u.drugs) {
            Long start = Json.lng(drug, "startDate");
            if (start != null && Store.day(String.valueOf(start)).isAfter(day)) {
                continue;
            }
            for (JsonElement e : Json.a(drug, "dosages")) {
                JsonObject dose = e.getAsJsonObject();
                long doseId = Json.lng(dose, "userDrugDosageId");
                JsonObject taken = u.doses.get(d + "|" + doseId);
                JsonObject row = Json.obj("dosageTiming", Json.str(dose, "dosageTiming"), "dosage", Json.str(dose, "dosage"),
                        "displayName", Json.str(drug, "displayName"), "drugName", Json.str(drug, "drugName"),
                        "taken", taken != null && Json.bool(taken, "drugTaken"), "userDrugDosageId", doseId,
                        "userDrugId", Json.lng(drug, "id"));
                (AS_NEEDED.equals(Json.str(dose, "dosageTiming")) ? asNeeded : drugs).add(row);
            }
        }
        JsonArray tests = new JsonArray();
        JsonArray vitals = new JsonArray();
        for (JsonObject p : u.parameters) {
            String type = Json.str(p, "parameterType");
            if (!"TEST".equals(type) && !"VITAL".equals(type)) {
                continue;
            }
            long upId = Json.lng(p, "userParameterId");
            JsonObject last = HealthRoutes.lastTracking(u, upId, day);
            boolean trackedToday = last != null && Store.day(Json.str(last, "recordedDate")).equals(day);
            Boolean taken = u.parametersTaken.get(d + "|" + upId);
            JsonObject row = Json.obj("parameterName", Json.str(p, "name"), "parameterTaken", taken != null ? taken : trackedToday,
                    "userParameterId", upId, "userParameterTrackingId", last == null ? null : Json.lng(last, "id"),
                    "measurementUnit", Json.str(p, "measurementUnit"),
                    "maxBaseLineValue", last == null ? null : Json.dbl(last, "maxBaselineValue"),
                    "maxBaseLineDisplayName", Json.str(p, "maxBaselineDisplayName"));
            ("TEST".equals(type) ? tests : vitals).add(row);
        }
        return Json.obj("drugs", drugs, "asNeededDrugs", asNeeded, "tests", tests, "vitals", vitals,
                "nothingAdded", drugs.isEmpty() && asNeeded.isEmpty() && tests.isEmpty() && vitals.isEmpty());
    }

    private static JsonObject blog(Store store, long id) {
        JsonObject b = Store.byId(store.seedArray("articles"), "id", id);
        return b != null ? b : Store.byId(store.seedArray("fact_sheets"), "id", id);
    }

    private static JsonObject blogs(Call c, String seed, String category) {
        JsonArray list = new JsonArray();
        Set<String> types = new LinkedHashSet<>();
        for (JsonElement e : c.store.seedArray(seed)) {
            JsonObject b = e.getAsJsonObject();
            types.add(Json.str(b, "discoverTab"));
            if (category != null && !category.equalsIgnoreCase("ALL") && !category.equalsIgnoreCase(Json.str(b, "discoverTab"))) {
                continue;
            }
            long id = Json.lng(b, "id");
            long[] counts = c.store.blogCounts.getOrDefault(id, new long[2]);
            JsonObject item = b.deepCopy();
            item.addProperty("like", c.account.likedBlogs.contains(id));
            item.addProperty("likes", (double) counts[0]);
            item.addProperty("shares", (double) counts[1]);
            list.add(item);
        }
        return Json.obj("blogMasterDTOList", list, "discoverTypes", Json.array(types));
    }

    /** A like, unlike or share of an article or video: the action name contains UNLIKE, LIKE or SHARE. */
    private static JsonObject act(java.util.Map<Long, long[]> counts, Set<Long> liked, long id, String action) {
        String kind = action == null ? "" : action.toUpperCase(Locale.ROOT);
        long[] tally = counts.computeIfAbsent(id, k -> new long[2]);
        if (kind.contains("UNLIKE")) {
            if (liked.remove(id)) {
                tally[0]--;
            }
        } else if (kind.contains("LIKE")) {
            if (liked.add(id)) {
                tally[0]++;
            }
        } else if (kind.contains("SHARE")) {
            tally[1]++;
        } else {
            throw new ApiError(400, "Unknown action " + action);
        }
        return Json.obj("message", "Saved", "likes", (double) tally[0], "shares", (double) tally[1], "liked", liked.contains(id));
    }

    private static JsonArray offers(Call c, boolean global) {
        if (!global) {
            c.profile("id");
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : c.store.seedArray("offers")) {
            JsonObject o = e.getAsJsonObject();
            JsonArray tenants = Json.a(o, "tenantIds");
            boolean forTenant = tenants.isEmpty() || tenants.contains(new com.google.gson.JsonPrimitive(c.account.tenantId));
            if (Json.bool(o, "global") == global && forTenant) {
                out.add(Json.obj("title", Json.str(o, "title"), "promoCode", Json.str(o, "promoCode"),
                        "discountText", Json.str(o, "discountText"), "redirectionUrl", Json.str(o, "redirectionUrl")));
            }
        }
        return out;
    }
}
