/*
 * Wraps a cup drawing in a Group returned by getGroup and animates a pill dropping into it with a
 * splash, plus an optional pulsing glow. init resets pill, splash and glow and must run before
 * each drop, because the fall is a relative move from the pill's current position.
 */
package com.norvero.KindsOfDeath.Groups;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.norvero.Resource.Resource;

public class CupGroup {

	public Image pill;
	private float pillLenth = 266;

	private Image splash;
	private Image cupBg;
	private Group group;

	public CupGroup() {
		this.cupBg = new Image(Resource.getTextureAsset().findRegion("cupBg"));
		Image cupBack = new Image(Resource.getTextureAsset()
				.findRegion("cup"));
		pill = new Image(Resource.getTextureAsset().findRegion("pill"));
		pill.setVisible(false);
		Image cupTop = new Image(Resource.getTextureAsset()
				.findRegion("cupTop"));
		cupTop.setPosition(12, 151);
		splash = new Image(Resource.getTextureAsset()
				.findRegion("splash"));
		splash.setPosition(12, 128);
		splash.setVisible(false);

		group = new Group();

		group.setSize(cupBack.getWidth(), cupBack.getHeight());

		// The glow sits 4 pixels left of and below the cup and is added first so it draws behind.
		cupBg.setPosition(cupBack.getX() - 4, cupBack.getY() - 4);
		cupBg.setVisible(false);
		group.addActor(cupBg);
		group.addActor(cupBack);
		// Layered between the cup's back and top so the pill appears to fall inside.
		group.addActor(pill);
		group.addActor(cupTop);
		group.addActor(splash);
		group.setOrigin(group.getWidth() / 2, group.getHeight() / 2);

		init();
	}

	public void addCupBgAction() {
		cupBg.setVisible(true);
		cupBg.getColor().a = 0;
		// Pulses every 0.5 s until init clears it.
		cupBg.addAction(Actions.forever(Actions.sequence(Actions.fadeIn(0.25f), Actions.fadeOut(0.25f))));
	}

	public void init() {
		pill.getColor().a = 0;
		pill.setPosition(27, 400);
		pill.clearActions();
		splash.clearActions();
		splash.setVisible(false);
		splash.getColor().a = 1;
		cupBg.setVisible(false);
		cupBg.clearActions();

	}

	public void addDropPillAction(float delta) {
		pill.setVisible(true);
		// Fades in over 0.1 s and falls 266 units in delta seconds, speeding up, from y 400 to 134
		// after init; the splash then shows, and 0.1 s later the pill hides and the splash fades
		// over 0.2 s.
		pill.addAction(Actions.sequence(Actions.fadeIn(0.1f), Actions.moveBy(0, -pillLenth, delta,
						Interpolation.pow2In),
				Actions.run(new Runnable() {
					@Override
					public void run() {
						splash.setVisible(true);
					}
				}), Actions.delay(0.1f), Actions.run(new Runnable() {

					@Override
					public void run() {
						pill.setVisible(false);
						splash.addAction(Actions.alpha(0, 0.2f));
					}
				})));
	}

	public Group getGroup() {
		return group;
	}
}
