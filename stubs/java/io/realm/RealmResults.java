// Stand-in for Realm (not the real library): live results of a query, run again after each change.
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmQuery<E> query;
    /**
     * Applied in order with a stable sort, so the last one decides and earlier ones break ties.
     */
    private final List<Comparator<Object>> sorts;
    private List<E> rows;
    private int seenModCount;

    RealmResults(RealmQuery<E> query, List<Comparator<Object>> sorts) {
        this.query = query;
        this.sorts = sorts;
    }

    private List<E> rows() {
        if (rows == null || seenModCount != query.store.modCount) {
            seenModCount = query.store.modCount;
            rows = query.run();
            for (Comparator<Object> sort : sorts) {
                rows.sort(sort);
            }
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    public E first() {
        return get(0);
    }

    public RealmResults<E> sort(String field) {
        return sort(field, Sort.ASCENDING);
    }

    /**
     * Package-private here, while Realm's RealmResults.sort(String, Sort) is public.
     */
    RealmResults<E> sort(String field, Sort order) {
        Field f = RealmStore.field(query.type, field);
        int sign = order == Sort.ASCENDING ? 1 : -1;
        List<Comparator<Object>> all = new ArrayList<>(sorts);
        all.add((a, b) -> sign * RealmQuery.compare(RealmStore.get(a, f), RealmStore.get(b, f)));
        return new RealmResults<>(query, all);
    }

    public Number sum(String field) {
        return RealmQuery.sum(query.type, rows(), field);
    }

    public boolean deleteAllFromRealm() {
        query.store.checkInTransaction();
        List<E> all = new ArrayList<>(rows());
        for (E object : all) {
            object.deleteFromRealm();
        }
        return !all.isEmpty();
    }
}
