// Stand-in for the app's own REST server (which can't be had here): the onboarding questionnaire and its answers.
package com.mitalix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mitalix.stubserver.Router.Access;
import com.mitalix.stubserver.Router.ApiError;
import com.mitalix.stubserver.Store.User;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

final class OnboardingRoutes {

    private OnboardingRoutes() {
    }

    static void register(Router r) {
        r.get("v1/useronboarding/condition", Access.USER, c -> {
            JsonObject texts = c.store.seedObject("onboarding");
            JsonObject tenant = c.store.tenant(c.account.tenantId);
            JsonArray conditions = new JsonArray();
            for (JsonElement e : Json.a(texts, "conditions")) {
                JsonObject cond = e.getAsJsonObject();
                JsonObject d = c.store.disease(Json.lng(cond, "id"));
                conditions.add(Json.obj("id", Json.lng(cond, "id"), "name", Json.str(d, "name"), "active", true, "display", true,
                        "informationLink", Json.str(d, "informationLink"), "diseaseCode", Json.str(d, "diseaseCode"),
                        "synonyms", Json.str(d, "synonyms"), "organType", Json.str(d, "organType"),
                        "onBoardingQuestion", Json.bool(cond, "onBoardingQuestion"), "thanksMessage", Json.str(cond, "thanksMessage")));
            }
            return Json.obj("condition", conditions, "tenantName", Json.str(tenant, "tenantName"), "email", Json.str(tenant, "supportEmail"),
                    "onBoardingQuestionAnswers", c.account.onboarding == null ? null : c.account.onboarding.toString(),
                    "consentMessage", Json.str(texts, "consentMessage"), "privacyPolicy", Json.str(texts, "privacyPolicy"),
                    "welcomeMessage", Json.str(texts, "welcomeMessage"), "conditionListQuestion", Json.str(texts, "conditionListQuestion"),
                    "alertMessage", Json.str(texts, "alertMessage"), "subscriptionMessage", Json.str(texts, "subscriptionMessage"));
        });
        r.get("v1/useronboarding/condition/{id}", Access.USER, c -> {
            JsonObject cond = condition(c.store, c.pLong("id"));
            return Json.obj("screenNo2", Json.a(cond, "screenNo2"), "screenNo3", Json.a(cond, "screenNo3"));
        });
        r.get("v1/useronboarding/condition/{id}/symptoms", Access.USER, c -> {
            JsonObject cond = condition(c.store, c.pLong("id"));
            JsonArray out = new JsonArray();
            for (JsonElement id : Json.a(cond, "symptoms")) {
                JsonObject s = Store.byId(c.store.seedArray("symptoms"), "id", id.getAsLong());
                out.add(Json.obj("parameterId", Json.lng(s, "id"), "parameterName", Json.str(s, "name"),
                        "measurementType", Json.str(s, "measurementType"), "measurementValues", Json.a(c.store.seedObject("onboarding"), "measurementValues")));
            }
            return out;
        });
        r.get("v1/useronboarding/user/onboarding-report", Access.USER, c -> report(c.store, c.account));
        r.post("v1/useronboarding/user/{id}", Access.USER, c -> {
            User u = c.profile("id");
            JsonObject body = c.json();
            body.addProperty("savedDate", LocalDate.now().format(Store.DAY));
            u.onboarding = body;
            u.onBoardingFlow = false;
            String name = Json.str(body, "userName");
            if (name != null && !name.isBlank()) {
                u.name = name.trim();
            }
            if (Json.str(body, "gender") != null) {
                u.gender = Json.str(body, "gender").toUpperCase();
            }
            Long year = Json.lng(body, "birthYear");
            if (year != null && year > 1900 && u.dateOfBirth == null) {
                u.dateOfBirth = LocalDate.of(year.intValue(), 1, 1).atStartOfDay().toInstant(ZoneOffset.UTC).toEpochMilli();
            }
            Long conditionId = Json.lng(body, "conditionId");
            if (conditionId != null && conditionId > 0) {
                HealthRoutes.addDisease(c.store, u, conditionId);
            }
            for (JsonElement e : Json.a(body, "symptoms")) {
                JsonObject s = e.getAsJsonObject();
                HomeRoutes.addSymptom(c.store, u, Json.lng(s, "id"), Json.str(s, "severityLevel"), Json.str(s, "recordedDate"));
            }
            return AccountRoutes.message("Your answers have been saved");
        });
    }

    private static JsonObject condition(Store store, long id) {
        JsonObject cond = Store.byId(Json.a(store.seedObject("onboarding"), "conditions"), "id", id);
        if (cond == null) {
            throw new ApiError(404, "No onboarding condition " + id);
        }
        return cond;
    }

    private static Router.Raw report(Store store, User u) {
        if (u.onboarding == null) {
            throw new ApiError(404, "The onboarding has not been completed yet");
        }
        List<String> lines = new ArrayList<>();
        lines.add("Name: " + (u.name == null ? "" : u.name) + "    Email: " + u.email);
        lines.add("Completed: " + Json.str(u.onboarding, "savedDate"));
        Long conditionId = Json.lng(u.onboarding, "conditionId");
        JsonObject disease = conditionId == null ? null : store.disease(conditionId);
        lines.add("Condition: " + (disease == null ? "none chosen" : Json.str(disease, "name")));
        lines.add("Gender: " + Json.str(u.onboarding, "gender") + "    Birth year: " + Json.str(u.onboarding, "birthYear"));
        lines.add("");
        lines.add("Answers");
        JsonObject cond = conditionId == null ? null : Store.byId(Json.a(store.seedObject("onboarding"), "conditions"), "id", conditionId);
        for (JsonElement e : Json.a(u.onboarding, "questionAnswers")) {
            JsonObject qa = e.getAsJsonObject();
            lines.add("- " + questionText(cond, Json.lng(qa, "questionId")) + ": " + Json.str(qa, "answer"));
        }
        lines.add("");
        lines.add("Symptoms");
        for (JsonElement e : Json.a(u.onboarding, "symptoms")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject seed = Json.lng(s, "id") == null ? null : Store.byId(store.seedArray("symptoms"), "id", Json.lng(s, "id"));
            lines.add("- " + (seed == null ? "symptom " + Json.str(s, "id") : Json.str(seed, "name")) + ": " + Json.str(s, "severityLevel"));
        }
        return Pdf.report("My Disease History Report", lines);
    }

    private static String questionText(JsonObject cond, Long id) {
        if (cond != null && id != null) {
            for (String screen : new String[]{"screenNo2", "screenNo3"}) {
                for (JsonElement q : Json.a(cond, screen)) {
                    if (id.equals(Json.lng(q.getAsJsonObject(), "id"))) {
                        return Json.str(q.getAsJsonObject(), "question");
                    }
                    for (JsonElement sq : Json.a(q.getAsJsonObject(), "subQuestions")) {
                        if (id.equals(Json.lng(sq.getAsJsonObject(), "id"))) {
                            return Json.str(sq.getAsJsonObject(), "question");
                        }
                    }
                }
            }
        }
        return "Question " + id;
    }
}
