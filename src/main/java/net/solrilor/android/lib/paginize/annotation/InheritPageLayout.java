/*
 * Marks a subclass whose layout is added inside the root inflated from a superclass's PageLayout;
 * RUNTIME retention lets ViewWrapper read it.
 */
package net.solrilor.android.lib.paginize.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A layout inflated into the root view that a superclass's PageLayout gives.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InheritPageLayout {
    int value();
}
