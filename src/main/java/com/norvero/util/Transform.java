/*
 * Converts positions between pixels and world units at scaleset pixels per unit, with the world
 * origin at the screen centre.
 */
package com.norvero.util;

import com.badlogic.gdx.math.Vector2;

public  class Transform {
	/**
	 * 像素---米
	 * px,py 像素位置
	 * screeninstancex,screeninstancey 屏幕宽高
	 * groupstagex,groupstagey 对象宽高（像素）
	 * scaleset 比例 scaleset*米=像素
	 */
public static Vector2 ptm(float px,float py,float screeninstancex,float screeninstancey,float groupstagex,float groupstagey,float scaleset) {
	Vector2 zq  = new Vector2();
	// Equals (px + groupstagex/2 - screen/2)/scaleset, the object centre measured from the screen
	// centre. E.g. screen 800, px 350, object 100 and scale 50 give 0.
	zq.x = -(screeninstancex -2*px- groupstagex)/scaleset/2;
	zq.y = -(screeninstancey - 2*py -groupstagey)/scaleset/2;
	return zq;
}
/**
 * 米---像素
 * screeninstancex,screeninstancey 屏幕宽高
 * pgsHalfSize  图片中央到（0，0）距离
 */
public static Vector2 mtp(float mx,float my,float screeninstancex,float screeninstancey,Vector2 pgsHalfSize,float scaleset)
{
	Vector2 zq  = new Vector2();
	// Reverses ptm when pgsHalfSize is given in units. E.g. mx 0, half size 1, scale 50 and screen
	// 800 give 350.
	zq.x = mx*scaleset+screeninstancex/2-pgsHalfSize.x*scaleset;
	zq.y = my*scaleset+screeninstancey/2-pgsHalfSize.y*scaleset;
	return zq;
}

}
