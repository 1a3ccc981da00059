/*
 * Collects the account and profile fields sent when a user signs up or edits the profile; every
 * getter and setter only moves a value in or out, with no checks on format or length. Since every
 * field is a reference type, a fresh instance starts with all fourteen fields null.
 */
package com.mitalix.model;

/**
 * User fields of sign-up (SignUpNewRequest.user) and of the profile update. All boxed, so
 * what is not set is left out.
 */
public class SignUpRequest {

    private Long id;
    private String name;
    private String email;
    private String password;
    private String language;
    private String employerCode;
    private String appVersion;
    private String fcmToken;
    private String source;
    /**
     * The ids are boxed Longs. Compare them with equals, because == on two Long objects compares
     * references and can fail for equal values above 127.
     */
    private Long tenantId;
    /**
     * Boxed Long, so an unknown birth date can stay null instead of being forced to a number.
     */
    private Long dateOfBirth;
    /**
     * A String rather than an enum, so any value passes through unchecked.
     */
    private String gender;
    private Long ethnicityId;
    /**
     * Free text; UserDto reports it back in a field with the same name and type.
     */
    private String location;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getEmployerCode() {
        return employerCode;
    }

    public void setEmployerCode(String employerCode) {
        this.employerCode = employerCode;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getFcmToken() {
        return fcmToken;
    }

    public void setFcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public Long getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(Long dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Long getEthnicityId() {
        return ethnicityId;
    }

    public void setEthnicityId(Long ethnicityId) {
        this.ethnicityId = ethnicityId;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
