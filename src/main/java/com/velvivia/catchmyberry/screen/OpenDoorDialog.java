/*
 * Builds a dialog for opening a locked level door, and its "open now" button spends coins to open
 * the door. Call setLevel before the dialog is shown: it fills in the star count in the collect
 * text and the coin price on the button. The button stays inactive until setPressed(true). When
 * clicked, it either sends the player to the shop (not enough coins) or deducts the price,
 * releases the dialog and passes the level to the open listener. The level field is the only state
 * shared between setLevel, the text formatter and the click action.
 */
package com.velvivia.catchmyberry.screen;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.article.ShopItem;
import com.velvivia.catchmyberry.core.Achievements;
import com.velvivia.catchmyberry.core.Action;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.FallingItemFactory;
import com.velvivia.catchmyberry.core.FallingItemFactory.FallingItem;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.FontManager.Alignment;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.TouchScene;
import com.velvivia.catchmyberry.core.ValueCallback;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.language.LocalizedText;
import com.velvivia.catchmyberry.map.LevelNode;
import com.velvivia.catchmyberry.map.LargeLevelNode;
import com.velvivia.catchmyberry.menu.FittingText;
import com.velvivia.catchmyberry.menu.TouchTarget;
import com.velvivia.catchmyberry.menu2.BaseScreen;
import com.velvivia.catchmyberry.menu2.SceneManager;
import com.velvivia.catchmyberry.menu2.SceneType;
import com.velvivia.catchmyberry.resources.ResourceRegistry;
import com.velvivia.catchmyberry.util.StringExt;

import java.util.Map;

public final class OpenDoorDialog extends PressableButton implements TouchTarget {
    private LocalizedText collectText;
    private FallingItem openButton;
    private FittingText costText;
    /**
     * Null until setLevel is first called, and both the collect-text formatter and getOpenCost
     * tolerate that.
     */
    private LevelNode level;
    /**
     * Receives the level only after its price has been deducted, so a listener never sees an
     * unpaid open.
     */
    private final ValueCallback<LevelNode> openListener;

    public OpenDoorDialog(BaseScreen screen, GameContext context, ValueCallback<LevelNode> openListener) {
        super(screen, context, context.getTextures().uiDialog2, true, null);
        this.openListener = openListener;
        initContent();
    }

    @Override // com.velvivia.catchmyberry.menu.TouchTarget
    public boolean onTouch(org.andengine.input.a.a_2 touchEvent) {
        // Touches are claimed only while the dialog is in its pressed state, so the dialog does
        // not capture input while it is hidden.
        return this.pressed;
    }

    @Override // com.velvivia.catchmyberry.menu.TouchTarget
    public void onTouchExit() {
    }

    @Override // com.velvivia.catchmyberry.screen.PressableButton
    protected void onInit() {
        // Registers the dialog itself as a touch target, which makes onTouch and onTouchExit
        // reachable.
        this.touchRegistry.a(this);
    }

    @Override // com.velvivia.catchmyberry.screen.PressableButton
    protected void layoutContent(TouchScene table, final GameContext context, org.andengine.entity.a_2 layer, float middleX, float topY) {
        final GameTextures scene = context.getTextures();
        org.andengine.opengl.a.e glSpriteBatch = context.getRenderer();
        FontManager fonts = context.getFontManager();
        ResourceRegistry resources = context.getResourceRegistry();
        LanguageManager language = context.getLanguageManager();
        final GamePreferences gamePreferences = context.getPreferences();
        final Map<String, Object> prefs = context.getPrefs();
        final AudioManager audio = context.getAudioManager();
        final Achievements achievements = context.getAchievements();
        // Every element in the dialog is placed at this x, half of middleX; for example, a middleX
        // of 800 gives an x of 400.
        float count = middleX * 0.5f;
        float offset = AppConstants.scaleX * 22.0f;
        this.toggle.c_(middleX - offset, topY - offset);
        com.velvivia.catchmyberry.resources.LocalizedText titleResource = resources.find("open_the_door");
        LocalizedText title = new LocalizedText(count, 382.0f * AppConstants.scaleX, fonts, titleResource, Alignment.SECONDARY, glSpriteBatch);
        title.d(2);
        title.fitTo(AppConstants.scaleX * 505.0f, AppConstants.scaleX * 70.0f);
        layer.e(title);
        language.registerText(title);
        // Uses the same resource as the title, 4 scaled units lower, tinted and at half the factor
        // passed to b, so it sits behind the title as a shadow.
        LocalizedText titleShadow = new LocalizedText(count, 378.0f * AppConstants.scaleX, fonts, titleResource, Alignment.SECONDARY, glSpriteBatch);
        titleShadow.a(org.andengine.util.adt.c.a.b_3);
        titleShadow.b(0.5f);
        titleShadow.d(1);
        titleShadow.fitTo(505.0f * AppConstants.scaleX, 70.0f * AppConstants.scaleX);
        layer.e(titleShadow);
        language.registerText(titleShadow);
        // Horizontal distance between the star icon and the collect text; the refresh listener
        // below also uses it to shift the text's anchor.
        final float glowOffset = 90.0f * AppConstants.scaleX;
        com.velvivia.catchmyberry.resources.LocalizedText collectResource = resources.find("collect_stars_to_open_door");
        final LocalizedText collect = new LocalizedText(count, 275.0f * AppConstants.scaleX, fonts, collectResource, Alignment.SECONDARY, new org.andengine.entity.text.c(), glSpriteBatch);
        collect.fitTo(AppConstants.scaleX * 360.0f, 55.0f * AppConstants.scaleX);
        collect.setFormatter(new LocalizedText.TextFormatter() {
            @Override // com.velvivia.catchmyberry.language.LocalizedText.TextFormatter
            public String format(org.andengine.opengl.font.e font, String text) {
                // Before setLevel runs the template is returned untouched; afterwards "starAmount"
                // is replaced with the level's required amount.
                if (OpenDoorDialog.this.level != null) {
                    return StringExt.formatTemplate(text, new String[]{"starAmount", String.valueOf(OpenDoorDialog.this.level.getRequiredCoins())});
                }
                return text;
            }
        });
        collect.setRefreshListener(new LocalizedText.RefreshListener() {
            @Override // com.velvivia.catchmyberry.language.LocalizedText.RefreshListener
            public void onRefresh() {
                // keep the text centred next to the star icon placed in front of it
                float width = collect.I();
                // With glowOffset 90 and a text width of 300 this gives 0.5 - (90/300)*0.5 = 0.35.
                // The value is recomputed on every refresh because the width changes with language
                // and star count.
                collect.s(0.5f - (((1.0f / width) * glowOffset) * 0.5f));
            }
        });
        collect.d(1);
        layer.e(collect);
        language.registerText(collect);
        this.collectText = collect;
        // The star is placed glowOffset units left of the text and vertically at half the collect
        // text's height; the second sprite is attached to it as a child, so both move with the
        // collect text.
        org.andengine.entity.g.d left = createGlowLine(context, -glowOffset, collect.K() * 0.5f, false);
        left.s(0.0f);
        org.andengine.entity.g.d right = createGlowLine(context, 0.0f, AppConstants.scaleX * (-5.0f), true);
        left.e(right);
        left.aa();
        left.d(1);
        left.b_(0.7f);
        collect.e(left);
        com.velvivia.catchmyberry.resources.LocalizedText orResource = resources.find("or");
        LocalizedText or = new LocalizedText(count, 210.0f * AppConstants.scaleX, fonts, orResource, Alignment.SECONDARY, new org.andengine.entity.text.c(), glSpriteBatch);
        or.fitTo(AppConstants.scaleX * 360.0f, 55.0f * AppConstants.scaleX);
        or.d(1);
        layer.e(or);
        language.registerText(or);
        com.velvivia.catchmyberry.resources.LocalizedText openNowResource = resources.find("open_now");
        FallingItem openNow = FallingItemFactory.createFallingItem(count, 120.0f * AppConstants.scaleX, AppConstants.scaleX * 165.0f, AppConstants.scaleX * 30.0f, AppConstants.scaleX * 7.0f, 0.9f, language, openNowResource, fonts, Alignment.SECONDARY, 395.0f * AppConstants.scaleX, scene.uiOrangeButton2, glSpriteBatch, new Action() {
            @Override // com.velvivia.catchmyberry.core.Action
            public void execute() {
                int originalCoins;
                audio.buttonClickSound.b();
                achievements.onButtonPressed();
                int coins = gamePreferences.getCoins();
                // The price depends on the level type; for example, with 4000 coins a normal level
                // (3000) leaves 1000, while a LargeLevelNode (6500) sends the player to the shop.
                if (coins < (originalCoins = OpenDoorDialog.getOpenCost(OpenDoorDialog.this.level))) {
                    // Preselects the coin stack article so the shop opens on the item the player
                    // needs; the dialog stays open and no coins are taken.
                    prefs.put("Shop.ArticleToSelect", ShopItem.COINS_STACK);
                    SceneManager.getInstance().switchScene(SceneType.SHOP, false, true);
                    return;
                }
                // The coins are deducted before the dialog is released and the listener is told,
                // so the listener already sees the reduced balance.
                gamePreferences.setCoins(coins - originalCoins);
                OpenDoorDialog.this.releaseOut();
                OpenDoorDialog.this.openListener.onResult(OpenDoorDialog.this.level);
            }
        });
        openNow.moveTouchAnchor(0.9f, 0.98f);
        openNow.b_(0.9f);
        openNow.d(1);
        // The button starts inactive and is enabled only through setPressed, so it cannot be
        // clicked while the dialog is not shown.
        openNow.setActive(false);
        layer.e(openNow);
        table.registerTouchArea(openNow);
        this.openButton = openNow;
        org.andengine.entity.g.e coinSprite = new org.andengine.entity.g.e(AppConstants.scaleX * (-78.0f), 52.0f * AppConstants.scaleX, scene.uiCoins, glSpriteBatch);
        coinSprite.b(1);
        coinSprite.b_(0.38f);
        openNow.e(coinSprite);
        // Starts empty; setLevel writes the price into it.
        FittingText costText = new FittingText(AppConstants.scaleX * (-50.0f), AppConstants.scaleX * 56.0f, fonts.subtitleFont, "", 10, glSpriteBatch);
        costText.s(0.0f);
        // Scaled with the button's item height so the price keeps its size relative to the button.
        costText.b_(openNow.getItemHeight());
        costText.fitTo(AppConstants.scaleX * 70.0f, 65.0f * AppConstants.scaleX, 0.9f);
        openNow.e(costText);
        this.costText = costText;
        org.andengine.entity.d.a_2 tutorialText = new org.andengine.entity.d.a_2(32.0f * AppConstants.scaleX, 53.0f * AppConstants.scaleX, 4.0f * AppConstants.scaleX, 62.0f * AppConstants.scaleX, glSpriteBatch);
        tutorialText.a(new org.andengine.util.adt.c.a(0.75686276f, 0.3764706f, 0.007843138f), new org.andengine.util.adt.c.a(0.9843137f, 0.7607843f, 0.31764707f));
        tutorialText.r();
        tutorialText.c();
        openNow.e(tutorialText);
    }

    /**
     * Builds a star sprite at the given pivot; when interesting is true it also applies the tint,
     * the 0.4 factor, d(-1) and the zeroed h values used for the second layer.
     */
    private static org.andengine.entity.g.d createGlowLine(GameContext context, float pivotX, float pivotY, boolean interesting) {
        org.andengine.entity.g.e glow = new org.andengine.entity.g.e(pivotX, pivotY, context.getTextures().uiStar, context.getRenderer());
        glow.b(1);
        if (interesting) {
            glow.a(org.andengine.util.adt.c.a.b_3);
            glow.b(0.4f);
            glow.d(-1);
            glow.h(0.0f, 0.0f);
        }
        return glow;
    }

    // coins needed to open the door right away
    private static int getOpenCost(LevelNode level) {
        if (level instanceof LargeLevelNode) {
            return 6500;
        }
        return 3000;
    }

    public void setLevel(LevelNode level) {
        this.level = level;
        // Re-running the formatter updates the star count. This needs layoutContent to have run
        // first, since collectText and costText are assigned there.
        this.collectText.refresh();
        this.costText.a(String.valueOf(getOpenCost(level)));
    }

    @Override // com.velvivia.catchmyberry.screen.PressableButton
    public void setPressed(boolean pressed, boolean pressedCut) {
        super.setPressed(pressed, pressedCut);
        // Keeps the open button's active state matched to the dialog so it is clickable only while
        // shown.
        this.openButton.setActive(pressed);
    }
}
