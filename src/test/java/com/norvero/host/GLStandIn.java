// Stands in for the device's OpenGL ES (GL20 for libGDX, GL10 for the GLSurfaceView renderer
// calls): glGen*/glCreate* hand out ids, shaders compile, programs link, framebuffers are
// complete, and every other call does nothing and answers 0/false/null. No pixel is drawn.
package com.norvero.host;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import com.badlogic.gdx.graphics.GL20;

/**
 * invoke is synchronized: Host's second GL thread and the test thread both reach it, and nextId
 * must never hand out an id twice.
 */
public class GLStandIn implements InvocationHandler {
	/**
	 * Ids start at 1 because GL takes 0 as no object.
	 */
	private int nextId = 1;

	/** A GL20 that is also a javax.microedition.khronos.opengles.GL10. */
	public static GL20 create() {
		return (GL20) Proxy.newProxyInstance(GLStandIn.class.getClassLoader(),
				new Class<?>[] { GL20.class, javax.microedition.khronos.opengles.GL10.class }, new GLStandIn());
	}

	@Override
	public synchronized Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		Class<?> type = method.getReturnType();
		// Object's own methods reach the handler too; they answer by identity so the proxy works
		// in maps and comparisons.
		if (name.equals("toString")) {
			return "GLStandIn";
		}
		if (name.equals("hashCode")) {
			return System.identityHashCode(proxy);
		}
		if (name.equals("equals")) {
			return proxy == args[0];
		}
		// glGenerateMipmap starts with glGen but creates nothing and takes a target, so it falls
		// through to the defaults.
		if ((name.startsWith("glGen") && !name.equals("glGenerateMipmap")) || name.startsWith("glCreate")) {
			if (type == int.class) {
				return nextId++;
			}
			int n = (Integer) args[0];
			if (args[1] instanceof IntBuffer) {
				IntBuffer ids = (IntBuffer) args[1];
				for (int i = 0; i < n; i++) {
					// Absolute puts leave the buffer's position where the caller set it.
					ids.put(ids.position() + i, nextId++);
				}
			} else if (args[1] instanceof int[]) {
				int offset = (Integer) args[2];
				for (int i = 0; i < n; i++) {
					((int[]) args[1])[offset + i] = nextId++;
				}
			}
			return null;
		}
		if ((name.equals("glGetShaderiv") && (Integer) args[1] == GL20.GL_COMPILE_STATUS)
				|| (name.equals("glGetProgramiv") && (Integer) args[1] == GL20.GL_LINK_STATUS)) {
			IntBuffer params = (IntBuffer) args[2];
			// 1 is GL_TRUE, so every shader compiles and every program links.
			params.put(params.position(), 1);
			return null;
		}
		if (name.equals("glCheckFramebufferStatus")) {
			return GL20.GL_FRAMEBUFFER_COMPLETE;
		}
		// A proxy must not answer null for a primitive return type, or the caller's unboxing
		// throws; each type gets its zero.
		if (type == boolean.class) {
			return false;
		}
		if (type == int.class) {
			return 0;
		}
		if (type == float.class) {
			return 0f;
		}
		if (type == long.class) {
			return 0L;
		}
		return null;
	}
}
