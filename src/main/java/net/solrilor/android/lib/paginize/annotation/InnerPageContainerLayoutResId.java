/*
 * Read at runtime by InnerPageContainer, which takes the nearest one up the class chain, so a
 * subclass can override its parent's container.
 */
package net.solrilor.android.lib.paginize.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Put on an InnerPageContainer: the id of the view that holds its inner page.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InnerPageContainerLayoutResId {
    int value();
}
