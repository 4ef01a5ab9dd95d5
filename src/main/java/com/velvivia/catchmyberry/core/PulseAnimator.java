/*
 * Scales an entity between a normal scale and a pulse scale using a single modifier. The first
 * pulse call creates and attaches it, and every later call reconfigures that same instance instead
 * of adding another. While disabled, both pulse methods do nothing, and this class has no way to
 * enable it again.
 */
package com.velvivia.catchmyberry.core;

import org.andengine.entity.b_2;

public final class PulseAnimator {

	private final b_2 entity;
	/**
	 * Null until the first pulse, so an animator that is never pulsed attaches nothing to the
	 * entity.
	 */
	private org.andengine.entity.b.r modifier;
	private float duration = 0.1f;
	private float normalScale = 1.0f;
	private float pulseScale = 1.25f;
	protected boolean enabled = true;
	
	public PulseAnimator(b_2 entity) {
		super();
		this.entity = entity;
	}
	
	public final void pulseUp() {
		if (this.enabled) {
			if (this.modifier == null) {
				this.createModifier(this.pulseScale);
			} else {
				this.animateModifier(this.duration, this.pulseScale);
			}
		}
	}
	
	public final void pulseDown() {
		if (this.enabled) {
			if (this.modifier == null) {
				this.createModifier(this.normalScale);
			} else {
				this.animateModifier(this.duration, this.normalScale);
			}
		}
	}
	
	private void createModifier(float scale) {
		// Captures entity.P() at the moment of creation, so the first animation starts from
		// whatever state the entity is in then.
		this.modifier = new org.andengine.entity.b.r(this.duration, this.entity.P(), scale, org.andengine.util.modifier.a.b.a());
		this.modifier.a(false);
		this.entity.a(this.modifier);
	}
	
	private void animateModifier(float duration, float scale) {
		final b_2 entity = this.entity;
		// Reuses the existing modifier, passing the entity's current P() and Q() values with the
		// same scale as both targets.
		this.modifier.a(duration, entity.P(), scale, entity.Q(), scale);
	}
	
	public final void disable() {
		this.enabled = false;
	}
	
	/**
	 * New scales take effect from the next pulseUp or pulseDown; an animation already configured
	 * keeps its old target.
	 */
	public final void setScales(float normalScale, float pulseScale) {
		this.normalScale = normalScale;
		this.pulseScale = pulseScale;
	}
	
}
