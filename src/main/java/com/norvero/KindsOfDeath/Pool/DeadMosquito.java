/*
 * A poolable falling dead mosquito: a body image with two wing images at fixed offsets, built once
 * inside the given parent and left hidden. init shows it at a point and drops it 800 units over
 * 0.5 s, after which reset hides it and frees it. If any of the three regions is missing, the
 * inner group stays empty and is never attached.
 */
package com.norvero.KindsOfDeath.Pool;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.norvero.Resource.Resource;

public class DeadMosquito implements Pool.Poolable{

    public boolean alive;

    private Group group;
    private Image wing0,wing1;


    public DeadMosquito(Group mGroup) {
        group = new Group();
        group.setTransform(false);

        TextureRegion region1 = Resource.getTextureAsset().findRegion("wing0");
        TextureRegion region2 = Resource.getTextureAsset().findRegion("wing1");
        TextureRegion region3 = Resource.getTextureAsset().findRegion("deadMosquito");
        if(region1!=null && region2!=null && region3!=null){
            wing0 = new Image(region1);
            wing1 = new Image(region2);

            // The wing offsets are relative to the body image, which sits at the group's origin.
            wing0.setPosition(-18,43);
            wing1.setPosition(34,51);
            group.addActor(new Image(region3));
            group.addActor(wing0);
            group.addActor(wing1);

            mGroup.addActor(group);
            group.setVisible(false);
        }
    }

    @Override
    public void reset() {
        alive = false;
        group.setVisible(false);
    }

    public void init(float x, float y){
        alive = true;
        group.setVisible(true);
        group.setPosition(x,y);
        // Clearing first stops an instance reused mid-fall from running two drops at once, which
        // would add up to a longer distance.
        group.clearActions();
        group.addAction(Actions.sequence(Actions.moveBy(0,-800,0.5f),Actions.run(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        })));
    }
}
