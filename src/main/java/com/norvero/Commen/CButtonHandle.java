/*
 * Callback contract for the three stages of a button press: press, release and completed click.
 */
package com.norvero.Commen;

public interface CButtonHandle {
	public void touchDown();
	public void touchUp();
	public void click();
}
