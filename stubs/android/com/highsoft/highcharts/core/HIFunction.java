// Stand-in for the Highcharts Android chart library (not served by any registry here): an option holder only.
package com.highsoft.highcharts.core;

import java.util.function.Consumer;

public class HIFunction {
    private final Consumer<HIChartContext> consumer;
    private final String[] properties;

    public HIFunction(Consumer<HIChartContext> consumer, String[] properties) {
        this.consumer = consumer;
        this.properties = properties;
    }

    public void call(HIChartContext context) {
        consumer.accept(context);
    }
}
