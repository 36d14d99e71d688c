package android.support.v4.view.a;

/**
 * Version-specific part of g: builds the provider object g holds.
 */
interface h {
    Object a(g helper);
}
