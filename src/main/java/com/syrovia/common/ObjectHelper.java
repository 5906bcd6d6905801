/*
 * Null-tolerant comparisons: two nulls are equal and one null is unequal. Otherwise equalsNullSafe
 * tries a reference shortcut and then equals, while isSameReference compares references only.
 */
package com.syrovia.common;

/**
 * 针对NULL帮助接口
 */
public class ObjectHelper {

	/**
	 * 检查两个对象是否相同。
	 * 
	 * @param o1 第一个对象
	 * @param o2 第二个对象
	 * @return true表示两个对象相同。
	 */
	public static <T> boolean equalsNullSafe(T o1, T o2) {
		if (o1 == null) {
			return o2 == null ? true : false;
		}

		if (o2 == null) {
			return false;
		}

		if (o1 == o2) {
			return true;
		}

		return o1.equals(o2);
	}
	
	/**
	 * 检查是否同引用。
	 */
	public static <T> boolean isSameReference(T o1, T o2) {
		if (o1 == null) {
			return o2 == null ? true : false;
		}

		if (o2 == null) {
			return false;
		}

		return o1 == o2;
	}
}
