package com.mitalix.model;

import java.util.List;

/**
 * Body of youtubevideodata/videoDetails: the user and the ids of the user's conditions.
 */
public class YoutubeVideoRequest {

    private Long userId;
    private List<Long> conditionIds;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public List<Long> getConditionIds() {
        return conditionIds;
    }

    public void setConditionIds(List<Long> conditionIds) {
        this.conditionIds = conditionIds;
    }
}
