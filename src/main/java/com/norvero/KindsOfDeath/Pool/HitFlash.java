/*
 * A poolable hit flash: one image created hidden in the given group at scale 0.8. init centres it
 * on a point at 70% opacity, grows it to 1.2 over 0.1 s, then shrinks it to 1 while fading it out
 * over 0.05 s, and finally hides it and clears alive.
 */
package com.norvero.KindsOfDeath.Pool;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.norvero.Resource.Resource;

public class HitFlash implements Pool.Poolable{
    public boolean alive;
    private Image hitFlash;

    public HitFlash(Group group) {
        TextureRegion region = Resource.getTextureAsset().findRegion("hitFlash");
        if(region!=null){
            hitFlash = new Image(region);
            hitFlash.setTouchable(Touchable.disabled);
            group.addActor(hitFlash);
            // With the origin at the image centre, scaling grows it evenly around the hit point.
            hitFlash.setOrigin(hitFlash.getWidth()/2, hitFlash.getHeight()/2);
            hitFlash.setScale(0.8f);
            hitFlash.setVisible(false);
        }
    }

    public void init(float x, float y){
        alive = true;
        if(hitFlash!=null){
            // Subtracting the origin centres the image on the point: a 40 by 40 image given (100,
            // 100) is placed at (80, 80).
            hitFlash.setPosition(x - hitFlash.getOriginX(), y - hitFlash.getOriginY());
            hitFlash.setVisible(true);
            hitFlash.getColor().a = 0.7f;
            // Any flash still running is dropped, so a reused instance restarts cleanly from scale
            // 0.8 toward 1.2.
            hitFlash.clearActions();
            hitFlash.addAction(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.1f),
                    Actions.parallel(Actions.scaleTo(1f, 1f, 0.05f), Actions.fadeOut( 0.05f)),
                    Actions.run(new Runnable() {
                @Override
                public void run() {
                    reset();
                    hitFlash.setVisible(false);
                }
            })));
        }
    }

    @Override
    public void reset() {
        alive = false;
        if(hitFlash!=null){
            hitFlash.setVisible(false);
        }
    }
}
