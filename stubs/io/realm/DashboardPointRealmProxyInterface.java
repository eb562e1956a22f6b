// Stand-in for the proxy interface Realm's annotation processor generates for DashboardPoint (no processor runs for this build): its field accessors.
package io.realm;

public interface DashboardPointRealmProxyInterface {
    float realmGet$value();

    void realmSet$value(float value);
}
