package com.mitalix.model;

/**
 * Body of user/{id}/side-effect. The date is epoch millis; either a side effect id from the search
 * or the user's own text is set.
 */
public class AddSideEffectRequest {

    private Long sideEffectDate;
    private String userInputSideEffect;
    private Long sideEffectId;
    private String sideEffectDescription;

    public Long getSideEffectDate() {
        return sideEffectDate;
    }

    public void setSideEffectDate(Long sideEffectDate) {
        this.sideEffectDate = sideEffectDate;
    }

    public String getUserInputSideEffect() {
        return userInputSideEffect;
    }

    public void setUserInputSideEffect(String userInputSideEffect) {
        this.userInputSideEffect = userInputSideEffect;
    }

    public Long getSideEffectId() {
        return sideEffectId;
    }

    public void setSideEffectId(Long sideEffectId) {
        this.sideEffectId = sideEffectId;
    }

    public String getSideEffectDescription() {
        return sideEffectDescription;
    }

    public void setSideEffectDescription(String sideEffectDescription) {
        this.sideEffectDescription = sideEffectDescription;
    }
}
