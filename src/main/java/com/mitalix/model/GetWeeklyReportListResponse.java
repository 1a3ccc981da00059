/*
 * Holds weekly report entries grouped in a map from a string key to that key's list.
 */
package com.mitalix.model;

import java.util.List;
import java.util.Map;

public class GetWeeklyReportListResponse {
    private Map<String, List<WeeklyReportData>> data;

    public Map<String, List<WeeklyReportData>> getData() {
        return data;
    }

    public void setData(Map<String, List<WeeklyReportData>> data) {
        this.data = data;
    }
}
