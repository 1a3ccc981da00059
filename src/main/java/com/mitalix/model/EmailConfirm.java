/*
 * Holds one flag from the reply; as a primitive boolean, it reads false when never set.
 */
package com.mitalix.model;

/**
 * Reply of the email-verified check.
 */
public class EmailConfirm {

    private boolean emailConfirmed;

    public boolean isEmailConfirmed() {
        return emailConfirmed;
    }

    public void setEmailConfirmed(boolean emailConfirmed) {
        this.emailConfirmed = emailConfirmed;
    }
}
