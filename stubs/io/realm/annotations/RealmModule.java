// Stand-in for Realm's @RealmModule (io.realm.annotations); Realm's engine is native Android code
// that cannot run on the JVM. The model classes of the modules a configuration names make up the
// schema of its Realm.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RealmModule {
    Class<?>[] classes() default {};
}
