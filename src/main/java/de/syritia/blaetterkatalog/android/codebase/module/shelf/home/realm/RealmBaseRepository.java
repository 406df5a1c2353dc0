package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import de.syritia.blaetterkatalog.android.codebase.app.LifecycleCallback;
import de.syritia.blaetterkatalog.android.codebase.app.home.realm.RealmRepository;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.NamedItem;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.home.GenericDao;

import io.realm.Realm;
import io.realm.RealmObject;

/**
 * Stores named items of which one is the selected one (the country, the target group, ...): the
 * stored flag field marks it, and saving a selected item unselects the one before.
 */
public abstract class RealmBaseRepository<T extends NamedItem, R extends RealmObject>
        extends RealmRepository<T, R> implements GenericDao<T> {

    @Override
    public T save(final T entity, final LifecycleCallback callback) {
        if (entity.isSelected()) {
            final T selected = findOne(callback);
            if (selected != null && !selected.equals(entity)) {
                updateFlag(toRealm(selected), false, callback);
            }
        }
        return super.save(entity, callback);
    }

    /** The selected item, or null. */
    @Override
    public T findOne(final LifecycleCallback callback) {
        final Realm realm = beginRead(callback);
        final T selected = fromRealm(realm.where(realmClass()).equalTo("flag", true).findFirst());
        closeSession(callback, realm);
        return selected;
    }

    /** Sets the flag of the stored item that realmObject is or stands for. */
    protected abstract void updateFlag(R realmObject, boolean flag, LifecycleCallback callback);
}
