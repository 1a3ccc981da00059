/*
 * Mutable bean holding one week's start and end dates as unparsed strings; nothing checks their
 * format or that start comes before end.
 */
package com.mitalix.model;

/**
 * A week of the weekly health report (GetWeeklyReportListResponse.data).
 */
public class WeeklyReportData {

    private String startDate;
    private String endDate;

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
