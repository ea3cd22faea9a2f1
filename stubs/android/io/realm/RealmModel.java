// Stand-in for Realm's io.realm.RealmModel (see Realm.java): the type of every stored object.
package io.realm;

public interface RealmModel {
}
