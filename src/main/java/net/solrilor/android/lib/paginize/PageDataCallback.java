/*
 * Declares a generic interface with no methods to implement.
 */
package net.solrilor.android.lib.paginize;

public interface PageDataCallback<T> {

}
