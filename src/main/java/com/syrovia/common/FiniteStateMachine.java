/*
 * A hierarchical state machine whose active state packs up to four nested levels into one int, one
 * byte per level, with the outermost level in the top byte. Subclasses handle everything in
 * stateEvent: changeState sends EVENT_EXIT to each level being left, innermost first, then
 * EVENT_ENTRY to each level being entered, outermost first. treatEvent offers an event to the
 * innermost active level and bubbles it outward. Posted events and tick timers go through a
 * Handler that MiniFsmHandlerCallback feeds back into treatEvent.
 */
package com.syrovia.common;

import android.os.Handler;
import android.os.Message;

/**
 * 一个最常使用的有限状态机基类
 */
public abstract class FiniteStateMachine {
	public static final TagLogger Log = TagLogger.getInstance("MiniFsm");
	protected static boolean DEBUG = false;

	public static final int STATE_NONE = 0;
	public static final int RESULT_NOTTREATED = 0;	// 事件没被处理
	public static final int RESULT_TREATED = 1;		// 事件被处理
	public static final int RESULT_PENDING = 2;		// 事件被处理，但尚未结束
	public static final int RESULT_SUCCESS = 3;		// 事件被处理成功
	public static final int RESULT_FAILED = 4;		// 事件被处理失败

	public static final int EVENT_ENTRY = 0x7F0000F1;	// 状态进入
	public static final int EVENT_EXIT = 0x7F0000F2;	// 状态退出
	public static final int EVENT_TICK0 = 0x7F0000F3;	// 事件定时器0
	public static final int EVENT_TICK1 = 0x7F0000F4;	// 事件定时器1
	public static final int EVENT_TICK2 = 0x7F0000F5;	// 事件定时器2
	public static final int EVENT_TICK3 = 0x7F0000F6;	// 事件定时器3
	public static final int EVENT_TICK = EVENT_TICK0;	// 默认事件定时器0

	public final String mName;
	/**
	 * For example, 0x01020000 is state 0x02 nested in top-level state 0x01, and its mask from
	 * getStateMask is 0xFFFF0000.
	 */
	protected int mState = STATE_NONE;	// 激活的状态(8位为一级，最多支持4级)
	public int mFlag = 0;

	/**
	 * 0 when no change is running, 1 while changeState is sending EXIT/ENTRY events, and 2 once a
	 * nested changeState call has been queued in the three fields below; only the last queued
	 * request is kept.
	 */
	protected byte mAsyncStateChange = 0;
	protected int mAsyncState;
	protected int mAsyncwParam;
	protected Object mAsynclParam;

	protected Handler mThisHandler;
	/**
	 * The Handler binds to the Looper of the thread that first calls this, so the first postEvent
	 * or startTick must run on a Looper thread, and all later events and ticks are handled there.
	 */
	public synchronized void createHandler() {
		if (mThisHandler == null)
			mThisHandler = new android.os.Handler(new MiniFsmHandlerCallback(this));
	}

	public FiniteStateMachine(String name) {
		mName = name;
	}

	/**
	 * 获取当前FSM激活的状态(包括各级)
	 * @return 当前状态
	 */
	public int getActiveState() {
		return mState;
	}

	/**
	 * 判断FSM中某个状态是否被激活
	 * @param state
	 * @return
	 */
	public boolean isStateActive(int state) {
		// Matches a leading part of the active state: with mState 0x01020000, both 0x01000000 and
		// 0x01020000 are active, but 0x01030000 is not.
		int mask = getStateMask(state);
		return state == (mState & mask);
	}

	/**
	 * 判断某个事件定时器是否已启动
	 * @param tickKey	EVENT_TICKx 或 定时器序号(0~9)
	 * @return
	 */
	public boolean isTickStarted(int tickKey) {
		if (mThisHandler == null)
			return false;
		int what = getTickEvent(tickKey);
		return mThisHandler.hasMessages(what);
	}
	public boolean isTickStarted0() { return isTickStarted(EVENT_TICK0); };
	public boolean isTickStarted1() { return isTickStarted(EVENT_TICK1); };
	public boolean isTickStarted2() { return isTickStarted(EVENT_TICK2); };
	public boolean isTickStarted3() { return isTickStarted(EVENT_TICK3); };

	protected void onStateChange(int oldState, int newState) {
		if (DEBUG && Log.isVerboseEnabled())
			Log.verbose(null, "%s.onStateChange(0x%08X, 0x%08X)", mName, oldState, newState);
	}

	/**
	 * 子类必须实现虚函数stateEvent
	 * @param state		当前事件所属的状态
	 * @param what		事件id
	 * @param wParam	附带的整数参数
	 * @param lParam	附带的对象参数
	 * @return			事件处理结果
	 */
	public abstract int stateEvent(int state, int what, int wParam, Object lParam);

	/**
	 * 改变FSM的状态
	 * @param newState	将改成的新状态
	 */
	public void changeState(int newState) { changeState(newState, 0, null); }
	public void changeState(int newState, int wParam) { changeState(newState, wParam, null); }
	public void changeState(int newState, Object lParam) { changeState(newState, 0, lParam); }
	public void changeState(int newState, int wParam, Object lParam) {
		if (newState == this.mState)
			return;
		// When called from a stateEvent during a change, the request is stored and run after the
		// current change finishes, so the events of two changes never interleave.
		if (this.mAsyncStateChange != 0) {
			this.mAsyncStateChange = 2;
			this.mAsyncState = newState;
			this.mAsyncwParam = wParam;
			this.mAsynclParam = lParam;
			return;
		}

		int oldMask = getStateMask(mState);
		int newMask = getStateMask(newState);
		int dupMask = 0xFFFFFFFF;

		// dupMask ends as the mask of the longest shared leading part of the old and new states,
		// or 0 when even the top bytes differ; for 0x01020000 to 0x01030000 it stops at
		// 0xFF000000.
		while (dupMask != 0) {
			if ((mState & dupMask) == (newState & dupMask))
				break;
			dupMask <<= 8;
		}

		mAsyncStateChange = 1;
		try {
		// Exits run from the innermost old level outward, stopping before the shared part; the
		// example sends one EXIT for 0x01020000. From STATE_NONE, oldMask is already 0, so nothing
		// exits.
		while (oldMask != dupMask) {
			if (DEBUG && Log.isVerboseEnabled())
				Log.verbose(null, "%s.stateEvent(0x%08X, %s, %d, ...)", mName, mState & oldMask, "EVENT_EXIT", wParam);
			stateEvent(mState & oldMask, EVENT_EXIT, wParam, lParam);
			oldMask <<= 8;
		}

		// Runs after all exits and before mState is updated, so the hook still sees the old value
		// in mState.
		onStateChange(mState, newState);
		mState = newState;
		// This is the mask of the outermost level to enter, one byte below the shared part;
		// 0xFFFF0000 in the example.
		oldMask = (0xFF000000 | (dupMask >>> 8));

		// Masks with the top bit set are negative ints, so the sign bit is cleared to compare them
		// by width. When the new state is a parent of the old one (0x01020000 to 0x01000000),
		// 0xFFFF0000 exceeds 0xFF000000 and no ENTRY is sent.
		if ((oldMask & 0x7FFFFFFF) <= (newMask & 0x7FFFFFFF)) {
			while (true) {
				if (DEBUG && Log.isVerboseEnabled())
					Log.verbose(null, "%s.stateEvent(0x%08X, %s, %d, ...)", mName, newState & oldMask, "EVENT_ENTRY", wParam);
				stateEvent(newState & oldMask, EVENT_ENTRY, wParam, lParam);
				if (oldMask == newMask)
					break;
				oldMask |= (oldMask >>> 8);
			}
		}

		} catch (RuntimeException e) {
			// Clears the change-in-progress flag so that later calls don't all end up queued, and
			// drops any queued request; mState keeps whatever value it had reached.
			mAsyncStateChange = 0;
			mAsynclParam = null;
			throw e;
		}

		// The flag is reset before the recursive call so that the queued request performs a real
		// change.
		if (mAsyncStateChange == 2) {
			mAsyncStateChange = 0;
			Object asyncLParam = mAsynclParam;
			mAsynclParam = null;
			changeState(mAsyncState, mAsyncwParam, asyncLParam);
		} else {
			mAsyncStateChange = 0;
		}
	}

	/**
	 * 投递一个事件
	 * @param what		事件id
	 */
	public boolean postEvent(int what) { return postEvent(what, 0, null); }
	public boolean postEvent(int what, int wParam) { return postEvent(what, wParam, null); }
	public boolean postEvent(int what, Object lParam) { return postEvent(what, 0, lParam); }
	public boolean postEvent(int what, int wParam, Object lParam) {
		createHandler();
		// wParam travels in arg1 and lParam in obj.
		Message msg = mThisHandler.obtainMessage(what, wParam, 0, lParam);
		if (msg == null)
			return false;
		msg.sendToTarget();
		return true;
	}

	/**
	 * 处理一个事件
	 * @param what		事件id
	 */
	public int treatEvent(int what) { return treatEvent(what, 0, null); }
	public int treatEvent(int what, int wParam) { return treatEvent(what, wParam, null); }
	public int treatEvent(int what, Object lParam) { return treatEvent(what, 0, lParam); }
	public int treatEvent(int what, int wParam, Object lParam) {
		int result = RESULT_NOTTREATED;
		// Starts at the deepest active level, and each mask <<= 8 moves one level outward:
		// 0x01020000 is offered as 0x01020000, then as 0x01000000, and the loop ends when the mask
		// reaches 0. With STATE_NONE, nothing is called.
		int mask = getStateMask(mState);
		int oldState = mState;

		while ((mState & mask) != 0) {
			try {
				if (DEBUG && Log.isVerboseEnabled())
					Log.verbose(null, "%s.stateEvent(0x%08X, 0x%08X, %d, ...)", mName, mState & mask, what, wParam);
				result = stateEvent(mState & mask, what, wParam, lParam);
			} catch (Exception e) {
				// An exception counts as not handled, so the event still bubbles to the outer
				// level.
				result = RESULT_NOTTREATED;
				Log.error(null, "%s.stateEvent(0x%08X, 0x%08X, %d, ...) failed for exception [%s]!", mName, mState & mask, what, wParam, e.getMessage());
			}
			if (result != RESULT_NOTTREATED) {
				return result;
			} else if (oldState != mState) {
				return RESULT_TREATED; // 改变了状态,则事件被处理
			}
			mask <<= 8;
		}
		return RESULT_NOTTREATED;
	}

	public synchronized boolean postRunnable(Runnable r) {
		if (mThisHandler == null)
			return false;
		return mThisHandler.post(r);
	}
	
	public synchronized boolean postRunnableDelayed(Runnable r, long delayMillis) {
		if (mThisHandler == null)
			return false;
		return mThisHandler.postDelayed(r, delayMillis);
	}

    /**
     * 创建一个定时器
	 * @param keyTick			定时器id(EVENT_TICKx或定时器序号0~9)
	 * @param delayMillis		定时器延时(毫秒)
     */
	public void startTick(int keyTick, long delayMillis) {
		final int tick = getTickEvent(keyTick);

		// Removing a pending tick with the same id first restarts the timer instead of queuing a
		// second delivery.
		stopTick(keyTick);
		createHandler();
		
		mThisHandler.sendEmptyMessageDelayed(tick, delayMillis);
	}
	public void startTick0(long delayMillis) { startTick(EVENT_TICK0, delayMillis); }
	public void startTick1(long delayMillis) { startTick(EVENT_TICK1, delayMillis); }
	public void startTick2(long delayMillis) { startTick(EVENT_TICK2, delayMillis); }
	public void startTick3(long delayMillis) { startTick(EVENT_TICK3, delayMillis); }

    /**
     * 删除一个定时器
	 * @param keyTick			定时器id(EVENT_TICKx或定时器序号0~9)
     */
	public void stopTick(int keyTick) {
		if (mThisHandler == null)
			return;
		int tick = getTickEvent(keyTick);
		mThisHandler.removeMessages(tick);
	}
	public void stopTick0() { stopTick(EVENT_TICK0); }
	public void stopTick1() { stopTick(EVENT_TICK1); }
	public void stopTick2() { stopTick(EVENT_TICK2); }
	public void stopTick3() { stopTick(EVENT_TICK3); }

	/**
	 * 获取状态事件的掩码
	 * @param state		状态
	 * @return
	 */
	protected static int getStateMask(int state) {
		// The mask covers the top byte down to the lowest non-zero byte: 0x01020300 gives
		// 0xFFFFFF00, and 0 gives 0.
		int mask = 0xFF000000;
		if ((state & 0xFF) != 0)
			mask = 0xFFFFFFFF;
		else if ((state & 0xFF00) != 0)
			mask = 0xFFFFFF00;
		else if ((state & 0xFF0000) != 0)
			mask = 0xFFFF0000;
		else if ((state & 0xFF000000) == 0)
			mask = 0x00000000;
		return mask;
	}

	// 定时器序号0~9映射为对应的定时器事件id
	protected static int getTickEvent(int tick) {
		// Values 0 to 9 become EVENT_TICK + n, so 3 maps to EVENT_TICK3; other values, including
		// the EVENT_TICKx constants, pass through unchanged.
		if (tick >= 0 && tick < 10)
			tick += EVENT_TICK;
		return tick;
	}
}
