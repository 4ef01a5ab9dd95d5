/*
 * Keeps the ad pacing settings in step with a server. AppConfig loads them from GamePreferences at
 * construction; once the stored refresh interval has passed, fetchServerConfig sends world
 * progress and the package name through a background task, ServerConfig parses and checks the
 * reply, and AppConfig.updateFrom accepts it only if every value is in range, copying it into its
 * own fields and into the preferences. getAppConfig hands out that same object, so callers see new
 * values after an update.
 */
package com.velvivia.catchmyberry;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.velvivia.catchmyberry.china.R;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.core.ValueCallback;
import com.velvivia.catchmyberry.util.HttpRequest;
import com.velvivia.catchmyberry.util.StringExt;

import java.util.HashMap;

import org.json.JSONObject;

public final class ServerConfigUpdater
{
	/**
	 * Downloads the ad configuration from the server
	 * once the refresh interval has passed and stores
	 * values that are within bounds in the preferences.
	 */

	public ServerConfigUpdater( final Activity activity, final GamePreferences settings )
	{
		this.activity = activity;
		this.settings = settings;
		this.appConfig = new AppConfig( this.settings );
	}

	/**
	 * Reads the reply by single-letter keys; a missing key, a wrong type or a failed check throws,
	 * and the task then passes null to the callback.
	 */
	private final class ServerConfig
			extends AdConfigValues
	{
		public ServerConfig( final String data ) throws Exception
		{
			final JSONObject configJson = new JSONObject( data );

			this.adStep = configJson.getInt( "a" );
			this.interstitialInterval = configJson.getInt( "b" );
			this.videoInterval = configJson.getInt( "c" );
			// d is inverted: d=true on the server gives adsHidden=false.
			this.adsHidden = Boolean.valueOf( configJson.getBoolean( "d" ) ) == false;
			this.refreshMinutes = configJson.getInt( "e" );

			// Both intervals must be multiples of adStep: with adStep 7 an interval of 14 passes
			// but 15 throws (15 % 7 = 1); an adStep of 0 throws ArithmeticException here, which is
			// caught the same way.
			if( ( this.interstitialInterval % this.adStep ) != 0 )
			{
				throw new Exception( "Invalid server config: Interstitial ad interval invalid!" );
			}
			if( ( this.videoInterval % this.adStep ) != 0 )
			{
				throw new Exception( "Invalid server config: Video ad interval invalid!" );
			}
			if( interstitialInterval == videoInterval )
			{
				throw new Exception( "Invalid server config: Video ad interval and Interstitial ad interval must not be the same!" );
			}
		}
	}


	public final class AppConfig
			extends AdConfigValues
	{
		private final GamePreferences settings;

		public AppConfig( final GamePreferences settings )
		{
			this.settings = settings;
			// A stored -1 means never set and is replaced by the default; the defaults 7, 7 and 28
			// also meet the ServerConfig rules, being multiples of 7 with the two intervals
			// different.
			this.adStep = AppConfig.valueOrDefault( this.settings.getAdInterval(), 7 );
			this.interstitialInterval = AppConfig.valueOrDefault( this.settings.getInterstitialAdInterval(), 7 );
			this.videoInterval = AppConfig.valueOrDefault( this.settings.getVideoAdInterval(), 28 );
			this.adsHidden = this.settings.isBannerAdHidden();
			this.refreshMinutes = AppConfig.valueOrDefault( this.settings.getUpdateInterval(), 300 );
		}

		private static int valueOrDefault( final int value, final int defaultValue )
		{
			return value == -1 ? defaultValue : value;
		}

		public final boolean updateFrom( final ServerConfig config )
		{
			// All or nothing: one value out of range rejects the whole config and changes nothing;
			// refreshMinutes may run from 240 (four hours) to 2880 (two days).
			if ( config.adStep < 3 || config.adStep > 20
					|| config.interstitialInterval < 3 || config.interstitialInterval > 20
					|| config.videoInterval < 6 || config.videoInterval > 70
					|| config.refreshMinutes < 240 || config.refreshMinutes > ( 24 * 60 * 2 ) )
			{
				return false;
			}

			this.adStep = config.adStep;
			this.interstitialInterval = config.interstitialInterval;
			this.videoInterval = config.videoInterval;
			this.adsHidden = config.adsHidden;
			this.refreshMinutes = config.refreshMinutes;

			// Saving to the preferences makes the next construction start from these values
			// instead of the defaults.
			this.settings.setAdInterval( this.adStep );
			this.settings.setInterstitialAdInterval( this.interstitialInterval );
			this.settings.setVideoAdInterval( this.videoInterval );
			this.settings.setBannerAdHidden( this.adsHidden );
			this.settings.setUpdateInterval( this.refreshMinutes );

			return true;
		}
	}


	public class AdConfigValues
	{
		public int adStep;
		public int interstitialInterval;
		public int videoInterval;
		public boolean adsHidden;
		public int refreshMinutes;
	}


	public final void fetchServerConfig()
	{
		final GamePreferences settings = this.settings;

		final long lastUpdated = settings.getLastUpdate();
		final long timeMillis = System.currentTimeMillis();
		// Computed in int and then widened; the default 300 minutes gives 300 * 60 * 1000 =
		// 18,000,000 ms, which is five hours.
		final long time = this.appConfig.refreshMinutes * 60 * 1000;

		// Fetches when never updated, when the interval has passed, or when the clock now reads
		// earlier than the stored time, so a clock set back cannot block updates.
		if( lastUpdated == -1
				|| ( timeMillis - lastUpdated ) >= time
				|| timeMillis < lastUpdated )
		{
			// Stamped before the request, so a failed or rejected fetch still waits a full
			// interval before the next try.
			settings.setLastUpdate( timeMillis );

			final String url = this.activity.getResources().getString( R.string.server_config_url );

			final ValueCallback<ServerConfig> callback =
					new ValueCallback<ServerConfig>()
					{
						@Override
						public void onResult( final ServerConfig config )
						{
							if( config != null )
							{
								applyServerConfig( config );
							}
						}
					};

			final HashMap<String, String> parameters = new HashMap<String, String>();
			parameters.put( "a", String.valueOf( settings.getWorldProgress() ) );
			parameters.put( "b", this.activity.getPackageName() );

			this.configTask = new ServerConfigTask( url, parameters, callback );
			this.configTask.execute();
		}
	}


	/**
	 * Reached from the callback on the main thread; a rejected config is only logged, and the
	 * previous values and preferences stay.
	 */
	private synchronized void applyServerConfig( final ServerConfig config )
	{
		if( config != null )
		{
			if ( this.appConfig.updateFrom( config ) )
			{
				Log.d( "Game Debug", "AppConfig was updates with ServerConfig!" );
			}
			else
			{
				Log.d( "Game Debug", "AppConfig was NOT updates with ServerConfig (values out of bounds)!" );
			}
		}
	}


	/**
	 * Returns the shared instance, not a copy; its public fields change in place when an update is
	 * accepted.
	 */
	public final AppConfig getAppConfig()
	{
		return this.appConfig;
	}


	private final class ServerConfigTask
			extends AsyncTask < Void, Void, Void >
	{
		private final ValueCallback<ServerConfig> callback;
		private final String url;
		private final HashMap<String, String> params;
		private String response;
		private ServerConfig result;

		public ServerConfigTask( final String url, final HashMap<String, String> params,
								 final ValueCallback<ServerConfig> callback )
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
			this.response = HttpRequest.request( this.url, this.params );
			Log.d( "Game Debug", "Server config loaded: " + this.response );

			if( !StringExt.isNullOrEmpty( this.response ) )
			{
				try
				{
					this.result = new ServerConfig( this.response );
				}
				catch( final Exception e )
				{
					Log.d( "Game Debug", "Server configuration couldn't be read: " + e.getMessage() );
					e.printStackTrace();
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute( final Void arg )
		{
			// result is null when the reply was empty or failed to parse, and the callback then
			// skips applying it.
			this.callback.onResult( this.result );
		}
	}


	private final Activity activity;
	private final GamePreferences settings;
	private final AppConfig appConfig;
	private ServerConfigTask configTask;
}
