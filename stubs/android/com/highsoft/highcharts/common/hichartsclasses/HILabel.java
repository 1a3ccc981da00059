// Stand-in for the Highcharts Android chart library (not served by any registry here): an option holder only.
package com.highsoft.highcharts.common.hichartsclasses;

public class HILabel {
    private Boolean connectorAllowed;

    public void setConnectorAllowed(Boolean connectorAllowed) { this.connectorAllowed = connectorAllowed; }
}
