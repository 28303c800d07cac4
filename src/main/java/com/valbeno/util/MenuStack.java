/*
 * Array-backed LIFO stack of Objects that starts at capacity 10. push doubles and copies the array
 * when it is full, and pop returns null on an empty stack instead of throwing, with top kept at
 * size - 1.
 */
package com.valbeno.util;

public class MenuStack {
	private Object[] items;
	private int top = -1;
	private int capacity = 10;
	private int size = 0;
	
	public MenuStack() {
		items = new Object[capacity];
	}
	
	public Object pop() {
		Object temp = null;
		if (top > -1) {
			temp = items[top];
			size--;
			top--;
		}
		return temp;
	}
	
	public void push(Object object) {
		// resize
		if (capacity == size) {
			capacity *= 2;
			Object[] temp = new Object[capacity];
			for (int i = 0; i < size; i++) {
				temp[i] = items[i];
			}
			items = temp;
		}
		items[top + 1] = object;
		size++;
		top++;
	}
	
	public int size() {
		return size;
	}
}
