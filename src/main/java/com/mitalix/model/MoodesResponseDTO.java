package com.mitalix.model;

import java.util.ArrayList;

/**
 * A mood the user can pick. The id is a primitive long: the home screen compares ids with ==.
 * selected is screen state only.
 */
public class MoodesResponseDTO {

    private long id;
    private String moodCaption;
    private boolean selected;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getMoodCaption() {
        return moodCaption;
    }

    public void setMoodCaption(String moodCaption) {
        this.moodCaption = moodCaption;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Reply of mood/user-mood/master: a top-level JSON array.
     */
    public static class MoodesListResponseDTO extends ArrayList<MoodesResponseDTO> {
    }
}
