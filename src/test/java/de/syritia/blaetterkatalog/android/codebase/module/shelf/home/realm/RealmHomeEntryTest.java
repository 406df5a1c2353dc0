/*
 * Saves two countries through the Realm-backed entry store and checks which one counts as selected
 * and that both are listed.
 */
package de.syritia.blaetterkatalog.android.codebase.module.shelf.home.realm;

import static org.junit.Assert.assertEquals;

import de.syritia.blaetterkatalog.android.codebase.app.home.realm.CommonRealmModule;
import de.syritia.blaetterkatalog.android.codebase.app.shelf.model.Country;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The selected country, which ShelfQueryBuilder puts into the shelf request. */
@RunWith(RobolectricTestRunner.class)
public class RealmHomeEntryTest {

    @Test
    public void theCountrySavedLastAsSelectedIsTheSelectedOne() {
        Realm.init(RuntimeEnvironment.getApplication());
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .modules(new CommonRealmModule(), new ShelfRealmModule()).name("countries.realm").schemaVersion(14L).build());
        RealmHomeEntry countries = new RealmHomeEntryFactory().get();

        // Both countries are marked selected; findOne is expected to return FR, the one saved
        // last, and saving it does not remove DE from the list.
        countries.save(country("DE"), null);
        countries.save(country("FR"), null);

        assertEquals("FR", countries.findOne(null).getName());
        assertEquals(2, countries.list(null).size());
    }

    private static Country country(String name) {
        // Every country is built with selected set to true, so the order of saving alone decides
        // the result above.
        Country country = new Country();
        country.setName(name);
        country.setSelected(true);
        return country;
    }
}
