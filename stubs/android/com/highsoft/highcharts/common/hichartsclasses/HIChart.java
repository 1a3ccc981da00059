// Stand-in for the Highcharts Android chart library (not served by any registry here): an option holder only.
package com.highsoft.highcharts.common.hichartsclasses;

public class HIChart {
    private String type;

    public void setType(String type) { this.type = type; }
}
