/*
 * FIFO linked queue of Msg, built like CoordinateQueue. delFront clears last when it removes the
 * final message, and delLast returns the tail without removing it.
 */
package com.valbeno.util;

public class MsgQueue{
	private Msg first;
	private Msg last;
	
	public void appendTail(Msg msg){
		if(last == null){
			first = msg;
		}else {
			last.next = msg;
		}
		last = msg;
	}
	
	public Msg delFront(){
		Msg absMsg = first;
		if (first != null) {
			first = first.next;
			if (first == null){
				last = null;
			}
		}
		return absMsg;
	}
	
	public Msg delLast() {
		return last;
	}
	
	public void clear() {
		first = null;
		last = null;
	}
}
