package com.velvivia.catchmyberry.texturecache;

import com.velvivia.catchmyberry.core.ValueCallback;

import java.util.HashMap;

import org.andengine.opengl.texture.f;

/**
 * A keyed texture cache in which concurrent requests for one key share a single load. Subclasses
 * supply the load itself.
 */
public abstract class TextureCache<TKey> {

	private final f textureManager;

	private final HashMap<TKey, CacheEntry<TKey>> entries;

	private boolean evictExpired;
	private int expirySeconds;
	
	public static abstract class CacheConfig {
		
		private final boolean evictExpired = false;
		private final int expirySeconds = 300;
		
		public final boolean getEvictExpired() {
			return evictExpired;
		}
		
		public final int getExpirySeconds() {
			return expirySeconds;
		}
	}
	
	public TextureCache(final f textureManager, final CacheConfig config) {
			this(textureManager, config.getEvictExpired(), config.getExpirySeconds());
	}
	
	private TextureCache(final f textureManager, final boolean evictExpired, final int expirySeconds) {
		this.textureManager = textureManager;
		this.entries = new HashMap<TKey, CacheEntry<TKey>>();
		this.evictExpired = evictExpired;
		this.expirySeconds = expirySeconds;
	}

	public final void request(final TKey key, final ValueCallback<CacheEntry<TKey>> callback) {
		final HashMap<TKey, CacheEntry<TKey>> entries = this.entries;
		CacheEntry<TKey> entry = entries.get(key);

		if (entry == null) {

			// Create entry
			entry = new CacheEntry<TKey>(key, System.nanoTime());
			entry.addCallback(callback);
			// The entry is stored before the load starts, so requests made during the load queue
			// on it instead of starting another.
			entries.put(key, entry);

			// Begin entry load message flow
			loadEntry(entry);
		} else { 
			
			// Time check
			final long timediff = System.nanoTime() - entry.getTimestamp();

			// Expiry is checked only when evictExpired is set. For example, a 3.0e11 ns difference
			// times 1e-9 is 300 s, and 300 >= 300 triggers a reload.
			if (this.evictExpired && timediff * 1e-9f >= this.expirySeconds) {
				
				// At this point we acknowledge the existence of the original texture we are about to replace
				final org.andengine.opengl.texture.b.d textureClass = entry.getTexture();
				
				// Free the texture
				if (textureClass != null) {
					this.textureManager.b(textureClass.a());
				}
				
				// Clear it
				entry.clearNotified();
				
				// Attach callback for the reloaded texture
				entry.addCallback(callback);
				 
				// Load a new texture
				loadEntry(entry);
				// The expiry window restarts from the reload request, not from when the reload
				// completes.
				entry.setTimestamp(System.nanoTime());
			} else if (entry.isNotified()) {
				
				// Update cached texture to be ready to be used immediately
				entry.getTexture().a().h();
				
				// Return immediately
				callback.onResult(entry);
			} else {
				// Attach callback, since cache entry texture is not loaded yet
				entry.addCallback(callback);
			}
		}
	}

	protected abstract void loadEntry(CacheEntry<TKey> entry);

	/** Drops an entry whose load failed, so the next request for its key loads it again. */
	protected final void forget(final CacheEntry<TKey> entry) {
		this.entries.remove(entry.getKey());
	}
}
