/*
 * Copies a Message so that the copy and the original hold the same Bundle object. The data is
 * detached while obtain copies the other fields, then set back on both.
 */
package com.syrovia.common;

import android.os.Bundle;
import android.os.Message;

/**
 * 消息类帮助接口
 */
public class MessageHelper {

	/**
	 * 复制一个Message
	 * 先清除Message的data，使用系统提供的obtain方法取得另外一个Message对象，
	 * 将原先还原成源后，再将新取得的Message对象进行Bundle赋值。
	 * @param msg	需要复制的原始Message对象
	 * @return 一个新创建的对应的复制结果，如果出现错误则为null。
	 */
	public static Message copyMessage(Message msg) {
		if (msg == null) {
			return null;
		}
		Bundle bundle = msg.peekData();
		msg.setData(null);
		Message newMessage = Message.obtain(msg);
		msg.setData(bundle);
		if (newMessage == null) {
			return null;
		}
		newMessage.setData(bundle);
		return newMessage;
	}
}
