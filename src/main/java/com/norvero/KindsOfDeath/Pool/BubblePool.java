/*
 * A poolable rising bubble: one image, created hidden and fully transparent in the given group.
 * init launches it from a point with random timing, size and sway, and at the end hides it and
 * clears alive. If the region is missing, bubble stays null and init does nothing.
 */
package com.norvero.KindsOfDeath.Pool;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.norvero.Resource.Resource;
import com.norvero.util.SingleRandom;

import java.util.Random;

public class BubblePool implements Pool.Poolable{

    public boolean alive;
    private Image bubble;

    public BubblePool(Group group){
        this(group,"bubble");
    }

    public BubblePool(Group group,String strFile){
        //设置图片
        TextureRegion region =  Resource.getTextureAsset().findRegion(strFile);
        if(region!=null){
            bubble = new Image(region);
            bubble.setTouchable(Touchable.disabled);
            bubble.setOrigin(bubble.getWidth()/2, bubble.getHeight()/2);
            bubble.getColor().a = 0;
            bubble.setVisible(false);
            group.addActor(bubble);
        }
    }

    public void init(float x,float y){
        // By default the bubble rises 600 units.
        init(x,y,600f);
    }

    //移动的距离
    public void init(float x, float y,float lenth) {
        if(bubble!=null){
            Random random = SingleRandom.getInstance().getRandom();

            bubble.setPosition(x,y);
            alive = true;
            // The fade-out starts after 1.2 to 1.79 s. The bubble waits 0 to 0.49 s, then grows
            // from 0.3 to a scale between 0.5 and 0.99. Its sideways sway is 10 to 19 units, to a
            // random side.
            float endtime = 1.2f + (random.nextInt(60)/100f);
            float starttime = (random.nextInt(50)/100f);
            float scaleTo = 0.5f + (random.nextInt(50)/100f);
            float moveXScale = random.nextInt(10)+10;
            int side = random.nextInt(2);
            if(side==0){
                moveXScale = -moveXScale;
            }

            bubble.setScale(0.3f);
            bubble.setVisible(true);

            // The four tracks run together: the fade-out, the grow-and-fade-in, a 2 s rise, and a
            // sway. With moveXScale at -14, the sway goes 14 units left over 0.8 s and then 28
            // right over 1 s, ending 14 right of the start. The run step fires only after the
            // longest track ends, about 2 s in.
            bubble.addAction(Actions.sequence(Actions.parallel(Actions.sequence(Actions.delay(endtime),Actions.fadeOut(0.2f)),
                    Actions.sequence(Actions.delay(starttime),
                            Actions.parallel(Actions.scaleTo(scaleTo,scaleTo,1f),
                                    Actions.fadeIn(0.3f,Interpolation.pow2In))),
                    Actions.moveBy(0,lenth,2f),
                    Actions.sequence(Actions.moveBy(moveXScale, 0, 0.8f, Interpolation.pow2),
                            Actions.moveBy(-2 * moveXScale, 0, 1f, Interpolation.pow2))),
                    Actions.run(new Runnable() {
                @Override
                public void run() {
                    reset();
                    bubble.setVisible(false);
                }
            })));
        }
    }

    @Override
    public void reset(){
        alive = false;
    }

}
