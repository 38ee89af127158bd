/*
 * Builds a door out of texture pieces that slides open when swiped. The door is a scene2d Group
 * with a "words" image and a "light" image on it. An accepted touch-down records its x, and a
 * touch-up more than 50 units further left plays a sound and starts a 0.2 s slide of the whole
 * group. The slide also swings the words image by 75 degrees. When the slide ends, isMoved turns
 * true and touch handling is released. reset restores the flags, position and rotation, then calls
 * setDirection to pick a random mirroring.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.Resource.Resource;
import com.norvero.util.SingleRandom;

import java.util.Random;

public class WCDoor {

    /**
     * Start position of the group, set by init and applied both when the group is built and on
     * reset.
     */
    private float x;
    private float y;
    /**
     * Local x of the accepted touch-down, compared on touch-up to detect the leftward swipe.
     */
    private float prex;
    private boolean isMoved;
    private boolean isOpenningDoor;
    /**
     * True from an accepted touch-down until the slide finishes or a short swipe is released;
     * while true, touchDown rejects new touches.
     */
    private boolean Touching;
    /**
     * 0 or 1 from setDirection; 1 means the door is mirrored and slides right.
     */
    private int direction;
    private Group group;
    private Image words;
    private Image light;
    private Random random;

    /**
     * init must run before createDoorBack, which reads x and y. direction stays 0 and the door
     * unmirrored until setDirection or reset is called.
     */
    public WCDoor() {
        init();
        random = SingleRandom.getInstance().getRandom();
        group = createDoorBack();
        words = CreatWords();
        light = CreatLight();
        // Light is added before words, so words draws on top of it.
        group.addActor(light);
        group.addActor(words);
        addListener();
    }

    public Image getWords() {
        return words;
    }

    private void init() {
        x = 20;
        y = 0;
        direction = 0;
        Touching = false;
        isMoved = false;
        isOpenningDoor = false;
    }

    /**
     * A negative x scale on the group mirrors the door about its centre origin (220, 382). Each
     * child image then gets its own -1 scale, which turns its picture the right way round while
     * its position follows the mirrored door.
     */
    public void setDirection() {
        direction = random.nextInt(2);
        if (direction == 1) {//开门后方向向右，蹲在左边
            group.setScale(-1, 1);
            words.setScale(-1, 1);
            light.setScale(-1, 1);
            // With a group width of 440, x = 355 - lightWidth. After the group's flip this lands
            // the light back on 85 to 85 + lightWidth, the same screen spot as with direction 0.
            light.setPosition(group.getWidth() - 85 - light.getWidth(), light.getY());
        } else {                 //向左，蹲在右边
            group.setScale(1);
            words.setScale(1);
            light.setScale(1);
            light.setPosition(85, light.getY());
        }
    }

    /**
     * init resets the flags and position. Clearing actions stops any running slide, whose run
     * callback would otherwise set isMoved again afterwards. Rotation is zeroed because each
     * opening adds 75 degrees to words.
     */
    public void reset() {
        init();
        group.clearActions();
        words.clearActions();
        group.setPosition(x, y);
        words.setRotation(0);
        setDirection();
    }

    public int getDirection() {
        return direction;
    }

    private void addListener() {
        group.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                boolean result = true;
                if (Touching) {
                    result = false;
                } else {
                    Touching = true;
                    prex = x;
                }
                return result;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                // Example: down at 300 and up at 240 gives -60, which opens the door. Touching
                // stays true until the slide ends. In the mirrored door local x runs the other
                // way, so there a rightward screen swipe opens it.
                if ((x - prex) < -50) {
                    //doors确定厕所部分会移动一段距离
                    setIsOpenningDoor(true);
                    addAction();
                } else {
                    Touching = false;
                }
            }
        });
    }

    /**
     * Turns true only in the run step after the 0.2 s slide completes.
     */
    public boolean getIsMoved() {
        return isMoved;
    }

    public boolean getIsOpenningDoor() {
        return isOpenningDoor;
    }

    /**
     * Set by touchUp just before the slide starts, so it becomes true 0.2 s before isMoved.
     */
    public void setIsOpenningDoor(boolean ok) {
        isOpenningDoor = ok;
    }

    /**
     * Both branches move the group for 0.2 s and then run the callback that sets isMoved and frees
     * Touching. Direction 1 moves 500 to the right, direction 0 moves 480 to the left. words
     * rotates separately, in parallel with the slide.
     */
    private void addAction() {
        //厕所门打开音效
        AndroidGame.playSound("sound/wc_open.ogg");
        float during = 0.2f;
        if (direction == 1) {
            group.addAction(Actions.sequence(Actions.moveBy(500, 0, during), Actions.run(new Runnable() {
                @Override
                public void run() {
                    isMoved = true;
                    Touching = false;
                }
            })));
            words.addAction(Actions.rotateBy(75, during, Interpolation.pow2));
        } else {// 开门后方向向左，向左移动
            group.addAction(Actions.sequence(Actions.moveBy(-480, 0, during), Actions.run(new Runnable() {
                @Override
                public void run() {
                    isMoved = true;
                    Touching = false;
                }
            })));
            words.addAction(Actions.rotateBy(75, during, Interpolation.pow2));
        }
    }

    private Image CreatWords() {
        Image words = new Image(Resource.getTextureAsset().findRegion("words"));
        words.setPosition(113, 323);
        // Pivot for the 75-degree swing applied when the door opens.
        words.setOrigin(98, 245);

        return words;
    }

    private Image CreatLight() {
        Image light = new Image(Resource.getTextureAsset().findRegion("light"));
        light.setOrigin(light.getWidth() / 2, light.getHeight() / 2);
        light.setPosition(85, 575);
        return light;
    }

    /**
     * Builds an Image from the texture atlas region and places it at its natural size.
     */
    private Image getImage(String regionName, float x, float y) {
        Image im = new Image(Resource.getTextureAsset().findRegion(regionName));
        im.setPosition(x, y);
        return im;
    }

    private Image getImage(String regionName, float x, float y, float width, float height) {
        Image im = new Image(Resource.getTextureAsset().findRegion(regionName));
        im.setPosition(x, y);
        im.setSize(width, height);
        return im;

    }

    /**
     * The 440x764 frame is made from stretched regions. Its centre origin lets setScale(-1, 1)
     * mirror it in place. Actors draw in the order they are added, so the handle, added last, sits
     * on top.
     */
    private Group createDoorBack() {
        Group door = new Group();
        door.setSize(440, 764);
        door.setOrigin(door.getWidth() / 2, door.getHeight() / 2);
        door.setPosition(x, y);

        Image b44 = getImage("04", 393, 0, 47, 764);
        Image b43 = getImage("04", 0, 726, 440, 38);
        Image b42 = getImage("04", 0, 0, 440, 31);
        Image b41 = getImage("04", 0, 0, 50, 764);
        Image b21 = getImage("02", 0, 0, 16, 764);
        Image b31 = getImage("03", 435, 0, 5, 764);
        Image b51 = getImage("05", 50, 30, 343, 696);
        Image b32 = getImage("03", 50, 30, 6, 696);
        Image b33 = getImage("03", 50, 719, 343, 7);
        Image b34 = getImage("03", 385, 30, 8, 696);
        Image b35 = getImage("03", 50, 30, 343, 8);
        Image handle = getImage("handle", 357, 287);

        door.addActor(b44);
        door.addActor(b43);
        door.addActor(b42);
        door.addActor(b41);
        door.addActor(b21);
        door.addActor(b31);
        door.addActor(b51);
        door.addActor(b32);
        door.addActor(b33);
        door.addActor(b34);
        door.addActor(b35);
        door.addActor(handle);

        return door;
    }

    public Group getGroup() {
        return group;
    }

}
