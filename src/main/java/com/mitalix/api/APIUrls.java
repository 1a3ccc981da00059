/*
 * Builds the request URLs for the client's server calls; every method only returns a string and
 * sends nothing. Callers create the shared instance once through init with two base prefixes, then
 * reach it through get. Most builders join apiPrefix, a smaller group joins apiPrefixV2, and a few
 * return fixed absolute addresses that ignore both prefixes. Numeric ids and most text arguments
 * are joined by plain string concatenation. The two prefixes and the static instance are the only
 * state, and no builder method changes them.
 */
package com.mitalix.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds endpoint URLs by joining a base prefix and a fixed path, with no separator added. For a
 * path such as "auth/signin" to form its own segment, the prefix must already end with "/". A null
 * Long is joined as the text "null", so a missing id gives a path like "user/null/drug" rather
 * than an exception. Apart from DrugSearch, CustomConditionSearch and checkUserName, every string
 * argument is inserted exactly as given. Callers must pass values that contain no "&", "?", "#",
 * "/" or spaces wherever those characters would change the URL's structure.
 */
public class APIUrls {

    /**
     * Holds the object from the latest init call. It stays null until init runs, and each later
     * init replaces it, so code that captured an earlier instance keeps that one's prefixes.
     */
    private static APIUrls instance;
    /**
     * Base joined in front of most relative paths. It is stored without checks, so a null prefix
     * would be joined as the text "null".
     */
    private String apiPrefix;
    /**
     * Second base, used by the search, drug-list, allergy, report and newer sign-in builders. It
     * is joined with no separator in the same way as apiPrefix.
     */
    private String apiPrefixV2;

    /**
     * Calling the constructor directly does not register the object, so get still returns whatever
     * init last stored.
     */
    public APIUrls(String apiPrefix, String apiPrefixV2) {
        this.apiPrefix = apiPrefix;
        this.apiPrefixV2 = apiPrefixV2;
    }

    /**
     * The assignment expression stores the new object in instance and returns it, so a caller can
     * keep the result or call get later and receive the same object.
     */
    public static APIUrls init(String apiPrefix, String apiPrefixV2) {
        return instance = new APIUrls(apiPrefix, apiPrefixV2);
    }

    /**
     * Returns null if init has not yet run; every caller that chains a builder onto this result
     * would then fail with a NullPointerException.
     */
    public static APIUrls get() {
        return instance;
    }

    public String GET_CLINICS() {
        return apiPrefix + "clinics";
    }

    public String ethnicity() {
        return apiPrefix + "ethnicity";
    }

    /**
     * The user name is encoded into one path segment, so a space or "/" in it stays in the name.
     */
    public String checkUserName(String userName) {
        try {
            // URLEncoder produces form encoding, where a space becomes "+". Inside a path a "+" is
            // a literal plus, so it is rewritten as %20. Example: "ann lee/2" becomes
            // "ann+lee%2F2" and then "ann%20lee%2F2", which stays one segment.
            userName = URLEncoder.encode(userName, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run; if it did, the trace is printed and the unencoded name is used.
            e.printStackTrace();
        }
        return apiPrefix + "auth/checkAvailiblity/" + userName;
    }

    public String toc() {
        return apiPrefix + "static/content?key=TERMS_OF_USE";
    }

    public String SignUp() {
        return apiPrefix + "auth/signup-new?profile=true";
    }

    public String SignIn() {
        return apiPrefix + "auth/signin";
    }

    public String forgorPassword(String email) {
        // The email is placed raw as a path segment, so "@" and "." pass through as typed, and a
        // "/" in the value would start a new segment.
        return apiPrefix + "auth/forgot-password/" + email;
    }

    public String resetPassword(Long userId) {
        // Example: userId 42 gives prefix + "user/42/reset".
        return apiPrefix + "user/" + userId + "/reset";
    }

    public String DrugSearch(String drugName) {
        try {
            // Form encoding suits a query value. "a&b c" becomes "a%26b+c", so the "&" cannot
            // start a new parameter, and a server reading the query as form data turns "+" back
            // into a space.
            drugName = URLEncoder.encode(drugName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return apiPrefixV2 + "kym-search?searchString=" + drugName;
    }

    public String parameterSearch(Long userId, String parameterType, String name) {
        // Both text values go into the query raw. A name such as "x&y" would add a stray
        // parameter, and a parameterType value comes after name in the final URL.
        return apiPrefix + "user/" + userId + "/parameter/search?name=" + name + "&parameterType=" + parameterType;
    }

    public String CustomConditionSearch(Long userId, String searchName) {
        try {
            // Encoded the same way as DrugSearch, with "+" left for spaces because the value sits
            // in the query, not in a path segment.
            searchName = URLEncoder.encode(searchName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return apiPrefix + "user/" + userId + "/disease-search?name=" + searchName;
    }

    public String DrugDetails(Long id, String regionCode) {
        // The region code becomes the source query value. Example: id 7 and "R" give
        // "drug/7?source=R".
        return apiPrefix + "drug/" + id + "?source=" + regionCode;
    }

    public String PieChartWithoutLogin(Long id, String regionCode) {
        // Builds the same path and query as PieChartSecondWithoutLogin but on apiPrefixV2 rather
        // than apiPrefix.
        return apiPrefixV2 + "drug/" + id + "/who-top-se-recent/pie-chart?source=" + regionCode;
    }

    public String PieChartWithLogin(Long id, String userGender) {
        return apiPrefix + "drug/" + id + "/top-se-gender/pie-chart?gender=" + userGender;
    }

    public String BarChartWithoutLogin(Long id, int userAge) {
        // The int is written in decimal as the year value with no range check, so 0 or a negative
        // number passes straight into the URL.
        return apiPrefix + "drug/" + id + "/trend?year=" + userAge;

    }

    public String BarChartWithLogin(Long id, int userAge, String userGender) {
        // The int becomes the year value and the gender text follows raw. Example: id 3, 40 and
        // "F" give "drug/3/trend-gender?year=40&gender=F".
        return apiPrefix + "drug/" + id + "/trend-gender?year=" + userAge + "&gender=" + userGender;
    }

    public String PieChartOneWithLogin(Long id, String userGender) {
        return apiPrefix + "drug/" + id + "/top-se-gender/pie-chart?&gender=" + userGender;
    }

    public String PieChartOneWithoutLogin(Long id) {
        // Unlike the logged-in variant, this URL carries no query at all.
        return apiPrefix + "drug/" + id + "/top-se/pie-chart";
    }

    public String PieChartSecondWithLogin(Long id, String userGender) {
        return apiPrefix + "drug/" + id + "/top-se-recent-gender/pie-chart?&gender=" + userGender;
    }

    public String PieChartSecondWithoutLogin(Long id, String regionCode) {
        return apiPrefix + "drug/" + id + "/who-top-se-recent/pie-chart?source=" + regionCode;
    }

    public String Logout() {
        return apiPrefix + "auth/logout/android";
    }

    public String checkEmail(String email) {
        // Shares the checkAvailiblity base with checkUserName, but the email is inserted without
        // encoding.
        return apiPrefix + "auth/checkAvailiblity/userEmail/" + email;
    }

    public String UpdateProfile(Long userId) {
        return apiPrefix + "user/" + userId + "/user-profile";
    }

    public String getAuthRefreshUrl() {
        return apiPrefix + "auth/access-token";
    }

    public String DrugFreq() {
        return apiPrefix + "static/drop-down?key=drugFreq";
    }

    public String DrugDosage() {
        return apiPrefix + "static/drop-down?key=drugRoute";
    }

    public String AddDrug(Long userId) {
        // AddDrug, getDrugList and EditDrug all return this same URL, so any difference between
        // adding, listing and editing lies outside this class.
        return apiPrefixV2 + "user/" + userId + "/drug";
    }

    public String getDrugList(Long id) {
        return apiPrefixV2 + "user/" + id + "/drug";
    }

    public String EditDrug(Long userId) {
        return apiPrefixV2 + "user/" + userId + "/drug";
    }

    public String getDeleteDrug(Long userId, Long drugId) {
        // Both ids are path segments. Example: 5 and 9 give "user/5/drug/9" on apiPrefixV2.
        return apiPrefixV2 + "user/" + userId + "/drug/" + drugId;
    }

    public String getNotification() {
        // Fixed query that asks for the first two entries, in contrast with the paged form in
        // getAllNotification.
        return apiPrefix + "notification?limit=2&start=0";
    }

    public String getUserDrug(Long userId) {
        return apiPrefix + "user/" + userId + "/schedule";
    }

    public String getNews(Long userId) {
        return apiPrefix + "user/" + userId + "/latest-news";
    }

    public String getAllNotification(int startRow) {
        // Page size is fixed at 10; startRow is written as the start value. Example: 20 gives
        // "notification?limit=10&start=20".
        return apiPrefix + "notification?limit=10&start=" + startRow;
    }

    public String getupdateNotificationStatus(Long notificationId) {
        return apiPrefix + "notification/markAsRead/" + notificationId;
    }

    public String updateFCMToken(Long user) {
        return apiPrefix + "user/" + user + "/updateFcmToken";
    }

    public String ConditionSearch(String conditionName) {
        // The condition name is placed raw in the q value, unlike CustomConditionSearch, which
        // encodes its name.
        return apiPrefix + "condition?q=" + conditionName;
    }

    public String AddCondition(Long userId) {
        return apiPrefix + "user/" + userId + "/conditions";
    }

    /**
     * Takes a primitive long, so this path can never contain "null", unlike the Long-based
     * builders.
     */
    public String updateLanguage(long userId) {
        return apiPrefix + "user/" + userId + "/language";
    }

    public String AddAllergies(Long userId) {
        return apiPrefixV2 + "user/" + userId + "/allergies";
    }

    public String DeleteCondition(Long userId, Object conditionId) {
        // The Object is joined through String.valueOf, so whatever its toString returns becomes
        // the last segment, and null gives "null".
        return apiPrefix + "user/" + userId + "/conditions/" + conditionId;
    }

    public String DeleteAllergies(Long allergiesId, Object objectID, Long userIdd) {
        return apiPrefixV2 + "user/" + allergiesId + "/allergies/" + userIdd;
    }

    public String getSideEffectsList(Long userId) {
        return apiPrefix + "user/" + userId + "/side-effect";
    }

    public String SearchSideEffect(String searchString) {
        // trim removes only leading and trailing whitespace, so "  rash  " becomes "q=rash" while
        // inner spaces stay raw. A null searchString throws NullPointerException here instead of
        // producing a URL.
        return apiPrefix + "side-effect?q=" + searchString.trim();
    }

    public String AddSideEffect(Long userId) {
        return apiPrefix + "user/" + userId + "/side-effect";
    }

    public String Export(Long id) {
        return apiPrefix + "user/" + id + "/export";
    }

    public String MedicalDisclaimer() {
        return apiPrefix + "static/content?key=MEDICAL_DISCLAIMER";
    }

    public String PrivacyPolice() {
        return apiPrefix + "static/content?key=PRIVACY_POLICY_IOS";
    }

    public String DataSource() {
        return apiPrefix + "static/content?key=DATA_SOURCE";
    }

    public String getSetting(Long userId) {
        return apiPrefix + "user/" + userId + "/settings";
    }

    public String DrugExist(long userId, String regionCode, Long drugCommonId) {
        // To check specific drug is already added and specific user.
        return apiPrefix + "user/" + drugCommonId + "/drug/" + userId + "/exist?source=" + regionCode;
    }

    public String addDependent(Long userId) {
        return apiPrefix + "user/" + userId + "/dependent";
    }

    public String getDependents(Long userId) {
        return apiPrefix + "user/" + userId + "/dependents";
    }

    public String getScheduleForDay(Long dependentId, String date, String time) {
        // Date and time are joined with one literal, unencoded space inside a single currentDate
        // value. Example: "D" and "T" give "currentDate=D T".
        return apiPrefix + "user/" + dependentId + "/drugDosageSchedule-by-day?currentDate=" + date + " " + time;

    }

    public String getSchedule(Long user, String start, String end, String time) {
        // The four-argument overload sends a start, an end and a current-time value to the "-new"
        // path; the two-argument overload below sends only startDate to the older path.
        return apiPrefix + "user/" + user + "/drugDosageSchedule-new?startDate=" + start + "&endDate=" + end + "&currentDate=" + time;
    }

    public String getSchedule(Long userId, String date) {
        return apiPrefix + "user/" + userId + "/drugDosageSchedule?startDate=" + date;
    }

    public String updateSchedule(Long userId, boolean reminderFlag) {
        // String.valueOf on a boolean already gives "true" or "false", so the query value is
        // always one of those two words.
        return apiPrefix + "user/" + userId + "/userDosageReminder?reminderFlag=" + String.valueOf(reminderFlag).toLowerCase();
    }

    public String getUpcomingSchedule(Long userId, String date) {
        // singleUser is fixed to false; only the date changes from call to call.
        return apiPrefix + "user/" + userId + "/upcomingDosages?singleUser=false&todayDate=" + date;
    }

    public String getShchedulePlanForUser(String appVersion) {
        // appVersion goes raw into the query, so it must not contain "&" or "#".
        return apiPrefix + "stripe/subscribe?appVersion=" + appVersion;
    }

    public String getPremiumPlan() {
        return apiPrefix + "stripe/plan";
    }

    public String getSubscriptionDetails(String subscriptionId, String token) {
        // Ignores both prefixes and builds an absolute address. The subscription id and token each
        // become a raw path segment, so neither may contain "/".
        return "https://www.googleapis.com/androidpublisher/v3/applications/com.mitalix/purchases/subscriptions/" + subscriptionId + "/tokens/" + token;
    }

    public String subscribe() {
        return apiPrefix + "stripe/android/subscribe";
    }

    public String getUserSubscription() {
        return apiPrefix + "stripe/updated-status";
    }

    public String drugInteraction() {
        return apiPrefixV2 + "drug/cernerinteractions";
    }

    public String DrugDetailsDrugBank(Long id, String regionCode) {
        return apiPrefixV2 + "drug/drug-bank-new/" + id;
    }

    public String getBarChart(Long drugId, String regionCode) {
        return apiPrefix + "drug/" + drugId + "/who-se-case-count?source=" + regionCode;
    }

    public String getNewsAnalysis(Long drugId, String regionCode) {
        return apiPrefix + "drug/" + drugId + "/news?source=" + regionCode;
    }

    public String prescriptionRefill() {
        return apiPrefix + "static/drop-down?key=REFILL_REMINDER_DURATION";
    }

    public String getDosage(String dosageType) {
        return apiPrefix + "static/drop-down/?key=" + dosageType;
    }

    public String AllergiesSearch(String searchString) {
        // The search text is inserted raw on apiPrefixV2, unlike DrugSearch on the same prefix,
        // which encodes its text.
        return apiPrefixV2 + "allergy/search?searchString=" + searchString;
    }

    public String getUpdate(int code) {
        // The int code becomes the final path segment in decimal. Example: 12 gives
        // "app-version/new/android/12".
        return apiPrefix + "app-version/new/android/" + code;
    }

    public String addAllergy(Long userId) {
        return apiPrefixV2 + "user/" + userId + "/allergies";
    }

    public String editAllergy(Long userId, Long allergyId) {
        return apiPrefixV2 + "user/" + userId + "/allergies";
    }

    public String allergyExist(Long userId, Long allergyId, String regionCode) {
        // Example: 5, 8 and "R" give "user/5/allergies/8?source=R" on apiPrefixV2.
        return apiPrefixV2 + "user/" + userId + "/allergies" + "/" + allergyId + "?source=" + regionCode;
    }

    public String getAllDrugList(Long userId) {
        return apiPrefixV2 + "user/" + userId + "/user-dependent-drugs";
    }

    public String drugExist(Long userId, Long dependentProfileId, String regionCode, String drugName) {
        // With a dependent id, the URL names that dependent in the path and carries no query, so
        // regionCode and drugName do not appear in it.
        if (dependentProfileId != null) {
            return apiPrefixV2 + "user/" + userId + "/drug/" + dependentProfileId + "/exist";
        } else {
            // Without a dependent id, the drug name and region go into the query raw. Example: 5,
            // null, "R" and "X" give "user/5/drug/exist?drugName=X&source=R".
            return apiPrefixV2 + "user/" + userId + "/drug/exist?drugName=" + drugName + "&source=" + regionCode;

        }
    }

    public String searchResearchArticles(String name) {
        // The name goes raw into the q value, so spaces and "&" are not encoded.
        return apiPrefix + "pubmed?q=" + name;
    }

    public String getDrugAdherenceHistory(Long userId, String endDate) {
        return apiPrefix + "user/" + userId + "/drug-dosage-intake?currentTime=" + endDate;
    }

    public String getDrugTaken(Long userId, boolean drugTaken) {
        // The boolean is written as "true" or "false" in the toggleFlag value.
        return apiPrefix + "user/" + userId + "/intake?toggleFlag=" + drugTaken;
    }

    public String getMarkAllRead() {
        return apiPrefix + "notification/markAllAsRead";
    }

    public String getDeleteNotification(Long notificationId) {
        return apiPrefix + "notification/delete/" + notificationId;
    }

    public String drugInTakeDetails(Long userId) {
        return apiPrefix + "user/" + userId + "/drug-intake-by-details";
    }

    public String getMonthlyAdherence(Long userId, String startDate, String lastDate) {
        return apiPrefix + "user/" + userId + "/adherence-report-monthly?startdate=" + startDate + "&endDate=" + lastDate;
    }

    public String getDailyAdherence(Long userId, String date) {
        return apiPrefix + "user/" + userId + "/adherence-report-daily-new?currentDate=" + date;
    }

    public String getDisease(Long userId) {
        return apiPrefix + "user/" + userId + "/missingManagedDiseases";
    }

    public String getDiseaseSchedule(Long diseaseId) {
        return apiPrefix + "disease/" + diseaseId + "/parameters?newData=true";
    }

    public String getParameterDetails(Long parameterId) {
        return apiPrefix + "disease/parameter/" + parameterId;
    }

    public String getPostalCodeDetails(Long code) {
        // The postal code is a Long, so it is written as its decimal digits, and any leading zeros
        // a caller had in text form are not present.
        return apiPrefix + "pincode/" + code;
    }

    public String AddMedlifeUserDeails(long userId) {
        return apiPrefix + "user/" + userId + "/medlife-order";
    }

    public String getRequestedDisease(Long userId) {
        return apiPrefix + "user/" + userId + "/requestedDiseases";
    }

    public String getAddParameter(Long userId) {
        return apiPrefix + "user/" + userId + "/parameter";
    }

    public String getAddCustomDisease(Long userId) {
        return apiPrefix + "user/" + userId + "/custom-disease";
    }

    public String getAddDisease(Long userId) {
        return apiPrefix + "user/" + userId + "/disease";
    }

    public String getAllParameters() {
        return apiPrefix + "disease/getAllParameters";
    }

    public String getAllDisease(Long userId) {
        return apiPrefix + "user/" + userId + "/diseases";
    }

    public String getDeleteCustomDisease(Long userId, long customDiseaseId) {
        return apiPrefix + "user/" + userId + "/custom-disease/" + customDiseaseId;
    }

    public String getDeleteDisease(Long userId, long diseaseId) {
        return apiPrefixV2 + "user/" + userId + "/disease/" + diseaseId;
    }

    public String getDiseaseReminder(Long userId, Long parameterId) {
        return apiPrefix + "user/" + userId + "/parameter/" + parameterId;
    }

    public String checkDisease(Long userId, Long drugId, String regionCode) {
        return apiPrefix + "user/" + userId + "/cernerdrug/" + drugId + "/diseases";
    }

    public String getSettingForUpdate(Long userId) {
        // Returns the same URL as getSetting.
        return apiPrefix + "user/" + userId + "/settings";
    }

    public String getRequestedDrug(Long userId) {
        return apiPrefix + "user/" + userId + "/requestedDrug";
    }

    public String emilConfirm(Long userId) {
        return apiPrefix + "user/" + userId + "/resend-verify-user-link";
    }

    public String isUserVerified(Long userId) {
        return apiPrefix + "user/" + userId + "/is-user-verified";
    }

    public String updateEmail(Long userId) {
        return apiPrefix + "user/" + userId + "/updateEmail";
    }

    public String getWeight() {
        return apiPrefix + "weightchart/height-to-weight";
    }

    public String getConfigurationParameter(Long parameterId, Long parameterControlId) {
        return apiPrefixV2 + "user/" + parameterId + "/parameter/" + parameterControlId;
    }


    public String getConfigurationParameterTrack(Long userId, Long parameterID) {
        // Same base path as getConfigurationParameter, with "/track" appended after the parameter
        // id.
        return apiPrefixV2 + "user/" + userId + "/parameter/" + parameterID + "/track";
    }


    public String getDeleteDiseaseParamaneter(Long userId, Long parameterId) {
        return apiPrefix + "user/" + userId + "/parameter/" + parameterId;
    }

    public String getReport(Long userId, Long parameterId, String startDate, String endDate, String order) {
        // Example: ids 5 and 9 with "S", "E" and "O" give
        // "user/5/parameter/9/report?startDate=S&endDate=E&order=O".
        return apiPrefixV2 + "user/" + userId + "/parameter/" + parameterId + "/report?startDate=" + startDate + "&endDate=" + endDate + "&order=" + order;
    }

    public String getReport(Long userId, Long parameterId, String startDate, String endDate, String appendUrl, String order) {
        // appendUrl is inserted raw between endDate and order, so it must begin with "&" to form
        // its own parameter. Example: "&type=A" gives "...&endDate=E&type=A&order=O", and an empty
        // string gives the same URL as the five-argument overload.
        return apiPrefixV2 + "user/" + userId + "/parameter/" + parameterId + "/report?startDate=" + startDate + "&endDate=" + endDate + appendUrl + "&order=" + order;
    }

    public String getTodayAgenda(Long userId, String currentDate) {
        return apiPrefix + "user/" + userId + "/agenda?date=" + currentDate;
    }

    public String getUpcomingAgenda(Long userId, String currentDate) {
        return apiPrefix + "user/" + userId + "/upcoming-agenda?date=" + currentDate;
    }

    public String deviceInfo(Long userId) {
        return apiPrefix + "user/" + userId + "/device";
    }

    public String getTimeZone(Long userId) {
        return apiPrefix + "user/" + userId + "/userTimezones";
    }

    public String getUserLoggedIn(Long userId) {
        return apiPrefix + "user/" + userId + "/is-user-logged-in";
    }

    public String getPromotionalOffer(Long userId) {
        return apiPrefix + "user/" + userId + "/offer";
    }

    public String getGlobalOffer() {
        return apiPrefix + "global-alert";
    }

    public String updateUserProfile(Long userId) {
        return apiPrefix + "user/" + userId + "/user-profile";
    }

    public String sendFeedback(Long userId) {
        return apiPrefix + "user/" + userId + "/feedback";
    }

    public String getAvatar(Long userId) {
        return apiPrefix + "user/" + userId + "/change-user-avatar";
    }

    public String testTakeDetails(Long id, Long vaccinessId, String todayDate) {
        return apiPrefix + "user/" + id + "/parameter/" + vaccinessId + "/taken?sheduledDate=" + todayDate;
    }

    // Vaccines and tests api
    public String testTakenApi(Long id, Long vaccinessId, boolean isTakenFlag) {
        // testVaccinessDetails below builds exactly this URL from the same three arguments.
        return apiPrefix + "user/" + id + "/parameter/" + vaccinessId + "/taken?takenFlag=" + isTakenFlag;
    }

    public String deleteVital(Long userId, Long vaccinessId) {
        return apiPrefix + "user/" + userId + "/parameter/" + vaccinessId + "/delete-tracking";
    }

    public String getEditParameterTrack(Long userId, long editId) {
        // editId is a primitive long, so only userId can appear as "null".
        return apiPrefix + "user/" + userId + "/user-parameter-tracking/" + editId;
    }

    public String testVaccinessDetails(Long id, Long vaccinessId, boolean isTakenFlag) {
        return apiPrefix + "user/" + id + "/parameter/" + vaccinessId + "/taken?takenFlag=" + isTakenFlag;
    }

    public String takenTestAndVaccinesDetails(Long id) {
        return apiPrefix + "user/" + id + "/multiple-parameter/taken";
    }

    public String getConvetUserToSixtyDays() {
        return apiPrefix + "stripe/changestatus";
    }

    public String deleteDependent(Long id) {
        return apiPrefix + "user/" + id + "/delete-dependent";
    }

    public String getUserProfile(Long id) {
        // Same URL as getFetchUserDetailsAPI.
        return apiPrefix + "user/" + id;
    }

    public String deleteSideEffect(Long familyId, Long familyIddd, Long userId) {
        return apiPrefix + "user/" + familyId + "/side-effects/" + userId;
    }

    public String googleSigIn() {
        return apiPrefix + "auth/google-user-signup";
    }

    public String addInviteDepedent(Long userId) {
        return apiPrefix + "invite-dependent/" + userId;
    }

    public String getTopMatchesUrl() {
        return apiPrefixV2 + "goodrx/top-matches";
    }

    public String getDrugDosageQuantity() {
        return apiPrefixV2 + "goodrx/drug-dosage-quantity";
    }

    public String getCoupons() {
        return apiPrefixV2 + "goodrx/coupon-list";
    }

    public String getIndividualCoupon(String couponUrl) {
        // couponUrl is joined raw after "coupon/"; any "/" or "?" inside it becomes part of the
        // path or query.
        return apiPrefixV2 + "goodrx/coupon/" + couponUrl;
    }

    public String emailCouponAPI(Long userId) {
        return apiPrefixV2 + "goodrx/user/" + userId + "/email-coupon";
    }

    public String checkTenant(String resultCode) {
        // The employer code is placed raw as the last path segment.
        return apiPrefix + "tenant/checkValid/employerCode/" + resultCode;
    }

    public String getTenantInformation(Long userId) {
        return apiPrefix + "user/" + userId + "/tenant-info";
    }

    public String getOrganizationDetails(Long id) {
        return apiPrefix + "tenant/" + id + "/organization";
    }

    public String getTypeList() {
        return apiPrefix + "user/vaccination-test-type";
    }

    public String getUpdateTenantInfo(long id) {
        return apiPrefix + "user/" + id + "/tenant-info";
    }

    public String getTestList(Long id) {
        return apiPrefix + "user/" + id + "/vaccination-test";
    }

    public String deleteTest(Long id) {
        return apiPrefix + "user/vaccination-test/" + id;
    }

    public String addEditTest(Long userId) {
        return apiPrefix + "user/" + userId + "/vaccination-test";
    }

    public String getTestDocument(Long documentId) {
        // The document id sits between fixed segments, and the path ends in "/byte";
        // getVaccineDocument follows the same pattern under "vaccination".
        return apiPrefix + "user/vaccination-test/document/" + documentId + "/byte";
    }

    public String addVaccineStatus(long userId) {
        return apiPrefix + "user/" + userId + "/vaccination";
    }

    public String getVaccineList(Long userId) {
        return apiPrefix + "user/" + userId + "/vaccination";
    }

    public String getVaccineTypeList() {
        return apiPrefix + "user/vaccination/type?version=1";
    }

    public String getVaccineDocument(Long documentId) {
        return apiPrefix + "user/vaccination/document/" + documentId + "/byte";
    }

    public String getSideEffectTypeList() {
        return apiPrefix + "vaccine-data/side-effect";
    }

    public String addSideEffect(Long userId) {
        return apiPrefix + "user/" + userId + "/vaccine-side-effect";
    }

    public String getSideEffectList(Long userId) {
        return apiPrefix + "user/" + userId + "/vaccine-side-effect";
    }

    // Apis for vitals
    public String getVitalsList(Long userId) {
        return apiPrefix + "user/" + userId + "/user-vitals";
    }

    public String getVitalsMasterList() {
        return apiPrefix + "user/vitals";
    }

    public String addAndUpdateVitals(Long userId) {
        return apiPrefix + "user/" + userId + "/vitals";
    }

    public String emailReportAPI(Long userId) {
        return apiPrefix + "user/" + userId + "/vaccine-side-effect/export";
    }

    public String updateFitBitMultipleParameter(Long userId) {
        return apiPrefix + "user/" + userId + "/multiple-parameter/track-multiple";
    }

    public String getDropdownOptionsList(Long tenantId) {
        return apiPrefix + "tenant/" + tenantId + "/vaccine-configurations";
    }

    public String getAgreeDisagreeStatus(long userId) {
        return apiPrefix + "user/" + userId + "/agree-disagree";
    }

    public String getLocationDetails(long userId) {
        // Same URL as deviceInfo, apart from taking a primitive long.
        return apiPrefix + "user/" + userId + "/device";
    }

    public String getExpertsList() {
        return apiPrefix + "expert";
    }

    public String getWebinarList(long userId) {
        return apiPrefix + "webinar/user/" + userId;
    }

    public String registerWebinar(Long userId) {
        // getWebinarList and registerWebinar give the same URL, so anything that sets them apart
        // lies outside this class.
        return apiPrefix + "webinar/user/" + userId;
    }

    public String getExpertsTypeList() {
        return apiPrefix + "static/drop-down?key=EXPERT_TYPE";
    }

    public String getAddQuestion(long userId) {
        return apiPrefix + "user/" + userId + "/expert-question";
    }

    public String getToggleAPIUrl(long userId) {
        // Same URL as getAddParameter.
        return apiPrefix + "user/" + userId + "/parameter";
    }

    public String setToggleState(long userId, long parameterID) {
        return apiPrefix + "user/" + userId + "/parameter/" + parameterID + "/update-status";
    }

    public String getReportDownload(Long userId, Long parameterId, String startDate, String endDate, String listType) {
        // listType is written as the order value, in the same layout as the five-argument
        // getReport.
        return apiPrefixV2 + "user/" + userId + "/parameter/" + parameterId + "/report-download?startDate=" + startDate + "&endDate=" + endDate + "&order=" + listType;
    }

    // Symptoms Urls
    public String getSymptomsList(Long userId) {
        // The query holds an empty key value followed by the user id. Example: 5 gives
        // "symptoms/condition/search?key=&userId=5".
        return apiPrefix + "symptoms/condition/search?key=&userId=" + userId;
    }

    public String addSymptomsAPI(long userId) {
        return apiPrefix + "symptoms/user/" + userId;
    }

    public String getSymptomDelete(Long userId, Long symptomId) {
        return apiPrefix + "symptoms/" + symptomId + "/user/" + userId;
    }

    public String getUpdateSymptomTracking(Long userId) {
        return apiPrefix + "symptoms/user/" + userId + "/tracking";
    }

    public String getUserSelectedSymptoms(Long userId, String date) {
        // The date is placed raw as the only query value.
        return apiPrefix + "symptoms/user/" + userId + "?date=" + date;
    }

    public String getReportForSymptoms(Long userId, Long symtomValue, String startDate, String endDate) {
        // The symptom value is its own path segment between the user id and "report-download".
        return apiPrefix + "symptoms/user/" + userId + "/" + symtomValue +
                "/report-download?startDate=" + startDate + "&endDate=" + endDate;
    }

    public String getReportSymptomsList(Long userId, String date) {
        return apiPrefix + "symptoms/user/" + userId + "/symptom-report-download?startDate=" + date;
    }

    public String getDetailsDataOfSymptom(Long symptomId, String startDate, String endDate) {
        // The path is keyed by the symptom id alone, with no user segment, and the two dates form
        // the query.
        return apiPrefix + "symptoms/" + symptomId + "/tracking?startDate=" + startDate + "&endDate=" + endDate;
    }

    public String getHomeScreenBlog(Long userId) {
        // offset and limit are fixed at 0 and category at ALL; only userId changes.
        // getFactSheetList uses the same query on a different path.
        return apiPrefix + "home-screen/blog-list?offset=0&limit=0&category=ALL&userId=" + userId;
    }

    public String getBlogUserAction() {
        return apiPrefix + "home-screen/user/user-action";
    }

    public String searchFood(String food) {
        // The food text becomes a raw path segment, so a "/" or "?" in it changes the path or
        // query.
        return apiPrefix + "fatsecret/food-recipe-search/" + food;
    }

    public String getPortionDescription() {
        return apiPrefix + "fatsecret/portion-description";

    }

    public String getNutritionalInformation() {
        return apiPrefix + "fatsecret/nutrition-details";

    }

    public String getMealCart(Long userId) {
        return apiPrefix + "fatsecret/meal-cart-details/" + userId;
    }

    public String getAddMealUrl() {
        return apiPrefix + "fatsecret/add-meal";
    }

    public String getDashboardData() {
        return apiPrefix + "fatsecret/dashboard-Details";
    }

    public String getRecentAndSavedMeal(Long userId) {
        return apiPrefix + "fatsecret/savedandrecent-meal-details/" + userId;
    }

    public String getOnboardingConditions() {
        return apiPrefix + "useronboarding/condition";
    }

    public String getUserOnboardingSymptomsList(Long conditionId) {
        return apiPrefix + "useronboarding/condition/" + conditionId + "/symptoms";
    }

    public String getUpdateTotalConfigurationCaloriesUrl(Long userId, int value) {
        // The int calories value goes into the query in decimal. Example: 1800 gives
        // "...Calories/5?calories=1800" for user 5.
        return apiPrefix + "fatsecret/add-userconfigured-recomended-Calories/" + userId + "?calories=" + value;
    }

    public String getRemoveSavedFoodUrl() {
        return apiPrefix + "fatsecret/updateorDelete-usermealname";
    }

    public String getUserOnboardingQuestionList(Long conditionId) {
        return apiPrefix + "useronboarding/condition/" + conditionId;

    }

    public String getSaveTenantInformationUrl(Long userId) {
        return apiPrefix + "useronboarding/user/" + userId;

    }

    public String getOnboardingDisagreeAPI() {
        return apiPrefix + "auth/disagree-content/android";
    }

    public String getMealCartDetails() {
        return apiPrefix + "fatsecret/meal-details";
    }

    public String getOnboardingReportOnProfile() {
        return apiPrefix + "useronboarding/user/onboarding-report";
    }

    public String getFoodExportReport(Long userId, String startDate, String endDate) {
        return apiPrefix + "food-diary/user/" + userId + "/food/report-download?startDate="
                + startDate + "&endDate=" + endDate;
    }

    public String getFactSheetList(Long userId) {
        return apiPrefix + "home-screen/fact-sheet-list?offset=0&limit=0&category=ALL&userId=" + userId;
    }

    //Fact Sheet  Videos API
    public String getYoutubeVideos() {
        return apiPrefix + "youtubevideodata/videoDetails";
    }

    //Weekly Health Report API
    public String getWeeklyHealthReport() {
        return apiPrefix + "report/get-health-report-range";
    }

    public String getYoutubeVideoAction() {
        return apiPrefix + "youtubevideodata/addyotubeuseractivity";
    }

    public String getHealthReport(Long userId, String startDate, String endDate) {
        return apiPrefix + "food-diary/user/" + userId + "/health/report-download?startDate=" + startDate + "&endDate=" + endDate;
    }

    public String getPremiumPlanList(String locationCode) {
        // The location code is the final raw path segment.
        return apiPrefix + "stripegateway/plan-list/" + locationCode;
    }

    public String getPlanDetails(Long userId) {
        return apiPrefix + "stripegateway/subscription-list/" + userId;
    }

    public String getCheckoutAPI() {
        return apiPrefix + "stripegateway/checkout-session";
    }

    public String getMoodsAPI() {
        return apiPrefix + "mood/user-mood/master";
    }

    public String getStoreMoodAPI() {
        return apiPrefix + "mood/user-mood/add";
    }

    public String getFetchUserDetailsAPI(Long userId) {
        return apiPrefix + "user/" + userId;
    }

    public String getCancelSubscriptionAPI(Long userId) {
        return apiPrefix + "stripegateway/cancelsubscription/" + userId;
    }

    public String getVerificationForCaptcha() {
        return apiPrefix + "recaptcha/recaptcha-android";
    }

    public String SignInV2() {
        return apiPrefixV2 + "auth/sign-in";
    }

    public String SignUpV2() {
        return apiPrefixV2 + "auth/signup";
    }

    public String googleSigInV2() {
        return apiPrefixV2 + "auth/signup-with-google";
    }

    public String getHomeScreenV2(Long userId) {
        // The user id is the only query parameter here, unlike the fixed offset and limit of
        // getHomeScreenBlog.
        return apiPrefix + "home-screen/blog-list-v2?userId=" + userId;
    }

    public String getMyNutritionPlan() {
        return apiPrefix + "fatsecret/my-nutrition-plan";
    }

    public String getMyNutritionPlanDownload(Long userId,Long nutritionMealId) {
        // Example: user 5 and plan 9 give
        // "user/5/nutrition-plan/report-download?nutritionPlanId=9".
        return apiPrefix + "user/"+userId+"/nutrition-plan/report-download?nutritionPlanId=" +nutritionMealId;
    }

    public static String getContraIndicationUrl() {
        // Static and independent of the prefixes, so it can be called before init;
        // getSideEffectUrl works the same way.
        return "https://mobile.vendor.example/disease-and-vitals/contraindications-info.html";
    }

    public static String getSideEffectUrl() {
        return "https://mobile.vendor.example/disease-and-vitals/side-effect-info.html";
    }

    public String getMedicalDisclaimer() {
        // Instance methods from here to the end return fixed absolute addresses and read neither
        // prefix.
        return "https://mobile.vendor.example/portal/medical-disclaimer-mobile.html";
    }

    public String getPrivacyPolicy() {
        return "https://mobile.vendor.example/portal/privacy-policy-mobile.html";
    }

    public String getTOC() {
        return "https://mobile.vendor.example/portal/terms-and-conditions-mobile.html";
    }

    public String getTwilioAccessToken() {
     // Absolute address on a separate host; the URL from updateRoomSID below sits on the same host
     // and is also independent of both prefixes.
     return "https://clinic.vendor.example/api/v1/token/mobile";
    }
    public String updateRoomSID() {
        return "https://clinic.vendor.example/api/v1/appointment-room/mobile";

    }
}
