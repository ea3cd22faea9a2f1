// Stand-in for Realm's database (io.realm), whose engine is native Android code that does not run
// on the JVM: a small in-memory store with the members this project calls. Each configuration has
// one store, shared by its instances and threads, that lives as long as the process.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class Realm {

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    private static final Map<RealmConfiguration, Store> stores = new HashMap<>();
    private static Context applicationContext;

    private final Store store;
    private boolean closed;

    private Realm(Store store) {
        this.store = store;
    }

    public static void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    /**
     * Unlike Realm, instances are neither counted nor bound to a thread, and no file is opened or
     * migrated: configurations that are equal share one store.
     */
    public static Realm getInstance(RealmConfiguration configuration) {
        if (applicationContext == null) {
            throw new IllegalStateException("Call Realm.init(Context) before using Realm");
        }
        synchronized (stores) {
            Store store = stores.get(configuration);
            if (store == null) {
                store = new Store();
                stores.put(configuration, store);
            }
            return new Realm(store);
        }
    }

    /**
     * Realm throws IllegalStateException while an instance of the configuration is still open;
     * this never checks and always returns true.
     */
    public static boolean deleteRealm(RealmConfiguration configuration) {
        synchronized (stores) {
            Store store = stores.remove(configuration);
            if (store != null) {
                synchronized (store) {
                    for (List<RealmObject> table : store.tables.values()) {
                        for (RealmObject object : table) {
                            object.realmDeleted = true;
                        }
                    }
                }
            }
            return true;
        }
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Realm throws IllegalStateException on use after close; here no other method reads the flag.
     */
    public void close() {
        closed = true;
    }

    public boolean isEmpty() {
        synchronized (store) {
            for (List<RealmObject> table : store.tables.values()) {
                if (!table.isEmpty()) {
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Realm throws IllegalStateException for writes outside a transaction; delete and
     * insertOrUpdate here write at any time.
     */
    public void delete(Class<? extends RealmModel> clazz) {
        synchronized (store) {
            for (RealmObject object : store.table(clazz)) {
                object.realmDeleted = true;
            }
            store.table(clazz).clear();
        }
    }

    public void executeTransaction(Transaction transaction) {
        synchronized (store) {
            Map<Class<?>, List<RealmObject>> before = new HashMap<>();
            for (Map.Entry<Class<?>, List<RealmObject>> entry : store.tables.entrySet()) {
                before.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
            try {
                transaction.execute(this);
            } catch (RuntimeException e) {
                // Roll back what the transaction inserted or deleted
                store.tables.clear();
                // Only which rows each table holds is restored; field values set in the
                // transaction and the invalid mark of rows it deleted stay, unlike Realm, which
                // cancels every change of the transaction.
                store.tables.putAll(before);
                throw e;
            }
        }
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    /** Commits the transaction, then delivers its outcome on the calling thread's looper. */
    public void executeTransactionAsync(Transaction transaction, final Transaction.OnSuccess onSuccess,
                                       final Transaction.OnError onError) {
        Runnable outcome;
        try {
            // Realm runs this transaction on a background thread; here it commits on the calling
            // thread before this method returns, and only the callback is posted.
            executeTransaction(transaction);
            outcome = new Runnable() {
                @Override
                public void run() {
                    if (onSuccess != null) onSuccess.onSuccess();
                }
            };
        } catch (final RuntimeException e) {
            outcome = new Runnable() {
                @Override
                public void run() {
                    if (onError != null) onError.onError(e);
                }
            };
        }
        Looper looper = Looper.myLooper();
        if (looper != null) {
            new Handler(looper).post(outcome);
        } else {
            // Without a looper the outcome runs at once, where Realm throws IllegalStateException
            // if a callback is given.
            outcome.run();
        }
    }

    public void insertOrUpdate(RealmModel object) {
        synchronized (store) {
            store.upsert(object, new IdentityHashMap<Object, RealmObject>());
        }
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        synchronized (store) {
            IdentityHashMap<Object, RealmObject> copied = new IdentityHashMap<>();
            for (RealmModel object : objects) {
                store.upsert(object, copied);
            }
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(final Class<E> clazz) {
        return new RealmQuery<>(new RealmQuery.Source<E>() {
            @Override
            @SuppressWarnings("unchecked")
            public List<E> rows() {
                synchronized (store) {
                    return new ArrayList<>((List<E>) store.table(clazz));
                }
            }
        });
    }

    /** The stored rows of each class; a stored object is the row, so its setters change the store. */
    static final class Store {
        final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();

        List<RealmObject> table(Class<?> clazz) {
            List<RealmObject> table = tables.get(clazz);
            if (table == null) {
                table = new ArrayList<>();
                tables.put(clazz, table);
            }
            return table;
        }

        /** Copies an object into the store, by its primary key where it has one, with what it links to. */
        RealmObject upsert(Object object, IdentityHashMap<Object, RealmObject> copied) {
            if (object == null) return null;
            RealmObject source = (RealmObject) object;
            if (source.realmStore == this && !source.realmDeleted) return source;
            if (copied.containsKey(source)) return copied.get(source);
            try {
                Class<?> clazz = source.getClass();
                List<Field> fields = fields(clazz);
                RealmObject target = null;
                Field primaryKey = primaryKey(fields);
                if (primaryKey != null) {
                    Object key = primaryKey.get(source);
                    for (RealmObject row : table(clazz)) {
                        if (Objects.equals(primaryKey.get(row), key)) {
                            target = row;
                            break;
                        }
                    }
                }
                boolean isNew = target == null;
                if (isNew) {
                    Constructor<?> constructor = clazz.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    target = (RealmObject) constructor.newInstance();
                    target.realmStore = this;
                }
                copied.put(source, target);
                for (Field field : fields) {
                    Object value = field.get(source);
                    if (value instanceof RealmObject) {
                        value = upsert(value, copied);
                    } else if (value instanceof RealmList) {
                        RealmList<Object> list = new RealmList<>();
                        for (Object element : (RealmList<?>) value) {
                            list.add(element instanceof RealmObject ? upsert(element, copied) : element);
                        }
                        value = list;
                    }
                    field.set(target, value);
                }
                if (isNew) table(clazz).add(target);
                return target;
            } catch (ReflectiveOperationException e) {
                throw new io.realm.exceptions.RealmException("Cannot store " + object.getClass(), e);
            }
        }

        static List<Field> fields(Class<?> clazz) {
            List<Field> fields = new ArrayList<>();
            for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    // Realm also skips fields marked @Ignore; this copies them.
                    if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())) continue;
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            return fields;
        }

        static Field primaryKey(List<Field> fields) {
            for (Field field : fields) {
                if (field.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) return field;
            }
            return null;
        }
    }
}
