// Stand-in for the Highcharts Android chart library (not served by any registry here): an option holder only.
package com.highsoft.highcharts.common.hichartsclasses;

public class HIYAxis {
    private HITitle title;

    public void setTitle(HITitle title) { this.title = title; }
    public HITitle getTitle() { return title; }
}
