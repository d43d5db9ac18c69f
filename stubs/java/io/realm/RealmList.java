// Stands in for Realm's io.realm.RealmList, as a plain (unmanaged) list.
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmObject> extends ArrayList<E> {
}
