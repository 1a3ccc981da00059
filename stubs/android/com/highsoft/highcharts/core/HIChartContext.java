// Stand-in for the Highcharts Android chart library (not served by any registry here): the properties of the
// tapped point ("x", "y") that a click function is called with.
package com.highsoft.highcharts.core;

import java.util.Map;

public class HIChartContext {
    private final Map<String, Object> properties;

    public HIChartContext(Map<String, Object> properties) {
        this.properties = properties;
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }
}
