// Stand-in for the Highcharts Android chart library (not served by any registry here): an option holder only.
package com.highsoft.highcharts.core;

import java.util.function.Consumer;

public class HIFunction {
    private final Consumer<HIChartContext> consumer;

    public HIFunction(Consumer<HIChartContext> consumer, String[] properties) {
        this.consumer = consumer;
    }

    public void call(HIChartContext context) {
        consumer.accept(context);
    }
}
