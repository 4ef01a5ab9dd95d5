/*
 * Loads cache entries from the network: loadEntry turns an entry's key into a URL through the
 * UrlSource and hands it to TextureLoader with the source's size bounds. On the callback it stores
 * the texture and notifies the entry's waiting callbacks. UrlSource extends CacheConfig, so the
 * same object also feeds the expiry settings to the TextureCache constructor.
 */
package com.velvivia.catchmyberry.texturecache;

import android.app.Activity;

import com.velvivia.catchmyberry.core.ValueCallback;

import org.andengine.opengl.texture.f;

public final class ActivityTextureCache<TKey> extends TextureCache<TKey>{
	
	private final Activity activity;
	private final f textureManager2;
	private final UrlSource<TKey> urlSource;
	
	public ActivityTextureCache(final Activity activity, final f textureManager2, final UrlSource<TKey> urlSource) {
		super(textureManager2, urlSource);
		this.activity = activity;
		// Kept here as well because the base class holds its copy privately and TextureLoader
		// needs it.
		this.textureManager2 = textureManager2;
		this.urlSource = urlSource;
	}
	
	public static abstract class UrlSource<TKey> extends CacheConfig {
		
		/**
		 * Bounds passed to TextureLoader; downloaded images larger than either bound are scaled
		 * down to fit both.
		 */
		private final float maxWidth;
		private final float maxHeight;
		
		public UrlSource(final float maxWidth, final float maxHeight) {
			this.maxWidth = maxWidth;
			this.maxHeight = maxHeight;
		}
		
		public final float getMaxWidth() {
			return this.maxWidth;
		}
		
		public final float getMaxHeight() {
			return this.maxHeight;
		}
		
		public abstract String resolveUrl(TKey key);
	}
	
	@Override
	protected final void loadEntry(final CacheEntry<TKey> entry) {	
		
		final UrlSource<TKey> urlSource = this.urlSource;
		final float maxWidth = urlSource.getMaxWidth();
		final float maxHeight = urlSource.getMaxHeight();
		final String url = urlSource.resolveUrl(entry.getKey());
		
		// On a null result the entry stays unnotified and is dropped, so a later request loads again.
		TextureLoader.loadBitmap(this.activity, this.textureManager2, url, maxWidth, maxHeight, new ValueCallback<org.andengine.opengl.texture.b.d>() {
			@Override
			public final void onResult(final org.andengine.opengl.texture.b.d result) {
				if (result == null) {
					forget(entry);
				}
				// Update cache entry texture
				entry.setTexture(result);
				
				// Always notify after entry state change
				entry.notifyCallbacks();
			}
		});
	}
}
