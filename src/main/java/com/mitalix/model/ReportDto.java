package com.mitalix.model;

import java.util.List;

/**
 * Reply of user/{id}/parameter/{pid}/report: the recorded values in the range.
 */
public class ReportDto {

    private List<TrackConfigurationDto> dates;

    public List<TrackConfigurationDto> getDates() {
        return dates;
    }

    public void setDates(List<TrackConfigurationDto> dates) {
        this.dates = dates;
    }
}
