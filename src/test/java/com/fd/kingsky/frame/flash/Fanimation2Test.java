/*
 * Tests that Fanimation2 parses a Flash layout XML into layers, frames and elements, and that it
 * returns one shared result per path and scale. Each test writes the same two-layer document into
 * a temporary folder under Flash/. setUp first points libGDX internal file lookups at that folder,
 * so getFanimation can read the file by its relative path. The first test checks that frame start
 * times build on the previous frame's end and that a fourth element corner is derived. The second
 * checks that a scaled load is a separate object, with its corners scaled but its alpha and times
 * left as they were.
 */
package com.fd.kingsky.frame.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidFiles;
import com.badlogic.gdx.files.FileHandle;

@RunWith(RobolectricTestRunner.class)
public class Fanimation2Test {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Head0 has two frames ending at 0.5 and 1.25 s and bg has one frame. The first Head element,
	 * with corners (0,0), (10,20), (40,25) and alpha 0.5, supplies the values both tests check.
	 */
	private static final String XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
			+ "<flash flashName=\"t\" layerNumber=\"2\" width=\"64\" height=\"32\" endTime=\"1.25\">\n"
			+ " <layer layerName=\"Head0\" framesNumber=\"2\">\n"
			+ "  <frame endTime=\"0.5\" elementsNumber=\"2\">\n"
			+ "   <element textureName=\"Head\" x0=\"0\" y0=\"0\" x1=\"10\" y1=\"20\" x2=\"40\" y2=\"25\" alphaMultiplier=\"0.5\"/>\n"
			+ "   <element textureName=\"Hat\" x0=\"1\" y0=\"2\" x1=\"1\" y1=\"3\" x2=\"4\" y2=\"3\" alphaMultiplier=\"1\"/>\n"
			+ "  </frame>\n"
			+ "  <frame endTime=\"1.25\" elementsNumber=\"1\">\n"
			+ "   <element textureName=\"Head\" x0=\"2\" y0=\"2\" x1=\"2\" y1=\"4\" x2=\"6\" y2=\"4\" alphaMultiplier=\"1\"/>\n"
			+ "  </frame>\n"
			+ " </layer>\n"
			+ " <layer layerName=\"bg\" framesNumber=\"1\">\n"
			+ "  <frame endTime=\"1.25\" elementsNumber=\"1\">\n"
			+ "   <element textureName=\"sky\" x0=\"0\" y0=\"0\" x1=\"0\" y1=\"32\" x2=\"64\" y2=\"32\" alphaMultiplier=\"1\"/>\n"
			+ "  </frame>\n"
			+ " </layer>\n"
			+ "</flash>\n";

	@Before
	public void setUp() {
		// Internal files are read from the test's folder instead of the APK's assets.
		final String root = dir.getRoot().getPath();
		// Only internal is overridden: it turns a relative path into an absolute one under the
		// temporary root, so Flash/load.xml becomes <root>/Flash/load.xml.
		Gdx.files = new AndroidFiles(null, root) {
			@Override
			public FileHandle internal(String path) {
				return absolute(root + "/" + path);
			}
		};
	}

	/**
	 * Writes the shared XML under the given name and returns the relative path getFanimation
	 * expects; each test passes its own name, so the two tests never share a path key.
	 */
	private String write(String name) throws Exception {
		new File(dir.getRoot(), "Flash").mkdirs();
		new FileHandle(new File(dir.getRoot(), "Flash/" + name)).writeString(XML, false, "UTF-8");
		return "Flash/" + name;
	}

	/**
	 * Compares the corners in the order x0,y0 through x3,y3 with a tolerance of 1e-4; c must hold
	 * at least eight values.
	 */
	private static void assertCorners(Vertex4 v, float... c) {
		float[] got = { v.x0, v.y0, v.x1, v.y1, v.x2, v.y2, v.x3, v.y3 };
		for (int i = 0; i < 8; i++)
			assertEquals("corner value " + i, c[i], got[i], 1e-4f);
	}

	@Test
	public void readsLayersFramesWithCumulativeTimesAndElements() throws Exception {
		FlashElements f = Fanimation2.getFanimation(write("load.xml")).flashElement;
		assertEquals("t", f.name);
		assertEquals(2, f.layersNumer);
		assertEquals(64, f.width, 0);
		assertEquals(1.25f, f.endTime, 0);
		Layer head = f.layers[0];
		assertEquals("Head0", head.layerName);
		assertEquals(2, head.framesNumber);
		// Frame 0 starts at 0 and frame 1 starts at 0.5, where frame 0 ended, so start times are
		// derived while each endTime comes from the XML.
		assertEquals(0, head.frames[0].startTime, 0);
		assertEquals(0.5f, head.frames[0].endTime, 0);
		assertEquals(0.5f, head.frames[1].startTime, 0);
		assertEquals(1.25f, head.frames[1].endTime, 0);
		assertEquals(2, head.frames[0].elements.length);
		Element e = head.frames[0].elements[0];
		assertEquals("Head", e.textureName);
		assertEquals(0.5f, e.alphaMultiplier, 0);
		// the fourth corner completes the parallelogram: (0,0)+(40,25)-(10,20)
		assertCorners(e.vertex4, 0, 0, 10, 20, 40, 25, 30, 5);
		assertEquals("Hat", head.frames[0].elements[1].textureName);
		assertEquals("bg", f.layers[1].layerName);
		assertEquals("sky", f.layers[1].frames[0].elements[0].textureName);
	}

	@Test
	public void scalesCornersAndCachesByPathAndScale() throws Exception {
		String path = write("scale.xml");
		Fanimation plain = Fanimation2.getFanimation(path);
		assertSame(plain, Fanimation2.getFanimation(path));
		// MyAsyncTask preloads with scale 1,1; the constructors then ask without a scale
		assertSame(plain, Fanimation2.getFanimation(path, 1, 1));

		Fanimation scaled = Fanimation2.getFanimation(path, 0.5f, 2f);
		assertNotSame(plain, scaled);
		assertSame(scaled, Fanimation2.getFanimation(path, 0.5f, 2f));
		// With x scaled by 0.5 and y by 2, (10,20) becomes (5,40), (40,25) becomes (20,50), and
		// the derived corner (30,5) becomes (15,10).
		assertCorners(scaled.flashElement.layers[0].frames[0].elements[0].vertex4, 0, 0, 5, 40, 20, 50, 15, 10);
		assertEquals(0.5f, scaled.flashElement.layers[0].frames[0].elements[0].alphaMultiplier, 0);
		assertEquals(1.25f, scaled.flashElement.layers[0].frames[1].endTime, 0);
		// The unscaled result still holds its original corners after the scaled load, so scaling
		// is applied to a separate object.
		assertCorners(plain.flashElement.layers[0].frames[0].elements[0].vertex4, 0, 0, 10, 20, 40, 25, 30, 5);
	}
}
