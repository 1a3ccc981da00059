package com.mitalix.model;

/**
 * Reply of app-version/new/android/{code}: true when this version may no longer be used.
 */
public class ForceUpdateResponse {

    private boolean forceUpdate;

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
