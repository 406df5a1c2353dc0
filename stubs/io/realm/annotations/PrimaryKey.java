// Stand-in for Realm's @PrimaryKey (io.realm.annotations); Realm's engine is native Android code
// that cannot run on the JVM. The in-memory Realm reads it at run time: an object saved with the
// key of a stored object replaces that object's values.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
