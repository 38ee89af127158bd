/*
 * Builds one 160x200 level card from a back image, a level picture and a half-transparent dark
 * cover that setIsLock shows while the card is locked. Tapping an unlocked card starts that level
 * through the level select screen. Tapping a locked card opens the shop on its tool view, but only
 * while Settings.data.isUsedTool[2] is false; otherwise the tap does nothing.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.ZButton;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.Resource.Resource;
import com.norvero.util.Settings;

public class DeathBookItemGroup extends Group{
    private boolean isLocked;
    private MyGame game;
    private int level;
    private Image dark;
    public DeathBookItemGroup(MyGame sgame,int level){
        game=sgame;
        setSize(160,200);
        this.level=level;
        // Level 0 uses region "1", and the cover is sized to this picture rather than to the whole
        // card.
        Image image = getImage(""+(level+1),7,6);
        dark = getImage("dark",image.getX(),image.getY());
        dark.setSize(image.getWidth(), image.getHeight());
        dark.getColor().a=0.5f;
        addActor(getImage("bookBack",0,0));
        addActor(image);
        addActor(dark);
        // Cards start unlocked, with the cover hidden until setIsLock(true).
        setIsLock(false);
        new ZButton(this){
            @Override
            public void touchOver() {
                if(!isLocked){
                    game.getLevelSelectScreen().gotoGameIn(level,true);
                }else {
                    if(!Settings.data.isUsedTool[2]){
                        ShopGroup.getInstance().addToolShowAction(5);
                        ShopGroup.getInstance().setIsCoinScreen(false);
                        ShopGroup.getInstance().addShopAction(game.getLevelSelectScreen().getStage());
                    }
                }
                super.touchOver();
            }
        };
    }
    public void setIsLock(boolean isLock){
        isLocked=isLock;
        dark.setVisible(isLock);
    }
    private Image getImage(String name, float x, float y){
        Image im = new Image(Resource.MenuAsset.findRegion(name));
        im.setPosition(x, y);
        return im;
    }
}
