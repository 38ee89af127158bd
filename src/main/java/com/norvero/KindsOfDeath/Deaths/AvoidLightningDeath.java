/*
 * Runs a swipe minigame in which the player moves a figure between a left and a right spot to
 * dodge lightning from two clouds until time runs out. resetGame builds a random strike schedule
 * in lightningTimes and replays a two-second intro, and act then fires each due strike through
 * updateLightning, which picks a side weighted toward the side not just chosen. Swipes reach
 * addWallKingAction, which walks the figure between x 27 and x 317. isDeadOrSurvive reports a hit
 * while the ground bolt is visible over the figure, and die or survive then plays the matching
 * ending once, guarded by isprocessOnce, before calling showGameEnd.
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.norvero.Commen.CGame;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.FlashActor;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;
import com.norvero.util.SingleRandom;

import java.util.Random;

/**
 * The scene's actors are built once in the constructor and reused; each round, resetGame restores
 * their positions, visibility and actions rather than rebuilding them.
 */
public class AvoidLightningDeath extends CommonRole {
    /**
     * Grey tint flashed onto playGroup during a strike; it reaches the background, trees and cloud
     * groups because those copy their parent's colour when drawn.
     */
    private Color DarkColor;
    private FlashActor deadLight;
    private Group winGroup;
    private Group playGroup;
    /**
     * Ground bolt, placed at x 40 or 340 by setState; its visibility is what judgeFailed tests.
     */
    private Image lightning;
    /**
     * cloud[i] groups clouds[i] with lightnings[2i] and lightnings[2i+1]; index 0 is the mirrored
     * left cloud, index 1 the right one.
     */
    private Group cloud[];
    private Image clouds[];
    private Image lightnings[];
    /**
     * Number of strikes already fired, which is also the next index into lightningTimes.
     */
    private int lightningIndex;
    private Group wallkingPerson;
    private Group standPerson;
    private Image leftLeg;
    private Image rightLeg;
    private Image leftHand;
    private Image rightHand;
    private Image deadPerson;
    private Image blow;
    private Image colors;
    private Image standPersonHead;
    private Image smoke;
    /**
     * Seconds held back, together with one extra second, from the window in which setLightningCnt
     * spreads strikes.
     */
    private float actiontime = 0.5f;
    //是否在移动中
    private boolean isMoving;
    /**
     * PreState as it was when the tutorial paused; tutorAct resumes play once PreState differs
     * from it.
     */
    private int statenow;
    /**
     * Side the figure stands on or is heading to: 1 for the left spot at x 27, 0 for the right
     * spot at x 317. It starts at 1 to match the start position.
     */
    private int PreState = 1;
    /**
     * Minimum gap in seconds before each scheduled strike, taken from death_data.TouchRunSpeed.
     */
    private float minDeltaTime;
    /**
     * Screen x of the last touch-down; drags measure swipe distance from here, not from the
     * previous drag event.
     */
    private float preX;
    private Random random;
    /**
     * Weights for the side picker in updateLightning; choosing one side raises the other side's
     * weight.
     */
    private int Kind1Num = 1, Kind0Num = 1;
    /**
     * Strike times in game seconds, compared in order against passTime.
     */
    private float[] lightningTimes;
    //当前闪电出现的状态
    private int LightningState;

    /**
     * Actors are created here, but lightningTimes stays null until resetGame calls
     * setLightningCnt.
     */
    public AvoidLightningDeath(DeathData death_data, MyGame myGame) {
        init(death_data.time, myGame);
        initnewDeath();
    }

    private void initnewDeath() {
        createPlayGroup();
        createDeadGroup();
        createWinGroup();
        // Actors are added back to front: the bright win scene sits behind the storm scene until
        // survive reorders the two groups, and the figures, spark, body and smoke draw over both.
        stage.addActor(winGroup); //赢的暗场
        stage.addActor(playGroup);//乱云闪电地面特效
        stage.addActor(wallkingPerson);//走路小人
        stage.addActor(standPerson);//站立小人
        stage.addActor(deadLight);//死亡火花
        stage.addActor(deadPerson); //死亡小人
        stage.addActor(smoke); //死亡烟雾
    }

    private void initInfo() {
        initState();
        //站立小人拿出来
        standPerson.setVisible(true);
        //死亡特效隐藏
        deadLight.setVisible(false);
        deadPerson.setVisible(false);
        deadPerson.setRotation(0);
        // Alpha starts at 0 so the smoke stays unseen until its death action raises it.
        smoke.getColor().a = 0;
        smoke.setVisible(false);
        smoke.clearActions();
        //云彩状态初始化
        addCloudAction();
        //天空特效初始化
        blow.setPosition(0, 0);
        blow.clearActions();
        blow.getColor().a = 1;
        // blow is detached from standPerson and its slide-and-fade re-queued; since a detached
        // actor is not acted on, the action only plays once survive attaches it again.
        blow.remove();
        Kind1Num = 1;
        Kind0Num = 1;
        blow.addAction(Actions.sequence(Actions.moveBy(-20f, -20f, 0.2f), Actions.alpha(0)));
        //所有闪电消失
        for (int i = 0; i < lightnings.length; i++) {
            lightnings[i].setVisible(false);
        }
    }

    @Override
    public void resetGame(DeathData death_data) {
        super.resetGame(death_data);
        // Must come before setLightningCnt, which reads minDeltaTime to space the strikes.
        setMinDeltaTime(death_data.TouchRunSpeed);
        setLightningCnt(death_data.DoorNumber);
        addProcessBar();
        initInfo();
        showLabel("Swipe", 80, 500, "Avoid lightning", 80, 470, Color.WHITE);
    }

    /**
     * Splits the play window into cnt equal slices and places strike i at a random time after the
     * previous strike plus minDeltaTime but before the end of slice i. Example: gameTime 10, cnt 3
     * and minDeltaTime 1 give slices of 8.5 / 3 ≈ 2.83 s. Strike 0 then falls in 1.00–2.82 s; if
     * it lands at 2.0, strike 1 gets num 266 and falls in 3.00–5.65 s.
     */
    private void setLightningCnt(int cnt) {
        lightningTimes = new float[cnt];
        // 闪电时间生成（最小时间 0.5s暂定 由于直接把世界暂定 所以不能停到闪电准备到1.5？）
        float pre = 0, delta;
        // The window is gameTime minus actiontime minus one second, so the last slice ends 1.5 s
        // before time runs out.
        delta = (gameTime - actiontime - 1) / cnt;
        if (delta <= minDeltaTime) {
            // 时间间隔上限的处理
        }
        random = SingleRandom.getInstance().getRandom();
        for (int i = 0; i < cnt; i++) {
            // Room left in hundredths of a second between the earliest allowed time (pre +
            // minDeltaTime) and the end of slice i.
            int num = (int) ((delta * (i + 1) - pre - minDeltaTime) * 100);
            // When the slice has no room, the entry keeps its default 0 and pre is not advanced,
            // so updateLightning treats that strike as due as soon as the one before it has fired.
            if (num > 0) {
                lightningTimes[i] = random.nextInt(num) / 100f + pre + minDeltaTime;
                pre = lightningTimes[i];
            }
        }
    }

    private void setMinDeltaTime(float time) {
        minDeltaTime = time;
    }

    //根据region image的颜色正常显示
    private Image getImage(String regionName, float x, float y) {
        Image image = new Image(Resource.getTextureAsset().findRegion(regionName));
        image.setPosition(x, y);
        return image;
    }

    //根据parent颜色显示
    private Image getColorDesignByParentImage(String regionName, float x, float y) {
        // Copies the parent's colour on every draw, so colour or alpha set on the image itself is
        // overwritten. This lets playGroup fades and the DarkColor flashes reach these images.
        Image image = new Image(Resource.getTextureAsset().findRegion(regionName)) {
            @Override
            public void draw(SpriteBatch batch, float parentAlpha) {
                setColor(getParent().getColor());
                super.draw(batch, parentAlpha);
            }
        };
        image.setPosition(x, y);
        return image;
    }

    //根据parentcolor情况显示整个Group的颜色
    private Group getColorDesignByParentGroup() {
        // Same parent-colour copying as above, applied to a whole group; its children then copy
        // this group's colour in turn.
        Group group = new Group() {
            @Override
            public void draw(SpriteBatch batch, float parentAlpha) {
                setColor(getParent().getColor());
                super.draw(batch, parentAlpha);
            }
        };
        return group;
    }

    /**
     * The bolt x positions are 13 px and 23 px from the standing spots 27 and 317, both inside the
     * 40 px hit range of isUnderLightning.
     */
    private void setState(int state) {
        if (state == 0) {
            lightning.setPosition(40, 380);
        } else {
            lightning.setPosition(340, 380);
        }
    }

    /**
     * Plays one strike as a timeline on cloud[state]. The cloud blackens at once; at 0.30 s one
     * small bolt shows, and at 0.34 s it swaps to the other. At 0.68 s the ground bolt appears
     * with a sound and a dark, white, dark flicker, and at 0.80 s everything is restored. Clearing
     * cloud[state]'s actions in initState cancels a strike that is still running.
     */
    private void addLightningAction(final int state) {
        // updateLightning passes only 0 or 1, so side equals state; it also becomes the side die
        // and tutorAct read.
        final int side = state % 2;
        LightningState = side;
        setState(side);
        float delta = 0.04f;
        cloud[state].addAction(
                Actions.sequence(
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Blackens the cloud image over 0.1 s; tutorAct watches its red
                                // channel to detect this warning phase.
                                clouds[side].addAction(Actions.color(Color.BLACK, 0.1f));
                            }
                        }),
                        Actions.delay(0.3f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                // Odd indices hold the "lightning1" region and even ones
                                // "lightning0", so each cloud shows its two small bolt frames in
                                // turn.
                                lightnings[side * 2 + 1].setVisible(true);
                            }
                        }),
                        Actions.delay(delta),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                lightnings[side * 2 + 1].setVisible(false);
                                lightnings[side * 2].setVisible(true);
                            }
                        }),
                        Actions.delay(delta + 0.3f),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                AndroidGame.playSound("sound/lighting_kacha.ogg");
                                lightnings[side * 2 + 1].setVisible(false);
                                lightnings[side * 2].setVisible(false);
                                // From here until the final run, 0.12 s later, judgeFailed can
                                // report a hit.
                                lightning.setVisible(true);
                                // Each of the three colour steps lasts delta (0.04 s), giving a
                                // quick grey, white, grey flicker of the whole storm scene.
                                playGroup.setColor(DarkColor);
                            }
                        }),
                        Actions.delay(delta),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                playGroup.setColor(Color.WHITE);
                            }
                        }),
                        Actions.delay(delta),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                playGroup.setColor(DarkColor);
                            }
                        }),
                        Actions.delay(delta),
                        Actions.run(new Runnable() {
                            @Override
                            public void run() {
                                lightning.setVisible(false);
                                playGroup.setColor(Color.WHITE);
                                // Returns the cloud from the black set at the start of the strike.
                                clouds[side].setColor(Color.WHITE);
                            }
                        })
                )
        );
    }

    private void createPlayGroup() {
        DarkColor = new Color(0.6f, 0.6f, 0.6f, 1);
        playGroup = new Group();
        // setTransform(false) skips pushing a transform matrix for this group, which suits it
        // because it is never rotated or scaled.
        playGroup.setTransform(false);
        Image back = getColorDesignByParentImage("bg", 0, 0);
        // The background is stretched to the full stage so the fade and tint cover the whole
        // screen.
        back.setSize(stage.getWidth(), stage.getHeight());
        Image tree0 = getColorDesignByParentImage("tree", -30, 73);
        Image tree1 = getColorDesignByParentImage("tree", 270, 73);
        clouds = new Image[2];
        for (int i = 0; i < clouds.length; i++) {
            clouds[i] = getImage("cloud", 0, 0);
        }
        lightnings = new Image[4];
        for (int i = 0; i < lightnings.length; i++) {
            // i % 2 makes indices 0 and 2 use "lightning0" and indices 1 and 3 use "lightning1".
            lightnings[i] = getImage("lightning" + i % 2, 0, 0);
            lightnings[i].setVisible(false);
        }
        lightnings[0].setPosition(243, 16);
        lightnings[0].setScaleX(-1);
        lightnings[1].setPosition(153, 10);
        lightnings[1].setScaleX(-1);
        lightnings[2].setPosition(54, 14);
        lightnings[3].setPosition(153, 10);
        cloud = new Group[2];

        for (int i = 0; i < cloud.length; i++) {
            cloud[i] = getColorDesignByParentGroup();
            // The group is sized to the cloud image so the origin set below is the cloud's centre,
            // which lets scale(-1, 1) flip it in place.
            cloud[i].setSize(clouds[i].getWidth(), clouds[i].getHeight());
            cloud[i].addActor(clouds[i]);
            cloud[i].addActor(lightnings[i * 2]);
            cloud[i].addActor(lightnings[i * 2 + 1]);
        }
        cloud[0].setPosition(-30, 655);
        cloud[0].setOrigin(cloud[0].getWidth() / 2, cloud[0].getHeight() / 2);
        cloud[0].setScale(-1, 1);
        cloud[1].setPosition(237, 645);
        cloud[1].setOrigin(cloud[1].getWidth() / 2, cloud[1].getHeight() / 2);
        // A plain image, so the ground bolt is not dimmed by the playGroup tint.
        lightning = getImage("lightning", 0, 0);
        lightning.setVisible(false);
        playGroup.addActor(back);
        playGroup.addActor(getColorDesignByParentImage("grass", 0, 0));
        playGroup.addActor(tree0);
        playGroup.addActor(tree1);
        playGroup.addActor(lightning);
        playGroup.addActor(cloud[0]);
        playGroup.addActor(cloud[1]);
        //人物
        createPersonGroup();
        addCloudAction();
    }

    /**
     * Each drift loop ends where it began: cloud 0 moves x +3 −6 +3 and y +3 +3 −6 over a 4.5 s
     * cycle, and cloud 1 moves x −5 +10 −5 and y +6 +3 −9 over a 6 s cycle.
     */
    private void addCloudAction() {
        wallkingPerson.setPosition(27, 64);
        wallkingPerson.setVisible(false);
        standPerson.setPosition(27, wallkingPerson.getY());
        standPerson.setVisible(true);

        float ActionDelta0 = 1.5f, ActionDelta1 = 2f;
        clouds[0].addAction(Actions.forever(Actions.sequence(Actions.parallel(Actions.scaleTo(1.1f, 1.1f, ActionDelta0), Actions.moveBy(3, 0, ActionDelta0), Actions.moveBy(0, 3, ActionDelta0)),
                Actions.parallel(Actions.scaleTo(0.95f, 0.95f, ActionDelta0), Actions.moveBy(-6, 0, ActionDelta0), Actions.moveBy(0, 3, ActionDelta0)),
                Actions.parallel(Actions.scaleTo(1.0f, 1.0f, ActionDelta0), Actions.moveBy(3, 0, ActionDelta0), Actions.moveBy(0, -6, ActionDelta0)))));
        clouds[1].addAction(Actions.forever(Actions.sequence(Actions.parallel(Actions.scaleTo(0.95f, 1.1f, ActionDelta1), Actions.moveBy(-5, 6, ActionDelta1)),
                Actions.parallel(Actions.scaleTo(1.05f, 0.95f, ActionDelta1), Actions.moveBy(10, 3, ActionDelta1)),
                Actions.parallel(Actions.scaleTo(1.0f, 1.0f, ActionDelta1), Actions.moveBy(-5, -9, ActionDelta1)))));
    }

    /**
     * The standing figure is a single static body with a swappable head; the walking figure is
     * built from separate limbs so they can swing.
     */
    private void createPersonGroup() {
        standPerson = getColorDesignByParentGroup();
        standPerson.setSize(129, 300);
        standPerson.addActor(getColorDesignByParentImage("shade", 29, 7));
        standPerson.addActor(getColorDesignByParentImage("body1", 0, 13));
        standPersonHead = getColorDesignByParentImage("head3", -9, 147);
        standPerson.addActor(standPersonHead);

        wallkingPerson = getColorDesignByParentGroup();
        wallkingPerson.setSize(129, 300);
        wallkingPerson.setOrigin(wallkingPerson.getWidth() / 2, wallkingPerson.getHeight() / 2);
        leftLeg = getColorDesignByParentImage("leg", 48.5f, 12);
        // The pivot sits twice the leg's height above its bottom, so the leg swings from a point
        // above the image like a hip.
        leftLeg.setOrigin(leftLeg.getWidth() / 2, leftLeg.getHeight() * 2);
        rightLeg = getColorDesignByParentImage("leg", 48.5f, 12);
        rightLeg.setOrigin(rightLeg.getWidth() / 2, rightLeg.getHeight() * 2);
        // The starting angles of the right leg and left hand match end points of the swing loops
        // started in addWallKingAction.
        rightLeg.setRotation(27);
        leftHand = getColorDesignByParentImage("leftHand", 71, 73);
        leftHand.setOrigin(0, leftHand.getHeight());
        leftHand.setRotation(9.55f);
        rightHand = getColorDesignByParentImage("rightHand", 22.4f, 73);
        rightHand.setOrigin(49.6f, 54);

        // Children draw in the order added, so the legs and left hand sit behind the body and the
        // right hand in front.
        wallkingPerson.addActor(getColorDesignByParentImage("head0", -8, 134));
        wallkingPerson.addActor(getColorDesignByParentImage("shade", 29, 7));
        wallkingPerson.addActor(leftLeg);
        wallkingPerson.addActor(rightLeg);
        wallkingPerson.addActor(leftHand);
        wallkingPerson.addActor(getColorDesignByParentImage("body0", 27, 46));
        wallkingPerson.addActor(rightHand);
    }

    /**
     * Built from plain images, so the bright scene is unaffected by the storm tint and fades only
     * through winGroup's own alpha.
     */
    private void createWinGroup() {
        winGroup = new Group();
        winGroup.setTransform(false);
        Image shiningSky = getImage("shiningSky", 0, 0);
        shiningSky.setSize(stage.getWidth(), stage.getHeight());
        Image tree0 = getImage("shiningTree", -30, 73);
        Image tree1 = getImage("shiningTree", 270, 73);
        Image shiningGrass = getImage("shiningGrass", 0, 0);
        Image cloud0 = getImage("shiningYun1", -34, 603);
        Image cloud1 = getImage("shiningYun0", 307, 573);
        blow = getImage("blow", 0, 0);
        // Queued now but not played until blow is attached to standPerson in survive.
        blow.addAction(Actions.sequence(Actions.moveBy(-20f, -20f, 0.2f), Actions.alpha(0)));
        float ActionDelta0 = 1.5f, ActionDelta1 = 2f;
        // Same zero-sum drift cycles as the storm clouds, without the scaling.
        cloud0.addAction(Actions.forever(Actions.sequence(Actions.parallel(Actions.moveBy(3, 0, ActionDelta0), Actions.moveBy(0, 3, ActionDelta0)),
                Actions.parallel(Actions.moveBy(-6, 0, ActionDelta0), Actions.moveBy(0, 3, ActionDelta0)),
                Actions.parallel(Actions.scaleTo(1.0f, 1.0f, ActionDelta0), Actions.moveBy(3, 0, ActionDelta0), Actions.moveBy(0, -6, ActionDelta0)))));
        cloud1.addAction(Actions.forever(Actions.sequence(Actions.parallel(Actions.moveBy(-5, 6, ActionDelta1)),
                Actions.parallel(Actions.moveBy(10, 3, ActionDelta1)),
                Actions.parallel(Actions.scaleTo(1.0f, 1.0f, ActionDelta1), Actions.moveBy(-5, -9, ActionDelta1)))));
        // Its alpha is zeroed in initState and faded in by survive as the last step before the win
        // screen.
        colors = getImage("shiningColors", 20, 600);

        winGroup.addActor(shiningSky);
        winGroup.addActor(shiningGrass);
        winGroup.addActor(colors);
        winGroup.addActor(cloud0);
        winGroup.addActor(cloud1);
        winGroup.addActor(tree0);
        winGroup.addActor(tree1);
    }

    private void createDeadGroup() {
        deadLight = new FlashActor(true);
        deadLight.addRegion(Resource.getTextureAsset().findRegion("deadLight0"));
        deadLight.addRegion(Resource.getTextureAsset().findRegion("deadLight1"));
        deadLight.addState(0, 0);
        deadLight.addState(1, -8);
        deadPerson = getImage("deadPerson", 0, 0);
        // The rotation pivot starts at the bottom-right corner; addDeadAction moves it to the side
        // the body falls toward.
        deadPerson.setOrigin(deadPerson.getWidth(), 0);
        smoke = getImage("smoke", 0, 0);
    }

    /**
     * Swaps in the walking figure and drops limb loops left over from a previous walk.
     */
    private void initActions() {
        standPerson.setVisible(false);
        wallkingPerson.setVisible(true);
        leftHand.clearActions();
        rightHand.clearActions();
        leftLeg.clearActions();
        rightLeg.clearActions();
        wallkingPerson.clearActions();
    }

    /**
     * Ignored while a walk is in progress or when the figure is already on the requested side.
     * Direction 1 walks to the left spot (x 27) and 0 to the right spot (x 317).
     */
    private void addWallKingAction(final int direction) {
        if (PreState != direction && !isMoving) {
            AndroidGame.playSound("sound/lighting_run.ogg");
            isMoving = true;
            PreState = direction;
            float moveTime = 0.3f;
            int dis;// 各状态不一样
            if (direction > 0) {
                // The centre origin set in createPersonGroup makes this flip turn the figure in
                // place toward the direction of travel.
                wallkingPerson.setScaleX(-1);
                dis = 27;
            } else {
                wallkingPerson.setScaleX(1);
                dis = 317;
            }
            // Time scales with distance, 0.3 s per 290 px. A walk from x 27 to 317 takes 0.3 × 290
            // / 290 = 0.3 s, and one starting from an intermediate x is shorter.
            moveTime *= (Math.abs(dis - wallkingPerson.getX()) / 290f);
            // The standing figure is placed at the destination in advance but stays hidden until
            // the walk ends.
            standPerson.setPosition(dis, wallkingPerson.getY());
            initActions();
            // The run inside the parallel fires at once, so the limbs swing while moveTo runs; the
            // outer run fires only after the move ends.
            wallkingPerson
                    .addAction(Actions
                            .sequence(Actions.parallel(
                                    Actions.moveTo(dis,
                                            wallkingPerson.getY(), moveTime),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            leftHand.addAction(Actions
                                                    .forever(Actions.sequence(
                                                            Actions.rotateTo(
                                                                    -87, 0.1f),
                                                            Actions.rotateTo(
                                                                    9.55f, 0.1f))));
                                            rightHand.addAction(Actions
                                                    .forever(Actions.sequence(
                                                            Actions.rotateTo(90,
                                                                    0.1f),
                                                            Actions.rotateTo(0,
                                                                    0.1f))));
                                            leftLeg.addAction(Actions
                                                    .forever(Actions.sequence(
                                                            Actions.rotateTo(27,
                                                                    0.1f),
                                                            Actions.rotateTo(-10,
                                                                    0.1f))));
                                            rightLeg.addAction(Actions
                                                    .forever(Actions.sequence(
                                                            Actions.rotateTo(-10,
                                                                    0.1f),
                                                            Actions.rotateTo(27,
                                                                    0.1f))));
                                        }
                                    })),
                                    Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The swing loops are endless and must be cleared
                                            // here, or the limbs would keep animating on the
                                            // hidden walking figure.
                                            leftHand.clearActions();
                                            rightHand.clearActions();
                                            leftLeg.clearActions();
                                            rightLeg.clearActions();
                                            wallkingPerson.setVisible(false);
                                            standPerson.setVisible(true);
                                            // Clearing isMoving reopens input and also lets
                                            // tutorAct trigger again.
                                            isMoving = false;
                                        }
                                    })));

        }
    }

    private void initState() {
        // Play is held off for the two-second intro and enabled by the run action on winGroup.
        setIsGameStart(false);
        lightningIndex = 0;
        isMoving = false;
        // 闪电死亡部分
        deadLight.setVisible(false);
        deadPerson.setVisible(false);
        smoke.setVisible(false);
        // 胜利部分
        colors.getColor().a = 0;
        colors.clearActions();
        PreState = 1;
        winGroup.setVisible(true);
        winGroup.getColor().a = 1;
        winGroup.clearActions();
        // The bright scene shows while playGroup fades in over it; after 2 s it is hidden and play
        // begins.
        winGroup.addAction(Actions.sequence(Actions.delay(2),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        winGroup.setVisible(false);
                        setIsGameStart(true);
                        // Zero alpha makes the fadeIn in survive start from invisible.
                        winGroup.getColor().a = 0;
                    }
                })));

        standPersonHead.clearActions();
        standPersonHead.setDrawable(new TextureRegionDrawable(Resource.getTextureAsset().findRegion("head3")));
        // One second into the intro the standing head swaps from the calm to the wary face, along
        // with a thunder sound.
        standPersonHead.addAction(Actions.sequence(Actions.delay(1),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        AndroidGame.playSound("sound/lighting_cloud.ogg", 0.7f);
                        standPersonHead.setDrawable(new TextureRegionDrawable(Resource.getTextureAsset()
                                .findRegion("head1")));
                    }
                })));
        // 玩耍部分
        playGroup.getColor().a = 0;
        playGroup.clearActions();
        playGroup.setVisible(true);
        playGroup.addAction(Actions.sequence(Actions.fadeIn(2, Interpolation.pow2In)));
        // Puts playGroup back after winGroup, so it draws on top again after survive moved
        // winGroup in front.
        stage.getRoot().addActorAfter(winGroup, playGroup);
        wallkingPerson.clearActions();
        leftHand.clearActions();
        rightHand.clearActions();
        leftLeg.clearActions();
        rightLeg.clearActions();
        // Clearing the cloud groups cancels pending strike timelines, and the positions undo the
        // slide-off from survive.
        cloud[0].clearActions();
        cloud[1].clearActions();
        cloud[0].setPosition(-30, 655);
        cloud[1].setPosition(237, 645);
        lightning.setVisible(false);
        clouds[0].setColor(Color.WHITE);
        clouds[1].setColor(Color.WHITE);
    }

    /**
     * state is the side of the strike: 0 is the left, 1 the right. Both branches spark for 1 s,
     * tilt the body 30° and lay it flat 0.02 s later, flash the smoke in and drift it 65 px over
     * 0.2 s, hide it, and show the end screen about 1.44 s after the hit.
     */
    private void addDeadAction(final int state) {
        standPerson.setVisible(false);
        wallkingPerson.clearActions();
        wallkingPerson.setVisible(false);
        // The walking figure's x and y keep tracking the player even while hidden, so the spark
        // centres on where the player stands.
        deadLight.setPosition(wallkingPerson.getX()
                        + wallkingPerson.getWidth() / 2 - deadLight.getWidth(0) / 2,
                wallkingPerson.getY() + wallkingPerson.getHeight() / 2
                        - deadLight.getHeight(0) / 2);
        // The body is centred on the spark, using the sizes FlashActor reports for index 0.
        deadPerson.setPosition(deadLight.getX() + deadLight.getWidth(0) / 2
                        - deadPerson.getWidth() / 2,
                deadLight.getY() + deadLight.getHeight(0) / 2
                        - deadPerson.getHeight() / 2);
        deadLight.setVisible(true);
        deadPerson.setVisible(true);
        smoke.getColor().a = 0;
        smoke.setVisible(true);
        if (state == 0) {//开始向右冒

            // With the pivot on the right edge, the body tips over to the left.
            deadPerson.setOriginX(deadPerson.getWidth());
            smoke.setScaleX(1);
            smoke.setPosition(333, 80);
            smoke.addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            AndroidGame.playSound("sound/dart_chi.ogg");
                            deadLight.setVisible(false);
                            deadPerson.setRotation(-30);
                        }
                    }), Actions.delay(0.02f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // The body is shifted left and down so the flat body lies on the
                            // ground near the standing spot.
                            deadPerson.setPosition(deadPerson.getX() - deadPerson.getWidth() / 2 - 30,
                                    deadPerson.getY() - 40);
                            deadPerson.setRotation(-90);
                        }
                    }), Actions.delay(0.02f),
                    Actions.alpha(1),
                    Actions.moveBy(65, 0, 0.2f),
                    Actions.alpha(0),
                    Actions.delay(0.2f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            showGameEnd(false);
                        }
                    })));

        } else {
            //开始向左冒
            smoke.setScaleX(-1);
            smoke.setPosition(170, 80);
            // With the pivot on the left edge, the body tips over to the right.
            deadPerson.setOriginX(0);
            smoke.addAction(Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            deadLight.setVisible(false);
                            deadPerson.setRotation(30);
                        }

                    }), Actions.delay(0.02f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            // The body is shifted right and down, mirroring the left-side branch.
                            deadPerson.setPosition(deadPerson.getX() + 100,
                                    deadPerson.getY() - 40);
                            deadPerson.setRotation(90);
                        }
                    }), Actions.delay(0.02f),
                    Actions.alpha(1),
                    Actions.moveBy(-65, 0, 0.2f),
                    Actions.alpha(0),
                    Actions.delay(0.2f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            showGameEnd(false);
                        }
                    })));

        }
    }

    private boolean judgeFailed() {
        // A hit needs both the position match and the bolt being visible, which lasts only 0.12 s
        // per strike.
        return isUnderLightning() && lightning.isVisible();
    }

    private boolean isUnderLightning() {
        // At the standing spots the gaps are |40 − 27| = 13 and |340 − 317| = 23, both under 40,
        // while the other side's bolt is about 290 px away.
        return (Math.abs(lightning.getX() - wallkingPerson.getX()) < 40);
    }

    @Override
    public int isDeadOrSurvive() {
        // The hit test comes first, so a strike still visible when passTime reaches gameTime
        // counts as a hit.
        return judgeFailed() ? 1
                : (passTime >= gameTime ? 2 : super.isDeadOrSurvive());
    }

    @Override
    public void die() {
        // isprocessOnce keeps the death animation and achievement from running twice, while
        // super.die below still runs on every call.
        if (!isprocessOnce) {
            // Achievement 49 is only added when the fatal strike was the last scheduled one.
            if (lightningIndex == lightningTimes.length) {
                AchieveManagement.getInstance().addComplete(49);
            }
            removeProcessBar();
            addDeadAction(LightningState);
            isprocessOnce = true;
        }
        super.die();
    }

    @Override
    public void survive() {
        if (!isprocessOnce) {
            AchieveManagement.getInstance().addComplete(27, game.getLevel());
            isprocessOnce = true;
            removeProcessBar();
            //以下为开始赢
            cloud[0].clearActions();
            cloud[1].clearActions();
            // The storm clouds slide 200 px outward over 2 s, clearing the sky.
            cloud[0].addAction(Actions.moveBy(-200, 0, 2));
            cloud[1].addAction(Actions.moveBy(200, 0, 2));
            // Colours fade in 3 s in, over 1 s, and the win screen follows at about 4 s.
            colors.addAction(Actions.sequence(
                    Actions.delay(3), Actions.fadeIn(1),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            showGameEnd(true);
                        }
                    })));

            winGroup.setVisible(true);
            // winGroup is moved after playGroup so it draws on top, then fades in from the zero
            // alpha set in initState.
            stage.getRoot().addActorAfter(playGroup, winGroup);
            winGroup.addAction(Actions.sequence(Actions.delay(1),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            AndroidGame.playSound("sound/lighting_bird.ogg");
                        }
                    }),
                    Actions.fadeIn(2, Interpolation.pow2In)));
            // One second in, plus one more, the blow effect attaches next to the head with a
            // changed face at 2 s, and the face returns at 2.6 s. The parallel delay of 2 only
            // pads the sequence.
            playGroup.addAction(Actions.sequence(
                    Actions.delay(1),
                    Actions.parallel(Actions.delay(2),
                            Actions.sequence(Actions.delay(1), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            blow.setPosition(standPersonHead.getX() + 40,
                                                    standPersonHead.getY());
                                            // Attaching blow starts its queued slide-and-fade.
                                            standPerson.addActor(blow);
                                            standPersonHead.setDrawable(new TextureRegionDrawable(Resource
                                                    .getTextureAsset().findRegion(
                                                            "head2")));
                                        }
                                    }),
                                    Actions.delay(0.6f), Actions.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            standPersonHead.setDrawable(new TextureRegionDrawable(Resource
                                                    .getTextureAsset().findRegion(
                                                            "head3")));
                                        }
                                    })))));
        }
        super.survive();
    }

    /**
     * At most one strike fires per call, so two due times fire on consecutive frames. The side
     * picker is a biased urn: with weights 1 and 1 each side has a 1/2 chance, and after a pick of
     * side 0 the weights become Kind0Num 1 and Kind1Num 2, giving side 0 a 1/3 chance next.
     */
    private void updateLightning() {
        if (!isGameOver && lightningIndex < lightningTimes.length
                && passTime >= lightningTimes[lightningIndex]) {
            int nowKind, tmpKind;

            lightningIndex++;
            tmpKind = random.nextInt(Kind0Num + Kind1Num);

            if (tmpKind < Kind0Num) {

                Kind1Num += 1;
                nowKind = 0;
            } else {
                nowKind = 1;
                Kind0Num += 1;
            }
            addLightningAction(nowKind);
        }
    }

    @Override
    public void act() {
        super.act();
        // The base act runs first, and the schedule is then checked against passTime.
        updateLightning();
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        boolean result = false;
        //　新手指导移动需求
        if (!getIsPause() && !isGameOver) {
            // Records the swipe start; nothing is recorded while paused or after the game ends.
            preX = screenX;
            result = super.touchDown(screenX, screenY, pointer, button);
        }
        return result;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        boolean result = false;
        //　新手指导移动需求
        if (!getIsPause() && !isGameOver) {
            // A drag more than 25 scaled pixels left of the touch-down asks for the left spot (1),
            // and one more than 25 to the right asks for the right spot (0). Further drag events
            // repeat the request, but addWallKingAction ignores the repeats.
            if (preX - screenX > CGame.screen_scaleX * 25)
                addWallKingAction(1);
            else if (screenX - preX > CGame.screen_scaleX * 25)
                addWallKingAction(0);
            result = super.touchDragged(screenX, screenY, pointer);
        }
        return result;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Touch-up only reaches the base handler during live play; otherwise it reports unhandled.
        return !getIsPause() && !isGameOver ? super.touchUp(screenX, screenY, pointer, button) : false;
    }

    @Override
    protected void tutorAct() {
        // 新手指导的触发条件
        if (!isGameOver
                && isGameStart
                && !isShowTutorialed
                && getIsShowTutorial()
                && isUnderLightning()
                && clouds[LightningState].getColor().r < 0.02f && !isMoving
                ) {
            statenow = PreState;
            isShowTutorialed = true;
            setIsPause(1);
            // PreState 1 means the player is on the left, so the slide points right (120 to 360);
            // otherwise it points left.
            if (PreState == 1)
                Tutorial.getInstance().addSlide(upStage, 120, 400, 360,
                        400, 0.8f);
            else
                Tutorial.getInstance().addSlide(upStage, 360, 400, 120,
                        400, 0.8f);
        }
        // 新手指导的一的位置移动后才会继续
        if (statenow != PreState && getIsShowTutorial() && isShowTutorialed) {
            setIsPause(-1);
            setIsShowTutorial(false);
            Tutorial.getInstance().removeSlide();
        }
        super.tutorAct();
    }
}
