/*
 * Shows one achievement row: background board, side labels, progress bar, reward icon (a coin with
 * a count, or a gift), a dim overlay and a "new" marker. The completion count is not kept in the
 * group but in the shared Settings.data.achieveState[index]. addComplete and setComplete write
 * that count and pass it to setCompletePersent, which fills the bar. When the count equals times,
 * the row switches to the completing look: it becomes touchable and undimmed, and the reward
 * animates. When the count is above times, it switches to the completed look: dimmed, with the
 * reward and bar removed.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.ZLabel;
import com.norvero.KindsOfDeath.Actors.ProcessBar;
import com.norvero.Resource.Resource;
import com.norvero.util.Settings;

public class achieveItemGroup extends Group {
    /**
     * Target count. A count equal to it selects the completing look; a count above it selects the
     * completed look.
     */
    private int times;
    private int coinCnt;
    private Image dark;

    private ZLabel label;
    private Image gold;
    private Image achieveX;

    private Image achieveNew;
    private Image achieveLabelLeft;
    private Image achieveLabelRgiht;

    private ProcessBar sProcessBar;
    private Image achieveSProcessBg;
    private int index;

    /**
     * createUi must run first because the following lines use the images it builds. The row starts
     * dimmed and untouchable, and setCompletePersent may then change that from the stored count.
     * Index must be valid for achieveState.
     */
    public achieveItemGroup(String name, String content, int Index, int times, int coinCnt) {

        setSize(436, 108);
        setOrigin(getWidth() / 2, getHeight() / 2);
        this.times = times;
        this.coinCnt = coinCnt;
        index = Index;

        createUi(name, content);
        achieveLabelRgiht.setVisible(false);
        // Default tint for the left label; setCompleting and setCompleted replace it.
        achieveLabelLeft.setColor(new Color(0.42352942f, 0.5176471f, 0.85882354f, 1f));
        setTouchable(Touchable.disabled);
        dark.setVisible(true);
        setCompletePersent(Settings.data.achieveState[Index]);
        setNew(false);
    }

    /**
     * The new marker and the progress bar with its background are shown alternately, never
     * together.
     */
    public void setNew(boolean is) {
        if (is) {
            achieveNew.setVisible(true);
            achieveSProcessBg.setVisible(false);
            sProcessBar.setVisible(false);
        } else {
            achieveNew.setVisible(false);
            achieveSProcessBg.setVisible(true);
            sProcessBar.setVisible(true);
        }
    }

    public void setIsNewVisible(boolean is) {
        achieveNew.setVisible(is);
    }

    private void createUi(String name, String content) {
        Image achieveSmallBoardBg = getImage("achieveSmallBoardBg", 0, 0);

        dark = getImage("dark", 0, 0);
        dark.setSize(achieveSmallBoardBg.getWidth(), achieveSmallBoardBg.getHeight());
        // Overlay sized to the board at 25% opacity; it dims the row while visible.
        dark.getColor().a = 0.25f;

        achieveLabelRgiht = getImage("achieveLabel", 434, 70);
        // With scaleX -1 the label draws leftward from x 434, mirroring the left label. It stays
        // hidden until setCompleted.
        achieveLabelRgiht.setScaleX(-1);
        achieveLabelLeft = getImage("achieveLabel", 0, 70);

        achieveSProcessBg = getImage("achieveSProcessBg", 270, 72);
        sProcessBar = new ProcessBar(Resource.MenuAsset.findRegion("achieveSProcessBar"));
        sProcessBar.setPosition(270, 72);

        achieveNew = getImage("achieveNew", 318, 60);

        ZLabel achiveName = new ZLabel(name, 13, 70, Resource.font1.getFont(), Color.WHITE, 1, false);
        ZLabel achiveContent = new ZLabel(content, 13, 24, Resource.font1.getFont(),
                new Color(0.30588236f, 0.33333334f, 0.34509805f, 0.9f), 0.8f, 0.8f, false, true);
        //设置是奖励金币还是礼品
        if (coinCnt > 0) {
            // Only coin rewards also create achieveX and the count label. For gifts those stay
            // null, so setCompleted checks them.
            gold = getImage("achieveGold", 318, 10);
        } else {
            gold = getImage("achieveGift", 342, 7);
        }
        //设置完成动画的缩放原点
        gold.setOrigin(gold.getWidth() / 2, gold.getHeight() / 2);

        // Add order sets layering: dark comes after the content so it covers it, and achieveNew is
        // added last so it stays visible over the overlay.
        this.addActor(achieveSmallBoardBg);
        this.addActor(achieveLabelRgiht);
        this.addActor(achieveLabelLeft);
        this.addActor(achieveSProcessBg);
        this.addActor(sProcessBar);
        this.addActor(achiveName);
        this.addActor(achiveContent);

        if (coinCnt > 0) {
            achieveX = getImage("achieveX", 367, 17);
            achieveX.setOrigin(achieveX.getWidth() / 2, achieveX.getHeight() / 2);
            achieveX.setScale(0.8f);
            label = new ZLabel("" + coinCnt, 408, 25, Resource.font1.getFont(),
                    new Color(0.30588236f, 0.33333334f, 0.34509805f, 1f), 1.2f, true);
            this.addActor(achieveX);
            this.addActor(label);
        }
        this.addActor(gold);
        this.addActor(dark);
        this.addActor(achieveNew);
    }

    private Image getImage(String regionName, float x, float y) {
        Image im = new Image(Resource.MenuAsset.findRegion(regionName));
        im.setPosition(x, y);
        return im;
    }

    public int getTimes() {
        return times;
    }

    /**
     * Increments only while the count is in [0, times). Example: times 3 and state 2 gives 3, a
     * full bar and setCompleting. A further call returns false.
     */
    public boolean addComplete() {
        if (Settings.data.achieveState[index] < times && Settings.data.achieveState[index] >= 0) {
            Settings.data.achieveState[index]++;//完成次数加1
            setCompletePersent(Settings.data.achieveState[index]);
            return true;
        }
        return false;
    }

    /**
     * Only raises the count, clamped to times, so it never goes past the target. Example: times 5,
     * state 2, cnt 9 gives 5; cnt 1 changes nothing and returns false.
     */
    public boolean setComplete(int cnt) {
        if (Settings.data.achieveState[index] < times && Settings.data.achieveState[index] >= 0) {

            if (Settings.data.achieveState[index] < cnt) {
                if (cnt > times) {
                    Settings.data.achieveState[index] = times;
                } else {
                    Settings.data.achieveState[index] = cnt;//设置完成次数
                }
                setCompletePersent(Settings.data.achieveState[index]);
                return true;
            }
        }
        return false;
    }

    /**
     * Updates the display only; it does not write achieveState. Example: times 4 and cnt 1 fills
     * the bar to 0.25 and returns false.
     */
    public boolean setCompletePersent(int cnt) {
        if (cnt >= times) {
            sProcessBar.setPrecent(1);
            if (cnt == times) {
                setCompleting();
            } else {
                setCompleted();
            }
            return true;
        }
        sProcessBar.setPrecent((float) cnt / times);
        return false;
    }

    /**
     * Float division of the stored count by times; it exceeds 1 when the count is above times.
     */
    public float getPrecent() {
        return ((float) Settings.data.achieveState[index] / (float) times);
    }

    /**
     * gold, the bar and its background are removed from the group's actor tree. Of these,
     * setCompleting re-adds only the gift icon.
     */
    private void setCompleted() {
        dark.setVisible(true);
        setTouchable(Touchable.disabled);
        gold.clearActions();
        gold.remove();
        if (achieveX != null) achieveX.setVisible(false);
        if (label != null) label.setVisible(false);
        achieveLabelRgiht.setVisible(true);
        achieveLabelLeft.setColor(new Color(1f, 0.6f, 0.30588236f, 1f));
        achieveLabelRgiht.setColor(new Color(1f, 0.6f, 0.30588236f, 1f));
        sProcessBar.remove();
        achieveSProcessBg.remove();
    }

    /**
     * The rotation is zeroed because clearing a wiggle mid-way could leave the icon tilted. A coin
     * pulses forever, 1.2x over 0.1 s and back over 0.2 s. A gift is re-added, which moves it to
     * the top of the drawing order.
     */
    private void setCompleting() {
        setTouchable(Touchable.enabled);
        dark.setVisible(false);
        achieveLabelLeft.setColor(new Color(1f, 0.6f, 0.30588236f, 1f));
        gold.clearActions();
        gold.setRotation(0);

        if (coinCnt > 0) {
            gold.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.1f), Actions.scaleTo(1f, 1f, 0.2f))));
        } else {
            this.addActor(gold);
            gold.setOrigin(gold.getWidth() / 2, gold.getHeight() / 2);

            // After a 0.25 s start delay, each cycle waits 1 s, scales up, and rotates +20, -40,
            // +20, summing to zero tilt. It then scales back to 1 and waits 1 s. The outer forever
            // keeps the cycle looping.
            gold.addAction(Actions.sequence(Actions.delay(0.25f),
                    Actions.forever(Actions.repeat(2, Actions.sequence(Actions.delay(1f),
                            Actions.scaleTo(1.16f, 1.16f, 0.2f),
                            Actions.parallel(Actions.scaleTo(1.2f, 1.2f, 0.1f), Actions.rotateBy(20f, 0.1f)),
                            Actions.rotateBy(-40f, 0.2f),
                            Actions.rotateBy(20f, 0.1f), Actions.scaleTo(1f, 1f, 0.1f), Actions.delay(1f))))));
        }
    }

}
