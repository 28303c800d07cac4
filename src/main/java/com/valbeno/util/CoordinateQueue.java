/*
 * FIFO queue of Coordinate nodes linked through their next field. appendTail adds after last,
 * delFront unlinks first and resets last when the queue empties, and delLast only peeks at the
 * tail.
 */
package com.valbeno.util;

import com.valbeno.Coordinate;

public class  CoordinateQueue{
	private Coordinate first;
	private Coordinate last;
	
	public void appendTail(Coordinate node){
		if(last == null){
			first = node;
		}else {
			last.next = node;
		}
		last = node;
	}
	
	public Coordinate delFront(){
		Coordinate absNode = first;
		if (first != null) {
			first = first.next;
			if (first == null){
				last = null;
			}
		}
		return absNode;
	}
	
	public Coordinate delLast() {
		return last;
	}
	
	public void clear() {
		first = null;
		last = null;
	}
}
