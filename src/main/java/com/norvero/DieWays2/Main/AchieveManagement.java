/*
 * Builds and runs a single shared achievements screen: a header board that tracks progress toward
 * unlocking the next level, and a scrollable list of achievement rows with a custom scroll bar.
 * Progress for each achievement lives in Settings.data.achieveState. A negative value hides the
 * row, 0 up to times[i] is progress, and a value above times[i] means the reward was taken. Game
 * code reports progress through addComplete, addCompleteTop and addNewAchive, which raise MyGame
 * flags. updateLayout then sorts the ids into new, in-progress and claimed lists and rebuilds the
 * rows. addUI must run before any tap, since reward popups use the stored stage.
 */
package com.norvero.DieWays2.Main;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.SnapshotArray;
import com.norvero.Commen.ZButton;
import com.norvero.Commen.ZLabel;
import com.norvero.Commen.ZStage;
import com.norvero.KindsOfDeath.Actors.ProcessBar;
import com.norvero.KindsOfDeath.Groups.AchieveShowGroup;
import com.norvero.KindsOfDeath.Groups.GiftShowGroup;
import com.norvero.KindsOfDeath.Groups.ShopGroup;
import com.norvero.KindsOfDeath.Groups.achieveItemGroup;
import com.norvero.Resource.Resource;
import com.norvero.Screen.LevelSelectScreen;
import com.norvero.util.AchieveData;
import com.norvero.util.FlurryCounter;
import com.norvero.util.Settings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AchieveManagement {
    /**
     * Lazily created by getInstance and cleared by dispose; the next getInstance rebuilds the
     * whole UI from Settings.
     */
    private static AchieveManagement instance;
    private Group achieveGroup;
    private Group achievesGroup;
    private ScrollPane achieveScroll;
    private Image scrollBarBack;
    private Image scrollBar;
    /**
     * Last touch y inside the scroll bar group; each drag step turns the change since this value
     * into a scroll offset.
     */
    private float preY;
    /**
     * One row per achievement id, sized from name.length; name, content, times and coinCnt are
     * parallel arrays read by the same index.
     */
    private achieveItemGroup[] achieves;
    private String[] name = { "Burn to ash", "Human wire", "Water! Water!", "Don't press", "Exercise expert",
            "Take toilet paper", "Hairbreadth escape", "Fish killer", "Work hard", "God bless", "Clear and clean",
            "Back home", "Persistent girl", "Reading and reading", "Not bad", "Very fast", "Death note", "Try and try",
            "Going on", "Fast reaction", "Good", "Better", "Best", "Too slow", "Three days", "Seven days", "Dive expert",
            "Faster than lightning", "Wise music fan", "Lack balance", "Safe landing", "Watch out buttocks", "Hum! Hum! Hum!",
            "Shipwrecked maker", "Bite you!", "Delicious grilled fish", "Sleep well", "Go ashore", "For the fish", "The opposite!",
            "Need more", "Open the door", "Get the red one", "Cheat god of death", "Too fast", "Swing your phone!", "Tilt your phone!",
            "Shake your phone!", "Only one operation", "Almost survive", "Hell mosquito", "Tough fish", "Go to toilet",
            "Fly further", "Keep alert", "Clean and healthy", "Skating expert", "Not one less", "Happy Christmas", "Beauty skin",
            "Try your best!", "Survived", "The first" };

    private String[] content = { "Killed by sunshine X4", "Killed by wires X2", "Flushed away X5", "Killed by elevator X6",
            "Success on treadmill all levels", "Go to the toilet successfully\non every level", "Avoid all the chandeliers on\nevery level",
            "Kill all the piranhas in all levels", "Catch the bus on every level", "Pick all the normal wine on \nevery level",
            "Clean all the banana skins at \nall levels", "Choose all the right button on \nevery level",
            "Get all the ducks on every level", "Get the book under all\ndifficulties", "Pass 10 rounds in 1 HP",
            "Pass 50 rounds in 1 HP", "Buy death note", "Buy unlimited live", "Buy 5 continues", "Excellently balance the\nparachute",
            "Get 1,000 scores", "Get 5,000 scores", "Get 10,000 scores", "Run too slow on treadmill", "Continuously login 3rd day\nbonus",
            "Continuously  login 7th day\nbonus", "Get oxygen cylinders at all\nlevels", "Avoid lightning at all levels",
            "Turn off music in time on\nevery level", "Parachute failed X4", "Landing safely with parachutes\non every level",
            "Killed by bomb X3", "Killed by mosquito X3", "Killed by ship leak X4", "Bite by  piranhas X3",
            "Survive from bomb at all levels", "Kill all the mosquito on\nevery level", "Cover all the holes on the boat",
            "Get all the fish on every level", "Kill the only one food fish", "You need 3 success in skating",
            "Can't open the easiest toilet", "Let go on the red book", "Cost coins to decrease\ndifficulty", "Run too fast on treadmill",
            "Can't pass the easiest\nparachute", "Can't pass the easiest diving", "Can't pass the easiest grill \nfish", "One try to repair wires",
            "Die of the last lightning", "Only left one mosquito", "Killed by fish X5", "Can't hold, die X3", "Fly away earth X2",
            "Fall into ice X3", "Take a bath on every level", "Skate under all difficulties", "Avoid all the darts",
            "Repira wires in all levels", "Enjoy all the sunshine", "Continuously die X3", "Experience all the death in \none live",
            "Play for the first time" };

    /**
     * Target count for each id; an item whose state equals its entry is finished but unclaimed,
     * and one step more marks it claimed.
     */
    private int[] times = { 4, 2, 5, 6, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 10, 50, 1, 1, 1, 1, 1000, 5000, 10000, 1, 3, 7, 4, 4, 4,
            4, 4, 3, 3, 4, 3, 4, 4, 4, 4, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 5, 3, 2, 3, 4, 4, 4, 4, 4, 3, 24, 1 };
    /**
     * Reward per id for getAchieve: a positive entry is passed as the second PageIn argument with
     * -1 first, and a zero or negative entry is negated into the first argument with 1 second (for
     * example -2 gives PageIn(stage, 2, 1)).
     */
    private int[] coinCnt = { 3, 3, 3, 3, 9, 12, 12, 12, 15, 12, 9, 12, 12, 9, 6, 12, 15, 9, 6, 9, 6, 12, 15, 3, 6, 15, 9, 9,
            6, 3, 12, 3, 3, 3, 3, 9, 9, 15, 9, 15, 10, -2, 10, 10, -2, 10, 10, 10, 0, -2, 10, 5, 5, 5, 5, 0, 20, 20, 15, 15,
            0, -1, 5 };
    /**
     * Pixel height of one row; row y positions, the list length and the claim slide animation all
     * step by this amount.
     */
    private int achieveItemHeight = 115;
    /**
     * Number of rows placed so far in the current layout pass; it resets in init and is capped at
     * achieveShowCnt.
     */
    private int achieveItemIndex = 0;

    private Comparator<AchieveData> comparator;

    /**
     * Finished achievements (Settings.data.completedCnt) needed at each unlock step, indexed by
     * Settings.data.curUnlockLevel; once that index reaches the array length the level board is
     * hidden.
     */
    public static int[] lockLevelCnt = new int[] { 1, 1, 1, 3, 3 };
    private Image achieveLevelBg;
    private Image imageLevel;
    private ZLabel completedNumLabel;
    private ZLabel achiveContent;
    private ProcessBar bProcessBar;
    /**
     * Total rows in the current layout, set by updateScrollLenth before any row is placed, because
     * addAchieveItem measures positions from it.
     */
    private int achieveShowCnt = 0;
    private int achieveScrollLenth;
    /**
     * Starts at -1 so the first updateScrollLenth always relayouts the scroll pane.
     */
    private int preLenth = -1;

    /**
     * Ids whose state is above times, meaning already claimed; they are drawn last in the list.
     */
    private ArrayList<Integer> completed;
    /**
     * Ids unlocked since the screen was last left; rows are flagged as new until removeUI clears
     * this list.
     */
    private ArrayList<AchieveData> newAchieve;
    /**
     * Ids shown with progress from 0 to 1 (state / times); those at 1 are finished but still
     * unclaimed.
     */
    private ArrayList<AchieveData> complete;
    private MyGame game;

    private AchieveShowGroup showGroup;
    /**
     * Id of the last achievement whose finish was announced, or -1 after initAchieveFinishedShow;
     * callers poll it through getShowFinishedAchieveKind.
     */
    private int achieveFinishedKind;

    private ZStage stage;

    private Image getImage(String regionName, float x, float y) {
        Image im = new Image(Resource.MenuAsset.findRegion(regionName));
        im.setPosition(x, y);
        return im;
    }

    /**
     * Marks that no finished achievement is pending, so getShowFinishedAchieveKind returns -1
     * until judgeIsShowAchieve records a new one.
     */
    public void initAchieveFinishedShow() {
        achieveFinishedKind = -1;
    }

    public int getShowFinishedAchieveKind() {
        return achieveFinishedKind;
    }

    public AchieveShowGroup getShowGroup() {
        return showGroup;
    }

    private Image getImage(String regionName, float x, float y, float width, float height) {
        Image im = new Image(Resource.MenuAsset.findRegion(regionName));
        im.setPosition(x, y);
        im.setSize(width, height);
        return im;
    }

    /**
     * The overrides of index 43 must come before createUI, because each row copies its name,
     * content and times when it is built.
     */
    private AchieveManagement() {
        times[43] = 1;
        name[43] = "Continue";
        content[43] = "Buy 1 continue";

        completed = new ArrayList<Integer>();
        newAchieve = new ArrayList<AchieveData>();
        complete = new ArrayList<AchieveData>();
        // createUI must run before updateLayout, which positions the rows it creates.
        createUI();
        showGroup = new AchieveShowGroup();
        // The result is unused; the call only makes GiftShowGroup.getInstance() run during
        // construction instead of on the first reward.
        GiftShowGroup.getInstance();
        updateLayout();
    }

    public static AchieveManagement getInstance() {
        if (instance == null) {
            instance = new AchieveManagement();
        }
        return instance;
    }

    public static void dispose() {
        instance = null;
    }

    /**
     * Keeps the stage for later reward popups, adds the panel with the shop coin and eg panels on
     * top, then rebuilds the rows so progress changed while the screen was hidden shows up.
     */
    public void addUI(ZStage stage) {
        this.stage = stage;
        stage.PageIn(ZStage.KindOfScreen.ACHIEVE);
        stage.addActor(achieveGroup);
        stage.addActor(ShopGroup.getInstance().getCointPanel());
        stage.addActor(ShopGroup.getInstance().getEgPanel());
        MyGame.addPageIn(1);
        updateLayout();
    }

    /**
     * Leaving the screen clears every new flag, so a row is marked new for one visit only, and it
     * signals MyGame that the completed count changed.
     */
    public void removeUI() {
        stage.PageOut();
        achieveGroup.remove();
        MyGame.addPageOut(1);
        setIsUpdateCompletedCnt();
        clearNewAchieves();
    }

    /**
     * Lays out the fixed header at fixed pixel positions, the level image button, one tappable row
     * per achievement inside a ScrollPane of 436 by 455, and a scroll bar built from images.
     */
    private void createUI() {
        achieveGroup = new Group();
        achieveGroup.setTransform(false);
        Image achieveUp = getImage("achieveUp", 0, 648);
        Image achieveBgColor = getImage("achieveBgColor", 0, 0, 480, 650);
        Image achieveBigBoardBg = getImage("achieveBigBoardBg", 8, 474);
        Image achieveBProcessBg = getImage("achieveBProcessBg", 13, 487);
        ZLabel achiveName = new ZLabel("More gameplays", 13 + achieveBigBoardBg.getX(), 130 + achieveBigBoardBg.getY(),
                Resource.font1.getFont(), Color.WHITE, 1f, false);
        achiveContent = new ZLabel("Require enough rounds.", 13 + achieveBigBoardBg.getX(), 70 + achieveBigBoardBg.getY(),
                Resource.font1.getFont(), new Color(0.305882352941f, 0.333333333333f, 0.345098039f, 0.9f), 1f, false);

        bProcessBar = new ProcessBar(Resource.MenuAsset.findRegion("achieveBProcessBar"));
        bProcessBar.setPosition(13, 487);
        completedNumLabel = new ZLabel("0/5", 210, achieveBProcessBg.getY() + achieveBProcessBg.getHeight() / 2 - 10, Resource.font1.getFont(),
                Color.WHITE, 1f, true);

        achieveLevelBg = getImage("achieveLevelBg", 347, 486);
        achieveLevelBg.setColor(0.305882352941f, 0.333333333333f, 0.345098039f, 1f);
        // The region named "1" is only a placeholder; updateTotlePrecessBar swaps in the region
        // for the next level's number.
        imageLevel = getImage("1", 352.5f, 492.5f);
        imageLevel.setSize(106, 135);
        imageLevel.setOrigin(imageLevel.getWidth() / 2, imageLevel.getHeight() / 2);
        // The level button stays untouchable until updateTotlePrecessBar finds enough finished
        // achievements.
        imageLevel.setTouchable(Touchable.disabled);
        new ZButton(imageLevel) {
            // Stops the pulse and resets the scale before unlocking, then redraws the header for
            // the new unlock step, which may disable the button again.
            public void touchOver() {
                imageLevel.clearActions();
                imageLevel.setScale(1f);
                getBigAchieve();
                updateTotlePrecessBar();
                super.touchOver();
            };
        };

        Image exit = getImage("backButton", 18, 741);

        achievesGroup = new Group();
        achieves = new achieveItemGroup[name.length];
        for (int i = 0; i < achieves.length; i++) {
            achieves[i] = new achieveItemGroup(name[i], content[i], i, times[i], coinCnt[i]);
            // A final copy of the loop index is needed so each anonymous button claims its own
            // row.
            final int t = i;
            new ZButton(achieves[i]) {
                public void touchOver() {
                    getAchieve(t);
                };
            };
        }
        achievesGroup.setCullingArea(new Rectangle(0, 0, 436, 455));
        achieveScroll = new ScrollPane(achievesGroup);
        achieveScroll.setSize(436, 455);
        achieveScroll.setPosition(8, 10);

        Group scrollBarGroup = new Group();
        scrollBarGroup.setTransform(false);
        scrollBarBack = getImage("blackBar", 459, 10, 8, 450);
        Image barUp = getImage("halfCircle", 459, 459);
        Image barDown = getImage("halfCircle", 459, 11);
        barDown.setScaleY(-1);
        scrollBar = new Image(Resource.MenuAsset.findRegion("whiteBar")) {
            @Override
            public void act(float delta) {
                // The thumb moves along the back bar's height minus its own: 450 - 80 = 370. A
                // scroll percent of 0 puts it at the top (back y + 370), and 1 puts it at the
                // bottom.
                final float roadLenth = scrollBarBack.getHeight() - getHeight();
                setY(scrollBarBack.getY() + roadLenth - roadLenth * achieveScroll.getScrollPercentY());
                super.act(delta);
            }
        };

        scrollBar.setSize(28, 80);
        // Centres the thumb on the back bar: 459 + 8 * 0.5 - 28 * 0.5 = 449.
        scrollBar.setX(scrollBarBack.getX() + scrollBarBack.getWidth() * 0.5f - scrollBar.getWidth() * 0.5f);
        // The group is placed at the thumb's x and the bar's y, and it is as wide as the thumb, so
        // the touch area covers the whole thumb.
        scrollBarGroup.setPosition(scrollBar.getX(), scrollBarBack.getY());
        scrollBarGroup.setSize(scrollBar.getWidth(), scrollBarBack.getHeight());
        // These lines convert the already placed images from stage coordinates into coordinates
        // local to scrollBarGroup by subtracting the group's position.
        scrollBar.setX(0);
        scrollBar.setY(scrollBar.getY() - scrollBarGroup.getY());
        scrollBarBack.setPosition(scrollBarBack.getX() - scrollBarGroup.getX(), scrollBarBack.getY() - scrollBarGroup.getY());
        barUp.setPosition(barUp.getX() - scrollBarGroup.getX(), barUp.getY() - scrollBarGroup.getY());
        barDown.setPosition(barDown.getX() - scrollBarGroup.getX(), barDown.getY() - scrollBarGroup.getY());
        scrollBarGroup.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true from touchDown is what makes scene2d deliver the following
                // touchDragged events to this listener.
                preY = y;
                return true;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // Turns the pixel movement into a percent of the thumb's travel. Dragging down 37
                // px over a 370 px track adds 0.1, which scrolls the list down.
                achieveScroll.setScrollPercentY((preY - y) / (scrollBarBack.getHeight() - scrollBar.getHeight())
                        + achieveScroll.getScrollPercentY());
                preY = y;
                super.touchDragged(event, x, y, pointer);
            }
        });

        new ZButton(exit) {
            public void touchOver() {
                removeUI();
                super.touchOver();
            };
        };

        achieveGroup.addActor(achieveUp);
        achieveGroup.addActor(achieveBgColor);
        achieveGroup.addActor(achieveBigBoardBg);
        achieveGroup.addActor(achieveBProcessBg);
        achieveGroup.addActor(achiveName);
        achieveGroup.addActor(achiveContent);
        achieveGroup.addActor(bProcessBar);
        achieveGroup.addActor(completedNumLabel);
        achieveGroup.addActor(achieveLevelBg);
        achieveGroup.addActor(imageLevel);
        achieveGroup.addActor(exit);
        achieveGroup.addActor(achieveScroll);
        scrollBarGroup.addActor(barUp);
        scrollBarGroup.addActor(barDown);
        scrollBarGroup.addActor(scrollBarBack);
        scrollBarGroup.addActor(scrollBar);
        achieveGroup.addActor(scrollBarGroup);
    }

    /**
     * Claims a finished row: it logs the claim, shows the reward popup and moves the state one
     * past times. It then moves the id to the claimed list and slides the row to the bottom of the
     * list.
     */
    private void getAchieve(int i) {
        FlurryCounter.flurryLog_Achievement(i);
        if (coinCnt[i] > 0) {
            GiftShowGroup.getInstance().PageIn(stage, -1, coinCnt[i]);
        } else {
            GiftShowGroup.getInstance().PageIn(stage, -coinCnt[i], 1);
        }
        Settings.data.achieveState[i]++;

        achieves[i].setCompletePersent(Settings.data.achieveState[i]);
        achieves[i].setIsNewVisible(false);
        completed.add(i);
        removeNewAchieve(i);
        updateTotlePrecessBar();

        // Records the row's child index before addAchieveItem re-adds it, since re-adding moves
        // the row to the end of the children.
        SnapshotArray<Actor> childs = achievesGroup.getChildren();
        int childIndex = 0;
        for (int j = 0; j < childs.size; j++) {
            if (childs.get(j) == achieves[i]) {
                childIndex = j;
                break;
            }
        }
        // After a full layout achieveItemIndex equals achieveShowCnt, so the row is placed at y =
        // -115, one slot below the list.
        addAchieveItem(i);
        // From childIndex onward are the rows that sat below the claimed one, plus the re-added
        // row. Moving them all up one row height closes the gap and brings the claimed row into
        // the bottom slot.
        for (int j = childIndex; j < childs.size; j++) {
            childs.get(j).addAction(Actions.moveBy(0, achieveItemHeight, 0.4f, Interpolation.pow2Out));
        }
    }

    /**
     * Drops entries with this id; an index is skipped after each removal, so the scan relies on
     * addNewAchive adding an id only once.
     */
    private void removeNewAchieve(int achieveId) {
        for (int j = 0; j < newAchieve.size(); j++) {
            if (newAchieve.get(j).achieveId == achieveId) {
                newAchieve.remove(j);
            }
        }
    }

    /**
     * Unlocks the next level and resets the finished counter for the next step. addLevelAchieve
     * must run before curUnlockLevel is incremented, because it chooses which achievements to open
     * by the current step.
     */
    private void getBigAchieve() {
        int level = LevelRandomManagement.getInstance().getCurLockLevel(Settings.data.curUnlockLevel) + 1;
        Settings.data.completedCnt = 0;
        LevelSelectScreen.curNewLevel = level;
        addLevelAchieve();
        GiftShowGroup.getInstance().PageIn(stage, 3, level);
        Settings.data.curUnlockLevel++;
        FlurryCounter.flurryLog_GetLevelCnt(level);
    }

    /**
     * Rebuilds the complete and completed lists from saved state, skipping hidden ids and ids
     * already in newAchieve. For example, with times 4, a state of 3 goes to complete at 0.75 and
     * a state of 5 goes to completed.
     */
    public void updateLayout() {
        clean();

        for (int i = 0; i < achieves.length; i++) {
            if (Settings.data.achieveState[i] >= 0) {
                boolean isHas = false;
                for (int j = 0; j < newAchieve.size(); j++) {
                    if (newAchieve.get(j).achieveId == i) {
                        isHas = true;
                        break;
                    }
                }
                if (!isHas) {
                    if (Settings.data.achieveState[i] <= times[i]) {
                        complete.add(new AchieveData(i, (Settings.data.achieveState[i] * 1f) / times[i]));
                    } else {
                        completed.add(i);
                    }
                    achieves[i].setCompletePersent(Settings.data.achieveState[i]);
                }
            }
        }

        // New rows are not re-added above, but their sort values are refreshed from current
        // progress.
        for (int j = 0; j < newAchieve.size(); j++) {
            int achieveId = newAchieve.get(j).achieveId;
            newAchieve.get(j).value = (Settings.data.achieveState[achieveId] * 1f) / times[achieveId];
        }
        updatePosition();
        updateTotlePrecessBar();
    }

    /**
     * Opens the achievement if it is still hidden, then lets the row count one more step. Only
     * when the row returns true is a relayout requested and a finish announcement considered.
     */
    public void addComplete(int achieveId) {
        if (Settings.data.achieveState[achieveId] < 0) {
            addNewAchive(achieveId);
        }

        if (achieves[achieveId].addComplete()) {
            setIsUpdateLayout();
            judgeIsShowAchieve(achieveId);
        }
    }

    /**
     * Records and announces a finish only while the row accepts touches; ids from 39 up pass true
     * to setAchieveName.
     */
    private void judgeIsShowAchieve(int achieveId) {
        if (achieves[achieveId].getTouchable() == Touchable.enabled) {
            achieveFinishedKind = achieveId;
            if (achieveId >= 39) {
                showGroup.setAchieveName(name[achieveId], true);
            } else {
                showGroup.setAchieveName(name[achieveId], false);
            }
        }
    }

    public void setGame(MyGame game) {
        this.game = game;
    }

    /**
     * Does nothing beyond opening the achievement until setGame has been called. Sets the bit for
     * level in the current play kind's pass mask, then sends the count of set bits below
     * Settings.MaxHardLevel as progress. For example, levels 0 and 2 passed give 2.
     */
    public void addComplete(int achieveId, int level) {
        if (Settings.data.achieveState[achieveId] < 0) {
            addNewAchive(achieveId);
        }
        if (game != null) {
            Settings.data.levelPassState[game.getCurrentPlayKind()] |= 1 << level;
            int cnt = 0;
            for (int i = 0; i < Settings.MaxHardLevel; i++) {
                if ((Settings.data.levelPassState[game.getCurrentPlayKind()] & (1 << i)) != 0) {
                    cnt++;
                }
            }

            if (achieves[achieveId].setComplete(cnt)) {
                setIsUpdateLayout();
                judgeIsShowAchieve(achieveId);
            }
        }
    }

    /**
     * Sends value straight to the row as its progress, instead of counting up by one.
     */
    public void addCompleteTop(int achieveId, int value) {
        if (Settings.data.achieveState[achieveId] < 0) {
            addNewAchive(achieveId);
        }
        if (achieves[achieveId].setComplete(value)) {
            setIsUpdateLayout();
            judgeIsShowAchieve(achieveId);
        }
    }

    /**
     * Does nothing unless the id is still hidden; it then starts the id at 0, flags the row as new
     * and queues it at value 0.
     */
    public void addNewAchive(int achieveId) {
        if (Settings.data.achieveState[achieveId] < 0) {
            Settings.data.achieveState[achieveId] = 0;
            achieves[achieveId].setNew(true);
            newAchieve.add(new AchieveData(achieveId, (Settings.data.achieveState[achieveId] * 1f) / times[achieveId]));
            setIsUpdateLayout();
            setIsUpdateCompletedCnt();
        }
    }

    public void addCoinLevelNewAchieves() {
        addNewAchive(31);
        addNewAchive(32);
        addNewAchive(33);
        addNewAchive(34);
        addNewAchive(35);
        addNewAchive(36);
        addNewAchive(37);
        addNewAchive(38);
    }

    /**
     * Opens achievements by the step about to be unlocked; step 2 opens none.
     */
    private void addLevelAchieve() {
        int unlockLevel = Settings.data.curUnlockLevel;
        if (unlockLevel == 0) {
            addNewAchive(26);
        } else if (unlockLevel == 1) {
            addNewAchive(27);
        } else if (unlockLevel == 3) {
            addNewAchive(28);
        } else if (unlockLevel == 4) {
            addNewAchive(29);
            addNewAchive(30);
        }
    }

    public void setIsUpdateLayout() {
        MyGame.isAchieveLayoutChanged = true;
    }

    public void setIsUpdateCompletedCnt() {
        MyGame.isAchiveChanged = true;
    }

    public boolean getIsHasNew() {
        return newAchieve.size() != 0;
    }

    /**
     * Counts ids whose state equals the row's times, meaning finished but not yet claimed, since
     * claiming moves the state past it.
     */
    public int getCompletingCnt() {
        int cnt = 0;
        for (int i = 0; i < achieves.length; i++) {
            if (Settings.data.achieveState[i] == achieves[i].getTimes()) {
                cnt++;
            }
        }
        return cnt;
    }

    private void clearNewAchieves() {
        for (int i = 0; i < newAchieve.size(); i++) {
            achieves[newAchieve.get(i).achieveId].setNew(false);
        }
        newAchieve.clear();

        setIsUpdateCompletedCnt();
    }

    /**
     * Empties the list and resets its offset so updatePosition can place every row from the top
     * again.
     */
    private void init() {
        achieveItemIndex = 0;
        achievesGroup.clearChildren();
        achievesGroup.setPosition(0, 0);
    }

    /**
     * Sorts both lists by descending value and places rows top to bottom in this order: finished
     * unclaimed, new, still in progress, then claimed. Because of the sort, the finished entries
     * of complete sit at its front, and tmpU ends just after them.
     */
    private void updatePosition() {
        init();
        comparator = new Comparator<AchieveData>() {
            @Override
            public int compare(AchieveData s1, AchieveData s2) {
                return s1.value < s2.value ? 1 : (s1.value == s2.value ? 0 : -1);
            }
        };
        Collections.sort(complete, comparator);
        Collections.sort(newAchieve, comparator);
        updateScrollLenth();
        int tmpU = 0;
        for (int i = 0; i < complete.size(); i++) {
            if (complete.get(i).value >= 1f) {
                tmpU = i + 1;
                addAchieveItem(complete.get(i).achieveId);
            }
        }

        for (int i = 0; i < newAchieve.size(); i++) {
            addAchieveItem(newAchieve.get(i).achieveId);
        }

        for (int i = tmpU; i < complete.size(); i++) {
            addAchieveItem(complete.get(i).achieveId);
        }

        for (int i = 0; i < completed.size(); i++) {
            addAchieveItem(completed.get(i));
        }

        updateScrollPosition();
    }

    /**
     * Sets the list height to rows times 115, for example 6 rows give 690 px, and relayouts the
     * scroll pane only when that height changes.
     */
    private void updateScrollLenth() {
        achieveShowCnt = newAchieve.size() + complete.size() + completed.size();
        achieveScrollLenth = achieveShowCnt * achieveItemHeight;
        achievesGroup.setSize(436, achieveScrollLenth);
        if (preLenth != achieveScrollLenth) {
            preLenth = achieveScrollLenth;
            achieveScroll.layout();
        }
    }

    private void addAchieveItem(int index) {
        achieves[index].clearActions();
        // The first row placed gets the highest y, so rows fill from the top. With 6 rows, index 0
        // sits at 115 * 5 = 575.
        achieves[index].setPosition(0, achieveItemHeight * (achieveShowCnt - achieveItemIndex - 1));
        achievesGroup.addActor(achieves[index]);
        // The cap keeps later extra adds, such as a claim in getAchieve, from counting past the
        // total.
        achieveItemIndex = Math.min(achieveItemIndex + 1, achieveShowCnt);
    }

    private void updateScrollPosition() {
        // Scroll percent 0 is the top of the list, which matches the thumb position computed in
        // the scroll bar's act.
        achieveScroll.setScrollPercentY(0);
    }

    /**
     * When every unlock step is used up, it hides the level board and shows claimed over total
     * instead. Otherwise it shows completedCnt over the current step's requirement. At or above
     * the requirement the bar fills and the image pulses and becomes tappable; below it the bar
     * shows the fraction, for example 2 / 3 = 0.67.
     */
    public void updateTotlePrecessBar() {
        int index = Settings.data.curUnlockLevel;
        if (index >= lockLevelCnt.length) {
            imageLevel.setVisible(false);
            achieveLevelBg.setVisible(false);
            imageLevel.setTouchable(Touchable.disabled);
            completedNumLabel.setText(completed.size() + "/" + achieves.length);
            achiveContent.setText("Is coming!");
        } else {
            imageLevel.setDrawable(new TextureRegionDrawable(Resource.MenuAsset.findRegion(""
                    + (LevelRandomManagement.getInstance().getCurLockLevel(Settings.data.curUnlockLevel) + 1))));
            completedNumLabel.setText(Settings.data.completedCnt + "/" + lockLevelCnt[Settings.data.curUnlockLevel]);
            if (Settings.data.completedCnt >= lockLevelCnt[Settings.data.curUnlockLevel]) {
                bProcessBar.setPrecent(1);
                imageLevel.clearActions();
                imageLevel.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(0.9f, 0.9f, 0.2f),
                        Actions.scaleTo(1.1f, 1.1f, 0.4f))));
                imageLevel.setTouchable(Touchable.enabled);
                achieveLevelBg.setColor(1f, 0.6f, 0.305882352941f, 1f);
            } else {
                imageLevel.setScale(1);
                imageLevel.setTouchable(Touchable.disabled);
                achieveLevelBg.setColor(0.305882352941f, 0.333333333333f, 0.345098039f, 1f);
                bProcessBar.setPrecent((Settings.data.completedCnt * 1f) / lockLevelCnt[Settings.data.curUnlockLevel]);
            }
        }
    }

    /**
     * Reflects the touchable state left by the last updateTotlePrecessBar call.
     */
    public boolean isHasNewLevel() {
        return imageLevel.getTouchable() == Touchable.enabled;
    }

    /**
     * Clears only the two lists rebuilt from saved state; newAchieve keeps its entries until
     * removeUI.
     */
    private void clean() {
        completed.clear();
        complete.clear();
    }

}
