/*
 * Declares an empty package-private final class with no members.
 */
package com.draritia.android.upload;

final class UploadConstants {
}
