// Stand-in for the Highcharts Android chart library (not served by any registry here): an option holder only.
package com.highsoft.highcharts.common.hichartsclasses;

public class HITooltip {
    private Boolean shared;
    private Boolean enabled;

    public void setShared(Boolean shared) { this.shared = shared; }
    public void setEnabled(Boolean enabled) { this.enabled = enabled; }
}
