/*
 * An empty final class that declares no members and has no behaviour.
 */
package com.draritia.android;

public final class ResourceIds {
}
