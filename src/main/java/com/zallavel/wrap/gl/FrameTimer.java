package com.zallavel.wrap.gl;

import app.engine.core.Director;
import app.engine.core.Game;
import com.zallavel.wrap.GlContext;

/**
 * Static per-frame timing shared by the whole program; updateDeltaTime is expected once per frame.
 */
public class FrameTimer {
	private static long lastNanos;
	public static float deltaTime;
	private static boolean paused;
	
	private static int frameCount;
	private static long frameStartNanos;
	private static StringBuilder builder = new StringBuilder();
	
	public static void updateDeltaTime() {
		long now = GlContext.nanoTime();
		// Nanoseconds to seconds: 16,666,667 ns becomes about 0.0167.
		deltaTime = now - lastNanos;
		deltaTime /= 1000000000f;
		lastNanos = now;
		
		// Capped at one second, which also bounds the first call while lastNanos is still zero.
		if (deltaTime > 1) {
			deltaTime = 1;
		}
		
		// The clock keeps advancing while paused, so resuming produces no jump.
		if (paused) { deltaTime = 0; }
		
		if (Director.BuildInfo.fpsDisplayed) {
			countFrame();
		}
	}
	
	// Averages the frame time over 30 frames and publishes the resulting frames per second
	private static void countFrame() {
		if (frameCount == 0) {
			frameStartNanos = GlContext.nanoTime();
		}
		
		frameCount++;
		
		if(frameCount >= 30) {
			// The start was taken on the first frame, so 30 frames span 29 intervals.
			float avgMillis = (GlContext.nanoTime() - frameStartNanos) / 1000000f;
			avgMillis /= frameCount - 1;
			Game.frameCount = (int)(1000 / avgMillis);
			frameCount = 0;
		}
	}
}
