/*
 * Builds an entity given the screen centre and screen size that holds a centred box with the
 * background texture and, if toggleable, a close button, and runs press and release modifiers
 * around a pressed flag. Subclass constructors call super, set their own fields, then call
 * initContent, which runs layoutContent and replays the current pressed state. onAction starts the
 * press modifiers and sets pressed; releaseOut starts the release modifiers and clears it.
 * setPressed is the only place that notifies the PressListener, switches the close button and
 * writes pressed.
 */
package com.velvivia.catchmyberry.screen;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.TouchScene;
import com.velvivia.catchmyberry.menu.TouchableEntity;
import com.velvivia.catchmyberry.menu.UpdatingContainer;
import com.velvivia.catchmyberry.menu2.BaseScreen;

import org.andengine.opengl.texture.b.b;

public abstract class PressableButton extends org.andengine.entity.d.f implements PopupCallback
{

	private final org.andengine.entity.g.d icon;
	
	protected final org.andengine.entity.a_2 sprite;

	private org.andengine.entity.b.r releaseColor;

	private org.andengine.entity.b.a releaseAlpha;

	private org.andengine.entity.b.r pressColor;

	private org.andengine.entity.b.a pressAlpha;

	private final float animDuration;
	
	public final GameContext context;

	public PressableButton(BaseScreen screen, GameContext context) {
		this(screen, context, false, null);
	}

	public PressableButton(BaseScreen screen, GameContext context, boolean toggleable, PressListener listener) 
	{
		this(screen,context,context.getTextures().uiDialog1,toggleable,listener);
	}
	
	public PressableButton(BaseScreen screen, GameContext context, b backgroundTextureRegion, boolean toggleable, PressListener listener) 
	{
		this(screen,context,backgroundTextureRegion,toggleable,listener,1);
	}
	
	public PressableButton(BaseScreen screen, GameContext context, b backgroundTextureRegion, boolean toggleable, PressListener listener, float scale)
	{
		this(screen,context,backgroundTextureRegion,toggleable,listener,scale,0.7f);
	}

	public PressableButton(BaseScreen screen, final GameContext context,
			b backgroundTextureRegion, boolean toggleable,
			PressListener listener, float scale, float animateTransperensCycle)
	{
		super(AppConstants.centerX,AppConstants.centerY,AppConstants.screenWidth,AppConstants.screenHeight,context.getRenderer());
		
		this.context = context;
		
		animDuration = animateTransperensCycle;
		
		touchRegistry = screen.getTouchScene();
		GameTextures gameAssets = context.getTextures();
		org.andengine.opengl.a.e glManager = context.getRenderer();
		
		this.b(0f,0f,0f,0.7f);

		// Box size is the region's d() and e() times scale: a 400 by 300 region at scale 0.7 gives
		// 280 by 210, and the icon is placed at the middle of that, (140, 105).
		float width = backgroundTextureRegion.d()*scale,height = backgroundTextureRegion.e()*scale;

		org.andengine.entity.a_2 box = new UpdatingContainer();
		box.a_(width,height);
		box.c_(AppConstants.centerX,AppConstants.centerY);

		icon = new org.andengine.entity.g.d(width*0.5f,height*0.5f,backgroundTextureRegion,glManager);
		icon.b_(scale);
		icon.d(1);

		box.e(icon);
		this.e(box);

		TouchScene scenetouchRegistry = touchRegistry;
		scenetouchRegistry.registerTouchArea((org.andengine.entity.e.d) this);

		this.sprite = box;
		
		// onInit runs here, before toggle, toggleable and listener are assigned and before any
		// subclass constructor body, so an override must not read them.
		onInit();
		
		// The close button plays the click sound, vibrates, then calls onClick, which by default runs
		// releaseOut.
		if ( toggleable ) 
		{
			final float extOffset = 50 * AppConstants.scaleX;
			TouchableEntity closeAlphaButton = new TouchableEntity(width-extOffset,height-extOffset, gameAssets.uiCloseButton, glManager, (byte) 0) 
			{
				@Override
				public final boolean onTouchDown(org.andengine.input.a.a_2 touchEvent) 
				{
					context.getAudioManager().buttonClickSound.play();
					context.getAchievements().onButtonPressed();
					PressableButton.this.onClick();
					return true;
				}
			};
			closeAlphaButton.d(1);
			sprite.e(closeAlphaButton);
			
			scenetouchRegistry.registerTouchArea(closeAlphaButton);
			
			// toggle is set exactly when toggleable is true, which setPressed relies on before
			// calling setActive.
			toggle=closeAlphaButton;
		}
		
		this.toggleable = toggleable;
		this.listener = listener;
	}

	protected void onInit() 
	{
	}

	protected void onClick() 
	{
		releaseOut();
	}

	/**
	 * Subclasses call this at the end of their constructors, after the fields layoutContent needs
	 * are set. The box's I() and K() values arrive as layoutContent's width and height, and
	 * setPressed(pressed, true) then replays the current state, false for a new button, to the
	 * listener, the close button and x_2 and z_2.
	 */
	protected final void initContent()
	{
		final org.andengine.entity.a_2 sprite = this.sprite;
		layoutContent(touchRegistry,context,sprite,sprite.I(),sprite.K());
		
		sprite.aa();
		setPressed(pressed,true);
	}
	
	protected abstract void layoutContent(TouchScene touchRegistry, GameContext context, org.andengine.entity.a_2 sprite, float width, float height);

	private void clearEffects() 
	{
		org.andengine.entity.b.a alphaModifier = pressAlpha;
		
		this.b(alphaModifier);
		sprite.b(pressColor);

		this.b(releaseAlpha);
		sprite.b(releaseColor);
	}

	@Override
	public void onAction() 
	{
		final float duration = animDuration;
		
		clearEffects();

		// The modifiers are built once and reused: later presses hand the same instances back and
		// call c() on them instead of allocating new ones.
		if ( pressColor == null) 
		{
			pressColor = new org.andengine.entity.b.r(0.7f,0f,1f,org.andengine.util.modifier.a.b.a());
            pressColor.a(false);
			
			pressAlpha = new org.andengine.entity.b.a(0.7f,0.f,duration);
            pressAlpha.a(false);
			
			sprite.a(pressColor);
			this.a(pressAlpha);
		} else {
			sprite.a(pressColor);
			pressColor.c();
			
			this.a(pressAlpha);
			pressAlpha.c();
		}
		
		this.setPressed(true,true);
	}

	/**
	 * sprite.P() and this.V() are read before clearEffects and become the start values of the
	 * release modifiers, but only when those are first built; later releases reuse the modifiers
	 * with the values captured on the first release.
	 */
	public void releaseOut() 
	{
		float oldLocalAlpha = sprite.P();
		float oldParentAlpha = this.V();

		clearEffects();

		if ( releaseColor == null )	
		{
			releaseColor = new org.andengine.entity.b.r(0.7f,oldLocalAlpha,0.0f,org.andengine.util.modifier.a.a.a());
            releaseColor.a(false);
			
			releaseAlpha = new org.andengine.entity.b.a(0.7f,oldParentAlpha,0.0f)
			{
				// When this modifier's a hook runs, the release is reported again with fireAction
				// true, the only path from releaseOut that writes x_2 and z_2.
				@Override
				protected final void a(Object p_pEntity) 
				{
					super.a( (org.andengine.entity.b_2)p_pEntity );
					PressableButton.this.setPressed(false,true);
				}
			};
            releaseAlpha.a(false);
			
			sprite.a(releaseColor);
			this.a(releaseAlpha);
		} else 	{
			sprite.a(releaseColor);
			releaseColor.c();
			
			this.a(releaseAlpha);
			releaseAlpha.c();
		}

		setPressed(false,false);
	}

	public boolean pressed;

	protected final TouchScene touchRegistry;

	protected TouchableEntity toggle;
	protected final boolean toggleable;
	protected final PressListener listener;

	/**
	 * The listener runs on every call, even when the state does not change, so onPress or
	 * onRelease can repeat; with fireAction true the call also writes isPressed to x_2 and its
	 * negation to z_2.
	 */
	public void setPressed(boolean isPressed, boolean fireAction)
	{
		if( listener != null )
		{
			if(isPressed)
			{
				listener.onPress();
			}else
			{
				listener.onRelease();
			}
		}
		
		if(toggleable)
		{
			toggle.setActive(isPressed);
		}
		this.pressed = isPressed;
		if( fireAction )
		{
			x_2 = isPressed;
			z_2 = !isPressed;
		}
	}
	
	public final boolean isDown()
	{
		return pressed;
	}

	@Override
	public final boolean isSelected() 
	{
		return pressed;
	}

	public interface PressListener
	{
		public void onPress();
		public void onRelease();
	}
}
