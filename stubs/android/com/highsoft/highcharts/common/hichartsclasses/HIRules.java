// Stand-in for the Highcharts Android chart library (not served by any registry here): an option holder only.
package com.highsoft.highcharts.common.hichartsclasses;

public class HIRules {
    private HICondition condition;
    private java.util.HashMap chartOptions;

    public void setCondition(HICondition condition) { this.condition = condition; }
    public void setChartOptions(java.util.HashMap chartOptions) { this.chartOptions = chartOptions; }
}
