/*
 * Plain bean for a dependent's editable details, sent in one shape for both adding and editing.
 */
package com.mitalix.model;

/**
 * Body of user/{id}/dependent: POST adds, PUT (with id) edits. A null date of birth is left out.
 */
public class DependentRequest {

    /**
     * Boxed so an add can leave it null, while an edit must set it.
     */
    private Long id;
    private String name;
    private Long dateOfBirth;
    private String gender;
    /**
     * Only the id is sent; DependentDto replies also carry the ethnicity name.
     */
    private Long ethnicityId;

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
}
