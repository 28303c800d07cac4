// Stand-in for mapabc's service error: the stand-in never throws it.
package com.mapabc.mapapi.core;

public class MapAbcException extends Exception {
}
