/*
 * Runs a one-round "don't touch" challenge: blinking eyes are shown, and the first touch while the
 * round runs sets isTouched, swaps in the mouse picture and plays a sound. isDeadOrSurvive turns
 * that flag and the elapsed time into a result, and die or survive plays the matching ending only
 * once, guarded by isprocessOnce. The death ending dims the stage, shows a scene whose two figures
 * alternate every 0.1 s, and calls showGameEnd(false) after a fixed delay. The survive ending
 * plays a flash animation inside a pulsing circle framed by four black bars, and calls
 * showGameEnd(true) when that animation ends.
 */
package com.norvero.KindsOfDeath.Deaths;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.fd.kingsky.frame.flash.FlashListener;
import com.norvero.DieWays2.Main.AndroidGame;
import com.norvero.DieWays2.Main.MyGame;
import com.norvero.KindsOfDeath.Actors.ActorInFlash;
import com.norvero.KindsOfDeath.Family.CommonRole;
import com.norvero.Resource.DeathData;
import com.norvero.Resource.Resource;

public class ScareDeath extends CommonRole {
    /**
     * Three scene groups share the stage and only visibility picks which is seen: preGroup while
     * waiting, DeadGroup after a touch, surviveGroup once time runs out.
     */
    private Group surviveGroup, preGroup, DeadGroup, DeadPeople1, DeadPeople2;
    private Image mouse, mouseEyes, black1, black2, black3, black4, circle, back;
    private boolean isTouched;
    /**
     * Centre of the reveal circle in stage coordinates; these start values are replaced in
     * createSurviveGroup before circle or the black bars read them.
     */
    private float x = 90;
    private float y = 260;
    private ActorInFlash mouseFlash;

    /**
     * All actors are built once here; resetGame and initInfo only reset their visibility, scale
     * and actions, so they rely on this having run.
     */
    public ScareDeath(DeathData death_data, MyGame myGame) {
        init(death_data.time, myGame);
        addProcessBar();
        initScareDeath();
    }

    @Override
    public void resetGame(DeathData death_data) {
        super.resetGame(death_data);
        initInfo();
        showLabel("Don't touch", 100, 600, Color.WHITE);
        addProcessBar();
    }

    /**
     * 初始化一些数据
     */
    private void initInfo() {
        mouse.setVisible(false);
        mouseEyes.setVisible(true);
        isTouched = false;
        DeadGroup.setVisible(false);
        surviveGroup.setVisible(false);
        preGroup.setVisible(true);
        // A capture listener sees the touch before any child actor can handle it, so a tap
        // anywhere on the stage counts as touching.
        stage.addCaptureListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Only the first touch of a running round counts, and taps after game over are
                // ignored, so tapping the end screen cannot turn a survival into a death.
                if (!isTouched && !isGameOver) {
                    AndroidGame.playSound("sound/shock_pa.ogg");
                    mouse.setVisible(true);
                    mouseEyes.setVisible(false);
                    isTouched = true;
                }
                // The inherited touchDown returns false, so the touch is not claimed and this
                // listener gets no drag or up events for it.
                return super.touchDown(event, x, y, pointer, button);
            }
        });
        // Scale 0 closes the circle and its fill, and clearing actions stops the endless pulse
        // that survive started, so a new round begins with the circle shut.
        back.setScale(0);
        circle.setScale(0);
        back.clearActions();
        circle.clearActions();
        changeVisible(true);
    }

    private void initScareDeath() {
        mouse = new Image(Resource.getTextureAsset().findRegion("mouse"));
        mouseEyes = new Image(Resource.getTextureAsset().findRegion("mouseEyes"));
        mouseEyes.setPosition(240 - mouseEyes.getWidth() / 2, 300);
        //预备场景
        preGroup = new Group();
        preGroup.setTransform(false);
        preGroup.addActor(mouse);
        preGroup.addActor(mouseEyes);
        stage.addActor(preGroup);
        preGroup.setVisible(true);
        // Each blink takes 0.3 s (0.2 s shown, then 0.1 s hidden). One loop is 2 blinks, 1 s
        // pause, 1 blink, 2 s pause, 3 blinks, 1.5 s pause: 0.6 + 1 + 0.3 + 2 + 0.9 + 1.5 = 6.3 s.
        mouseEyes.addAction(Actions.forever(Actions.sequence(Actions.repeat(2, Actions.sequence(Actions.delay(0.2f), Actions.alpha(0), Actions.delay(0.1f), Actions.alpha(1.0f))), Actions.delay(1),
                Actions.repeat(1, Actions.sequence(Actions.delay(0.2f), Actions.alpha(0), Actions.delay(0.1f), Actions.alpha(1.0f))), Actions.delay(2),
                Actions.repeat(3, Actions.sequence(Actions.delay(0.2f), Actions.alpha(0), Actions.delay(0.1f), Actions.alpha(1.0f))), Actions.delay(1.5f))));
        //安全场景
        mouse.setPosition(stage.getWidth() / 2 - mouse.getWidth() / 2, stage.getHeight() / 2 - mouse.getHeight() / 2);
        mouse.setVisible(false);
        createSurviveGroup();
        stage.addActor(surviveGroup);
        surviveGroup.setVisible(false);
        //死亡场景
        createDeadGroups();
        stage.addActor(DeadGroup);
        DeadGroup.setVisible(false);
        // Swaps the two dead figures every 0.1 s, a full cycle of 0.2 s; the action runs even
        // while DeadGroup is hidden, so the figures already alternate when it is shown.
        DeadGroup.addAction(Actions.forever(Actions.sequence(Actions.run(new Runnable() {
            @Override
            public void run() {
                changeVisible(false);
            }
        }), Actions.delay(0.1f), Actions.run(new Runnable() {
            @Override
            public void run() {
                changeVisible(true);
            }
        }), Actions.delay(0.1f))));
    }

    /**
     * 创建安全时的场景
     */
    private void createSurviveGroup() {
        //执行动画开始
        surviveGroup = new Group();
        surviveGroup.setTransform(false);
        mouseFlash = new ActorInFlash("Flash/mouse01.xml", Resource.getTextureAsset().getTextureAtlas(), new Vector2(120, 260), false);
        mouseFlash.addListener(new FlashListener() {
            @Override
            public void responeTimeEvent() {
            }

            @Override
            public void playerEnd() {
                // The survive end screen waits for the flash animation to finish instead of
                // following a timer.
                showGameEnd(true);
            }
        });
        // The circle centre sits at a fixed offset from the flash position: x + 118.5 (99 + 39 /
        // 2) and y + 76.35 (116.7 / 2 + 18); at (120, 260) that gives (238.5, 336.35).
        x = mouseFlash.getPosition().x + 99 + 39.0f / 2;
        y = mouseFlash.getPosition().y + 116.7f / 2 + 18;
        //执行动画结束
        isTouched = false;
        black1 = new Image(Resource.getTextureAsset().findRegion("black"));
        black2 = new Image(Resource.getTextureAsset().findRegion("black"));
        black3 = new Image(Resource.getTextureAsset().findRegion("black"));
        // Bars 3 and 4 are flipped and anchored at the right and top edges, so their widths and
        // heights grow inward, and all four can be sized by distance alone in setBlackSize.
        black3.setScale(-1, 1);
        black3.setPosition(stage.getWidth(), 0);
        black4 = new Image(Resource.getTextureAsset().findRegion("black"));
        black4.setScale(1, -1);
        black4.setPosition(0, stage.getHeight());

        circle = new Image(Resource.getTextureAsset().findRegion("circle"));
        // Centring the position and the origin on (x, y) makes scaling grow and shrink the circle
        // around that point.
        circle.setPosition(x - circle.getWidth() / 2, y - circle.getHeight() / 2);
        circle.setOrigin(circle.getWidth() / 2, circle.getHeight() / 2);
        circle.setScale(0);

        back = new Image(Resource.getTextureAsset().findRegion("bg"));
        // The fill is 2 px smaller and inset 1 px on each side, so it stays inside the circle's
        // outline at every scale.
        back.setSize(circle.getWidth() - 2, circle.getHeight() - 2);
        back.setPosition(circle.getX() + 1, circle.getY() + 1);
        back.setOrigin(back.getWidth() / 2, back.getHeight() / 2);
        back.setScale(0);

        // Add order is draw order: the fill goes under the animation, the circle outline over it,
        // and the black bars on top so they hide everything outside the circle.
        surviveGroup.addActor(back);
        surviveGroup.addActor(mouseFlash.getActor());
        surviveGroup.addActor(circle);
        surviveGroup.addActor(black1);
        surviveGroup.addActor(black2);
        surviveGroup.addActor(black3);
        surviveGroup.addActor(black4);
    }

    /**
     * 设置四个角的黑色背景宽度
     */
    private void setBlackSize(float scale) {
        // Each bar reaches from its screen edge to the scaled circle's edge. At scale 0 all four
        // meet at (x, y) and cover the screen; with a 200-wide circle at scale 0.5, black1 is x -
        // 50 wide.
        black1.setSize(x - circle.getWidth() * scale / 2, stage.getHeight());
        black2.setSize(stage.getWidth(), y - circle.getHeight() * scale / 2);
        black3.setSize(stage.getWidth() - x - circle.getWidth() * scale / 2, stage.getHeight());
        black4.setSize(stage.getWidth(), stage.getHeight() - y - circle.getHeight() * scale / 2);
    }

    /**
     * 创建死亡时的组件
     */
    private void createDeadGroups() {
        DeadGroup = new Group();
        DeadGroup.setTransform(false);
        DeadPeople1 = new Group();
        DeadPeople1.setTransform(false);
        DeadPeople2 = new Group();
        DeadPeople2.setTransform(false);
        // Starts the death scene on the first figure before the flicker action takes over.
        changeVisible(true);
        //创建背景
        Image light = new Image(Resource.getTextureAsset().findRegion("light"));
        light.setPosition(36, 137);

        Image lightCircle = new Image(Resource.getTextureAsset().findRegion("lightCircle"));
        lightCircle.setPosition(37, 48);
        //创建阴影
        Image DeadShade = new Image(Resource.getTextureAsset().findRegion("DeadShade"));
        DeadShade.setPosition(168, 125);
        //创建死亡人物1
        Image head1 = new Image(Resource.getTextureAsset().findRegion("head1"));
        head1.setPosition(125, 312);
        Image body1 = new Image(Resource.getTextureAsset().findRegion("body1"));
        body1.setPosition(174, 140);
        Image scare1 = new Image(Resource.getTextureAsset().findRegion("scare1"));
        scare1.setPosition(141, 281);
        //创建死亡人物2
        Image head2 = new Image(Resource.getTextureAsset().findRegion("head2"));
        head2.setPosition(129, 316);
        Image body2 = new Image(Resource.getTextureAsset().findRegion("body2"));
        body2.setPosition(174, 140);
        Image scare2 = new Image(Resource.getTextureAsset().findRegion("scare2"));
        Image deadBg = new Image(Resource.getTextureAsset().findRegion("deadBg"));
        deadBg.setSize(480, 800);
        scare2.setPosition(154, 283);
        DeadPeople1.addActor(scare1);
        DeadPeople1.addActor(body1);
        DeadPeople1.addActor(head1);
        DeadPeople2.addActor(scare2);
        DeadPeople2.addActor(body2);
        DeadPeople2.addActor(head2);
        //组装
        DeadGroup.addActor(deadBg);
        DeadGroup.addActor(light);
        DeadGroup.addActor(lightCircle);
        DeadGroup.addActor(DeadShade);
        DeadGroup.addActor(DeadPeople1);
        DeadGroup.addActor(DeadPeople2);
    }

    /**
     * 切换显隐
     */
    private void changeVisible(boolean isone) {
        if (isone) {
            DeadPeople1.setVisible(true);
            DeadPeople2.setVisible(false);
        } else {
            DeadPeople1.setVisible(false);
            DeadPeople2.setVisible(true);
        }
    }

    @Override
    public void act() {
        super.act();
    }

    @Override
    public int isDeadOrSurvive() {
        // 1 means a touch happened, 2 means the time ran out untouched, 0 means the round is still
        // running; a touch wins even if the time is also up.
        return isTouched ? 1 : passTime >= gameTime ? 2 : 0;
    }

    @Override
    public void die() {
        // The ending is set up only on the first call; super.die still runs on every call.
        if (!isprocessOnce) {
            isprocessOnce = true;
            mouseEyes.setVisible(false);
            removeProcessBar();
            // After a 1 s pause the stage fades to half opacity over 0.2 s, swaps to the death
            // scene, and fades back in over 0.2 s. The scream plays, and 1.5 s later the end
            // screen opens, about 2.9 s after the first call.
            stage.addAction(Actions.sequence(Actions.delay(1), Actions.alpha(0.5f, 0.2f), Actions.run(new Runnable() {
                @Override
                public void run() {
                    mouse.setVisible(false);
                    DeadGroup.setVisible(true);
                    stage.addAction(Actions.sequence(Actions.fadeIn(0.2f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            AndroidGame.playSound("sound/shock_a.ogg");
                        }
                    }), Actions.delay(1.5f), Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            showGameEnd(false);
                        }
                    })));
                }
            })));
        }
        super.die();
    }

    @Override
    public void survive() {
        if (!isprocessOnce) {
            isprocessOnce = true;
            removeProcessBar();
            surviveGroup.setVisible(true);
            preGroup.setVisible(false);
            // Fill and outline share one timeline, so they stay in step: open over 0.4 s, hold
            // 1.76 s, close over 0.4 s, a 2.56 s loop. The sound is delayed 0.4 s, until the first
            // opening is complete.
            back.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1, 1, 0.4f), Actions.delay(0.824f + 0.936f),
                    Actions.scaleTo(0, 0, 0.4f))));
            circle.addAction(Actions.forever(Actions.sequence(Actions.scaleTo(1, 1, 0.4f), Actions.delay(0.824f + 0.936f),
                    Actions.scaleTo(0, 0, 0.4f))));
            stage.addAction(Actions.sequence(Actions.delay(0.4f),Actions.run(new Runnable() {
                @Override
                public void run() {
                    AndroidGame.playSound("sound/smouth.ogg");
                }
            })));
            mouseFlash.play();
        }
        // This runs on every call, not only the first, so repeated calls keep the black bars
        // following the circle's current scale as it pulses.
        setBlackSize(circle.getScaleX());
        super.survive();
    }
}
