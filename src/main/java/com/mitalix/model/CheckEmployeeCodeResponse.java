package com.mitalix.model;

/**
 * Reply of tenant/checkValid/employerCode/{code}: exist is true for a known employer code.
 */
public class CheckEmployeeCodeResponse {

    private boolean exist;

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }
}
