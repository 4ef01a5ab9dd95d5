/*
 * Copies a bitmap's pixels into an int array once, then builds a fresh ARGB_8888 bitmap from that
 * copy whenever one is requested.
 */
package com.velvivia.catchmyberry.texturecache;

import android.graphics.Bitmap;

public final class BitmapTextureSource extends org.andengine.opengl.texture.atlas.b.a implements org.andengine.opengl.texture.atlas.a.a.a {
	
	private final int[] pixels;
	
	public BitmapTextureSource(final Bitmap bitmap) {
		super(bitmap.getWidth(), bitmap.getHeight());
		
		// Mirror input bitmap data
		final int[] pixels = new int[this.c * this.d];
		for (int py = 0; py < this.d; py++) {
			// Row-major layout: with stride c = 4, pixel (1, 2) goes to index 2 * 4 + 1 = 9.
			int offy = py * this.c;
			for (int px = 0; px < this.c; px++) {
				pixels[offy + px] = bitmap.getPixel(px, py);
			}
		}
		this.pixels = pixels;
	}
	
	@Override
	public final Bitmap a() {
		return Bitmap.createBitmap(this.pixels, this.c, this.d, Bitmap.Config.ARGB_8888);
	}
}
