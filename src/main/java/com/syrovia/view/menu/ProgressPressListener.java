package com.syrovia.view.menu;

import android.view.View;

import com.syrovia.view.RepeatClickHelper;

/**
 * Passes the repeat-press progress of the move buttons on to the owner's opeProgressListener, if
 * one is set.
 */
class ProgressPressListener extends RepeatClickHelper.RepeatListener {

	final MoveValueItem owner;

	ProgressPressListener(MoveValueItem owner) {
		this.owner = owner;
	}

	@Override
	public void onEnd(View view, long count) {
		// The end reports 0 when the count is at least 1.
		if (count >= 1) {
			if (owner.opeProgressListener != null) {
				owner.opeProgressListener.onSelected(0);
			}
		}
	}

	@Override
	public void onStart(View view, long count) {
		// The start reports 1 only when the count is exactly 1.
		if (1 == count) {
			if (owner.opeProgressListener != null) {
				owner.opeProgressListener.onSelected(1);
			}
		}
	}
}
