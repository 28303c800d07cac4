/*
 * Pairs an ID with its display string; both are set by the constructor and read through getID and
 * getString.
 */
package com.valbeno.yygh;

public class CodeStringPair {
	String m_id ="";
	String m_string ="";
	public CodeStringPair(String id, String string)
	{
		m_id = id;
		m_string = string;
	}
	public String getID()
	{	
		return m_id;
	}
	
	public String getString()
	{	
		return m_string;
	}
}
