/*
 * Runs a tracing round in which the player drags one finger along an on-screen wire while
 * DrawRender paints the stroke and DrawStatistic measures how much of a set of signal points the
 * stroke has covered. Each reset shows a spark scene, and 1.2 seconds later reveals the wire and
 * enables input. The touch handlers then feed each accepted point or segment to both the renderer
 * and the coverage counter. isDeadOrSurvive turns coverage above 95 percent, or elapsed time, into
 * a result, and die or survive fades the stage, swaps in the over-scene and plays one of two
 * prebuilt sequences ending in showGameEnd. The level picks which point set, wire images and
 * tutorial trace are used.
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Commen.CGame;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.GifActor;
import com.norvero.KindsOfDeath.Actors.Lights;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;
import com.norvero.Shader.DrawRender;
import com.norvero.Shader.DrawStatistic;
import com.norvero.Shader.PositionPointedAtActor;
import com.norvero.util.MathUtil;
import com.norvero.util.Settings;

/**
 * Subclass of CommonRole that reads and sets inherited state such as stage, upStage, game,
 * passTime, gameTime, isGameOver, isGameStart and isprocessOnce from its handlers.
 */
public class ConnectWireDeath extends CommonRole{
    /**
     * Size of the per-finger coordinate arrays; the touch handlers act only on pointer 0, so only
     * index 0 is ever filled.
     */
    private int MaxTouchFingerCnt = 10;
    /**
     * When true, addSignalPoints and touchDragged forward geometry to drawAreaCounter;
     * setStatisticCoveredArea sets it and creates the counter.
     */
    private boolean isStatisticCoveredArea = false;
    /**
     * Point-pick test mode: the stroke is not drawn, resetGame stretches the round to 10000, and
     * without isShowPointInfect every key press deletes the last picked point.
     */
    private boolean isPointAtTest = false;
    /**
     * Display test mode: the test actor is given the signal points and the counter's used group,
     * and is placed on upStage instead of stage.
     */
    private boolean isShowPointInfect = false;
    private DrawStatistic drawAreaCounter;
    private PositionPointedAtActor pointAtTest;
    /**
     * Stroke width from Settings, used for the renderer and the counter, halved as the coverage
     * circle radius, and divided by 5 as the renderer's minimum distance.
     */
    private float Lenth;
    /**
     * Last and second-to-last accepted touch positions per pointer, in raw input coordinates; -1
     * marks an unset slot.
     */
    private float[] preX, preY, prepreX, prepreY;
    private DrawRender drawRender;
    /**
     * Bit flags returned by addLineAndFinalPoint: bit 1 means a point was added, bit 2 means a
     * segment was added.
     */
    private int state;
    /**
     * Last non-zero state, kept so that a collinear merge knows what to undo in the renderer.
     */
    private int preState;
    /**
     * Signal points for level 1 and below, as x,y pairs on a 480 by 800 layout;
     * initConnectWireDeath scales them in place, so x 99 becomes 198 when realWidth is 960.
     */
    private float[] points = new float[]{
            99,715,128,716,158,706,189,701,216,698,244,679,
            265,662,281,650,293,633,302,608,308,582,299,552,288,521,276,491,260,467,250,449,233,430,222,402,203,375,192,353,
            191,337,172,316,169,295,166,274,172,246,181,219,190,196,203,186,222,177,231,160,253,155,274,146,292,141,314,131,
            342,127,367,130,388,127,103,727,147,725,175,706,228,694,258,671,304,629,310,598,301,564,289,542,281,514,282,495,
            260,487,269,484,254,460,232,442,224,417,240,419,202,388,220,395,186,364,204,364,181,338,179,317,171,303,165,280,
            167,256,183,271,175,231,182,202,244,166,268,157,292,154,319,145,345,133,359,125,282,641};
    /**
     * Signal points for levels above 1, with the same layout and the same in-place scaling as
     * points.
     */
    private float[] points1 = new float[]{
            407,684,372,700,327,708,294,712,256,711,216,705,182,693,145,671,112,637,103,608,99,559,110,527,134,495,168,486,
            223,473,261,465,306,463,338,452,370,440,404,405,409,373,404,342,376,310,349,307,332,300,291,299,255,287,219,285,
            175,274,134,246,116,224,99,187,85,142,92,108,89,70,
            390,696,348,702,313,713,274,708,232,708,196,698,164,684,132,659,107,627,99,584,100,548,125,509,156,490,
            190,481,236,467,282,465,323,460,352,448,388,427,408,394,412,362,389,327,314,305,276,297,236,289,194,280,158,265,
            126,239,100,211,96,164,94,125,93,92
    };
    /**
     * Tutorial path for levels below 2 as x,y pairs; tutorAct moves the slide through each pair in
     * turn.
     */
    private int [] trace = new int[]{
            104,724,144,713,186,702,222,690,259,668,289,641,305,611,307,573,293,527,272,495,256,461,234,431,214,394,196,362,
            181,323,169,280,171,245,189,203,217,178,250,155,285,145,326,134,369,129,406,127
    };
    /**
     * Tutorial path that tutorAct uses for level 2 and above.
     */
    private int[] trace2 = new int[]{
            406,691,368,700,336,706,295,709,252,707,214,700,183,695,139,669,116,636,102,600,97,558,106,521,135,495,177,481,217,
            475,256,466,292,461,342,457,376,440,407,410,410,371,406,335,372,312,329,299,289,294,256,293,214,281,180,271,143,248,
            109,219,99,186,88,149,90,105,89,66
    };
    private GifActor electric;
    /**
     * gameGroup holds the wire images during play, overGroup holds the scene shown before play and
     * after the result, and person groups the body and both heads so a single call moves or hides
     * them.
     */
    private Group gameGroup, overGroup, person;
    private Lights light;
    private Image star, shade ,deadPerson ,personShade, leftHand, leftArm, line2, rightHand, rightArm, personHead2, personHead1, rightFire, leftFire;
    /**
     * Ratios of the real screen to the 480 by 800 layout; they scale the signal points and widen
     * the collinearity threshold.
     */
    private float scaleX, scaleY;
    /**
     * Built by createActions and handed to overGroup by survive.
     */
    private SequenceAction surviveAction;
    /**
     * Built by createActions and handed to overGroup by die.
     */
    private SequenceAction deadAction;
    /**
     * Set only when startGame's delayed step runs; until then touchDown and touchDragged ignore
     * input.
     */
    private boolean isStartPlay;
    /**
     * Counts pointer-0 touch-downs after the game has started; survive checks whether it is
     * exactly one.
     */
    private int touchCnt = 0;
    /**
     * The base init runs first so that stage and the round timing exist before the scene is built;
     * signal points are not added here, only by initLineState during resetGame.
     */
    public ConnectWireDeath(DeathData death_data, MyGame myGame) {
        init(death_data.time,myGame);
        initConnectWireDeath();
        addProcessBar();
    }

    /**
     * Returns the round to its start. The counter is initialised before initLineState adds the
     * level's points, and setGameState(0) shows the spark scene that startGame's delayed step
     * later replaces with state 2.
     */
    private void initInfo() {
        touchCnt = 0;
        drawRender.initInfo();
        gameGroup.setVisible(true);
        overGroup.setVisible(false);
        overGroup.clearActions();
        // Builds fresh sequences so that each round's over-scene plays from its first step; this
        // also restores the first head.
        createActions();
        star.setVisible(false);
        light.clearActions();
        drawAreaCounter.init();
        // Hides gameGroup again, even though it was just made visible, and schedules play to begin
        // 1.2 seconds later.
        startGame();
        setGameState(0);
        setLightsState(0);
        // Queues the light's step action and then switches stepping off; the dead sequence
        // switches it back on.
        light.addLightUpSteplyAction(1);
        light.setisLightUpSteply(false);
        initLineState();
    }
    @Override
    public void resetGame(DeathData death_data) {
        // The base reset runs before initInfo so that inherited timing and flags are fresh when
        // the scene is rebuilt.
        super.resetGame(death_data);
        initInfo();
        // In either test mode the round is stretched to 10000, and the test actor is put back on
        // the same stage the constructor chose.
        if (isPointAtTest || isShowPointInfect) {
            setGameTime(10000);
            if (isPointAtTest) {
                stage.addActor(pointAtTest);
            }
            else {
                upStage.addActor(pointAtTest);
            }
        }
        showLabel("Connect", 150, 570, "Broken leads", 150, 530, Color.WHITE, true);
        addProcessBar();
    }
    private void initConnectWireDeath() {
        gameGroup = new Group();
        gameGroup.setTransform(false);
        Lenth = Settings.data.DrawLenth;
        // Stroke colour is the RGB triple 58, 242, 255 normalised to the 0 to 1 range, fully
        // opaque.
        drawRender = new DrawRender(Lenth, new Color(58 / 255f, 242 / 255f, 1f, 1f));
        // Passes a fifth of the stroke width, for example 6 when Lenth is 30.
        drawRender.setMinDistance(Lenth / 5);
        initTouchFingerInf();
        isStartPlay = false;
        isStatisticCoveredArea = false;
        // Must follow the Lenth assignment, because the counter is built from it, and must precede
        // the test block, which asks the counter for its used group.
        setStatisticCoveredArea(true);
        Image backGround = new Image(Resource.getTextureAsset().findRegion("backGround"));
        backGround.setSize(stage.getWidth(), stage.getHeight());
        stage.addActor(backGround);
        stage.addActor(gameGroup);
        gameGroup.setVisible(false);

        // For example, a 720 by 1280 screen gives scaleX 1.5 and scaleY 1.6.
        scaleX = CGame.realWidth * 1f / 480;
        scaleY = CGame.realHeight * 1f / 800;

        if (isPointAtTest || isShowPointInfect) {
            pointAtTest = new PositionPointedAtActor();
            if (isPointAtTest) {
                pointAtTest.addListener();
            }
            if (isShowPointInfect) {
                pointAtTest.setPoints(points);
                pointAtTest.setUsedGroup(drawAreaCounter.getUsedGroup());
            }
            if (isPointAtTest) {
                stage.addActor(pointAtTest);
            }
            else {
                upStage.addActor(pointAtTest);
            }
        }
        int i;
        // Even indices are x and odd indices are y; scaling happens in place, so it relies on this
        // method running only once per instance.
        for (i = 0; i < points.length; i++) {
            if (i % 2 == 0) {
                points[i] *= scaleX;
            } else {
                points[i] *= scaleY;
            }
        }
        for (i = 0; i < points1.length; i++) {
            if (i % 2 == 0) {
                points1[i] *= scaleX;
            } else {
                points1[i] *= scaleY;
            }
        }
        // The over-scene must exist before startGame and before any reset, because setGameState
        // and createActions touch its actors.
        createOverGroup();
        isStartPlay = false;
        startGame();
    }

    /**
     * Rebuilds the wire images for the current level at fixed, unscaled layout positions. Level 1
     * and below uses points with regions 11, 1up and 1down; higher levels use points1 with 33, 3up
     * and 3down.
     */
    private void initLineState() {
        gameGroup.clearChildren();
        if (game.getLevel() <= 1) {
            addSignalPoints(points);
            Image LineIn = new Image(Resource.getTextureAsset().findRegion("11"));
            LineIn.setPosition(93, 122);
            Image LineUp = new Image(Resource.getTextureAsset().findRegion("1up"));
            LineUp.setPosition(0, 704);
            Image LineDown = new Image(Resource.getTextureAsset().findRegion("1down"));
            LineDown.setPosition(397, 109);
            gameGroup.addActor(LineIn);
            gameGroup.addActor(LineUp);
            gameGroup.addActor(LineDown);
        } else {
            addSignalPoints(points1);
            Image LineIn = new Image(Resource.getTextureAsset().findRegion("33"));
            LineIn.setPosition(81, 14);
            Image LineUp = new Image(Resource.getTextureAsset().findRegion("3up"));
            LineUp.setPosition(363, 563);
            Image LineDown = new Image(Resource.getTextureAsset().findRegion("3down"));
            LineDown.setPosition(75, 0);
            gameGroup.addActor(LineIn);
            gameGroup.addActor(LineUp);
            gameGroup.addActor(LineDown);
        }
    }

    /**
     * Disables input and hides the wire. After 1.2 seconds on the stage's action queue it shows
     * the wire, switches the over-scene to state 2 and sets isStartPlay, which gates the touch
     * handlers.
     */
    private void startGame() {
        isStartPlay = false;
        setIsGameStart(false);
        gameGroup.setVisible(false);
        stage.addAction(Actions.sequence(
                Actions.delay(1.2f),
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        gameGroup.setVisible(true);
                        setIsGameStart(true);
                        setGameState(2);
                        isStartPlay = true;
                    }
                })
        ));
    }

    /**
     * Builds the over-scene once. Actors are added in draw order, so later ones such as the arms
     * and hands render above the person and the dead figure.
     */
    private void createOverGroup() {
        overGroup = new Group();
        overGroup.setTransform(false);
        person = new Group();
        person.setTransform(false);
        // setGameState(2) reuses this position to place shade and deadPerson again.
        person.setPosition(269, 117);
        person.setSize(118, 322);
        light = new Lights();
        light.setColor(new Color(0.5f, 0.5f, 0.5f, 0.5f));
        Image tree = new Image(Resource.getTextureAsset().findRegion("shu"));
        tree.setPosition(35, 350);
        star = new Image(Resource.getTextureAsset().findRegion("star"));
        star.setPosition(106, 689);
        Image line1 = new Image(Resource.getTextureAsset().findRegion("line1"));
        line1.setPosition(124, 231);

        Image personBody = new Image(Resource.getTextureAsset().findRegion("personBody"));
        personBody.setPosition(12, 0);
        personHead1 = new Image(Resource.getTextureAsset().findRegion("personHead1"));
        personHead1.setPosition(0, 172);
        personHead2 = new Image(Resource.getTextureAsset().findRegion("personHead2"));
        personHead2.setPosition(0, 172);
        person.addActor(personBody);
        person.addActor(personHead2);
        person.addActor(personHead1);

        Image treeShade = new Image(Resource.getTextureAsset().findRegion("shade1"));
        treeShade.setPosition(43, 317);

        personShade = new Image(Resource.getTextureAsset().findRegion("shade2"));
        personShade.setPosition(282, 101);

        leftHand = new Image(Resource.getTextureAsset().findRegion("leftHand"));
        leftHand.setPosition(277, 229);
        leftArm = new Image(Resource.getTextureAsset().findRegion("leftArm"));
        leftArm.setPosition(273, 237);
        // Rotation origins are the corners that face each other: top-right of leftArm and top-left
        // of rightArm. setArmState turns each arm about that corner.
        leftArm.setOrigin(leftArm.getWidth(), leftArm.getHeight());
        rightHand = new Image(Resource.getTextureAsset().findRegion("rightHand"));
        rightHand.setPosition(345, 229);
        rightArm = new Image(Resource.getTextureAsset().findRegion("rightArm"));
        rightArm.setPosition(361, 243);
        rightArm.setOrigin(0, rightArm.getHeight());
        line2 = new Image(Resource.getTextureAsset().findRegion("line2"));
        line2.setPosition(328, 34);

        shade = new Image(Resource.getTextureAsset().findRegion("shade"));
        // Centres shade horizontally on person at the person's bottom edge: x = 269 + 118/2 -
        // width/2.
        shade.setPosition(person.getX() + person.getWidth() / 2 - shade.getWidth() / 2, person.getY());
        // Jitters two pixels left and back every 0.2 seconds for as long as the actor exists.
        shade.addAction(Actions.forever(Actions.sequence(Actions.moveBy(-2, 0, 0.1f), Actions.moveBy(2, 0, 0.1f))));
        deadPerson = new Image(Resource.getTextureAsset().findRegion("deadPerson"));
        // Sits 14 pixels right of shade and uses the same jitter, so the two stay aligned.
        deadPerson.setPosition(14 + shade.getX(), shade.getY());
        deadPerson.addAction(Actions.forever(Actions.sequence(Actions.moveBy(-2, 0, 0.1f), Actions.moveBy(2, 0, 0.1f))));

        electric = new GifActor(true);
        electric.addTexture(Resource.getTextureAsset().findRegion("electric1"));
        electric.addTexture(Resource.getTextureAsset().findRegion("electric2"));
        electric.setDeltaTime(0.1f);
        // Placed relative to shade; setGameState(1) repeats this after moving shade.
        electric.setPosition(shade.getX() - 29, shade.getY() - 19);
        rightFire = new Image(Resource.getTextureAsset().findRegion("fire"));
        // A negative x scale mirrors the same fire region for the right side.
        rightFire.setScale(-1, 1);
        rightFire.setPosition(372, 230);
        leftFire = new Image(Resource.getTextureAsset().findRegion("fire"));
        leftFire.setPosition(327, 230);

        // The second head bobs two pixels up and back, so the bob is visible once setPersonState
        // shows it.
        personHead2.addAction(Actions.forever(Actions.sequence(Actions.moveBy(0, 2, 0.1f), Actions.moveBy(0, -2, 0.1f))));
        personHead2.setVisible(false);
        deadPerson.setVisible(false);
        rightFire.setVisible(false);
        leftFire.setVisible(false);
        shade.setVisible(false);
        electric.setVisible(false);
        shade.setVisible(false);

        overGroup.addActor(treeShade);
        overGroup.addActor(tree);
        overGroup.addActor(light);
        overGroup.addActor(star);
        overGroup.addActor(personShade);
        overGroup.addActor(person);
        overGroup.addActor(electric);
        overGroup.addActor(shade);
        overGroup.addActor(line1);
        overGroup.addActor(line2);
        overGroup.addActor(leftFire);
        overGroup.addActor(rightFire);
        overGroup.addActor(deadPerson);
        overGroup.addActor(leftArm);
        overGroup.addActor(leftHand);
        overGroup.addActor(rightArm);
        overGroup.addActor(rightHand);
        // Builds the first pair of sequences; initInfo rebuilds them on every reset.
        createActions();
        overGroup.setVisible(false);
        stage.addActor(overGroup);
    }
    /**
     * Both sequences alternate the arm pose and the light state in 0.2-second steps. surviveAction
     * flashes three times for 1.2 seconds, switches heads, and calls showGameEnd(true) one second
     * later. deadAction moves the arms once, shows the dead scene at 0.4 seconds, reveals the star
     * at 1.7 seconds and calls showGameEnd(false) at 2.4 seconds.
     */
    private void createActions() {
        setPersonState(0);
        surviveAction = Actions.sequence(
                Actions.repeat(
                        3,
                        Actions.sequence(
                                Actions.run(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                light.setisLightUpSteply(false);
                                                setArmState(1);
                                                setLightsState(0);
                                            }
                                        }
                                ),
                                Actions.delay(0.2f),
                                Actions.run(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                setArmState(0);
                                                setLightsState(1);
                                            }
                                        }
                                ),
                                Actions.delay(0.2f)
                        )
                ),
                Actions.run(
                        new Runnable() {
                            @Override
                            public void run() {
                                // After the flashes, restarts the light's step action and shows
                                // the bobbing head.
                                light.addLightUpSteplyAction(1);
                                setPersonState(1);
                            }
                        }
                ),
                Actions.delay(1),
                Actions.run(
                        new Runnable() {
                            @Override
                            public void run() {
                                showGameEnd(true);
                            }
                        }
                )
        );
        deadAction = Actions.sequence(
                Actions.run(
                        new Runnable() {
                            @Override
                            public void run() {
                                setArmState(0);
                                setLightsState(0);
                            }
                        }
                ),
                Actions.delay(0.2f),
                Actions.run(
                        new Runnable() {
                            @Override
                            public void run() {
                                setArmState(1);
                            }
                        }
                ),
                Actions.delay(0.2f),
                Actions.run(
                        new Runnable() {
                            @Override
                            public void run() {
                                // The star is revealed through an action on light rather than on
                                // overGroup, so light.clearActions in initInfo cancels it if a
                                // reset comes first.
                                setGameState(1);
                                light.addLightUpSteplyAction(1);
                                light.setisLightUpSteply(true);
                                light.addAction(
                                        Actions.sequence(
                                                Actions.delay(1.3f),
                                                Actions.run(
                                                        new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                star.setVisible(true);
                                                            }
                                                        }
                                                )
                                        )
                                );
                            }
                        }
                ),
                Actions.delay(2f),
                Actions.run(
                        new Runnable() {
                            @Override
                            public void run() {
                                showGameEnd(false);
                            }
                        }
                )
        );
    }

    /**
     * 0 is the resting pose; any other value turns the arms about 11.4 degrees in opposite
     * directions and moves the hands and line2 with them.
     */
    private void setArmState(int state) {
        if (state == 0) {
            rightArm.setRotation(0);
            rightHand.setPosition(345, 229);
            line2.setPosition(328, 34);
            leftHand.setPosition(277, 229);
            leftArm.setRotation(0);
        } else {
            rightArm.setRotation(11.5f);
            rightHand.setPosition(357, 231);
            line2.setPosition(345, 39);
            leftHand.setPosition(267, 229);
            leftArm.setRotation(-11.35f);
        }
    }

    /**
     * 0 dims the light to half grey and hides the star, and 1 turns it white and shows the star;
     * other values change nothing.
     */
    private void setLightsState(int state) {
        if (state == 0) {
            light.setColor(new Color(0.5f, 0.5f, 0.5f, 0.5f));
            star.setVisible(false);
        } else if (state == 1) {
            light.setColor(Color.WHITE);
            star.setVisible(true);
        }
    }

    /**
     * 0 shows the first head; any other value shows the bobbing second head.
     */
    private void setPersonState(int state) {
        if (state == 0) {
            personHead1.setVisible(true);
            personHead2.setVisible(false);
        } else {
            personHead1.setVisible(false);
            personHead2.setVisible(true);
        }
    }

    /**
     * State 1 moves deadPerson and shade up 11 from their current position, so repeated calls add
     * up; for example, shade at y 117 goes to 128. State 2, meaning any value other than 0 and 1,
     * restores both from person's position and so undoes that offset.
     */
    private void setGameState(int state) {
        // state: 0代表显示断线火花，1代表显示死亡，2代表显示连线
        if (state == 1) {
            overGroup.setVisible(true);
            deadPerson.setPosition(deadPerson.getX(), deadPerson.getY() + 11);
            shade.setPosition(shade.getX(), shade.getY() + 11);
            electric.setPosition(shade.getX() - 29, shade.getY() - 19);
            deadPerson.setVisible(true);
            shade.setVisible(true);
            electric.setVisible(true);
            person.setVisible(false);
            leftArm.setVisible(false);
            rightArm.setVisible(false);
            leftHand.setVisible(false);
            rightHand.setVisible(false);
            personShade.setVisible(false);
        } else if (state == 0) {
            deadPerson.setVisible(false);
            shade.setVisible(false);
            electric.setVisible(false);
            person.setVisible(false);
            leftArm.setVisible(false);
            rightArm.setVisible(false);
            leftHand.setVisible(false);
            rightHand.setVisible(false);
            star.setVisible(false);

            overGroup.setVisible(true);
            leftFire.setVisible(true);
            rightFire.setVisible(true);

            // Moves line2 to its spark-scene spot; state 2 puts it back at 328, 34.
            line2.setPosition(371, 32);
            personShade.setVisible(false);
            // Old loops are cleared first so that repeated state-0 calls do not stack blink loops.
            leftFire.clearActions();
            rightFire.clearActions();
            leftFire.addAction(Actions.forever(Actions.sequence(
                    Actions.alpha(0),
                    Actions.delay(0.1f),
                    Actions.alpha(1),
                    Actions.delay(0.1f))));
            // Blinks like the left fire every 0.2 seconds, and also plays the sound each time it
            // becomes opaque.
            rightFire.addAction(Actions.forever(Actions.sequence(
                    Actions.alpha(0),
                    Actions.delay(0.1f),
                    Actions.alpha(1),
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            AndroidGame.playSound("sound/christmas_zizi.ogg",0.5f);
                        }
                    }),
                    Actions.delay(0.1f))));
        } else {
            // Stops both blink loops, and with them the repeating sound.
            leftFire.clearActions();
            rightFire.clearActions();
            overGroup.setVisible(false);
            leftFire.setVisible(false);
            rightFire.setVisible(false);
            person.setVisible(true);
            leftArm.setVisible(true);
            rightArm.setVisible(true);
            leftHand.setVisible(true);
            rightHand.setVisible(true);
            personShade.setVisible(true);
            line2.setPosition(328, 34);
            person.setPosition(269, 117);
            shade.setPosition(person.getX() + person.getWidth() / 2 - shade.getWidth() / 2, person.getY());
            deadPerson.setPosition(14 + shade.getX(), shade.getY());
        }
    }

    /**
     * A new counter is created each time tracking is enabled, replacing any earlier one; passing
     * false keeps the existing counter.
     */
    public void setStatisticCoveredArea(boolean ok) {
        isStatisticCoveredArea = ok;
        if (ok == true)
            drawAreaCounter = new DrawStatistic(Lenth);
    }

    /**
     * Points reach the counter only while coverage tracking is on; otherwise the call does
     * nothing.
     */
    public void addSignalPoints(float[] points) {
        if (isStatisticCoveredArea)
            drawAreaCounter.addSignalPoints(points);
    }
    /**
     * Only preX and preY start at -1; the prepre values stay 0 until touchDown sets them to -1.
     */
    private void initTouchFingerInf() {
        preX = new float[MaxTouchFingerCnt];
        prepreX = new float[MaxTouchFingerCnt];
        preY = new float[MaxTouchFingerCnt];
        prepreY = new float[MaxTouchFingerCnt];
        for (int i = 0; i < MaxTouchFingerCnt; i++) {
            preX[i] = -1;
            preY[i] = -1;
        }
    }
    @Override
    public void act() {
        super.act();
    }

    @Override
    public void draw() {
        // Order: main stage, then the stroke unless the round is over or in point-pick mode, then
        // the tutorial step; upStage acts and draws last, so the slide and test actor sit on top.
        stage.draw();
        if (!isGameOver && !isPointAtTest) {
            drawRender.Render();
        }
        tutorAct();
        upStage.act();
        upStage.draw();
    }

    @Override
    public int isDeadOrSurvive() {
        // Coverage is checked first, so above 0.95 returns 2 even when time is up; otherwise it
        // returns 1 once passTime reaches gameTime, else 0. For example, 0.96 at timeout gives 2
        // and 0.90 at timeout gives 1.
        return (drawAreaCounter.getPointsCoveredPrecent() > 0.95f) ? 2 : ((passTime >= gameTime)? 1 : 0);
    }

    @Override
    public void die() {
        // isprocessOnce makes the effects run only once even if die is called again, while
        // super.die runs on every call.
        if (!isprocessOnce) {
            AchieveManagement.getInstance().addComplete(1);
            gameGroup.setVisible(false);
            isprocessOnce = true;
            removeProcessBar();
            // Fades out for 0.2 seconds, swaps in the over-scene with deadAction while the stage
            // is hidden, then fades back in.
            stage.addAction(Actions.sequence(
                    Actions.fadeOut(0.2f),
                    Actions.run(
                            new Runnable() {
                                @Override
                                public void run() {
                                    AndroidGame.playSound("sound/christmas_die.ogg", 0.5f);
                                    overGroup.setVisible(true);
                                    overGroup.clearActions();
                                    overGroup.addAction(deadAction);
                                }
                            }
                    ),
                    Actions.fadeIn(0.2f)
            ));
        }
        super.die();
    }

    @Override
    public void survive() {
        if (!isprocessOnce) {
            // Id 48 is reported only when the round took exactly one counted touch-down; id 58 is
            // always reported with the current level.
            if(touchCnt == 1)
                AchieveManagement.getInstance().addComplete(48);
            AchieveManagement.getInstance().addComplete(58, game.getLevel());
            gameGroup.setVisible(false);
            removeProcessBar();
            isprocessOnce = true;
            // Same fade-swap-fade pattern as die, but plays surviveAction and the win sound.
            stage.addAction(Actions.sequence(
                    Actions.fadeOut(0.2f),
                    Actions.run(
                            new Runnable() {
                                @Override
                                public void run() {
                                    AndroidGame.playSound("sound/win.ogg");
                                    overGroup.addAction(surviveAction);
                                    overGroup.setVisible(true);
                                }
                            }
                    ),
                    Actions.fadeIn(0.2f)
                    ));
        }
        super.survive();
    }

    @Override
    public void disPose() {
        // Releases the renderer before the base disposal runs.
        if (drawRender != null)
            drawRender.Dispose();
        super.disPose();
    }

    /**
     * Input x already matches the renderer's x axis; only y is flipped.
     */
    private float changedX(float x) {
        return x;
    }

    /**
     * Flips y for the renderer; for example, with realHeight 800 a touch at y 100 becomes 700.
     */
    private float changedY(float y) {
        return CGame.realHeight - y;
    }
    private boolean isPointOnLine(float x0, float y0, float x1, float y1, float x2, float y2){
        // The points count as collinear when MathUtil.Area is below segmentEPS plus 10 times
        // scaleX times scaleY; with both scales at 1.5 the allowance is segmentEPS + 22.5.
        if(MathUtil.Area(new Vector2(x0, y0), new Vector2(x1, y1), new Vector2(x2, y2)) < Settings.data.segmentEPS + scaleX * 10 * scaleY)
            return true;
        else
            return false;
    }
    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {
        if(pointer == 0){
            // Counts any touch-down after start, including while paused.
            if(isGameStart)
                touchCnt++;
            if (!getIsPause() && isStartPlay && !isGameOver) {
                if (pointer < MaxTouchFingerCnt) {//是第pointer个手指（max ten)
                    // A touch-down starts a new stroke; if the renderer accepts the point, a
                    // circle of radius Lenth/2 around the raw touch is credited to the counter.
                    if (drawRender.addPoint(changedX(x), changedY(y))) {//画图模块处理
                        drawAreaCounter.updateCircleCoverInf(x, y, Lenth / 2, passTime);
                    }
                    preX[pointer] = x;//记录前次及前前次坐标
                    preY[pointer] = y;
                    // Clearing prepre stops the next drag from being merged with the end of the
                    // previous stroke.
                    prepreX[pointer] = -1;
                    prepreY[pointer] = -1;
                }
                return super.touchDown(x, y, pointer, button);
            }
        }
        // Other pointers, and touches before start, while paused or after game over, return false
        // without reaching the base handler.
        return false;
    }

    @Override
    public boolean touchDragged(int x, int y, int pointer) {
        // Each accepted drag extends the stroke from the last accepted point; only pointer 0 is
        // handled.
        if (pointer == 0 && !getIsPause() && isStartPlay && !isGameOver) {
            // Returns early when no touch-down has been recorded for this pointer.
            if (preX[pointer] < 0) return false;
            // The test prepre >= -EPS rules out the -1 unset marker. When the three points are
            // nearly collinear, the middle point is dropped, so the stroke grows as one straight
            // segment from the older point.
            if (prepreX[pointer] >= -MathUtil.EPS && isPointOnLine(prepreX[pointer], prepreY[pointer], preX[pointer], preY[pointer], x, y)) {
                preX[pointer] = prepreX[pointer];
                preY[pointer] = prepreY[pointer];
                // preState 1 means only a point was added and 3 means a point and a segment; for
                // any other value the render is left as it is.
                if (preState == 1) {
                    drawRender.popPoint();
                } else if (preState == 3) {
                    drawRender.popPoint();
                    drawRender.popSegment();
                }
            }
            state = drawRender.addLineAndFinalPoint(changedX(preX[pointer]), changedY(preY[pointer]), changedX(x), changedY(y));
            // A zero state means nothing was added, so the anchor stays and the next drag is
            // measured from the same point.
            if (state > 0) {
                prepreX[pointer] = preX[pointer];
                prepreY[pointer] = preY[pointer];
                preState = state;
                if ((state & 1) != 0) {
                    if (isStatisticCoveredArea)
                        drawAreaCounter.updateCircleCoverInf(x, y, Lenth / 2, passTime);
                }
                if ((state & 2) != 0 && isStatisticCoveredArea) {
                    // After a merge the anchor is the older point, so the merged stretch is
                    // credited as a single segment.
                    drawAreaCounter.updateSegmentCoverInf(preX[pointer], preY[pointer], x, y, passTime);
                }
                // The new point becomes the anchor, and prepre holds the start of the current
                // straight run, so successive collinear moves keep extending one segment.
                preX[pointer] = x;
                preY[pointer] = y;
            }
            return super.touchDragged(x, y, pointer);
        }
        return false;
    }

    @Override
    public boolean keyDown(int keycode) {
        // In point-pick mode without the display mode, every key removes the last picked point and
        // returns false; otherwise the base class handles the key.
        if (isPointAtTest && !isShowPointInfect) {
            pointAtTest.deletLastPoint();
            return false;
        }
        return super.keyDown(keycode);
    }

    @Override
    protected void tutorAct() {
        // Starts the slide only once, after play has begun while the round is still running and
        // the tutorial is enabled.
        if (!isGameOver && isGameStart && !isShowTutorialed && getIsShowTutorial()) {
            isShowTutorialed = true;
            Image slide = Tutorial.getInstance().getSlide();
            SequenceAction sqa = new SequenceAction();
            // A level below 2 matches initLineState's choice of level 1 and below for whole-number
            // levels.
            if (game.getLevel() < 2) {
                // The first move is instant and each later pair takes 2 / array length seconds.
                // trace has 48 values, so 24 points give 23 moves of about 0.042 seconds, a loop
                // of about 0.96 seconds.
                sqa.addAction(Actions.moveTo(trace[0] - 16, trace[1] - 96));
                float delta = 2f / trace.length;
                for (int i = 1; i < trace.length/2; ++i) {
                    sqa.addAction(Actions.moveTo(trace[2 * i] - 16, trace[2 * i + 1] - 96, delta));
                }
            } else {
                sqa.addAction(Actions.moveTo(trace2[0] - 16, trace2[1] - 96));
                float delta = 2f / trace2.length;
                for (int i = 1; i < trace2.length / 2; ++i) {
                    sqa.addAction(Actions.moveTo(trace2[2 * i] - 16, trace2[2 * i + 1] - 96, delta));
                }
            }
            // The path loops until removeSlide takes the slide off at game over.
            slide.addAction(Actions.forever(sqa));
            upStage.addActor(slide);
        }
        // At game over the tutorial setting is switched off and the slide removed, so later rounds
        // do not show it again.
        if (isGameOver && getIsShowTutorial() && isShowTutorialed) {
            setIsShowTutorial(false);
            Tutorial.getInstance().removeSlide();
        }
        super.tutorAct();
    }
}
