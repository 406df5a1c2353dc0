// Stand-in for Realm's RealmQuery (io.realm); Realm's engine is native Android code that cannot
// run on the JVM. Conditions are tested on the stored objects' fields, read by reflection; a field
// name may follow links ("shelf.identifier") and lists ("items.id"), matching when any value
// reached matches. Conditions are joined by AND, or() starts an alternative (AND binds first),
// not() negates the next condition or group, and beginGroup()/endGroup() bracket a group.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

public class RealmQuery<E> {

    private final Realm realm;
    private final Class<E> clazz;
    private final Deque<Group> groups = new ArrayDeque<>();
    private boolean negateNext;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
        groups.push(new Group(false));
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return matchAny(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return matchAny(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return matchAny(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return matchAny(fieldName, v -> !same(v, value));
    }

    public RealmQuery<E> in(String fieldName, String[] values) {
        return in(fieldName, values, Case.SENSITIVE);
    }

    public RealmQuery<E> in(String fieldName, String[] values, Case casing) {
        return matchAny(fieldName, v -> {
            for (String value : values) {
                if (casing == Case.INSENSITIVE && v instanceof String ? ((String) v).equalsIgnoreCase(value) : same(v, value)) {
                    return true;
                }
            }
            return false;
        });
    }

    public RealmQuery<E> isNull(String fieldName) {
        return matchAny(fieldName, Objects::isNull);
    }

    public RealmQuery<E> isNotNull(String fieldName) {
        return matchAny(fieldName, Objects::nonNull);
    }

    /** A string neither null nor empty, or a list with elements. */
    public RealmQuery<E> isNotEmpty(String fieldName) {
        return matchAny(fieldName, v -> v != null && !"".equals(v));
    }

    public RealmQuery<E> beginGroup() {
        groups.push(new Group(negateNext));
        negateNext = false;
        return this;
    }

    public RealmQuery<E> endGroup() {
        Group group = groups.pop();
        return add(group.negated ? group.negate() : group);
    }

    public RealmQuery<E> or() {
        groups.peek().alternatives.add(new ArrayList<Predicate<Object>>());
        return this;
    }

    public RealmQuery<E> not() {
        negateNext = true;
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(found());
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        List<E> found = found();
        Comparator<E> order = Comparator.comparing(object -> (Comparable) values(object, fieldName).get(0),
                Comparator.nullsFirst(Comparator.<Comparable>naturalOrder()));
        found.sort(sortOrder == Sort.DESCENDING ? order.reversed() : order);
        return new RealmResults<>(found);
    }

    public E findFirst() {
        List<E> found = found();
        return found.isEmpty() ? null : found.get(0);
    }

    public long count() {
        return found().size();
    }

    private List<E> found() {
        if (groups.size() != 1) {
            throw new IllegalStateException("The query has a group without endGroup().");
        }
        List<E> found = new ArrayList<>();
        for (RealmObject row : realm.rows(clazz)) {
            if (groups.peek().test(row)) {
                found.add(clazz.cast(row));
            }
        }
        return found;
    }

    private RealmQuery<E> matchAny(String fieldName, Predicate<Object> test) {
        field(clazz, fieldName);
        return add(object -> values(object, fieldName).stream().anyMatch(test));
    }

    private RealmQuery<E> add(Predicate<Object> condition) {
        List<List<Predicate<Object>>> alternatives = groups.peek().alternatives;
        alternatives.get(alternatives.size() - 1).add(negateNext ? condition.negate() : condition);
        negateNext = false;
        return this;
    }

    /** Numbers compare by value, whatever their boxed type. */
    private static boolean same(Object stored, Object value) {
        if (stored instanceof Number && value instanceof Number) {
            return ((Number) stored).doubleValue() == ((Number) value).doubleValue();
        }
        return Objects.equals(stored, value);
    }

    /** Checks that the field path exists in the model classes; Realm rejects unknown fields too. */
    private static void field(Class<?> clazz, String fieldName) {
        int dot = fieldName.indexOf('.');
        Field field = Realm.field(clazz, dot < 0 ? fieldName : fieldName.substring(0, dot));
        if (dot >= 0) {
            Class<?> target = field.getType();
            if (RealmList.class.isAssignableFrom(target)) {
                target = (Class<?>) ((java.lang.reflect.ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
            }
            field(target, fieldName.substring(dot + 1));
        }
    }

    /** The values a field path reaches; a null link gives null, a list gives each element. */
    private static List<Object> values(Object object, String fieldName) {
        List<Object> values = new ArrayList<>();
        values.add(object);
        for (String name : fieldName.split("\\.")) {
            List<Object> next = new ArrayList<>();
            for (Object value : values) {
                Object fieldValue = value == null ? null : Realm.get(Realm.field(value.getClass(), name), value);
                if (fieldValue instanceof Collection) {
                    next.addAll((Collection<?>) fieldValue);
                } else {
                    next.add(fieldValue);
                }
            }
            values = next;
        }
        return values;
    }

    /** Alternatives joined by OR, each a list of conditions joined by AND. */
    private static final class Group implements Predicate<Object> {
        final boolean negated;
        final List<List<Predicate<Object>>> alternatives = new ArrayList<>();

        Group(boolean negated) {
            this.negated = negated;
            alternatives.add(new ArrayList<Predicate<Object>>());
        }

        @Override
        public boolean test(Object object) {
            for (List<Predicate<Object>> conditions : alternatives) {
                if (conditions.stream().allMatch(condition -> condition.test(object))) {
                    return true;
                }
            }
            return false;
        }
    }
}
