/*
 * Shows a "new level" card. A 0.48-scale inner group holds a book back and a level picture inside
 * a panel sized to the newLevel background. setLevelPicture swaps the picture to the region named
 * by the level number and records that level minus one.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.norvero.Resource.Resource;

public class newLevelShowPanel extends Group {

    private Image levelImage;
    /**
     * Starts at 1; setLevelPicture stores level - 1, so level 5 stores 4.
     */
    private int curLevel;

    public newLevelShowPanel() {

        Group group = new Group();
        levelImage = getImage("1", 7, 6);
        curLevel = 1;
        Image bookBack = getImage("bookBack", 0, 0);
        Image newLevelBg = getImage("newLevel", 0, 0);

        this.setSize(newLevelBg.getWidth(), newLevelBg.getHeight());
        group.addActor(bookBack);
        group.addActor(levelImage);
        group.setScale(0.48f);
        group.setPosition(19, 20);
        this.addActor(newLevelBg);
        this.addActor(group);

    }

    private Image getImage(String regionName, float x, float y) {
        Image im = new Image(Resource.MenuAsset.findRegion(regionName));
        im.setPosition(x, y);
        return im;
    }

    public void setLevelPicture(int level) {
        // Only levels 0 to 24 are applied; other values keep the previous picture and curLevel.
        if (level <= 24 && level >= 0) {
            curLevel = level - 1;
            levelImage.setDrawable(new TextureRegionDrawable(Resource.MenuAsset.findRegion("" + level)));
        }
    }

    public int getCurLevel() {
        return curLevel;

    }

}
