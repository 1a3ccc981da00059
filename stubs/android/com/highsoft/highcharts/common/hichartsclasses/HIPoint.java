// Stand-in for the Highcharts Android chart library (not served by any registry here): an option holder only.
package com.highsoft.highcharts.common.hichartsclasses;

public class HIPoint {
    private HIEvents events;

    public void setEvents(HIEvents events) { this.events = events; }
    public HIEvents getEvents() { return events; }
}
