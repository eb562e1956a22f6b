// Stand-in for Realm Java's RealmList (not served for this build): the list type of to-many fields, kept in memory.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
