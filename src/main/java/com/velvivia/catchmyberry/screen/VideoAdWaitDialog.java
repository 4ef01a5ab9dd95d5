/*
 * Shows a wait message with a live minutes and seconds countdown in a tag bar. Remaining time
 * comes from CooldownManager under the key given to setTimerKey and is reloaded whenever the
 * dialog is pressed, and on resume or pause while it is pressed. Between reloads a one-second
 * timer callback, a(), counts mSecondsLeft down and redraws the text, calling releaseOut once the
 * count drops below zero. layoutContent builds the same heading as the error dialog plus the bar
 * holding the uiTv icon and the countdown text.
 */
package com.velvivia.catchmyberry.screen;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.CooldownManager;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.TouchScene;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.language.LocalizedText;
import com.velvivia.catchmyberry.menu.FittingText;
import com.velvivia.catchmyberry.menu.TouchTarget;
import com.velvivia.catchmyberry.menu2.BaseScreen;
import com.velvivia.catchmyberry.resources.ResourceRegistry;
import com.velvivia.catchmyberry.util.StringExt;
import com.velvivia.catchmyberry.util.TextWrapper;

import org.andengine.opengl.texture.b.b;

public final class VideoAdWaitDialog extends PressableButton implements TouchTarget, org.andengine.engine.b.c.a 
{
	private final com.velvivia.catchmyberry.resources.LocalizedText mMinutesSeconds;
	private long mSecondsLeft;
	private FittingText viewText;
	private String stamp;

	public VideoAdWaitDialog(BaseScreen menu, GameContext gameContext) 
	{
		super(menu, gameContext, gameContext.getTextures().uiDialog3, true, null, 0.7f,0.8f);
		// Assigned after super returns, which works because the template is first read by
		// updateTimer, and the initContent call below replays pressed as false, so no update runs
		// during construction.
		mMinutesSeconds = gameContext.getResourceRegistry().find("countdown_minutes_seconds");
		initContent();
	}
	
	public final void onResume()
	{
		checkTimer();
	}
	
	public final void onPause()
	{
		checkTimer();
	}

	@Override
	protected final void onInit() 
	{
		touchRegistry.registerTouchArea(this);
	}
	
	@Override
	protected final void layoutContent(TouchScene touchRegistry,
			GameContext gameContext, org.andengine.entity.a_2 sprite, float width,
			float height) 
	{
		GameTextures gameAssets = gameContext.getTextures();
		org.andengine.opengl.a.e glManager = gameContext.getRenderer();
		FontManager fontManager = gameContext.getFontManager();
		final ResourceRegistry resources = gameContext.getResourceRegistry();
		final LanguageManager manager = gameContext.getLanguageManager();
		
		final float centerX = width*0.5f;

		
		final float toggleOffset = 22 * AppConstants.scaleX;
		toggle.c_(width-toggleOffset, height-toggleOffset);

		final com.velvivia.catchmyberry.resources.LocalizedText rs_info = resources.find("info");
		
		{
			final float y = 403 * AppConstants.scaleX;
			final float maxWidth = 358 * AppConstants.scaleX;
			final float maxHeight = 74 * AppConstants.scaleX;
			
			LocalizedText text = new LocalizedText(centerX,y,fontManager,rs_info,FontManager.Alignment.SECONDARY,glManager);
			
			text.d(2);

			text.fitTo(maxWidth, maxHeight);
			sprite.e(text);
			
			manager.registerText(text);
		}

		{
			final float y = 403 * AppConstants.scaleX;
			
			final float maxWidth = 358 * AppConstants.scaleX;
			final float maxHeight = 74 * AppConstants.scaleX;

			final float delta = -5*AppConstants.scaleX;
			
			LocalizedText text = new LocalizedText(centerX,y+delta,fontManager,rs_info,FontManager.Alignment.SECONDARY,glManager);

			text.a(org.andengine.util.adt.c.a.b_3);
			text.b(0.5f);

			text.d(1);
			text.fitTo(maxWidth, maxHeight);
			sprite.e(text);
			
			manager.registerText(text);
		}

		{
			final float y = 235 * AppConstants.scaleX;
			com.velvivia.catchmyberry.resources.LocalizedText rs_item = resources.find("video_ad_play_wait_info");
			
			org.andengine.entity.text.c nPatternParser = new org.andengine.entity.text.c(TextWrapper.getLocaleBreakMode(),358 * AppConstants.scaleX,org.andengine.util.adt.a.a.b);

			LocalizedText text = new LocalizedText(centerX,y,fontManager,rs_item,FontManager.Alignment.SECONDARY,nPatternParser,glManager);
			text.d(2);
			
			final float maxHeight = 204 * AppConstants.scaleX;
			final float maxWidth = 358 * AppConstants.scaleX;

			text.fitTo(maxWidth,maxHeight, 0.85f,true);
			sprite.e(text);
			
			manager.registerText(text);
		}

		// countdown_minutes_seconds
		
		final b t3 = gameAssets.uiTag1;
		
		float tex_w = t3.d();
		float tex_h = t3.e();
		
		float scale_t3 = 0.45f;
		// scale is 60 over the texture height: a 120-high uiTag1 gives 0.5, so the bar's width
		// argument becomes 162*scaleX/0.5 = 324*scaleX and iScale below is 2.
		float scale = 60 / tex_h;

		final float tag_h = 88 * AppConstants.scaleX;
		final float tag_w = 162 * AppConstants.scaleX;

		org.andengine.entity.g.c bar = new org.andengine.entity.g.c(
				centerX,
				70 * AppConstants.scaleX,
				tag_w/scale,tag_h,
				t3,
				tex_w*scale_t3,tex_h*scale_t3,
				tex_w*scale_t3,tex_h*scale_t3,
				glManager);
		bar.d(1);
		bar.b_(scale);
		sprite.e(bar);
		
		final float iScale = 1/scale;
		
		org.andengine.entity.g.d icon = new org.andengine.entity.g.d(14*AppConstants.scaleX,bar.K()*0.5f+8*AppConstants.scaleX,gameAssets.uiTv,glManager);
		icon.b_(iScale);
		bar.e(icon);
		
		// Text starts 18*scaleX past this edge and ends 28*scaleX before bar.I(): with an edge of
		// 34, bar.I() of 324 and scaleX 1, startText is 52, the text width 244 and its centre 174.
		final float steamIconRightEdge = icon.G() + icon.I()*iScale*0.5f;
		
		final float pads = 18*AppConstants.scaleX;
		
		final float startText = steamIconRightEdge+pads;
		
		final float endText = bar.I()-startText-28*AppConstants.scaleX;
		float textWidth = endText;
		
		int viewSize = 20;

		viewText = new FittingText(startText+textWidth*0.5f,bar.K()*0.55f,gameContext.getFontManager().subtitleFont,"",viewSize,gameContext.getRenderer());
		viewText.fitTo(textWidth, bar.K()-6*AppConstants.scaleX);
		bar.e(viewText);

		// Tick once per second to update the countdown
		a(new org.andengine.engine.b.c.b(1.0f,true,this));
	}

	/**
	 * The count is reloaded only while pressed; setTimerKey decides which key the next reload asks
	 * CooldownManager for.
	 */
	private void checkTimer()
	{
		if( isDown() )
		{
			mSecondsLeft = CooldownManager.getInstance().getRemainingSeconds(stamp);
			updateTimer(mSecondsLeft);
		}
	}
	
	/**
	 * Runs every second from the timer registered in layoutContent, whether shown or not. From
	 * mSecondsLeft 1 a tick displays and stores 0; the next stores -1 and calls releaseOut, and
	 * each further tick below zero does so again until checkTimer reloads the count.
	 */
	@Override
	public final void a() 
	{
		long secondsLeft = mSecondsLeft;
		secondsLeft--;
		if( secondsLeft < 0 )
		{
			this.releaseOut();
		}else
		{
			updateTimer(secondsLeft);
		}
		mSecondsLeft = secondsLeft;
		
	}
	
	/**
	 * Negative values clamp to 0; 125 seconds fills the "minutes" placeholder with "02" and
	 * "seconds" with "05" in the template for LanguageManager.currentTag.
	 */
	private void updateTimer(long secondsLeft)
	{
		if( secondsLeft < 0 )
		{
			secondsLeft = 0;
		}
		float seconds = secondsLeft;
		String txt = StringExt.formatTemplate(
				mMinutesSeconds.getTranslation(LanguageManager.currentTag),
				"minutes",String.format("%02d", (int)(seconds/60)),
				"seconds",String.format("%02d", (int)(seconds%60)) );
		viewText.a(txt);
	}

	@Override
	public final void setPressed(boolean isPressed, boolean fireAction) 
	{
		// The base runs first so that pressed is already true when checkTimer tests isDown.
		super.setPressed(isPressed, fireAction);
		if( isPressed )
		{
			checkTimer();
		}
	}

	@Override
	public final boolean onTouch(org.andengine.input.a.a_2 touchEvent) {
		return pressed;
	}

	@Override
	public final void onTouchExit() {
	}

	/**
	 * Key under which CooldownManager is asked for the remaining seconds.
	 */
	public final void setTimerKey(String days2DayTamp) {
		this.stamp = days2DayTamp;
	}

}
