/*
 * Declares only an empty package-private class with no members.
 */
package com.draritia.android.pages.clean;

final class EmptyHelper {
}
