/*
 * Shows a book panel of 24 level entries, 6 per page over 4 pages. The left and right buttons, or
 * a horizontal drag of more than 30 units, turn the page. Each turn plays a sound, slides the
 * scroll image across, and swaps the visible page 0.1 s in. The back button asks the level select
 * screen to remove the panel. Entry locks are derived from Settings.data in updateUi, and update
 * reruns it only when MyGame.isUpdateDeathBook is set.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.ZButton;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.LevelRandomManagement;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.Resource.Resource;
import com.norvero.util.Settings;

public class deadBookGroup extends Group {
    private MyGame game;
    private Image bookScroll;

    private Image leftButton;
    private Image rightButton;
    private Image backButton;
    /**
     * Index of the shown page, 0 to pages.length - 1.
     */
    private int curPage;
    private Group[] pages;
    private DeathBookItemGroup[] deathBookItems;
    /**
     * Limits each touch to one page turn. It is set when a drag passes the 30-unit threshold and
     * cleared on the next touch-down.
     */
    private boolean isActed;
    private float preX;

    public deadBookGroup(MyGame mygame) {
        game = mygame;
        setSize(480, 800);
        createUi();
        curPage = 0;
        setPageState(0);
        updateUi();
        // The ZButton objects are not stored; their touchOver overrides turn pages or close the
        // panel.
        new ZButton(leftButton) {
            @Override
            public void touchOver() {
                pageLeft();
            }
        };
        new ZButton(rightButton) {
            @Override
            public void touchOver() {
                pageRight();
            }
        };
        new ZButton(backButton) {
            @Override
            public void touchOver() {
                game.getLevelSelectScreen().removeDeathBookPanel(true);
                super.touchOver();
            }
        };

        isActed = false;
        // A capture listener receives touches before the child actors, so a drag that starts over
        // an entry still turns the page. Only pointer 0 is accepted, and returning true is what
        // routes its drags here.
        addCaptureListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                boolean result = false;
                if (pointer == 0) {

                    preX = x;
                    isActed = false;
                    result = true;
                }
                return result;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {

                if (!isActed) {
                    // Example: down at 200 and dragged to 231 shows the previous page; dragged to
                    // 169 shows the next.
                    if (x > preX + 30) {
                        pageLeft();
                        isActed = true;
                    } else if (x < preX - 30) {
                        pageRight();
                        isActed = true;
                    }
                    super.touchDragged(event, x, y, pointer);
                }
            }
        });

    }

    private void createUi() {
        Image bookColor = getImage("bookColor", 0, 100, 422, 580);
        Image bookBg = getImage("bookBg", 0, 100, 19.5f, 580);
        Image bookRight = getImage("bookRight", 422, 100);
        Image bookDown = getImage("bookDown", 0, 1);
        Image bookUp = getImage("bookUp", 0, 679);

        bookScroll = getImage("bookScroll", 480, 58);

        leftButton = new Image(Resource.MenuAsset.findRegion("nextScreenButton"));
        rightButton = new Image(Resource.MenuAsset.findRegion("nextScreenButton"));
        backButton = new Image(Resource.MenuAsset.findRegion("backButton"));
        leftButton.setPosition(6, 315);
        leftButton.setScaleX(-1);
        rightButton.setPosition(430, 315);
        backButton.setPosition(18, 741);

        pages = new Group[4];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = new Group();
            // Transform is off because these groups are never scaled or rotated here.
            pages[i].setTransform(false);
            pages[i].setVisible(false);
        }
        // Slot i % 6 picks the row pair and i / 6 picks the page. x alternates 68 and 248 by
        // parity, and the row pairs sit at y 510, 295 and 80. Example: i = 9 goes to page 1 at x
        // 248, y 295. LevelArray needs at least 24 entries.
        deathBookItems = new DeathBookItemGroup[pages.length * 6];
        for (int i = 0; i < pages.length * 6; i++) {
            int row = i % 6;
            int page = i / 6;
            float x = (i % 2) * 180 + 68;
            float y = 0;
            if (row < 2) {
                y = 510;
            } else if (row < 4) {
                y = 295;
            } else if (row < 6) {
                y = 80;
            }
            deathBookItems[i] = createBook(x, y, LevelRandomManagement.getInstance().LevelArray[i]);
            pages[page].addActor(deathBookItems[i]);
        }

        // Background first, then the scroll, then the pages, with the buttons added last on top.
        this.addActor(bookColor);
        this.addActor(bookBg);
        this.addActor(bookRight);
        this.addActor(bookDown);
        this.addActor(bookUp);
        this.addActor(bookScroll);
        for (int i = 0; i < pages.length; i++) {
            this.addActor(pages[i]);
        }
        this.addActor(leftButton);
        this.addActor(rightButton);
        this.addActor(backButton);

    }

    /**
     * The scroll jumps to -126 and slides 606 units right over 0.15 s, ending at 480.
     * setPageState(curPage) runs before the decrement to refresh the old page's buttons. The
     * runnable shows the new page 0.1 s into the slide, and clearActions drops any slide still
     * running.
     */
    private void pageLeft() {

        if (curPage > 0) {
            AndroidGame.playSound("sound/fanshu.ogg");
            bookScroll.setX(-126);
            setPageState(curPage);
            curPage--;
            bookScroll.clearActions();
            bookScroll.addAction(Actions.parallel(
                    Actions.moveBy(480 + 126, 0, .15f),
                    Actions.sequence(Actions.delay(0.1f, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            setPageState(curPage);
                        }
                    })))));
        }
    }

    private void pageRight() {
        // Mirror of pageLeft: the scroll slides from 480 to -126.
        if (curPage < pages.length - 1) {
            AndroidGame.playSound("sound/fanshu.ogg");
            bookScroll.setX(480);
            setPageState(curPage);
            curPage++;
            bookScroll.clearActions();
            bookScroll.addAction(Actions.parallel(
                    Actions.moveBy(-480 - 126, 0, .15f),
                    Actions.sequence(Actions.delay(0.1f, Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            setPageState(curPage);
                        }
                    })))));
        }
    }

    /**
     * Hides the left button on the first page and the right button on the last, and shows only the
     * given page.
     */
    private void setPageState(int page) {
        if (page == 0) {
            leftButton.setVisible(false);
        } else {
            leftButton.setVisible(true);
        }
        if (page == pages.length - 1) {
            rightButton.setVisible(false);
        } else {
            rightButton.setVisible(true);
        }
        for (int i = 0; i < pages.length; i++) {
            if (page == i) {
                pages[i].setVisible(true);
            } else {
                pages[i].setVisible(false);
            }
        }
    }

    private Image getImage(String regionName, float x, float y) {
        Image im = new Image(Resource.MenuAsset.findRegion(regionName));
        im.setPosition(x, y);
        return im;
    }

    private Image getImage(String regionName, float x, float y, float width, float height) {
        Image im = new Image(Resource.MenuAsset.findRegion(regionName));
        im.setPosition(x, y);
        im.setSize(width, height);
        return im;
    }

    private DeathBookItemGroup createBook(float x, float y, int level) {
        DeathBookItemGroup group = new DeathBookItemGroup(game, level);
        group.setPosition(x, y);
        return group;
    }

    /**
     * If isUsedTool[2] is false, every entry is locked. Otherwise the first curUnlockLevel + 13
     * entries are unlocked; for example, curUnlockLevel 2 unlocks indices 0 to 14. Of the last six
     * entries (18 to 23), all are then unlocked if isUsedTool[0] is set, else only the first
     * unlockCoinLevelNum of them.
     */
    private void updateUi() {
        if (Settings.data.isUsedTool[2]) {
            int unlockCount = Settings.data.curUnlockLevel + 13;
            int i = 0;
            for (i = 0; i < deathBookItems.length; i++) {
                if (i < unlockCount) {
                    deathBookItems[i].setIsLock(false);
                } else {
                    deathBookItems[i].setIsLock(true);
                }
            }
            if (Settings.data.isUsedTool[0]) {
                for (i = deathBookItems.length - 6; i < deathBookItems.length; i++) {
                    deathBookItems[i].setIsLock(false);
                }
            } else {
                for (i = deathBookItems.length - 6; i < deathBookItems.length - 6 + Settings.data.unlockCoinLevelNum; i++) {
                    deathBookItems[i].setIsLock(false);
                }
            }
        } else {
            for (int i = 0; i < deathBookItems.length; i++) {
                deathBookItems[i].setIsLock(true);
            }
        }
    }

    /**
     * The flag is cleared after the refresh, so each request rebuilds the locks once.
     */
    public void update() {
        if (MyGame.isUpdateDeathBook) {
            updateUi();
            MyGame.isUpdateDeathBook = false;
        }
    }
}
