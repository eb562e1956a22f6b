package garbezo.e_watch.ui.main.fragment.dashboard.chart;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.x;

/**
 * Realm-stored chart series. The value constructor sets only the x value and the points. The
 * label, description, y value and the min/max/avg/sum/count fields stay 0 or null until their
 * setters run.
 */
public class DashboardSeries extends RealmObject implements x {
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

    /**
     * Realm needs a public no-argument constructor.
     */
    public DashboardSeries() {

    }

    /**
     * One DashboardPoint is added per y value, in array order. From saveChartData that order is
     * first value, then delta.
     */
    public DashboardSeries(float xValue, float[] yValue) {
        b(xValue);
        setPoints(new RealmList<DashboardPoint>());
        for (float v : yValue) {
            points.add(new DashboardPoint(v));
        }
    }

    @Override
    public float a() {
        return minValue;
    }

    @Override
    public void a(float _minValue) {
        minValue = _minValue;
    }

    /**
     * Replaces the whole list. The constructor calls this before adding points.
     */
    public void setPoints(RealmList _points) {
        points = _points;
    }

    @Override
    public void a(String _label) {
        label = _label;
    }

    @Override
    public float b() {
        return xValue;
    }

    @Override
    public void b(float _xValue) {
        xValue = _xValue;
    }

    @Override
    public void b(String _description) {
        description = _description;
    }

    @Override
    public void c(float _yValue) {
        yValue = _yValue;
    }

    @Override
    public float d() {
        return maxValue;
    }

    @Override
    public void d(float _maxValue) {
        maxValue = _maxValue;
    }

    @Override
    public float e() {
        return avgValue;
    }

    @Override
    public void e(float _avgValue) {
        avgValue = _avgValue;
    }

    @Override
    public float f() {
        return sumValue;
    }

    @Override
    public void f(float _sumValue) {
        sumValue = _sumValue;
    }

    @Override
    public float g() {
        return countValue;
    }

    @Override
    public void g(float _countValue) {
        countValue = _countValue;
    }

    @Override
    public RealmList h() {
        return points;
    }

    @Override
    public String i() {
        return label;
    }

    @Override
    public String j() {
        return description;
    }

    @Override
    public float k_() {
        return yValue;
    }
}
