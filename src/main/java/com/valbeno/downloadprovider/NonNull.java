/*
 * Empty marker annotation, applied to the permission callback's array parameters.
 */
package com.valbeno.downloadprovider;

public @interface NonNull {
}
