// Stand-in for the Highcharts Android chart library (not served by any registry here): an option holder only.
package com.highsoft.highcharts.common.hichartsclasses;

public class HIOptions {
    private HIChart chart;
    private HITitle title;
    private HISubtitle subtitle;
    private java.util.ArrayList<HIXAxis> xAxis;
    private java.util.ArrayList<HIYAxis> yAxis;
    private HICredits credits;
    private HIExporting exporting;
    private HITooltip tooltip;
    private HIPlotOptions plotOptions;
    private HIResponsive responsive;
    private java.util.ArrayList<HISeries> series;

    /**
     * Only getPlotOptions and getSeries read values back in this stub, while the real HIOptions
     * also has getters for its other options.
     */
    public void setChart(HIChart chart) { this.chart = chart; }
    public void setTitle(HITitle title) { this.title = title; }
    public void setSubtitle(HISubtitle subtitle) { this.subtitle = subtitle; }
    public void setXAxis(java.util.ArrayList<HIXAxis> xAxis) { this.xAxis = xAxis; }
    public void setYAxis(java.util.ArrayList<HIYAxis> yAxis) { this.yAxis = yAxis; }
    public void setCredits(HICredits credits) { this.credits = credits; }
    public void setExporting(HIExporting exporting) { this.exporting = exporting; }
    public void setTooltip(HITooltip tooltip) { this.tooltip = tooltip; }
    public void setPlotOptions(HIPlotOptions plotOptions) { this.plotOptions = plotOptions; }
    public HIPlotOptions getPlotOptions() { return plotOptions; }
    public void setResponsive(HIResponsive responsive) { this.responsive = responsive; }
    public void setSeries(java.util.ArrayList<HISeries> series) { this.series = series; }
    public java.util.ArrayList<HISeries> getSeries() { return series; }
}
