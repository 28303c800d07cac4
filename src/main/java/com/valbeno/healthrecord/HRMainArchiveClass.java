/*
 * Plain holder pairing a class ID and name with sub-item strings.
 */
package com.valbeno.healthrecord;

import java.util.List;

public class HRMainArchiveClass {
public String classID=null;
public String className=null;
public List<String> classSubItems=null;
}
