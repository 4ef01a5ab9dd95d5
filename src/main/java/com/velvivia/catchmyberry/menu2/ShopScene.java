/*
 * Runs the shop screen. It builds paged rows of article cards (unlock boxes, hats, dresses,
 * necklaces, hair and moustaches, coin offers), an avatar preview, a price tag, and buy, use,
 * free-coins and share buttons. Every card tap goes through selectArticle, which updates the
 * preview, decides which buttons and labels show, and sets totalPriceMode. onBuyPressed reads that
 * state and either takes coins from GamePreferences for one article or for the whole previewed
 * outfit, or starts an in-app purchase through BillingManager. The billing and TapjoyManager
 * listeners are added in onShow and removed in onHide; they refresh the coin counter or the cards
 * when purchases, rewards or gifts arrive. The inner OutfitPreview renders the outfit into an
 * off-screen texture after the share button is pressed and passes the bitmap to a callback that
 * shares it.
 */
package com.velvivia.catchmyberry.menu2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.InAppProduct;
import com.velvivia.catchmyberry.MainActivity;
import com.velvivia.catchmyberry.ads.AnalyticsTracker;
import com.velvivia.catchmyberry.offerwall.TapjoyManager;
import com.velvivia.catchmyberry.article.ArticleCard;
import com.velvivia.catchmyberry.article.ArticleUtil;
import com.velvivia.catchmyberry.article.CardRow;
import com.velvivia.catchmyberry.article.CoinsItem;
import com.velvivia.catchmyberry.article.CostumeDisplay;
import com.velvivia.catchmyberry.article.DropInSprite;
import com.velvivia.catchmyberry.article.PriceItem;
import com.velvivia.catchmyberry.article.PriceTag;
import com.velvivia.catchmyberry.article.ShopItem;
import com.velvivia.catchmyberry.article.ShopItem2;
import com.velvivia.catchmyberry.article.SlotCard;
import com.velvivia.catchmyberry.article.SlotType;
import com.velvivia.catchmyberry.article.UnlockBoxItem;
import com.velvivia.catchmyberry.audio.SoundPlayer;
import com.velvivia.catchmyberry.background.GameBackground;
import com.velvivia.catchmyberry.billing.BillingManager;
import com.velvivia.catchmyberry.billing.Purchasable;
import com.velvivia.catchmyberry.china.R;
import com.velvivia.catchmyberry.core.Achievements;
import com.velvivia.catchmyberry.core.Action;
import com.velvivia.catchmyberry.core.AudioManager;
import com.velvivia.catchmyberry.core.FallingItemFactory;
import com.velvivia.catchmyberry.core.FontManager;
import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.core.TouchLayer;
import com.velvivia.catchmyberry.core.TouchScene;
import com.velvivia.catchmyberry.core.ValueCallback;
import com.velvivia.catchmyberry.language.LanguageManager;
import com.velvivia.catchmyberry.language.LocalizedText;
import com.velvivia.catchmyberry.menu.AlignedLabel;
import com.velvivia.catchmyberry.menu.BatchedSprite;
import com.velvivia.catchmyberry.menu.ParticleFountain;
import com.velvivia.catchmyberry.menu.ScorePopup;
import com.velvivia.catchmyberry.menu.SoundButton;
import com.velvivia.catchmyberry.menu.SpriteFactory;
import com.velvivia.catchmyberry.menu.TouchControl;
import com.velvivia.catchmyberry.menu.TouchableEntity;
import com.velvivia.catchmyberry.menu.UpdatingContainer;
import com.velvivia.catchmyberry.ui.widget.SelectionGroup;
import com.velvivia.catchmyberry.resources.ResourceRegistry;
import com.velvivia.catchmyberry.screen.BillingDialog;
import com.velvivia.catchmyberry.screen.CoinsPopup;
import com.velvivia.catchmyberry.screen.SharePhotoErrorDialog;
import com.velvivia.catchmyberry.util.BitmapUtil;
import com.velvivia.catchmyberry.util.ConnectivityUtils;
import com.velvivia.catchmyberry.util.ShareUtil;
import com.velvivia.catchmyberry.util.StringExt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.andengine.entity.a_2;
import org.andengine.entity.b.s;
import org.solovyev.android.checkout.ab;

public final class ShopScene
  extends BaseScreen
{
  /**
   * Articles paid for by the current buy press, handed to analytics at the end of onBuyPressed.
   * Because the field is static, every ShopScene instance shares this one list, and each press
   * clears it first.
   */
  private static final ArrayList<ShopItem> purchasedArticles = new ArrayList<>();
  /**
   * Set as the last step of selectArticle. It is true when the selected card is a slot card or a
   * wearable article. In that case buying charges for the whole previewed outfit rather than for
   * the card's own price.
   */
  private boolean totalPriceMode;
  /**
   * Last ShopItem2 card chosen. Only the ShopItem2 branch of selectArticle assigns it, so choosing
   * a slot card or another card type leaves the previous value in place. It stays null until the
   * first such selection.
   */
  private ShopItem2 selectedArticle;
  /**
   * Text that nameLabel's applyFit returns. The overridden a(CharSequence) on nameLabel sets it
   * back to null, so after any direct text set, applyFit returns an empty string until a new
   * description is stored.
   */
  private String pendingDescription;
  private final SoundPlayer soundPlayer;
  private final ScorePopup coinCounter;
  /**
   * Holds one CardRow per page, in the order the constructor adds them. Index 0 is the unlock-box
   * row.
   */
  private final SelectionGroup<CardRow> articlePager;
  /**
   * Flat list of every card from every row, in row order. updateArticles walks it to refresh them
   * all.
   */
  private final ArrayList<ArticleCard> articleList;
  private final org.andengine.entity.g.d bonusSprite;
  /**
   * First stage of the fade sequence inside glowModifier. resetPreview rewrites its values from
   * bonusSprite before the modifier is reused.
   */
  private final org.andengine.entity.b.a glowAlpha;
  private final org.andengine.entity.b.o glowModifier;
  private final org.andengine.entity.g.d shareButton;
  /**
   * Avatar dressed in whatever the player is previewing. ArticleUtil.totalCost and the outfit
   * purchase both read the items from it.
   */
  private final CostumeDisplay previewAvatar;
  /**
   * Used for GENERAL articles. It sits 20 scaled units above the preview centre.
   */
  private final DropInSprite headBadge;
  /**
   * Used for COINS articles. It sits at the preview centre.
   */
  private final DropInSprite bodyBadge;
  /**
   * A single instance reused for every selection that has a description; it is re-applied to
   * priceLabelHolder and restarted each time.
   */
  private final org.andengine.entity.b.j shineModifier;
  private final a_2 priceLabelHolder;
  private final LocalizedText nameLabel;
  /**
   * Shows either a coin price, an in-app product, or the localized total-price text, depending on
   * which branch selectArticle takes.
   */
  private final PriceTag coinsPanel;
  /**
   * Shows the owned count of consumable priced articles. onBuyPressed updates it directly after
   * such a purchase.
   */
  private final AlignedLabel coinsTextLabel;
  private final FallingItemFactory.FallingItem buyButton;
  private final FallingItemFactory.FallingItem useButton;
  private final FallingItemFactory.FallingItem freeCoinsButton;
  /**
   * Notice dialog shown when an in-app purchase cannot be started.
   */
  private final BillingDialog rewardPanel;
  /**
   * Shown when the player lacks coins. Its action jumps to a coin card.
   */
  private final CoinsPopup notEnoughCoinsDialog;
  /**
   * Shown when ShareUtil.shareImage reports failure.
   */
  private final SharePhotoErrorDialog popupDialog;
  private final FallingItemFactory.FallingItem shareOutfitButton;
  private final Action coinsBoughtCallback;
  /**
   * Created stopped. resetPreview makes it emit, and onHide stops it when the scene is left.
   */
  private final ParticleFountain loadingOverlay;
  private final BillingManager.BillingListener billingListener;
  private final TapjoyManager.PushEventListener giftListener;

  /**
   * Handles the buy button, in one of three ways. In total-price mode it charges for the whole
   * outfit. For a coin-priced article it charges that price. For an in-app product it only starts
   * the store flow; coins or ownership then arrive later through billingListener.
   */
  private void onBuyPressed()
  {
    ShopItem2 selected = this.selectedArticle;
    GamePreferences preferences = this.gameContext.getPreferences();
    // The balance is read once, and every branch below compares against and subtracts from this
    // value.
    int coins = preferences.getCoins();
    // Clearing first means the analytics call at the end reports only this press. When nothing is
    // bought, or no article is selected, an empty list is still tracked.
    purchasedArticles.clear();
    if (selected != null)
    {
      ShopItem article = selected.getArticle();
      ShopItem.BaseItem priceType = article.getProduct();
      // This branch ignores the selected card's own price and uses the outfit total. For example,
      // with 1000 coins and a total of 800, the balance becomes 200; with 700 coins the
      // not-enough-coins dialog opens and nothing is charged.
      if (this.totalPriceMode)
      {
        CostumeDisplay display = this.previewAvatar;
        int totalCost = ArticleUtil.totalCost(preferences, display);
        if (coins < totalCost)
        {
          this.notEnoughCoinsDialog.onAction();
        }
        else
        {
          preferences.setCoins(coins - totalCost);
          this.coinCounter.refresh();
          // The missing articles are collected for analytics before consumeAll runs, so
          // the recorded list matches what this purchase paid for.
          ArticleUtil.collectUnowned(preferences, display, purchasedArticles);
          ArticleUtil.consumeAll(preferences, display);
          // After paying, the preview goes back to its idle state with the glow, particles and
          // celebration sound.
          resetPreview();
        }
      }
      else if (priceType instanceof ShopItem.PricedItem)
      {
        ShopItem.PricedItem pricedItem = (ShopItem.PricedItem)priceType;
        int id = article.getId();
        int price = pricedItem.getPrice();
        // For example, a balance of 250 against a price of 300 opens the dialog. No coins change,
        // no article is added, and the refresh below still runs.
        if (coins < price)
        {
          this.notEnoughCoinsDialog.onAction();
        }
        else
        {
          preferences.setCoins(coins - price);
          this.coinCounter.refresh();
          // A cosmetic article is owned once. Any other priced article is stacked by quantity.
          if (pricedItem.isCosmetic())
          {
            preferences.setArticleInPossession(id);
          }
          else
          {
            int amount = pricedItem.getQuantity();
            // A stored count below zero never lowers the amount just bought. For example, a stored
            // -1 plus an amount of 5 gives 4, and max(4, 5) keeps 5. A stored 3 gives 8.
            int count = Math.max(preferences.getArticleQuantity(id) + amount, amount);
            preferences.setArticleQuantity(id, count);
            this.coinsTextLabel.setText(String.valueOf(count));
          }
          purchasedArticles.add(article);
        }
        // Runs again without sound so the buttons match the new state, for instance hiding buy for
        // a cosmetic the player now owns.
        refreshSelection();
      }
      else if (priceType instanceof ShopItem.PurchaseItem)
      {
        BillingManager billing = BillingManager.currentInstance();
        MainActivity activity = this.gameContext.getActivity();
        // Without billing support or a connection, or when the purchase cannot start, a notice is shown
        boolean showNotice = billing.getReady() && ConnectivityUtils.isNetworkAvailable(activity)
            ? !billing.launchPurchase(((ShopItem.PurchaseItem)priceType).getProduct())
            : true;
        // The notice opens only when showNotice is true and rewardPanel.isDown() is false.
        if (showNotice && !this.rewardPanel.isDown()) {
          this.rewardPanel.onAction();
        }
      }
      // Every card refreshes after any branch, including the ones where nothing was bought.
      updateArticles();
    }
    AnalyticsTracker.getInstance().trackShopPurchases(purchasedArticles);
  }

  /**
   * Only the free-coins ad card opens a placement. The coins are credited later through
   * giftListener's "coinsrewarded" event. selectedArticle is read without a null check;
   * freeCoinsButton is activated only by selectArticle's ShopItem2 branch, after selectedArticle
   * has been set.
   */
  private void onFreeCoinsPressed()
  {
    if (this.selectedArticle.getArticle() == ShopItem.COINS_FREE_ADNETWORK) {
      TapjoyManager.getInstance().showPlacement();
    }
    refreshSelection();
    updateArticles();
  }

  public ShopScene(final GameContext context)
  {
    // The dialogs below are attached to this TouchScene (this.scene). The cards and buttons go on
    // a separate TouchLayer that is stored into this.layers at the end.
    super(context, new TouchScene(context.getChargeBar()));
    final Activity activity = context.getActivity();
    final Resources resources = activity.getResources();
    final GameTextures textures = context.getTextures();
    final org.andengine.opengl.a.e bufferManager = context.getRenderer();
    FontManager fontManager = context.getFontManager();
    final AudioManager audio = context.getAudioManager();
    final Achievements achievements = context.getAchievements();
    final ResourceRegistry registry = context.getResourceRegistry();
    LanguageManager languageManager = context.getLanguageManager();
    TouchLayer layer = new TouchLayer();
    TouchScene scene = this.scene;
    layer.a(new GameBackground(context));
    this.soundPlayer = new SoundPlayer(activity);
    // Places the coin counter 75 scaled units below screenHeight. With scaleX 2 that is 150 units
    // down.
    float counterY = AppConstants.screenHeight - 75.0F * AppConstants.scaleX;
    this.coinCounter = new ScorePopup(45.0F * AppConstants.scaleX, counterY, context);
    this.coinCounter.d(2);
    this.coinCounter.s(0.0F);
    layer.e(this.coinCounter);
    float pagerX = AppConstants.screenWidth - 50.0F * AppConstants.scaleX;
    float pagerY = AppConstants.centerY - 28.0F * AppConstants.scaleX;
    // The rows are added in page order: unlock boxes, hats, dresses, necklaces, face, coins.
    // onShow selects page 0 on the first show.
    ArrayList rows = new ArrayList();
    // Every card shares this callback. It passes the tapped card with playSound true, so user taps
    // get the sound, the achievement count and the badge entrance.
    ValueCallback onCardSelected = new ValueCallback()
    {
      @Override
      public final void onResult(Object value)
      {
        selectArticle((ArticleCard)value, true);
      }
    };
    // Collects the same cards as the rows, flattened, and becomes articleList.
    ArrayList cards = new ArrayList();
    // Slot cards first, then priced articles by ascending price
    Comparator priceComparator = new Comparator()
    {
      @Override
      public final int compare(Object first, Object second)
      {
        ArticleCard firstCard = (ArticleCard)first;
        ArticleCard secondCard = (ArticleCard)second;
        int result;
        // A SlotCard always sorts before any other card, so each row's slot card stays at index 0
        // after sorting.
        if (firstCard instanceof SlotCard)
        {
          result = -1;
        }
        else if (secondCard instanceof SlotCard)
        {
          result = 1;
        }
        else
        {
          if ((firstCard instanceof ShopItem2) && (secondCard instanceof ShopItem2))
          {
            ShopItem.BaseItem firstPrice = ((ShopItem2)firstCard).getArticle().getProduct();
            ShopItem.BaseItem secondPrice = ((ShopItem2)secondCard).getArticle().getProduct();
            // Only two coin-priced cards are ordered by price; every other pair compares equal.
            // Collections.sort is stable, so equal cards keep the order in which they were added.
            if ((firstPrice instanceof ShopItem.PricedItem) && (secondPrice instanceof ShopItem.PricedItem)) {
              // A positive difference puts the first card later. For example, prices 500 and 300
              // give 200, so the 300 card comes first.
              return ((ShopItem.PricedItem)firstPrice).getPrice() - ((ShopItem.PricedItem)secondPrice).getPrice();
            }
          }
          result = 0;
        }
        return result;
      }
    };
    com.velvivia.catchmyberry.resources.LocalizedText popularDealLabel = registry.find("popular_deal_label");
    com.velvivia.catchmyberry.resources.LocalizedText saleLabel = registry.find("sale_label");
    ArrayList<ArticleCard> unlockCards = new ArrayList<>();
    // When AppConstants.musicEnabled is set, the ad-removal card and the paid coin packs are left
    // out. Requests for coin packs are redirected to the free-coins card instead, both in the
    // not-enough-coins action and in onShow.
    if (!AppConstants.musicEnabled) {
      // Added only when the flag is clear, so the unlock row can start with an unlock box instead.
      unlockCards.add(new PriceItem(context, onCardSelected, ShopItem.AD_REMOVAL, 0.5F).withBadge(saleLabel));
    }
    unlockCards.add(new UnlockBoxItem(context, onCardSelected, ShopItem.UNLOCK_BOX_SMALL, 0.38F)
    {
      @Override
      protected void initBackground()
      {
        super.initBackground();
      }
    });
    unlockCards.add(new UnlockBoxItem(context, onCardSelected, ShopItem.UNLOCK_BOX_NORMAL, 0.42F)
    {
      @Override
      protected final void initBackground()
      {
        // The glow is centred horizontally at half the card width plus 30 scaled units.
        org.andengine.entity.g.d glow = new org.andengine.entity.g.d(I() * 0.5F + 30.0F * AppConstants.scaleX, K() * 0.5F, game.getTextures().uiGlow, bufferManager);
        glow.a(1, 769);
        glow.d(1);
        glow.b_(0.1F);
        glow.a(new org.andengine.entity.b.k(new s(new org.andengine.entity.b.r(3.0F, 0.14F, 0.26F, org.andengine.util.modifier.a.j.a()), new org.andengine.entity.b.r(3.0F, 0.26F, 0.14F, org.andengine.util.modifier.a.l.a()))));
        e(glow);
        icon.d(2);
        // Called after the glow is added and the icon's setting is changed. This override does not
        // call super.initBackground.
        pulse();
      }
    }.withBadge(popularDealLabel));
    unlockCards.add(new UnlockBoxItem(context, onCardSelected, ShopItem.UNLOCK_BOX_BIG, 0.46F)
    {
      @Override
      protected void initBackground()
      {
        super.initBackground();
      }
    });
    // This row uses the CardRow constructor without a tab index. The other rows pass 1 to 5.
    rows.add(new CardRow(context, layer, unlockCards, textures.uiTabIcons));
    cards.addAll(unlockCards);
    ArrayList hatCards = new ArrayList();
    hatCards.add(new SlotCard(context, onCardSelected, SlotType.HAT));
    hatCards.add(new ShopItem2(context, onCardSelected, ShopItem.TOPEE, 0.51F).withSound(AudioManager.topeeHatSound));
    hatCards.add(new ShopItem2(context, onCardSelected, ShopItem.TURBAN, 0.46F).withSound(AudioManager.turbanHatSound));
    hatCards.add(new ShopItem2(context, onCardSelected, ShopItem.INUIT_BONNET, 0.34F).withSound(AudioManager.inuitBonnetSound));
    hatCards.add(new ShopItem2(context, onCardSelected, ShopItem.SANTA_CLAUS_HAT, 0.4F).withSound(AudioManager.santaClauseHatSound));
    hatCards.add(new ShopItem2(context, onCardSelected, ShopItem.COWBOY_HAT, 0.46F).withSound(AudioManager.cowboyHatSound));
    hatCards.add(new ShopItem2(context, onCardSelected, ShopItem.SOMBRERO, 0.34F).withSound(AudioManager.sombreroSound));
    hatCards.add(new ShopItem2(context, onCardSelected, ShopItem.COCONUT_HAT, 0.51F).withSound(AudioManager.coconutHatSound));
    hatCards.add(new ShopItem2(context, onCardSelected, ShopItem.PARTY_HAT, 0.51F).withSound(AudioManager.partyHatSound));
    hatCards.add(new ShopItem2(context, onCardSelected, ShopItem.ICEBEAR_HAT, 0.4F).withSound(AudioManager.icebearHatSound));
    hatCards.add(new ShopItem2(context, onCardSelected, ShopItem.PHARAO_HELMET, 0.38F).withSound(AudioManager.egyptianHatSound));
    hatCards.add(new ShopItem2(context, onCardSelected, ShopItem.VIKING_HELMET, 0.4F).withSound(AudioManager.vikingHatSound));
    hatCards.add(new ShopItem2(context, onCardSelected, ShopItem.KNIT_HAT, 0.51F).withSound(AudioManager.knitHatSound));
    hatCards.add(new ShopItem2(context, onCardSelected, ShopItem.BASEBALL_CAP, 0.46F).withSound(AudioManager.baseballCapSound));
    hatCards.add(new ShopItem2(context, onCardSelected, ShopItem.INDIAN_HEADDRESS, 0.34F).withSound(AudioManager.nativeAmericanHatSound));
    hatCards.add(new ShopItem2(context, onCardSelected, ShopItem.NINJA_HEADBAND, 0.46F).withSound(AudioManager.japaneseHatSound));
    // Sorting after all adds keeps the SlotCard first and orders the hats by coin price.
    Collections.sort(hatCards, priceComparator);
    rows.add(new CardRow(context, layer, hatCards, textures.uiTabIcons, 1));
    cards.addAll(hatCards);
    ArrayList dressCards = new ArrayList();
    dressCards.add(new SlotCard(context, onCardSelected, SlotType.DRESS));
    dressCards.add(new ShopItem2(context, onCardSelected, ShopItem.ARROW_BAG, 0.34F).withSound(AudioManager.arrowBagSound));
    dressCards.add(new ShopItem2(context, onCardSelected, ShopItem.COWBOYSBELT, 0.4F).withSound(AudioManager.cowboysBeltSound));
    dressCards.add(new ShopItem2(context, onCardSelected, ShopItem.BUTCHER_APRON, 0.4F).withSound(AudioManager.butcherApronSound));
    dressCards.add(new ShopItem2(context, onCardSelected, ShopItem.TIGER_SKIN_JACKET, 0.42F).withSound(AudioManager.tigerSkinJacketSound));
    dressCards.add(new ShopItem2(context, onCardSelected, ShopItem.SCOTTISH_KILT, 0.41F).withSound(AudioManager.scottishKiltSound));
    dressCards.add(new ShopItem2(context, onCardSelected, ShopItem.HAWAIIAN_SHIRT, 0.41F).withSound(AudioManager.hawaiianShirtSound));
    dressCards.add(new ShopItem2(context, onCardSelected, ShopItem.BANDOLIER, 0.46F).withSound(AudioManager.bandolierSound));
    dressCards.add(new ShopItem2(context, onCardSelected, ShopItem.NINJA_DRESS, 0.43F).withSound(AudioManager.ninjaDressSound));
    dressCards.add(new ShopItem2(context, onCardSelected, ShopItem.SANTACLAUSE_DRESS, 0.42F).withSound(AudioManager.santaClauseDressSound));
    dressCards.add(new ShopItem2(context, onCardSelected, ShopItem.VIKING_ARMOR, 0.42F).withSound(AudioManager.vikingArmorSound));
    dressCards.add(new ShopItem2(context, onCardSelected, ShopItem.PARTY_DRESS, 0.4F).withSound(AudioManager.partyDressSound));
    dressCards.add(new ShopItem2(context, onCardSelected, ShopItem.EGYPTIAN_DRESS, 0.42F).withSound(AudioManager.egyptianDressSound));
    dressCards.add(new ShopItem2(context, onCardSelected, ShopItem.PERSIAN_DRESS, 0.42F).withSound(AudioManager.persianDressSound));
    dressCards.add(new ShopItem2(context, onCardSelected, ShopItem.COWBOY_DRESS, 0.42F).withSound(AudioManager.cowboyDressSound));
    dressCards.add(new ShopItem2(context, onCardSelected, ShopItem.UNIFORM_DRESS, 0.42F).withSound(AudioManager.uniformDressSound));
    Collections.sort(dressCards, priceComparator);
    rows.add(new CardRow(context, layer, dressCards, textures.uiTabIcons, 2));
    cards.addAll(dressCards);
    ArrayList necklaceCards = new ArrayList();
    necklaceCards.add(new SlotCard(context, onCardSelected, SlotType.NECKLACE));
    necklaceCards.add(new ShopItem2(context, onCardSelected, ShopItem.CLASSIC_NECKLACE, 0.46F).withSound(AudioManager.classicNecklaceSound));
    necklaceCards.add(new ShopItem2(context, onCardSelected, ShopItem.DOGTAG_NECKLACE, 0.46F).withSound(AudioManager.dogtagNecklaceSound));
    necklaceCards.add(new ShopItem2(context, onCardSelected, ShopItem.MEDAL_NECKLACE, 0.46F).withSound(AudioManager.medalNecklaceSound));
    // This override adds three star sprites and does not call super.initBackground, so the card
    // gets only the stars from this method.
    necklaceCards.add(new ShopItem2(context, onCardSelected, ShopItem.GOLDEN_CHAIN, 0.46F)
    {
      @Override
      protected final void initBackground()
      {
        e(SpriteFactory.create(40.0F * AppConstants.scaleX, AppConstants.scaleX * 75.0F, 0.15F, 0.27F, 0.0F, game.getTextures().star, bufferManager));
        e(SpriteFactory.create(75.0F * AppConstants.scaleX, 60.0F * AppConstants.scaleX, 0.1F, 0.3F, 0.7F, game.getTextures().star, bufferManager));
        e(SpriteFactory.create(120.0F * AppConstants.scaleX, 85.0F * AppConstants.scaleX, 0.05F, 0.15F, 0.35F, game.getTextures().star, bufferManager));
      }
    }.withSound(AudioManager.goldenChainSound));
    necklaceCards.add(new ShopItem2(context, onCardSelected, ShopItem.COLORFULFEATHER_NECKLACE, 0.46F).withSound(AudioManager.laughingMusicSound));
    necklaceCards.add(new ShopItem2(context, onCardSelected, ShopItem.PEARL_NECKLACE, 0.46F).withSound(AudioManager.pearlNecklaceSound));
    necklaceCards.add(new ShopItem2(context, onCardSelected, ShopItem.COMPASS_NECKLACE, 0.46F).withSound(AudioManager.compassNecklaceSound));
    necklaceCards.add(new ShopItem2(context, onCardSelected, ShopItem.VIOLETAMULET_NECKLACE, 0.46F).withSound(AudioManager.violetAmuletNecklaceSound));
    necklaceCards.add(new ShopItem2(context, onCardSelected, ShopItem.CLOCK_NECKLACE, 0.46F).withSound(AudioManager.clockNecklaceSound));
    necklaceCards.add(new ShopItem2(context, onCardSelected, ShopItem.HAWAIIAN_NECKLACE, 0.46F).withSound(AudioManager.hawaiianNecklaceSound));
    necklaceCards.add(new ShopItem2(context, onCardSelected, ShopItem.BEARCLAW_NECKLACE, 0.47F).withSound(AudioManager.bearclawNecklaceSound));
    necklaceCards.add(new ShopItem2(context, onCardSelected, ShopItem.SANTACLAUSE_GINGERBREAD_NECKLACE, 0.46F).withSound(AudioManager.santaClauseGingerbreadNecklaceSound));
    necklaceCards.add(new ShopItem2(context, onCardSelected, ShopItem.VIKING_NECKLACE, 0.48F).withSound(AudioManager.vikingNecklaceSound));
    necklaceCards.add(new ShopItem2(context, onCardSelected, ShopItem.DIAMOND_NECKLACE, 0.46F).withSound(AudioManager.diamondNecklaceSound));
    necklaceCards.add(new ShopItem2(context, onCardSelected, ShopItem.FISH_NECKLACE, 0.48F).withSound(AudioManager.fishNecklaceSound));
    Collections.sort(necklaceCards, priceComparator);
    rows.add(new CardRow(context, layer, necklaceCards, textures.uiTabIcons, 3));
    cards.addAll(necklaceCards);
    ArrayList hairCards = new ArrayList();
    ArrayList moustacheCards = new ArrayList();
    hairCards.add(new ShopItem2(context, onCardSelected, ShopItem.HAIR_CLASSIC_BROWN, 0.46F).withSound(AudioManager.hairClassicBrownSound));
    hairCards.add(new ShopItem2(context, onCardSelected, ShopItem.HAIR_BLACK, 0.46F).withSound(AudioManager.hairBlackSound));
    hairCards.add(new ShopItem2(context, onCardSelected, ShopItem.HAIR_PRESLEY, 0.46F).withSound(AudioManager.hairPresleySound));
    hairCards.add(new ShopItem2(context, onCardSelected, ShopItem.HAIR_PUNK, 0.51F).withSound(AudioManager.hairPunkSound));
    hairCards.add(new ShopItem2(context, onCardSelected, ShopItem.HAIR_GEL, 0.43F).withSound(AudioManager.hairGelSound));
    hairCards.add(new ShopItem2(context, onCardSelected, ShopItem.HAIR_PARTY, 0.37F).withSound(AudioManager.hairPartySound));
    hairCards.add(new ShopItem2(context, onCardSelected, ShopItem.HAIR_VIKING, 0.42F).withSound(AudioManager.hairVikingSound));
    hairCards.add(new ShopItem2(context, onCardSelected, ShopItem.HAIR_RASTA, 0.4F).withSound(AudioManager.hairRastaSound));
    hairCards.add(new ShopItem2(context, onCardSelected, ShopItem.HAIR_AFRO, 0.38F).withSound(AudioManager.hairAfroSound));
    moustacheCards.add(new ShopItem2(context, onCardSelected, ShopItem.MOUSTACHE_CLASSIC, 0.51F).withSound(AudioManager.moustacheClassicSound));
    moustacheCards.add(new ShopItem2(context, onCardSelected, ShopItem.MOUSTACHE_GINGER, 0.51F).withSound(AudioManager.moustacheGingerSound));
    moustacheCards.add(new ShopItem2(context, onCardSelected, ShopItem.MOUSTACHE_COURLED, 0.51F).withSound(AudioManager.moustacheCourledSound));
    moustacheCards.add(new ShopItem2(context, onCardSelected, ShopItem.MOUSTACHE_STRAIGHT, 0.34F).withSound(AudioManager.moustacheStraightSound));
    moustacheCards.add(new ShopItem2(context, onCardSelected, ShopItem.MOUSTACHE_WALRUS, 0.525F).withSound(AudioManager.moustacheWalrusSound));
    moustacheCards.add(new ShopItem2(context, onCardSelected, ShopItem.MOUSTACHE_STRAIGHTBEARD, 0.525F).withSound(AudioManager.moustacheStraightBeardSound));
    // Hair and moustaches are sorted separately and then joined, so the face row lists hair by
    // price and then moustaches by price, not one merged order.
    Collections.sort(hairCards, priceComparator);
    Collections.sort(moustacheCards, priceComparator);
    ArrayList faceCards = new ArrayList();
    // One slot card serves both hair and moustache. selectArticle clears both slots when it is
    // tapped.
    faceCards.add(new SlotCard(context, onCardSelected, SlotType.HAIR));
    faceCards.addAll(hairCards);
    faceCards.addAll(moustacheCards);
    rows.add(new CardRow(context, layer, faceCards, textures.uiTabIcons, 4));
    cards.addAll(faceCards);
    com.velvivia.catchmyberry.resources.LocalizedText freeCoinsLabel = registry.find("free_coins_label");
    ArrayList<ArticleCard> coinCards = new ArrayList<>();
    if (!AppConstants.musicEnabled)
    {
      coinCards.add(new CoinsItem(context, onCardSelected, ShopItem.COINS_HANDFUL, 0.55F).withSound(AudioManager.coinStackSound));
      coinCards.add(new CoinsItem(context, onCardSelected, ShopItem.COINS_STACK_SMALL, 0.7F).withSound(AudioManager.coinStackSound));
      // This override adds two star sprites and does not call super.initLabels.
      coinCards.add(new CoinsItem(context, onCardSelected, ShopItem.COINS_STACK, 0.632F)
      {
        @Override
        protected final void initLabels()
        {
          e(SpriteFactory.create(83.0F * AppConstants.scaleX, 53.0F * AppConstants.scaleX, 0.15F, 0.65F, 0.0F, game.getTextures().star, bufferManager));
          e(SpriteFactory.create(120.0F * AppConstants.scaleX, 73.0F * AppConstants.scaleX, 0.25F, 0.85F, 0.7F, game.getTextures().star, bufferManager));
        }
      }.withBadge(popularDealLabel).withSound(AudioManager.coinStackSound));
      coinCards.add(new CoinsItem(context, onCardSelected, ShopItem.COINS_SMALL_BAG, 0.61F).withSound(AudioManager.coinBagSound));
      coinCards.add(new CoinsItem(context, onCardSelected, ShopItem.COINS_HUGE_BAG, 0.55F).withSound(AudioManager.coinBagSound));
    }
    // This card is added regardless of the flag, so the coin row always has at least this card.
    // The redirects to COINS_FREE_ADNETWORK rely on it being there.
    coinCards.add(new PriceItem(context, onCardSelected, ShopItem.COINS_FREE_ADNETWORK, 0.46F).withBadge(freeCoinsLabel));
    rows.add(new CardRow(context, layer, coinCards, textures.uiTabIcons, 5, 1, true));
    cards.addAll(coinCards);
    float pagerWidth = 655.0F * AppConstants.scaleX;
    float pagerHeight = 648.0F * AppConstants.scaleX;
    // Moves the pager back one page. At index 0, onSelectionChanged has already passed false to
    // setActive on this arrow.
    final TouchableEntity previousArrow = new TouchableEntity(-10.0F * AppConstants.scaleX, pagerHeight * 0.5F, textures.uiOrangeArrow, bufferManager)
    {
      @Override
      public final boolean onTouchDown(org.andengine.input.a.a_2 event)
      {
        int index = ShopScene.this.articlePager.getSelectedIndex();
        ShopScene.this.articlePager.select(index - 1);
        audio.buttonClickSound.b();
        achievements.onButtonPressed();
        return super.onTouchDown(event);
      }
    };
    previousArrow.e(true);
    layer.a(previousArrow);
    // Mirrors the previous arrow: its x is pagerWidth minus that arrow's x, at the same y.
    final TouchableEntity nextArrow = new TouchableEntity(pagerWidth - previousArrow.G(), previousArrow.H(), textures.uiOrangeArrow, bufferManager)
    {
      @Override
      public final boolean onTouchDown(org.andengine.input.a.a_2 event)
      {
        int index = ShopScene.this.articlePager.getSelectedIndex();
        ShopScene.this.articlePager.select(index + 1);
        audio.buttonClickSound.b();
        achievements.onButtonPressed();
        return super.onTouchDown(event);
      }
    };
    layer.a(nextArrow);
    // Pages through the rows. onSelectionChanged dims and deactivates the arrow at either end.
    SelectionGroup<CardRow> pager = new SelectionGroup<CardRow>(context, layer, rows, pagerX, pagerY, pagerWidth, pagerHeight)
    {
      @Override
      public final void onSelectionChanged()
      {
        boolean hasNext = true;
        float fullAlpha = 1.0F;
        int index = getSelectedIndex();
        boolean hasPrevious;
        if (index > 0) {
          hasPrevious = true;
        } else {
          hasPrevious = false;
        }
        // For example, with 6 rows: index 5 turns hasNext off and gives the next arrow 0.5, and
        // index 0 turns hasPrevious off.
        if (index >= getCount() - 1) {
          hasNext = false;
        }
        previousArrow.setActive(hasPrevious);
        previousArrow.b(hasPrevious ? 1.0F : 0.5F);
        nextArrow.setActive(hasNext);
        nextArrow.b(!hasNext ? 0.5F : fullAlpha);
      }
    };
    pager.aa();
    pager.s(1.0F);
    pager.e(previousArrow);
    pager.e(nextArrow);
    layer.e(pager);
    this.articlePager = pager;
    this.articleList = cards;
    // The preview, bonus glow and badges all take their x and y from this sprite's position.
    org.andengine.entity.g.d backGlow = new BatchedSprite(325.0F * AppConstants.scaleX, 430.0F * AppConstants.scaleX, textures.uiGlow, bufferManager);
    layer.e(backGlow);
    float previewX = backGlow.G();
    float previewY = backGlow.H();
    this.bonusSprite = new BatchedSprite(previewX, previewY, textures.uiShineGlow, bufferManager);
    this.bonusSprite.b(0.0F);
    this.bonusSprite.b_(0.75F);
    layer.e(this.bonusSprite);
    this.glowAlpha = new org.andengine.entity.b.a(1.5F, 0.0F, 0.55F);
    // Keeps a reference to glowAlpha so resetPreview can change that first fade stage before the
    // modifier is reattached.
    this.glowModifier = new org.andengine.entity.b.o(new org.andengine.entity.b.q(3.0F, 0.0F, 360.0F), new s(this.glowAlpha, new org.andengine.entity.b.a(1.5F, 0.55F, 0.0F)), new s(new org.andengine.entity.b.b(this.bonusSprite.W(), org.andengine.util.adt.c.a.d), new org.andengine.entity.b.b(org.andengine.util.adt.c.a.d, this.bonusSprite.W())));
    org.andengine.opengl.texture.b.b previewTexture = textures.figureHamster4;
    float previewHalfWidth = previewTexture.d() * 0.5F;
    // Runs with the captured outfit bitmap. It fills in the localized share message, flattens the
    // image, shares it, opens the error dialog on failure and records the outcome in analytics.
    final OutfitPreview preview = new OutfitPreview(previewX, previewY, previewTexture, context, new BitmapCallback()
    {
      @Override
      public final void onBitmap(Bitmap bitmap)
      {
        // Replaces the "app_download_link" placeholder in the translated template with the string
        // resource of the same name.
        String message = StringExt.formatTemplate(registry.find("share_outfit_message").getTranslation(LanguageManager.currentTag), new String[] { "app_download_link", resources.getString(R.string.app_download_link) });
        Bitmap shareBitmap = BitmapUtil.flattenOnBlack(bitmap);
        boolean shared = ShareUtil.shareImage(activity, shareBitmap, message);
        if (!shared) {
          ShopScene.this.popupDialog.onAction();
        }
        AnalyticsTracker.getInstance().trackSharing("Outfit (Shop)", shared ? "Success" : "Failure", null);
        // The flattened copy is recycled as soon as shareImage returns, so sharing must be done
        // with it by then. The bitmap passed in is not recycled here.
        shareBitmap.recycle();
      }
    });
    layer.e(preview);
    preview.t(0.38F);
    org.andengine.entity.g.d shadow = new org.andengine.entity.g.d(previewHalfWidth, 6.0F * AppConstants.scaleX, textures.uiShadowRound, bufferManager);
    shadow.b(0.27F);
    shadow.d(-1);
    preview.e(shadow);
    preview.aa();
    // The shareButton field holds the OutfitPreview sprite itself; the button that triggers a
    // share is shareOutfitButton.
    this.shareButton = preview;
    this.previewAvatar = new CostumeDisplay(context);
    this.previewAvatar.c_(previewHalfWidth + 4.0F * AppConstants.scaleX, 85.0F * AppConstants.scaleX);
    // The avatar is a child of the preview, so selectArticle's clearSlot and equipItem calls
    // change what the preview shows.
    this.shareButton.e(this.previewAvatar);
    this.headBadge = new DropInSprite(previewX, 20.0F * AppConstants.scaleX + previewY, textures.shopItemGeneral, bufferManager);
    this.headBadge.a_(false);
    layer.e(this.headBadge);
    this.bodyBadge = new DropInSprite(previewX, previewY, textures.shopItemCoins, bufferManager);
    this.bodyBadge.a_(false);
    layer.e(this.bodyBadge);
    this.shineModifier = new org.andengine.entity.b.o(new org.andengine.entity.b.a(0.4F, 0.0F, 1.0F), new org.andengine.entity.b.r(0.75F, 0.0F, 1.0F, org.andengine.util.modifier.a.b.a()));
    this.priceLabelHolder = new UpdatingContainer(previewX, 315.0F * AppConstants.scaleX);
    layer.e(this.priceLabelHolder);
    // The label fits the text from applyFit into the box given to fitTo. selectArticle stores
    // pendingDescription first and then calls refresh.
    this.nameLabel = new LocalizedText(0.0F, 0.0F, fontManager, FontManager.Alignment.TERTIARY, 100, new org.andengine.entity.text.c(), bufferManager)
    {
      @Override
      public final void a(CharSequence text)
      {
        ShopScene.this.pendingDescription = null;
        super.a(text);
      }

      @Override
      protected final String applyFit()
      {
        return ShopScene.this.pendingDescription != null ? ShopScene.this.pendingDescription : "";
      }
    };
    this.nameLabel.fitTo(460.0F * AppConstants.scaleX, 44.0F * AppConstants.scaleX);
    this.nameLabel.t(1.0F);
    this.nameLabel.b_(0.65F);
    this.nameLabel.a(new org.andengine.util.adt.c.a(0.09411765F, 0.22352941F, 0.34117648F));
    // Registered with the LanguageManager like the other localized texts in this scene.
    languageManager.registerText(this.nameLabel);
    this.priceLabelHolder.e(this.nameLabel);
    this.coinsPanel = new PriceTag(previewX, 210.0F * AppConstants.scaleX, context);
    this.coinsPanel.b_(0.9F);
    this.coinsPanel.b(0.6F);
    layer.e(this.coinsPanel);
    this.coinsTextLabel = new AlignedLabel(190.0F * AppConstants.scaleX, 400.0F * AppConstants.scaleX, context, org.andengine.util.adt.a.a.b);
    this.coinsTextLabel.d(2);
    this.coinsTextLabel.b_(0.6F);
    this.coinsTextLabel.s(1.0F);
    layer.e(this.coinsTextLabel);
    // Buy, use and free-coins share this position. selectArticle's flags never make more than one
    // of them visible at the same time.
    float buttonY = 90.0F * AppConstants.scaleX;
    com.velvivia.catchmyberry.resources.LocalizedText buyText = registry.find("buy");
    this.buyButton = FallingItemFactory.createFallingItem(previewX, buttonY, 30.0F * AppConstants.scaleX, 30.0F * AppConstants.scaleX, 7.0F * AppConstants.scaleX, 1.0F, languageManager, buyText, fontManager, FontManager.Alignment.SECONDARY, 300.0F * AppConstants.scaleX, textures.uiOrangeButton1, bufferManager, new Action()
    {
      @Override
      public final void execute()
      {
        audio.buttonClickSound.b();
        achievements.onButtonPressed();
        // Buying reads totalPriceMode and selectedArticle as selectArticle last left them.
        onBuyPressed();
      }
    });
    layer.a(this.buyButton);
    layer.e(this.buyButton);
    com.velvivia.catchmyberry.resources.LocalizedText useText = registry.find("use");
    this.useButton = FallingItemFactory.createFallingItem(previewX, buttonY, 30.0F * AppConstants.scaleX, 30.0F * AppConstants.scaleX, 7.0F * AppConstants.scaleX, 1.0F, languageManager, useText, fontManager, FontManager.Alignment.SECONDARY, 300.0F * AppConstants.scaleX, textures.uiOrangeButton1, bufferManager, new Action()
    {
      @Override
      public final void execute()
      {
        audio.buttonClickSound.b();
        achievements.onButtonPressed();
        // Use needs no coins: the use button only shows when the outfit total is 0. It goes
        // straight to the idle state.
        resetPreview();
      }
    });
    layer.a(this.useButton);
    layer.e(this.useButton);
    com.velvivia.catchmyberry.resources.LocalizedText freeCoinsText = registry.find("get_free_coins");
    this.freeCoinsButton = FallingItemFactory.createFallingItem(previewX, buttonY, 30.0F * AppConstants.scaleX, 30.0F * AppConstants.scaleX, 7.0F * AppConstants.scaleX, 0.7F, languageManager, freeCoinsText, fontManager, FontManager.Alignment.SECONDARY, 300.0F * AppConstants.scaleX, textures.uiOrangeButton1, bufferManager, new Action()
    {
      @Override
      public final void execute()
      {
        audio.buttonClickSound.b();
        achievements.onButtonPressed();
        onFreeCoinsPressed();
      }
    });
    layer.a(this.freeCoinsButton);
    layer.e(this.freeCoinsButton);
    float soundButtonPosition = 100.0F * AppConstants.scaleX;
    SoundButton soundButton = new SoundButton(soundButtonPosition, soundButtonPosition, context);
    soundButton.d(2);
    soundButton.enableTouch();
    layer.e(soundButton);
    layer.a(soundButton);
    this.rewardPanel = new BillingDialog(this, context, BillingDialog.Type.NOTICE);
    scene.e(this.rewardPanel);
    addMenuItem(this.rewardPanel);
    com.velvivia.catchmyberry.resources.LocalizedText notEnoughCoinsText = registry.find("not_enough_coins_message");
    // Closes itself and then jumps to a coin card. COINS_STACK is absent when the flag is set, so
    // the free ad card is chosen in that case.
    this.notEnoughCoinsDialog = new CoinsPopup(this, context, notEnoughCoinsText, new Action()
    {
      @Override
      public final void execute()
      {
        ShopScene.this.notEnoughCoinsDialog.releaseOut();
        if (AppConstants.musicEnabled) {
          selectFirstOfType(ShopItem.COINS_FREE_ADNETWORK);
        } else {
          selectFirstOfType(ShopItem.COINS_STACK);
        }
      }
    });
    scene.e(this.notEnoughCoinsDialog);
    addMenuItem(this.notEnoughCoinsDialog);
    this.popupDialog = new SharePhotoErrorDialog(this, context);
    scene.e(this.popupDialog);
    addMenuItem(this.popupDialog);
    com.velvivia.catchmyberry.resources.LocalizedText shareText = registry.find("share_outfit");
    // Placed 130 scaled units above the other buttons, with a wider label area of 420 units.
    this.shareOutfitButton = FallingItemFactory.createFallingItem(previewX, buttonY + 130.0F * AppConstants.scaleX, 30.0F * AppConstants.scaleX, 30.0F * AppConstants.scaleX, 5.0F * AppConstants.scaleX, 1.0F, languageManager, shareText, fontManager, FontManager.Alignment.SECONDARY, 420.0F * AppConstants.scaleX, textures.uiBlueButton, bufferManager, new Action()
    {
      @Override
      public final void execute()
      {
        context.getAudioManager().buttonClickSound.b();
        context.getAchievements().onButtonPressed();
        // Only sets a flag. The capture and the share happen in OutfitPreview's next draw.
        preview.markReady();
      }
    });
    this.shareOutfitButton.a(new org.andengine.entity.b.k(new s(new org.andengine.entity.b.q(0.8F, 5.0F, -5.0F), new org.andengine.entity.b.q(0.8F, -5.0F, 5.0F))));
    this.shareOutfitButton.b_(0.8F);
    this.shareOutfitButton.moveTouchAnchor(0.8F, 0.9F);
    layer.e(this.shareOutfitButton);
    layer.a(this.shareOutfitButton);
    // Starts in the idle state: only the share button is active, and no price or badges show.
    resetButtons();
    this.layers = layer;
    this.coinsBoughtCallback = new Action()
    {
      @Override
      public final void execute()
      {
        audio.cashRegisterSound.b();
        ShopScene.this.coinCounter.refresh();
      }
    };
    this.loadingOverlay = new ParticleFountain(context, AppConstants.scaleX * 50.0F, AppConstants.screenHeight, AppConstants.scaleX * 490.0F, 0.0F);
    this.loadingOverlay.d(1);
    this.loadingOverlay.h(0.0F, 1.0F);
    this.loadingOverlay.stop();
    this.layers.e(this.loadingOverlay);
    this.layers.aa();
    // Added in onShow and removed in onHide, so ownership changes refresh the shop only while it
    // is showing.
    this.billingListener = new BillingManager.BillingListener()
    {
      @Override
      public final void onItemOwned(Purchasable purchasable)
      {
        InAppProduct product = (InAppProduct)purchasable;
        // Ad removal refreshes the selection and the cards. Any of the five coin packs plays the
        // register sound and reloads the counter from preferences.
        if (product == InAppProduct.ADREMOVAL)
        {
          refreshSelection();
          updateArticles();
        }
        else if ((product == InAppProduct.COINPACK1) || (product == InAppProduct.COINPACK2) || (product == InAppProduct.COINPACK3) || (product == InAppProduct.COINPACK4) || (product == InAppProduct.COINPACK5))
        {
          audio.cashRegisterSound.b();
          ShopScene.this.coinCounter.refresh();
        }
      }

      @Override
      public final void onPurchased(Purchasable purchasable, ab purchase) {}
    };
    this.giftListener = new TapjoyManager.PushEventListener()
    {
      @Override
      public final void onPushEvent(String event, String value)
      {
        // The event names are compared as given: "coinsrewarded" ignores case, "gift" must match
        // exactly, and the gift values ignore case. For example, "Gift" matches neither branch.
        if ("coinsrewarded".equalsIgnoreCase(event))
        {
          audio.cashRegisterSound.b();
          ShopScene.this.coinCounter.refresh();
        }
        else if ("gift".equals(event))
        {
          if ("cloth".equalsIgnoreCase(value))
          {
            updateArticles();
            refreshSelection();
          }
          else if ("coin".equalsIgnoreCase(value))
          {
            ShopScene.this.coinCounter.refresh();
          }
          else if ("hint".equalsIgnoreCase(value))
          {
            refreshSelection();
          }
        }
      }
    };
  }

  /**
   * Central selection step. It optionally plays feedback, hides the per-article labels and badges,
   * then works out five flags from the card type and price type: buyEnabled, buyVisible,
   * priceVisible, showFreeCoins and totalPrice. In total mode it adjusts them by the outfit cost
   * and finally applies them to the controls.
   */
  private void selectArticle(ArticleCard card, boolean playSound)
  {
    GameContext context = this.gameContext;
    GamePreferences preferences = context.getPreferences();
    AudioManager audio = context.getAudioManager();
    Achievements achievements = context.getAchievements();
    ResourceRegistry registry = context.getResourceRegistry();
    if (playSound)
    {
      AudioManager.AudioAsset sound = card.getAction();
      // Item sounds play unless muted or the card has none; otherwise the plain click plays.
      // The tap vibration comes only on user taps.
      if ((!preferences.isMuteSounds()) && (sound != null)) {
        // Plays the card's own sound asset through soundPlayer at its stored volume.
        this.soundPlayer.playSound(sound.getPath(), sound.getVolume());
      } else {
        audio.buttonClickSound.b();
      }
      achievements.onButtonPressed();
    }
    // Everything is reset first, so each branch below only turns on what it needs. Nothing from
    // the previous card is left on screen.
    this.nameLabel.a_(false);
    this.coinsTextLabel.a_(false);
    this.shareButton.a_(false);
    this.shareButton.d(true);
    this.headBadge.a_(false);
    this.bodyBadge.a_(false);
    TouchControl buyControl = this.buyButton;
    TouchControl useControl = this.useButton;
    FallingItemFactory.FallingItem freeCoinsControl = this.freeCoinsButton;
    PriceTag priceTag = this.coinsPanel;
    boolean showFreeCoins = false;
    boolean totalPrice;
    boolean buyEnabled;
    boolean buyVisible;
    boolean priceVisible;
    // A slot card removes that slot from the preview and switches to total-price mode for the
    // remaining outfit.
    if (card instanceof SlotCard)
    {
      int slotType = ((SlotCard)card).getSlot();
      this.shareButton.a_(true);
      this.shareButton.d(false);
      this.previewAvatar.clearSlot(slotType);
      // The face row has one slot card for both hair and moustache, so both are cleared.
      if (slotType == SlotType.HAIR) {
        this.previewAvatar.clearSlot(SlotType.MOUSTACHE);
      }
      buyEnabled = true;
      showFreeCoins = false;
      priceVisible = true;
      totalPrice = true;
      buyVisible = true;
    }
    else if (card instanceof ShopItem2)
    {
      ShopItem2 item = (ShopItem2)card;
      ShopItem article = item.getArticle();
      int id = article.getId();
      ShopItem.BaseItem priceType = article.getProduct();
      int slot = article.getCategory();
      int badgeFrame = article.getIndex();
      // GENERAL articles show the head badge with the article's index as its frame. The entrance
      // plays only on a user tap, so refreshSelection does not replay it.
      if (slot == SlotType.GENERAL)
      {
        this.headBadge.a_(true);
        this.headBadge.b(badgeFrame);
        if (playSound)
        {
          this.headBadge.startEntrance();
          totalPrice = false;
        }
        else
        {
          totalPrice = false;
        }
      }
      else if (slot != SlotType.COINS)
      {
        this.shareButton.a_(true);
        this.shareButton.d(false);
        this.previewAvatar.equipItem(article);
        totalPrice = true;
      }
      else
      {
        this.bodyBadge.a_(true);
        this.bodyBadge.b(badgeFrame);
        if (playSound)
        {
          this.bodyBadge.startEntrance();
          totalPrice = false;
        }
        else
        {
          totalPrice = false;
        }
      }
      // Single-article pricing applies here; wearable articles skip to the total-price handling
      // below.
      if (!totalPrice)
      {
        if (priceType instanceof ShopItem.PricedItem)
        {
          priceTag.setValue(((ShopItem.PricedItem)priceType).getPrice());
          buyVisible = true;
          buyEnabled = true;
          priceVisible = true;
        }
        else if (priceType instanceof ShopItem.PurchaseItem)
        {
          // A null product still shows the buy button, but disabled and without a price.
          InAppProduct product = ((ShopItem.PurchaseItem)priceType).getProduct();
          if (product != null)
          {
            priceTag.setItem(product);
            buyVisible = true;
            buyEnabled = true;
            priceVisible = true;
          }
          else
          {
            priceVisible = false;
            buyEnabled = false;
            buyVisible = true;
          }
        }
        else if (priceType instanceof ShopItem.KeyedItem)
        {
          // Keyed items never show buy or a price. Only the free ad-network card turns on the
          // free-coins button.
          showFreeCoins = article == ShopItem.COINS_FREE_ADNETWORK;
          priceVisible = false;
          buyEnabled = false;
          buyVisible = false;
        }
        else
        {
          buyVisible = true;
          buyEnabled = true;
          priceVisible = true;
        }
        if (priceType.isCosmetic())
        {
          // Unique articles already owned need no buttons at all
          if (preferences.isArticleInPossession(id))
          {
            priceVisible = false;
            buyEnabled = false;
            buyVisible = false;
            showFreeCoins = false;
          }
        }
        else if (priceType instanceof ShopItem.PricedItem)
        {
          int count = preferences.getArticleQuantity(id);
          // A stored -1 is shown as "0"; any other value is shown as it is. For example, a stored
          // 5 shows "5".
          String countText = count != -1 ? String.valueOf(count) : "0";
          this.coinsTextLabel.setText(countText);
          this.coinsTextLabel.a_(true);
        }
      }
      else
      {
        // These defaults are changed below once the outfit total is known.
        buyVisible = true;
        buyEnabled = true;
        priceVisible = true;
      }
      String description = item.getDescription();
      // Without a description, nameLabel stays hidden from the reset above.
      if (description != null)
      {
        this.pendingDescription = description;
        this.nameLabel.a_(true);
        // The description is stored before refresh, because applyFit reads it from
        // pendingDescription.
        this.nameLabel.refresh();
        org.andengine.entity.b.j shine = this.shineModifier;
        this.priceLabelHolder.b(shine);
        this.priceLabelHolder.a(shine);
        shine.c();
      }
      // Only ShopItem2 cards become the target of later buy and free-coins presses.
      this.selectedArticle = item;
    }
    else
    {
      // Other card types show an enabled buy button and leave selectedArticle at its previous
      // value.
      buyEnabled = true;
      showFreeCoins = false;
      priceVisible = true;
      totalPrice = false;
      buyVisible = true;
    }
    boolean useVisible;
    if (totalPrice)
    {
      int totalCost = ArticleUtil.totalCost(preferences, this.previewAvatar);
      // Fills the "price" placeholder of the translated "total_price" template with the total
      // formatted by formatThousands.
      priceTag.setText(StringExt.formatTemplate(registry.find("total_price").getTranslation(LanguageManager.currentTag), new String[] { "price", String.valueOf(StringExt.formatThousands(totalCost)) }));
      // Nothing left to buy: the outfit can be used directly
      if (totalCost == 0)
      {
        buyEnabled = false;
        buyVisible = false;
        useVisible = true;
        priceVisible = false;
      }
      else
      {
        useVisible = false;
      }
    }
    else
    {
      useVisible = false;
    }
    buyControl.setActive(buyEnabled);
    // Disabled buttons stay visible when buyVisible is true but are set to 0.7 instead of 1.0, as
    // in the null-product case.
    buyControl.b(buyEnabled ? 1.0F : 0.7F);
    buyControl.a_(buyVisible);
    useControl.setActive(useVisible);
    useControl.a_(useVisible);
    freeCoinsControl.setActive(showFreeCoins);
    freeCoinsControl.a_(showFreeCoins);
    priceTag.a_(priceVisible);
    TouchControl shareControl = this.shareOutfitButton;
    // Sharing is always switched off after a selection. resetButtons, which runs from resetPreview
    // and onHide, turns it back on.
    shareControl.setActive(false);
    shareControl.a_(false);
    // Stored last so onBuyPressed sees the mode of the card that was just shown.
    this.totalPriceMode = totalPrice;
  }

  /**
   * Runs after an outfit is bought or used. It returns the buttons to idle with sharing available,
   * restarts the glow animation, makes the particles emit and plays the celebration sound.
   */
  private void resetPreview()
  {
    this.previewAvatar.sendItemIds();
    resetButtons();
    org.andengine.entity.g.d glow = this.bonusSprite;
    org.andengine.entity.b.o modifier = this.glowModifier;
    org.andengine.entity.b.a alphaModifier = this.glowAlpha;
    // The glow modifier is reset and glowAlpha's values are set from the sprite before the
    // modifier is handed back, so repeated presses restart the same animation objects.
    modifier.c();
    alphaModifier.a(alphaModifier.b(), glow.V(), alphaModifier.d());
    glow.b(modifier);
    glow.a(modifier);
    this.loadingOverlay.emitAt(AppConstants.screenHeight, AppConstants.screenHeight);
    this.gameContext.getAudioManager().celebrationSound.b();
  }

  /**
   * Re-applies the current article without sound, achievement count or badge entrance. It does
   * nothing while no ShopItem2 has been chosen.
   */
  private void refreshSelection()
  {
    if (this.selectedArticle != null) {
      selectArticle(this.selectedArticle, false);
    }
  }

  /**
   * Each card refreshes itself from the current preferences, for example after a purchase or a
   * gift.
   */
  private void updateArticles()
  {
    ArrayList<ArticleCard> articles = this.articleList;
    int size = articles.size();
    for (int index = 0; index < size; index++) {
      articles.get(index).refresh();
    }
  }

  /**
   * Searches the rows in page order and picks the first ShopItem2 whose article is the same
   * instance. It switches the pager to that row and selects the card with sound. If no card
   * matches, nothing changes, which is why callers redirect coin packs when those cards were never
   * created.
   */
  private void selectFirstOfType(ShopItem article)
  {
    ArrayList<CardRow> rows = this.articlePager.getItems();
    int rowCount = rows.size();
    for (int rowIndex = 0; rowIndex < rowCount; rowIndex++)
    {
      CardRow row = rows.get(rowIndex);
      ArrayList<ArticleCard> cards = row.getCards();
      int cardCount = cards.size();
      for (int cardIndex = 0; cardIndex < cardCount; cardIndex++)
      {
        ArticleCard card = cards.get(cardIndex);
        if (card instanceof ShopItem2)
        {
          ShopItem2 item = (ShopItem2)card;
          if (item.getArticle() == article)
          {
            this.articlePager.select(row);
            selectArticle(item, true);
            return;
          }
        }
      }
    }
  }

  /**
   * Idle state: buy, use, free coins, price, badges and labels are turned off, and only the share
   * button and the plain preview stay on.
   */
  private void resetButtons()
  {
    TouchControl buyControl = this.buyButton;
    TouchControl useControl = this.useButton;
    TouchControl freeCoinsControl = this.freeCoinsButton;
    TouchControl shareControl = this.shareOutfitButton;
    PriceTag priceTag = this.coinsPanel;
    buyControl.setActive(false);
    buyControl.a_(false);
    useControl.setActive(false);
    useControl.a_(false);
    freeCoinsControl.setActive(false);
    freeCoinsControl.a_(false);
    shareControl.setActive(true);
    shareControl.a_(true);
    priceTag.a_(false);
    this.headBadge.a_(false);
    this.bodyBadge.a_(false);
    this.shareButton.a_(true);
    this.shareButton.d(false);
    this.nameLabel.a_(false);
    this.coinsTextLabel.a_(false);
  }

  @Override
  public final SceneType getScreenType()
  {
    return SceneType.SHOP;
  }

  /**
   * The listeners are added on every show, matching their removal in onHide. The rest runs only on
   * the first show.
   */
  @Override
  public final void onShow(boolean firstShow)
  {
    super.onShow(firstShow);
    BillingManager.currentInstance().addListener(this.billingListener);
    TapjoyManager.getInstance().addListener(this.giftListener);
    if (firstShow)
    {
      TapjoyManager.getInstance().refreshCurrencyBalance().requestPlacement();
      // The preview's slot ids are sent before the cards refresh and page 0 is selected.
      this.previewAvatar.sendSlotIds();
      updateArticles();
      this.articlePager.select(0);
      this.coinCounter.refresh();
      // Another screen can ask for an article to be preselected. The value is cleared after use,
      // so it applies only once.
      ShopItem articleToSelect = (ShopItem)getValue("Shop.ArticleToSelect");
      if (articleToSelect != null)
      {
        // Any of the five paid coin packs counts here. When the flag is set those cards were never
        // created, so the free ad card is selected instead.
        boolean coinPack = (articleToSelect == ShopItem.COINS_STACK_SMALL) || (articleToSelect == ShopItem.COINS_STACK) || (articleToSelect == ShopItem.COINS_HANDFUL) || (articleToSelect == ShopItem.COINS_SMALL_BAG) || (articleToSelect == ShopItem.COINS_HUGE_BAG);
        if (coinPack && AppConstants.musicEnabled) {
          selectFirstOfType(ShopItem.COINS_FREE_ADNETWORK);
        } else {
          selectFirstOfType(articleToSelect);
        }
        putValue("Shop.ArticleToSelect", null);
      }
    }
  }

  @Override
  public final void onHide(boolean leaving)
  {
    super.onHide(leaving);
    BillingManager.currentInstance().removeListener(this.billingListener);
    TapjoyManager.getInstance().removeListener(this.giftListener);
    // Only a real departure resets the buttons, releases the three dialogs, detaches and resets
    // the glow, and stops the particles. A hide that is not leaving keeps the current selection.
    if (leaving)
    {
      resetButtons();
      this.rewardPanel.setPressed(false, true);
      this.notEnoughCoinsDialog.setPressed(false, true);
      this.popupDialog.setPressed(false, true);
      this.bonusSprite.b(this.glowModifier);
      this.bonusSprite.b(0.0F);
      this.loadingOverlay.stop();
    }
  }

  private interface BitmapCallback
  {
    void onBitmap(Bitmap bitmap);
  }

  /**
   * Preview sprite that can capture itself. After markReady, its next draw renders a coloured
   * card, the preview and the share frame into an off-screen texture and passes the resulting
   * bitmap to the callback.
   */
  private final class OutfitPreview
    extends org.andengine.entity.g.d
  {
    /**
     * The snapshot texture is made lazily on the first draw, because building it needs the draw
     * call's GL state.
     */
    private boolean textureCreated;
    private org.andengine.opengl.texture.c.a snapshotTexture;
    /**
     * Set by markReady and cleared right after the bitmap is handed over, so each press yields one
     * capture.
     */
    private boolean capturePending;
    private final GameContext sceneContext;
    private final BitmapCallback callback;
    /**
     * Holds the share frame sprite. Its size sets the snapshot texture size, and it is drawn last,
     * on top of the card and preview.
     */
    private final org.andengine.entity.g.d avatarSprite;
    /**
     * Drawn first during a capture. It holds a 480 by 490 scaled colour rectangle and a glow
     * sprite.
     */
    private final a_2 card;
    private final org.andengine.entity.g.d hintLabel;

    public OutfitPreview(float x, float y, org.andengine.opengl.texture.b.b texture, GameContext context, BitmapCallback callback)
    {
      super(x, y, texture, context.getRenderer());
      GameTextures textures = context.getTextures();
      org.andengine.opengl.a.e bufferManager = context.getRenderer();
      this.sceneContext = context;
      this.callback = callback;
      float cardWidth = 480.0F * AppConstants.scaleX;
      float cardHeight = 490.0F * AppConstants.scaleX;
      org.andengine.opengl.texture.b.b frameTexture = textures.shareFrame;
      float frameX = frameTexture.d() * 0.5F;
      float frameY = frameTexture.e() * 0.5F;
      this.avatarSprite = new org.andengine.entity.g.d(frameX, frameY, frameTexture, bufferManager);
      this.card = new a_2(267.0F * AppConstants.scaleX, 368.0F * AppConstants.scaleX);
      org.andengine.entity.d.f background = new org.andengine.entity.d.f(0.0F, 0.0F, cardWidth, cardHeight, bufferManager);
      background.a(new org.andengine.util.adt.c.a(0.6F, 0.78431374F, 0.87058824F));
      this.card.e(background);
      org.andengine.entity.g.d glow = new org.andengine.entity.g.d(0.0F, -6.0F * AppConstants.scaleX, textures.uiGlow, bufferManager);
      glow.a(org.andengine.util.adt.c.a.d);
      this.card.e(glow);
      final org.andengine.entity.g.d hint = new org.andengine.entity.g.d(122.0F * AppConstants.scaleX, 140.0F * AppConstants.scaleX, textures.figureHamsterClosedEyes, bufferManager);
      hint.a_(false);
      e(hint);
      // Shows the hint sprite briefly every two seconds
      a(new org.andengine.engine.b.d()
      {
        private float timer = 0.0F;
        private boolean hintShown = false;

        @Override
        public final void a(float elapsed)
        {
          // The timer adds each frame's elapsed time. Past 2.0 s the hint turns on once, and past
          // 2.15 s it turns off and the timer restarts, so each 2.15 s cycle ends with about 0.15
          // s of hint. At 0.016 s per frame that is roughly nine frames.
          float time = timer + elapsed;
          if (time > 2.15F)
          {
            hint.a_(false);
            hintShown = false;
            timer = 0.0F;
          }
          else if (time > 2.0F)
          {
            // hintShown makes the hint call happen only once per window instead of on every frame.
            if (!hintShown)
            {
              hint.a_(true);
              hintShown = true;
            }
            timer = time;
          }
          else
          {
            timer = time;
          }
        }

        @Override
        public final void B_() {}
      });
      this.hintLabel = hint;
    }

    /**
     * Runs from the share button's action. It only records the request for the next draw.
     */
    public final void markReady()
    {
      this.capturePending = true;
    }

    @Override
    @SuppressLint("WrongCall")
    protected final void b(org.andengine.opengl.util.b glState, org.andengine.engine.a.b camera)
    {
      if (!this.textureCreated)
      {
        org.andengine.entity.g.d frame = this.avatarSprite;
        // The texture takes its width and height from the frame sprite, cast to int.
        this.snapshotTexture = new org.andengine.opengl.texture.c.a(this.sceneContext.getActivity().i(), (int)frame.I(), (int)frame.K());
        this.snapshotTexture.e(glState);
        this.textureCreated = true;
      }
      // The normal on-screen draw always happens first, whether or not a capture is pending.
      super.b(glState, camera);
      if (this.capturePending)
      {
        // These values are written back after the snapshot, so the capture does not move or
        // rescale the on-screen preview.
        float scale = P();
        float x = H;
        float y = I;
        org.andengine.entity.g.d frame = this.avatarSprite;
        // Render the card, the preview and the frame into the snapshot texture
        b_(1.0F);
        // During the capture the preview is drawn at the horizontal middle of the frame and 295
        // scaled units up.
        c_(frame.I() * 0.5F, 295.0F * AppConstants.scaleX);
        // The hint's state is saved, turned off for the capture and then restored, so a capture
        // that falls inside the hint's short window does not include it.
        boolean hintVisible = this.hintLabel.y();
        this.hintLabel.a_(false);
        // Everything drawn between this call and the one on the snapshot texture below goes into
        // the snapshot, in order: the card, then the preview, then the frame.
        this.snapshotTexture.a(glState, true);
        this.card.a(glState, camera);
        super.b(glState, camera);
        frame.a(glState, camera);
        this.snapshotTexture.g(glState);
        b_(scale);
        c_(x, y);
        this.hintLabel.a_(hintVisible);
        // The bitmap is read from the snapshot and given to the callback within this same draw
        // call, and the flag is cleared after it returns.
        this.callback.onBitmap(this.snapshotTexture.h(glState));
        this.capturePending = false;
      }
    }
  }
}
