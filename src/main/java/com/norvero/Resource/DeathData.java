package com.norvero.Resource;

/**
 * One play style record, filled by Json from the array read in GameData.loadData.
 */
public class DeathData {
	/** the unique ID */
	public int id;
	/** the corresponding position of the door */
	public int DoorNumber;
	/** touch screen run speed */
	public float TouchRunSpeed;
	/** the time when touch screen  weaken */
	public float WeakenSpeed;
	/** the speed moving back without touching screen*/
	public float MoveBackSpeed;
	/** special operator time */
	public float time;
}
