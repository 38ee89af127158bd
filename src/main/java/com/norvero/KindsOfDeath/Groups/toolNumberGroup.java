/*
 * A counter badge: a background image with a white label centred over it, showing a whole number
 * kept within 0 to 99.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.ZLabel;
import com.norvero.Resource.Resource;

public class toolNumberGroup extends Group{
    private ZLabel label;
    private int num;

    public toolNumberGroup() {
        Image toolNumberBg = new Image(Resource.MenuAsset.findRegion("toolNumberBg"));
        addActor(toolNumberBg);
        // Without its own transform the group draws its children straight into the batch, which is
        // cheaper, but it cannot rotate or scale them.
        setTransform(false);
        label = new ZLabel("0", toolNumberBg.getWidth()/2, 5,
                Resource.font1.getFont(), Color.WHITE, 0.7f, true);
        addActor(label);
    }

    //改变显示数目
    public void setCnt(int cnt){
        // The label text is rebuilt only when the new count differs from the stored one; values
        // below 0 show 0 and values above 99 show 99, so setCnt(120) stores and displays 99.
        if(num!=cnt){
            num = cnt;
            if(cnt<0){
                num = 0;
            }
            if(cnt>99){
                num = 99;
            }
            label.setText(num + "");
        }
    }
}
