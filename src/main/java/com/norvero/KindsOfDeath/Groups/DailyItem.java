/*
 * Draws one 104x142 day cell of the daily reward board and, for the claimed day, the reward pop-up
 * above the board. The constructor stacks a background, the gift image, a day label, a claimed
 * badge, an optional number image and a half-transparent dark cover, and setIsGot switches these
 * between locked, claimable and claimed. When a reward is granted, DailyGroup calls
 * addGiftGotAction and then addGift. These build an overlay inside the DailyGroup and animate the
 * reward image to its centre, and removeShow takes that overlay down.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.norvero.Commen.ZLabel;
import com.norvero.Resource.Resource;

public class DailyItem extends Group {
    private Group group;
    private Image showDark;
    private Image dailyGotBg;//背景
    private String giftName;
    private float preScale;
    private Image dailyGift;//礼物
    private Image dailyGotSign;//已经领取
    private Image dark;
    private Image dailyNum;

    public DailyItem(String name, int day) {
        setSize(104, 142);

        dailyGotBg = new Image(Resource.MenuAsset.findRegion("dailyGetBg"));
        giftName = name;
        dailyGift = new Image(Resource.MenuAsset.findRegion(name));
        // The centre origin lets the gift be placed by its centre at (50, 60) and pulse in place
        // when scaled.
        dailyGift.setOrigin(dailyGift.getWidth() / 2f, dailyGift.getHeight() / 2f);
        dailyNum = null;
        // Odd days draw the gift at half size with a number image. Because day / 2 is integer
        // division, days 1, 3, 5 and 7 pick regions suffixed 0 to 3.
        if (day == 1 || day == 3 || day == 5 || day == 7) {
            preScale = 0.5f;
            dailyNum = new Image(Resource.MenuAsset.findRegion("dailyNum" + day / 2));
            dailyNum.setPosition(getWidth() / 2f - dailyNum.getWidth() / 2f, 10);
        } else {
            preScale = 1f;
        }


        dailyGift.setScale(preScale);
        dailyGift.setPosition(50 - dailyGift.getOriginX(), 60 - dailyGift.getOriginY());
        dailyGotSign = new Image(Resource.MenuAsset.findRegion("dailyGotSign"));
        dailyGotSign.setPosition(29, 6);
        dark = new Image(Resource.MenuAsset.findRegion("dark"));
        dark.setSize(getWidth(), getHeight());
        dark.getColor().a = 0.5f;
        ZLabel label = new ZLabel("DAY" + day, 52, 115, Resource.font1.getFont(), Color.WHITE, 1, true);

        addActor(dailyGotBg);
        addActor(dailyGift);
        addActor(label);
        addActor(dailyGotSign);
        if (dailyNum != null) addActor(dailyNum);
        // Added last so the dark cover lies over every other layer, including the badge.
        addActor(dark);

        setIsGot(-1);
    }

    /**
     * -1 未领取 0 可以领取 1 已经领取
     */
    public void setIsGot(int kind) {
        // Only the sign of kind matters: every negative value gives the locked look and every
        // positive value the claimed look.
        if (kind < 0) {
            if (dailyNum != null) dailyNum.setVisible(true);
            dark.setVisible(true);
            dailyGotSign.setVisible(false);
        } else if (kind == 0) {
            if (dailyNum != null) dailyNum.setVisible(true);
            dark.setVisible(false);
            dailyGotSign.setVisible(false);
            float delta=0.2f;
            // Clearing first stops repeated calls from stacking pulses. The loop swings between
            // 1.05 and 0.95 of preScale in four 0.2 s steps, a 0.8 s cycle.
            dailyGift.clearActions();
            dailyGift.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(preScale * 1.05f, preScale * 1.05f, delta, Interpolation.pow2Out)
                    , Actions.scaleTo(preScale, preScale, delta, Interpolation.pow2In)
                    , Actions.scaleTo(preScale * 0.95f, preScale * 0.95f, delta, Interpolation.pow2Out)
                    , Actions.scaleTo(preScale, preScale, delta, Interpolation.pow2In)
            )));

        } else {
            if (dailyNum != null) dailyNum.setVisible(false);
            dark.setVisible(false);
            dailyGotSign.setVisible(true);
            // Restores the base scale, since the pulse may have stopped mid-swing, then swaps the
            // background to the claimed region.
            dailyGift.setScale(preScale);
            dailyGift.clearActions();
            dailyGotBg.setDrawable(new TextureRegionDrawable(Resource.MenuAsset.findRegion("dailyGotBg")));
        }
    }

    /**
     * Owning panel, set by addGiftGotAction; addGift aims its animation at this panel's origin,
     * and the backdrop closes it.
     */
    private DailyGroup fgroup;

    /**
     * Creates a fresh overlay group with transform off and a 480x800 backdrop at 70% alpha on the
     * owning panel. The overlay ignores touches, so only the backdrop reacts: it removes the
     * overlay and closes the panel.
     */
    public void addGiftGotAction(DailyGroup dgroup) {
        fgroup = dgroup;
        group = new Group();
        group.setTransform(false);
        showDark = new Image(Resource.MenuAsset.findRegion("dark"));
        showDark.setSize(480, 800);
        showDark.getColor().a = 0.7f;
        group.setTouchable(Touchable.disabled);
        showDark.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                removeShow();
                if (fgroup != null) {
                    fgroup.removeGroup();
                }
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        dgroup.addActor(showDark);
        dgroup.addActor(group);
    }

    /**
     * Needs addGiftGotAction to have run, since group and showDark are only created there.
     */
    public void removeShow() {
        group.remove();
        showDark.remove();
    }

    /**
     * kind -1 reuses this cell's gift region, 0 and 1 pick the energy regions and any other value
     * picks the tool region. cnt is only shown as a label 30 below the image.
     */
    public void addGift(int kind, int cnt) {
        Image image;
        if (kind == -1) {
            image = new Image(Resource.MenuAsset.findRegion(giftName));
        } else if (kind == 0) {
            image = new Image(Resource.MenuAsset.findRegion("energyFull"));
        }else if(kind==1){
            image = new Image(Resource.MenuAsset.findRegion("energyMin"));
        }else {
            image = new Image(Resource.MenuAsset.findRegion("toolDoubleScore"));
        }
        image.setScale(0.5f);
        // The overlay lives in the DailyGroup, so the image is placed at the gift's position plus
        // this cell's offset to line up over the cell.
        image.setPosition(dailyGift.getX() + getX(), dailyGift.getY() + getY());
        Image hotSailShining = new Image(Resource.MenuAsset.findRegion("hotSailShining"));
        hotSailShining.setOrigin(hotSailShining.getWidth()/2,hotSailShining.getHeight()/2);
        hotSailShining.getColor().a=0.5f;
        // A half-transparent glow turns once every 4 s, centred on the image's unscaled centre.
        hotSailShining.addAction(Actions.forever(Actions.rotateBy(360,4f)));
        hotSailShining.setPosition(image.getX()+image.getWidth()/2-hotSailShining.getOriginX()
                ,image.getY()+image.getHeight()/2-hotSailShining.getOriginY());
        group.addActor(hotSailShining);
        group.addActor(image);
        group.addActor(new ZLabel(""+cnt,image.getX()+image.getWidth()/2,image.getY()-30,Resource.font1.getFont(), Color.WHITE, 1, true));

        // The whole overlay starts at half alpha and fades in over 0.2 s while the image grows
        // from 0.5 to 1.
        group.getColor().a = 0.5f;
        image.addAction(Actions.scaleTo(1f, 1f, 0.2f));
        // The new group sits at (0, 0). Moving it to the panel origin minus the image centre
        // therefore brings the image centre onto the panel's centre over 0.5 s; for a DailyGroup
        // that centre is (240, 225).
        group.addAction(Actions.sequence(Actions.parallel(Actions.fadeIn(0.2f), Actions.moveTo(
                fgroup.getOriginX() - image.getX() - image.getWidth() / 2, fgroup.getOriginY() - image.getY() - image.getHeight() / 2, 0.5f, Interpolation.pow2Out)))
        );

    }
}
