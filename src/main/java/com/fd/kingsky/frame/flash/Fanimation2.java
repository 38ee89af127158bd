package com.fd.kingsky.frame.flash;

import java.util.HashMap;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;

/**
 * Loads Flash/*.xml timelines into Fanimations and caches them by path and scale:
 * <pre>
 * &lt;flash flashName layerNumber width height endTime&gt;
 *   &lt;layer layerName framesNumber&gt;
 *     &lt;frame endTime elementsNumber&gt;
 *       &lt;element textureName x0 y0 x1 y1 x2 y2 alphaMultiplier/&gt;
 * </pre>
 * Frame end times are seconds from the start; a frame starts at the previous frame's end time (0
 * for the first). The fourth corner completes the parallelogram: x3 = x0+(x2-x1), y3 = y0+(y2-y1).
 * The cache is shared by the loading thread (MyAsyncTask) and the GL thread, so it is
 * synchronized; the Fanimation handed out is shared by every caller with the same path and scale.
 */
public class Fanimation2 {
	/**
	 * Entries are never removed, so every path and scale loaded stays in memory.
	 */
	private static final HashMap<String, Fanimation> cache = new HashMap<String, Fanimation>();

	public static Fanimation getFanimation(String path) {
		// Keyed as scale 1.0, so this shares its entry with an explicit 1, 1 call.
		return getFanimation(path, 1, 1);
	}

	/**
	 * The scale multiplies every corner and the width and height.
	 */
	public static synchronized Fanimation getFanimation(String path, float scaleX, float scaleY) {
		String key = path + "@" + scaleX + "," + scaleY;
		Fanimation fanimation = cache.get(key);
		if (fanimation == null) {
			// Parses while holding the class lock, so other threads asking for any animation wait
			// for this load.
			fanimation = new Fanimation(load(path, scaleX, scaleY));
			cache.put(key, fanimation);
		}
		return fanimation;
	}

	private static FlashElements load(String path, float scaleX, float scaleY) {
		// A missing file or bad XML throws before cache.put, so nothing is cached and the next
		// call loads again.
		XmlReader.Element root = new XmlReader().parse(Gdx.files.internal(path).readString("UTF-8"));
		// Width and height follow the scale; endTime does not.
		FlashElements flashElements = new FlashElements(root.getIntAttribute("layerNumber"), root.getFloatAttribute("width") * scaleX,
				root.getFloatAttribute("height") * scaleY, root.getFloatAttribute("endTime"), root.getAttribute("flashName"));
		Array<XmlReader.Element> layers = root.getChildrenByName("layer");
		// Counts come from the attributes: children beyond the declared count are ignored, and
		// fewer than declared fails.
		for (int i = 0; i < flashElements.layersNumer; i++) {
			XmlReader.Element l = layers.get(i);
			Layer layer = new Layer(l.getAttribute("layerName"), l.getIntAttribute("framesNumber"));
			Array<XmlReader.Element> frames = l.getChildrenByName("frame");
			// Each layer's times start again from 0.
			float startTime = 0;
			for (int j = 0; j < layer.framesNumber; j++) {
				XmlReader.Element f = frames.get(j);
				Frame frame = new Frame(startTime, f.getFloatAttribute("endTime"), f.getIntAttribute("elementsNumber"));
				Array<XmlReader.Element> elements = f.getChildrenByName("element");
				for (int k = 0; k < frame.elementsNumber; k++) {
					XmlReader.Element e = elements.get(k);
					Element element = new Element();
					element.textureName = e.getAttribute("textureName");
					// Required: a missing attribute throws instead of keeping the field's default
					// of 1.
					element.alphaMultiplier = e.getFloatAttribute("alphaMultiplier");
					Vertex4 v = element.vertex4;
					v.x0 = e.getFloatAttribute("x0") * scaleX;
					v.y0 = e.getFloatAttribute("y0") * scaleY;
					v.x1 = e.getFloatAttribute("x1") * scaleX;
					v.y1 = e.getFloatAttribute("y1") * scaleY;
					v.x2 = e.getFloatAttribute("x2") * scaleX;
					v.y2 = e.getFloatAttribute("y2") * scaleY;
					// Example: corners (0,0), (0,10), (10,10) give x3 = 0+(10-0) = 10, y3 =
					// 0+(10-10) = 0. Computed from scaled corners, so it is scaled too.
					v.x3 = v.x0 + (v.x2 - v.x1);
					v.y3 = v.y0 + (v.y2 - v.y1);
					frame.elements[k] = element;
				}
				layer.frames[j] = frame;
				// Frames must be listed in time order for these start times to hold.
				startTime = frame.endTime;
			}
			flashElements.layers[i] = layer;
		}
		return flashElements;
	}
}
