/*
 * Shows a seven-day login reward panel. The constructor lays out seven DailyItem cells and an exit
 * button, addGroup pushes the panel onto a ZStage with a pop-in scale, and updateDailyState marks
 * each cell as claimed, claimable or locked from Settings.data.continueLoginDays. Until
 * updateDailyState(false) runs, touching the board does nothing. After that, the first touch
 * anywhere on the board grants that day's reward through ShopGroup, plays the DailyItem reward
 * overlay and advances the login counter. removeGroup is reached from the exit button or the
 * overlay's dark backdrop; it clears the overlay and pages the stage out.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.ZButton;
import com.norvero.Commen.ZStage;
import com.norvero.Resource.Resource;
import com.norvero.util.FlurryCounter;
import com.norvero.util.Settings;

public class DailyGroup extends Group {
    /**
     * Gates the touch handler, where true means there is nothing to claim now; it starts true and
     * only updateDailyState(false) clears it.
     */
    private boolean isGotGift;//已经领取前一天礼物
    private Group group;
    private ZStage stage;
    private DailyItem[] items;

    /**
     * Index of the cell whose reward overlay is on screen, or -1 when none is; removeGroup uses it
     * to take that overlay down.
     */
    private int giftDay = -1;

    public DailyGroup() {
        setSize(480, 450);
        setPosition(0, 175);
        group = new Group();
        group.setSize(480, 450);
        setOrigin(getWidth() / 2, getHeight() / 2);
        BoardBgGroup dailyBg = new BoardBgGroup();
        dailyBg.setPosition(6, 0);
        dailyBg.setShowSize(464, 379);
        Image dailySign = getImage("dailySign", 60, 358);
        Image dailyExit = getImage("dailyExit", 421, 351);

        items = new DailyItem[7];
        for (int i = 0; i < items.length; i++) {

            if (i == 3) {
                items[i] = new DailyItem("dailyGift2", i + 1);
            } else {
                items[i] = new DailyItem("dailyGift" + (i + 1), i + 1);
            }

            // Cells fill a row of four at y 192 with a 110 step (x 21, 131, 241, 351) and a row of
            // three at y 25 starting at x 73, so day 5 sits at x 73 and day 7 at x 293.
            if (i < 4) {
                items[i].setPosition(i * 110 + 21, 192);
            } else {
                items[i].setPosition((i - 4) * 110 + 73, 25);
            }
        }
        group.addActor(dailyBg);
        group.addActor(dailySign);
        for (int i = 0; i < 7; i++)
            group.addActor(items[i]);
        addActor(group);
        // The exit image is added beside the board group rather than inside it, so touching it
        // never reaches the claim listener below.
        addActor(dailyExit);
        group.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                if (!isGotGift) {
                    addDayGift(Settings.data.continueLoginDays % 7);
                    items[Settings.data.continueLoginDays % 7].setIsGot(1);
                    // The counter wraps at 14 while every read takes it modulo 7, so 13 still maps
                    // to cell 6 and the next claim wraps it to 0.
                    Settings.data.continueLoginDays = (Settings.data.continueLoginDays + 1) % 14;
                    Settings.data.isGotDalyGiftTime = true;
                    isGotGift = true;
                }
                // Returning false means this listener gets no touchDragged or touchUp for the same
                // touch.
                return false;
            }
        });
        new ZButton(dailyExit) {
            @Override
            public void touchOver() {
                removeGroup();
                super.touchOver();
            }
        };
        isGotGift = true;
    }

    /**
     * Grants the reward for cell index day (0 to 6), while a negative day does nothing.
     * addGiftGotAction must run before addGift, because addGift draws into the overlay group and
     * aims at the owner panel that addGiftGotAction stores. The kind passed to addGift is -1 for
     * coins, otherwise the same tool index given to ShopGroup.
     */
    private void addDayGift(int day) {
        if (day >= 0) {
            items[day].addGiftGotAction(this);
            giftDay=day;
            if (day == 0) {
                ShopGroup.getInstance().addCoin(20);
                items[day].addGift(-1, 20);
            } else if (day == 1) {
                ShopGroup.getInstance().addTool(0, 1);
                items[day].addGift(0, 1);
            } else if (day == 2) {
                ShopGroup.getInstance().addCoin(50);
                items[day].addGift(-1, 50);
            } else if (day == 3) {
                ShopGroup.getInstance().addTool(2, 3);
                items[day].addGift(2, 3);
            } else if (day == 4) {
                ShopGroup.getInstance().addCoin(80);
                items[day].addGift(-1, 80);
            } else if (day == 5) {
                ShopGroup.getInstance().addTool(1, 1);
                items[day].addGift(1, 1);
            } else if (day == 6) {
                ShopGroup.getInstance().addCoin(120);
                items[day].addGift(-1, 120);
            }
            FlurryCounter.flurryLog_DailyBonus(day);
        }

    }

    /**
     * Must run before removeGroup, which pages out through the stage stored here. It clears the
     * previous overlay index and refreshes the cell states from the current counter.
     */
    public void addGroup(ZStage stage) {
        this.stage = stage;
        giftDay=-1;
        stage.PageIn(ZStage.KindOfScreen.DAILY);
        stage.addActor(this);
        // Starts at 0.8, overshoots to 1.05 in 0.2 s and settles at 1 in 0.05 s, scaling about the
        // centre origin set in the constructor; clearActions drops any unfinished pop-in.
        setScale(0.8f);
        clearActions();
        float delta1=0.2f;
        float delta2=0.05f;
        addAction(Actions.sequence(Actions.scaleTo(1.05f, 1.05f, delta1, Interpolation.pow2Out)
                , Actions.scaleTo(1f, 1f, delta2, Interpolation.pow2In)));
        updateDailyState(isGotGift);

    }

    /**
     * A claimed state maps to -(days % 7) and a pending one to days % 7 + 1. With days 3 pending
     * the state is 4: cells 0 to 2 show claimed, cell 3 claimable and cells 4 to 6 locked. After
     * that claim, days is 4 and the claimed state -4 shows cells 0 to 3 as claimed.
     */
    public void updateDailyState(boolean isGot) {
        isGotGift = isGot;

        if (isGot) {
            setDailyRecieveState(-(Settings.data.continueLoginDays % 7));

        } else {
            setDailyRecieveState(Settings.data.continueLoginDays % 7 + 1);
        }
    }

    public void removeGroup() {
        if(giftDay!=-1){
            items[giftDay].removeShow();
        }
        stage.PageOut();
        remove();
    }

    /**
     * param state :  负数 已经领取 0 不能领取， 正数 可以领取
     */
    private void setDailyRecieveState(int state) {
        // Both signs decode to the same cell index, so 4 and -4 both give 3. State 0 gives -1,
        // which leaves every cell locked.
        int day = state < 0 ? -state - 1 : state - 1;
        for (int i = 0; i < items.length; i++) {
            if (i < day) {
                items[i].setIsGot(1);
            } else if (i == day) {
                if (state < 0) items[i].setIsGot(1);
                else items[i].setIsGot(0);
            } else items[i].setIsGot(-1);
        }
    }


    private Image getImage(String name, float x, float y) {
        Image image = new Image(Resource.MenuAsset.findRegion(name));
        image.setPosition(x, y);
        return image;
    }
}
