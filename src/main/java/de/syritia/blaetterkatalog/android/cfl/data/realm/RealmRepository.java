/*
 * Base class for repositories that turn domain objects into Realm objects and persist them.
 * Subclasses supply both conversions and the Realm class. save converts the object, writes it in
 * its own transaction on a freshly opened Realm, and converts the stored object back. Helpers let
 * subclasses work through the Realm carried by a CacheMarker, or through a fresh Realm when the
 * marker is null.
 */
package de.syritia.blaetterkatalog.android.cfl.data.realm;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;

import de.syritia.blaetterkatalog.android.cfl.domain.imagecache.CacheMarker;

public abstract class RealmRepository<DOMAINENTITY, REALMENTITY extends RealmObject> {
    private RealmConfiguration realmConfiguration;

    /**
     * A null configuration makes openDefaultRealm fall back to the app's default Realm.
     */
    public RealmRepository(RealmConfiguration realmConfiguration) {
        this.realmConfiguration = realmConfiguration;
    }

    public Single<DOMAINENTITY> save(DOMAINENTITY domainEntity, CacheMarker referencingMarker) {
        return this.toRealm(domainEntity).flatMap(new Function<REALMENTITY, SingleSource<? extends DOMAINENTITY>>() {
            @Override
            public SingleSource<? extends DOMAINENTITY> apply(final REALMENTITY realmentity) throws Exception {
                Realm session = openDefaultRealm();
                try {
                    session.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            realm.copyToRealmOrUpdate(realmentity);
                        }
                    });
                    return Single.just(RealmRepository.this.toDomain(realmentity).blockingGet());
                } finally {
                    session.close();
                }
            }
        });
    }

    protected RealmConfiguration getRealmConfiguration() {
        return realmConfiguration;
    }

    protected abstract Single<DOMAINENTITY> toDomain(REALMENTITY entity);
    protected abstract Single<REALMENTITY> toRealm(DOMAINENTITY entity);
    protected abstract Class<REALMENTITY> getRealmClass();

    /**
     * Pairs with openRealm: a Realm opened for a null marker is closed here, while a Realm taken
     * from a marker is left open for its owner.
     */
    protected void releaseRealmIfUnsourced(CacheMarker source, Realm session)
    {
        if (source == null) {
            session.close();
        }
    }

    protected Realm openRealm(CacheMarker source) {
        if (source == null) {
            return openDefaultRealm();
        }
        return getSourceRealm(source);
    }

    private Realm getSourceRealm(CacheMarker source) {
        return ((RealmContainer) source).getRealm();
    }

    protected Realm openDefaultRealm() {
        return getRealmConfiguration() != null ? Realm.getInstance(getRealmConfiguration()) : Realm.getDefaultInstance();
    }
}
