/*
 * Builds a dialog popup that counts down the cooldown seconds CooldownManager reports for a
 * message key. layoutContent lays out a title with a shadow copy, a wrapped wait message and a
 * plate holding a present icon and the time label. It then attaches a one-second timer handler
 * whose callback is this popup's a(). startCountdown reloads remainingSeconds only while isDown()
 * is true. Each tick decrements the count and either rewrites the label or calls releaseOut.
 * setMessage has to come before any reload, because the key it sets is what CooldownManager is
 * asked about.
 */
package com.velvivia.catchmyberry.facebook.requests;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.CooldownManager;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.TouchScene;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.menu.FittingText;
import com.velvivia.catchmyberry.menu.TouchTarget;
import com.velvivia.catchmyberry.menu2.BaseScreen;
import com.velvivia.catchmyberry.resources.LocalizedText;
import com.velvivia.catchmyberry.resources.ResourceRegistry;
import com.velvivia.catchmyberry.screen.PressableButton;
import com.velvivia.catchmyberry.util.StringExt;
import com.velvivia.catchmyberry.util.TextWrapper;

public final class CountdownPopup extends PressableButton implements TouchTarget, org.andengine.engine.b.c.a {
    private final ResourceRegistry resources;
    private FittingText countdownText;
    /**
     * Seconds left, as last loaded from CooldownManager or decremented by a tick. It becomes -1 on
     * the tick that calls releaseOut.
     */
    private long remainingSeconds;
    /**
     * Key passed to CooldownManager.getRemainingSeconds. It stays null until setMessage is called.
     */
    private String message;

    public CountdownPopup(BaseScreen dialog, GameContext ctx) {
        super(dialog, ctx, ctx.getTextures().uiDialog3, true, null, 0.7f, 0.8f);
        this.resources = ctx.getResourceRegistry();
        initContent();
    }

    /**
     * show and hide run the same reload, so neither has an effect unless isDown() is true at that
     * moment.
     */
    public final void show() { startCountdown(); }
    public final void hide() { startCountdown(); }

    @Override
    protected final void onInit() {
        // Passes this popup, as a TouchTarget, to the inherited touch registry.
        this.touchRegistry.a(this);
    }

    @Override
    protected final void layoutContent(TouchScene scene, GameContext ctx, org.andengine.entity.a_2 container, float halfW, float halfH) {
        GameTextures assets = ctx.getTextures();
        org.andengine.opengl.a.e vbo = ctx.getRenderer();
        FontManager fontMgr = ctx.getFontManager();
        ResourceRegistry resources = ctx.getResourceRegistry();
        LanguageManager langMgr = ctx.getLanguageManager();
        float cx = halfW * 0.5f;
        // Layout values are design units multiplied by AppConstants.scaleX. For example, the
        // 22-unit margin becomes 44 at a scaleX of 2.
        float margin = 22f * AppConstants.scaleX;
        float closeX = halfW - margin;
        float closeY = halfH - margin;
        this.toggle.c_(closeX, closeY);
        float titleY = 403f * AppConstants.scaleX;
        float labelWidth = 358f * AppConstants.scaleX;
        LocalizedText infoEntry = resources.find("info");
        com.velvivia.catchmyberry.language.LocalizedText infoText = new com.velvivia.catchmyberry.language.LocalizedText(
                cx,
                titleY,
                fontMgr,
                infoEntry,
                FontManager.Alignment.SECONDARY,
                vbo);
        infoText.d(2);
        infoText.fitTo(labelWidth, 74f * AppConstants.scaleX);
        container.e(infoText);
        // Both title copies are handed to LanguageManager.registerText, like every other
        // LocalizedText here.
        langMgr.registerText(infoText);
        // Dark copy drawn slightly below the title as a shadow
        com.velvivia.catchmyberry.language.LocalizedText shadowInfo = new com.velvivia.catchmyberry.language.LocalizedText(cx, (titleY - 5f * AppConstants.scaleX), fontMgr,
                infoEntry, FontManager.Alignment.SECONDARY, vbo);
        shadowInfo.a(org.andengine.util.adt.c.a.b_3);
        shadowInfo.b(0.5f);
        shadowInfo.d(1);
        shadowInfo.fitTo(labelWidth, 74f * AppConstants.scaleX);
        container.e(shadowInfo);
        langMgr.registerText(shadowInfo);
        // Despite its name, x is the vertical coordinate of the wait message: 235 scaled units,
        // below the 403-unit title.
        float x = 235f * AppConstants.scaleX;
        LocalizedText waitEntry = resources.find("facebook_wait_for_gift_message");
        // The text options carry the locale break mode and labelWidth, so the message is laid out
        // within the 358-unit column. fitTo then bounds it to 204 units high with the extra 0.85
        // and true arguments.
        com.velvivia.catchmyberry.language.LocalizedText waitText = new com.velvivia.catchmyberry.language.LocalizedText(
                cx,
                x,
                fontMgr,
                waitEntry,
                FontManager.Alignment.SECONDARY,
                new org.andengine.entity.text.c(TextWrapper.getLocaleBreakMode(), labelWidth, org.andengine.util.adt.a.a.b),
                vbo);
        waitText.d(2);
        waitText.fitTo(labelWidth, 204f * AppConstants.scaleX, 0.85f, true);
        container.e(waitText);
        langMgr.registerText(waitText);
        org.andengine.opengl.texture.b.b plateTex = assets.uiTag1;
        float plateW = plateTex.d();
        float plateH = plateTex.e();
        // The nine-slice insets are 45% of the tag texture's d() and e() values.
        plateW *= 0.45f;
        plateH *= 0.45f;
        // plateRetract is plateWidth divided by plateScale, and plateScale is later passed to the
        // plate through b_. For example, a texture e() of 120 gives a plateScale of 0.5 and a
        // plateRetract of 324 scaled units, against a plateWidth of 162.
        float plateScale = 60f / plateTex.e();
        float plateStartY = 70f * AppConstants.scaleX;
        float plateWidth = 162f * AppConstants.scaleX;
        float plateRetract = plateWidth / plateScale;
        float plateX = cx;
        org.andengine.entity.g.c nineSlice = new org.andengine.entity.g.c(
                plateX,
                plateStartY,
                plateRetract,
                88f * AppConstants.scaleX,
                plateTex, plateW, plateH, plateW, plateH, vbo);
        nineSlice.d(1);
        nineSlice.b_(plateScale);
        container.e(nineSlice);
        float iconOffset = 8f * AppConstants.scaleX;
        float iconHeight = nineSlice.K() * 0.5f;
        float iconX = 14f * AppConstants.scaleX;
        float iconY = iconHeight + iconOffset;
        org.andengine.entity.g.d iconSprite = new org.andengine.entity.g.d(iconX, iconY, assets.mapPresents.a(2), vbo);
        iconSprite.b_(1.1f);
        nineSlice.e(iconSprite);
        // textLeft is the icon's J() halved plus its G() plus a 3-unit gap. textTop, despite its
        // name, is the span left after textLeft and the 28-unit right margin in the plate's I().
        // The label is placed at the middle of that span and fitted to it.
        float textLeft = iconSprite.J() * 0.5f + iconSprite.G() + 3f * AppConstants.scaleX;
        float rightMargin = 28f * AppConstants.scaleX;
        float textTop = nineSlice.I() - textLeft - rightMargin;
        FittingText timeText = new FittingText(textLeft + textTop * 0.5f,
                nineSlice.K() * 0.55f,
                ctx.getFontManager().subtitleFont,
                "",
                20,
                ctx.getRenderer());
        timeText.fitTo(textTop, (nineSlice.K() - 6f * AppConstants.scaleX));
        nineSlice.e(timeText);
        // Stored so updateTimeText can rewrite this label on every tick.
        this.countdownText = timeText;
        // The handler takes this popup as its callback, which is how a() gets driven. It is
        // attached at layout time, independent of startCountdown.
        org.andengine.engine.b.c.b timerHandler = new org.andengine.engine.b.c.b(1.0f, true, this);
        this.a(timerHandler);
    }

    private void startCountdown() {
        // When isDown() is false, remainingSeconds keeps its old value and the label is left
        // untouched.
        if (this.isDown()) {
            long seconds = CooldownManager.getInstance().getRemainingSeconds(this.message);
            this.remainingSeconds = seconds;
            this.updateTimeText(seconds);
        }
    }

    // Called once per second by the timer handler
    @Override
    public final void a() {
        // A tick at 0 yields -1, which calls releaseOut instead of redrawing. The new value is
        // stored in either case.
        long remaining = this.remainingSeconds - 1L;
        if (remaining < 0.0f) {
            this.releaseOut();
        } else {
            this.updateTimeText(remaining);
        }
        this.remainingSeconds = remaining;
    }

    private void updateTimeText(long totalSeconds) {
        // A negative input is drawn as zero time.
        long safeSeconds = totalSeconds < 0L ? 0L : totalSeconds;
        FittingText label = this.countdownText;
        ResourceRegistry resources = this.resources;
        // The parts are computed in float. For example, 3725 seconds give 1 hour, 2 minutes and 5
        // seconds. 125 seconds give 0 hours, 2 minutes and 5 seconds, drawn as 02 and 05.
        int seconds = (int) ((float) safeSeconds % 60.0f);
        int minutes = (int) ((float) safeSeconds / 60.0f % 60.0f);
        int hours = (int) ((float) safeSeconds / 3600.0f);
        String formatKey = "countdown_minutes_seconds";
        String secondsStr;
        String minutesStr;
        String hoursStr;
        String text;
        // Hours are not wrapped at 24. Any value of 3600 seconds or more uses the three-field
        // template.
        if (hours > 0) {
            formatKey = "countdown_hours_minutes_seconds";
            // The template is the translation for LanguageManager.currentTag.
            // StringExt.formatTemplate then receives name and value pairs matching the template's
            // field names.
            text = resources.find(formatKey).getTranslation(LanguageManager.currentTag);
            hoursStr = String.format("%02d", Integer.valueOf(hours));
            minutesStr = String.format("%02d", Integer.valueOf(minutes));
            secondsStr = String.format("%02d", Integer.valueOf(seconds));
            text = StringExt.formatTemplate(text, "hours", hoursStr, "minutes", minutesStr, "seconds", secondsStr);
        } else {
            text = resources.find(formatKey).getTranslation(LanguageManager.currentTag);
            minutesStr = String.format("%02d", Integer.valueOf(minutes));
            secondsStr = String.format("%02d", Integer.valueOf(seconds));
            text = StringExt.formatTemplate(text, "minutes", minutesStr, "seconds", secondsStr);
        }
        label.a(text);
    }

    @Override
    public final void setPressed(boolean pressed, boolean animate) {
        super.setPressed(pressed, animate);
        if (pressed) {
            this.startCountdown();
        }
    }

    @Override
    public final boolean onTouch(org.andengine.input.a.a_2 event) {
        return this.pressed;
    }

    @Override
    public final void onTouchExit() {}

    /**
     * The key has to be set before startCountdown or setPressed(true, ...) for the lookup to use
     * it.
     */
    public final void setMessage(String message) {
        this.message = message;
    }
}
