/*
 * A poolable burst of up to three images, from regions b1 to b3, that drops from a fixed anchor
 * point. The constructor builds the images once. init randomises each image's visibility, offset
 * and sideways drift, places the group at a random x inside a band of the given width centred on
 * the anchor, and drops it by the given height. It then attaches the group to the caller's group.
 * alive is set by init and cleared by reset when the fall ends. updateDisappear hides visible
 * images whose centre has left that band.
 */
package com.norvero.KindsOfDeath.Pool;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.norvero.Resource.Resource;
import com.norvero.util.SingleRandom;

import java.util.Random;

public class BlowGroup implements Pool.Poolable{

    public boolean alive;

    private Group group;
    private Image[] images;
    private Random random;

    private float x, y;
    private float maxWidth;

    public BlowGroup(float x, float y) {
        this.x = x;
        this.y = y;
        group = new Group();
        group.setTransform(false);

        images = new Image[3];
        // Starts at -1 so the first region found sets it; it stays -1 if no region exists.
        maxWidth = -1;

        for(int i=0;i<images.length;i++){
            TextureRegion region = Resource.getTextureAsset().findRegion("b"+(i+1));
            if(region!=null){
                images[i] = new Image(region);
                images[i].setOrigin(images[i].getWidth()/2, images[i].getHeight()/2);
                maxWidth = Math.max(images[i].getWidth(), maxWidth);
                group.addActor(images[i]);
            }
        }
        random = SingleRandom.getInstance().getRandom();
    }

    public void init(Group cgroup, float width, float height){
        // The group's left edge is kept far enough in that the widest image fits: width 300 and
        // maxWidth 60 give range 220, so the group x lies between anchor minus 150 and anchor plus
        // 69. If range is zero or less, nothing happens and alive stays false.
        int range = (int) (width - 20 - maxWidth);
        if(range>0){
            resetRandom(width);
            // Alpha goes back to 1 because the end of the previous fall set it to 0.
            group.getColor().a = 1;
            group.setPosition(x - width/2 + random.nextInt(range), y);
            group.addAction(Actions.sequence(Actions.moveBy(0, -height, 0.45f, Interpolation.pow2In),
                    Actions.run(new Runnable() {
                @Override
                public void run() {
                    // The burst is hidden by alpha, not removed, so it stays in its parent until
                    // init is called again.
                    group.getColor().a = 0;
                    reset();
                }
            })));
            alive = true;
            cgroup.addActor(group);
        }
    }

    private void resetRandom(float width) {
        for(int i=0;i<images.length;i++){
            if(images[i]!=null){
                //隐藏显示
                int r = random.nextInt(30);
                if(r>=10){
                    images[i].setVisible(true);
                }else{
                    images[i].setVisible(false);
                }
                //位置
                int xx = random.nextInt(3);
                int yy = r%10;
                images[i].setPosition(xx*10, yy*10);

                //动作
                int k = (r + xx)%6;
                if(k>=4){
                    int dis;
                    if(k==4)
                        dis = r + xx;
                    else
                        dis = -(r + xx);

                    images[i].addAction(Actions.moveBy(dis, 0, (r%2+1)*0.1f));
                }
            }
        }
    }

    private void dispose(){
        alive = false;
        for(int i=0;i<images.length;i++){
            if(images[i]!=null){
                images[i].remove();
            }
        }
    }

    @Override
    public void reset() {
        alive = false;
    }

    public void updateDisappear(float width) {
        for(int i=0;i<images.length;i++){
            if(images[i]!=null && images[i].isVisible()){
                // The image's centre in the parent's coordinates is the sum of its own x, its
                // origin x and the group's x. Images that are already hidden are skipped, so those
                // hidden by the random roll stay hidden.
                float xx = images[i].getX() + images[i].getOriginX() + group.getX();
                if((xx>x + width/2) || (xx<x - width/2)){
                    images[i].setVisible(false);
                }else{
                    images[i].setVisible(true);
                }
            }
        }
    }
}
