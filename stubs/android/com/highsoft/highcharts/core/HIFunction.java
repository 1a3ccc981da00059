// Stand-in for the Highcharts Android chart library (not served by any registry here): a click function that
// hands the tapped point's context to its consumer.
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
