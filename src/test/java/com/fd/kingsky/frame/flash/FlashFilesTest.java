/*
 * Checks every bundled Flash XML in src/main/assets against the texture atlases it is drawn with.
 * Gdx.files is replaced by a proxy that answers any Files call with a file under src/main/assets
 * named by the call's first argument, so the loader reads assets straight from the source tree.
 * For each entry, frame end times must rise strictly within every layer, every frame must hold
 * elements, and every texture name must be a region of each listed atlas. A few layer names,
 * texture names and frame counts are then asserted by name.
 */
package com.fd.kingsky.frame.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashSet;

import org.junit.Test;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;

public class FlashFilesTest {
	private static final String T = "Textures/";
	/** Each Flash file and the atlases it is drawn with (run.xml serves kinds 1 and 9). */
	private static final String[][] FILES = { { "loading", "loading" }, { "beginning", "menu" }, { "pause", "common" },
			{ "run", T + "run", T + "AvoidManholeDeath" }, { "run_01", T + "run" }, { "run_front0", T + "run" }, { "run_back0", T + "run" },
			{ "run_front1", T + "run" }, { "run_back1", T + "run" }, { "wcDie", T + "WCDeath" }, { "mouse01", T + "ScareDeath" },
			{ "win0", T + "DropLightDeath" }, { "jinggai", T + "AvoidManholeDeath" }, { "die", T + "AvoidShootDeath" },
			{ "ChoosePoisonousWineDie", T + "ChoosePoisonousWineDeath" }, { "win01", T + "ChoosePoisonousWineDeath" },
			{ "walk", T + "PickBananaDeath" }, { "die01", T + "PickBananaDeath" }, { "stair_die", T + "PickBananaDeath" },
			{ "fishingdie", T + "FishingDeath" }, { "iceskating3", T + "IceSkatingDeath" }, { "iceskatingWin", T + "IceSkatingDeath" },
			{ "iceSkatingDie", T + "IceSkatingDeath" }, { "iceskating", T + "IceSkatingDeath" }, { "point", T + "CatchBookDeath" },
			{ "CatchBookWin", T + "CatchBookDeath" }, { "CatchBookDie", T + "CatchBookDeath" }, { "swimming", T + "SwimmingDeath" },
			{ "swimmingWin", T + "SwimmingDeath" }, { "swimmingDie", T + "SwimmingDeath" } };

	private static FlashElements load(String name) {
		return Fanimation2.getFanimation("Flash/" + name + ".xml").flashElement;
	}

	@Test
	public void everyFlashFileLoadsAndNamesOnlyRegionsOfItsAtlases() {
		// Every Files method is answered the same way, with args[0] cast to a path string, so only
		// methods whose first argument is a path work through this proxy.
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] { Files.class }, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				return new FileHandle(new File("src/main/assets", (String) args[0]));
			}
		});
		for (String[] file : FILES) {
			FlashElements flash = load(file[0]);
			assertTrue(file[0], flash.endTime > 0);
			// Index 0 is the Flash name and later indexes are atlases; run lists two atlases, and
			// each one must contain every texture name it uses.
			for (int a = 1; a < file.length; a++) {
				FileHandle pack = new FileHandle(new File("src/main/assets", file[a] + ".atlas"));
				HashSet<String> regions = new HashSet<String>();
				// TextureAtlasData parses the .atlas text without loading any images, with
				// flipping off, so only the region names are collected.
				for (TextureAtlasData.Region r : new TextureAtlasData(pack, pack.parent(), false).getRegions())
					regions.add(r.name);
				for (Layer layer : flash.layers) {
					// end resets for each layer, so within a layer the first frame must end after
					// 0 and each later frame after the one before.
					float end = 0;
					for (Frame frame : layer.frames) {
						assertTrue(file[0], frame.endTime > end && frame.elementsNumber > 0);
						end = frame.endTime;
						for (Element e : frame.elements)
							assertTrue(file[0] + " names " + e.textureName, regions.contains(e.textureName));
					}
				}
			}
		}
		// what the mini-games look up or rely on
		assertEquals("Head", layer(load("run"), "Head0").frames[0].elements[0].textureName);
		assertTrue(layer(load("run"), "LFoot0").framesNumber >= 6);
		assertEquals("hole2", layer(load("iceSkatingDie"), "layer_hole2").frames[0].elements[0].textureName);
		assertTrue(load("point").layers[0].framesNumber >= 9);
		Layer skate = load("iceskating3").layers[0];
		// The last frame's endTime is when the layer finishes, so iceskating3's first layer must
		// run for at least 1.64 s.
		assertTrue(skate.frames[skate.framesNumber - 1].endTime >= 1.64f);
		for (String endView : new String[] { "run_front1", "run_back1", "wcDie", "ChoosePoisonousWineDie" })
			for (Layer l : load(endView).layers)
				assertTrue(endView, l.framesNumber >= 2);
	}

	/**
	 * Finds a layer by its exact name, and fails the test with an AssertionError instead of
	 * returning null when none matches.
	 */
	private static Layer layer(FlashElements flash, String name) {
		for (Layer l : flash.layers)
			if (l.layerName.equals(name))
				return l;
		throw new AssertionError("no layer " + name);
	}
}
