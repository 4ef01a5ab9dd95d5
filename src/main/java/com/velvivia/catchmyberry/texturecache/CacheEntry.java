/*
 * Holds one cached texture under its key, with a load timestamp in System.nanoTime units and a
 * queue of callbacks waiting for it. TextureCache queues callbacks while a load is pending.
 * notifyCallbacks delivers them once a texture is set and marks the entry notified, so later
 * requests are answered at once.
 */
package com.velvivia.catchmyberry.texturecache;

import com.velvivia.catchmyberry.core.ValueCallback;

import java.util.ArrayList;

public final class CacheEntry<TKey> {
	
	private final ArrayList<ValueCallback<CacheEntry<TKey>>> callbacks = new ArrayList<ValueCallback<CacheEntry<TKey>>>();
	
	private final TKey key;
	private org.andengine.opengl.texture.b.d texture;
	private boolean notified;
	
	private long timestamp;
	
	public CacheEntry(final TKey key, final long timestamp) {
		this.key = key;
		this.timestamp = timestamp;
	}
	
	public final void notifyCallbacks() {
		// With no texture the queue is kept and the flag stays false, so a failed load notifies no
		// one.
		if (this.texture != null) {
			this.notified = true;
			
			ArrayList<ValueCallback<CacheEntry<TKey>>> callbacks = this.callbacks;
			int callbackCount = callbacks.size();
			for (int i = 0; i < callbackCount; i++) {
				
				// Callback
				callbacks.get(i).onResult(this);
			}
			
			// Clear
			callbacks.clear();
		}
	}
	
	public final void addCallback(ValueCallback<CacheEntry<TKey>> callback) {
		this.callbacks.add(callback);
	}
	
	public final TKey getKey() {
		return this.key;
	}
	
	public final org.andengine.opengl.texture.b.d getTexture() {
		return this.texture;
	}
	
	public final void setTexture(final org.andengine.opengl.texture.b.d texture) {
		this.texture = texture;
	}
	
	public final long getTimestamp() {
		return this.timestamp;
	}
	
	public final void setTimestamp(final long timestamp) {
		this.timestamp = timestamp;
	}
	
	public final void clearNotified() {
		this.notified = false;
	}
	
	public final boolean isNotified() {
		return this.notified;
	}
}
