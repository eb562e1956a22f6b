/*
 * Realm object for one chart entry: an x position and a list of DashboardPoint values.
 * saveChartData builds each one with x = i * 10 and points {first, second - first}. The label,
 * description, yValue and min, max, avg, sum and count fields have only plain accessors, and the
 * two-argument constructor leaves them at null or 0. Realm uses the no-argument constructor.
 */
package garbezo.e_watch.ui.main.fragment.dashboard.chart;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.DashboardSeriesRealmProxyInterface;

public class DashboardSeries extends RealmObject implements DashboardSeriesRealmProxyInterface {
    private String label;
    private String description;
    private float xValue;
    private float yValue;

    private float minValue;
    private float maxValue;
    private float avgValue;
    private float sumValue;
    private float countValue;

    private RealmList<DashboardPoint> points;

    public DashboardSeries() {

    }

    /**
     * Creates a fresh list and adds one point for each element of yValue, in array order. An empty
     * array gives an empty list.
     */
    public DashboardSeries(float xValue, float[] yValue) {
        realmSet$xValue(xValue);
        setPoints(new RealmList<DashboardPoint>());
        for (float v : yValue) {
            points.add(new DashboardPoint(v));
        }
    }

    @Override
    public float realmGet$minValue() {
        return minValue;
    }

    @Override
    public void realmSet$minValue(float _minValue) {
        minValue = _minValue;
    }

    /**
     * Replaces the list with the one passed in, by plain assignment, without adding to the current
     * list.
     */
    public void setPoints(RealmList _points) {
        points = _points;
    }

    @Override
    public void realmSet$label(String _label) {
        label = _label;
    }

    @Override
    public float realmGet$xValue() {
        return xValue;
    }

    @Override
    public void realmSet$xValue(float _xValue) {
        xValue = _xValue;
    }

    @Override
    public void realmSet$description(String _description) {
        description = _description;
    }

    @Override
    public void realmSet$yValue(float _yValue) {
        yValue = _yValue;
    }

    @Override
    public float realmGet$maxValue() {
        return maxValue;
    }

    @Override
    public void realmSet$maxValue(float _maxValue) {
        maxValue = _maxValue;
    }

    @Override
    public float realmGet$avgValue() {
        return avgValue;
    }

    @Override
    public void realmSet$avgValue(float _avgValue) {
        avgValue = _avgValue;
    }

    @Override
    public float realmGet$sumValue() {
        return sumValue;
    }

    @Override
    public void realmSet$sumValue(float _sumValue) {
        sumValue = _sumValue;
    }

    @Override
    public float realmGet$countValue() {
        return countValue;
    }

    @Override
    public void realmSet$countValue(float _countValue) {
        countValue = _countValue;
    }

    @Override
    public RealmList realmGet$points() {
        return points;
    }

    @Override
    public String realmGet$label() {
        return label;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public float realmGet$yValue() {
        return yValue;
    }
}
