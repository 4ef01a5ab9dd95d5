/*
 * Wraps the Tapjoy SDK in one shared instance, and init must run first because it connects and
 * stores the activity used by onStart, onStop and placement requests. The offerwall is requested
 * once connected, shown on demand and re-requested after each dismissal. Any positive remote
 * currency balance is spent in full and credited to the local coins. Push payloads from launch or
 * new intents go to one raw-payload listener at once. They are also dispatched as "push.payload"
 * events to PushEventListeners, but are held back until flushPendingPayload marks the game ready.
 */
package com.velvivia.catchmyberry.offerwall;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.velvivia.catchmyberry.AppConstants;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.codec.StringCipher;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJEarnedCurrencyListener;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJSpendCurrencyListener;
import com.tapjoy.Tapjoy;
import com.tapjoy.TapjoyConnectFlag;

import java.util.ArrayList;
import java.util.Hashtable;

public final class TapjoyManager
  implements TJConnectListener, TJEarnedCurrencyListener, TJGetCurrencyBalanceListener, TJSpendCurrencyListener
{
  /**
   * Created on the first getInstance call and shared by every caller, including GiftPushHandler's
   * gift reports.
   */
  private static TapjoyManager instance;
  private Activity activity;
  private boolean connected;
  /**
   * Receivers of dispatchEvent; init adds a GiftPushHandler here.
   */
  private ArrayList<PushEventListener> listeners = new ArrayList();
  private GamePreferences playerData;
  /**
   * Holds at most one payload that arrived before flushPendingPayload; a newer one replaces an
   * older one.
   */
  private String pendingPayload;
  private PushPayloadListener payloadListener;
  /**
   * The current offerwall request; null means none is pending, which lets requestPlacement start a
   * new one.
   */
  TJPlacement placement;
  private boolean pushReady;
  /**
   * True while a spendCurrency call is in flight, so a balance response during that time cannot
   * start a second spend; pendingCoins holds the amount being spent.
   */
  private boolean spendPending;
  private int pendingCoins;
  
  public static TapjoyManager getInstance()
  {
    if (instance == null) {
      instance = new TapjoyManager();
    }
    return instance;
  }
  
  public final TapjoyManager requestPlacement()
  {
    if (Tapjoy.isConnected()) {
      // Only one placement exists at a time, so while one is requested or ready, further calls do
      // nothing.
      if (this.placement == null)
      {
        Activity activity = this.activity;
        StringCipher.getInstance();
        String placementName = StringCipher.decode(AppConstants.TAPJOY_OFFERWALL_PLACEMENT);
        NoOpPlacementListener placementListener = new NoOpPlacementListener()
        {
          // After the offerwall closes, a fresh placement is requested and the balance is re-read,
          // so currency earned inside the offerwall is converted into coins.
          public final void onContentDismiss(TJPlacement pPlacement) {
              TapjoyManager.this.dispatchEvent("offerwall", "dismiss");
        	  TapjoyManager.this.placement = null;
              TapjoyManager.this.requestPlacement();
              Tapjoy.getCurrencyBalance(TapjoyManager.this);
          }
          
          public final void onRequestFailure(TJPlacement pPlacement, TJError pError)
          {
            // Clearing the field on failure, or on success without content, lets the next
            // requestPlacement retry.
            TapjoyManager.this.placement = null;
          }
          
          public final void onRequestSuccess(TJPlacement pPlacement)
          {
            if (!pPlacement.isContentAvailable()) {
              TapjoyManager.this.placement = null;
            }
          }
          
        };
        this.placement = new TJPlacement(activity, placementName, placementListener);
        this.placement.requestContent();
      }
    }
    return this;
  }
  
  public final boolean showPlacement()
  {
    boolean shown;
    TJPlacement currentPlacement = this.placement;
    if ((currentPlacement != null) && (currentPlacement.isContentReady()))
    {
      // The field is cleared after showing so the dismiss callback's requestPlacement can create
      // the next placement. False is returned when nothing is loaded or the content is not ready
      // yet.
      currentPlacement.showContent();
      this.placement = null;
      shown = true;
    }
    else
    {
      shown = false;
    }
    return shown;
  }
  
  public final TapjoyManager refreshCurrencyBalance()
  {
    if (Tapjoy.isConnected()) {
      // The answer arrives in onGetCurrencyBalanceResponse, which spends and credits the whole
      // balance.
      Tapjoy.getCurrencyBalance(this);
    }
    return this;
  }
  
  public static void setPushNotificationsDisabled(boolean pDisabled)
  {
    Tapjoy.setPushNotificationDisabled(pDisabled);
  }
  
  public final void addListener(PushEventListener pListener)
  {
    this.listeners.add(pListener);
  }
  
  public final void removeListener(PushEventListener pListener)
  {
    this.listeners.remove(pListener);
  }
  
  public final void dispatchEvent(String pEvent, String pPayload)
  {
    ArrayList<PushEventListener> currentListeners = this.listeners;
    int count = currentListeners.size();
    // The size is read once, so a listener added during dispatch is not called in this pass.
    for (int j = 0; j < count; j++)
    {
      currentListeners.get(j).onPushEvent(pEvent, pPayload);
    }
  }
  
  public final void setPayloadListener(PushPayloadListener pListener)
  {
    this.payloadListener = pListener;
  }
  
  private void handlePushIntent(Intent pIntent)
  {
    // The raw payload goes to payloadListener at once, whatever the ready state. dispatchEvent
    // listeners get it as a "push.payload" event.
    String payload = pIntent.getStringExtra("com.tapjoy.PUSH_PAYLOAD");
    if (payload != null)
    {
      Log.d("Tapjoy", "Tapjoy push notification payload: " + payload);
      if (this.payloadListener != null) {
        this.payloadListener.onPayload(payload);
      }
      // Payloads arriving before the game is ready are kept until flushPendingPayload()
      if (this.pushReady) {
        dispatchPushPayload(payload);
      } else {
        this.pendingPayload = payload;
      }
    }
  }
  
  private void dispatchPushPayload(String pPayload)
  {
    if (pPayload != null) {
      dispatchEvent("push.payload", pPayload);
    }
  }
  
  public final void flushPendingPayload()
  {
    // Only the first call can dispatch a buffered payload. It also sets pushReady for good, so
    // later payloads from handlePushIntent are dispatched directly.
    if ((!this.pushReady) && (this.pendingPayload != null))
    {
      dispatchPushPayload(this.pendingPayload);
      this.pendingPayload = null;
    }
    this.pushReady = true;
  }
  
  public final void init(Activity pActivity, GamePreferences pPlayerData)
  {
      // Connects with a key and a GCM sender id taken from StringCipher.decode; the push switch
      // mirrors the player's notification setting.
      Hashtable connectFlags = TapjoyConnectFlag.CONNECT_FLAG_DEFAULTS;
      StringCipher.getInstance();
      Tapjoy.connect(pActivity, StringCipher.decode(AppConstants.TAPJOY_SDK_KEY), connectFlags, this);
      StringCipher.getInstance();
      Tapjoy.setGcmSender(StringCipher.decode(AppConstants.GCM_SENDER_ID));
      Tapjoy.setPushNotificationDisabled(pPlayerData.isNotificationsSwitchedOff());
      // The launch intent is checked last, after the GiftPushHandler is registered, so a push that
      // started the app is handled or buffered.
      addListener(new GiftPushHandler(pPlayerData));
      this.activity = pActivity;
      this.playerData = pPlayerData;
      handlePushIntent(pActivity.getIntent());
  }
  
  public final void onNewIntent(Intent pIntent)
  {
    handlePushIntent(pIntent);
  }
  
  public final void onStart()
  {
    Tapjoy.onActivityStart(this.activity);
  }
  
  public final void onStop()
  {
    Tapjoy.onActivityStop(this.activity);
  }
  
  public final void onEarnedCurrency(String pCurrencyName, int pAmount)
  {
    // Earned currency is not credited here; re-reading the balance sends it through the
    // spend-and-credit path.
    Tapjoy.getCurrencyBalance(this);
  }
  
  public final void onSpendCurrencyResponse(String pCurrencyName, int pBalance)
  {
    this.spendPending = false;
    // The credited amount is pendingCoins, the balance that was spent, not pBalance. Example: a
    // balance of 50 is spent, local coins go from 120 to 170, and "coinsrewarded" is dispatched
    // with "50". The max keeps the result at least the credited amount if stored coins are
    // negative.
    int coins = this.pendingCoins;
    GamePreferences preferences = this.playerData;
    preferences.setCoins(Math.max(coins + preferences.getCoins(), coins));
    dispatchEvent("coinsrewarded", String.valueOf(coins));
  }
  
  public final void onSpendCurrencyResponseFailure(String pError)
  {
    // On failure nothing is credited; the remote balance stays and the next balance query tries
    // again.
    this.spendPending = false;
  }
  
  public final void onGetCurrencyBalanceResponse(String pCurrencyName, int pBalance)
  {
    // The whole Tapjoy balance is spent and credited to the local coins
    if ((pBalance > 0) && (!this.spendPending))
    {
      // A zero or negative balance, or a spend already in flight, starts nothing.
      this.pendingCoins = pBalance;
      this.spendPending = true;
      Tapjoy.spendCurrency(pBalance, this);
    }
  }
  
  public final void onGetCurrencyBalanceResponseFailure(String pError) {}
  
  public final void onConnectFailure()
  {
    Log.e("Game Error", "Couldn't onCreate to Tapjoy!");
  }
  
  public final void onConnectSuccess()
  {
    // Earned-currency callbacks are registered only once the connection succeeds; then a placement
    // and the balance are requested right away.
    this.connected = true;
    Tapjoy.setEarnedCurrencyListener(this);
    requestPlacement();
    refreshCurrencyBalance();
  }
  
  /**
   * Empty bodies for every TJPlacementListener callback, so requestPlacement's anonymous subclass
   * overrides only the three it needs.
   */
  class NoOpPlacementListener implements TJPlacementListener
  {
    public void onRequestSuccess(TJPlacement pPlacement) {}
    
    public void onRequestFailure(TJPlacement pPlacement, TJError pError) {}
    
    public void onContentReady(TJPlacement pPlacement) {}
    
    public void onContentShow(TJPlacement pPlacement) {}
    
    public void onContentDismiss(TJPlacement pPlacement) {}
    
    public void onPurchaseRequest(TJPlacement pPlacement, TJActionRequest pRequest, String pProductId) {}
    
    public void onRewardRequest(TJPlacement pPlacement, TJActionRequest pRequest, String pItemId, int pQuantity) {}
  }
  
  /**
   * Receives each dispatchEvent call as an event name and payload, such as "push.payload", "gift",
   * "offerwall" or "coinsrewarded".
   */
  public static abstract interface PushEventListener
  {
    public abstract void onPushEvent(String pEvent, String pPayload);
  }
  
  /**
   * Single slot set by setPayloadListener; it gets raw push payloads before any buffering.
   */
  public static abstract interface PushPayloadListener
  {
    public abstract void onPayload(String pPayload);
  }
}
