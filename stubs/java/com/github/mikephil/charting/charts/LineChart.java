// Stand-in for MPAndroidChart's LineChart: the chart library is not served by any registry this
// build can reach. The app only binds the view and hides it, so a plain View is all it needs.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain view in place of the chart; it draws nothing.
 */
public class LineChart extends View {

    /**
     * This is the only constructor here; MPAndroidChart's LineChart also has a Context-only one
     * and a three-argument one.
     */
    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
