// Stand-in for the Highcharts Android chart library (not served by any registry here): an option holder only.
package com.highsoft.highcharts.common.hichartsclasses;

public class HIResponsive {
    private java.util.ArrayList<HIRules> rules;

    public void setRules(java.util.ArrayList<HIRules> rules) { this.rules = rules; }
}
