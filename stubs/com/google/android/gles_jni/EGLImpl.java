/*
 * Stand-in for the device's EGL driver, which Robolectric's host lacks; test and start class path
 * only. One config per width in the system property egl.maxPbufferWidths (say 4096,16384), none
 * when it is unset; no surfaces or contexts.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.*;

public class EGLImpl implements EGL10 {
	private static String[] widths() {
		String widths = System.getProperty("egl.maxPbufferWidths", "");
		return widths.isEmpty() ? new String[0] : widths.split(",");
	}

	public EGLDisplay eglGetDisplay(Object nativeDisplay) { return new EGLDisplayImpl(1); }
	public boolean eglInitialize(EGLDisplay display, int[] version) {
		version[0] = 1;
		version[1] = 0;
		return true;
	}
	public boolean eglTerminate(EGLDisplay display) { return true; }

	public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] num) {
		int count = widths().length;
		if (configs != null) {
			count = Math.min(count, size);
			for (int i = 0; i < count; i++) {
				configs[i] = new EGLConfigImpl(i);
			}
		}
		num[0] = count;
		return true;
	}

	public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
		// Only the max pbuffer width is answered here; any other attribute returns false, whereas
		// EGL gives a value for each standard config attribute.
		if (attribute != EGL_MAX_PBUFFER_WIDTH) return false;
		value[0] = Integer.parseInt(widths()[(int) ((EGLConfigImpl) config).get()].trim());
		return true;
	}

	/**
	 * Always false in this stub, whereas EGL returns the configs that match the attributes.
	 */
	public boolean eglChooseConfig(EGLDisplay display, int[] attributes, EGLConfig[] configs, int size, int[] num) { return false; }
	public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object pixmap) { return false; }
	public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attributes) { return EGL_NO_CONTEXT; }
	public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attributes) { return EGL_NO_SURFACE; }
	public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object pixmap, int[] attributes) { return EGL_NO_SURFACE; }
	public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attributes) { return EGL_NO_SURFACE; }
	public boolean eglDestroyContext(EGLDisplay display, EGLContext context) { return false; }
	public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) { return false; }
	public EGLContext eglGetCurrentContext() { return EGL_NO_CONTEXT; }
	public EGLDisplay eglGetCurrentDisplay() { return EGL_NO_DISPLAY; }
	public EGLSurface eglGetCurrentSurface(int readDraw) { return EGL_NO_SURFACE; }
	public int eglGetError() { return EGL_SUCCESS; }
	public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) { return false; }
	public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value) { return false; }
	/**
	 * Null in this stub, whereas EGL returns the driver's string for a valid name.
	 */
	public String eglQueryString(EGLDisplay display, int name) { return null; }
	public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value) { return false; }
	public boolean eglReleaseThread() { return true; }
	public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) { return false; }
	public boolean eglWaitGL() { return true; }
	public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
}
