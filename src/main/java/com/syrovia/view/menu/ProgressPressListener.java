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
	public void onTick(View view, long duration) {
		// Every tick with a duration of at least 1 reports 0.
		if (duration >= 1) {
			if (owner.opeProgressListener != null) {
				owner.opeProgressListener.onSelected(0);
			}
		}
	}

	@Override
	public void onEnd(View view, long duration) {
		// The end reports 1 only when the duration is exactly 1.
		if (1 == duration) {
			if (owner.opeProgressListener != null) {
				owner.opeProgressListener.onSelected(1);
			}
		}
	}
}
