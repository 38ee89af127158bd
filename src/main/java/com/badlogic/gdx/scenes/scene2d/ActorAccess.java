package com.badlogic.gdx.scenes.scene2d;

/**
 * Reaches Actor's protected setParent and setStage from outside scene2d, for groups that keep
 * actors beside their children (ScreenMovingGroup), as Group.addActor and removeActor do.
 */
public class ActorAccess {

	/**
	 * Kept in Actor's package because Java lets same-package code call protected members; outside
	 * it these calls would not compile.
	 */
	public static void setParent(Actor actor, Group parent) {
		actor.setParent(parent);
	}

	public static void setStage(Actor actor, Stage stage) {
		actor.setStage(stage);
	}
}
