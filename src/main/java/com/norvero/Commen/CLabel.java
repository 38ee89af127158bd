/*
 * Numeric label that keeps its text in one reused StringBuilder, wrapped in a prefix and suffix.
 * It can also count from one value to another over time. startAnimation arms a ValueAction, and
 * each act step writes the current value as int or float text. When the action completes, the end
 * value is written and the animation stops.
 */
package com.norvero.Commen;

import com.badlogic.gdx.utils.StringBuilder;
import com.norvero.util.FloatFormat;

/**
 * 数字更新界面，有动画效果
 */

public class CLabel extends CWidget {

	public enum Type {
		STRING, INT, FLOAT
	};

	public CLabel(float x, float y, float width, float height) {
		super(x, y, width, height);
	}
	
	public int oldValue;

	public void onChangeListener(int newValue) {
		// oldValue starts at 0, so a first call with 0 leaves the text untouched.
		if (oldValue != newValue) {
			oldValue = newValue;
			update(newValue);
		}
	}
	
	protected String preStr="";
	protected String suffixStr = "";
	
	public void setPreStr(String str){
		this.preStr = str;
	}
	
	public void setSuffixStr(String str){
		this.suffixStr = str;
	}
	
	
	public void update(float value){
		str.setLength(0);
		str.append(preStr).append(value).append(suffixStr);
	}
	
	public void update(int value){
		str.setLength(0);
		str.append(preStr).append(value).append(suffixStr);
	}
	
	public void update(String string){
		str.setLength(0);
		str.append(preStr).append(string).append(suffixStr);
	}
	
	public void update(StringBuilder string){
		str.setLength(0);
		// Copies the builder as it is, without the prefix and suffix.
		str.append(string);
	}
	

	public StringBuilder str = new StringBuilder();
	public StringBuilder getLabelStr(){
		return str;
	}
	

	
	
	protected ValueAction animationValue = new ValueAction();
	protected boolean isStartAnimation = false;
	protected Type type = Type.STRING;
	
	public void startAnimation(float startValue, float endValue,
			float velocity, float duration, Type type) {
		this.type = type;
		isStartAnimation = true;
		animationValue.set(startValue, endValue);
		// Velocity is used only when it is positive and smaller than the span: 0 to 500 at 100 per
		// second runs for 5 seconds. A falling range always uses duration.
		if (velocity > 0 && velocity < (endValue - startValue)) {
			animationValue.setDurationByVelocity(velocity);
		} else {
			animationValue.setDuration(duration);
		}
		animationValue.restart();
	}

	public void act(float delta) {
		if (isStartAnimation) {
			boolean isComplete = animationValue.act(delta);
			float value;
			if (!isComplete) {
				value = animationValue.getVaule();
			} else {
				isStartAnimation = false;
				// Stopping here means later act calls leave the text alone until the next
				// startAnimation.
				value = animationValue.getEnd();
			}
			switch (this.type) {
			case STRING:
				// STRING and INT both truncate toward zero, so 12.9 shows as 12.
				update(((int)value));
				break;
			case INT:
				update(((int)value));
				break;
			case FLOAT:
				update(FloatFormat.getFloat(value, 1));
				break;
			}
		}
		super.act(delta);
	}

	@Override
	public void initUIs() {

	}

	@Override
	public void initStates() {

	}
}
