package com.mitalix.model;

import java.util.ArrayList;

/**
 * One entry of a static drop-down (drug dosage forms, drug frequencies).
 */
public class DropDownDto {

    private String displayName;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public static class DropDownDtoList extends ArrayList<DropDownDto> {
    }
}
