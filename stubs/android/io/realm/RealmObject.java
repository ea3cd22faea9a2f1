// Stand-in for Realm's io.realm.RealmObject (see Realm.java): the base class of the stored models.
package io.realm;

public abstract class RealmObject implements RealmModel {
    /** The store this object is a row of; null while the object is unmanaged. */
    transient Realm.Store realmStore;
    transient boolean realmDeleted;

    /** False once the object's row has been deleted. */
    public final boolean isValid() {
        return !realmDeleted;
    }
}
