// Stand-in for MPAndroidChart's IBarDataSet (not served for this build): a data set of (stacked) bars.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

public interface IBarDataSet extends IDataSet<BarEntry> {
    boolean isStacked();

    String[] getStackLabels();
}
