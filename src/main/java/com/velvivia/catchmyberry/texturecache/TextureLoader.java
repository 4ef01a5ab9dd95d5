/*
 * Downloads an image over HTTP, decodes it, rejects anything over 1024 pixels on a side, scales it
 * down to fit the given bounds and uploads it into a texture atlas sized to the result. That work
 * runs in a LoadJob on an AsyncTask background thread; finish then hands the texture, or null
 * after any failure, to the callback on the UI thread.
 */
package com.velvivia.catchmyberry.texturecache;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.velvivia.catchmyberry.core.ValueCallback;
import com.velvivia.catchmyberry.loader.LoadJob;
import com.velvivia.catchmyberry.loader.LoaderTask;
import com.velvivia.catchmyberry.util.VectorMath;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.andengine.opengl.texture.atlas.a.a_2;
import org.andengine.opengl.texture.f;

public final class TextureLoader {

	public static void loadBitmap(final Activity activity, final f textureManager, final String url, final float maxWidth, final float maxHeight, final ValueCallback<org.andengine.opengl.texture.b.d> callback) {
		final LoadJob loadJob = new LoadJob() {
			// Written by load and read by finish afterwards, so it stays null when loading fails
			// or the image is too big.
			private org.andengine.opengl.texture.b.d texture;

			@Override
			public final void load() {
				try {
					final URL urlConn = new URL(url);
					final HttpURLConnection connection = (HttpURLConnection)urlConn.openConnection();
					Bitmap bitmap;
					try {
						connection.setDoInput(true);
						connection.connect();

						// Load source image
						final InputStream inputStream = connection.getInputStream();
						try {
							bitmap = BitmapFactory.decodeStream(inputStream);
						} finally {
							inputStream.close();
						}
					} finally {
						// Disconnect runs even when decoding throws, after the inner finally has
						// closed the stream.
						connection.disconnect();
					}
					
					final float bitmapWidthF = (float)bitmap.getWidth();
					final float bitmapHeightF = (float)bitmap.getHeight();
					
					// Only accept images of at most 1024x1024 pixels
					if (bitmap != null && bitmapWidthF <= 1024 && bitmapHeightF <= 1024) {
						// Images already within both bounds skip scaling and keep their size.
						if (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight) {
							// Scale down the bitmap to fit within the maximum size
							float scaleFactor = VectorMath.minScale(maxWidth, maxHeight, bitmapWidthF, bitmapHeightF);
							// Casting truncates: a scale of 0.3 on a 500 px width gives 150, and
							// on 333 px gives 99.
							int scaledWidth = (int)(bitmapWidthF * scaleFactor);
							int scaledHeight = (int)(bitmapHeightF * scaleFactor);
							
							final int orgWidth = bitmap.getWidth();
							final int orgHeight = bitmap.getHeight();
							
							Matrix matrix = new Matrix();
							// The scale follows the truncated integer sizes over the originals
							// rather than scaleFactor itself.
							matrix.postScale((float)scaledWidth / (float)orgWidth, (float)scaledHeight / (float)orgHeight);

							final Bitmap scaledBitmap = Bitmap.createBitmap(bitmap, 0, 0, orgWidth, orgHeight, matrix, false);
							bitmap.recycle();
							bitmap = scaledBitmap;
						}

						final BitmapTextureSource textureSource = new BitmapTextureSource(bitmap);
						final a_2 textureAtlas = new a_2(textureManager, bitmap.getWidth(), bitmap.getHeight());
						textureAtlas.a(textureSource);
						textureAtlas.h();
						texture = org.andengine.opengl.texture.b.e.a(textureAtlas, textureSource);
					}
				} catch (final Exception ex) {
					// Any failure, including network and decode errors, is only logged, and
					// texture stays null.
					ex.printStackTrace();
				}
			}

			@Override
			public final void finish() {
				callback.onResult(texture);
			}
		};

		// The AsyncTask is started from the UI thread, so loadBitmap can be called from any
		// thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public final void run() {
				new LoaderTask().execute(loadJob);
			}
		}); 
	}	
}
