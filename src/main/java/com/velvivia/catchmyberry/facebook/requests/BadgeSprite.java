/*
 * Keeps a count of unread game requests for a badge built on the social-icons texture, with a
 * FittingText child that holds the count. The constructor fixes which request kinds are counted,
 * askfor and gift. updateBadge reads their counters from GamePreferences, so it must be called
 * again whenever those counters change.
 */
package com.velvivia.catchmyberry.facebook.requests;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.menu.FittingText;

public final class BadgeSprite extends org.andengine.entity.g.e {
    private final FittingText badgeText;
    private final boolean showAskFor;
    private final boolean showGift;
    private final GameContext context;

    /**
     * Each flag decides whether that request kind's unread counter is added in updateBadge. With
     * both false the total stays at zero and the badge always takes the else branch.
     */
    public BadgeSprite(float x, float y, GameContext ctx, boolean showAskFor, boolean showGift) {
        super(x, y, ctx.getTextures().uiFacebookIcons, ctx.getRenderer());
        this.context = ctx;
        this.showAskFor = showAskFor;
        this.showGift = showGift;
        this.b(3);
        this.badgeText = new FittingText(this.N * 0.5f, this.O * 0.5f, ctx.getFontManager().subtitleFont, "", 10, new org.andengine.entity.text.c(), ctx.getRenderer());
        this.badgeText.fitTo(AppConstants.scaleX * 28f, AppConstants.scaleX * 28f);
        this.e(this.badgeText);
    }

    public final void updateBadge() {
        GamePreferences pref = this.context.getPreferences();
        int total = 0;
        if (this.showAskFor) {
            // Negative stored counters are clamped to zero so one kind cannot cancel the other.
            // For example, askfor -2 and gift 3 give a total of 3, not 1.
            total += Math.max(0, pref.getGameRequestUnreadCounter("askfor"));
        }
        if (this.showGift) {
            total += Math.max(0, pref.getGameRequestUnreadCounter("gift"));
        }
        // At zero the label text is not rewritten and keeps its last value. The two branches
        // differ only in the arguments passed to a_ and d.
        if (total > 0) {
            this.badgeText.a(String.valueOf(total));
            this.a_(true);
            this.d(false);
        } else {
            this.a_(false);
            this.d(true);
        }
    }
}
