/*
 * Unchecked, so reflection failures during construction need no throws clauses; the original
 * exception is kept as the cause.
 */
package net.solrilor.android.lib.paginize.exception;

/**
 * Thrown when a page's layout, views or listeners, or an activity's animator, cannot be injected.
 */
public class InjectFailedException extends RuntimeException {

    public InjectFailedException(Throwable cause) {
        super(cause);
    }
}
