/*
 * Checks, without starting the game, that the asset files on disk parse with libGDX's own readers.
 * Each listed atlas is read from src/main/assets, every page image it names must exist, and its
 * region names must include the listed ones. Each of the three bitmap fonts must point at its own
 * image beside it and hold a glyph for 'A'. The paths are relative, so the tests must run from the
 * module root.
 */
package com.norvero.Resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.HashSet;

import org.junit.Test;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont.BitmapFontData;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.TextureAtlasData;

public class AtlasFilesTest {
	/**
	 * A relative path, resolved against the working directory the tests run in.
	 */
	private static final File ASSETS = new File("src/main/assets");
	/**
	 * Prefix for atlases under the Textures folder, so a row such as "Textures/run" reads
	 * src/main/assets/Textures/run.atlas.
	 */
	private static final String T = "Textures/";
	/** Every atlas the code loads (Resource.init and Resource.playKinds), with some of the names it looks up there. */
	private static final String[][] ATLASES = { { "loading", "bg bookUp processBar processBarBack" },
			{ "common", "voinceOn voiceOff n0 n9 fater1 jumpCoin4 Blood2 processBarBack windowBack" },
			{ "menu", "1 24 dailyGift7 dailyNum3 coin6 notifacationBg achivementButton energyEddless burningBack buy_yellowDown1 dark" },
			{ T + "MusicTrainDeath", "snot0 snot5 TrainLine voiceGreen trainHead1" }, { T + "run", "backGround Treadmill0 bubble1 Head" },
			{ T + "SunShineDeath", "1 6 beachGirlDown survivePeople" }, { T + "WCDeath", "01 06 head2 words" },
			{ T + "ScareDeath", "DeadShade mouseEyes black" }, { T + "DropLightDeath", "8 bg2 blood3 chip6 crack6 deng1" },
			{ T + "BlowWireDeath", "wire wireBurned smoke6 personSmoke2" }, { T + "ConnectWireDeath", "11 33 1down 3up yellow red3" },
			{ T + "HitFishDeath", "head6 body1 scar3 barShade" }, { T + "AvoidManholeDeath", "0 5 Shade manHole Head" },
			{ T + "TapWaterRushDeath", "1 2 b3 switch duckShade1" }, { T + "AvoidLightningDeath", "lightning0 lightning1 shiningYun1 head3" },
			{ T + "HitMosquitoDeath", "winPereson fly2 wing1 z" }, { T + "AvoidShootDeath", "mooth2 hand0 biao1 sleeve" },
			{ T + "ChoosePoisonousWineDeath", "cupBg cupTop pill splash" }, { T + "PickBananaDeath", "banana0 banana7 winGarbageCan2" },
			{ T + "BlockHoleDeath", "han4 drop hole fountains" }, { T + "LiftButtonDeath", "1 6 circle4 downTrip platfond" },
			{ T + "CodedLockDeath", "0 9 C back bommPillar buttonDown" }, { T + "FishingDeath", "Ztail ZfishDown saliva4 bubble" },
			{ T + "IceSkatingDeath", "pinkColor sign hole2" }, { T + "CatchBookDeath", "01 03 book3 shu4" },
			{ T + "ParachuteDeath", "groud tear4 line parachute" }, { T + "SwimmingDeath", "pao yangqiping fishTail" } };

	@Test
	public void everyAtlasParsesWithItsPagesAndHoldsTheRegionsTheCodeLooksUp() {
		for (String[] atlas : ATLASES) {
			FileHandle pack = new FileHandle(new File(ASSETS, atlas[0] + ".atlas"));
			// The page image names in the pack are resolved against pack.parent(), so a page
			// "run.png" in Textures/run.atlas is looked for in Textures; false leaves the y axis
			// unflipped.
			TextureAtlasData data = new TextureAtlasData(pack, pack.parent(), false);
			// A missing page image fails with its path as the message.
			for (TextureAtlasData.Page page : data.getPages())
				assertTrue(page.textureFile.path(), page.textureFile.exists());
			// A set, so a name that several regions share counts once.
			HashSet<String> names = new HashSet<String>();
			for (TextureAtlasData.Region r : data.getRegions()) {
				// findRegion("snot0") needs the name written out, not split into "snot" and index 0
				assertEquals(atlas[0] + " " + r.name, -1, r.index);
				names.add(r.name);
			}
			// The second column is split on single spaces; a missing name fails with a message
			// such as "Textures/run lacks Head".
			for (String name : atlas[1].split(" "))
				assertTrue(atlas[0] + " lacks " + name, names.contains(name));
		}
	}

	@Test
	public void eachFontNamesItsOwnPage() {
		for (int i = 1; i <= 3; i++) {
			// Fonts are numbered 1 to 3, giving font/font1.fnt through font/font3.fnt.
			BitmapFontData font = new BitmapFontData(new FileHandle(new File(ASSETS, "font/font" + i + ".fnt")), false);
			// getImagePath(0) is the first page's path, resolved beside the .fnt file, so this
			// pins both the image's name and its folder.
			assertTrue(font.getImagePath(0).endsWith("font/font" + i + ".png"));
			assertTrue(new File(font.getImagePath(0)).exists());
			// A width above zero shows the glyph table itself was read, not only the header.
			assertTrue(font.getGlyph('A').width > 0);
		}
	}
}
