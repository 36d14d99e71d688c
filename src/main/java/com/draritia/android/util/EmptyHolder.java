/*
 * Declares a package-private final class with no members.
 */
package com.draritia.android.util;

final class EmptyHolder {
}
