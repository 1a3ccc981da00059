// Stand-in for the Highcharts Android chart library (not served by any registry here): an option holder only.
package com.highsoft.highcharts.common.hichartsclasses;

public class HIXAxis {
    private String type;
    private HITitle title;
    private Boolean visible;

    public void setType(String type) { this.type = type; }
    public void setTitle(HITitle title) { this.title = title; }
    public void setVisible(Boolean visible) { this.visible = visible; }
}
