/*
 * Plain bean holding one mood entry: who logged it, which mood, when it was taken and optional
 * free-text notes, with unchecked getters and setters.
 */
package com.mitalix.model;

/**
 * Body of mood/user-mood/add. The mood id is boxed: callers compare it with equals.
 */
public class AddMoodRequest {

    /**
     * Boxed like moodId, so an unset user stays null rather than 0.
     */
    private Long userId;
    private String notes;
    private String takenDate;
    private Long moodId;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getTakenDate() {
        return takenDate;
    }

    public void setTakenDate(String takenDate) {
        this.takenDate = takenDate;
    }

    public Long getMoodId() {
        return moodId;
    }

    public void setMoodId(Long moodId) {
        this.moodId = moodId;
    }
}
