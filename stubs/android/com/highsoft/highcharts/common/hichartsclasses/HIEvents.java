// Stand-in for the Highcharts Android chart library (not served by any registry here): an option holder only.
package com.highsoft.highcharts.common.hichartsclasses;

public class HIEvents {
    private com.highsoft.highcharts.core.HIFunction click;

    public void setClick(com.highsoft.highcharts.core.HIFunction click) { this.click = click; }
    public com.highsoft.highcharts.core.HIFunction getClick() { return click; }
}
