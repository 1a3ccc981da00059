// Stand-in for the Highcharts Android chart library (not served by any registry here): an option holder only.
package com.highsoft.highcharts.common.hichartsclasses;

public class HITitle {
    private String text;

    public void setText(String text) { this.text = text; }
}
