/*
 * Turns push payloads into in-game gifts for the shared GamePreferences. It reacts only to
 * "push.payload" events from TapjoyManager and parses the payload as JSON shaped like
 * {"action":"gift","article":{...}}. It then credits a cloth article, coins or hint boxes. After
 * each grant it dispatches a "gift" event with the gift type back through TapjoyManager. That
 * event also reaches this handler, but the first check drops it.
 */
package com.velvivia.catchmyberry.offerwall;

import com.velvivia.catchmyberry.article.ShopItem;
import com.velvivia.catchmyberry.core.GamePreferences;

import org.json.JSONObject;

public final class GiftPushHandler
  implements TapjoyManager.PushEventListener
{
  private final GamePreferences playerData;
  
  public GiftPushHandler(GamePreferences pPlayerData)
  {
    this.playerData = pPlayerData;
  }
  
  private static void reportGift(String pGiftType)
  {
    TapjoyManager.getInstance().dispatchEvent("gift", pGiftType);
  }
  
  @Override
  public final void onPushEvent(String pEvent, String pPayload)
  {
    // Any failure ends handling with no grant and no "gift" report: malformed JSON, an id that
    // ShopItem.valueOf rejects, or a missing or non-numeric "amount" for getInt. Unknown article
    // types are ignored the same way.
    try
    {
      if (!"push.payload".equalsIgnoreCase(pEvent)) {
        return;
      }
      JSONObject payload = new JSONObject(pPayload);
      if (!payload.has("action")) {
        return;
      }
      String action = payload.optString("action");
      // Action matching trims and ignores case, so " Gift " counts.
      if ((action == null) || (!"gift".equalsIgnoreCase(action.trim()))) {
        return;
      }
      if (!payload.has("article")) {
        return;
      }
      JSONObject article = payload.optJSONObject("article");
      if (article == null) {
        return;
      }
      String type = article.optString("type");
      if (type == null) {
        return;
      }
      String trimmedType = type.trim();
      GamePreferences preferences = this.playerData;
      if ("cloth".equalsIgnoreCase(trimmedType))
      {
        // The id is trimmed and upper-cased before the lookup, so "hat " is looked up as "HAT".
        preferences.setArticleInPossession(ShopItem.valueOf(article.optString("id").trim().toUpperCase()).getId());
        reportGift("cloth");
      }
      else if ("coin".equalsIgnoreCase(trimmedType))
      {
        // Negative amounts and negative stored counts both count as zero. Stored 30 plus amount 20
        // gives 50, while amount -5 leaves 30.
        int amount = Math.max(0, article.getInt("amount"));
        int coins = preferences.getCoins();
        preferences.setCoins(amount + Math.max(0, coins));
        reportGift("coin");
      }
      else if ("hint".equalsIgnoreCase(trimmedType))
      {
        int amount = Math.max(0, article.getInt("amount"));
        // Hints are stored as the quantity of the UNLOCK_BOX_SMALL article, not as a separate
        // counter.
        int articleId = ShopItem.UNLOCK_BOX_SMALL.getId();
        preferences.setArticleQuantity(articleId, amount + Math.max(0, preferences.getArticleQuantity(articleId)));
        reportGift("hint");
      }
    }
    catch (Exception ignored) {}
  }
}
