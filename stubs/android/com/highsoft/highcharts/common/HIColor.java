// Stand-in for the Highcharts Android chart library (not served by any registry here): an option holder only.
package com.highsoft.highcharts.common;

public class HIColor {
    private final int color;

    private HIColor(int color) {
        this.color = color;
    }

    public static HIColor initWithHexValue(String hex) {
        return new HIColor(0xFF000000 | Integer.parseInt(hex, 16));
    }
}
