package garbezo.e_watch.ui.main.fragment.dashboard.chart;

import io.realm.RealmObject;
import io.realm.z;

/**
 * Holds one float so a series can keep its values in a RealmList.
 */
public class DashboardPoint extends RealmObject implements z {
    private float value;

    public DashboardPoint() {

    }

    public DashboardPoint(float _value) {
        a(_value);
    }

    @Override
    public float a() {
        return value;
    }

    @Override
    public void a(float _y) {
        value = _y;
    }
}
