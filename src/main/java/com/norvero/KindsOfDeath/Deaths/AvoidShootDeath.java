/*
 * Runs a dart-catching minigame. After the first second, darts launch at a fixed interval from the
 * left or right screen edge toward random points, and the player drags a target board so it sits
 * under each dart's shadow when the dart lands. A dart that lands outside the board sets the death
 * flag, while reaching the full game time counts as survival; isDeadOrSurvive checks both. On
 * every frame, act redraws the two stretched hands from shoulder points to the board's sides and
 * fires any dart that is due, and the arm art, hand texture and shoulder points switch with the
 * board's height band. The constructor and resetGame must set the dart count before gamePrepare
 * and createDart run, because both size their work from the dart arrays; die and survive take
 * apart the scene pieces that initInfo rebuilds for the next round.
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fd.kingsky.frame.flash.FlashListener;
import com.norvero.Commen.CGame;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.ActorInFlash;
import com.norvero.KindsOfDeath.Actors.FlashActor;
import com.norvero.KindsOfDeath.Actors.FourPointDrawActor;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;
import com.norvero.util.SingleRandom;

/**
 * Uses the inherited passTime, gameTime, stage and isGameClear; the inherited isprocessOnce flag
 * limits the teardown in die and survive to the first call of each round.
 */
public class AvoidShootDeath extends CommonRole {
    // 飞镖
    private FlashActor[] dart;
    // 飞镖阴影
    private Image[] darkCircle;
    // 当前需要使用的飞镖
    private int curDart;
    // 目标
    private Group target;
    // 小人
    private Group person;
    // 整个游戏主界面
    private Group playGroup;
    // 头
    private Image playHead, winHead;
    /**
     * Holds both pupils so they wander together; its position is only an offset, which
     * addEyeAction and addShootAction set back to 0,0.
     */
    private Group eyes;
    /**
     * Placed at fixed spots inside eyes; only the group moves.
     */
    private Image leftEye, rightEye;
    // 双手
    private Image leftArm, rightArm;
    /**
     * Quads stretched from a shoulder point (fx1 or fx2, with fy1) to the board's left or right
     * edge, so the hands look as if they hold the board.
     */
    private FourPointDrawActor leftHand, rightHand;
    // 目标的y范围限制
    private float minY = 138, maxY = 545;
    // 目标的x范围限制
    private float minX = 75, maxX = 250;
    // 噢
    private FlashActor mooth;
    // 眼睛2
    private Image playEye2;
    // 游戏是否被触碰
    private boolean isTouched;
    // 上次的触碰点
    private float prex, prey;
    // 飞镖飞行总时间
    private float dartFlyTime = 0.5f;
    // 双手的起点
    private float fx1, fx2, fy1;
    // 是否死亡
    private boolean isDie = false;
    /**
     * Kept off the stage until die adds its actor; when it finishes it reports a loss through
     * showGameEnd(false).
     */
    private ActorInFlash die;
    // 目标镖点当前索引
    private int targetIndex;
    // 飞镖间隔时间
    private float targetDelta;
    // 随机
    private SingleRandom random;
    // 目标移动区域
    private int TargetState = -1;

    /**
     * The dart count must be set before initnewDeath, because gamePrepare divides by dart.length
     * and createDart fills the arrays that setDartCnt allocates.
     */
    public AvoidShootDeath(DeathData death_data, MyGame myGame) {
        init(death_data.time, myGame);
        setDartCnt(death_data.DoorNumber);
        setDartFlayTime(death_data.TouchRunSpeed);
        initnewDeath();
    }

    @Override
    public void resetGame(DeathData data) {
        super.resetGame(data);
        // 重置
        setDartCnt(data.DoorNumber);
        // Restores the configured flight time, since gamePrepare may have shortened dartFlyTime in
        // the previous round.
        setDartFlayTime(data.TouchRunSpeed);
        showLabel("Drag", 10, 440, "Catch the dart", 10, 410);
        addProcessBar();
        // setDartCnt has already detached the old dart actors, so createDart in initInfo only adds
        // fresh ones.
        initInfo();
    }

    private void initInfo() {
        // Recomputes the interval for the new dart count and clears the per-round flags and
        // counters.
        gamePrepare();
        createDart();
        addEyeAction();
        // Puts back the face parts that survive removed; re-adding a child moves it to the end of
        // person's children in this order.
        person.addActor(playHead);
        person.addActor(mooth);
        person.addActor(playEye2);
        // survive removes eyes and die removes playGroup, so both go back here; eyes is inserted
        // right after person so it draws over the face but under the hands.
        playGroup.addActorAfter(person, eyes);
        // Detached and returned to its start height in case the previous round's bobbing was cut
        // off part way.
        winHead.remove();
        winHead.setPosition(0, 354);
        winHead.clearActions();
        // The action only advances once survive puts winHead on the stage: after 0.4 s it plays a
        // sound, then bobs 6 units up and back three times (0.6 s) and reports a win.
        winHead.addAction(Actions.sequence(Actions.delay(0.4f), Actions
                .run(new Runnable() {

                    @Override
                    public void run() {
                        AndroidGame.playSound("sound/kickfish_smile.ogg");
                    }
                }), Actions.delay(0.1f), Actions.repeat(3,
                Actions.sequence(Actions.moveBy(0, 6, 0.1f),
                        Actions.moveBy(0, -6, 0.1f))), Actions.run(new Runnable() {

            @Override
            public void run() {
                showGameEnd(true);
            }
        })));
        // Returns the board to its start point and restarts the idle bob of 130 units up and back,
        // 2 s each way, until the first touchDown clears it.
        target.setPosition(164, 154);
        target.clearActions();
        target.setOrigin(target.getWidth() / 2, target.getHeight() / 2);
        target.addAction(Actions.forever(Actions.sequence(
                Actions.moveBy(0, 130, 2, Interpolation.circle),
                Actions.moveBy(0, -130, 2, Interpolation.circle))));
        // Brings the hands and arm art in line with the reset board before the scene is shown
        // again.
        update();
        stage.addActor(playGroup);
        // Takes the death animation off the stage and calls play on it, as createDeadGroup does
        // after building it.
        die.getActor().remove();
        die.play();
    }

    private void initnewDeath() {
        Image bg = getImage("bg", 0, 0);
        // Stretched to the stage and added before playGroup so it draws beneath everything.
        bg.setSize(stage.getWidth(), stage.getHeight());
        // 随机
        random = SingleRandom.getInstance();
        // gamePrepare needs dart.length, which the constructor has already set; createPlayGroup
        // then creates the dart actors.
        gamePrepare();
        createPlayGroup();
        stage.addActor(bg);
        stage.addActor(playGroup);
        createDeadGroup();
    }

    private void gamePrepare() {
        // One second is subtracted because no dart fires in the first second; for example,
        // gameTime 6 with 5 darts gives one dart every 1.0 s.
        targetDelta = (gameTime - 1) / dart.length;
        // Keeps the flight shorter than the gap so each dart lands before the next fires: gameTime
        // 4, 5 darts and a flight of 0.8 give targetDelta 0.6, so the flight becomes 0.5.
        if (targetDelta <= dartFlyTime) {
            // 飞行时间不能超过间隔
            dartFlyTime = targetDelta - 0.1f;
        }
        isTouched = false;
        isDie = false;
        // 初始化手的起点
        fx2 = 249 + 8 + 100;
        fx1 = 20 + 8 + 100;
        fy1 = 210 + 95;
        targetIndex = 0;
        // -1 matches no band, so the next update always applies the textures and shoulder points
        // for the board's band.
        TargetState = -1;
        curDart = 0;
    }

    /**
     * 设置飞镖飞行的时间
     *
     * @param time
     */
    private void setDartFlayTime(float time) {
        this.dartFlyTime = time;
    }

    /**
     * 设置飞镖的个数
     *
     * @param cnt
     */
    private void setDartCnt(int cnt) {
        // Old darts may sit in playGroup or, if they were caught, inside target; remove detaches
        // them from whichever parent holds them.
        if (dart != null) {
            for (int i = 0; i < dart.length; i++) {
                if (dart[i] != null) {
                    dart[i].remove();
                }
                if (darkCircle[i] != null) {
                    darkCircle[i].remove();
                }
            }
        }
        // Every slot stays null until createDart runs.
        dart = new FlashActor[cnt];
        darkCircle = new Image[cnt];
    }

    /**
     * 获取图片
     */
    private Image getImage(String id, float x, float y) {
        Image im = new Image(Resource.getTextureAsset().findRegion(id));
        im.setPosition(x, y);
        return im;
    }

    /**
     * 创建游戏的主场景
     */
    private void createPlayGroup() {
        playGroup = new Group();
        // Children draw in the order they are added: arms, shade, person, eyes, hands, board, and
        // then the darts that createDart adds on top.
        playGroup.setTransform(false);
        // 左边大手
        Group left = new Group();
        left.setTransform(false);
        left.setSize(124 * 0.5f, 254 * 0.5f);
        left.setPosition(112, 590 * 0.5f);
        // 手
        leftArm = getImage("arm", 0, 0);
        // 挡住画面
        Image armBg1 = getImage("bg", 0, 154 * 0.5f);
        // This strip of background hides the lower arm, and the sleeve draws over it.
        armBg1.setSize(124 * 0.5f, 82);
        // 袖子
        Image sleeve1 = getImage("sleeve", 30 * 0.5f, 100 * 0.5f);
        left.addActor(leftArm);
        left.addActor(armBg1);
        left.addActor(sleeve1);
        // 右边大手
        Group right = new Group();
        // 翻转后需要保留transform
        right.setSize(124 * 0.5f, 254 * 0.5f);
        right.setPosition(372, 590 * 0.5f);
        // 手
        rightArm = getImage("arm", 0, 0);
        // 挡住画面
        Image armBg2 = getImage("bg", 0, 154 * 0.5f);
        armBg2.setSize(124 * 0.5f, 82);
        // 袖子
        Image sleeve2 = getImage("sleeve", 30 * 0.5f, 100 * 0.5f);
        right.addActor(rightArm);
        right.addActor(armBg2);
        right.addActor(sleeve2);
        // 翻转
        right.setScaleX(-1);
        Image shade = getImage("shade", 94, 13);
        // 小人
        person = new Group();
        person.setTransform(false);
        person.setSize(245, 665);
        person.setPosition(234 * 0.5f, 84 * 0.5f);
        // 噢
        mooth = new FlashActor(false);
        // Frame 0 is the closed mouth and frame 1 is the open one used by addSupriseAction; the
        // frame is set by hand, never cycled.
        mooth.setIsActing(false);
        mooth.addRegion(Resource.getTextureAsset().findRegion("mooth1"));
        mooth.addRegion(Resource.getTextureAsset().findRegion("mooth2"));
        mooth.addState(164 * 0.5f, 770 * 0.5f);
        mooth.addState(220 * 0.5f, 770 * 0.5f);
        mooth.setIndex(0);
        // 眼睛
        playEye2 = getImage("playEye2", 0, 0);
        playEye2.setPosition(130 * 0.5f, 472);
        // A centred origin makes the surprise pop scale around the middle of the eye.
        playEye2.setOrigin(playEye2.getWidth() / 2, playEye2.getHeight() / 2);
        // 头
        playHead = getImage("playHead", 2, 708 * 0.5f);
        // 头2
        winHead = getImage("winHead", 0, 354);
        // Works like the sequence in initInfo but waits 0.5 s and plays no sound; it too waits
        // until survive attaches winHead.
        winHead.addAction(Actions.sequence(Actions.delay(0.5f), Actions.repeat(
                3,
                Actions.sequence(Actions.moveBy(0, 6, 0.1f),
                        Actions.moveBy(0, -6, 0.1f))), Actions.run(new Runnable() {

            @Override
            public void run() {
                showGameEnd(true);
            }
        })));
        // 身体
        person.addActor(getImage("playBody", 24, 0));
        person.addActor(playHead);
        person.addActor(mooth);
        person.addActor(playEye2);
        // 目标
        target = new Group();
        target.setTransform(false);
        Image targets = getImage("target", 0, 0);
        target.setPosition(164, 154);
        target.addActor(targets);
        target.setSize(targets.getWidth(), targets.getHeight());
        // A centred origin matters: judegeIsShootOn uses originX as the board's radius, and update
        // uses originY as the height the hands reach to.
        target.setOrigin(target.getWidth() / 2, target.getHeight() / 2);
        target.addAction(Actions.forever(Actions.sequence(
                Actions.moveBy(0, 130, 2, Interpolation.circle),
                Actions.moveBy(0, -130, 2, Interpolation.circle))));
        eyes = new Group();
        eyes.setTransform(false);
        leftEye = getImage("eye", 210, 532);
        rightEye = getImage("eye", 265, 532);
        eyes.addActor(leftEye);
        eyes.addActor(rightEye);
        // 四点平行图
        leftHand = new FourPointDrawActor(Resource.getTextureAsset()
                .findRegion("hand1"));
        rightHand = new FourPointDrawActor(Resource.getTextureAsset()
                .findRegion("hand1"));
        playGroup.addActor(left);
        playGroup.addActor(right);
        playGroup.addActor(shade);
        playGroup.addActor(person);
        playGroup.addActor(eyes);
        playGroup.addActor(leftHand);
        playGroup.addActor(rightHand);
        playGroup.addActor(target);
        //飞镖
        createDart();
        addEyeAction();
    }

    private void createDart() {
        // 创建飞镖
        for (int i = 0; i < dart.length; i++) {
            // 创建阴影
            darkCircle[i] = getImage("circle", 0, 0);
            darkCircle[i].setVisible(false);
            darkCircle[i].setOrigin(darkCircle[i].getWidth() / 2,
                    darkCircle[i].getHeight() / 2);
            // 创建飞镖
            dart[i] = new FlashActor(true);
            dart[i].addRegion(Resource.getTextureAsset().findRegion("biao1"));
            dart[i].addRegion(Resource.getTextureAsset().findRegion("biao2"));
            // Two frames, the second offset by 19, swap every 0.02 s through the common delta
            // while the dart flies.
            dart[i].addState(0, 0, 0.01f);
            dart[i].addState(0, 19, 0.01f);
            dart[i].setIsUseCommenDelta(true);
            dart[i].setCommenDelta(0.02f);
        }
        for (int i = 0; i < dart.length; i++) {
            // Each shadow goes in just before its dart so the dart draws over it.
            playGroup.addActor(darkCircle[i]);
            playGroup.addActor(dart[i]);
            dart[i].setVisible(false);
        }
    }

    /**
     * 添加惊讶表情
     */
    private void addSupriseAction() {
        // Clearing eyes stops the wandering during the reaction; the sequence reopens the mouth
        // for 0.6 s, closes it, and restarts the wandering 1.1 s after it began.
        playEye2.clearActions();
        eyes.clearActions();
        // 噢
        mooth.setIndex(1);
        // 眼部动画
        playEye2.addAction(Actions.sequence(
                Actions.scaleTo(1.2f, 1.2f, 0.2f),
                Actions.scaleTo(1f, 1f, 0.1f), Actions.delay(0.3f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        // 闭嘴
                        mooth.setIndex(0);
                    }
                }), Actions.delay(0.5f), Actions.run(new Runnable() {

            @Override
            public void run() {
                addEyeAction();
            }
        })));
    }

    /**
     * 添加眼睛的移动
     */
    private void addEyeAction() {
        //重置位置
        eyes.setPosition(0, 0);
        // One loop nets zero movement (y: -10, +10, -10, +10; x: -20, +40, -20) and takes 5.1 s;
        // the reset above is still needed because addSupriseAction clears the loop part way
        // without recentring.
        float delta = 0.2f;
        float delayTime = 1f;
        eyes.clearActions();
        eyes.addAction(Actions.forever(Actions.sequence(
                Actions.moveBy(0, -10, delta), Actions.delay(delayTime),
                Actions.moveBy(0, 10, delta), Actions.delay(delayTime / 2),
                Actions.parallel(Actions.moveBy(-20, 0, delta),
                        Actions.moveBy(0, -10, delta, Interpolation.circleOut)),
                Actions.delay(delta), Actions.moveBy(0, 10, delta),
                Actions.delay(delayTime), Actions.moveBy(40, 0, delta),
                Actions.delay(delta), Actions.moveBy(-20, 0, delta),
                Actions.delay(delayTime))));
    }

    /**
     * 根据四个点坐标更新
     *
     * @param x1
     * @param y1
     * @param x2
     * @param y2
     */
    private void updateLeftHand(float x1, float y1, float x2, float y2,
                                float width) {
        // Builds a quad of the given width around the line from (x1,y1) to (x2,y2). (dx, -dy) is
        // the half-width step across the line, and (ddx, ddy) pulls the start corners 19 units
        // back along it. For a horizontal line (r = 0) the corners are (x1-19, y1-w/2), (x2,
        // y2-w/2), (x2, y2+w/2) and (x1-19, y1+w/2).
        double r = Math.atan2(y2 - y1, x2 - x1);
        float sin = (float) Math.sin(r);
        float cos = (float) Math.cos(r);
        float dx = sin * width / 2f;
        float dy = cos * width / 2f;
        float ddx = cos * 19;
        float ddy = sin * 19;
        leftHand.setForPointPosition(x1 + dx - ddx, y1 - dy - ddy, x2 + dx, y2
                - dy, x2 - dx, y2 + dy, x1 - dx - ddx, y1 + dy - ddy);
    }

    private void updateRightHand(float x1, float y1, float x2, float y2,
                                 float width) {
        // Same quad as updateLeftHand with the sideways sign flipped, which mirrors the texture
        // across the line; the line runs leftward here (cos near -1), so the start corners extend
        // 19 units to the right of x1.
        double r = Math.atan2(y2 - y1, x2 - x1);
        float sin = (float) Math.sin(r);
        float cos = (float) Math.cos(r);
        float dx = sin * width / 2f;
        float dy = cos * width / 2f;
        float ddx = cos * 19;
        float ddy = sin * 19;
        rightHand
                .setForPointPosition(x1 - dx - ddx, y1 + dy - ddy, x2 - dx, y2
                        + dy, x2 + dx, y2 - dy, x1 + dx - ddx, y1 - dy - ddy);
    }

    /**
     * 创建死亡动画
     */
    private void createDeadGroup() {
        // Placed at (-200, 20) and only put on the stage by die.
        die = new ActorInFlash("Flash/die.xml",
                Resource.getTextureAsset().getTextureAtlas(), new Vector2(
                -200, 20), false);
        die.addListener(new FlashListener() {

            @Override
            public void responeTimeEvent() {
            }

            @Override
            public void playerEnd() {
                // The loss screen appears only after the animation has played through.
                showGameEnd(false);
            }
        });
        die.play();
    }

    /**
     * 判断飞镖是否射在了靶子上
     *
     * @param index 第index个飞镖
     * @return
     */
    private boolean judegeIsShootOn(int index) {
        // Offset from the shadow's centre (the landing point) to the board's centre; when this
        // runs, the shadow still sits in playGroup beside the board.
        float x = darkCircle[index].getX() + darkCircle[index].getOriginX()
                - target.getX() - target.getOriginX();
        float y = darkCircle[index].getY() + darkCircle[index].getOriginY()
                - target.getY() - target.getOriginY();
        float r2 = x * x + y * y;
        // The board counts as a circle whose radius is half its width, and a point exactly on the
        // rim is a miss: width 100 gives radius 50, and an offset of (30, 40) gives r2 = 2500,
        // which is not below 2500, so the result is false.
        if (r2 >= target.getOriginX() * target.getOriginX()) {
            return false;
        }
        return true;
    }

    /**
     * 添加飞镖动画
     *
     * @param index  第几个飞镖
     * @param scaleX 飞镖方向 x scale
     * @param lenth  moveBy x 的位置
     */
    private void addAction(final int index, float scaleX, float lenth, float t) {
        // The dart starts invisible and fades in over 0.2 s; pow5In keeps it slow at first and
        // fast near landing, and scaling toward (scaleX, 0.5) shrinks it as it flies.
        dart[index].getColor().a = 0;
        dart[index].addAction(Actions
                .sequence(
                        Actions.parallel(
                                Actions.moveBy(lenth, 0, t,
                                        Interpolation.pow5In),
                                Actions.sequence(Actions.scaleTo(scaleX, 0.5f,
                                        t, Interpolation.pow5In)), Actions
                                        .alpha(1, 0.2f)),
                        Actions.run(new Runnable() {

                            @Override
                            public void run() {
                                // 停止动画
                                dart[index].setIsActing(false);
                                // Frame 0 stays shown once the dart stops.
                                dart[index].setIndex(0);
                                // 判断结果
                                if (judegeIsShootOn(index)) {
                                    // 射成功
                                    AndroidGame.playSound(
                                            "sound/dart_du.ogg", 0.5f);
                                    // Converts the dart and its shadow to board-local positions
                                    // and moves both into target, so a caught dart moves with the
                                    // board when it is dragged.
                                    dart[index].setPosition(
                                            dart[index].getX()
                                                    - target.getX(),
                                            dart[index].getY()
                                                    - target.getY());
                                    darkCircle[index].setPosition(
                                            darkCircle[index].getX()
                                                    - target.getX(),
                                            darkCircle[index].getY()
                                                    - target.getY());
                                    target.addActor(darkCircle[index]);
                                    target.addActor(dart[index]);
                                    addSupriseAction();
                                } else {
                                    // 射失败
                                    isDie = true;
                                    // isDeadOrSurvive reads isDie and reports death on its next
                                    // check, unless the game time has already run out.
                                    AndroidGame.playSound("sound/dart_chi.ogg");
                                }
                            }
                        })));
    }

    /**
     * 根据点添加射击动画
     */
    private void addShootAction(Vector2 point) {
        // Random landings always use a final dart x scale of 0.3.
        addShootAction(point.x, point.y, 0.3f);
    }

    /**
     * 添加射击动画
     */
    private void addShootAction(float x, float y, float scaleX) {
        // Each shot stops the eye wander and recentres the eyes; only a catch restarts the
        // wandering, through addSupriseAction.
        eyes.clearActions();
        eyes.setPosition(0, 0);
        // Once every dart is used, further calls only reset the eyes.
        if (curDart < dart.length) {
            dart[curDart].setVisible(true);
            darkCircle[curDart].setVisible(true);
            darkCircle[curDart].getColor().a = 0.3f;
            darkCircle[curDart].setScale(1);
            // The shadow is centred on the landing point at 30% alpha and full size.
            darkCircle[curDart].setPosition(
                    x - darkCircle[curDart].getOriginX(),
                    y - darkCircle[curDart].getOriginY());
            // A dart enters from the screen half that holds its landing point.
            if (x > stage.getWidth() / 2) {
                // 右边
                dart[curDart].setPosition(
                        stage.getWidth() - dart[curDart].getWidth(),
                        y - 12);
                dart[curDart].setScaleX(1);
                // The move takes the dart's x from the right-edge start to x: with stage width
                // 480, dart width 60 and x 300, it starts at 420 and moves by -120.
                addAction(curDart, scaleX, x - stage.getWidth()
                        + dart[curDart].getWidth(), dartFlyTime);
            } else {
                // 左边
                dart[curDart].setScaleX(-1);
                dart[curDart].setPosition(dart[curDart].getWidth(),
                        y - 12);
                addAction(curDart, -1 * scaleX,
                        x - dart[curDart].getWidth(), dartFlyTime);
            }
            // The shadow finishes darkening and shrinking 0.2 s before the dart lands; the time is
            // clamped at 0 for flights shorter than 0.2 s.
            float time = Math.max(0, dartFlyTime - 0.2f);
            darkCircle[curDart].addAction(Actions
                    .parallel(Actions.alpha(1, time),
                            Actions.scaleTo(0.5f, 0.5f, time)));
            // Counts every dart fired, hit or miss, so each dart is used once per round.
            curDart++;
        }
    }

    @Override
    public int isDeadOrSurvive() {
        // Running out of time wins even if a dart missed, because time is tested before isDie.
        if (passTime >= gameTime) {
            return 2;
        } else if (isDie) {
            return 1;
        }
        return super.isDeadOrSurvive();
    }

    @Override
    public void die() {
        // isprocessOnce limits the teardown to the first call; super.die runs on every call.
        if (!isprocessOnce) {
            AndroidGame.pauseMusic("music/beijing.ogg");
            isprocessOnce = true;
            removeProcessBar();
            // The instant fade out hides the swap of playGroup for the death animation, then the
            // stage fades back in over 0.2 s; the animation's end then calls showGameEnd(false).
            stage.addAction(Actions.sequence(Actions.fadeOut(0),
                    Actions.run(new Runnable() {

                        @Override
                        public void run() {
                            playGroup.remove();
                            stage.addActor(die.getActor());
                            AndroidGame.playSound("sound/die.ogg");
                        }
                    }), Actions.fadeIn(0.2f)));
        }
        super.die();
    }

    @Override
    public void survive() {
        if (!isprocessOnce) {
            // Records achievement 57 along with the current level.
            AchieveManagement.getInstance().addComplete(57,
                    game.getLevel());
            AndroidGame.pauseMusic("music/beijing.ogg");
            isprocessOnce = true;
            removeProcessBar();
            // Swaps the face for winHead, whose waiting action now runs and ends in
            // showGameEnd(true); initInfo puts these parts back next round.
            person.addActor(winHead);
            playHead.remove();
            mooth.remove();
            playEye2.remove();
            eyes.remove();
        }
        super.survive();
    }

    /**
     * 内部更新
     */
    private void update() {
        // The hands stay where they are once the game is cleared.
        if (!isGameClear) {
            // Bands by board y: from 205 to 350 the hands are raised, above 350 they hover with
            // the arms hidden, and below 205 they are low. The TargetState checks change textures
            // only when the band changes; a y of exactly 205 or 350 matches no branch and keeps
            // the last band.
            if (target.getY() < 350 && target.getY() > 205
                    && TargetState != 1) {
                TargetState = 1;
                // 正在飞镖移动区域
                leftArm.setVisible(true);
                rightArm.setVisible(true);
                fx2 = 249 + 8 + 85;
                fx1 = 20 + 8 + 115;
                fy1 = 210 + 95;
                leftHand.setRegion(Resource.getTextureAsset().findRegion(
                        "hand2"));
                rightHand.setRegion(Resource.getTextureAsset().findRegion(
                        "hand2"));
            } else if (target.getY() > 350 && TargetState != 2) {
                // 悬浮Target区域
                leftArm.setVisible(false);
                rightArm.setVisible(false);
                fx2 = 249 + 8 + 85;
                fx1 = 20 + 8 + 115;
                fy1 = 210 + 155;
                TargetState = 2;
                leftHand.setRegion(Resource.getTextureAsset().findRegion(
                        "hand0"));
                rightHand.setRegion(Resource.getTextureAsset().findRegion(
                        "hand0"));
            } else if (target.getY() < 205 && TargetState != 0) {
                // 下手区域
                leftArm.setVisible(true);
                rightArm.setVisible(true);
                fx2 = 249 + 8 + 100;
                fx1 = 20 + 8 + 100;
                fy1 = 210 + 95;
                TargetState = 0;
                leftHand.setRegion(Resource.getTextureAsset().findRegion(
                        "hand1"));
                rightHand.setRegion(Resource.getTextureAsset().findRegion(
                        "hand1"));
                // Reset because the middle band shifts the arms.
                leftArm.setPosition(0, 0);
                rightArm.setPosition(0, 0);
            }
            if (TargetState == 1) {
                // In the middle band the arms and shoulder height follow the board: scale runs
                // from 0 at y 205 to 1 at y 350, so y 277.5 gives scale 0.5, fy1 336 and an arm
                // offset of (10, 30).
                float scale = (target.getY() - 205) / 145.0f;
                fy1 = scale * 60 + 306;
                leftArm.setPosition(20 * scale, 60 * scale);
                rightArm.setPosition(20 * scale, 60 * scale);
            }
            // The hands reach to the board's left and right edges at its vertical centre, and each
            // quad is as wide as its hand texture is tall.
            updateLeftHand(fx1, fy1, target.getX(),
                    target.getY() + target.getOriginY(),
                    leftHand.getHeight());
            updateRightHand(fx2, fy1, target.getX() + target.getWidth(),
                    target.getY() + target.getOriginY(),
                    rightHand.getHeight());
        }
    }

    /**
     * 更新飞镖的射出
     */
    private void updateDartShooting() {
        // No dart fires in the first second; after that, dart n (counting from 0) fires once
        // passTime - 1 reaches n times targetDelta.
        if (passTime > 1) {
            // 随机
            if (passTime - 1 >= targetDelta * targetIndex) {
                // At most one dart fires per frame, so if one frame spans several intervals, the
                // darts that are due fire on the following frames.
                addShootAction(random.getPointInSquare(174, 180, 314, 660));
                targetIndex++;
            }
        }
    }

    @Override
    public void act() {
        // Each frame runs the base timing, then syncs the hands and arms, then fires any dart that
        // is due.
        super.act();
        update();
        updateDartShooting();
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        if (!getIsPause() && !isGameClear) {
            // Only the first pointer steers the board; other pointers are ignored.
            if (pointer == 0) {
                // The first touch stops the idle bob for the rest of the round and gives the board
                // to the player.
                if (!isTouched) {
                    target.clearActions();
                    isTouched = true;
                }
                // Stores the touch point so touchDragged can move the board by deltas.
                prey = screenY;
                prex = screenX;
                return super.touchDown(screenX, screenY, pointer, button);
            }
        }
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (!getIsPause() && !isGameClear) {
            if (pointer == 0) {
                // Screen y grows downward while stage y grows upward, hence prey - screenY; deltas
                // are divided by the screen scale to get stage units, and the board stays within x
                // 75..250 and y 138..545.
                target.setY(MathUtils.clamp(target.getY()
                                + (prey - screenY) / CGame.screen_scaleY, minY,
                        maxY));
                prey = screenY;
                target.setX(MathUtils.clamp(target.getX()
                                + (screenX - prex) / CGame.screen_scaleX, minX, maxX));
                prex = screenX;
                // The hands follow within the same touch event instead of waiting for the next
                // act.
                update();
                return super.touchDragged(screenX, screenY, pointer);
            }
        }
        return false;
    }

    @Override
    protected void tutorAct() {
        // Shows once per round, 1.2 s in, after the first dart has fired just past 1 s: it pauses
        // the game and slides from the board's centre to that dart's shadow centre.
        if (!isGameOver && isGameStart && !isShowTutorialed
                && getIsShowTutorial() && passTime > 1.2f) {
            isShowTutorialed = true;
            setIsPause(1);
            Tutorial.getInstance().addSlide(upStage,
                    target.getX() + target.getWidth() / 2,
                    target.getY() + target.getHeight() / 2,
                    darkCircle[0].getX() + darkCircle[0].getWidth() / 2,
                    darkCircle[0].getY() + darkCircle[0].getHeight() / 2);
        }
        // Unpauses and removes the slide once the board covers the first dart's landing point.
        if (judegeIsShootOn(0) && getIsShowTutorial() && isShowTutorialed) {
            setIsPause(-1);
            setIsShowTutorial(false);
            Tutorial.getInstance().removeSlide();
        }
        super.tutorAct();
    }
}
