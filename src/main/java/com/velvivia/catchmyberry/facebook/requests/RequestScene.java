/*
 * One pooled row of the requests list, built once in the constructor and refilled by bind for each
 * AppRequest. bind writes the sender name, asks ActivityTextureCache for the avatar through a
 * DeferredReceiver, and sets each icon and label from the request's type code, direction and
 * hidden flag. When the avatar arrives, its sprite is placed inside the picture frame. hide
 * cancels a pending load, frees the sprite and clears the listener and data. RequestSceneFactory
 * creates rows and shows or hides them as the pool hands them out and takes them back.
 */
package com.velvivia.catchmyberry.facebook.requests;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.DeferredReceiver;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.font.FontPageManager;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.language.LocalizedText;
import com.velvivia.catchmyberry.menu.FittingText;
import com.velvivia.catchmyberry.menu.FlagSprite;
import com.velvivia.catchmyberry.scroll.AbstractListItem;
import com.velvivia.catchmyberry.scroll.EntityPool;
import com.velvivia.catchmyberry.scroll.ListEntityItem;
import com.velvivia.catchmyberry.scroll.ListItem;
import com.velvivia.catchmyberry.resources.ResourceRegistry;
import com.velvivia.catchmyberry.texturecache.ActivityTextureCache;
import com.velvivia.catchmyberry.texturecache.CacheEntry;
import com.velvivia.catchmyberry.util.StringExt;

import org.andengine.input.a.a_2;

public final class RequestScene extends AbstractListItem<AppRequest> {

    private final FontPageManager fontSource;
    /**
     * Avatar sprite from the last arrived load; null before that and after releaseResources.
     */
    org.andengine.entity.g.d pictureSprite;
    /**
     * Receiver for the avatar load of the currently bound request; replaced on each bind whose
     * request has an imageUrl.
     */
    private DeferredReceiver<CacheEntry<AppRequest>> textureCallback;
    private final FittingText messageText;
    private final LocalizedText askBerriesButton;
    private final LocalizedText giftBerriesButton;
    private final LocalizedText askHintButton;
    private final LocalizedText giftHintButton;
    /**
     * Set by setListener and cleared in hide; onTouchDown calls it.
     */
    private ListEntityItem.Callback<ListEntityItem<AppRequest>> listener;
    private final FlagSprite countBar;
    private AppRequest currentRequest;
    private final org.andengine.entity.g.d berryIcon;
    private final org.andengine.entity.g.e hintIcon;
    private final org.andengine.entity.g.e giftBerryIcon;
    private final org.andengine.entity.g.d giftHintIcon;
    private final org.andengine.entity.g.e resolvedIcon;
    final org.andengine.entity.d.f frame;
    final GameContext context;
    private final ActivityTextureCache requestSource;

    @Override
    public void setListener( ListEntityItem.Callback listener ) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchDown( a_2 event ) {
        // The listener gets this row whatever the base handler returned.
        boolean result = super.onTouchDown( event );
        listener.accept( this );
        return result;
    }

    /**
     * The sender name goes through StringExt.truncate with a limit of 20.
     */
    @Override
    public void bind( int index, AppRequest request ) {
        fontSource.writeText( messageText, StringExt.truncate( request.senderName, 20 ) );
        // The avatar is requested only when the request has an imageUrl.
        if( request.imageUrl != null ) {
            textureCallback = new DeferredReceiver<CacheEntry<AppRequest>>() {
                @Override
                protected void storeValue( CacheEntry<AppRequest> value ) {
                    org.andengine.opengl.texture.b.d pictureRegion = value.getTexture();
                    if( pictureRegion != null ) {
                        releaseResources();
                        pictureRegion.a().h();
                        org.andengine.opengl.a.e bufferObjectManager = context.getRenderer();
                        float size = AppConstants.scaleX * 72;
                        org.andengine.entity.g.d image = new org.andengine.entity.g.d( 0, 0, size, size, pictureRegion, bufferObjectManager );
                        image.h( 0, 0 );
                        image.b( RequestScene.this.V() );
                        frame.e( image );
                        pictureSprite = image;
                    }
                }

                @Override
                protected void emitValue( CacheEntry<AppRequest> value ) {
                    org.andengine.opengl.texture.b.b texture = value.getTexture();
                    if( texture != null ) {
                        texture.a().a();
                    }
                }
            };
            // The cache is keyed by the AppRequest and answers through textureCallback.
            requestSource.request( request, textureCallback );
        }
        boolean incoming = request.isIncoming();
        // The hidden flag counts as resolved. It drives the resolved icon, setActive(!resolved)
        // and the 0.7 alpha.
        boolean resolved = request.hidden;
        countBar.setFlag( request.selected );
        countBar.a_( incoming && !resolved );
        countBar.d( !incoming || resolved );
        incoming = request.isIncoming();
        boolean outgoing = request.isOutgoing();
        berryIcon.a_( incoming );
        berryIcon.d( !incoming );
        hintIcon.a_( outgoing );
        hintIcon.d( !outgoing );
        // The sprite-changing call is made only for outgoing requests, with 3 when resolved and 2
        // otherwise.
        if( outgoing ) {
            hintIcon.b( resolved ? 3 : 2 );
        }
        // Type codes follow the labels: "1" is the label from facebook_dialog_message_ask_berries,
        // "2" gift_berries, "3" ask_hint and "4" gift_hint. An ask label needs an incoming request
        // and a gift label an outgoing one.
        giftBerryIcon.a_( "2".equals( request.type ) && !resolved );
        giftHintIcon.a_( "4".equals( request.type ) && !resolved );
        resolvedIcon.a_( resolved );
        askBerriesButton.a_( "1".equals( request.type ) && incoming );
        giftBerriesButton.a_( "2".equals( request.type ) && outgoing );
        askHintButton.a_( "3".equals( request.type ) && incoming );
        giftHintButton.a_( "4".equals( request.type ) && outgoing );
        setActive( !resolved );
        // Goes through the b(float) override below, so the row's children get the same alpha.
        b( resolved ? 0.7f : 1.0f );
        currentRequest = request;
    }

    @Override
    public AppRequest getData() {
        return currentRequest;
    }

    @Override
    public void hide() {
        // Base hide first, then this row's own resources and references.
        super.hide();
        releaseResources();
        listener = null;
        currentRequest = null;
    }

    void releaseResources() {
        // cancel a picture load that has not arrived yet
        if( textureCallback != null ) {
            // A load still pending is switched to deferred; the reference is dropped either way.
            if( !textureCallback.isReceived() ) {
                textureCallback.enableDeferred();
            }
            textureCallback = null;
        }
        // Clearing the field lets the next releaseResources, or a later arrival, skip the old
        // sprite.
        if( pictureSprite != null ) {
            pictureSprite.aj().a().a();
            pictureSprite.Y();
            pictureSprite = null;
        }
    }

    @Override
    public void b( float alpha ) {
        super.b( alpha );
        if( pictureSprite != null ) {
            pictureSprite.b( alpha );
        }
        messageText.b( alpha );
        askBerriesButton.b( alpha );
        giftBerriesButton.b( alpha );
        askHintButton.b( alpha );
        giftHintButton.b( alpha );
        countBar.b( alpha );
        berryIcon.b( alpha );
        hintIcon.b( alpha );
        giftBerryIcon.b( alpha );
        giftHintIcon.b( alpha );
    }

    public RequestScene( GameContext context, ActivityTextureCache requestSource ) {
        // Every size and position is a design value times AppConstants.scaleX. With scaleX 1.5 the
        // 72 avatar box becomes 108 and the row width 526 becomes 789.
        super( context, context.getTextures().uiTag2, 50 * AppConstants.scaleX, 40 * AppConstants.scaleX, 50 * AppConstants.scaleX, 48 * AppConstants.scaleX );
        z();
        h( 0.5f, 0.5f );
        a_( 526 * AppConstants.scaleX, 90 * AppConstants.scaleX );
        d( 18 * AppConstants.scaleX );
        moveTouchAnchor( 1f, 0.97f );
        enableTouch();
        org.andengine.opengl.a.e vertexBufferManager = context.getRenderer();
        GameTextures gameTextures = context.getTextures();
        FontManager fontManager = context.getFontManager();
        ResourceRegistry registry = context.getResourceRegistry();
        LanguageManager languageManager = context.getLanguageManager();
        fontSource = fontManager.fontLoader;
        float pictureRight = 135 * AppConstants.scaleX;
        float pictureBottom = 44 * AppConstants.scaleX;
        float size = AppConstants.scaleX * 72;
        // Frame at (135, 44) scaled, 72 square; the avatar background and later the downloaded
        // picture are added to it at its origin.
        org.andengine.entity.d.f frame = new org.andengine.entity.d.f( pictureRight,
                                                                         pictureBottom,
                                                                         size,
                                                                         size,
                                                                         vertexBufferManager );
        frame.a( org.andengine.util.adt.c.a.a );
        e( frame );
        this.frame = frame;
        org.andengine.entity.g.d border = new org.andengine.entity.g.d( pictureRight, pictureBottom, gameTextures.uiFrame1, vertexBufferManager );
        e( border );
        // add BG
        org.andengine.entity.g.d avatarBg = new org.andengine.entity.g.d( 0, 0, size, size, gameTextures.uiUser, vertexBufferManager );
        avatarBg.h( 0, 0 );
        frame.e( avatarBg );
        // add count bar
        pictureRight = 469 * AppConstants.scaleX;
        countBar = new FlagSprite( context, pictureRight, pictureBottom );
        e( countBar );
        // add text
        org.andengine.opengl.font.e textFont = fontSource.getLastPage();
        float textRight = 300 * AppConstants.scaleX;
        float textBottom = 60 * AppConstants.scaleX;
        // Sender name text at (300, 60) scaled, fitted into 247 by 38 scaled.
        FittingText messageText = new FittingText( textRight, textBottom, textFont, "", 20, vertexBufferManager );
        messageText.fitTo( 247 * AppConstants.scaleX, 38 * AppConstants.scaleX );
        e( messageText );
        this.messageText = messageText;
        float buttonBottom = 25 * AppConstants.scaleX;
        float buttonWidth = 225 * AppConstants.scaleX;
        size = 30 * AppConstants.scaleX;
        // The four labels share (300, 25) scaled and a 225 by 30 box, and each is registered with
        // the language manager. bind selects among them by type.
        com.velvivia.catchmyberry.resources.LocalizedText string = registry.find( "facebook_dialog_message_ask_berries" );
        LocalizedText button = new LocalizedText( textRight,
                                                  buttonBottom,
                                                  fontManager,
                                                  string,
                                                  FontManager.Alignment.SECONDARY,
                                                  vertexBufferManager );
        button.fitTo( buttonWidth, size );
        languageManager.registerText( button );
        e( button );
        askBerriesButton = button;
        string = registry.find( "facebook_dialog_message_gift_berries" );
        button = new LocalizedText( textRight,
                                                  buttonBottom,
                                                  fontManager,
                                                  string,
                                                  FontManager.Alignment.SECONDARY,
                                                  vertexBufferManager );
        button.fitTo( buttonWidth, size );
        languageManager.registerText( button );
        e( button );
        giftBerriesButton = button;
        string = registry.find( "facebook_dialog_message_ask_hint" );
        button = new LocalizedText( textRight,
                                                  buttonBottom,
                                                  fontManager,
                                                  string,
                                                  FontManager.Alignment.SECONDARY,
                                                  vertexBufferManager );
        button.fitTo( buttonWidth, size );
        languageManager.registerText( button );
        e( button );
        askHintButton = button;
        string = registry.find( "facebook_dialog_message_gift_hint" );
        button = new LocalizedText( textRight,
                                                  buttonBottom,
                                                  fontManager,
                                                  string,
                                                  FontManager.Alignment.SECONDARY,
                                                  vertexBufferManager );
        button.fitTo( buttonWidth, size );
        languageManager.registerText( button );
        e( button );
        giftHintButton = button;
        // add picture status sprites
        pictureRight = 57 * AppConstants.scaleX;
        org.andengine.entity.g.d askHintIcon = new org.andengine.entity.g.d( pictureRight,
                                                  44 * AppConstants.scaleX,
                                                  gameTextures.uiFacebookIcons.a( 1 ),
                                                  vertexBufferManager );
        e( askHintIcon );
        // Stored as berryIcon, which bind flags from the incoming state.
        berryIcon = askHintIcon;
        org.andengine.entity.g.e sprite = new org.andengine.entity.g.e( pictureRight,
                                                                        44 * AppConstants.scaleX,
                                                                        gameTextures.mapPresents,
                                                                        vertexBufferManager );
        sprite.b_( 0.55f );
        e( sprite );
        hintIcon = sprite;
        this.context = context;
        this.requestSource = requestSource;
        pictureRight = 469 * AppConstants.scaleX;
        pictureBottom = 44 * AppConstants.scaleX;
        org.andengine.entity.g.e giftBerryIcon = new org.andengine.entity.g.e( pictureRight,
                                                                pictureBottom,
                                                                gameTextures.uiBerriesIcon,
                                                                vertexBufferManager );
        giftBerryIcon.b( 1 );
        giftBerryIcon.b_( 0.52f );
        e( giftBerryIcon );
        this.giftBerryIcon = giftBerryIcon;
        org.andengine.entity.g.d giftHintIcon = new org.andengine.entity.g.d( pictureRight, pictureBottom, gameTextures.uiBulb, vertexBufferManager );
        giftHintIcon.b_( 0.24f );
        e( giftHintIcon );
        this.giftHintIcon = giftHintIcon;
        org.andengine.entity.g.e resolvedIcon = new org.andengine.entity.g.e( pictureRight,
                                                                          pictureBottom,
                                                                          gameTextures.uiFacebookIcons,
                                                                          vertexBufferManager );
        resolvedIcon.b( 2 );
        e( resolvedIcon );
        this.resolvedIcon = resolvedIcon;
    }

    public static final class RequestSceneFactory extends EntityPool {
        /**
         * Shared by every row this factory builds.
         */
        private final ActivityTextureCache textureCache;

        public RequestSceneFactory( GameContext gameContext, ActivityTextureCache textureCache ) {
            super( gameContext );
            this.textureCache = textureCache;
        }

        @Override
        protected ListItem a() {
            return newScene();
        }

        @Override
        protected void onAcquire( ListItem item ) {
            ( ( RequestScene )item ).show();
        }

        @Override
        protected void a( Object item ) {
            ( ( RequestScene )item ).hide();
        }

        @Override
        protected ListItem create() {
            return newScene();
        }

        @Override
        protected void onRelease( ListItem item ) {
            ( ( RequestScene )item ).hide();
        }

        @Override
        protected void b( Object item ) {
            ( ( RequestScene )item ).show();
        }

        private RequestScene newScene() {
            return new RequestScene( gameContext, textureCache );
        }
    }
}
