// Stand-in for Realm's io.realm.RealmResults (see Realm.java): the live result of a query, read
// anew from the store on each access.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {

    private final RealmQuery.Source<E> source;

    RealmResults(RealmQuery.Source<E> source) {
        this.source = source;
    }

    @Override
    public E get(int location) {
        return source.rows().get(location);
    }

    @Override
    public int size() {
        return source.rows().size();
    }

    public E first() {
        List<E> rows = source.rows();
        if (rows.isEmpty()) throw new IndexOutOfBoundsException("No results were found.");
        return rows.get(0);
    }

    public RealmResults<E> sort(final String fieldName, final Sort sortOrder) {
        return new RealmResults<>(new RealmQuery.Source<E>() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public List<E> rows() {
                List<E> rows = new ArrayList<>(source.rows());
                Collections.sort(rows, new Comparator<E>() {
                    @Override
                    public int compare(E a, E b) {
                        Comparable x = (Comparable) RealmQuery.value(a, fieldName);
                        Comparable y = (Comparable) RealmQuery.value(b, fieldName);
                        int order = x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
                        return sortOrder == Sort.ASCENDING ? order : -order;
                    }
                });
                return rows;
            }
        });
    }

    /**
     * Realm throws IllegalStateException outside a write transaction; here rows are deleted at any
     * time.
     */
    public boolean deleteAllFromRealm() {
        List<E> rows = source.rows();
        for (E row : rows) {
            RealmObject object = (RealmObject) row;
            if (object.realmStore != null) {
                synchronized (object.realmStore) {
                    object.realmStore.table(object.getClass()).remove(object);
                }
            }
            object.realmDeleted = true;
        }
        return !rows.isEmpty();
    }
}
