/*
 * Abstract scene contract: per-frame act, draw and render, show, outcome polling, and die or
 * survive callbacks.
 */
package com.norvero.KindsOfDeath.Family;

/**
 * 所有角色的抽象父类
 */
public abstract class Role {
	public abstract void act();
	public abstract void draw();
	public abstract void render();
	public abstract void die();
	public abstract void show();
	public abstract int isDeadOrSurvive();
	public abstract void survive();
}
