package net.solrilor.android.lib.paginize.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On the view with id a, sets a new instance of c (constructed with the page) through the setter
 * of the listener interface b.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface SetListeners {
    int a();

    Class<?> b();

    Class<?> c();
}
