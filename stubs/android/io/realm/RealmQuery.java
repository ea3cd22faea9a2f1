// Stand-in for Realm's io.realm.RealmQuery (see Realm.java): conditions on the fields of stored models.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public class RealmQuery<E> {

    interface Source<E> {
        List<E> rows();
    }

    private interface Condition {
        boolean matches(Object value);
    }

    private final Source<E> source;
    private final List<String> fieldNames = new ArrayList<>();
    private final List<Condition> conditions = new ArrayList<>();

    RealmQuery(Source<E> source) {
        this.source = source;
    }

    /**
     * Realm checks the field name when a condition is added and throws IllegalArgumentException;
     * here it is checked only when a row is matched, so with no rows a wrong name passes.
     */
    private RealmQuery<E> add(String fieldName, Condition condition) {
        fieldNames.add(fieldName);
        conditions.add(condition);
        return this;
    }

    public RealmQuery<E> equalTo(String fieldName, final String value) {
        return add(fieldName, new Condition() {
            public boolean matches(Object field) { return Objects.equals(field, value); }
        });
    }

    public RealmQuery<E> equalTo(String fieldName, final Integer value) {
        return add(fieldName, new Condition() {
            public boolean matches(Object field) {
                // A null value never matches here, while Realm's equalTo with null matches fields
                // that are null.
                return field instanceof Number && value != null && ((Number) field).longValue() == value;
            }
        });
    }

    public RealmQuery<E> equalTo(String fieldName, final Boolean value) {
        return add(fieldName, new Condition() {
            public boolean matches(Object field) { return Objects.equals(field, value); }
        });
    }

    public RealmQuery<E> notEqualTo(String fieldName, final String value) {
        return add(fieldName, new Condition() {
            public boolean matches(Object field) { return !Objects.equals(field, value); }
        });
    }

    public RealmQuery<E> greaterThan(String fieldName, final int value) {
        return add(fieldName, new Condition() {
            public boolean matches(Object field) { return field instanceof Number && ((Number) field).longValue() > value; }
        });
    }

    public RealmQuery<E> in(String fieldName, final String[] values) {
        return add(fieldName, new Condition() {
            // Realm throws IllegalArgumentException for an empty array; here it matches no row.
            public boolean matches(Object field) { return Arrays.asList(values).contains(field); }
        });
    }

    public E findFirst() {
        List<E> rows = matching();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(new Source<E>() {
            @Override
            public List<E> rows() {
                return matching();
            }
        });
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return findAll().sort(fieldName, sortOrder);
    }

    private List<E> matching() {
        List<E> rows = new ArrayList<>();
        for (E row : source.rows()) {
            boolean matches = true;
            for (int i = 0; i < conditions.size() && matches; i++) {
                matches = conditions.get(i).matches(value(row, fieldNames.get(i)));
            }
            if (matches) rows.add(row);
        }
        return rows;
    }

    static Object value(Object row, String fieldName) {
        for (Class<?> c = row.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(row);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "'");
    }
}
