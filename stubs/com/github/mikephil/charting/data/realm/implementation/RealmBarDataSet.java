// Stand-in for MPAndroidChart-Realm's RealmBarDataSet (not served for this build): bars read from Realm objects by field name.
package com.github.mikephil.charting.data.realm.implementation;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import io.realm.DynamicRealmObject;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Each object gives one bar at its x field. The y field is either a number, or a list of objects
 * whose stack value field holds the stacked values.
 */
public class RealmBarDataSet<T extends RealmObject> extends BarDataSet {
    private final RealmResults<T> results;
    private final String xValuesField;
    private final String yValuesField;
    private final String stackValueFieldName;

    public RealmBarDataSet(RealmResults<T> results, String xValuesField, String yValuesField, String stackValueFieldName) {
        super(new ArrayList<>(), "DataSet");
        this.results = results;
        this.xValuesField = xValuesField;
        this.yValuesField = yValuesField;
        this.stackValueFieldName = stackValueFieldName;
        build(results);
        calcMinMax();
    }

    /**
     * Adds an entry for every object of the results, in x order.
     */
    public void build(RealmResults<T> results) {
        ArrayList<BarEntry> entries = new ArrayList<>();
        for (T object : results) {
            DynamicRealmObject dynamicObject = new DynamicRealmObject(object);
            float x = dynamicObject.getFloat(xValuesField);
            if (stackValueFieldName == null) {
                entries.add(new BarEntry(x, dynamicObject.getFloat(yValuesField)));
            } else {
                RealmList<DynamicRealmObject> stack = dynamicObject.getList(yValuesField);
                float[] values = new float[stack.size()];
                for (int i = 0; i < values.length; i++) {
                    values[i] = stack.get(i).getFloat(stackValueFieldName);
                }
                entries.add(new BarEntry(x, values));
            }
        }
        Collections.sort(entries, (a, b) -> Float.compare(a.getX(), b.getX()));
        mValues.addAll(entries);
        notifyDataSetChanged();
    }

    public RealmResults<T> getResults() {
        return results;
    }
}
