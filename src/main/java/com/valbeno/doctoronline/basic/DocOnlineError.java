/*
 * An empty type that the listener's failure callbacks receive to signal an error.
 */
package com.valbeno.doctoronline.basic;

public class DocOnlineError {
}
