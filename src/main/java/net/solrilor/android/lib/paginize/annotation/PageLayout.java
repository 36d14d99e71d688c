/*
 * Read at runtime by ViewWrapper; if no class in the chain has one, the page's root view stays
 * null.
 */
package net.solrilor.android.lib.paginize.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The layout inflated as the root view; the nearest one up the class chain is used.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PageLayout {
    int value();
}
