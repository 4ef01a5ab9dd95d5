// Stand-in for the engine's options (obfuscated org.andengine.engine.c.c, EngineOptions): orientation, resolution policy, camera,
// audio/touch/render options and wake lock.
package org.andengine.engine.c;

public class c {
	private final f screenOrientation;
	private final org.andengine.engine.c.a.c resolutionPolicy;
	private final org.andengine.engine.a.b camera;
	private final g audioOptions = new g();
	private final h touchOptions = new h();
	private final e renderOptions = new e();
	private i wakeLockOptions;

	public c(final f screenOrientation, final org.andengine.engine.c.a.c resolutionPolicy, final org.andengine.engine.a.b camera) {
		this.screenOrientation = screenOrientation;
		this.resolutionPolicy = resolutionPolicy;
		this.camera = camera;
	}

	/** Audio options. */
	public g c() {
		return this.audioOptions;
	}

	/** Touch options. */
	public h d() {
		return this.touchOptions;
	}

	/** Render options. */
	public e e() {
		return this.renderOptions;
	}

	/** Sets the wake lock option. */
	public c a(final i wakeLockOptions) {
		this.wakeLockOptions = wakeLockOptions;
		return this;
	}

	public i getWakeLockOptions() {
		return this.wakeLockOptions;
	}

	public f getScreenOrientation() {
		return this.screenOrientation;
	}

	public org.andengine.engine.c.a.c getResolutionPolicy() {
		return this.resolutionPolicy;
	}

	public org.andengine.engine.a.b getCamera() {
		return this.camera;
	}
}
