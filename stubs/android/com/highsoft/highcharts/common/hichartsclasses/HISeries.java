// Stand-in for the Highcharts Android chart library (not served by any registry here): an option holder only.
package com.highsoft.highcharts.common.hichartsclasses;

public class HISeries {
    private String name;
    private java.util.ArrayList data;
    private com.highsoft.highcharts.common.HIColor color;
    private HILabel label;
    private HIPoint point;
    private HIMarker marker;

    /**
     * Here only data, label and point can be read back; the real HISeries has getters for all its
     * options.
     */
    public void setName(String name) { this.name = name; }
    public void setData(java.util.ArrayList data) { this.data = data; }
    public java.util.ArrayList getData() { return data; }
    public void setColor(com.highsoft.highcharts.common.HIColor color) { this.color = color; }
    public void setLabel(HILabel label) { this.label = label; }
    public HILabel getLabel() { return label; }
    public void setPoint(HIPoint point) { this.point = point; }
    public HIPoint getPoint() { return point; }
    public void setMarker(HIMarker marker) { this.marker = marker; }
}
