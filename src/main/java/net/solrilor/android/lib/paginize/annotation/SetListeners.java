/*
 * Usable only nested in ListenerDefs, since the empty Target allows no declaration site; listener
 * needs a one-argument constructor that accepts the page.
 */
package net.solrilor.android.lib.paginize.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * On the view with id view, sets a new instance of listener (constructed with the page) through
 * the setter of the listener interface listenerType.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface SetListeners {
    int view();

    Class<?> listenerType();

    Class<?> listener();
}
