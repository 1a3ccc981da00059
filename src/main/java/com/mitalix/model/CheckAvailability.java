package com.mitalix.model;

/**
 * Reply of the user-name and email availability checks: exist is true when already taken.
 */
public class CheckAvailability {

    private boolean exist;

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }
}
