/*
 * A two-state switch built from menu atlas regions: a fixed background with off and on captions,
 * and a bar image added last so it draws over both. setIsOn stores the flag that getIsOn returns
 * and slides the bar to match.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Resource.Resource;

public class settingScrollPanel extends Group{
    private Image settingsScrollBar;
    private boolean isOn;

    public settingScrollPanel(){
        // The group has a fixed 120 by 37 size, and all child positions below are relative to its
        // lower-left corner.
        this.setSize(120,37);
        Image settingsScrollBack = getImage("settingsScrollBack",0,0);
        Image off = getImage("off",6,5);
        Image on = getImage("on",78,5);
        settingsScrollBar = getImage("settingsScrollBar",0,-5);

        addActor(settingsScrollBack);
        addActor(off);
        addActor(on);
        addActor(settingsScrollBar);
    }

    /**
     * True puts the bar at x 0 and false at x 68; the jump is immediate, with no animation.
     */
    public void setIsOn(boolean is){
        isOn = is;
        if(isOn){
            settingsScrollBar.setX(0);
        }else{
            settingsScrollBar.setX(68);
        }
    }

    public boolean getIsOn(){
        return isOn;
    }

    private Image getImage(String name,float x,float y){
        Image im = new Image(Resource.MenuAsset.findRegion(name));
        im.setPosition(x,y);
        return im;
    }
}
