/*
 * A tilt-controlled swimming round. Each act reads device gravity from the Controller, scales it
 * into the swimmer's acceleration, and spawns and recycles background bubbles. isDeadOrSurvive
 * returns 2 once the centre of the swinging oxygen bottle lies inside the swimmer's rectangle, and
 * 1 once the round time is used up. die and survive swap the play group for the die or win group.
 * That group's animation ends in showGameEnd. All groups and actors are built once in the
 * constructor, and resetGame re-adds and rewinds them for each new round.
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.fd.kingsky.frame.flash.FlashListener;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.ActorInFlash;
import com.norvero.KindsOfDeath.Actors.MoveCtrlActor;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.KindsOfDeath.Pool.BubblePool;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;
import com.norvero.util.Controller;
import com.norvero.util.SingleRandom;

import java.util.Random;

public class SwimmingDeath extends CommonRole{

    private Image bottle;
    private ActorInFlash swimmingDie;
    private Group playGroup;
    private Group dieGroup;
    private ActorInFlash swiming;
    private Group fish1, fish2;
    private MoveCtrlActor person;

    /**
     * Touch run speed divided by 100; multiplies the scaled gravity before it becomes the
     * swimmer's acceleration, e.g. TouchRunSpeed 50 gives 0.5.
     */
    private float acSpeed;
    private Controller ctr;

    private Group bgGroup;
    private Pool<BubblePool> bubblePool;
    private BubblePool bubble;
    /**
     * Bubbles currently on screen; each is returned to bubblePool once its alive flag turns false.
     */
    private Array<BubblePool> Bullets = new Array<BubblePool>();
    /**
     * Seconds until the next left (t1) or right (t2) bubble; both start at 0 so the first act
     * spawns one on each side at once.
     */
    private float t1,t2;
    private Random random;
    private ActorInFlash swimmingWin;
    private Group winGroup;
    float scaleY = 1f;

    private float ltime;//记录左泡泡时间
    private float rtime;//记录右泡泡时间


    /**
     * Builds every group and actor once; later rounds reuse them through resetGame instead of
     * rebuilding.
     */
    public SwimmingDeath(DeathData death_data, MyGame myGame) {
        super();
        init(death_data.time, myGame);
        initnewDeath();
    }

    @Override
    public void resetGame(DeathData death_data) {
        super.resetGame(death_data);

        setAcSpeed(death_data.TouchRunSpeed);
        // Must run before the progress bar and label are added, since it re-adds the background
        // and play groups that die and survive take off the stage.
        initInfo();

        addProcessBar();
        showLabel("Tilt", 70, 690, "Get the oxygen cylinder", 70, 660);

    }

    private void initInfo() {
        // The background is added before the play group so the bottle and swimmer draw over it.
        stage.addActor(bgGroup);
        stage.addActor(playGroup);


        swiming.initActionState();

        // Clears the end screen left by a previous round; the round's outcome adds one of these
        // back.
        dieGroup.remove();
        winGroup.remove();
        swimmingDie.rePlay();
        // Puts the fish and the rising win animation back at their starts and restarts their
        // actions.
        initDieAction();
        person.setPosition(100, 100);
        person.init();
        scaleY = 1f;
        ltime = 0f;
        rtime = 0f;
        t1 = 0f;
        t2 = 0f;
    }

    private void initnewDeath() {
        ctr = new Controller(game.context, 10f);

        random = SingleRandom.getInstance().getRandom();

        createBgGroup();
        createPlayGroup();
        createDieGroup();
        createWinGroup();

        stage.addActor(bgGroup);
        stage.addActor(playGroup);
    }

    private void setAcSpeed(float speed) {
        acSpeed = speed / 100f;
    }

    private Image getImage(String regionName, float x, float y){
        Image im = new Image(Resource.getTextureAsset().findRegion(regionName));
        im.setPosition(x, y);
        return im;
    }
    private Image getImage(String regionName, float x, float y, float width, float height){
        Image im = new Image(Resource.getTextureAsset().findRegion(regionName));
        im.setPosition(x, y);
        im.setSize(width, height);
        return im;
    }
    private void createBgGroup() {
        bgGroup = new Group();
        // With transform off, children draw with the group's offset only, so these groups must
        // stay unscaled and unrotated.
        bgGroup.setTransform(false);
        Image bg = getImage("bg", 0, 0, 480, 800);
        bgGroup.addActor(bg);

        // Starts with room for 3 idle bubbles; each new one is constructed with the background
        // group and the "pao" region.
        bubblePool = new Pool<BubblePool>(3){
            @Override
            protected BubblePool newObject() {
                return new BubblePool(bgGroup, "pao");
            }
        };
    }
    private void createWinGroup() {
        winGroup = new Group();
        winGroup.setTransform(false);

        swimmingWin = new ActorInFlash(
                "Flash/swimmingWin.xml",
                Resource.getTextureAsset().getTextureAtlas(),
                new Vector2(80, -350), true);
        swimmingWin.play();
        swimmingWin.addListener(new FlashListener() {
            @Override
            public void responeTimeEvent() {

            }

            @Override
            public void playerEnd() {

            }
        });
        // The top fish is mirrored (scaleX -1) and swims right; the bottom one swims left.
        fish1 = createFishPanel(0, 470, -1f);
        fish2 = createFishPanel(350, 100, 1f);

        // Called here because it needs fish1, fish2 and swimmingWin, which now exist.
        initDieAction();

        winGroup.addActor(fish1);
        winGroup.addActor(fish2);
        winGroup.addActor(swimmingWin.getActor());
    }
    private void initDieAction(){
        fish1.setPosition(0, 470);
        fish2.setPosition(350, 100);
        fish1.clearActions();
        fish2.clearActions();
        fish1.addAction(Actions.moveBy(480, 0, 6f));
        fish2.addAction(Actions.moveBy(-480, 0, 7f));

        // Splits 3.36 s into 40%, 20% and 40%: 400 units in 1.344 s easing out, 100 units in 0.672
        // s, then 400 units in 1.344 s easing in, 900 units in all before the win callback.
        float during = 3.36f;

        swimmingWin.getActor().clearActions();
        swimmingWin.getActor().setPosition(0, 0);
        swimmingWin.getActor().addAction(Actions.sequence(
                Actions.moveBy(0, 400, during * 0.4f, Interpolation.pow2Out),
                Actions.moveBy(0, 100, 0.2f * during),
                Actions.moveBy(0, 400, 0.4f * during, Interpolation.pow2In),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        showGameEnd(true);
                    }
                })
        ));
    }
    private void createDieGroup() {
        dieGroup = new Group();
        dieGroup.setTransform(false);

        swimmingDie = new ActorInFlash(
                "Flash/swimmingDie.xml",
                Resource.getTextureAsset().getTextureAtlas(),
                new Vector2(60, 150), false);
        swimmingDie.play();
        swimmingDie.addListener(new FlashListener() {
            @Override
            public void responeTimeEvent() {

            }

            @Override
            public void playerEnd() {
                // The end of the die animation is what reports the loss to showGameEnd.
                showGameEnd(false);
            }
        });
        dieGroup.addActor(swimmingDie.getActor());

    }
    private void createPlayGroup() {
        playGroup = new Group();
        playGroup.setTransform(false);

        person = new MoveCtrlActor();

        // The swimming animation sits at a (-100, -100) offset inside person, so the visible
        // figure and the 116x230 hit box are placed separately.
        swiming = new ActorInFlash("Flash/swimming.xml", Resource.getTextureAsset().getTextureAtlas(), new Vector2(-100, -100), true);
        swiming.play();
        person.addActor(swiming.getActor());
        person.setSize(116, 230);
        person.setOrigin(person.getWidth() / 2, person.getHeight() / 2);

        bottle = new Image(Resource.getTextureAsset().findRegion("yangqiping"));

        // Horizontal swing width. The bottle starts centred at x = 240, and the four steps move
        // +dx, -(dx+40), -(dx-40) and +dx, which add up to zero. Rotations (18, -9, 9, -18) and
        // heights (50, -80, 70, -40) also add up to zero, so each 12 s cycle returns the bottle to
        // its start.
        float dx = 180f - bottle.getWidth() / 2;

        bottle.setPosition(240 - bottle.getWidth() / 2, 500);
        bottle.setOrigin(bottle.getWidth()/2, bottle.getHeight()/2);
        bottle.setRotation(-30);
        float duration = 3;
        float Scale = 1f;
        // A coin flip, made once since this group is built only in the constructor, mirrors the
        // swing to start right or left.
        if(random.nextBoolean()){
            Scale = -1;
        }
        scaleY = 1f;
        float roation = 9;

        bottle.addAction(Actions.forever(Actions.sequence(
                Actions.parallel(
                        Actions.moveBy(dx*Scale, 0, duration, Interpolation.pow2Out),
                        Actions.rotateBy(roation * 2, duration),
                        Actions.moveBy(0, 50 * scaleY, duration)
                ),
                Actions.parallel(
                        Actions.moveBy(-(dx+40)*Scale, 0, duration, Interpolation.pow2In),
                        Actions.rotateBy(-roation, duration),
                        Actions.moveBy(0, - 80 * scaleY, duration)
                ),
                Actions.parallel(
                        Actions.moveBy(-(dx-40)*Scale, 0, duration, Interpolation.pow2Out),
                        Actions.rotateBy(roation, duration),
                        Actions.moveBy(0, 70 * scaleY, duration)
                ),
                Actions.parallel(
                        Actions.moveBy(dx*Scale, 0, duration, Interpolation.pow2In),
                        Actions.rotateBy(-roation*2, duration),
                        Actions.moveBy(0, - 40 * scaleY, duration)
                ),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        scaleY *= -1;
                    }
                })
        )));

        playGroup.addActor(bottle);
        playGroup.addActor(person);
    }
    /**
     * Builds a fish from a body and a tail that wags between -10 and 10 degrees every 0.1 s. The
     * tail is added first, so the body draws over it. scaleX flips the panel about its centre
     * origin.
     */
    private Group createFishPanel(float x, float y, float scaleX) {
        Group fishPanel = new Group();
        fishPanel.setSize(125, 95);
        fishPanel.setOrigin(fishPanel.getWidth()/2, fishPanel.getHeight()/2);

        Image fishTail = getImage("fishTail", 93.8f, 2.2000008f);
        fishTail.setOrigin(3.2f, 23.8f);
        fishTail.setRotation(-10);
        fishTail.addAction(Actions.forever(
                Actions.sequence(
                        Actions.rotateTo(10, 0.1f),
                        Actions.rotateTo(-10, 0.1f)
                )
        ));
        Image fishBody = getImage("fishBody", 0, 0);
        fishPanel.addActor(fishTail);
        fishPanel.addActor(fishBody);
        fishPanel.setPosition(x, y);
        Actions.scaleTo(-1, 1);
        fishPanel.setScaleX(scaleX);
        return fishPanel;
    }
    @Override
    public int isDeadOrSurvive() {


        int i;
        // Running out of time is checked first, so a catch in the same frame the time ends still
        // returns 1.
        if (passTime >= gameTime)
            i = 1;
        else {
            // 获得瓶子的点
            float minx = bottle.getX();
            // Adding the origin, set to half the size, gives the bottle's unrotated centre. The
            // rotation is ignored in this test.
            float maxx = minx +bottle.getOriginX();
            float miny = bottle.getY();
            float maxy = miny +bottle.getOriginY();

            // 获得人物矩形
            float minx1 = person.getX();
            float miny1 = person.getY();
            // The swimmer's box comes from its position and 116x230 size, e.g. at the reset spot
            // (100, 100) it spans x 100..216 and y 100..330.
            float maxx1 = minx1 + person.getWidth();
            float maxy1 = miny1 + person.getHeight();
            // 判断瓶子中心是否在人物矩形内
            if (isPointInSqr(maxx, maxy, minx1, miny1,
                    maxx1, maxy1)) {
                i = 2;
            } else
                i = super.isDeadOrSurvive();

        }
        return i;

    }

    private boolean isPointInSqr(float x, float y, float x1, float y1,
                                 float x2, float y2) {
        // Edges count as inside.
        return x >= x1 && x <= x2 && y >= y1 && y <= y2;
    }
    @Override
    public void die() {
        // die can run on many frames, but the flag lets the achievement, music and scene swap
        // happen only once; super.die still runs every time.
        if(!isprocessOnce){
            if(game.getLevel()== 0){
                AchieveManagement.getInstance().addComplete(46);
            }
            isprocessOnce = true;

            AndroidGame.pauseMusic("music/diving_baidong.ogg");
            removeProcessBar();
            // The stage fades out over 0.2 s, and the play and die groups are swapped while it is
            // hidden. Alpha then snaps back, and the gurgle sound plays after one more second.
            stage.addAction(Actions.sequence(
                    Actions.fadeOut(0.2f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            playGroup.remove();
                            stage.addActor(dieGroup);
                        }
                    }),
                    Actions.fadeIn(0f),
                    Actions.delay(1f),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            AndroidGame.playSound("sound/diving_gudu.ogg");
                        }
                    })
            ));
        }
        super.die();
    }

    @Override
    public void survive() {
        if(!isprocessOnce){
            // Unlike die, this achievement is recorded on every level and is passed the current
            // level.
            AchieveManagement.getInstance().addComplete(26, game.getLevel());

            AndroidGame.pauseMusic("music/diving_baidong.ogg");
            AndroidGame.playSound("sound/win.ogg");
            isprocessOnce = true;

            removeProcessBar();
            playGroup.remove();
            stage.addActor(winGroup);
        }

        super.survive();
    }

    private void createBubbleAuto(float delta) {
        // Left bubbles spawn in x 0..239 and right ones in 240..479, both at y = 0.
        float x1 = random.nextInt(240);
        float x2 = random.nextInt(240) + 240;

        ltime += delta;
        rtime += delta;
        if(ltime >= t1){
            // Subtracting the interval, rather than zeroing, keeps the frame's overshoot. The next
            // wait is 1.5 to 2.4 s in steps of 0.1.
            ltime -= t1;
            addBubble(x1, 0);
            t1 = random.nextInt(10) / 10f  + 1.5f;
        }
        if(rtime >= t2){
            t2 = random.nextInt(10)/10f   + 1.5f;
            rtime -= t2;
            addBubble(x2, 0);
        }
    }

    private void addBubble(float x, float y) {
        bubble = bubblePool.obtain();
        bubble.init(x, y);
        Bullets.add(bubble);
    }
    private void updatePool(){
        int len = Bullets.size;
        // Walking backwards lets removeIndex shift only entries that were already checked.
        for(int i = len -1 ; i >= 0; i--){
            BubblePool item = Bullets.get(i);
            if(!item.alive){
                Bullets.removeIndex(i);
                bubblePool.free(item);
            }
        }
    }

    @Override
    public void act() {
        super.act();
        Vector2 v2 = ctr.getGravity();
        // With no reading, the last acceleration is kept, but the swimmer is still updated below.
        if (v2 != null) {
            // 摇动幅度的平方，上限1600
            float lenth = v2.x * v2.x + v2.y * v2.y;
            if(lenth > 1600)
            {
                lenth = 1600;
            }
            swiming.setActionScale(1f / (1.5f + lenth / 1600));

            // Vector2.scl changes v2 in place: x is multiplied by 4.8 and y by 8, then both by
            // acSpeed. For example, (2, 3) with acSpeed 0.5 becomes (4.8, 12).
            person.setAc(v2.scl(4.8f, 8f).scl(acSpeed));

        }

        float delta = Gdx.graphics.getDeltaTime();
        person.update(delta);

        //泡泡效果
        createBubbleAuto(delta);
        updatePool();

    }

    @Override
    public void onPause() {

        // The gravity controller is paused and resumed together with the screen, both here and in
        // hide and show.
        ctr.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        ctr.onResume();
        super.onResume();
    }
    @Override
    public void show() {
        ctr.onResume();
        super.show();

    }
    @Override
    public void hide() {
        ctr.onPause();
        super.hide();
    }

    @Override
    protected void tutorAct() {
        // The shake hint is added at most once per round, after the game starts. It is removed and
        // switched off once the game is over.
        if (!isGameOver && isGameStart && !isShowTutorialed
                && getIsShowTutorial()) {
            isShowTutorialed = true;
            Tutorial.getInstance().addShakeUpDown(upStage, 240, 400, 0.2f);
        }
        if (isGameOver && getIsShowTutorial()) {
            setIsShowTutorial(false);
            Tutorial.getInstance().removeShakeUpDown();
        }
        super.tutorAct();
    }
}
