/*
 * Runs a tilt-to-balance parachute round: the player tilts the phone to keep a swinging parachute
 * upright while a jumper falls past looping clouds. The constructor builds the gameplay, landing
 * and crash scenes once, and resetGame copies the round's tuning into fields and restores every
 * visual that an ending changed. Each frame, act redraws the six ropes and, until the game ends,
 * feeds the gravity sensor into the parachute's acceleration, raises an arm, shows a worried face
 * when the tilt passes failedAngle, and counts how long that face stays up. Time running out means
 * survival; danger outlasting failedTime means death. Either way die or survive builds its ending
 * animation only once.
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.DieWays2.Main.AchieveManagement;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.FlashActor;
import com.norvero.KindsOfDeath.Actors.LineActor;
import com.norvero.KindsOfDeath.Actors.ParachuteActor;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.KindsOfDeath.Groups.Tutorial;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;
import com.norvero.util.Controller;

/**
 * The jumper, ropes and parachute share one movable group, renSanPanel. It is reparented into
 * winGroup for the landing and returned to playGroup by initInfo, while the crash figure diePerson
 * is swapped into personPanel.
 */
public class ParachuteDeath extends CommonRole {
    /**
     * Created in initnewDeath. It is started in show and onResume, stopped in hide and onPause,
     * and polled once per frame by updateParachute.
     */
    private Controller ctr;				//传感器控制类
    private Group playGroup;		//游戏界面组
    /**
     * Everything that must move and tilt as one unit during the endings: the six ropes drawn
     * first, then the canopy, then the jumper on top.
     */
    private Group renSanPanel;			// 人，线，伞组
    private Group personPanel;			// 人组
    private Group DieGroup;				// 死亡组
    private Group winGroup;				// 获胜组

    /**
     * line1 and line2 run from the left hand to two points on the canopy, and line3 from the body
     * to the left hand. line4, line5 and line6 mirror them on the right, so each pair shares a
     * width (5, 3, 4).
     */
    private LineActor line1;			// 绳子状态1
    private LineActor line2;			// 绳子状态2
    private LineActor line3;			// 绳子状态3
    private LineActor line4;			// 绳子状态4
    private LineActor line5;			// 绳子状态5
    private LineActor line6;			// 绳子状态6

    private FlashActor hole;			//洞
    private ParachuteActor parachute;	//降落伞
    private Image leftArm; 				// 左臂
    private Image rightArm; 			// 右臂
    private Image leftHand;	 			// 左手
    private Image rightHand; 			// 右手
    private Group person1; 				// 人体1
    private Image leg1; 				// 左腿1
    private Image leg2; 				// 右腿2
    private Image head;					// 头
    private Image person2;	 			// 人体2
    private Image face; 				// 脸
    private Image downFace;				//低下看的脸
    private Image han; 					// 汗
    private FlashActor scareFace;		//惊恐的脸
    private Image personShade;			//人影子
    private Image parachuteShade;		//降落(单个)影子


    private Group diePerson;
    private Image dieBody;
    private FlashActor dieHead;
    private FlashActor tear;

    /**
     * Multiplier turning the sensor's x reading into the parachute's acceleration: setAc(-x / 100
     * * acSpeed). It is loaded from DeathData.DoorNumber in resetGame.
     */
    private float acSpeed;				// 自身平衡力
    private float systemSpeed;			// 系统平衡力
    /**
     * Compared with dangerTime in isDeadOrSurvive. The test is strict, so reaching exactly
     * failedTime is not yet a death.
     */
    private float failedTime;			// 危险时间上限
    private float waitTime;				// 回弹时间
    /**
     * Grows only while the worried face is visible and the round is running, and drops to 0 as
     * soon as it is hidden. Only one unbroken stretch counts: with failedTime 1.0, tilting for 0.6
     * s, recovering, then tilting 0.6 s again never kills.
     */
    private float dangerTime;			// 已处于危险状态的时间
    /**
     * Degrees on either side of upright: a rotation below -30 or above 30 shows the face.
     */
    private float failedAngle = 30;		// 超过此角度即进入危险状态
    /**
     * Lets setFaceState act only on a change, so the warning sound plays once per entry into
     * danger rather than every frame.
     */
    private int preState = 0;			// 上一次的脸部状态
    /**
     * Set when either danger side is entered. survive awards achievement 19 only when it is still
     * false.
     */
    private boolean isdanger = false;	// 本局是否进入过危险状态

    /**
     * Builds the scene only; the tuning fields stay at their defaults until resetGame supplies a
     * DeathData.
     */
    public ParachuteDeath(DeathData death_data,MyGame myGame){
        init(death_data.time, myGame);
        initnewDeath();
    }
    /**
     * super.resetGame runs first, and the four setters must run before initInfo, because initInfo
     * pushes systemSpeed and waitTime into the parachute.
     */
    @Override
    public void resetGame(DeathData deathData) {
        super.resetGame(deathData);

        setFailedTime(deathData.TouchRunSpeed);	//危险时间
        setWaitTime(deathData.MoveBackSpeed);	//回弹时间
        setSystemSpeed(deathData.WeakenSpeed); // 系统平衡力
        setAcSpeed(deathData.DoorNumber); // 自身平衡力
        initInfo();
        addProcessBar();
        showLabel("Tilt", 70, 670, "Keep balance", 70, 640);
    }

    /**
     * Undoes everything the endings change (reparenting, rotations, scales, extra actors, running
     * actions), so a replay starts from the same state as the first round.
     */
    private void initInfo(){
        isdanger = false;
        dangerTime = 0;
        // survive removes playGroup from the stage, so it is added back here.
        stage.addActor(playGroup);

        parachute.init();
        parachute.setAspeed(systemSpeed);
        parachute.setWaitTime(waitTime);
        initPlayState();

        // After a win, winGroup holds renSanPanel and sits on the stage. The addActor a few lines
        // below moves renSanPanel back under playGroup, because a scene2d actor keeps only one
        // parent.
        winGroup.remove();
        personPanel.setPosition(140, 80);
        personPanel.setRotation(0);
        initPersenState();
        // Clearing first matters: addPersonWalkAction adds a forever loop, and without the clear
        // the loops would stack on every replay.
        personPanel.clearActions();
        addPersonWalkAction();
        // preState is zeroed before setFaceState(0), so that call changes nothing. The face was
        // already hidden by initPlayState, and the next tilt into danger plays the warning again.
        setArmState(0);
        preState = 0;
        setFaceState(0);
        personShade.clearActions();
        parachuteShade.clearActions();
        // setWinGroup leaves this shadow moved by a net (-20, 30), since its sway cancels out, so
        // its starting point is restored here.
        parachuteShade.setPosition(27, 80);
        renSanPanel.clearActions();
        renSanPanel.setPosition(0, 0);
        renSanPanel.setRotation(0);
        playGroup.addActor(renSanPanel);
        parachute.clearActions();
        // Both endings rescale the canopy (the crash pulses Y up to 1.1, the landing squashes Y to
        // 0.5), so the scale is reset along with the cleared actions.
        parachute.setScale(1);
        // The landing bounce can be cut off mid-step by clearActions, leaving the head 5 px low,
        // so its absolute position is restored.
        head.setPosition(5, 174);
        head.clearActions();
        // setDieGroup copies the face's mirroring (possibly -1) onto scareFace.
        scareFace.setScaleX(1);

        // han is added to personPanel only by setDieGroup. Removing it here, together with
        // initPlayState re-arming its action, replays the sweat drop on the next crash.
        han.remove();
        diePerson.remove();
        // Re-adds the crash figure's frame loop while diePerson is detached, ready for the next
        // death.
        initDieAction();

    }
    /**
     * Runs once. The sensor controller is created after the scene because it does not depend on
     * any actor.
     */
    private void initnewDeath(){
        dangerTime = 0.0f; // 灾难时间
        createPlayGroup();
        createWinGroup();
        createDieGroup();
        stage.addActor(playGroup);
        ctr = new Controller(game.context, 10); // 传感器控制类
    }

    private void setAcSpeed(float ac){
        acSpeed = ac;
    }
    private void setSystemSpeed(float speed){
        systemSpeed = speed;
    }
    private void setFailedTime(float time){failedTime = time;}
    private void setWaitTime(float time){waitTime = time;}

    // ---------------- 快速获取Image方法 ----------------
    private Image getImage(String str,float x, float y){

        // Looks up a region by name in the shared texture atlas. The image keeps the region's own
        // size; only its position is set.
        Image im = new Image(Resource.getTextureAsset().findRegion(str));
        im.setPosition(x,y);
        return im;
    }
    /**
     * Same as the overload above, but the size is forced, which is how the backgrounds are
     * stretched to 480×800 and 480×195/605.
     */
    private Image getImage(String str,float x, float y,float width ,float height){
        Image im = new Image(Resource.getTextureAsset().findRegion(str));
        im.setPosition(x,y);
        im.setSize(width, height);
        return im;
    }
    /**
     * Builds the gameplay scene: background, the rope/canopy/jumper unit, and four looping clouds
     * drawn in front.
     */
    private void createPlayGroup(){
        playGroup = new Group();
        playGroup.setTransform(false);
        Image bg = getImage("bg", 0, 0, 480, 800);
        //线
        line1 = new LineActor(Resource.getTextureAsset().findRegion("line"));
        line2 = new LineActor(Resource.getTextureAsset().findRegion("line"));
        line3 = new LineActor(Resource.getTextureAsset().findRegion("line"));
        line4 = new LineActor(Resource.getTextureAsset().findRegion("line"));
        line5 = new LineActor(Resource.getTextureAsset().findRegion("line"));
        line6 = new LineActor(Resource.getTextureAsset().findRegion("line"));
        // Outer ropes are thickest (5), canopy-to-hand inner ropes thinnest (3), and body-to-hand
        // ropes 4, on each side.
        line1.setWidth(5);
        line4.setWidth(5);
        line2.setWidth(3);
        line5.setWidth(3);
        line3.setWidth(4);
        line6.setWidth(4);
        // 降落
        parachute = new ParachuteActor(Resource.getTextureAsset().findRegion("parachute"));
        //洞
        hole = new FlashActor(true);
        // Tear in the canopy, two frames at offsets inside the parachute. It stays hidden until
        // setDieGroup shows it.
        hole.addRegion(Resource.getTextureAsset().findRegion("hole1"));
        hole.addRegion(Resource.getTextureAsset().findRegion("hole2"));
        hole.addState(163, 132, 0.1f);
        hole.addState(128, 145, 0.1f);

        parachute.addActor(hole);
        // The pivot sits 240 units below the canopy's bottom, at about y = 490 - 240 = 250. That
        // is near personPanel's own pivot (80 + 175 = 255), so the canopy swings around the
        // jumper.
        parachute.setPosition(45 - 20, 490);
        parachute.setOrigin(parachute.getWidth()/2,  -240);
        // At construction systemSpeed and waitTime are still 0. initInfo sets them again with the
        // round's real values.
        parachute.setAspeed(systemSpeed);
        parachute.setWaitTime(waitTime);
        parachute.setMaxRotation(45);

        // 人组
        personPanel = new Group();
        // The origin (95, 175) is the point personPanel turns around when setDieGroup rotates it
        // to line up with the tilted canopy.
        personPanel.setPosition(140, 80);
        personPanel.setSize(190, 340);
        personPanel.setOrigin(personPanel.getWidth()/2, 175);

        leftArm = getImage("arm", 18, 127);
        leftArm.setOrigin(33, 27);
        leftHand = getImage("hand", 8, 128);
        rightArm = getImage("arm", 109, 126);
        rightArm.setOrigin(33, 27);
        // Mirrored about its (33, 27) origin so one arm image serves both sides, and setArmState's
        // -35° on the right matches +35° on the left.
        rightArm.setScaleX(-1);
        rightHand = getImage("hand", 185, 128);
        rightHand.setScaleX(-1);

        // 人一
        person1 = new Group();
        // person1 is one of two frames the walk loop alternates with person2. It has its own legs
        // so the landing can switch leg1 for leg2.
        person1.setTransform(false);
        person1.setSize(144, 334);
        person1.setOrigin(person1.getWidth()/2,175);
        person1.setPosition(45-18,0);
        leg1 = getImage("leg1", 3, 0);
        leg2 = getImage("leg2", 22, -4);
        Image body = getImage("body", 0, 64);
        head = getImage("head", 5, 174);
        person1.addActor(leg1);
        person1.addActor(leg2);
        person1.addActor(body);
        person1.addActor(head);
        // 人二
        person2 = getImage("person2", 28, 0);

        // Shown only in danger; setFaceState flips its X scale to look toward the side the canopy
        // leans.
        face = getImage("face", 48, 178);
        face.setOrigin(face.getWidth()/2, face.getHeight()/2);
        downFace = getImage("downFace", 52, 181);

        // Has its own frame animation switched off; setPersonState picks the frame index directly
        // so it bobs in step with the body.
        scareFace = new FlashActor(true);
        scareFace.addRegion(Resource.getTextureAsset().findRegion("scareFace1"));
        scareFace.addRegion(Resource.getTextureAsset().findRegion("scareFace2"));
        scareFace.setPosition(46, 184);
        scareFace.addState(0,0, 0.1f);
        scareFace.addState(0,-5, 0.1f);
        scareFace.setIsActing(false);
        scareFace.setOrigin(scareFace.getWidth()/2, scareFace.getHeight()/2);

        // initPlayState, called at the end of this method, clears this action and adds the same
        // one again, so the drop restarts from (51, 231) each round.
        han = getImage("han", 51, 231);
        han.addAction(Actions.parallel(Actions.moveBy(0, -15, 0.4f, Interpolation.pow2Out),
                Actions.sequence(Actions.delay(0.3f),Actions.fadeOut(0.1f))));

        personPanel.addActor(leftArm);
        personPanel.addActor(leftHand);
        personPanel.addActor(rightArm);
        personPanel.addActor(rightHand);
        personPanel.addActor(person1);
        personPanel.addActor(person2);
        personPanel.addActor(face);
        personPanel.addActor(downFace);
        personPanel.addActor(scareFace);
        
        // Add order is draw order: ropes behind the canopy, and the canopy behind the jumper.
        renSanPanel = new Group();
        renSanPanel.addActor(line1);
        renSanPanel.addActor(line2);
        renSanPanel.addActor(line3);
        renSanPanel.addActor(line4);
        renSanPanel.addActor(line5);
        renSanPanel.addActor(line6);
        renSanPanel.addActor(parachute);
        renSanPanel.addActor(personPanel);
        

        playGroup.addActor(bg);
        playGroup.addActor(renSanPanel);
        
        // Starts the 0.2 s two-frame body loop for the first round; initInfo restarts it on later
        // rounds.
        addPersonWalkAction();
        
        
        // Each cloud rises 800 + its height in 1.2 s, snaps back below the screen and waits 3.6 s,
        // a 4.8 s cycle. Start delays are 0, 0.18, 3.18 (2·1.2 + 0.78) and 2.628 s, and the last
        // two are mirrored by scaleX -1.
        float duration = 1.2f;
        Image yun1 = addYunAction("yun1", duration, 0, -38, 1);
        Image yun2 = addYunAction("yun2", duration, duration*0.15f, 300, 1);
        Image yun21 = addYunAction("yun1", duration, 2*duration+duration*0.65f, 510,  -1);
        Image yun22 = addYunAction("yun2", duration, 2*duration+duration*0.19f, 195, -1);
        
        playGroup.addActor(yun1);
        playGroup.addActor(yun2);
        playGroup.addActor(yun21);
        playGroup.addActor(yun22);
        
        initPlayState();
        
    }

    /**
     * Gameplay defaults: body frame person2 with leg1, no face variants, no canopy tear, and the
     * sweat drop reset to full opacity and re-armed.
     */
    private void initPlayState(){
        leg1.setVisible(true);
        hole.setVisible(false);
        leg2.setVisible(false);
        person1.setVisible(false);
        person2.setVisible(true);
        face.setVisible(false);
        downFace.setVisible(false);
        scareFace.setVisible(false);
        han.setPosition(51, 231);
        han.clearActions();
        han.getColor().a = 1;
        han.addAction(Actions.parallel(Actions.moveBy(0, -15, 0.4f, Interpolation.pow2Out),
                Actions.sequence(Actions.delay(0.3f),Actions.fadeOut(0.1f))));
    }

    /**
     * Moves the arms, hands and canopy by +3 for state 1 and -3 otherwise. Because the moves are
     * relative, they cancel only while calls alternate. initPersenState and setArmState write
     * absolute positions that reset the offset.
     */
    private void setPersonState(int state){
        if(state == 1){
            person2.setVisible(false);
            person1.setVisible(true);
            face.setY(184);
            leftArm.setY(leftArm.getY() + 3);
            leftHand.setY(leftHand.getY() + 3);
            rightArm.setY(rightArm.getY() + 3);
            rightHand.setY(rightHand.getY() + 3);
            parachute.setY(parachute.getY() + 3 );
            scareFace.setIndex(0);
        } else {
            person2.setVisible(true);
            person1.setVisible(false);
            face.setY(178);
            scareFace.setIndex(1);
            leftArm.setY(leftArm.getY() - 3);
            leftHand.setY(leftHand.getY() - 3);
            rightArm.setY(rightArm.getY() - 3);
            rightHand.setY(rightHand.getY() - 3);
            parachute.setY(parachute.getY() - 3);
        }
    }

    /**
     * Writes absolute arm, hand and canopy positions, clearing any offset left by setPersonState
     * before the walk loop restarts.
     */
    private void initPersenState(){
        leftArm.setY(127);
        leftHand.setY(128);
        rightArm.setY(126);
        rightArm.setScaleX(-1);
        rightHand.setY(128);
        rightHand.setScaleX(-1);
        scareFace.setIndex(0);
        parachute.setPosition(45 - 20, 490);
    }

    /**
     * Forever: frame 2, wait 0.1 s, frame 1, wait 0.1 s. The person2/person1 swap and the ±3
     * shifts give a 0.2 s bob.
     */
    private void addPersonWalkAction(){
        float during = 0.1f;
        personPanel.addAction(Actions.forever(Actions.sequence(
                Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        setPersonState(2);
                    }
                }),
                Actions.delay(during),
                Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        setPersonState(1);
                    }
                }),
                Actions.delay(during)
                )));
    }

    /**
     * Landing scene: ground strip 195 high, sky above it, and the two shadows that grow as the
     * jumper nears the ground.
     */
    private void createWinGroup(){
        winGroup = new Group();
        winGroup.setTransform(false);

        Image groud = getImage("groud", 0, 0, 480, 195);
        Image bg = getImage("bg", 0, 195, 480, 605);
        personShade = getImage("personShade", 165, 60);
        personShade.setOrigin(personShade.getWidth()/2, personShade.getHeight()/2);
        parachuteShade = getImage("parachuteShade", 27, 80);
        parachuteShade.setOrigin(parachuteShade.getWidth()/2, parachuteShade.getHeight()/2);
        
        winGroup.addActor(groud);
        winGroup.addActor(bg);
        winGroup.addActor(personShade);
        winGroup.addActor(parachuteShade);
        
    }
    /**
     * flyTime 1.5 s is split into four 0.375 s swings, so the sway ends exactly as the 200 px
     * descent does. The jumper rocks ±3° opposite to the canopy.
     */
    private void setWinGroup(){
        personPanel.clearActions();
        setPersonState(1);
        setArmState(0);
        setFaceState(0);
        float flyTime = 1.5f;
        float rotateTime = flyTime / 4f;
        personShade.setScale(0.8f);
        personShade.addAction(Actions.scaleTo(1, 1, flyTime));
        parachuteShade.setScale(0.8f);
        float dis = 15;
        // Sways +15, -15, -15, +15 (net 0) while shrinking to 0.9, then drifts by (-20, 30) and
        // grows to full size over 1 s.
        parachuteShade.addAction(Actions.sequence(
                Actions.parallel(
                        Actions.sequence(
                        Actions.moveBy(dis, 0, rotateTime, Interpolation.pow2Out),
                        Actions.moveBy(-dis, 0, rotateTime, Interpolation.pow2In),
                        Actions.moveBy(-dis, 0, rotateTime, Interpolation.pow2Out),
                        Actions.moveBy(dis, 0, rotateTime, Interpolation.pow2In)
                        ),
                        Actions.scaleTo(0.9f, 0.9f, flyTime)
                ),
                Actions.parallel(
                        Actions.moveBy(-20, 30, 1),
                        Actions.scaleTo(1, 1, 1)
                        )
                ));
        personPanel.addAction(Actions.sequence(
                Actions.rotateBy(3, rotateTime, Interpolation.pow2Out),
                Actions.rotateBy(-3, rotateTime, Interpolation.pow2In),
                Actions.rotateBy(-3, rotateTime, Interpolation.pow2Out),
                Actions.rotateBy(3, rotateTime, Interpolation.pow2In)
                ));
        // Gameplay leaves the canopy tilted, so it is zeroed before the ±3° swings, which also net
        // to zero.
        parachute.setRotation(0);
        parachute.addAction(Actions.sequence(
                Actions.rotateBy(-3, rotateTime, Interpolation.pow2Out),
                Actions.rotateBy(3, rotateTime, Interpolation.pow2In),
                Actions.rotateBy(3, rotateTime, Interpolation.pow2Out),
                Actions.rotateBy(-3, rotateTime, Interpolation.pow2In)
                ));
        
        downFace.setVisible(true);
        // renSanPanel starts 200 up and slides to 0 over flyTime; the addActor at the end of this
        // method moves it out of the removed playGroup.
        renSanPanel.setY(200);
        renSanPanel.addAction(Actions.sequence(
                Actions.moveBy(0, -200, flyTime),
            Actions.run(new Runnable() {
                    
                    @Override
                    public void run() {
                        // On touchdown the legs switch frame, the downward-looking face is hidden,
                        // and the unit settles 5 px lower.
                        leg1.setVisible(false);
                        leg2.setVisible(true);
                        downFace.setVisible(false);
                        renSanPanel.setPosition(0, -5);
                        
                        // 降落伞落下
                        parachute.addAction(Actions.parallel(
                                Actions.moveBy(-50, -50, 1, Interpolation.pow2In),
                                Actions.scaleTo(1, 0.5f, 1)
                                ));
                        // After 0.2 s the head dips 5 px and returns three times, 0.2 s each. The
                        // win result is shown about 0.8 s after touchdown.
                        head.addAction(Actions.sequence(
                                Actions.delay(0.2f),
                                Actions.repeat(3, Actions.sequence(
                                Actions.moveBy(0, -5),
                                Actions.delay(0.1f),
                                Actions.moveBy(0, 5),
                                Actions.delay(0.1f)
                                )),
                                Actions.run(new Runnable() {
                                    
                                    @Override
                                    public void run() {
                                        showGameEnd(true);
                                    }
                                })
                                ));
                    }
                })
            ));
        winGroup.addActor(renSanPanel);
        
    }

    /**
     * diePerson takes the same position and size as person1, so it appears in place of the body
     * inside personPanel.
     */
    private void createDieGroup(){
        DieGroup = new Group();
        DieGroup.setTransform(false);
        diePerson = new Group();
        diePerson.setTransform(false);
        diePerson.setPosition(45-18, 0);
        diePerson.setSize(144, 334);
        // The origin x of 79 is the mirror line for the scaleX flips in initDieAction.
        dieBody = getImage("dieBody", -11, -18);
        dieBody.setOrigin(79, 0);

        dieHead = new FlashActor(true);
        dieHead.addRegion(Resource.getTextureAsset().findRegion("head1"));
        dieHead.addRegion(Resource.getTextureAsset().findRegion("head2"));
        dieHead.addState(0, 0, 0.1f);
        dieHead.addState(0, 0, 0.1f);
        dieHead.setPosition(2, 169);
        dieHead.setIsActing(false);

        tear = new FlashActor(true);
        tear.addRegion(Resource.getTextureAsset().findRegion("tear1"));
        tear.addRegion(Resource.getTextureAsset().findRegion("tear2"));
        tear.addRegion(Resource.getTextureAsset().findRegion("tear3"));
        tear.addRegion(Resource.getTextureAsset().findRegion("tear4"));
        // Each tear frame has its own offset, so the drops appear at different points around the
        // head.
        tear.addState(27, 230, 0.1f);
        tear.addState(-39, 202, 0.1f);
        tear.addState(-28, 205, 0.1f);
        tear.addState(-35, 190, 0.1f);
        tear.setIsActing(false);


        diePerson.addActor(dieBody);
        diePerson.addActor(dieHead);
        diePerson.addActor(tear);
        initDieAction();



    }
    /**
     * A 0.4 s loop of four 0.1 s steps: the head frame and body mirroring alternate, and the tear
     * steps through frames 0 to 3.
     */
    private void initDieAction(){
        float delta = 0.1f;
        diePerson.addAction(Actions.forever(Actions.sequence(
                Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        dieHead.setIndex(0);
                        dieBody.setScaleX(1);
                        tear.setIndex(0);
                    }
                }),
                Actions.delay(delta),
                Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        dieHead.setIndex(1);
                        dieBody.setScaleX(-1);
                        tear.setIndex(1);
                    }
                }),
                Actions.delay(delta),
                Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        dieHead.setIndex(0);
                        dieBody.setScaleX(1);
                        tear.setIndex(2);
                    }
                }),
                Actions.delay(delta),
                Actions.run(new Runnable() {

                    @Override
                    public void run() {
                        dieHead.setIndex(1);
                        dieBody.setScaleX(-1);
                        tear.setIndex(3);
                    }
                }),
                Actions.delay(delta)
                )));
    }

    /**
     * Jumps renSanPanel off-screen, tilts it, waits 0.3 s and flies it across in 1.5 s. After 0.2
     * s it jumps to a second start and flies 2 s, then shows the loss, about 4.0 s in all. For
     * isLeft, the first pass runs from (-772, -210) to (300, 658).
     */
    private void addDiePersonFlyAction(boolean isLeft){
        float x1, y1, rotate1, dx1, dy1, x2, y2, rotate2,dx2, dy2;
        if(isLeft){
            x1 = -772; y1 = -210; rotate1 = -39;
            dx1 = 1072; dy1 = 868;
            x2 = 1038; y2 = -206; rotate2 = 60;
            dx2 = -1200; dy2 = 693;
        } else {
            x1 = 866; y1 = -517; rotate1 = 39;
            dx1 = -1066; dy1 = 863;
            x2 = -800; y2 = 163; rotate2 = -60;
            dx2 = 1100; dy2 = 635;
        }
        renSanPanel.addAction(Actions.sequence(
                Actions.moveTo(x1, y1),
                Actions.rotateTo(rotate1),
                Actions.delay(0.3f),
                Actions.parallel(Actions.sequence(
                        Actions.delay(0.25f),
                        Actions.run(new Runnable() {
                        @Override
                        public void run() {
                        }
                    })),
                Actions.moveBy(dx1, dy1, 1.5f)
        ),
                Actions.delay(0.2f),
                Actions.moveTo(x2, y2),
                Actions.rotateTo(rotate2),
        Actions.parallel( Actions.sequence(
                        Actions.delay(0.5f),
                        Actions.run(new Runnable() {
                        @Override
                        public void run() {
                        }
                    })),
                Actions.moveBy(dx2, dy2, 2f)
        ),
                Actions.run(new Runnable() {
                    
                    @Override
                    public void run() {
                        showGameEnd(false);
                    }
                })
                ));
        // Runs alongside the fly sequence, adding a 5 px up-and-down shake every 0.2 s.
        renSanPanel.addAction(Actions.forever(Actions.sequence(
                Actions.moveBy(0, 5, 0.1f),
                Actions.moveBy(0, -5, 0.1f)
                )));
    }
    private void setDieGroup(){
        // Shows the panic visuals: the canopy tear, the scared face mirrored like the worried
        // face, the sweat drop, and a 0.24 s canopy pulse.
        hole.setVisible(true);
        scareFace.setScaleX(face.getScaleX());
        scareFace.setVisible(true);
        personPanel.addActor(han);
        parachute.addAction(Actions.forever(Actions.sequence(
                Actions.scaleTo(1, 1.1f, 0.12f, Interpolation.pow2Out),
                Actions.scaleTo(1, 1f, 0.12f, Interpolation.pow2In)
                )));
        // Kept final for the runnables below, and read before the rotations are zeroed at the end
        // of the slide.
        final float rotation = parachute.getRotation();
        float x = 410;
        // Makes the slide follow the canopy's tilted axis. At +35°, tan ≈ 0.700, so y ≈ 585.6 and
        // x becomes -410. At -35° the branch flips y instead, giving (410, 585.6); either way the
        // unit moves upward along the canopy.
        float y = x/ (float) Math.tan(rotation/180*Math.PI);
        if(rotation > 0){
            x = - x;
        } else {
            y = -y;
        }
        // After 0.4 s the 0.3 s slide runs in parallel with a 0.3 s turn of the jumper by the same
        // angle, so the body lines up with the canopy.
        renSanPanel.addAction(Actions.sequence(
                Actions.delay(0.4f),
                Actions.parallel(
                Actions.sequence(
                        Actions.moveBy(x, y, 0.3f, Interpolation.pow2In),
                        Actions.run(new Runnable() {
                            
                            @Override
                            public void run() {
                                // At the end of the slide the crash figure replaces both walking
                                // frames, and both rotations are zeroed so the fly path controls
                                // the angle alone.
                                personPanel.addActor(diePerson);
                                person1.setVisible(false);
                                person2.setVisible(false);
                                parachute.setRotation(0);
                                personPanel.setRotation(0);
                                // Passes the lean direction captured before the zeroing; a
                                // positive rotation selects the left-start path.
                                addDiePersonFlyAction(rotation > 0);
                            }
                        })
                ),
                Actions.run(new Runnable() {
                        
                        @Override
                        public void run() {
                            // Stops the walk loop, which would otherwise keep showing
                            // person1/person2 over the crash figure.
                            personPanel.clearActions();
                            personPanel.addAction(Actions.rotateBy(rotation, 0.3f, Interpolation.pow2Out));
                        }
                    })
                )
                ));

    }
    
    
    private Image addYunAction(String str, float during, float delay, float x, float scaleX){
        Image yun = new Image(Resource.getTextureAsset().findRegion(str));
        float h = yun.getHeight();
        // Starts each cloud just below the screen's bottom edge at half transparency.
        yun.setPosition(x, -h);
        yun.setScaleX(scaleX);
        yun.getColor().a = 0.5f;
        yun.addAction(Actions.sequence(
                Actions.delay(delay,
                        Actions.forever(Actions.sequence(
                                Actions.moveBy(0, 800 + h, during),
                                Actions.moveBy(0, -(800 + h)),
                                Actions.delay(3* during)
                                )))
                ));
        return yun;
    }
    
    // 时间到则生存(2)，危险时间过长则死亡(1)
    @Override
    public int isDeadOrSurvive(){
        
        // If time has run out and danger has also passed failedTime, the time check comes first,
        // so the result is survival (2).
        return passTime >= gameTime? 2 :dangerTime > failedTime? 1: super.isDeadOrSurvive();
    }

    /**
     * isprocessOnce makes the crash setup run a single time even if die is called again. super.die
     * runs on every call. Achievement 29 is always added, and 45 only at level 0.
     */
    @Override
    public void die(){
        if(!isprocessOnce){
            AndroidGame.pauseMusic("music/jump_huhu.ogg");
            AndroidGame.playSound("sound/die.ogg");
            AchieveManagement.getInstance().addComplete(29);
            if(game.getLevel() == 0){
                AchieveManagement.getInstance().addComplete(45);
            }
            isprocessOnce = true;
            removeProcessBar();
            setDieGroup();
        }
        super.die();
    }

    /**
     * Fades the stage out in 0.2 s, swaps playGroup for winGroup while it is dark, then fades in
     * instantly with fadeIn(0).
     */
    @Override
    public void  survive(){
        if(!isprocessOnce){
            AndroidGame.pauseMusic("music/jump_huhu.ogg");
            AndroidGame.playSound("sound/die.ogg");
            // Awarded only if no tilt this round ever reached failedAngle.
            if(!isdanger) AchieveManagement.getInstance().addComplete(19);
            AchieveManagement.getInstance().addComplete(30,game.getLevel());
            isprocessOnce = true;
            removeProcessBar();
            AndroidGame.pauseMusic("music/jump_huhu.ogg");
            stage.addAction(Actions.sequence(
                    Actions.fadeOut(0.2f),
                    Actions.run(new Runnable() {
                
                        @Override
                        public void run() {
                            AndroidGame.playSound("sound/win.ogg");
                            playGroup.remove();
                            setWinGroup();
                            stage.addActor(winGroup);
                        }
                    }),
                    Actions.fadeIn(0)
                    ));
            
        }
        super.survive();

    }
    //以指定点按逆时针方向旋转任意角度所得的点
    private Vector2 getRotatePositon(float x1,float y1,float x2,float y2,float an){
        // Standard 2D rotation of the vector from the pivot (x1, y1) to the point (x2, y2). For
        // example, pivot (0, 0), point (10, 0) and an = 90 give (0, 10).
        float x0 = x2 - x1;
        float y0 = y2 - y1;
        double angle = an/180*Math.PI;
        float  x = (float)(x0*(Math.cos (angle)) -  y0*(Math.sin(angle))) + x1;
        float  y = (float)(x0*(Math.sin (angle)) +  y0*(Math.cos(angle))) + y1;
        return new Vector2(x,y);
    }
    /**
     * Runs every frame, even after game over, so the ropes keep following the ending animations.
     * All coordinates are in renSanPanel space.
     */
    private void updateLines(){
        float px = personPanel.getX();
        float py = personPanel.getY();
        float sanX = parachute.getX();
        float sanY = parachute.getY();
        // sanOY is the canopy's pivot height. Since originY is -240, an anchor written as sanOY +
        // (240 + 15) * scaleY sits 15 above the canopy's bottom at scale 1. A Y squash pulls it
        // toward the pivot.
        float sanOY = sanY + parachute.getOriginY();
        // Anchors sit at 30 and 50 in from each side, at heights 15 and 110, and are then rotated
        // with the canopy about its pivot.
        Vector2 line1P = getRotatePositon(sanX  + parachute.getOriginX(),
                sanY  + parachute.getOriginY(),
                sanX + 30, sanOY + (-parachute.getOriginY()+15) * parachute.getScaleY(),
                parachute.getRotation());
        Vector2 line2P = getRotatePositon(sanX  + parachute.getOriginX(),
                sanY  + parachute.getOriginY(),
                sanX + 50, sanOY + (-parachute.getOriginY()+110) * parachute.getScaleY(),
                parachute.getRotation());
        Vector2 line3P = getRotatePositon(sanX  + parachute.getOriginX(),
                sanY  + parachute.getOriginY(),
                parachute.getWidth() + sanX- 30, sanOY + (-parachute.getOriginY()+15) * parachute.getScaleY(),
                parachute.getRotation());
        Vector2 line4P =  getRotatePositon(sanX  + parachute.getOriginX(),
                sanY  + parachute.getOriginY(),
                parachute.getWidth() + sanX - 50, sanOY + (-parachute.getOriginY()+110) * parachute.getScaleY(),
                parachute.getRotation());
        // The hand ends are offset from the hand images (+9/-13 in x, +70 in y) and follow
        // personPanel's position and the hand positions set by setArmState.
        line1.updatePosition(leftHand.getX() + px + 9, leftHand.getY() + py + 70, line1P .x, line1P.y );
        line2.updatePosition(leftHand.getX() + px + 9, leftHand.getY() + py + 70, line2P .x, line2P.y );
        // The body ends are fixed at x 49 and 145, y 167 inside personPanel, so they move only
        // when the panel moves.
        line3.updatePosition(49 + px, 167 + py, leftHand.getX() + px + 12, leftHand.getY() + py + 72 );
        line4.updatePosition(rightHand.getX() + px - 13, rightHand.getY() + py + 70, line3P.x, line3P.y );
        line5.updatePosition(rightHand.getX() + px - 13, rightHand.getY() + py + 70, line4P.x, line4P.y );
        line6.updatePosition(145 + px, 167 + py, rightHand.getX() + px - 12, rightHand.getY() + py + 72 );
    }

    private void updateParachute(float delta){
        // Advances the parachute's own swing first, then applies the new sensor acceleration.
        parachute.update(delta);
        Vector2 v2 = ctr.getGravity(); //获取重力传感器数据
        // With no sensor reading this frame, the acceleration and arms are left as they were, but
        // the face still follows the rotation.
        if(v2 != null){
            // 选择判断手机移动距离
            parachute.setAc(-v2.x / 100 * acSpeed);
            // Past 20 either way one arm is raised, otherwise both hang. A -x tilt lifts the left
            // arm, and the sign flip in setAc pushes the canopy the other way.
            if(v2.x < -20){
                setArmState(-1);
            } else if(v2.x > 20){
                setArmState(1);
            } else setArmState(0);
        }
        // Picks the face state from the canopy angle; only a change has any effect in
        // setFaceState.
        if(parachute.getRotation() < -failedAngle){
            setFaceState(-1);
        } else if(parachute.getRotation() > failedAngle ){
            setFaceState(1);
        } else setFaceState(0);
    }


    /**
     * States -1 and 1 show the face mirrored toward the leaning side, play the warning once and
     * set isdanger. Going straight from -1 to 1 keeps the face visible, so dangerTime keeps
     * growing.
     */
    private void setFaceState(int state){
        if(preState != state){
            if(state == -1){
                AndroidGame.playSound("sound/jump_wu.ogg",0.6f);
                face.setVisible(true);
                face.setScaleX(-1);
                isdanger = true;
            } else if(state == 1){
                AndroidGame.playSound("sound/jump_wu.ogg",0.6f);
                face.setVisible(true);
                isdanger = true;
                face.setScaleX(1);
            } else {
                face.setVisible(false);
            }
            preState = state;
        }
    }
    /**
     * State 0 writes absolute positions for both arms and hands. States -1 and 1 set only their
     * own side.
     */
    private void setArmState(int state){
        if(state == -1){
            leftArm.setRotation(35);
            leftHand.setPosition(22, 108);
        } else if(state == 1){
            rightArm.setRotation(-35);
            rightHand.setPosition(170, 108);
        } else {
            leftArm.setRotation(0);
            rightArm.setRotation(0);
            leftHand.setPosition(8, 128);
            rightHand.setPosition(185, 128);
        }
    }

    private void updateFaceTime(float delta){
        // Counts only during play, so the tutorial wait and the ending never add to it.
        if(face.isVisible() && isGameStart && !isGameOver) {
            dangerTime += delta;
        } else {
            // Any frame without the face resets the count, which is why a brief recovery saves the
            // round.
            dangerTime =0 ;
        }
    }

    @Override
    public void act(){
        // super.act runs first, and the ropes update before the game-over check so they keep
        // tracking the ending animations.
        super.act();
        updateLines();
        if(isGameOver) return;
        // Frame time comes from libGDX, so swing speed and danger time are per second, not per
        // frame.
        float delta = Gdx.graphics.getDeltaTime();
        updateParachute(delta);
        updateFaceTime(delta);
    }


    //暂停游戏事件,停止传感器侦听
    @Override
    public void onPause() {
        // Stops the sensor before the base pause handling.
        ctr.onPause();
        super.onPause();
    }

    //重新启动游戏，开启传感器侦听
    @Override
    public void onResume() {
        // Restarts the sensor before the base resume handling.
        ctr.onResume();
        super.onResume();
    }

    //显示游戏后，开启传感器侦听
    @Override
    public void show() {
        ctr.onResume();
        super.show();
    }

    //退出游戏后，停止传感器侦听
    @Override
    public void hide() {
        ctr.onPause();
        super.hide();
    }

	/**
	 * Works only while the tutorial is on, and super.tutorAct is called only in that case.
	 */
	@Override
	protected void tutorAct() {
		if(getIsShowTutorial()){
			// 教学部分的显示和删除控制
			if(!isGameOver && isGameStart && !isShowTutorialed && getIsShowTutorial()){
				// The flag makes the shake hint appear once, the first frame the round is running.
				isShowTutorialed = true;
				Tutorial.getInstance().addShakeRight(upStage, 240, 500);
			}
			if(isShowTutorialed && !isGameOver){
				// Mirrors the hint image toward whichever side the canopy currently leans.
				if(parachute.getRotation() < 0){
					Tutorial.getInstance().getLeftRightImage().setScaleX(-1);
				} else {
					Tutorial.getInstance().getLeftRightImage().setScaleX(1);
				}
			}
			// At game over the tutorial is switched off, so this whole block does nothing on later
			// rounds.
			if(isGameOver && getIsShowTutorial() && isShowTutorialed){
				setIsShowTutorial(false);
				Tutorial.getInstance().removeShakeRight();
			}
			super.tutorAct();
		}
	}
}
