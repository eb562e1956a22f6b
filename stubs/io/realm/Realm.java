// Stand-in for Realm Java's Realm (not served for this build: the library is Android-native only): an in-memory object store per configuration name.
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance is a handle on the store named by its configuration. Objects are kept per class
 * and found again by class; writes must happen inside a transaction.
 */
public class Realm {
    private static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;
    /**
     * Data lives only in this map for the life of the process, even for configurations not marked
     * in-memory, while Realm writes those to a file.
     */
    private static final Map<String, Map<Class<?>, List<RealmObject>>> STORES = new HashMap<>();
    private static final Map<String, Integer> OPEN_COUNTS = new HashMap<>();

    private final RealmConfiguration configuration;
    private boolean inTransaction;
    private boolean closed;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (applicationContext == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
        String name = defaultConfiguration.getRealmFileName();
        if (!STORES.containsKey(name)) {
            STORES.put(name, new HashMap<>());
        }
        OPEN_COUNTS.put(name, OPEN_COUNTS.containsKey(name) ? OPEN_COUNTS.get(name) + 1 : 1);
        // A new handle is made on every call, while Realm hands back the same instance on a thread
        // and counts references to it; no thread checks are made here either.
        return new Realm(defaultConfiguration);
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
    }

    /**
     * Removes every stored object of the class.
     */
    public void delete(Class<? extends RealmObject> clazz) {
        checkInTransaction();
        store().remove(clazz);
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        Map<Class<?>, List<RealmObject>> store = store();
        if (!store.containsKey(object.getClass())) {
            store.put(object.getClass(), new ArrayList<>());
        }
        // The argument itself is stored and returned, unlike Realm, which stores a copy and
        // returns a managed object, so later changes to the argument show up in the store here.
        store.get(object.getClass()).add(object);
        return object;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    /**
     * An in-memory Realm loses its data when its last instance is closed.
     */
    public void close() {
        if (closed) {
            return;
        }
        if (inTransaction) {
            throw new IllegalStateException("Cannot close a Realm that is in a write transaction");
        }
        closed = true;
        synchronized (Realm.class) {
            String name = configuration.getRealmFileName();
            int open = OPEN_COUNTS.containsKey(name) ? OPEN_COUNTS.get(name) - 1 : 0;
            OPEN_COUNTS.put(name, open);
            if (open <= 0 && configuration.isInMemory()) {
                STORES.remove(name);
            }
        }
    }

    @SuppressWarnings("unchecked")
    <E extends RealmObject> List<E> objectsOf(Class<E> clazz) {
        checkOpen();
        List<RealmObject> objects = store().get(clazz);
        return objects == null ? new ArrayList<>() : (List<E>) new ArrayList<>(objects);
    }

    private Map<Class<?>, List<RealmObject>> store() {
        synchronized (Realm.class) {
            String name = configuration.getRealmFileName();
            if (!STORES.containsKey(name)) {
                STORES.put(name, new HashMap<>());
            }
            return STORES.get(name);
        }
    }

    private void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private void checkInTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }
}
