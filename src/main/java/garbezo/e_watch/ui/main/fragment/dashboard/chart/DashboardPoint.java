/*
 * Realm object that holds one float, and DashboardSeries stores its values as a list of these.
 */
package garbezo.e_watch.ui.main.fragment.dashboard.chart;

import io.realm.RealmObject;
import io.realm.DashboardPointRealmProxyInterface;

public class DashboardPoint extends RealmObject implements DashboardPointRealmProxyInterface {
    private float value;

    public DashboardPoint() {

    }

    public DashboardPoint(float _value) {
        realmSet$value(_value);
    }

    @Override
    public float realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$value(float _value) {
        value = _value;
    }
}
