// Stand-in for Realm Java's RealmResults (not served for this build): a live view of the stored objects of one class.
package io.realm;

import java.util.AbstractList;

/**
 * Like Realm's results the list is live: every read sees the objects stored at that moment.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final Realm realm;
    private final Class<E> clazz;

    RealmResults(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    @Override
    public E get(int location) {
        return realm.objectsOf(clazz).get(location);
    }

    @Override
    public int size() {
        return realm.objectsOf(clazz).size();
    }
}
