// Stand-in for Realm (not the real library): conditions on the fields of one model class.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

/**
 * No thread or closed-Realm checks are made here, whereas Realm throws IllegalStateException for
 * such access.
 */
public class RealmQuery<E extends RealmObject> {
    final RealmStore store;
    final Class<E> type;
    private final List<Predicate<Object>> conditions = new ArrayList<>();

    RealmQuery(RealmStore store, Class<E> type) {
        this.store = store;
        this.type = type;
    }

    public RealmQuery<E> equalTo(String field, Integer value) {
        return where(field, v -> compare(v, value) == 0);
    }

    public RealmQuery<E> equalTo(String field, Long value) {
        return where(field, v -> compare(v, value) == 0);
    }

    public RealmQuery<E> equalTo(String field, Boolean value) {
        return where(field, v -> compare(v, value) == 0);
    }

    public RealmQuery<E> notEqualTo(String field, Integer value) {
        return where(field, v -> compare(v, value) != 0);
    }

    /**
     * Both ends are included.
     */
    public RealmQuery<E> between(String field, long from, long to) {
        return where(field, v -> v != null && compare(v, from) >= 0 && compare(v, to) <= 0);
    }

    /**
     * The first match in stored order, or null when nothing matches.
     */
    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, Collections.emptyList());
    }

    public RealmResults<E> findAllSorted(String field) {
        return findAll().sort(field);
    }

    public RealmResults<E> findAllSorted(String field, Sort sort) {
        return findAll().sort(field, sort);
    }

    public Number sum(String field) {
        return sum(type, run(), field);
    }

    /**
     * Null when no row has a value for the field.
     */
    public Number max(String field) {
        Field f = RealmStore.field(type, field);
        Object max = null;
        for (E row : run()) {
            Object value = RealmStore.get(row, f);
            if (value != null && (max == null || compare(value, max) > 0)) {
                max = value;
            }
        }
        if (max == null) {
            return null;
        }
        // A non-numeric field that has values fails here with ClassCastException; Realm throws
        // IllegalArgumentException.
        return isFloating(f) ? (Number) ((Number) max).doubleValue() : (Number) ((Number) max).longValue();
    }

    private RealmQuery<E> where(String field, Predicate<Object> condition) {
        Field f = RealmStore.field(type, field);
        conditions.add(row -> condition.test(RealmStore.get(row, f)));
        return this;
    }

    @SuppressWarnings("unchecked")
    List<E> run() {
        List<E> matches = new ArrayList<>();
        rows:
        for (Object row : store.rows(type)) {
            for (Predicate<Object> condition : conditions) {
                if (!condition.test(row)) {
                    continue rows;
                }
            }
            matches.add((E) row);
        }
        return matches;
    }

    /**
     * Long for whole-number fields, Double for float and double fields; null values count as nothing.
     */
    static Number sum(Class<?> type, List<?> rows, String field) {
        Field f = RealmStore.field(type, field);
        double doubleSum = 0;
        long longSum = 0;
        for (Object row : rows) {
            // A non-numeric field fails here with ClassCastException, where Realm throws
            // IllegalArgumentException.
            Number value = (Number) RealmStore.get(row, f);
            if (value != null) {
                doubleSum += value.doubleValue();
                longSum += value.longValue();
            }
        }
        return isFloating(f) ? (Number) doubleSum : (Number) longSum;
    }

    private static boolean isFloating(Field f) {
        Class<?> t = f.getType();
        return t == float.class || t == double.class || t == Float.class || t == Double.class;
    }

    /**
     * Orders values of a field: null first, numbers by value, then booleans and strings naturally.
     */
    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            if (a instanceof Float || a instanceof Double || b instanceof Float || b instanceof Double) {
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            }
            return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }
}
