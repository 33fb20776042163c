/*
 * Stand-in for the device's EGL context, which Robolectric's host lacks (the real one loads the
 * native GL driver). On the test and start class path only, never in the app.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
	public EGLContextImpl(long context) {
	}

	@Override
	public GL getGL() {
		return null;
	}
}
