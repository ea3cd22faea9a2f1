// Stand-in for Realm's io.realm.RealmList (see Realm.java): a list of models.
package io.realm;

import java.util.ArrayList;
import java.util.List;

public class RealmList<E> extends ArrayList<E> {

    public RealmList() {
    }

    public E first() {
        return get(0);
    }

    /**
     * Realm throws UnsupportedOperationException for where() on an unmanaged list; this queries
     * any list and leaves out deleted rows.
     */
    @SuppressWarnings("unchecked")
    public RealmQuery<E> where() {
        final List<E> elements = this;
        return new RealmQuery<>(new RealmQuery.Source<E>() {
            @Override
            public List<E> rows() {
                List<E> rows = new ArrayList<>();
                for (E element : elements) {
                    if (!(element instanceof RealmObject) || ((RealmObject) element).isValid()) rows.add(element);
                }
                return rows;
            }
        });
    }
}
