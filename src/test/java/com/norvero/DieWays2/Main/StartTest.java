/*
 * Starts the whole game under Robolectric, follows it from launch to the main menu, and prints
 * what the menu shows. After start, the activity must be the libGDX application, the game's
 * context and the platform activity, and the first recorded screen must be the loading screen.
 * Frames are then pumped until the main menu appears, and the settings are checked to hold a
 * preference key and a positive energy maximum. Another 300 frames let the opening animation
 * finish before the stage tree and the settings are printed.
 */
package com.norvero.DieWays2.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.doodlemobile.gamecenter.Platform;
import com.norvero.Screen.MainMenuScreen;
import com.norvero.host.Host;
import com.norvero.util.Settings;

/**
 * The program's start (README's start command): MyActivity comes up, hands MyGame to libGDX, and
 * frames take the game from the loading screen to the main menu. Prints what it reached.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private Host host;

	@After
	public void close() {
		host.close();
	}

	@Test
	public void startReachesTheMainMenu() {
		host = Host.start();
		MyGame game = host.game();
		assertSame(host.activity, Gdx.app);
		assertSame(host.activity, game.context);
		assertSame(host.activity, Platform.getActivity());
		assertTrue(host.screen() != null && host.screens.get(0).equals("LoadingScreen"));

		assertTrue(host.framesUntil(() -> host.screen() instanceof MainMenuScreen, 3000));
		assertEquals(1, game.screenKind);
		// An egCur key in the preferences and a positive maxEnergy show that settings exist by the
		// time the menu is shown.
		assertTrue(MyGame.preference.contains("egCur"));
		assertTrue(Settings.data.maxEnergy > 0);

		// frameCount is taken when the menu first appears, before the 300 extra frames, so the
		// printout reports that frame.
		int frames = host.frameCount;
		// The opening animation slides the menu in.
		host.frames(300);
		System.out.println("Start: MyActivity up, MyGame created; screens passed: " + String.join(" -> ", host.screens)
				+ " (main menu at frame " + frames + ")");
		System.out.println("Main menu holds, 5 s later (stage actors, x,y from the lower left):");
		describe(((MainMenuScreen) host.screen()).getStage().getRoot(), "  ");
		System.out.println("Settings: coins " + Settings.data.coinCount + ", energy " + Settings.data.egCur + "/"
				+ Settings.data.maxEnergy + ", voice " + (Settings.data.isVoiceOn ? "on" : "off") + ", reminders "
				+ (Settings.data.isNotiOn ? "on" : "off") + ", daily gift online " + Settings.online);
	}

	/**
	 * Prints each child of group depth first, indenting two more spaces per level. Each line gives
	 * the class name, the atlas region name for images or the text for labels, the position and
	 * size as integers, and a mark when the actor is hidden.
	 */
	private static void describe(Group group, String indent) {
		for (Actor a : group.getChildren()) {
			// An anonymous subclass has an empty simple name, so its superclass's name is printed
			// instead.
			String name = a.getClass().getSimpleName().isEmpty() ? a.getClass().getSuperclass().getSimpleName()
					: a.getClass().getSimpleName();
			// Only images whose drawable wraps an AtlasRegion have a region name to print.
			if (a instanceof Image && ((Image) a).getDrawable() instanceof TextureRegionDrawable
					&& ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion() instanceof AtlasRegion) {
				name += " '" + ((AtlasRegion) ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion()).name + "'";
			} else if (a instanceof Label) {
				name += " \"" + ((Label) a).getText() + "\"";
			}
			System.out.println(indent + name + " at " + (int) a.getX() + "," + (int) a.getY() + " size " + (int) a.getWidth()
					+ "x" + (int) a.getHeight() + (a.isVisible() ? "" : " (hidden)"));
			if (a instanceof Group) {
				describe((Group) a, indent + "  ");
			}
		}
	}
}
