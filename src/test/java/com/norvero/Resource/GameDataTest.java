/*
 * Loads kinds_of_death.json through GameData, with Gdx.files pointed at the asset folder. It
 * checks that the table holds 24 kinds at 4 levels, keyed as level * 100 + kind, with time
 * positive and a few values kept inside the ranges that the test's own checks fix.
 */
package com.norvero.Resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;

import org.junit.Test;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

public class GameDataTest {

	/** Internal files come from src/main/assets, as the APK's assets do on a device. */
	private static void useAssetsFolder() {
		// The proxy answers every Files method alike, with a handle on its first argument under
		// src/main/assets, so it serves only calls whose first argument is the path string.
		Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] { Files.class }, new InvocationHandler() {
			@Override
			public Object invoke(Object proxy, Method method, Object[] args) {
				return new FileHandle(new File("src/main/assets", (String) args[0]));
			}
		});
	}

	@Test
	public void everyKindHasDataAtEveryLevelWithinWhatItsCodeAccepts() {
		useAssetsFolder();
		HashMap<Integer, DeathData> byId = new HashMap<Integer, DeathData>();
		for (DeathData d : GameData.loadData("kinds_of_death.json").kinds_of_death)
			byId.put(d.id, d);
		// 4 levels times 24 kinds; a duplicated id would overwrite an entry and leave fewer.
		assertEquals(96, byId.size());
		for (int level = 0; level < 4; level++) {
			for (int kind = 0; kind < 24; kind++) {
				// For example, level 2 kind 5 has id 205.
				DeathData d = byId.get(level * 100 + kind);
				assertNotNull("level " + level + " kind " + kind, d);
				assertTrue(d.time > 0);
			}
			DeathData run = byId.get(level * 100 + 1);
			// RunningMachineDeath divides by 2*TouchRunSpeed - MoveBackSpeed
			assertTrue(run.TouchRunSpeed > 0 && run.MoveBackSpeed != 2 * run.TouchRunSpeed);
			assertTrue(byId.get(level * 100 + 6).DoorNumber > 0);
			// For kinds 15 and 16, DoorNumber must stay within 1 to 9 and 1 to 4.
			int bananas = byId.get(level * 100 + 15).DoorNumber;
			assertTrue(bananas >= 1 && bananas <= 9);
			int holes = byId.get(level * 100 + 16).DoorNumber;
			assertTrue(holes >= 1 && holes <= 4);
			assertTrue(byId.get(level * 100 + 20).MoveBackSpeed <= 387);
		}
	}
}
