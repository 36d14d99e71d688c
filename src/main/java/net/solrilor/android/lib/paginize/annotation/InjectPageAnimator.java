/*
 * Kept at runtime so the class can be read by reflection and built; a failure there is reported as
 * InjectFailedException.
 */
package net.solrilor.android.lib.paginize.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import net.solrilor.android.lib.paginize.anim.PageAnimator;

/**
 * Put on a PageActivity: the animator class (with a no-argument constructor) its pages use.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface InjectPageAnimator {
    /**
     * Bounded to PageAnimator, so naming any other class is a compile error.
     */
    Class<? extends PageAnimator> value();
}
