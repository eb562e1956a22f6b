// Stand-in for the proxy interface Realm's annotation processor generates for DashboardSeries (no processor runs for this build): its field accessors.
package io.realm;

public interface DashboardSeriesRealmProxyInterface {
    float realmGet$minValue();

    void realmSet$minValue(float value);

    void realmSet$label(String value);

    float realmGet$xValue();

    void realmSet$xValue(float value);

    void realmSet$description(String value);

    void realmSet$yValue(float value);

    float realmGet$maxValue();

    void realmSet$maxValue(float value);

    float realmGet$avgValue();

    void realmSet$avgValue(float value);

    float realmGet$sumValue();

    void realmSet$sumValue(float value);

    float realmGet$countValue();

    void realmSet$countValue(float value);

    RealmList realmGet$points();

    String realmGet$label();

    String realmGet$description();

    float realmGet$yValue();
}
