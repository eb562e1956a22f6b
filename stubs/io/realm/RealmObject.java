// Stand-in for Realm Java's RealmObject (not served for this build): the base class of stored model classes.
package io.realm;

public abstract class RealmObject {
}
