/*
 * Asks a server for an offer until one has been stored: fetchInstallOffer gathers install time,
 * local time, a referrer name and the language tag, then runs an AsyncTask that sends them over
 * HTTP off the main thread. The reply is kept only if it parses as JSON, and the callback, run
 * back on the main thread, saves it in GamePreferences and sets the loaded flag so later calls do
 * nothing. A failed or unparsable reply leaves the flag unset, so the next call tries again.
 */
package com.velvivia.catchmyberry;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.velvivia.catchmyberry.china.R;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.core.ValueCallback;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.util.HttpRequest;
import com.velvivia.catchmyberry.util.StringExt;

import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONObject;

public final class InstallOfferLoader
{
	private final class InstallOffer
	{
		public String json;

		/**
		 * Throws if data is not valid JSON, which leaves the task's offer null; the parsed object
		 * is discarded and only the raw text is kept.
		 */
		public InstallOffer( final String data ) throws Exception
		{
			// Only accepts data that parses as JSON
			new JSONObject( data );

			this.json = data;
		}
	}


	public InstallOfferLoader( final Activity activity, final GamePreferences settings )
	{
		this.activity = activity;
		this.settings = settings;
	}


	public final void fetchInstallOffer()
	{
		final GamePreferences settings = this.settings;

		if ( !settings.isInstallOfferLoaded() )
		{
			final Activity activity = this.activity;

			// -1 marks a time that could not be read; if the package lookup throws, both stay -1
			// and no request is sent.
			long installTime = -1;
			long currentTime = -1;

			try
			{
				// firstInstallTime is in milliseconds, so dividing by 1000 gives seconds to match
				// currentTime.
				final long info = activity.getPackageManager().getPackageInfo( activity.getPackageName(), 0 ).firstInstallTime / 1000L;
				installTime = info;
				// Shifts UTC by the zone's raw offset, which excludes daylight saving; in a zone
				// at UTC+2 this adds 7,200,000 ms, which is 7200 s after the division.
				currentTime = ( System.currentTimeMillis() + TimeZone.getDefault().getRawOffset() ) / 1000;
			}
			catch ( final Exception e )
			{ }

			if ( installTime != -1 && currentTime != -1 )
			{
				final String url = this.activity.getResources().getString( R.string.server_installoffer_url );

				final ValueCallback<InstallOffer> callback =
						new ValueCallback<InstallOffer>()
						{
							@Override
							public void onResult( InstallOffer offer )
							{
								// A null offer means the request or the parse failed; leaving the
								// flag unset lets a later call fetch again.
								if( offer != null )
								{
									settings.markInstallOfferLoaded();
									if ( offer.json != null )
									{
										settings.setInstallOfferData( offer.json );
									}
								}
							}
						};

				final String deviceId = settings.getReferrerName();

				final HashMap<String, String> parameters = new HashMap<String, String>();
				// a and c are always sent, b only when a referrer name is stored, and d only when
				// the language tag is non-empty.
				parameters.put( "a", String.valueOf( installTime ) );
				if ( deviceId != null )
				{
					parameters.put( "b", String.valueOf( deviceId ) );
				}
				parameters.put( "c", String.valueOf( currentTime ) );
				final String language = LanguageManager.currentTag;
				if ( !StringExt.isNullOrEmpty( language ) )
				{
					parameters.put( "d", language );
				}

				// Each call made while the flag is still unset starts a new task; the field keeps
				// only the latest one.
				this.offerTask = new InstallOfferTask( url, parameters, callback );
				this.offerTask.execute();
			}
		}
	}


	private final class InstallOfferTask
			extends AsyncTask < Void, Void, Void >
	{
		private final ValueCallback<InstallOffer> callback;
		private final String url;
		private final HashMap<String, String> params;
		private String response;
		private InstallOffer offer;

		public InstallOfferTask( final String url, final HashMap<String, String> params,
								 final ValueCallback<InstallOffer> callback )
		{
			this.url = url;
			this.params = params;
			this.callback = callback;
		}

		@Override
		protected void onPreExecute()
		{ }

		@Override
		protected Void doInBackground( final Void ... args )
		{
			// Runs on the worker thread, which keeps the blocking HTTP call off the main thread.
			this.response = HttpRequest.request( this.url, this.params );
			Log.d( "Game Debug", "Server install-offer loaded: " + this.response );

			if( !StringExt.isNullOrEmpty( this.response ) )
			{
				try
				{
					this.offer = new InstallOffer( this.response );
				}
				catch( final Exception e )
				{
					Log.d( "Game Debug", "Server install-offer couldn't be read: " + e.getMessage() );
					e.printStackTrace();
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute( final Void arg )
		{
			// Runs on the main thread after doInBackground; offer is null after an empty reply or
			// a parse error.
			this.callback.onResult( this.offer );
		}
	}


	private final GamePreferences settings;
	private final Activity activity;
	private InstallOfferTask offerTask;
}
