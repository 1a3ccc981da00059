// Stand-in for the Highcharts Android chart library (not served by any registry here): an option holder only.
package com.highsoft.highcharts.common.hichartsclasses;

public class HIMarker {
    private Boolean enabled;

    public void setEnabled(Boolean enabled) { this.enabled = enabled; }
}
