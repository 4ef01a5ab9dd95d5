/*
 * Holds process-wide values in static fields: screen, camera and scaling figures plus a music flag
 * that other code reads and writes directly, fixed resolution choices, three integer ranges, and a
 * block of strings each run through the StringCipher singleton. Every static field here is set
 * once, when the class is first loaded, in the order written, so a field that uses another must
 * stay below it.
 */
package com.velvivia.catchmyberry;

import com.velvivia.catchmyberry.core.GameTextures.Resolution;
import com.velvivia.catchmyberry.codec.StringCipher;

public final class AppConstants
{
	/**
	 * Mutable global that starts false; unlike the final fields below, any code can change it at
	 * any time.
	 */
	public static boolean musicEnabled = false;

	/**
	 * These screen and camera figures start at 0f and keep that value until other code assigns
	 * them, so reading them earlier yields zero.
	 */
	public static float scaleX, screenWidth;
	public static float screenHeight, cameraMaxVelocityX;

	public static float cameraMaxVelocityY;
	public static float centerX;
	public static float centerY;
	public static float pixelToMeterRatio;

	/**
	 * All three resolution choices name the same value, so whichever one a caller picks gives the
	 * same result.
	 */
	public static final Resolution primaryResolution = Resolution.RESOLUTION1280x768;
	public static final Resolution fallbackResolution = Resolution.RESOLUTION1280x768;
	public static final Resolution secondaryResolution = Resolution.RESOLUTION1280x768;


	/**
	 * Immutable pair of ints; the constructor stores both as given and does not check that start
	 * is at most end.
	 */
	public static final class IntRange
	{
		public final int start;
		public final int end;

		public IntRange( final int start, final int end )
		{
			this.start = start;
			this.end = end;
		}
	}


	/**
	 * The three ranges abut, each start being the previous end plus one (33 then 34, 63 then 64),
	 * and counting both ends they hold 33, 30 and 30 values.
	 */
	public static final IntRange firstRange = new IntRange( 1, 33 );
	public static final IntRange secondRange = new IntRange( 34, 63 );
	public static final IntRange thirdRange = new IntRange( 64, 93 );

	/**
	 * Every field in this block calls StringCipher.getInstance() while this class is initializing,
	 * so the cipher must be usable at that point.
	 */
	public static final String encodedStringG = StringCipher.getInstance().encode( "" );
	public static final String encodedStringH = StringCipher.getInstance().encode( "" );
	public static final String encodedStringI = StringCipher.getInstance().encode( "" );
	public static final String encodedStringJ = StringCipher.getInstance().encode( "" );
	public static final String encodedStringK = StringCipher.getInstance().encode( "" );
	public static final String encodedStringL = StringCipher.getInstance().encode( "" );
	public static final String encodedStringM = StringCipher.getInstance().encode( "" );
	public static final String encodedStringN = StringCipher.getInstance().encode( "" );
	public static final String encodedStringO = StringCipher.getInstance().encode( "" );
	public static final String encodedStringP = StringCipher.getInstance().encode( "" );
	public static final String encodedStringQ = StringCipher.getInstance().encode( "" );
	public static final String encodedStringR = StringCipher.getInstance().encode( "" );
	public static final String encodedStringS = StringCipher.getInstance().encode( "" );
	public static final String encodedStringT = StringCipher.getInstance().encode( "" );
	/**
	 * Decodes Q, R, S and T at class load; this array must stay below those four fields because
	 * static fields are initialized in textual order.
	 */
	public static final String[] encodedStringArray = new String[]{
			StringCipher.getInstance().decode( encodedStringQ ),
			StringCipher.getInstance().decode( encodedStringR ),
			StringCipher.getInstance().decode( encodedStringS ),
			StringCipher.getInstance().decode( encodedStringT )};
	/**
	 * These six come after the array and take no part in it; only Q to T feed it.
	 */
	public static final String encodedStringV = StringCipher.getInstance().encode( "" );
	public static final String encodedStringW = StringCipher.getInstance().encode( "" );
	public static final String encodedStringX = StringCipher.getInstance().encode( "" );
	public static final String encodedStringY = StringCipher.getInstance().encode( "" );
	public static final String encodedStringZ = StringCipher.getInstance().encode( "" );
	public static final String encodedStringA = StringCipher.getInstance().encode( "" );

	// Ad, AdColony and Tapjoy ids, read by name; held empty like the strings above.
	public static final String encodedRewardedVideoIdPhone = StringCipher.getInstance().encode( "" );
	public static final String encodedRewardedVideoIdTablet = StringCipher.getInstance().encode( "" );
	public static final String encodedStaticInterstitialIdPhone = StringCipher.getInstance().encode( "" );
	public static final String encodedStaticInterstitialIdTablet = StringCipher.getInstance().encode( "" );
	public static final String encodedVideoInterstitialIdPhone = StringCipher.getInstance().encode( "" );
	public static final String encodedVideoInterstitialIdTablet = StringCipher.getInstance().encode( "" );
	public static final String encodedStartAppId = StringCipher.getInstance().encode( "" );
	public static final String encodedChartboostAppId = StringCipher.getInstance().encode( "" );
	public static final String encodedChartboostSignature = StringCipher.getInstance().encode( "" );
	public static final String encodedAdColonyAppId = StringCipher.getInstance().encode( "" );
	public static final String encodedAdColonyRewardedZonePhone = StringCipher.getInstance().encode( "" );
	public static final String encodedAdColonyRewardedZoneTablet = StringCipher.getInstance().encode( "" );
	public static final String encodedAdColonyInterstitialZonePhone = StringCipher.getInstance().encode( "" );
	public static final String encodedAdColonyInterstitialZoneTablet = StringCipher.getInstance().encode( "" );
	public static final String encodedActionId = StringCipher.getInstance().encode( "" );
	public static final String TAPJOY_SDK_KEY = StringCipher.getInstance().encode( "" );
	public static final String GCM_SENDER_ID = StringCipher.getInstance().encode( "" );
	public static final String TAPJOY_OFFERWALL_PLACEMENT = StringCipher.getInstance().encode( "" );
}
