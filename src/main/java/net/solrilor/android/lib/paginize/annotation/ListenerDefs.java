/*
 * Read by ViewWrapper on every declared constructor of each class in the chain, whether or not
 * that constructor runs.
 */
package net.solrilor.android.lib.paginize.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on a page's constructor: the listeners to set on its views.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.CONSTRUCTOR)
public @interface ListenerDefs {
    SetListeners[] value();
}
