/*
 * Answers pointer-indexed X and Y queries by forwarding them to the wrapped MotionEvent's own
 * indexed getters.
 */
package com.neusoft.snap.views;

import android.view.MotionEvent;

/**
 * 多点触控事件（MotionEventWrapper 的多指实现）
 */
public class MultiPointerMotionEvent extends MotionEventWrapper {

	protected MultiPointerMotionEvent(MotionEvent me) {
		super(me);
	}

	@Override
	public float getX(int pointerIndex) {
		return event.getX(pointerIndex);
	}

	@Override
	public float getY(int pointerIndex) {
		return event.getY(pointerIndex);
	}
}
