/*
 * A field annotation read by ViewWrapper's constructor, which walks every class in the page's
 * chain, so private and superclass fields work.
 */
package net.solrilor.android.lib.paginize.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Sets the field to the view with id value; each listener interface in listenerTypes is set on that
 * view, with the page as listener, through its setter (View.OnClickListener through setOnClickListener).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectView {
    int value();

    /**
     * Empty by default: the field is set and no listener is attached.
     */
    Class<?>[] listenerTypes() default {};
}
