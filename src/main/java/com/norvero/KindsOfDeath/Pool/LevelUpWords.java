/*
 * A poolable LEVEL UP banner label. init places it at (240, 515), fades it in over an eighth of
 * the given time while it rises until y is 800, and then reset removes it from the group.
 */
package com.norvero.KindsOfDeath.Pool;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.norvero.Commen.ZLabel;
import com.norvero.Resource.Resource;

public class LevelUpWords implements Pool.Poolable{
    public boolean alive;
    private ZLabel bubble;
    private Group group;

    public LevelUpWords(Group group) {
        this.group = group;
        //240,高度515
        bubble = new ZLabel("LEVEL　UP！",240,515,Resource.font3.getFont(), Color.WHITE,1.2f,1f,true);
        group.addActor(bubble);
    }

    @Override
    public void reset() {
        alive = false;
        bubble.remove();
    }

    public void init(float delta) {
        alive = true;
        bubble.clearActions();
        bubble.setPosition(240,515);
        bubble.getColor().a = 0;
        // The label is added again here because reset removes it.
        group.addActor(bubble);
        // delta is the whole rise time, so 0.8 gives a 0.1 s fade-in. Since y was just set to 515,
        // the rise is always 285 units.
        bubble.addAction(Actions.sequence(Actions.parallel(Actions.fadeIn(delta / 8f),
                Actions.moveBy(0, 800 - bubble.getY(), delta)),
                Actions.run(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        })));
    }
}
