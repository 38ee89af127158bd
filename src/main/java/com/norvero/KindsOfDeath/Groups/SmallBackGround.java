/*
 * Draws a framed panel background into a given group from five atlas images: a centre fill, left
 * and right edges, and bottom and top caps, shifted right by x and sized from height. For height
 * 300 the fill spans y 43 to 268, each edge is 217 tall, and the top cap starts at y 262. The
 * object itself keeps no reference; everything it builds belongs to the passed group.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Resource.Resource;

public class SmallBackGround 
{
	//用图片分布来实现SmallBackGround的背景 
	public SmallBackGround(Group group,float x,float height)
	{
		//因为图片之间有间隔，所以需要从定义里面减去或加上一定的像素数，得到更精确的数值

    	Image smallBgColor=getImage("smallBgColor",9+x,43,392,height-75);//这个是整个bgColor的背景
    	Image windowEdgeLeft=getImage("smallBgEdge",0+x,46, 9,height-83);//防止是根据美工图片进行确定的边界值，而非经过计算得来的
    	Image windowEdgeRight=getImage("smallBgEdge",400+x,45,10,height-83);
    	Image smallBgDown=getImage("smallBgDown",0+x,0);
    	Image smallBgUp=getImage("smallBgUp",0+x,height-38);//这个地方的偏移量:上面去掉的像素值sbu.height=38 toolUi+shuju：43
    	group.addActor(smallBgColor);

    	group.addActor(windowEdgeLeft);
    	group.addActor(windowEdgeRight);
    	group.addActor(smallBgDown);
    	group.addActor(smallBgUp);
    	
	}
	
	
	private Image getImage(String name,float x,float y)
	{
		Image image=new Image(Resource.MenuAsset.findRegion(name));
		image.setPosition(x, y);
		return image;
	}
	/**
	 * Unlike the three-argument form, this one stretches the region to the given size.
	 */
	private Image getImage(String name,float x,float y,float width,float height)
	{
		Image image=new Image(Resource.MenuAsset.findRegion(name));
		image.setPosition(x, y);
		image.setSize(width,height);
		return image;
	}
}
