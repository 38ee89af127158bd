/*
 * Runs a memory lock mini-game: a random code of numCnt digits appears above a 12-key pad for
 * numShowTime seconds and then fades, and the player must type it back from memory. Key presses
 * feed addNumber, which stores the entered digits in numbers and gotNum and, once the count is
 * reached, sets kindOfGameOver through judegeGameOver. isDeadOrSurvive reports that value, or 1
 * once the time runs out. die and survive flash the displayer, then swap playGroup for the
 * prebuilt deadGroup or winGroup, whose armed actions end in showGameEnd. The constructor builds
 * every group once; resetGame reuses them, with initInfo re-arming their actions and drawing a new
 * code.
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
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

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

public class CodedLockDeath extends CommonRole {

    /**
     * Holds 0 while the entry is incomplete, 1 after a full entry with any wrong digit, and 2
     * after a fully correct one; it is recomputed only when a digit is added, so clear and
     * backspace leave it unchanged.
     */
    private int kindOfGameOver;

    private Group earthPanel;
    private FlashActor crack;

    private Image circle;
    private Image bommPillar;
    private Image cloud11;
    private Image cloud12;
    private Image boom;
    private Image cloud21;
    private Image cloud22;

    private Image leftHand;
    private Image rightHand;

    private Group girlPanel;
    private Group deadGroup;
    private Group winGroup;
    private Group boxGroup;

    private FlashActor door;

    private Group playGroup;
    private Group boardGroup;
    private Image displayer;
    private Image displayerWin;
    private Image displayerDie;

    /**
     * Holds twelve keys indexed row by row from the bottom-left, three per row; getButtonNum maps
     * an index to its key value.
     */
    private Group[] buttons;
    /**
     * Holds the entered digit images and is filled only up to numGot; numbers, rightNum and gotNum
     * are all sized together by setNumCnt.
     */
    private Image[] numbers;
    private int numCnt = 0;
    private int numGot;
    /**
     * Holds the numGot value at which the tutorial pointer was last placed, so tutorAct moves the
     * pointer only when the entry count changes.
     */
    private int preIndex;
    private int[] rightNum;
    private int[] gotNum;
    /**
     * Holds the number of seconds the code stays visible before its 0.2 second fade-out.
     */
    private float numShowTime;
    private Group rightNumGroup;
    private Group boomPanel;


    /**
     * The code length must be set before initnewDeath, because createRightNum fills an array whose
     * length setNumCnt decides.
     */
    public CodedLockDeath(DeathData death_data, MyGame myGame) {
        init(death_data.time, myGame);
        setNumCnt(death_data.DoorNumber);
        setNumShowTime(death_data.TouchRunSpeed);
        initnewDeath();
    }


    @Override
    public void resetGame(DeathData death_data) {
        super.resetGame(death_data);
        // setNumCnt must run before initInfo, which draws the new code into the resized rightNum;
        // it also removes the digit images from the previous round.
        setNumCnt(death_data.DoorNumber);
        setNumShowTime(death_data.TouchRunSpeed);
        showLabel("Enter", 65, 660, "Displayed number", 200, 670);
        addProcessBar();
        initInfo();
    }

    @Override
    protected void tutorAct() {
        Group group ;
        // Once every digit has been entered there is no next key to point at, so group stays null.
        if (numGot >=rightNum.length || numGot < 0){
            group = null;
        } else {
            group= buttons[getNumButton(rightNum[numGot])];
        }
        if (isGameStart && ! isShowTutorialed && getIsShowTutorial()){
            isShowTutorialed = true;
            preIndex = numGot;
            // The key's coordinates are local to boardGroup, which sits at (31,4), so the point is
            // placed relative to the key's centre plus that offset in x.
            Tutorial.getInstance().addPointAt(upStage,group.getX()+group.getWidth()/2+30,
                    group.getY()+group.getHeight()/2,0.25f,0.25f,true);
        }
        // Entering a digit and pressing backspace both change numGot, so the pointer follows
        // whichever key the next correct digit needs.
        if (preIndex != numGot && numGot < rightNum.length&& getIsShowTutorial()){
            Tutorial.getInstance().removePointAt(0);
            Tutorial.getInstance().addPointAt(upStage,group.getX()+group.getWidth()/2+30,
                    group.getY()+group.getHeight()/2,0.25f,0.25f,true);
            preIndex = numGot;
        }
        if (isGameOver && getIsShowTutorial()){
            setIsShowTutorial(false);
            Tutorial.getInstance().removePointAt(0);
        }
        super.tutorAct();
    }

    /**
     * Returns the reused groups to their starting state: end-state screens are detached, the green
     * and red overlays are made transparent with their actions dropped, and the keypad returns to
     * the stage with a fresh code and re-armed end animations.
     */
    private void initInfo() {
        kindOfGameOver = 0;
        numGot = 0;
        preIndex = numGot;
        deadGroup.remove();
        winGroup.remove();
        displayerDie.remove();
        // Alpha is zeroed so that the fadeIn in die or survive starts from fully transparent on
        // the next round.
        displayerDie.getColor().a = 0;
        displayerDie.clearActions();
        displayerWin.getColor().a =0;
        displayerWin.clearActions();
        displayerWin.remove();
        stage.addActor(playGroup);
        createRightNum();
        addWinGroupAction();
        initDieActions();
    }

    private void initnewDeath() {
        kindOfGameOver = 0;
        numGot = 0;
        createPlayGroup();
        createRightNum();
        createWinGroup();
        createDeadGroup();
        displayerWin.getColor().a =0;
        displayerDie.getColor().a =0;
        stage.addActor(playGroup);
    }

    /**
     * Detaches the old digit images using the old numCnt before reallocating; slots that were
     * never filled are null, hence the check.
     */
    private void setNumCnt(int cnt) {
        if (numbers != null){
            for (int i = 0;i < numCnt;i++){
                if (numbers[i] != null){
                    numbers[i].remove();
                }
            }
        }
        numCnt = cnt;
        numbers = new Image[numCnt];
        rightNum = new int[numCnt];
        gotNum = new int[numCnt];
    }

    private void setNumShowTime(float time) {
        numShowTime = time;
    }

    private Image getImage(String str, float x, float y){
        Image im = new Image(Resource.getTextureAsset().findRegion(str));
        im.setPosition(x,y);
        return im;
    }

    private Image getImage(String str, float x, float y, float width, float height){
        Image im = new Image(Resource.getTextureAsset().findRegion(str));
        im.setPosition(x,y);
        im.setSize(width, height);
        return im;
    }

    private void createPlayGroup() {
        playGroup= new Group();
        // Without transform the group's own scale and rotation are not applied to its children; it
        // is only positioned, so this costs nothing here.
        playGroup.setTransform(false);
        Image bg = getImage("bg",0,0,stage.getWidth(),stage.getHeight());
        boardGroup = new Group();
        boardGroup.setTransform(false);
        boardGroup.setPosition(31,4);
        boardGroup.setSize(424,548);
        Image board = getImage("board", 0,0);
        displayer = getImage("whiteDisplayer", 21,423);
        // The green and red overlays share the white displayer's position and are added over it
        // only by survive or die.
        displayerWin = getImage("greenDisplayer",21,423);
        displayerDie = getImage("redDisplayer",21,423);
        buttons = new Group[12];
        for (int i = 0;i < buttons.length;i++){
            // Keys are spaced 124 apart in x and 96 in y from (40,24); for example, i=4 gives
            // (164,120), and getButtonGroup shifts the group by -15 to make room for its touch
            // margin.
            float x = i%3*124;
            float y = i/3*96;
            buttons[i] = getButtonGroup(i,40+x,24+y);
        }

        boardGroup.addActor(board);
        for (int i = 0;i < buttons.length;i++){
            boardGroup.addActor(buttons[i]);
        }
        boardGroup.addActor(displayer);
        playGroup.addActor(bg);
        playGroup.addActor(boardGroup);
    }

    private void createWinGroup() {
        winGroup = new Group();
        winGroup.setTransform(false);
        Image bg = getImage("winBg",0,0,stage.getWidth(),stage.getHeight());
        boxGroup= new Group();
        boxGroup.setTransform(false);
        boxGroup.setPosition(16,300);
        Image box = getImage("box",0,0);
        Image duck;
        // Picks one of the two prize images at random each time the win screen is built.
        boolean isDuck = SingleRandom.getInstance().getRandom().nextBoolean();
        if (isDuck){
            duck = getImage("duck",151,39);
        } else {
            duck = getImage("cake",157,39);
        }
        Image shade = getImage("shade",176,35);
        // The door has four frames and four states; initialising it in addWinGroupAction restarts
        // it for each round.
        door = new FlashActor(true);
        door.addRegion(Resource.getTextureAsset().findRegion("door1"));
        door.addRegion(Resource.getTextureAsset().findRegion("door2"));
        door.addRegion(Resource.getTextureAsset().findRegion("door3"));
        door.addRegion(Resource.getTextureAsset().findRegion("door4"));
        door.addState(67,34,0.1f);
        door.addState(193,22,0.1f);
        door.addState(313,22,0.1f);
        door.addState(393,22,3);
        boxGroup.addActor(box);
        boxGroup.addActor(shade);
        boxGroup.addActor(duck);
        createStar(0.1f,114,215);
        createStar(0.25f,134,133);
        createStar(0.15f,206,177);
        createStar(0.3f,287,178);
        createStar(0.05f,324,98);
        boxGroup.addActor(door);
        winGroup.addActor(bg);
        winGroup.addActor(boxGroup);
        addWinGroupAction();
    }

    /**
     * Re-arms the win screen: once winGroup is on the stage, which happens only in survive, its
     * actions run and report a win to showGameEnd after 2 seconds.
     */
    private void addWinGroupAction() {
        door.init();
        // Detaching first keeps the delay from running while the keypad is still shown.
        winGroup.remove();
        winGroup.clearActions();
        winGroup.addAction(
                sequence(
                        delay(2),
                        run(new Runnable() {
                            @Override
                            public void run() {
                                showGameEnd(true);
                            }
                        })
                )
        );
    }

    private void createDeadGroup() {
        deadGroup = new Group();
        deadGroup.setTransform(false);

        girlPanel = new Group();
        // Unlike its siblings, boomPanel keeps transform because its -16.7 degree rotation must
        // apply to its children.
        boomPanel = new Group();
        earthPanel = new Group();
        earthPanel.setTransform(false);

        boomPanel.setPosition(194,445);
        boomPanel.setRotation(-16.7f);

        Image deadBg = getImage("deadBg",0,0,480,800);
        Image earth = getImage("earth",62,226);
        Image moon = getImage("moon",39,601);
        // Sets the moon's origin to the earth's centre, measured from the moon's corner, so
        // rotateBy swings the moon around the earth instead of around itself.
        moon.setOrigin(earth.getX() +earth.getWidth()/2-moon.getX(),
                earth.getY() +earth.getHeight()/2-moon.getY());
        moon.addAction(rotateBy(-15,4));
        crack = new FlashActor(false);
        crack.addRegion(Resource.getTextureAsset().findRegion("crack1"));
        crack.addRegion(Resource.getTextureAsset().findRegion("crack2"));
        crack.addRegion(Resource.getTextureAsset().findRegion("crack3"));
        crack.addState(262,447,0.2f);
        crack.addState(248,414,0.2f);
        crack.addState(178,411,3);
        // The crack starts with setEnd(true), and initDieActions switches it to false after 1
        // second.
        crack.setEnd(true);

        circle  = getImage("circle",0,0);
        circle.setOrigin(circle.getWidth()/2,circle.getHeight()/2);
        bommPillar = getImage("bommPillar",85,47);
        cloud11 = getImage("cloud1",52,12);
        cloud12 = getImage("cloud1",100,12);
        cloud11.setOrigin(cloud11.getWidth()/2,cloud11.getHeight()/2);
        cloud12.setOrigin(cloud12.getWidth()/2,cloud12.getHeight()/2);
        boom = getImage("boom",73,29);
        boom.setOrigin(boom.getWidth()/2,boom.getHeight()/2);
        cloud21 = getImage("cloud2",-17,177);
        cloud21.setOrigin(cloud21.getWidth()/2,cloud21.getHeight()/2);
        cloud22 = getImage("cloud2",87,171);
        cloud22.setOrigin(cloud22.getWidth()/2,cloud22.getHeight()/2);

        boomPanel.addActor(circle);
        boomPanel.addActor(cloud11);
        boomPanel.addActor(cloud12);
        boomPanel.addActor(bommPillar);
        boomPanel.addActor(boom);
        boomPanel.addActor(cloud21);
        boomPanel.addActor(cloud22);

        Image head = getImage("head",0,0);
        leftHand = getImage("hand",-21,3);
        leftHand.setOrigin(117,16);
        rightHand = getImage("hand",74,13);
        // Mirrors the same hand image horizontally so one region serves both sides; the shared
        // origin (117,16) is the pivot for the waving rotation.
        rightHand.setScaleX(-1);
        rightHand.setOrigin(117,16);
        FlashActor tear = new FlashActor(true);
        tear.addRegion(Resource.getTextureAsset().findRegion("tear1"));
        tear.addRegion(Resource.getTextureAsset().findRegion("tear2"));
        tear.addState(92,3,0.1f);
        tear.addState(90,14,0.1f);
        girlPanel.addActor(head);
        girlPanel.addActor(leftHand);
        girlPanel.addActor(rightHand);
        girlPanel.addActor(tear);
        // Actor order sets drawing order: the background first, then the earth panel with crack,
        // blast and girl, and the moon on top.
        deadGroup.addActor(deadBg);
        deadGroup.addActor(earthPanel);
        deadGroup.addActor(moon);
        earthPanel.addActor(earth);

        earthPanel.addActor(crack);
        earthPanel.addActor(boomPanel);
        earthPanel.addActor(girlPanel);

        initDieActions();
    }

    /**
     * Resets each death-scene actor's position, scale, rotation and alpha before adding fresh
     * actions, so a replay after resetGame looks the same as the first run; these actions only
     * advance once deadGroup is on the stage.
     */
    private void initDieActions() {
        // One step is 1/12 second, and totleDelta is 15 steps, which is 1.25 seconds.
        final float delta = 1f/12;
        final float totleDelta = delta*15;

        crack.init();
        crack.clearActions();
        crack.setEnd(true);
        crack.addAction(sequence(
            delay(1),
            run(new Runnable() {
                @Override
                public void run() {
                    crack.setEnd(false);
                }
            })
        ));

        circle.setScale(0.6f);
        circle.clearActions();
        circle.getColor().a = 1;
        circle.addAction(parallel(
                scaleTo(2,2,totleDelta),
                fadeOut(totleDelta)
        ));

        cloud21.setPosition(-17,177);
        cloud21.setScale(0.5f);
        cloud21.clearActions();
        // Starts the cloud displaced by (+25,-138) so that the moveBy carries it back to (-17,177)
        // as it grows from half size.
        cloud21.setPosition(cloud21.getX()+25,cloud21.getY()-138);
        cloud21.setRotation(0);
        cloud21.addAction(parallel(
                moveBy(-25,138,totleDelta),
                scaleTo(1,1,totleDelta),
                rotateBy(180,4)
        ));

        cloud22.setPosition(87,171);
        cloud22.setScale(0.5f);
        cloud22.clearActions();
        cloud22.setRotation(0);
        cloud22.setPosition(cloud22.getX()-25,cloud22.getY()-138);
        cloud22.addAction(parallel(
                moveBy(25,138,totleDelta),
                scaleTo(1,1,totleDelta),
                rotateBy(-180,4)
        ));

        // Shakes the panel with three instant jumps whose sum is (5-7+2, -15+28-13) = (0,0), so it
        // settles where it started.
        earthPanel.setPosition(0,0);
        earthPanel.clearActions();
        earthPanel.addAction(sequence(
                delay(delta),
                moveBy(5,-15),
                delay(delta),
                moveBy(-7,28),
                delay(delta),
                moveBy(2,-13)
        ));
        boom.setScale(0.6f);
        boom.clearActions();
        // Pops the blast to full size, shrinks it to half transparency, then hides it instantly
        // with a zero-length fade.
        boom.addAction(sequence(sequence(
                delay(delta),
                scaleTo(1,1),
                delay(delta),
                parallel(
                        scaleTo(0.6f,0.6f),
                        alpha(0.5f)
                ),
                delay(delta),
                fadeOut(0)
        )));
        // Starts 8 px inward from the build position; the later moveBy of -8 returns cloud11 to
        // x=52, and cloud12 moves from 92 back to 100.
        cloud11.setPosition(60,12);
        cloud11.setScale(0.7f,0.7f);
        cloud11.clearActions();
        cloud11.setRotation(0);
        cloud11.addAction(parallel(
                sequence(
                        delay(4*delta),
                        parallel(
                                moveBy(-8,0,11*delta),
                                scaleTo(1,1,11*delta)
                        )
                ),
                forever(
                        rotateBy(360,8)
                )
        ));
        cloud12.setRotation(0);
        cloud12.setPosition(92,12);
        cloud12.setScale(0.7f,0.7f);
        cloud12.clearActions();
        cloud12.addAction(parallel(
                sequence(
                    delay(4*delta),
                    parallel(
                            moveBy(8,0,11*delta),
                            scaleTo(1,1,11*delta)
                    )
                ),
                forever(
                    rotateBy(-360,8)
                )
        ));

        // The pillar grows upward from 30% to full height over 1 second.
        bommPillar.setScale(1,0.3f);
        bommPillar.clearActions();
        bommPillar.addAction(scaleTo(1,1,1));

        leftHand.setRotation(0);
        leftHand.clearActions();
        // Flips the hand 30 degrees every step, forever, so it waves in alternate steps; the right
        // hand mirrors it with opposite signs.
        leftHand.addAction(forever(sequence(
                delay(delta),
                rotateBy(30),
                delay(delta),
                rotateBy(-30)
        )));
        rightHand.setRotation(0);
        rightHand.clearActions();
        rightHand.addAction(forever(sequence(
                delay(delta),
                rotateBy(-30),
                delay(delta),
                rotateBy(30)
        )));
        // These values scale totleDelta into the durations of the two legs of the fall; for
        // example, 1.25*0.5 = 0.625 s for the first leg, and 1.25*0.7826087 ≈ 0.978 s for the
        // second, which moves down 440*0.7826087 ≈ 344 px.
        final float scale1 = 0.5f;
        final float scale2 = 0.7826087f;
        girlPanel.setScale(0);
        girlPanel.setPosition(351,626);
        girlPanel.clearActions();
        // The girl appears after 14 steps, grows to 0.1 over 2 steps, then grows to 1.2 while
        // arcing out 50 px and back -400 px; the movement lasts about 1.6 s, longer than the 1.25
        // s scale, and ends near (1,183) before the loss is reported.
        girlPanel.addAction(sequence(
                delay(totleDelta-delta),
                scaleTo(0.1f,0.1f,delta*2),
                run(new Runnable() {
                    @Override
                    public void run() {
                    }
                }),
                parallel(
                        scaleTo(1.2f,1.2f,totleDelta,Interpolation.pow2In),
                        sequence(
                                parallel(
                                        moveBy(50,0,totleDelta*scale1,Interpolation.pow2Out),
                                        moveBy(0,-99,totleDelta*scale1)
                                ),
                                parallel(
                                        moveBy(-400,0,totleDelta*scale2,Interpolation.pow2In),
                                        moveBy(0,-440*scale2,totleDelta*scale2)
                                )
                        )
                ),
                run(new Runnable() {
                    @Override
                    public void run() {
                        showGameEnd(false);
                    }
                })
        ));
    }

    /**
     * Each star waits for its own delay and then loops a 0.4 second shrink-fade out and back in,
     * so the stars twinkle out of step.
     */
    private void createStar(float delta, float x, float y){
        Image star = new Image(Resource.getTextureAsset().findRegion("star"));
        star.setPosition(x,y);
        star.setOrigin(star.getWidth()/2, star.getHeight()/2);
        star.addAction(sequence(
                delay(delta),
                forever(
                        sequence(
                            parallel(
                                    fadeOut(0.2f),
                                    scaleTo(0,0,0.2f)
                            ),
                            parallel(
                                    fadeIn(0.2f),
                                    scaleTo(1,1,0.2f)
                            )
                        )
                )
        ));
        boxGroup.addActor(star);
    }

    /**
     * Maps a key index to its value: 0 is clear (-2), 2 is backspace (-1), 1 is 0, and the rows
     * above give 7-9, 4-6 and 1-3 from bottom to top, a phone keypad layout because y grows
     * upward.
     */
    private int getButtonNum(int t){
        int i = -2;
        if (t == 0){
            i = -2;
        } else if (t == 1){
            i = 0;
        } else if (t == 2){
            i = -1;
        } else if (t == 3){
            i = 7;
        } else if (t == 4){
            i = 8;
        } else if (t == 5){
            i = 9;
        } else if (t == 6){
            i = 4;
        } else if (t == 7){
            i = 5;
        } else if (t == 8){
            i = 6;
        } else if (t == 9){
            i = 1;
        } else if (t == 10){
            i = 2;
        }else if (t == 11){
            i = 3;
        }
        return i;
    }

    /**
     * Inverts getButtonNum for digits only; for example, digit 4 returns key 6, and clear,
     * backspace or any non-digit returns -1.
     */
    private int getNumButton(int t){
        return t== 0?1:(t==7?3:(t==8?4:(t==9?5:(t==4?6:(t==5?7:(t==6?8:
                (t==1?9:(t==2?10:(t==3?11:-1)))))))));
    }

    /**
     * Right-aligns the entered digits against the displayer's right edge, 44 px apart; with
     * numGot=3, the newest digit is centred 24 px left of that edge and the first 112 px left of
     * it, and all are centred vertically on the displayer.
     */
    private void updateNumPosition(){
        for (int i = 0;i < numGot;i++){
            numbers[i].setPosition(
                    displayer.getX()
                            + displayer.getWidth()
                            - (numGot-i)*44+20 -numbers[i].getWidth()/2,
                    displayer.getHeight()/2 + displayer.getY()-numbers[i].getHeight()/2);
        }
    }

    /**
     * Returns 0 until the entry is as long as the code, then returns 1 as soon as any digit
     * differs and 2 only if all of them match.
     */
    private int judegeGameOver(){
        if (numGot == rightNum.length){
            boolean ok = false;
            for (int i = 0; i< numGot;i++){
                if (gotNum[i] != rightNum[i]){
                    ok = true;
                    break;
                }
            }
            return ok?1:2;
        }
        return 0;
    }

    private void addNumber(int number) {
        // Clear removes every entered image and resets the count, while backspace drops the last
        // one and does nothing on an empty entry.
        if (number== -2){
            for (int i = 0;i< numGot;i++){
                numbers[i].remove();
            }
            numGot = 0;
            updateNumPosition();
        } else if (number == -1){
            if (numGot != 0){
                numGot--;
                numbers[numGot].remove();
                updateNumPosition();
            }
        } else if (numGot < numbers.length) {
            // The texture region is named by the digit itself, as in createRightNum and for the
            // key labels.
            Image num = new Image(Resource.getTextureAsset().findRegion(number+""));
            num.setOrigin(num.getWidth()/2,num.getHeight()/2);
            numbers[numGot] = num;
            gotNum[numGot] = number;
            numGot++;
            updateNumPosition();
            num.setColor(23.0f / 255.0f, 59.0f / 255.0f, 97.0f / 255.0f, 1);
            playGroup.addActor(numbers[numGot - 1]);
            // Judged after every digit, but only a full-length entry can make it non-zero.
            kindOfGameOver = judegeGameOver();
        }
    }

    /**
     * Builds one key as a group with up and down images and a centred label, and makes the touch
     * area 15 px larger than the image on every side; the key value is taken once from
     * getButtonNum.
     */
    private Group getButtonGroup(final int t, float x, float y) {
        Group group = new Group();
        group.setTransform(false);
        group.setPosition(x-15,y-15);
        final Image buttonUp= getImage
                ("button",15,15);
        group.setSize(buttonUp.getWidth()+2*15,buttonUp.getHeight()+2*15);
        // The down image sits 2 px right and 1 px lower than the up image so the press looks
        // sunken, and the label is re-centred onto it.
        final Image buttonDown = getImage("buttonDown",17,14);
        buttonDown.setVisible(false);
        final int number = getButtonNum(t);
        String ss;
        if (number== -2){
            ss= "C";
        } else if (number == -1){
            ss = "back";
        } else {
            ss = ""+number;
        }
        final Image num = new Image(Resource.getTextureAsset().findRegion(ss));
        num.setPosition(
                15+buttonUp.getWidth()/2-num.getWidth()/2,
                15+buttonUp.getHeight()/2-num.getHeight()/2);
        num.setOrigin(num.getWidth()/2,num.getHeight()/2);
        group.addListener(new InputListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first pointer presses keys, so a second finger cannot add digits at the
                // same time.
                if ( pointer == 0){
                    // Odd and even key indices use two different click sounds.
                    if (t%2==1){
                        AndroidGame.playSound("sound/elevator_click.ogg",0.5f);
                    } else {
                        AndroidGame.playSound("sound/elevator_click2.ogg",0.5f);
                    }
                    buttonUp.setVisible(false);
                    buttonDown.setVisible(true);
                    num.setPosition(
                            buttonDown.getX()+buttonDown.getWidth()/2-num.getWidth()/2,
                            buttonDown.getY()+buttonDown.getHeight()/2-num.getHeight()/2
                    );
                    addNumber(number);
                    // Returning true claims the touch, so the matching touchUp comes back here to
                    // restore the up image.
                    return true;
                }
                return false;
            }

            @Override
            public void touchDragged(InputEvent event, float x, float y, int pointer) {
                super.touchDragged(event, x, y, pointer);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                buttonDown.setVisible(false);
                buttonUp.setVisible(true);
                num.setPosition(
                        buttonUp.getWidth()/2+15-num.getWidth()/2,
                        buttonUp.getHeight()/2+15-num.getHeight()/2);
                super.touchUp(event, x, y, pointer, button);
            }
        });
        group.addActor(buttonUp);
        group.addActor(buttonDown);
        group.addActor(num);
        return group;
    }

    /**
     * Replaces any earlier code display with a new random code of digits 0-9, one per rightNum
     * slot, laid out centred on x=240 at y=650.
     */
    private void createRightNum(){
        if (rightNumGroup != null){
            rightNumGroup.remove();
        }
        rightNumGroup = new Group();
        rightNumGroup.setTransform(false);
        Random random = SingleRandom.getInstance().getRandom();
        float dx = 44;
        // Centres the row; for example, 4 digits give fx=152, so the digit centres fall at 174,
        // 218, 262 and 306.
        float fx = 240- rightNum.length*dx/2;
        for (int i = 0;i < rightNum.length;i++){
            rightNum[i] = random.nextInt(10);
            Image tmp = new Image(Resource.getTextureAsset().findRegion(""+rightNum[i]));
            tmp.setPosition(i*dx + fx + dx/2-tmp.getWidth()/2,
                    650 - tmp.getHeight()/2);
            rightNumGroup.addActor(tmp);
        }
        // The code hides itself after numShowTime, so the player must remember it before typing.
        rightNumGroup.addAction(sequence(
                delay(numShowTime),
                fadeOut(0.2f)
        ));
        playGroup.addActor(rightNumGroup);
    }

    @Override
    public int isDeadOrSurvive() {
        // A timeout yields 1 whatever has been entered; otherwise the entry state decides.
        return passTime >= gameTime? 1:kindOfGameOver;
    }

    @Override
    public void die() {
        // isprocessOnce limits the sequence to one run per round, yet super.die still runs on
        // every call.
        if(!isprocessOnce){
            AndroidGame.pauseMusic("music/beijing.ogg");
            AchieveManagement.getInstance().addComplete(53);
            isprocessOnce = true;
            removeProcessBar();
            // Flashes the red overlay three times with a tick sound each time; the last tick fades
            // the whole stage out, swaps in the death scene, restores it at once with fadeIn(0),
            // and plays the death sound 0.2 s later.
            boardGroup.addActor(displayerDie);
            displayerDie.addAction(sequence(
                    fadeIn(0.2f),
                    run(new Runnable() {
                        @Override
                        public void run() {
                            AndroidGame.playSound("sound/timeDown.ogg",0.5f);
                        }
                    }),
                    fadeOut(0.2f),
                    fadeIn(0.2f),
                    run(new Runnable() {
                        @Override
                        public void run() {
                            AndroidGame.playSound("sound/timeDown.ogg",0.5f);
                        }
                    }),
                    fadeOut(0.2f),
                    fadeIn(0.2f),
                    run(new Runnable() {
                        @Override
                        public void run() {
                            AndroidGame.playSound("sound/timeDown.ogg",0.5f);
                            stage.addAction(sequence(
                                fadeOut(0.2f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        playGroup.remove();
                                        // Adding deadGroup to the stage starts the actions armed
                                        // by initDieActions, which end with showGameEnd(false).
                                        stage.addActor(deadGroup);
                                        AndroidGame.playSound("sound/eatfish_bomb.ogg",0.5f);

                                    }
                                }),
                                fadeIn(0),
                                delay(0.2f),
                                Actions.run(new Runnable() {
                                    @Override
                                    public void run() {
                                        AndroidGame.playSound("sound/die.ogg");
                                    }
                                })
                            ));
                        }
                    })
            ));
        }
        super.die();
    }

    @Override
    public void survive() {
        if (!isprocessOnce){
            AndroidGame.pauseMusic("music/beijing.ogg");
            // Unlike die, this achievement call also passes the current level.
            AchieveManagement.getInstance().addComplete(12,game.getLevel());
            isprocessOnce = true;
            removeProcessBar();
            // Flashes the green overlay, plays the win sound, then fades the stage out and back in
            // around swapping the keypad for winGroup, which starts that group's 2 second delay.
            boardGroup.addActor(displayerWin);
            displayerWin.addAction(
                    sequence(
                            fadeIn(0.2f),
                            fadeOut(0.2f),
                            fadeIn(0.2f),
                            run(new Runnable() {
                                @Override
                                public void run() {
                                    AndroidGame.playSound("sound/win.ogg");
                                    stage.addAction(sequence(
                                            fadeOut(0.2f),
                                            Actions.run(new Runnable() {
                                                @Override
                                                public void run() {
                                                    playGroup.remove();
                                                    stage.addActor(winGroup);
                                                }
                                            }),
                                            fadeIn(0.2f)
                                    ));

                                }
                            })
                    )
            );
        }
        super.survive();
    }

    @Override
    public void act() {
        super.act();
    }

}
