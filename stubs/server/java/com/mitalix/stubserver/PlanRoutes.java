// Stand-in for the app's own REST server (which can't be had here): premium plans, a checkout page that never completes a payment (a declined payment leaves the subscription PAYMENTFAILED), cancelling a subscription.
package com.mitalix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mitalix.stubserver.Router.Access;
import com.mitalix.stubserver.Router.ApiError;
import com.mitalix.stubserver.Router.Call;
import com.mitalix.stubserver.Store.User;

final class PlanRoutes {

    private PlanRoutes() {
    }

    static void register(Router r) {
        r.get("v1/stripegateway/plan-list/{location}", Access.USER, c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : c.store.seedArray("plans")) {
                JsonObject p = e.getAsJsonObject();
                JsonArray locations = Json.a(p, "locations");
                if (locations.isEmpty() || locations.contains(new com.google.gson.JsonPrimitive(c.p("location").toUpperCase()))) {
                    out.add(Json.obj("id", Json.lng(p, "id"), "planName", Json.str(p, "planName"), "planType", Json.str(p, "planType"),
                            "description", Json.str(p, "description")));
                }
            }
            return Json.obj("subscriptionDetails", out);
        });
        r.get("v1/stripegateway/subscription-list/{planId}", Access.USER, c -> {
            JsonObject plan = Store.byId(c.store.seedArray("plans"), "id", c.pLong("planId"));
            if (plan == null) {
                throw new ApiError(404, "No plan " + c.p("planId"));
            }
            JsonArray out = new JsonArray();
            for (JsonElement e : Json.a(plan, "options")) {
                JsonObject o = e.getAsJsonObject();
                out.add(Json.obj("planBenifits", Json.a(plan, "benefits"), "price", Json.dbl(o, "price"), "priceId", Json.str(o, "priceId"),
                        "planName", Json.str(o, "planName"), "currencyCode", Json.str(o, "currencyCode"),
                        "subscriptionCycle", Json.str(o, "subscriptionCycle")));
            }
            return Json.obj("subscriptionDetails", out);
        });
        r.post("v1/stripegateway/checkout-session", Access.USER, c -> {
            JsonObject b = c.json();
            String priceId = Json.str(b, "priceId") != null ? Json.str(b, "priceId") : c.q("priceId");
            JsonObject option = option(c, priceId)[1];
            String id = c.store.randomToken("cs_stub_");
            c.store.checkoutSessions.put(id, Json.obj("sessionId", id, "userId", c.account.id, "priceId", priceId,
                    "planName", Json.str(option, "planName"), "price", Json.dbl(option, "price"),
                    "currencySymbol", Json.str(option, "currencySymbol"), "status", "open",
                    "successUrl", Json.str(b, "successUrl"), "cancelUrl", Json.str(b, "cancelUrl")));
            String url = c.store.urlPrefix() + "stripegateway/checkout/" + id;
            return Json.obj("sessionId", id, "url", url);
        });
        r.get("v1/stripegateway/checkout/{sessionId}", Access.PUBLIC, c -> {
            JsonObject s = session(c);
            String base = c.store.urlPrefix() + "stripegateway/checkout/" + c.p("sessionId");
            return Router.Raw.html("<h2>Checkout</h2><p>" + Json.str(s, "planName") + ": " + Json.str(s, "currencySymbol") + Json.str(s, "price") + "</p>"
                    + "<p>This is the backend stand-in. No payment can be completed here.</p>"
                    + "<form method=\"get\" action=\"" + base + "/pay\"><input name=\"card\" placeholder=\"Card number\"/> <button type=\"submit\">Pay</button></form>"
                    + "<p><a href=\"" + cancelUrl(s, base) + "\">Cancel</a></p>");
        });
        r.get("v1/stripegateway/checkout/{sessionId}/pay", Access.PUBLIC, c -> {
            JsonObject s = session(c);
            s.addProperty("status", "declined");
            JsonObject[] declined = option(c, Json.str(s, "priceId"));
            c.store.user(Json.lng(s, "userId")).subscriptionPlan = Store.subscription("PAYMENTFAILED", declined[0], declined[1]);
            return Router.Raw.html("<h2>Payment declined</h2><p>Payments cannot be completed with the backend stand-in.</p>"
                    + "<p><a href=\"" + cancelUrl(s, c.store.urlPrefix() + "stripegateway/checkout/" + c.p("sessionId")) + "\">Back</a></p>");
        });
        r.get("v1/stripegateway/checkout/{sessionId}/cancel", Access.PUBLIC, c -> {
            session(c).addProperty("status", "canceled");
            return Router.Raw.html("<h2>Payment cancelled</h2>");
        });
        r.post("v1/stripegateway/cancelsubscription/{id}", Access.USER, c -> {
            User u = c.profile("id");
            JsonObject plan = u.subscriptionPlan;
            if (plan == null || !"ACTIVE".equals(Json.str(plan, "subscriptionStatus"))) {
                throw new ApiError(400, "You have no active subscription");
            }
            plan.addProperty("subscriptionStatus", "CANCELED");
            return AccountRoutes.message("Your subscription is cancelled; it stays active until " + Json.str(plan, "subscriptionRenewsOn"));
        });
        r.get("v1/stripe/updated-status", Access.USER, c -> c.store.userDto(c.account));
    }

    /** The plan and its option of a price id. */
    private static JsonObject[] option(Call c, String priceId) {
        for (JsonElement p : c.store.seedArray("plans")) {
            for (JsonElement o : Json.a(p.getAsJsonObject(), "options")) {
                if (Json.str(o.getAsJsonObject(), "priceId").equals(priceId)) {
                    return new JsonObject[]{p.getAsJsonObject(), o.getAsJsonObject()};
                }
            }
        }
        throw new ApiError(400, "Unknown price " + priceId);
    }

    /** Where leaving the checkout goes: the app's cancel URL when it sent one (no payment ever reaches its success URL). */
    private static String cancelUrl(JsonObject session, String base) {
        String url = Json.str(session, "cancelUrl");
        return url != null ? url : base + "/cancel";
    }

    private static JsonObject session(Call c) {
        JsonObject s = c.store.checkoutSessions.get(c.p("sessionId"));
        if (s == null) {
            throw new ApiError(404, "No checkout session");
        }
        return s;
    }
}
