package de.syritia.blaetterkatalog.android.codebase.module.shelf;

import de.syritia.blaetterkatalog.android.codebase.app.Sortable;
import de.syritia.blaetterkatalog.android.codebase.module.shelf.update.ShelfUpdater;

import org.jetbrains.annotations.Nullable;

public class CreateShelfDatabaseSetupTask implements Sortable
{
    private final ShelfUpdater databaseSetup;

    public CreateShelfDatabaseSetupTask(ShelfUpdater databaseSetup)
    {
        this.databaseSetup = databaseSetup;
    }

    /**
     * Resetting this task runs the shelf database update.
     */
    @Override
    public void reset()
    {
        databaseSetup.update();
    }

    /**
     * Gibt eine negative ganze Zahl, Null oder eine positive ganze Zahl zurück,
     * da diese Instanz kleiner als, gleich oder größer als die angegebene Instanz ist.
     *
     * @param o Objekt dass diese Instanz vergleicht.
     * @return Vergleichsergebnis.
     * @throws ClassCastException wenn der angegebene Typ
     *                            mit dem dieser Sortable-Instanz nicht verglichen werden kann.
     */
    @Override
    public int compareTo(@Nullable Object o)
    {
        // A null argument passes the cast, then throws NullPointerException in compareVersion.
        return compareVersion((Sortable) o);
    }

    /**
     * Sortiert die Instanzen der Implementierenden Klasse.
     *
     * @param other Objekt dass diese Instanz vergleicht.
     * @return Vergleichsergebnis.
     */
    public int compareVersion(Sortable other)
    {
        // Lower priority sorts first. This task returns 2, so it compares equal to any other task
        // with priority 2.
        return Integer.valueOf(getPriority()).compareTo(other.getPriority());
    }

    /**
     * Prio für sortieren.
     *
     * @return Sortier-Prio.
     */
    @Override
    public int getPriority()
    {
        return 2;
    }

    /**
     * Der Name der zurückgegeben wird.
     *
     * @return Name.
     */
    @Override
    public String getName2()
    {
        return "Create shelf database setup";
    }
}
