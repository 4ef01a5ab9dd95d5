// Stand-in for Tapjoy's static API: connects at once (no network), keeps the virtual currency in the process and logs tracking calls.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Hashtable;

public final class Tapjoy {
    private static final String TAG = "Tapjoy";
    private static final String CURRENCY = "coins";
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static volatile boolean connected;
    /**
     * Starts at zero in each process and is never saved, while the real SDK keeps the balance on
     * Tapjoy's servers.
     */
    private static int balance;
    private static TJEarnedCurrencyListener earnedListener;
    private static boolean pushDisabled;

    private Tapjoy() {
    }

    public static boolean connect(Context context, String sdkKey, Hashtable<String, Object> flags, final TJConnectListener listener) {
        // Connecting always succeeds, and the SDK key and flags are ignored; onConnectFailure is
        // never called, unlike the real SDK, which reports failure when it cannot reach Tapjoy.
        main.post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                listener.onConnectSuccess();
            }
        });
        return true;
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setGcmSender(String senderId) {
        Log.d(TAG, "GCM sender " + senderId);
    }

    public static void setPushNotificationDisabled(boolean disabled) {
        pushDisabled = disabled;
        Log.d(TAG, "Push notifications " + (pushDisabled ? "off" : "on"));
    }

    // Session hooks: the stand-in keeps no session.
    public static void onActivityStart(Activity activity) {
    }

    public static void onActivityStop(Activity activity) {
    }

    public static void setEarnedCurrencyListener(TJEarnedCurrencyListener listener) {
        earnedListener = listener;
    }

    /**
     * Credits currency earned outside the game (completed offers) and tells the earned-currency
     * listener.
     */
    public static void awardCurrency(final int amount) {
        main.post(new Runnable() {
            @Override
            public void run() {
                balance += amount;
                if (earnedListener != null) {
                    earnedListener.onEarnedCurrency(CURRENCY, amount);
                }
            }
        });
    }

    public static void getCurrencyBalance(final TJGetCurrencyBalanceListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (connected) {
                    listener.onGetCurrencyBalanceResponse(CURRENCY, balance);
                } else {
                    listener.onGetCurrencyBalanceResponseFailure("Tapjoy is not connected");
                }
            }
        });
    }

    public static void spendCurrency(final int amount, final TJSpendCurrencyListener listener) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!connected) {
                    listener.onSpendCurrencyResponseFailure("Tapjoy is not connected");
                } else if (amount < 0 || amount > balance) {
                    listener.onSpendCurrencyResponseFailure("Balance " + balance + " is too low to spend " + amount);
                } else {
                    balance -= amount;
                    listener.onSpendCurrencyResponse(CURRENCY, balance);
                }
            }
        });
    }

    /**
     * These tracking calls only write to Logcat; the real SDK sends them to Tapjoy.
     */
    public static void trackEvent(String category, String name, String parameter1, String parameter2) {
        Log.d(TAG, "Event " + category + " / " + name + " / " + parameter1 + " / " + parameter2);
    }

    public static void trackEvent(String category, String name, String parameter1, String parameter2, long value) {
        Log.d(TAG, "Event " + category + " / " + name + " / " + parameter1 + " / " + parameter2 + " = " + value);
    }

    public static void trackEvent(String category, String name, String parameter1, String parameter2, String valueName, long value) {
        Log.d(TAG, "Event " + category + " / " + name + " / " + parameter1 + " / " + parameter2 + " " + valueName + " = " + value);
    }

    public static void trackPurchase(String skuDetails, String purchaseData, String signature, String campaignId) {
        Log.d(TAG, "Purchase " + skuDetails);
    }

    public static void setUserCohortVariable(int index, String value) {
        Log.d(TAG, "Cohort " + index + " = " + value);
    }

    public static void setUserLevel(int level) {
        Log.d(TAG, "User level " + level);
    }

    public static void actionComplete(String actionId) {
        Log.d(TAG, "Action complete " + actionId);
    }
}
