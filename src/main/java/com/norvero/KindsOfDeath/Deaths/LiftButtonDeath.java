/*
 * Runs a timed mini-game in which the player releases six numbered lift buttons in ascending
 * order, staged as three scenes built from scene2d groups. A one-second prepare scene (liftGroup
 * inside pdGroup) animates the doors and the person's arm, then gives way to playGroup, whose
 * button listeners update rightButton and playKind on each release. isDeadOrSurvive reports that
 * result, or a loss once time runs out. die() reuses pdGroup for a fall animation ending in
 * showGameEnd(false), while survive() shows winGroup, where the lift rises and lights switch
 * before showGameEnd(true). resetGame rebuilds the buttons and rewinds the animated actors before
 * the next round.
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.GifActor;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;
import com.norvero.util.LevelProductor;
import com.norvero.util.SingleRandom;

import java.util.Random;

public class LiftButtonDeath extends CommonRole {
    private Group liftGroup;
    private Group personGroup;
    private Group playGroup;
    /**
     * Holds liftGroup for both the prepare scene and the death scene; setPrepareGroup and
     * setDieGroup each add liftGroup to it again.
     */
    private Group pdGroup;//prepare
    private Group winGroup;
    private Group godGroup;
    private Image hand;
    private Image arm;
    private Image shade;
    private Image cover1;
    private Image cover2;
    private Image cover01;
    private Image cover02;
    private Image smoke;
    private Image godHead;
    /**
     * True only while the arm's rotateBy runs, so the hand follows the arm only during that swing.
     */
    private boolean isArmMoving;
    /**
     * Zero-based number the player must release next, i.e. the button labelled rightButton + 1;
     * reaching buttonCnt means all were released in order.
     */
    private int rightButton = 0;
    /**
     * Set from a button's touchDown until its touchUp, so a second finger cannot press another
     * button meanwhile.
     */
    private boolean isTouching;
    /**
     * 0 while playing, 1 after a wrong release, 2 after the last correct one; returned by
     * isDeadOrSurvive.
     */
    private int playKind = 0;
    /**
     * Value of rightButton that the tutorial pointer currently marks.
     */
    private int preIndex;
    private Image lift;
    private GifActor[] windows;
    private GifActor[] lights;
    /**
     * Distance from the arm's pivot to the point where updateHandPosition puts the hand's pivot,
     * 17·√2 ≈ 24.04.
     */
    private float armLenth = (float) (17 * Math.sqrt(2));
    private Image[] blackCircles;
    private Group[] buttons;
    /**
     * Maps a zero-based button number to the slot, and so the vertical position, that shows it.
     */
    private int[] buttonList;
    private Random random;
    private int buttonCnt;
    private Image leftDoor;
    private Image rightDoor;
    private Image deepDoor2;
    private Image deepDoor3;
    private float liftWidth;

    /**
     * setButtonCnt runs before initnewDeath because setGamePrepare sizes the button arrays from
     * buttonCnt; blackCircles is still null here, so nothing is removed.
     */
    public LiftButtonDeath(DeathData death_data, MyGame myGame) {
        this.init(death_data.time, myGame);
        this.setButtonCnt(6);
        this.initnewDeath();
        this.addProcessBar();
    }

    /**
     * setButtonCnt must run before initInfo so the old buttons are detached using the old count
     * before setGamePrepare replaces the arrays; the progress bar is added again because die() and
     * survive() remove it.
     */
    public void resetGame(DeathData death_data) {
        super.resetGame(death_data);
        this.setButtonCnt(6);
        this.showLabel("Tap", 20, 430, "From 1 to 6", 20, 400);
        this.addProcessBar();
        this.initInfo();
    }

    /**
     * Rewinds the existing groups for another round rather than rebuilding them: new buttons via
     * setGamePrepare, the prepare animation via setPrepareGroup, fresh window and light frames,
     * the lift's rise, and the death-scene actors via initDieGroupState.
     */
    private void initInfo() {
        this.isArmMoving = false;
        this.isTouching = false;
        this.playKind = 0;
        this.godGroup.setVisible(false);
        this.smoke.setVisible(false);
        this.cover02.setVisible(false);
        this.cover01.setVisible(false);
        this.setGamePrepare();
        this.setPrepareGroup();
        this.initLightState();
        // The rise is queued here but only advances once winGroup is on the stage, because scene2d
        // acts only on actors in the stage tree.
        this.lift.setPosition(209, 0);
        this.lift.clearActions();
        // Two 340-unit moves of 1.2 s each, the first accelerating and the second easing out,
        // carry the lift from y 0 to y 680 before showGameEnd(true) is called.
        this.lift.addAction(
                Actions.sequence(
                        Actions.moveBy(0, 340, 1.2f, Interpolation.pow2In),
                        Actions.moveBy(0, 340, 1.2f, Interpolation.pow2Out),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                showGameEnd(true);
                            }
                        })
                )
        );
        // winGroup may still be on the stage from a won round.
        this.winGroup.remove();
        this.initDieGroupState();
    }

    /**
     * Build order matters: random is needed by initLightState inside createWinGroup,
     * createLiftGroup makes personGroup and liftGroup before setPrepareGroup positions them, and
     * playGroup must exist before setPrepareGroup schedules showing it.
     */
    private void initnewDeath() {
        this.random = SingleRandom.getInstance().getRandom();
        this.isArmMoving = false;
        this.isTouching = false;
        this.playKind = 0;
        this.createLiftGroup();
        this.createPrepareOrDieGroup();
        this.createPlayGroup();
        this.setPrepareGroup();
        this.createWinGroup();
    }

    /**
     * Detaches the previous round's circles and buttons from playGroup using the count they were
     * built with, then stores the new count; on the first call the arrays are null and only the
     * count is set.
     */
    private void setButtonCnt(int cnt) {
        if (this.blackCircles != null) {
            for (int i = 0; i < this.buttonCnt; i++) {
                this.blackCircles[i].remove();
                this.buttons[i].remove();
            }
        }
        this.buttonCnt = cnt;
    }

    /**
     * Looks up a region in the shared texture atlas by name; both overloads place the image at (x,
     * y), the second also sets its size.
     */
    private Image getImage(String str, float x, float y) {
        Image image = new Image(Resource.getTextureAsset().findRegion(str));
        image.setPosition(x, y);
        return image;
    }

    private Image getImage(String str, float x, float y, float width, float height) {
        Image image = new Image(Resource.getTextureAsset().findRegion(str));
        image.setPosition(x, y);
        image.setSize(width, height);
        return image;
    }

    //初始化play group
    private void createPlayGroup() {
        this.playGroup = new Group();
        this.playGroup.setTransform(false);
        Image bg = this.getImage("bg", 0, 0);
        bg.setSize(stage.getWidth(), stage.getHeight());
        this.playGroup.addActor(bg);
        // The buttons are added on top of the background by createButton, called through
        // setGamePrepare.
        this.setGamePrepare();
    }

    //初始化游戏(play group)的准备
    private void setGamePrepare() {
        // rightButton restarts at 0 so the button labelled 1 is expected first; preIndex follows
        // so the tutorial pointer starts on that button.
        this.rightButton = 0;
        this.preIndex = this.rightButton;
        int offset = 0;//index偏移
        this.blackCircles = new Image[this.buttonCnt];
        this.buttons = new Group[this.buttonCnt];
        this.buttonList = new int[this.buttonCnt];
        // The loop treats -1 from getNextLevel as the end of the sequence of values.
        LevelProductor rand = new LevelProductor(this.buttonCnt);
        int prev = rand.getNextLevel();
        int first = prev;
        // Each slot prev is labelled with the value drawn after it, and that value becomes the
        // next slot; when -1 ends the sequence, the current slot is labelled with the first value,
        // closing the cycle. Slots sit at x 190 and y = slot·122 + 8, so slot 0 is at y 8 and slot
        // 5 at y 618.
        for (int i = 0; i < this.buttons.length; i++) {
            int next = rand.getNextLevel();
            if (next != -1) {
                this.createButton(prev, next + offset, 190, prev * 122 + 8);
                prev = next;
            } else {
                this.createButton(prev, first + offset, 190, prev * 122 + 8);
            }
        }
        this.initButtons();
    }

    private void initButtons() {
        for (int i = 0; i < this.buttons.length; i++) {
            this.buttons[i].setTouchable(Touchable.enabled);
        }
    }

    /**
     * Builds the win scene: a building with a lift shaft between two columns of eight windows, a
     * light beside the shaft for each, and the lift image that rises once the scene is shown. The
     * overridden draw refreshes the lights from the lift's height each time the group is drawn.
     */
    private void createWinGroup() {
        this.winGroup = new Group() {
            @Override
            public void draw(SpriteBatch batch, float parentAlpha) {
                updateLights();
                super.draw(batch, parentAlpha);
            }
        };
        this.winGroup.setTransform(false);
        Image winBg = this.getImage("winBg", 0, 0, this.stage.getWidth(), this.stage.getHeight());
        Image buildingColor = this.getImage("buildingColor", 55, 0, 370, 750);
        Image buildingColorUp = this.getImage("buildingColor", 105, 750, 270, 20);
        Image buildingUp = this.getImage("buildingUp", 105, 770, 270, 10);
        Image liftBg = this.getImage("liftBg", 209, 0, 62, 720);
        Image rightArm = this.getImage("winBg", 271, 0, 10, 750);
        Image leftArm = this.getImage("winBg", 199, 0, 10, 750);
        this.lift = this.getImage("lift", 209, 0);
        this.windows = new GifActor[16];
        this.lights = new GifActor[16];
        int i;
        // Indices 0–7 form the left column and 8–15 the right, with rows 95 apart; i = 9 puts a
        // window at (334, 120) and its light at (289, 172).
        for (i = 0; i < this.windows.length; i++) {
            float windowy = i % 8 * 95 + 25;
            float lighty = i % 8 * 95 + 69 + 8;
            float windowx;
            float lightx;
            if (i < 8) {
                windowx = 100;
                lightx = 191;
            } else {
                lightx = 289;
                windowx = 334;
            }
            this.windows[i] = new GifActor(false);
            this.windows[i].setIsActing(false);
            this.windows[i].addTexture(Resource.getTextureAsset().findRegion("window1"));
            this.windows[i].addTexture(Resource.getTextureAsset().findRegion("window2"));
            this.windows[i].setPosition(windowx, windowy);
            this.windows[i].setXYMid(false, false);
            this.windows[i].setIndex(0);
            this.lights[i] = new GifActor(false);
            this.lights[i].setIsActing(false);
            this.lights[i].addTexture(Resource.getTextureAsset().findRegion("light1"));
            this.lights[i].addTexture(Resource.getTextureAsset().findRegion("light2"));
            this.lights[i].setPosition(lightx, lighty);
            this.lights[i].setXYMid(true, true);
            this.lights[i].setIndex(0);
        }
        this.winGroup.addActor(winBg);
        this.winGroup.addActor(buildingColor);
        this.winGroup.addActor(buildingColorUp);
        this.winGroup.addActor(buildingUp);
        this.winGroup.addActor(liftBg);
        this.winGroup.addActor(rightArm);
        this.winGroup.addActor(leftArm);
        this.winGroup.addActor(this.lift);
        for (i = 0; i < this.windows.length; i++) {
            this.winGroup.addActor(this.windows[i]);
            this.winGroup.addActor(this.lights[i]);
        }
        // Sets the same starting frames and the same queued rise that initInfo sets for later
        // rounds.
        this.initLightState();
        this.lift.setPosition(209, 0);
        this.lift.clearActions();
        this.lift.addAction(
                Actions.sequence(
                        Actions.moveBy(0, 340, 1.2f, Interpolation.pow2In),
                        Actions.moveBy(0, 340, 1.2f, Interpolation.pow2Out),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                showGameEnd(true);
                            }
                        })
                )
        );
    }

    /**
     * Windows show a random one of their two frames; each light starts on frame 1 and updateLights
     * moves it to frame 0 once the lift passes it.
     */
    private void initLightState() {
        int i;
        for (i = 0; i < this.windows.length; i++) {
            this.windows[i].setIndex(this.random.nextInt(2));
        }
        for (i = 0; i < this.lights.length; i++) {
            this.lights[i].setIndex(1);
        }
    }

    /**
     * Switches to frame 0 each light whose y lies below the lift's top edge; nothing here switches
     * a light back, so it stays on frame 0 until initLightState runs.
     */
    private void updateLights() {
        for (int i = 0; i < this.lights.length; i++) {
            if (this.lift.getY() + this.lift.getHeight() > this.lights[i].getY()) {
                this.lights[i].setIndex(0);
            }
        }
    }

    /**
     * slot fixes the button's position and its index in blackCircles and buttons; number is the
     * zero-based value it shows (atlas region number + 1) and its place in the release order. The
     * black circle sits 7 right of x and the button 7 above y, so the button looks raised over it
     * and drops onto it while held.
     */
    private void createButton(final int slot, final int number, float x, float y) {
        this.blackCircles[slot] = this.getImage("circle2", x + 7, y);
        this.buttonList[number] = slot;
        this.buttons[slot] = new Group();
        this.buttons[slot].setTransform(false);
        this.buttons[slot].setSize(this.blackCircles[slot].getWidth(), this.blackCircles[slot].getHeight());
        this.buttons[slot].setPosition(x, y + 7);
        Image whiteCircle = this.getImage("circle1", 0, 0);
        Image num = new Image(Resource.getTextureAsset().findRegion("" + (number + 1)));
        num.setPosition(whiteCircle.getWidth() / 2 - num.getWidth() / 2, whiteCircle.getHeight() / 2 - num.getHeight() / 2);
        whiteCircle.setName("circle");
        this.buttons[slot].addActor(whiteCircle);
        this.buttons[slot].addActor(num);
        this.buttons[slot].addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only one touch at a time: a touchDown arriving while another is active returns
                // false, so scene2d sends that pointer no touchDragged or touchUp from this
                // listener.
                boolean result = true;
                if (isTouching) {
                    result = false;
                } else {
                    isTouching = true;
                    if (slot % 2 == 0) {//模拟电梯
                        AndroidGame.playSound("sound/elevator_click.ogg", 0.5f);
                    } else {
                        AndroidGame.playSound("sound/elevator_click2.ogg", 0.5f);
                    }
                }
                return result;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                // While the finger stays inside the button it is drawn on the black circle,
                // pressed; outside it goes back 7 left and 7 up of the circle, the spot
                // createButton gave it.
                if (x >= 0 && y >= 0 && x <= buttons[slot].getWidth() && y <= buttons[slot].getHeight()) {
                    buttons[slot].setPosition(blackCircles[slot].getX(), blackCircles[slot].getY());
                } else {
                    buttons[slot].setPosition(blackCircles[slot].getX() - 7, blackCircles[slot].getY() + 7);
                }
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Only a release inside the button counts; releasing outside cancels the press and
                // leaves the button touchable.
                if (x >= 0 && y >= 0 && x <= buttons[slot].getWidth() && y <= buttons[slot].getHeight()) {
                    buttons[slot].setTouchable(Touchable.disabled);
                    // Example: after the buttons labelled 1 and 2 were released, rightButton is 2,
                    // so only the button with number 2, labelled 3, advances it; reaching
                    // buttonCnt, 6, sets playKind to 2.
                    if (number == rightButton) {//正确
                        rightButton++;
                        if (rightButton >= buttonCnt) {
                            playKind = 2;
                        }
                    } else {//失败
                        playKind = 1;
                    }
                    // The circle image follows playKind rather than this press alone, so after one
                    // wrong release any later release also gets circle3.
                    if (playKind == 1) {
                        ((Image) (buttons[slot].findActor("circle"))).setDrawable(new TextureRegionDrawable(Resource.getTextureAsset().findRegion("circle3")));
                    } else {
                        ((Image) (buttons[slot].findActor("circle"))).setDrawable(new TextureRegionDrawable(Resource.getTextureAsset().findRegion("circle4")));
                    }
                }
                // Cleared on every release this listener receives, inside or outside, so the next
                // touch can start.
                isTouching = false;
                super.touchUp(event, x, y, pointer, button);
            }
        });
        this.playGroup.addActor(this.blackCircles[slot]);
        this.playGroup.addActor(this.buttons[slot]);
    }


    /**
     * Builds the lift interior used by both the prepare and the death scenes; its overridden draw
     * resizes the door leaves and repositions the hand each time before drawing.
     */
    private void createLiftGroup() {
        this.createPersonGroup();
        this.liftGroup = new Group() {
            @Override
            public void draw(SpriteBatch batch, float parentAlpha) {
                updateLiftDoor();
                updateHandPosition();
                super.draw(batch, parentAlpha);
            }
        };
        this.liftGroup.setTransform(false);
        this.godGroup = new Group();
        this.godGroup.setTransform(false);
        Image godBody = this.getImage("godBody", 109, 0);
        this.godHead = this.getImage("godHead", 0, 70);
        this.godGroup.addActor(godBody);
        this.godGroup.addActor(this.godHead);
        Image prePareBg = this.getImage("prePareBg", 0, 0);
        prePareBg.setSize(480, 800);
        Image upTrip = this.getImage("upTrip", 0, 727);
        Image platfond = this.getImage("platfond", 29, upTrip.getY());
        platfond.setSize(this.stage.getWidth() - platfond.getX(), this.stage.getHeight() - platfond.getY());
        Image leftWall = this.getImage("wall", 29, 149);
        leftWall.setSize(70, 578);
        Image upTrap = this.getImage("upTrap", 0, 0);
        Image downTrap = this.getImage("downTrap", 0, 76);
        Image wall2 = this.getImage("wall2", 0, 146);
        wall2.setSize(29, 581);
        Image downTrip = this.getImage("downTrip", 0, 118);
        Image deepDoor1 = this.getImage("deepDoor", 99, 149);
        deepDoor1.setSize(6, 578);
        this.leftDoor = this.getImage("wall2", 105, deepDoor1.getY());
        this.leftDoor.setSize(16, 578);
        this.deepDoor2 = this.getImage("deepDoor", 121, deepDoor1.getY());
        this.deepDoor2.setSize(12, 578);
        this.deepDoor3 = this.getImage("deepDoor", 347, 149);
        this.deepDoor3.setSize(12, 578);
        // deepDoor2 and deepDoor3 are the moving inner edges of the two door panels; from their
        // rest positions 121 and 347 with width 12 this gives (347 − 121 − 12) / 2 = 107, half the
        // opening between them.
        this.liftWidth = (this.deepDoor3.getX() - this.deepDoor2.getX() - this.deepDoor3.getWidth()) / 2;
        this.rightDoor = this.getImage("wall2", 359, 149, 16, 578);
        Image deepDoor = this.getImage("deepDoor", 375, 149, 6, 578);
        Image rightWall = this.getImage("wall", 381, 149, 99, 578);
        Image buttons = this.getImage("buttons", 410, 280);
        this.cover1 = this.getImage("cover1", 246, 35);
        // cover2 uses the same region at the same spot but is mirrored by scaleX -1, so with the
        // default origin at its left edge it draws leftwards from x 246.
        this.cover2 = this.getImage("cover1", 246, 35);
        this.cover2.setScaleX(-1);
        this.cover01 = this.getImage("cover2", 185, 35);//闪开的
        this.cover01.setScaleX(-1);
        this.cover02 = this.getImage("cover2", 308, 35);
        this.smoke = this.getImage("smoke", 238, 232);
        // Children are added back to front: godGroup sits just in front of the background and
        // behind the walls and doors, personGroup in front of the doors and lower trim but behind
        // upTrap, and smoke on top.
        this.liftGroup.addActor(prePareBg);
        this.liftGroup.addActor(this.godGroup);
        this.liftGroup.addActor(upTrip);
        this.liftGroup.addActor(platfond);
        this.liftGroup.addActor(leftWall);
        this.liftGroup.addActor(wall2);
        this.liftGroup.addActor(deepDoor1);
        this.liftGroup.addActor(this.leftDoor);
        this.liftGroup.addActor(this.deepDoor2);
        this.liftGroup.addActor(this.deepDoor3);
        this.liftGroup.addActor(this.rightDoor);
        this.liftGroup.addActor(deepDoor);
        this.liftGroup.addActor(rightWall);
        this.liftGroup.addActor(buttons);
        this.liftGroup.addActor(this.cover1);
        this.liftGroup.addActor(this.cover2);
        this.liftGroup.addActor(this.cover02);
        this.liftGroup.addActor(this.cover01);
        this.liftGroup.addActor(downTrap);
        this.liftGroup.addActor(downTrip);
        this.liftGroup.addActor(this.personGroup);
        this.liftGroup.addActor(upTrap);
        this.liftGroup.addActor(this.smoke);
        // The god figure, the smoke and the alternate covers appear only in the death scene.
        this.godGroup.setVisible(false);
        this.smoke.setVisible(false);
        this.cover02.setVisible(false);
        this.cover01.setVisible(false);
    }

    /**
     * The visible door leaves stretch to meet the moving edge pieces: leftDoor spans from its x of
     * 105 to deepDoor2, rightDoor from deepDoor3's right edge to x 375. At rest both are 16 wide;
     * after the prepare move of 107 / 3 ≈ 35.7, each is about 51.7 wide.
     */
    private void updateLiftDoor() {
        this.leftDoor.setWidth(this.deepDoor2.getX() - this.leftDoor.getX());
        this.rightDoor.setX(this.deepDoor3.getX() + this.deepDoor3.getWidth());
        this.rightDoor.setWidth(375 - this.rightDoor.getX());
    }

    /**
     * Built only once; a later call keeps the existing actors. The origins set the arm's pivot and
     * the point on the hand that updateHandPosition places at the arm's end.
     */
    private void createPersonGroup() {
        if (this.personGroup == null) {
            this.personGroup = new Group();
            this.personGroup.setTransform(false);
            this.hand = this.getImage("hand", 117.5f, 58);
            this.arm = this.getImage("arm", 101.8f, 94);
            this.arm.setOrigin(5.2f, 26);
            this.hand.setOrigin(6.5f, 45);
            this.shade = this.getImage("shade", 27, -11);
            Image person = this.getImage("person", 0, 0);
            this.personGroup.addActor(this.hand);
            this.personGroup.addActor(this.arm);
            this.personGroup.addActor(this.shade);
            this.personGroup.addActor(person);
        }
    }

    /**
     * Starts empty; setPrepareGroup and setDieGroup put liftGroup into it.
     */
    private void createPrepareOrDieGroup() {
        this.pdGroup = new Group();
        this.pdGroup.setTransform(false);
    }

    /**
     * Puts the hand's pivot at distance armLenth from the arm's pivot, 55.7° clockwise of the
     * arm's rotation, and turns the hand from 138° to 110° as the arm swings from 0° to 61.5°.
     * Example at rotation 0: the arm pivot is (107, 120), cos(−55.7°) ≈ 0.564 and sin ≈ −0.826, so
     * the hand's pivot lands near (120.6, 100.1).
     */
    private void updateHandPosition() {
        if (this.isArmMoving) {
            float rotation = this.arm.getRotation() - 55.7f;
            float y = (float) (Math.sin(rotation / 180 * Math.PI) * this.armLenth) + this.arm.getY() + this.arm.getOriginY();
            float x = (float) (Math.cos(rotation / 180 * Math.PI) * this.armLenth) + this.arm.getX() + this.arm.getOriginX();
            this.hand.setPosition(x - this.hand.getOriginX(), y - this.hand.getOriginY());
            this.hand.setRotation(138 - this.arm.getRotation() * 28 / 61.5f);
        }
    }

    /**
     * Starts the prepare scene: the game is marked not started, the doors close a third of
     * liftWidth over delta seconds, the arm swings up 61.5° in half that time, and after delta the
     * scene is replaced by playGroup and the game is marked started.
     */
    private void setPrepareGroup() {
        this.setIsGameStart(false);
        this.personGroup.setPosition(230, 97);
        this.pdGroup.addActor(this.liftGroup);
        float delta = 1;
        this.deepDoor2.setPosition(121, 149);
        this.deepDoor3.setPosition(347, 149);
        // Old door actions are cleared so a move left over from an earlier scene cannot add to the
        // new one.
        this.deepDoor2.clearActions();
        this.deepDoor3.clearActions();
        this.deepDoor2.addAction(Actions.moveBy(this.liftWidth / 3, 0, delta));
        this.deepDoor3.addAction(Actions.moveBy(-this.liftWidth / 3, 0, delta));
        this.hand.setRotation(138);
        this.hand.setPosition(117.5f, 58);
        this.arm.setPosition(101.8f, 94);
        this.arm.setRotation(0);
        this.arm.clearActions();
        // The run actions bracket the rotateBy, so updateHandPosition tracks the arm only during
        // that 0.5 s and the hand keeps its last pose afterwards.
        this.arm.addAction(
                Actions.sequence(
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                isArmMoving = true;
                            }
                        }),
                        Actions.rotateBy(61.5f, delta / 2),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                isArmMoving = false;
                            }
                        })
                )
        );
        // playGroup may still be on the stage from the last round; it comes back only through the
        // delayed action below.
        this.playGroup.remove();
        this.stage.addActor(this.pdGroup);
        // The delay equals the door move's duration, 1 s, so the doors stop just as play begins.
        this.stage.addAction(
                Actions.sequence(
                        Actions.delay(delta),
                        Actions.run(new Runnable() {
                            public void run() {
                                setIsGameStart(true);
                                pdGroup.remove();
                                stage.addActor(playGroup);
                            }
                        })
                )
        );
    }

    /**
     * Plays the death scene on liftGroup: the doors start shut and slide apart, the person is
     * placed at (170, 92), and the god figure appears behind the right door at (349, 149).
     */
    private void setDieGroup() {
        this.arm.setRotation(0);
        this.hand.setRotation(0);
        this.hand.setPosition(124 - this.hand.getOriginX(), 103 - this.hand.getOriginY());
        this.deepDoor2.clearActions();
        this.deepDoor3.clearActions();
        // Both edge pieces meet at the stage's horizontal centre; on a 480-wide stage that is x
        // 228 and 240, and moving each by 107 brings them back to 121 and 347.
        this.deepDoor2.setX(this.stage.getWidth() / 2 - this.deepDoor2.getWidth());
        this.deepDoor3.setX(this.stage.getWidth() / 2);
        this.personGroup.setPosition(170, 92);
        this.godGroup.setPosition(349, 149);
        this.godGroup.setVisible(true);
        this.pdGroup.addActor(this.liftGroup);
        // Timeline with preTime 0.5 and delta 0.1: covers swap at 0.6 s and hide at 0.7 s, the
        // person drops 360 from 0.8 to 1.0 s with smoke from 0.85 s, the god moves in from 1.1 to
        // 1.4 s, and its head shakes from 1.5 s until showGameEnd(false) at about 2.1 s.
        float preTime = 0.5f;
        float delta = 0.1f;
        // The shade and closed covers are hidden and cover01 and cover02 show for one delta before
        // the person falls.
        this.pdGroup.addAction(
                Actions.sequence(
                        Actions.delay(preTime + delta),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                shade.setVisible(false);
                                cover1.setVisible(false);
                                cover2.setVisible(false);
                                cover01.setVisible(true);
                                cover02.setVisible(true);
                            }
                        }),
                        Actions.delay(delta),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                cover01.setVisible(false);
                                cover02.setVisible(false);
                            }
                        }),
                        Actions.delay(delta)
                )
        );
        this.personGroup.addAction(
                Actions.sequence(
                        Actions.delay(preTime + 3 * delta),
                        Actions.parallel(
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        AndroidGame.playSound("sound/bus_xiu.ogg");
                                    }
                                }),
                                Actions.moveBy(0, -360, 2 * delta, Interpolation.pow2),
                                Actions.sequence(
                                        Actions.delay(delta / 2),
                                        Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                smoke.setVisible(true);
                                            }
                                        })
                                )
                        )
                        ,
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                smoke.setVisible(false);
                            }
                        })
                )
        );
        // From (349, 149) the god group ends at (192, 280).
        this.godGroup.addAction(
                Actions.sequence(
                        Actions.delay(preTime + 6 * delta),
                        Actions.moveBy(-157, 131, delta * 3, Interpolation.pow2In)
                )
        );
        this.deepDoor2.addAction(
                Actions.moveBy(-this.liftWidth, 0, 10 * delta)
        );
        this.deepDoor3.addAction(
                Actions.moveBy(this.liftWidth, 0, 10 * delta)
        );
        // Each pair of moves returns godHead to its offset (0, 70); initDieGroupState also
        // restores it in case the shake was cut short.
        this.godHead.addAction(
                Actions.sequence(
                        Actions.delay(preTime + 10 * delta),
                        Actions.repeat(
                                3,
                                Actions.sequence(
                                        Actions.moveBy(6, -6, delta),
                                        Actions.moveBy(-6, 6, delta)
                                )
                        ),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                showGameEnd(false);
                            }
                        })
                )
        );
    }

    /**
     * Undoes what setDieGroup leaves behind: pending actions on the animated groups, the shade and
     * covers hidden mid-scene, and the god head's offset. Positions of godGroup and personGroup
     * are set afresh by setDieGroup and setPrepareGroup.
     */
    private void initDieGroupState() {
        this.personGroup.clearActions();
        this.godGroup.clearActions();
        this.pdGroup.clearActions();
        this.shade.setVisible(true);
        this.cover1.setVisible(true);
        this.cover2.setVisible(true);
        this.godHead.setPosition(0, 70);
        this.godHead.clearActions();
    }

    /**
     * Once passTime reaches gameTime the result is 1 whatever playKind holds; before that,
     * playKind is returned, 0 while the round is undecided.
     */
    @Override
    public int isDeadOrSurvive() {
        return passTime >= gameTime ? 1 : this.playKind;
    }

    /**
     * The effects run only on a call made while isprocessOnce is false: the stage fades out for
     * 0.2 s, playGroup is swapped for the death scene, and the stage fades back in; super.die()
     * runs on each call.
     */
    @Override
    public void die() {
        if (!this.isprocessOnce) {
            AndroidGame.pauseMusic("music/beijing.ogg");
            AchieveManagement.getInstance().addComplete(3);
            this.isprocessOnce = true;
            this.removeProcessBar();
            this.stage.addAction(
                    Actions.sequence(
                            Actions.fadeOut(0.2f),
                            Actions.run(new Runnable() {
                                public void run() {
                                    AndroidGame.playSound("sound/die.ogg");
                                    playGroup.remove();
                                    // setDieGroup runs only after the fade-out, so its timeline
                                    // starts as the scene appears.
                                    setDieGroup();
                                    stage.addActor(pdGroup);
                                }
                            }),
                            Actions.fadeIn(0.2f)
                    )
            );
        }
        super.die();
    }

    /**
     * Same guard and fade as die, but the win scene is shown; adding winGroup to the stage is what
     * lets the lift's queued rise play.
     */
    public void survive() {
        if (!this.isprocessOnce) {
            AndroidGame.pauseMusic("music/beijing.ogg");
            AchieveManagement.getInstance().addComplete(11, this.game.getLevel());
            this.isprocessOnce = true;
            this.stage.addAction(
                    Actions.sequence(
                            Actions.fadeOut(0.2f),
                            Actions.run(new Runnable() {
                                public void run() {
                                    AndroidGame.playSound("sound/win.ogg");
                                    playGroup.remove();
                                    removeProcessBar();
                                    stage.addActor(winGroup);
                                }
                            }),
                            Actions.fadeIn(0.2f)
                    )
            );
        }
        super.survive();
    }

    @Override
    public void act() {
        super.act();
    }

    /**
     * Keeps the tutorial pointer on the button the player must release next, found through
     * buttonList: it is placed once after the game starts, moved whenever rightButton advances,
     * and removed, ending the tutorial, once all buttons are done or the game is over.
     */
    @Override
    protected void tutorAct() {
        if (this.getIsShowTutorial()) {
            //指向当前应该按的按钮
            Group button;
            // button is null once every button has been released, because rightButton then equals
            // buttonCnt.
            if (this.rightButton < this.buttonCnt && this.rightButton >= 0) {
                button = this.buttons[this.buttonList[this.rightButton]];
            } else {
                button = null;
            }
            if (isGameStart && !isShowTutorialed && this.getIsShowTutorial()) {
                isShowTutorialed = true;
                this.preIndex = this.rightButton;
                Tutorial.getInstance().addPointAt(this.upStage, button.getX() + button.getWidth() / 2, button.getY() + button.getHeight() / 2, 0.25f, 0.25f, true);
            }
            //指向按钮更新
            if (this.preIndex != this.rightButton && this.rightButton < this.buttonCnt) {
                Tutorial.getInstance().removePointAt(0);
                Tutorial.getInstance().addPointAt(this.upStage, button.getX() + button.getWidth() / 2, button.getY() + button.getHeight() / 2, 0.25f, 0.25f, true);
                this.preIndex = this.rightButton;
            }
            //删除指针
            if (this.rightButton >= this.buttonCnt && this.getIsShowTutorial() || isGameOver) {
                Tutorial.getInstance().removePointAt(0);
                this.setIsShowTutorial(false);
            }
        }
    }
}
