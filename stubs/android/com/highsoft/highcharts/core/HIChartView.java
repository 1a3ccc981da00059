// Stand-in for the Highcharts Android chart view (not served by any registry here): a plain View that
// keeps its options and draws nothing; a tap hands the point under it (by position along the width) to
// the series' point click function, as the real chart does on a point tap.
package com.highsoft.highcharts.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.highsoft.highcharts.common.hichartsclasses.HIOptions;
import com.highsoft.highcharts.common.hichartsclasses.HISeries;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HIChartView extends View {
    private HIOptions options;

    public HIChartView(Context context) {
        super(context);
    }

    public HIChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOptions(HIOptions options) {
        this.options = options;
    }

    public HIOptions getOptions() {
        return options;
    }

    public void reload() {
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP || options == null || options.getSeries() == null
                || options.getSeries().isEmpty() || options.getPlotOptions() == null) {
            return true;
        }
        List<?> data = options.getSeries().get(0).getData();
        HISeries shared = options.getPlotOptions().getSeries();
        if (data == null || data.isEmpty() || shared == null || shared.getPoint() == null
                || shared.getPoint().getEvents() == null || shared.getPoint().getEvents().getClick() == null) {
            return true;
        }
        int index = Math.min(data.size() - 1, (int) (event.getX() * data.size() / Math.max(1, getWidth())));
        Map<String, Object> point = new HashMap<>();
        point.put("x", (double) index);
        point.put("y", ((List<?>) data.get(index)).get(1));
        shared.getPoint().getEvents().getClick().call(new HIChartContext(point));
        performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
