/*
 * Debug console helpers that print lists of vectors or title/value pairs, plus a lap timer kept in
 * the static startTime. setStartTime sets the mark. Each printTimeCost or getTimeCost call
 * measures milliseconds since the previous mark and then moves the mark, so consecutive calls give
 * successive intervals.
 */
package com.norvero.util;

import com.badlogic.gdx.math.Vector3;
import com.norvero.Commen.CGame;

import java.util.ArrayList;

public class Print {
	/**
	 * Stays zero until setStartTime runs, so a first lap call without it reports milliseconds
	 * since the epoch.
	 */
	static long startTime=0;
	
	public static void println(String title,ArrayList<Vector3> value)
	{
		String str=title+": ";
		for(int i=0;i<value.size();i++)
			str+=(i+" ="+value.get(i).toString()+" ");
		str+="\n";
		System.out.println(str);
	}
	public static void println(short[] value,String title)
	{
		String str=title+":";
		for(int i=0;i<value.length;i++)
			str+=(i+" ");
		str+="\n";
		System.out.println(str);
	}
	public static void setStartTime()
	{
		startTime=System.currentTimeMillis();
	}
	public static void printTimeCost(String str)
	{
		long tmp=System.currentTimeMillis();
		System.out.println(str+":"+(System.currentTimeMillis()-startTime));
		startTime=tmp;
	}
	public static long getTimeCost()
	{
		long tmp=System.currentTimeMillis();
		long tt=(System.currentTimeMillis()-startTime);
		startTime=tmp;
		
		return tt;
	}
	
	public static void println(String title,String value)
	{
		System.out.println(title+":"+value);
	}
	/**
	 * Prints only while CGame.isDebug is set; otherwise the message is dropped.
	 */
	public static void printlnDebuge(String tag,String msg)
	{
		if(CGame.isDebug)
			println( tag, msg);
	}
}
