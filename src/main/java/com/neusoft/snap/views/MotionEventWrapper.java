/*
 * Wraps a MotionEvent so touch code reads action and coordinates through one type; create tries a
 * MultiPointerMotionEvent first and falls back to this single-pointer base when that construction
 * throws VerifyError.
 */
package com.neusoft.snap.views;

import android.view.MotionEvent;

/**
 * For compatibility
 */
public class MotionEventWrapper {

	protected MotionEvent event;
	
	protected MotionEventWrapper(MotionEvent me){
		this.event = me;
	}
	
	public static MotionEventWrapper create(MotionEvent me){
		MotionEventWrapper result = null;
		try {	
			result = new MultiPointerMotionEvent(me);					
		} catch (VerifyError e) {
			result = new MotionEventWrapper(me);
		}
		return result;
	}
	
	public int getAction() {
		return event.getAction();
	}

	public float getX() {
		return event.getX();
	}

	public float getX(int pointerIndex) {
		checkPointerIndex(pointerIndex);
		return getX();
	}

	public float getY() {
		return event.getY();
	}

	public float getY(int pointerIndex) {
		checkPointerIndex(pointerIndex);
		return getY();
	}
	
	/**
	 * Index 0 and any negative index pass, so getX(0) equals getX(); any positive index throws.
	 */
	private void checkPointerIndex(int pointer){
		if(pointer > 0){
			throw new IllegalArgumentException("Invalid pointer index for Donut/Cupcake");
		}
	}

}
