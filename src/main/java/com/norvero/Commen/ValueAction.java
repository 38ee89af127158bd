/*
 * Time-based tween of a single float from start to end. act advances it with frame deltas, and it
 * can be shaped by an Interpolation or run in reverse. Completion latches, so restart is needed
 * before reuse. begin and end are hooks that subclasses can override.
 */
package com.norvero.Commen;

import com.badlogic.gdx.math.Interpolation;

public class ValueAction {
	float start, end;
	float curValue;
	private Interpolation interpolation;
	private float duration;
	private float time;
	private boolean complete;
	private boolean began;
	private boolean reverse;

	public ValueAction(){
		interpolation = null;
		duration = 1.0f;
	}

	public ValueAction(float duration){
		interpolation = null;
		this.duration = duration;
	}

	public ValueAction(float duration, Interpolation interpolation){
		this.duration = duration;
		this.interpolation = interpolation;
	}

	public void set(float start, float end) {
		this.start = start;
		this.end = end;
	}
	
	public float getVaule(){
		return curValue;
	}
	
	
	public float getEnd(){
		return end;
	}
	
	public float getStart(){
		return start;
	}

	public boolean act(float delta){
		if (complete) return true;
		if (!began) {
			begin();
			began = true;
		}
		time += delta;
		// Example with start 10, end 20 and duration 1: after 0.25 seconds the value is 12.5. The
		// frame that reaches 1 second snaps to exactly 20, with no interpolation applied.
		complete = time >= duration;
		float percent;
		if (complete)
			percent = 1;
		else {
			percent = time / duration;
			if (interpolation != null) percent = interpolation.apply(percent);
		}
		// Reverse mirrors the progress, so the value runs from end back to start and finishes on
		// start.
		if (reverse) percent = 1 - percent;
		update(percent);
		if (complete) end();
		return complete;
	}

	protected void begin(){
	}

	protected void end(){
	}
	
	public void update(float percent){
		curValue = start + (end - start) * percent;
	}

	/**
	 * 把已经耗费的时间定位到最后
	 */
	public void finish(){
		// Leaves complete unset, so the next act call with any non-negative delta completes and
		// applies the final value.
		time = this.duration;
	}

	public void restart(){
		time = 0;
		began = false;
		complete = false;
	}

	public void reset(){
		reverse = false;
		// Does not touch time or completion; restart does that.
		interpolation = null;
	}

	public float getTime(){
		return time;
	}

	public void setTime(float time){
		this.time = time;
	}
	
	public float getDuration(){
		return duration;
	}

	public void setDuration(float duration){
		this.duration = duration;
	}
	
	public void setDurationByVelocity(float velocity){
		// Call after set: 0 to 300 at 150 per second gives 2 seconds. A zero velocity gives an
		// infinite or NaN duration, so act never completes.
		this.duration = Math.abs(end-start)/velocity;
	}

	public Interpolation getInterpolation(){
		return interpolation;
	}

	public void setInterpolation(Interpolation interpolation){
		this.interpolation = interpolation;
	}

	public boolean isReverse(){
		return reverse;
	}

	public void setReverse(boolean reverse){
		this.reverse = reverse;
	}
}
