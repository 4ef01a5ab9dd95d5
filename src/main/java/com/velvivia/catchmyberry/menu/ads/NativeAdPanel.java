/*
 * Shows one StartApp native ad as a card with the ad image, a title, a star rating and a label,
 * plus a call-to-action button under it. setAd stores the ad's details and writes its title and
 * rating. It then fetches or builds a cached image entity for that ad, posts an impression to the
 * Android UI thread and restarts showModifier. setAdShown clears the stored ad and either runs
 * hideModifier or resets the panel at once, and both paths reset the active image. Touching the
 * card or the button posts sendClick for the stored ad to the UI thread, and updateButtons decides
 * whether those two touch parts are active.
 */
package com.velvivia.catchmyberry.menu.ads;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.MainActivity;
import com.velvivia.catchmyberry.ads.AdManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.SceneEventListener;
import com.velvivia.catchmyberry.font.FontPageManager;
import com.velvivia.catchmyberry.menu.FittingText;
import com.velvivia.catchmyberry.menu.TouchableSprite;
import com.velvivia.catchmyberry.util.StringExt;
import com.velvivia.catchmyberry.util.VectorMath;
import com.startapp.android.publish.nativead.NativeAdDetails;

import java.util.HashMap;

import org.andengine.entity.b.c;
import org.andengine.entity.b.j;
import org.andengine.entity.b.k;
import org.andengine.entity.b.r;
import org.andengine.entity.b.s;
import org.andengine.entity.g.d;
import org.andengine.opengl.a.e;
import org.andengine.opengl.texture.b.b;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.a.f;
import org.andengine.util.modifier.a.g;

public final class NativeAdPanel extends org.andengine.entity.a_2 {
    private final AdRatingBar ratingBar;
    private final FittingText titleText;
    private final TouchableSprite adPanel;
    private final TouchableSprite ctaButton;

    /**
     * One image entity per cached ad, built on that ad's first setAd and added to adPanel. Later
     * setAd calls with the same key reuse it instead of creating another entity for the texture.
     */
    private final HashMap<AdManager.CachedNativeAd, d> imageCache = new HashMap<>();

    /**
     * Both modifiers are created the first time they are needed, and after that they are restarted
     * with c() instead of being rebuilt.
     */
    private j showModifier;
    private j hideModifier;

    private final FontPageManager textHelper;
    private final GameContext gameContext;
    /**
     * The cached image for the current ad. setAdShown resets it and sets it to null, so it is
     * non-null only between setAd and the next hide.
     */
    private d activeImage;
    /**
     * Set by setAd and cleared by setAdShown; read by both touch handlers and by updateButtons.
     */
    NativeAdDetails nativeAd;

    public NativeAdPanel(final GameContext gameContext, SceneEventListener listener) {
        super();
        final GameTextures scene = gameContext.getTextures();
        final e renderer = gameContext.getRenderer();
        this.gameContext = gameContext;

        {   // Ad panel
            b graphic = scene.uiFrame2;

            // Touch-area half sizes are 45% of the frame texture's width and height. The drawn
            // card is 240 by 240, scaled by scaleX on both axes, so it stays square.
            final float adHalfWidth = graphic.d() * 0.45F;
            final float adHalfHeight = graphic.e() * 0.45F;
            final float adWidth = 240 * AppConstants.scaleX;
            final float adHeight = 240 * AppConstants.scaleX;

            // A single shared instance. The onRelease (press) and clearState (release) overrides and
            // the call below all pass this same object.
            final j pulseModifier = new k(new s(
                new r(1.25F, 1F, 0.96F, 1F, 1.05F, f.a()),
                new r(1.25F, 0.96F, 1F, 1.05F, 1F, g.a()),
                new c(1)
            ));

            adPanel = new TouchableSprite(0, 0, graphic, adHalfWidth, adHalfHeight, adHalfWidth, adHalfHeight, renderer) {
                @Override public boolean onTouchDown(org.andengine.input.a.a_2 pSceneTouchEvent) {
                    final MainActivity activity;
                    activity = gameContext.getActivity();
                    // Copy the field now so the queued runnable sends the click for the ad stored
                    // at touch time, even if setAdShown nulls the field before the UI thread runs
                    // it.
                    final NativeAdDetails clickedAd = nativeAd;
                    // sendClick is posted to the activity's UI thread instead of being called from
                    // inside the touch handler.
                    activity.runOnUiThread(new Runnable() {
                        @Override public void run() {
                            clickedAd.sendClick(activity);
                        }
                    });

                    // Returning the superclass result keeps TouchableSprite's own press handling.
                    return super.onTouchDown(pSceneTouchEvent);
                }

                @Override public void onRelease() {
                    b(pulseModifier);
                }

                @Override public void clearState() {
                    a(pulseModifier);
                }
            };

            adPanel.moveTouchAnchor(1F, 1.06F);
            adPanel.a_(adWidth, adHeight);
            e(adPanel);
            listener.onEvent(adPanel);

            adPanel.a(pulseModifier);

            // Inset of 10*scaleX on every side: at scaleX 1 the 240 card leaves a 220 by 220 inner
            // square starting at (10, 10). setAd repeats this arithmetic for the ad image, so
            // change both together.
            final float p = 10 * AppConstants.scaleX;
            final float columnWidth = adWidth - 2*p;
            final float columnHeight = adHeight - 2*p;
            org.andengine.entity.d.f background = new org.andengine.entity.d.f(p, p, columnWidth, columnHeight, renderer);
            // d receives -2 here, -1 for each ad image in setAd and 1 for the label and the rating
            // bar; keep that ordering if any of them changes.
            background.d(-2);
            background.a(org.andengine.util.adt.c.a.a);
            background.h(0, 0);
            adPanel.e(background);

            textHelper = gameContext.getFontManager().fontLoader;
            final org.andengine.opengl.font.e titleFont = textHelper.getLastPage();

            // The title sits at the card's horizontal centre, 280*scaleX up, which is above the
            // 240 card. setAd truncates titles to 20 characters, the same number passed here.
            final FittingText title = this.titleText = new FittingText(adWidth * 0.5F, 280 * AppConstants.scaleX, titleFont, "", 20, renderer);
            title.fitTo(236 * AppConstants.scaleX, 36 * AppConstants.scaleX);
            adPanel.e(title);

            // Placed 12*scaleX and 10*scaleX in from the card's top-right corner.
            final d label = new d(
                adWidth - 12 * AppConstants.scaleX, adHeight - 10 * AppConstants.scaleX,
                scene.uiLabelAd, renderer
            );

            label.d(1);
            label.h(1, 1);
            adPanel.e(label);

            // Centred under the card, 20*scaleX below its bottom edge.
            AdRatingBar ratingBar = new AdRatingBar(gameContext, adWidth * 0.5F, -20 * AppConstants.scaleX);
            ratingBar.d(1);
            adPanel.e(ratingBar);
            this.ratingBar = ratingBar;
        }

        b buttonGraphic = scene.uiOrangeButton3;
        final float buttonHalfWidth = buttonGraphic.d() * 0.45F;
        final float buttonHalfHeight = buttonGraphic.e() * 0.45F;
        // The button sits 230*scaleX below the panel origin and has its own touch area, sized from
        // 45% of the button texture.
        ctaButton = new TouchableSprite(
            0F, -230F * AppConstants.scaleX,
            buttonGraphic,
            buttonHalfWidth, buttonHalfHeight, buttonHalfWidth, buttonHalfHeight,
            renderer
        ) {
            // Same click path as the card, so either part sends a click for the same stored ad.
            @Override public boolean onTouchDown(org.andengine.input.a.a_2 pSceneTouchEvent) {
                final MainActivity activity;
                activity = gameContext.getActivity();
                final NativeAdDetails clickedAd = nativeAd;
                activity.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        clickedAd.sendClick(activity);
                    }
                });

                return super.onTouchDown(pSceneTouchEvent);
            }
        };
        ctaButton.a_(160 * AppConstants.scaleX, 75 * AppConstants.scaleX);
        ctaButton.moveTouchAnchor(1, 1.1F);
        e(ctaButton);
        listener.onEvent(ctaButton);

        // download icon
        {
            // The icon is placed at half of the button's I() and 55% of its K().
            d downloadIcon = new d(
                ctaButton.I() * 0.5F, ctaButton.K() * 0.55F,
                scene.uiDownloadIcon, renderer
            );

            ctaButton.e(downloadIcon);
        }

        // Starts with no ad: nativeAd is null, so updateButtons leaves both touch parts inactive.
        setAdShown(false);
    }

    /**
     * The ad's details must be non-null, because rating and title are read from them straight
     * away. Calling this again while the panel is shown restarts the show animation from .01.
     */
    public NativeAdPanel setAd(AdManager.CachedNativeAd ad) {
        final NativeAdDetails details;
        nativeAd = details = ad.details;
        // AdRatingBar clamps the rating into 0 to 5.
        ratingBar.setRating(details.getRating());

        String nextTitle = details.getTitle();
        // A null or empty title leaves the previous title text on screen.
        if (!StringExt.isNullOrEmpty(nextTitle)) {
            nextTitle = StringExt.truncate(nextTitle, 20);
            textHelper.writeText(titleText, nextTitle);
        }

        d entity;
        // First setAd for this ad: build its image once and keep it in imageCache.
        if (!imageCache.containsKey(ad)) {
            GameContext gameContext = this.gameContext;
            final float p = 10 * AppConstants.scaleX;
            // The same 220*scaleX inner square as the background built in the constructor.
            float size = 240 * AppConstants.scaleX - 2 * p;
            org.andengine.opengl.texture.b.d texture = ad.texture;
            d image = new d(
                p, p,
                texture,
                gameContext.getRenderer()
            );
            // The scale comes from VectorMath.minScale, given the inner square and the image's own
            // I() and K().
            image.b_(VectorMath.minScale(
                    size, size,
                    image.I(), image.K()
                )
            );
            image.h(0.0F, 0.0F);
            image.d(-1);
            adPanel.e(image);

            adPanel.aa();
            imageCache.put(ad, image);
        }
        // Whether it was just built or reused, the entity is taken from the cache.
        entity = imageCache.get(ad);
        entity.a_(true);
        entity.d(false);
        activeImage = entity;

        final MainActivity activity = gameContext.getActivity();
        // The impression goes to the UI thread, and any exception it throws is logged to
        // Crashlytics instead of leaving the runnable.
        activity.runOnUiThread(new Runnable() {
            @Override public void run() {
                try {
                    details.sendImpression(activity);
                }

                catch (Exception e) {
                    Log.d("Game Debug", "Could not send NativeAd (NativeAd1.java) Impression, sendImpression(activity)!");
                    Crashlytics.logException(e);
                }
            }
        });

        // Reset before animating: b_ gets .01, the same start value the show modifier's r uses.
        // Both modifiers pass through b before showModifier is handed to a again.
        a_(false);
        d(false);
        b_(.01F);
        b(showModifier);
        b(hideModifier);

        // Built once: a 0.1 second c step whose listener calls a_(true), followed by an r from .01
        // to 1 over 0.55 seconds.
        if (showModifier == null) {
            showModifier = new s(
                new c(.1F, new j.a() {
                    @Override public void a(IModifier pModifier, Object pItem) {
                        NativeAdPanel.this.a_(true);
                    }

                    @Override public void a_(Object pItem) {}
                }),
                new r(.55F, .01F, 1, org.andengine.util.modifier.a.b.a())
            );
            showModifier.a(false);
        } else {
            // Later calls reuse the same instance and call c() on it instead of allocating a new
            // sequence.
            showModifier.c();
        }

        a(showModifier);
        return this;
    }

    /**
     * Both branches end with the panel reset. When shown is true and y() holds, it animates out
     * with hideModifier; otherwise it resets at once. The stored ad is cleared first in either
     * case.
     */
    public NativeAdPanel setAdShown(boolean shown) {
        nativeAd = null;
        // With nativeAd already null, updateButtons deactivates both touch parts whatever the
        // mode.
        updateButtons(false);

        if (shown && y()) {
            // When hideModifier is first built, the current P() value becomes its from value,
            // running to .01 over 0.3 seconds. Later calls restart that same instance with c().
            float o = this.P();
            b_(o);
            b(showModifier);
            b(hideModifier);

            if (hideModifier == null) {
                hideModifier = new r(
                    .3F, o, .01F,
                    new j.a() {
                        // Runs when the hide finishes: the same reset as the immediate branch
                        // below, including the active image.
                        @Override public void a(IModifier pModifier, Object pItem) {
                            NativeAdPanel.this.a_(false);
                            d(true);

                            // Null when setAd has not run since the last reset.
                            if (activeImage != null) {
                                activeImage.a_(false);
                                activeImage.d(true);
                                activeImage = null;
                            }
                        }

                        @Override public void a_(Object pItem) {}
                    },
                    org.andengine.util.modifier.a.a.a()
                );
                hideModifier.a(false);
            } else {
                hideModifier.c();
            }

            a(hideModifier);
        }

        else {
            // Immediate path with no animation: the active image and the panel get the same a_ and
            // d calls as at the end of hideModifier.
            if (activeImage != null) {
                activeImage.a_(false);
                activeImage.d(true);
                activeImage = null;
            }

            a_(false);
            d(true);
        }

        return this;
    }

    /**
     * Both parts are active only when an ad is stored and multiButtonMode is true. For example, a
     * stored ad with false, or a null ad with true, both leave them inactive.
     */
    public void updateButtons(boolean multiButtonMode) {
        boolean adPanelEnabled = nativeAd != null;
        adPanel.setActive(adPanelEnabled && multiButtonMode);
        ctaButton.setActive(adPanelEnabled && multiButtonMode);
    }

    /**
     * Draws the rating with two copies of the star texture, one held by leftBar and one by
     * rightBar. setRating splits maxWidth between them through c_, so their widths always add up
     * to maxWidth.
     */
    final class AdRatingBar extends org.andengine.entity.a_2 {
        private final float maxWidth;
        private final org.andengine.entity.a.a leftBar;
        private final org.andengine.entity.a.a rightBar;

        public AdRatingBar(GameContext gameContext, float x, float y) {
            e renderer = gameContext.getRenderer();
            GameTextures scene = gameContext.getTextures();
            org.andengine.opengl.texture.b.c defaultRatingStar = scene.uiRatingStars;

            float defaultWidth = defaultRatingStar.d();
            float defaultHeight = defaultRatingStar.e();
            // The full width of the star texture, used for a rating of 5.
            maxWidth = defaultWidth;

            a_(defaultWidth, defaultHeight);
            c_(x, y);

            org.andengine.entity.g.e leftStar = new org.andengine.entity.g.e(0, 0, defaultRatingStar, renderer);
            leftStar.h(0, 0);

            // The second star starts at the far corner (defaultWidth, defaultHeight), matching
            // rightBar, which is placed at the same point and given the same a_(180).
            org.andengine.entity.g.e rightStar = new org.andengine.entity.g.e(defaultWidth, defaultHeight, defaultRatingStar, renderer);
            rightStar.a_(180);
            rightStar.b(1);
            rightStar.h(0, 0);

            org.andengine.entity.a.a leftBar = this.leftBar = new org.andengine.entity.a.a(0, 0, defaultWidth, defaultHeight);
            leftBar.h(0, 0);
            leftBar.e(leftStar);
            e(leftBar);

            org.andengine.entity.a.a rightBar = this.rightBar = new org.andengine.entity.a.a(
                defaultWidth, defaultHeight, defaultWidth, defaultHeight
            );
            rightBar.a_(180);
            rightBar.h(0, 0);
            rightBar.e(rightStar);
            e(rightBar);
        }

        public void setRating(float rating) {
            float max = maxWidth;
            // Clamped to 0 to 5, so 7 becomes 5 and -1 becomes 0.
            float cappedRating = Math.max(0, Math.min(5, rating));
            // Example: maxWidth 200 and rating 3.5 give 3.5 * 40 = 140 for leftBar and 60 for
            // rightBar.
            float clipWidth = cappedRating * (max / 5);
            float f = clipWidth;

            leftBar.c_(f);
            rightBar.c_(max - f);
        }
    }
}
