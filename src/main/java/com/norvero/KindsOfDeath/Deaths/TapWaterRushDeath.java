/*
 * Runs a timed mini-game in which the player shuts a running tap by dragging a finger around its
 * switch, then plays a win or a death scene. The touch handlers turn finger positions into an
 * accumulated switch angle. Each frame, act reads that angle to narrow the water stream, lower the
 * music volume and spawn pooled BlowGroup effects along the stream, while a basin image grows over
 * the game time. isDeadOrSurvive returns 2 once the stream width reaches zero and 1 once passTime
 * reaches gameTime. die and survive then fade the stage and swap playGroup for deathGroup or
 * winGroup, whose scripted actions end in showGameEnd; resetGame rewinds all of this for another
 * round.
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.norvero.Commen.CGame;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.FlashActor;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Pool.BlowGroup;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;
import com.norvero.util.MathUtil;
import com.norvero.util.SingleRandom;

public class TapWaterRushDeath extends CommonRole {
    private Image water;
    private Image waterUp;
    private Image tapSwitch;
    private Group deathGroup;
    private Group playGroup;
    private Image leftWall1;
    private Image rightWall1;
    private Image leftWall2;
    private Image rightWall2;
    private Image waterShade;
    private FlashActor deadPeople;
    private Image toothpaste;
    private Image towels;
    private Image soap;
    private Image soapBox;
    private Group winGroup;
    private Image music0;
    private Image music1;
    private Image bubble0;
    private Image bubble1;
    private Image bubble2;
    private Image bubble3;
    private Image bubble4;
    private Group duckGroup;
    private Group waterGroup;
    /**
     * Pivot of the switch in real screen pixels, converted from stage units so it can be compared
     * directly with raw touch coordinates.
     */
    private float midX;
    private float midY;
    /**
     * Offset added to the finger's current angle to give the switch angle during a drag; between
     * drags it holds the switch angle itself, which is zero or negative.
     */
    private float rotation;
    /**
     * Angle of the finger around the pivot from atan, so always within -90 to 90 degrees.
     */
    private float tmpRotation;
    private float blowPassTime;
    /**
     * Seconds until the next BlowGroup is spawned: 0.2 or 0.4, re-drawn after each spawn.
     */
    private float blowTotleTime;
    /**
     * Y at which the flipped stream image hangs, and its full length downward.
     */
    private int waterHeight;
    private float preRotation;
    /**
     * BlowGroups currently shown; each is returned to bulletPool once it reports it is no longer
     * alive.
     */
    private Array<BlowGroup> activeBullets;
    private Pool<BlowGroup> bulletPool;
    private BlowGroup blowGroup;
    private float TouchX;
    private float TouchY;
    private Group tutorgroup;
    private float showTime = 1.8f;
    /**
     * Number of full clockwise turns of the switch needed to shut the water off completely.
     */
    private int winCircleCnt;

    public TapWaterRushDeath(DeathData death_data, MyGame myGame) {
        activeBullets = new Array<BlowGroup>();
        waterHeight = 545;
        // Starting far in the past makes the first drag sound play at once, since any passTime
        // exceeds -99.5.
        prePassTime = -100;
        init(death_data.time, myGame);
        setWinCircleCnt(death_data.DoorNumber);
        // Needs stage, so it must follow init; activeBullets must already exist because
        // initnewDeath spawns the first BlowGroup.
        initnewDeath();
    }

    private void getBlowTotleTime() {
        // nextInt(2) gives 0 or 1, so the interval is 0.2 or 0.4 seconds.
        blowTotleTime = (SingleRandom.getInstance().getRandom().nextInt(2) + 1) * 0.2f;
    }

    private void setWinCircleCnt(int cnt) {
        winCircleCnt = cnt;
    }

    private Image getImage(float x, float y, String regionName) {
        Image im = new Image(Resource.getTextureAsset().findRegion(regionName));
        im.setPosition(x, y);
        return im;
    }

    /**
     * Puts the play scene back into its starting state for a new round; it is only called from
     * resetGame.
     */
    private void initInfo() {
        waterUp.setScale(0.4f);
        waterUp.clearActions();
        // The basin starts at 0.4 scale, reaches full size after 7/12 of gameTime and stretches to
        // 1.53 by 1.09 by the end. updateWaterWidth uses this scale to raise the splash point.
        waterUp.addAction(Actions.sequence(
                            Actions.scaleTo(1.0f, 1.0f, gameTime * 7 / 12), Actions.scaleTo(1.53f, 1.09f, gameTime * 5 / 12)));
        rotation = 0;
        playGroup.setVisible(true);
        blowPassTime = 0;
        getBlowTotleTime();
        addBlowGroup();
        deathGroup.remove();
        winGroup.remove();
        stage.addActor(playGroup);
        // Both scenes are re-armed here because their moveBy actions are relative and their end
        // callbacks have already run.
        initWinActions();
        initDeathAction();
        tapSwitch.setRotation(0);
        water.setScaleX(1.0f);
        // Lets the first drag of the new round play the switch sound straight away.
        prePassTime = - 100;
    }

    @Override
    public void resetGame(DeathData death_data) {
        super.resetGame(death_data);
        setWinCircleCnt(death_data.DoorNumber);
        showLabel("Turn", 80, 450, "Shut off the faucet", 80, 420);
        addProcessBar();
        initInfo();
    }

    private void initnewDeath() {
        rotation = 0;
        createPlayGroup();
        playGroup.setVisible(true);
        stage.addActor(playGroup);
        // Pool with an initial capacity of 3; new BlowGroups start at the stream's horizontal
        // centre and at waterHeight.
        bulletPool = new Pool<BlowGroup>(3) {
            @Override
            protected BlowGroup newObject() {
                return new BlowGroup(water.getX() + water.getOriginX(), waterHeight);
            }
        };
        createWinGroup();
        createDeathGroup();
        blowPassTime = 0;
        getBlowTotleTime();
        addBlowGroup();
        // Stage units are scaled to screen pixels, for example an X of 240 on a 480-wide stage
        // becomes 540 on a 1080-pixel screen.
        midX = (tapSwitch.getX() + tapSwitch.getOriginX()) / stage.getWidth() * CGame.realWidth;
        midY = (tapSwitch.getY() + tapSwitch.getOriginY()) / stage.getHeight() * CGame.realHeight;
    }

    /**
     * moveBy is relative, so every actor is first moved back to its start and has its old actions
     * cleared; otherwise each replay would push it further along.
     */
    private void initWinActions() {
        music0.setPosition(325, 578);
        music0.clearActions();
        music1.setPosition(380, 598);
        music1.clearActions();
        bubble0.clearActions();
        bubble1.clearActions();
        bubble2.clearActions();
        bubble3.clearActions();
        bubble4.clearActions();
        duckGroup.clearActions();
        bubble0.setPosition(125, 400);
        bubble1.setPosition(215, 400);
        bubble2.setPosition(50, 265);
        bubble3.setPosition(210, 250);
        bubble4.setPosition(100, 150);
        duckGroup.setPosition(0, 0);
        // Only bubble0 carries the end callback, so showGameEnd(true) fires once, after showTime
        // (1.8 s).
        bubble0.addAction(Actions.sequence(Actions.moveBy(100, 0, showTime), Actions.run(new Runnable() {
            @Override
            public void run() {
                showGameEnd(true);
            }
        })));
        bubble2.addAction(Actions.moveBy(100, 0, showTime));
        bubble4.addAction(Actions.moveBy(100, 0, showTime));
        bubble1.addAction(Actions.moveBy(-100, 0, showTime));
        bubble3.addAction(Actions.moveBy(-100, 0, showTime));
        // The two music notes drift right by 70 while bobbing in opposite directions, rising and
        // falling 20 over the two halves of showTime.
        music0.addAction(Actions.parallel(Actions.moveBy(70, 0, showTime),
                                          Actions.sequence(Actions.moveBy(0, 20, showTime / 2), Actions.moveBy(0, -20, showTime / 2))));
        music1.addAction(Actions.parallel(Actions.moveBy(70, 0, showTime),
                                          Actions.sequence(Actions.moveBy(0, -20, showTime / 2), Actions.moveBy(0, 20, showTime / 2))));
        duckGroup.addAction(Actions.parallel(Actions.moveBy(-40, 0, showTime),
                                             Actions.moveBy(0, 30, showTime)));
    }

    private void createWinGroup() {
        winGroup = new Group();
        winGroup.setTransform(false);
        Image backGround = getImage(0, 0, "bg");
        backGround.setSize(stage.getWidth(), stage.getHeight());
        music0 = getImage(325, 578, "music0");
        music1 = getImage(380, 598, "music1");
        bubble0 = getImage(125, 400, "bubble0");
        bubble1 = getImage(215, 400, "bubble1");
        bubble2 = getImage(50, 265, "bubble3");
        bubble3 = getImage(210, 250, "bubble4");
        bubble4 = getImage(100, 150, "bubble2");
        duckGroup = new Group();
        duckGroup.setTransform(false);
        Image duck = getImage(275, 190, "duck");
        FlashActor duckShade = new FlashActor(true);
        duckShade.addRegion(Resource.getTextureAsset().findRegion("duckShade0"));
        duckShade.addRegion(Resource.getTextureAsset().findRegion("duckShade1"));
        // The shade alternates between two offsets below the duck every 0.3 s, so it appears to
        // ripple.
        duckShade.addState(duck.getX(), duck.getY() - 33, 0.3f);
        duckShade.addState(duck.getX() + 15, duck.getY() - 32, 0.3f);
        duckGroup.addActor(duckShade);
        duckGroup.addActor(duck);
        initWinActions();
        Image ren = getImage(0, 0, "ren");
        Image bg = getImage(0, 0, "bg");
        bg.setSize(stage.getWidth(), stage.getHeight());
        winGroup.addActor(bg);
        winGroup.addActor(ren);
        winGroup.addActor(music0);
        winGroup.addActor(music1);
        winGroup.addActor(bubble0);
        winGroup.addActor(bubble1);
        winGroup.addActor(bubble2);
        winGroup.addActor(bubble3);
        // Adding bubble4 after duckGroup draws it in front of the duck; the other bubbles are
        // drawn behind it.
        winGroup.addActor(duckGroup);
        winGroup.addActor(bubble4);
    }

    /**
     * Builds a new action chain on every call, because an action instance can run on only one
     * actor at a time. Each prop swings left, right, left and right while shrinking from 1 to 0.4,
     * which gives a whirlpool path.
     */
    private SequenceAction getActions() {
        float delta = 0.8f;
        ParallelAction state0 = Actions.parallel(Actions.moveBy(-480, 0, delta),
                                Actions.moveBy(0, -130, delta, Interpolation.pow2Out), Actions.scaleTo(1, 1, delta));
        ParallelAction state1 = Actions.parallel(Actions.moveBy(354, 0, delta, Interpolation.pow2In),
                                Actions.moveBy(0, 250, delta, Interpolation.pow2Out), Actions.scaleTo(0.7f, 0.7f, delta));
        ParallelAction state2 = Actions.parallel(Actions.moveBy(-340, 0, delta, Interpolation.pow2In),
                                Actions.moveBy(0, 150, delta), Actions.scaleTo(0.5f, 0.5f, delta));
        ParallelAction state3 = Actions.parallel(Actions.moveBy(310, 0, delta, Interpolation.pow2In),
                                Actions.scaleTo(0.4f, 0.4f, delta));
        return Actions.sequence(state0,
                                state1,
                                state2, Actions.delay(0.2f), state3);
    }

    /**
     * The body follows the same swirl as the props, with smaller offsets. Between steps it swaps
     * the front and back copies of each wall, and it calls showGameEnd(false) about 3.4 s after
     * the scene starts.
     */
    private void initDeathAction() {
        float delta = 0.8f;
        ParallelAction state0 = Actions.parallel(Actions.moveBy(-390, 0, delta),
                                Actions.moveBy(0, -130, delta, Interpolation.pow2Out), Actions.scaleTo(1, 1, delta));
        ParallelAction state1 = Actions.parallel(Actions.moveBy(354, 0, delta, Interpolation.pow2In),
                                Actions.moveBy(0, 250, delta, Interpolation.pow2Out), Actions.scaleTo(0.7f, 0.7f, delta));
        ParallelAction state2 = Actions.parallel(Actions.moveBy(-340, 0, delta, Interpolation.pow2In),
                                Actions.moveBy(0, 70, delta), Actions.scaleTo(0.5f, 0.5f, delta));
        ParallelAction state3 = Actions.parallel(Actions.moveBy(310, 0, delta, Interpolation.pow2In),
                                Actions.moveBy(0, 30, delta), Actions.scaleTo(0.4f, 0.4f, delta));
        leftWall1.setVisible(true);
        rightWall1.setVisible(true);
        leftWall2.setVisible(false);
        rightWall2.setVisible(false);
        deadPeople.clearActions();
        deadPeople.setPosition(330, 200);
        // The wall copies ending in 1 are drawn behind deadPeople and those ending in 2 in front.
        // Switching visibility mid-swirl makes the body appear to pass behind the left wall and
        // then the right wall.
        deadPeople.addAction(Actions.sequence(state0, state1, Actions.run(new Runnable() {
            @Override
            public void run() {
                leftWall2.setVisible(true);
                leftWall1.setVisible(false);
            }
        }), state2, Actions.run(new Runnable() {
            @Override
            public void run() {
                rightWall2.setVisible(true);
                rightWall1.setVisible(false);
            }
        }), Actions.delay(0.2f), state3, Actions.run(new Runnable() {
            @Override
            public void run() {
                showGameEnd(false);
            }
        })));
        // Props start just off the right edge of the stage and enter with staggered delays of 0.2,
        // 0.3, 1.0 and 2.0 seconds.
        toothpaste.setPosition(stage.getWidth(), 215);
        toothpaste.clearActions();
        soap.setPosition(stage.getWidth(), 225);
        soap.clearActions();
        soapBox.setPosition(stage.getWidth(), 220);
        soapBox.clearActions();
        towels.setPosition(stage.getWidth(), 230);
        towels.clearActions();
        soapBox.addAction(Actions.sequence(Actions.delay(0.2f), getActions()));
        toothpaste.addAction(Actions.sequence(Actions.delay(0.3f), getActions()));
        towels.addAction(Actions.sequence(Actions.delay(2.0f), getActions()));
        soap.addAction(Actions.sequence(Actions.delay(1.0f), getActions()));
    }

    private void createDeathGroup() {
        deathGroup = new Group();
        deathGroup.setTransform(false);
        Image backGroud = getImage(0, 500, "bg");
        backGroud.setSize(stage.getWidth(), 300);
        // This local image fills the lower 500 units of the death scene; it is separate from the
        // water field used for the stream.
        Image water = getImage(0, 0, "water");
        water.setSize(stage.getWidth(), 500);
        backGroud.setSize(stage.getWidth(), 300);
        Image darkWave0 = getImage(0, 395, "darkWave0");
        Image darkWave1 = getImage(0, 0, "darkWave1");
        leftWall1 = getImage(0, 442, "leftWall");
        leftWall2 = getImage(0, 442, "leftWall");
        leftWall2.setVisible(false);
        rightWall1 = getImage(240, 430, "rightWall");
        rightWall2 = getImage(240, 430, "rightWall");
        rightWall2.setVisible(false);
        FlashActor wave0 = new FlashActor(true);
        wave0.addRegion(Resource.getTextureAsset().findRegion("a1"));
        wave0.addRegion(Resource.getTextureAsset().findRegion("a2"));
        wave0.addState(122, 426, 0.1f);
        wave0.addState(114, 426, 0.1f);
        FlashActor wave1 = new FlashActor(true);
        wave1.addRegion(Resource.getTextureAsset().findRegion("wave1"));
        wave1.addRegion(Resource.getTextureAsset().findRegion("wave2"));
        wave1.addState(280, 424, 0.1f);
        wave1.addState(280, 424, 0.1f);
        deadPeople = new FlashActor(true);
        deadPeople.addRegion(Resource.getTextureAsset().findRegion("1"));
        deadPeople.addRegion(Resource.getTextureAsset().findRegion("2"));
        deadPeople.setState(0, 0, 1);
        deadPeople.setState(-40, 0, 1);
        deadPeople.setPosition(330, 200);
        // Centering the origin on the first frame makes the scaleTo steps in the swirl shrink the
        // body around its middle.
        deadPeople.setOrigin(deadPeople.getWidth(0) / 2, deadPeople.getHeight(0) / 2);
        deadPeople.setIsUseCommenDelta(true);
        deadPeople.setCommenDelta(0.1f);
        deadPeople.setScale(0.85f);
        toothpaste = new Image(Resource.getTextureAsset().findRegion("toothpaste"));
        toothpaste.setPosition(stage.getWidth(), 215);
        soap = new Image(Resource.getTextureAsset().findRegion("soap"));
        soap.setPosition(stage.getWidth(), 225);
        soapBox = new Image(Resource.getTextureAsset().findRegion("soapBox"));
        soapBox.setPosition(stage.getWidth(), 220);
        towels = new Image(Resource.getTextureAsset().findRegion("towels"));
        towels.setPosition(stage.getWidth(), 230);
        // Run here, after all animated actors exist, to place them and attach their first set of
        // actions.
        initDeathAction();
        deathGroup.addActor(backGroud);
        deathGroup.addActor(water);
        deathGroup.addActor(darkWave0);
        deathGroup.addActor(darkWave1);
        deathGroup.addActor(rightWall1);
        deathGroup.addActor(leftWall1);
        deathGroup.addActor(wave0);
        deathGroup.addActor(wave1);
        deathGroup.addActor(deadPeople);
        deathGroup.addActor(soapBox);
        deathGroup.addActor(toothpaste);
        deathGroup.addActor(towels);
        deathGroup.addActor(soap);
        deathGroup.addActor(rightWall2);
        deathGroup.addActor(leftWall2);
    }

    private void createPlayGroup() {
        playGroup = new Group();
        playGroup.setTransform(false);
        Image backGround = getImage(0, 0, "bg");
        backGround.setSize(stage.getWidth(), stage.getHeight());
        Image board = getImage(0, 0, "board");
        waterUp = getImage(0, 0, "waterUp");
        Image tap = getImage(60, 105, "tap");
        // The origin 107,148 is the pivot the switch turns around, and also the point midX and
        // midY are derived from.
        tapSwitch = getImage(225, 120, "switch");
        tapSwitch.setOrigin(107, 148);
        waterGroup = new Group();
        waterGroup.setTransform(false);
        water = getImage(65, waterHeight, "water");
        // The stream is flipped vertically around an origin at its top centre. It therefore hangs
        // downward from y = 545, and scaling X narrows it evenly about its centre line.
        water.setScaleY(-1);
        water.setSize(75, waterHeight);
        water.setOrigin(water.getWidth() / 2, 0);
        water.getColor().a = 0.8f;
        waterShade = getImage(water.getX() - 3, 0, "waterShade");
        waterShade.setOrigin(waterShade.getWidth() / 2, waterShade.getHeight() / 2);
        // Drawn above the stream group, this strip hides whatever BlowGroups draw above the tap
        // outlet.
        Image cover = getImage(0, water.getHeight(), "bg");
        cover.setSize(stage.getWidth(), stage.getHeight() - cover.getY());
        playGroup.addActor(backGround);
        playGroup.addActor(board);
        playGroup.addActor(waterUp);
        playGroup.addActor(waterShade);
        waterGroup.addActor(water);
        playGroup.addActor(waterGroup);
        playGroup.addActor(cover);
        playGroup.addActor(tap);
        playGroup.addActor(tapSwitch);
    }

    @Override
    public int isDeadOrSurvive() {
        // The water check comes first, so shutting the tap on the same frame the time runs out
        // still returns 2.
        return water.getScaleX() <= MathUtil.EPS ?  2 : passTime >= gameTime ? 1 : super.isDeadOrSurvive();
    }

    @Override
    public void die() {
        // isprocessOnce ensures that the achievement, fade and scene swap happen only once even if
        // die is called on many frames.
        if (!isprocessOnce) {
            AchieveManagement.getInstance().addComplete(2);
            isprocessOnce = true;
            removeProcessBar();
            // The swap happens while the stage is fully faded out, between the 0.2 s fade-out and
            // fade-in, so the cut is hidden.
            stage.addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    playGroup.remove();
                    stage.addActor(deathGroup);
                    AndroidGame.playSound("sound/die.ogg");
                }
            }), Actions.fadeIn(0.2f)));
        }
        super.die();
    }

    @Override
    public void survive() {
        if (!isprocessOnce) {
            // Same one-shot guard as die; this path records achievement 55 with the current level.
            AchieveManagement.getInstance().addComplete(55, game.getLevel());
            removeProcessBar();
            isprocessOnce = true;
            stage.addAction(
                Actions.sequence(Actions.fadeOut(0.2f), Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        stage.addActor(winGroup);
                        playGroup.remove();
                        AndroidGame.playSound("sound/washroom_yinyue.ogg");
                    }
                }), Actions.fadeIn(0.2f)));
        }
        super.survive();
    }

    /**
     * Spawns BlowGroups on the random interval and maps the switch angle to stream width. For
     * example, with winCircleCnt 2 and a switch angle of -360, t is 0.5, so the stream width and
     * music volume are both 0.5.
     */
    private void updateWaterWidth() {
        blowPassTime += Gdx.graphics.getDeltaTime();
        if (blowPassTime >= blowTotleTime) {
            // Subtracting instead of zeroing keeps any leftover time, so a long frame does not
            // shift later spawns.
            blowPassTime -= blowTotleTime;
            getBlowTotleTime();
            addBlowGroup();
        }
        float t = -tapSwitch.getRotation() / (winCircleCnt * 360.0f);
        // A positive angle or more than winCircleCnt turns is clamped, so the width stays between
        // 0 and 1.
        if (t < 0) {
            t = 0;
        } else if (t > 1) {
            t = 1;
        }
        AndroidGame.setMusicVolume("music/washroom_hulu.ogg", 1.0f - t);
        water.setScaleX(1.0f - t);
        // Widths below 0.06 snap to exactly 0. That is the value isDeadOrSurvive compares with
        // MathUtil.EPS, so the tap counts as shut slightly before the last turn is complete.
        if (water.getScaleX() < 0.06f) {
            water.setScaleX(0f);
        }
        waterShade.setScale(water.getScaleX());
        // The splash point rises with the basin until the basin reaches full scale, up to 140
        // units. The stream is then shortened so it ends at the splash centre.
        waterShade.setY(140 * Math.min(1.0f, waterUp.getScaleX()));
        water.setHeight(waterHeight - waterShade.getY() - waterShade.getHeight() / 2);
    }

    private void addBlowGroup() {
        blowGroup = bulletPool.obtain();
        // The new group is given the visible stream width (scale times width), not the unscaled
        // image width.
        blowGroup.init(waterGroup, water.getScaleX() * water.getWidth(), water.getHeight());
        activeBullets.add(blowGroup);
    }

    private void updatePool() {
        int len = activeBullets.size;
        // Iterating from the end lets removeIndex drop dead entries without skipping the next one.
        for (int i = len - 1; i >= 0; i--) {
            BlowGroup item = activeBullets.get(i);
            if (!item.alive) {
                activeBullets.removeIndex(i);
                bulletPool.free(item);
            } else {
                item.updateDisappear(water.getScaleX() * water.getWidth());
            }
        }
    }

    @Override
    public void act() {
        super.act();
        // The pool keeps updating after the game ends, so BlowGroups already spawned can finish;
        // the stream only changes while play continues.
        updatePool();
        if (!isGameOver) {
            updateWaterWidth();
        }
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (pointer == 0 && !getIsPause()) {
            TouchX = screenX;
            // Screen Y grows downward, so it is flipped to match midY, which grows upward.
            TouchY = CGame.realHeight - screenY;
            float disY = TouchY - midY;
            float disX = TouchX - midX;
            tmpRotation = (float)(Math.atan(disY / disX) * 180 / Math.PI);
            // Subtracting the starting finger angle keeps tmpRotation + rotation equal to the
            // switch's current angle, so the switch does not jump when a new drag begins.
            rotation -= tmpRotation;
            preRotation = tmpRotation;
            return super.touchDown(screenX, screenY, pointer, button);
        }
        return false;
    }
    private float prePassTime;
    private void addTapMusic(float passTime) {
        // The rotation sound is limited to once per half second of game time, however many drag
        // events arrive.
        if (passTime > prePassTime + 0.5f) {
            prePassTime = passTime;
            AndroidGame.playSound("sound/washroom_xuanzhuan.ogg");
        }
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (pointer == 0 && !getIsPause() && !isGameOver) {
            TouchX = screenX;
            TouchY = CGame.realHeight - screenY;
            float disY = TouchY - midY;
            float disX = TouchX - midX;
            tmpRotation = (float)(Math.atan(disY / disX) * 180 / Math.PI);
            // atan jumps by 180 degrees when the finger crosses the vertical axis
            if (preRotation >= 50 && tmpRotation <= -50) {
                rotation += 180;
            } else if (preRotation <= -50 && tmpRotation >= 50) {
                rotation -= 180;
            }
            addTapMusic(passTime);
            preRotation = tmpRotation;
            // With rotation 0 and a finger angle of 30, t would be 30. The switch is then held at
            // 0 and rotation becomes -30, so moving the finger back turns it clockwise at once.
            float t = tmpRotation + rotation;
            if (t > 0) {
                rotation = -tmpRotation;
                t = 0;
            }
            // Only negative (clockwise) angles close the tap, since updateWaterWidth uses the
            // negated angle.
            tapSwitch.setRotation(t);
            return super.touchDragged(screenX, screenY, pointer);
        }
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (pointer == 0 && !getIsPause()) {
            // Folding in the last finger angle leaves rotation equal to the switch angle shown,
            // ready for the next touchDown.
            rotation += tmpRotation;
            preRotation = 0;
            tmpRotation = 0;
            return super.touchUp(screenX, screenY, pointer, button);
        }
        return false;
    }

    @Override
    protected void tutorAct() {
        // The hint is built only once per show, after the game has started and only while it is
        // not over.
        if (!isGameOver && isGameStart && !isShowTutorialed && getIsShowTutorial()) {
            isShowTutorialed = true;
            Image tutorSlide = new Image(Resource.MenuAsset.findRegion("courseTouchDown")) {
                @Override
                public void act(float delta) {
                    // Counter-rotating the icon against its group keeps it upright while it orbits
                    // the group's origin.
                    setRotation(-tutorgroup.getRotation());
                    super.act(delta);
                }
            };
            tutorgroup = new Group();
            tutorgroup.setTouchable(Touchable.disabled);
            tutorgroup.setSize(tutorSlide.getWidth(), 150);
            // Placed just left of the switch pivot, so the hint circles near the switch.
            tutorgroup.setPosition(tapSwitch.getX() + tapSwitch.getOriginX() - 20,
                                   tapSwitch.getY() + 40);
            tutorgroup.addActor(tutorSlide);
            tutorSlide.setPosition(0, 130);
            // The group turns -360 degrees each second, which is clockwise, the direction that
            // closes the tap.
            tutorgroup.addAction(Actions.forever(Actions.sequence(Actions.rotateBy(-360, 1))));
            upStage.addActor(tutorgroup);
        }
        // After the game ends, the tutorial flag is turned off and the hint is removed.
        if (isGameOver && getIsShowTutorial() && isShowTutorialed) {
            setIsShowTutorial(false);
            tutorgroup.remove();
        }
        super.tutorAct();
    }
}
