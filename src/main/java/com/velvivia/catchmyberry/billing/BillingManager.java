/*
 * Wraps the checkout library behind one shared manager that keeps a catalog of purchasable items
 * in step with what the library reports, and tells registered listeners when an item is bought or
 * owned. loadInventory drives setup: its callback for the "inapp" product either schedules a retry
 * after 30 seconds or creates the inventory and passes it an InventoryListener, and the method
 * also binds a PurchaseCallback to requestCode. InventoryListener and PurchaseCallback look items
 * up in the catalog; for an item whose isOwned is false they queue a request with a
 * ConsumeCallback, whose success reports the item as owned. The broadcast receiver and some error
 * codes pass a new InventoryListener to the existing inventory. Most public methods do nothing
 * when the manager was created disabled, and setCatalog should run before attach because it sets
 * the requestCode and the catalog that loadInventory and the callbacks use.
 */
package com.velvivia.catchmyberry.billing;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.crashlytics.android.Crashlytics;
import com.velvivia.catchmyberry.GameApplication;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.solovyev.android.checkout.ab;
import org.solovyev.android.checkout.aj;
import org.solovyev.android.checkout.aq;
import org.solovyev.android.checkout.f;
import org.solovyev.android.checkout.k;
import org.solovyev.android.checkout.t;

public final class BillingManager<T extends Purchasable>
{
    /**
     * Callbacks that the manager fires in list order. A listener is only added while the manager
     * is not disabled.
     */
    public interface BillingListener<T extends Purchasable>
    {
        public void onPurchased(T item, ab purchase);
        public void onItemOwned(T item);
    }

    /**
     * Base for the library callbacks: any error code that a subclass does not handle itself ends
     * in notifyFailure.
     */
    private abstract class CheckoutCallback<R> implements aj<R>
    {
        @Override
        public void a(int response, Exception e)
        {
            notifyFailure();
        }
    }

    private final class ConsumeCallback extends CheckoutCallback<Object>
    {
        /**
         * The item the request was queued for, kept so the untyped success result can still be
         * reported as that item.
         */
        private final T item;

        public ConsumeCallback(T item)
        {
            this.item = item;
        }

        @Override
        public final void a(Object product)
        {
            // Reports ownership before touching the inventory, so listeners hear of it even while
            // inventory is still null.
            notifyItemOwned(item);

            // inventory stays null until the cached branch of loadInventory has run, and the
            // follow-up is skipped until then.
            if (inventory != null)
                inventory.b().a(new InventoryListener());
        }

        @Override
        public final void a(int response, Exception e)
        {
            // Code 8 is not passed to notifyFailure; it gets the same inventory follow-up as
            // success. Every other code goes to the base class.
            if (response == 8)
            {
                if (inventory != null)
                    inventory.b().a(new InventoryListener());
            }
            else
            {
                super.a(response, e);
            }
        }
    }

    private final class PurchaseCallback extends CheckoutCallback<ab>
    {
        @Override
        public final void a(ab purchased)
        {
            // Nothing is reported before the inventory exists, even if the catalog holds the item.
            if (inventory != null)
            {
                // The field a_4 of the result is matched against each item's getSku; an unmatched
                // value yields null and the result is dropped.
                T purchasable = catalog.findBySku(purchased.a_4);

                if (purchasable != null)
                {
                    // Listeners hear of the purchase first, whatever happens to the item next.
                    notifyPurchased(purchasable, purchased);

                    // Items that isOwned already reports as owned stop here; others get a
                    // ConsumeCallback request through checkout.b unless the manager is disabled.
                    if (!purchasable.isOwned())
                    {
                        if (!disabled)
                        {
                            final T purchasableFinal = purchasable;
                            final ab purchasedFinal = purchased;

                            checkout.b(new k.b()
                            {
                                @Override
                                public void a(f requests)
                                {
                                    requests.c(purchasedFinal.g, new ConsumeCallback(purchasableFinal));
                                }
                            });
                        }
                    }
                }
            }
        }

        @Override
        public final void a(int response, Exception e)
        {
            // Code 7 gets the inventory follow-up instead of failing; other codes go to the base
            // class.
            if (response == 7)
            {
                if (inventory != null)
                    inventory.b().a(new InventoryListener());
            }
            else
            {
                super.a(response, e);
            }
        }
    }

    /**
     * Walks the "inapp" result; each entry whose b field matches a catalog SKU is stored on its
     * item, then the item is reported owned or gets a ConsumeCallback request.
     */
    private final class InventoryListener implements t.a
    {
        @Override
        public void a(t.c products)
        {
            final t.b purchases = products.a("inapp");

            // When the b flag of the product result is false, no entry is processed.
            if (purchases.b)
            {
                for (final aq purchase : purchases.a())
                {
                    final Purchasable owned = catalog.findBySku(purchase.b);

                    if (owned != null)
                    {
                        // setPurchase runs for every matched entry, even when the PURCHASED lookup
                        // below returns null, so launchPurchase can later read the entry through
                        // getPurchase.
                        owned.setPurchase(purchase);

                        final ab result = purchases.a(purchase.b, ab.a.PURCHASED);

                        // A null lookup result leaves the item with its entry set but sends no
                        // notification.
                        if (result != null)
                        {
                            if (owned.isOwned())
                            {
                                // The unchecked cast relies on the catalog holding only T.
                                notifyItemOwned((T)owned);
                            }
                            else
                            {
                                if (!disabled)
                                {
                                    checkout.b(new k.b()
                                    {
                                        @Override
                                        public void a(f requests)
                                        {
                                            requests.c(result.g, new ConsumeCallback((T)owned));
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Raw type; whichever getInstance call comes first fixes the catalog type it serves.
     */
    private static BillingManager instance;

    org.solovyev.android.checkout.a checkout;
    private t inventory;
    int requestCode;
    private Activity activity;
    private ArrayList<BillingListener<T>> listeners;
    private BroadcastReceiver purchaseReceiver;
    /**
     * Set only in the cached branch of loadInventory; launchPurchase refuses while it is false.
     */
    private boolean ready;
    private Catalog<T> catalog;
    private boolean disabled;

    private BillingManager(Activity activity, boolean disabled)
    {
        listeners = new ArrayList<>();

        // disabled reads false while the constructor body runs and takes the argument's value only
        // at the end.
        this.disabled = false;

        // A disabled manager gets no checkout and no receiver, so every method that uses them
        // checks disabled first.
        if (!disabled)
        {
            checkout = k.a(activity, GameApplication.getInstance().getCheckout());

            purchaseReceiver = new BroadcastReceiver()
            {
                @Override
                public void onReceive(Context context, Intent intent)
                {
                    // The broadcast is ignored until the inventory exists.
                    if (inventory != null)
                        inventory.b().a(new InventoryListener());
                }
            };
        }

        this.disabled = disabled;
    }

    /**
     * Later calls return the first instance unchanged; their activity and disabled arguments have
     * no effect.
     */
    public static <T extends Purchasable> BillingManager getInstance(Activity activity, boolean disabled)
    {
        if (instance == null)
        {
            instance = new BillingManager<T>(activity, disabled);
        }

        return instance;
    }

    /**
     * Returns null until getInstance has been called once.
     */
    public static BillingManager currentInstance()
    {
        return instance;
    }

    public final void setCatalog(Catalog<T> value)
    {
        catalog = value;

        // The same code binds PurchaseCallback in loadInventory and builds the request in
        // launchPurchase, so the two calls must agree.
        requestCode = 10_001;
    }

    public final void attach(Activity activity)
    {
        if (!disabled)
        {
            // The activity is kept for its main looper, to which the retry in loadInventory and
            // launchPurchase post their work.
            this.activity = activity;

            loadInventory();
        }
    }

    public final void detach(Activity activity)
    {
        if (!disabled)
        {
            try
            {
                // Android throws if the receiver is not currently registered. The exception is
                // logged and printed instead of propagating.
                activity.unregisterReceiver(purchaseReceiver);
            }
            catch (Exception ex)
            {
                Crashlytics.logException(ex);

                ex.printStackTrace();
            }
        }
    }

    public final void register(Activity activity)
    {
        if (!disabled)
        {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.android.vending.billing.PURCHASES_UPDATED");

            activity.registerReceiver(purchaseReceiver, filter);

            if (inventory != null)
            {
                // On each register an existing inventory is given a new InventoryListener; before
                // the first load nothing happens.
                inventory.b().a(new InventoryListener());
            }
        }
    }

    public final void stop()
    {
        if (!disabled)
        {
            checkout.a();
        }
    }

    public final void handleActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (!disabled)
        {
            // Forwards all three values unfiltered; matching the request code is left to the
            // library.
            checkout.a(requestCode, resultCode, data);
        }
    }

    private void loadInventory()
    {
        if (!disabled)
        {
            checkout.a(new k.a()
            {
                @Override
                public void a(f requests)
                {

                }

                @Override
                public void a(f requests, String product, boolean cached)
                {
                    if ("inapp".equals(product))
                    {
                        // A false cached flag leads only to the delayed retry; inventory and ready
                        // are not touched in that case.
                        if (!cached)
                        {
                            // Restart checkout and try again after 30 seconds.
                            new Timer().schedule(new TimerTask()
                            {
                                @Override
                                public void run()
                                {

                                    // TimerTask runs on the timer's thread, so the retry is posted
                                    // to the main looper. activity must already be set by attach.
                                    Handler handler = new Handler(activity.getMainLooper());
                                    handler.post(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            // checkout.a is called before loadInventory runs
                                            // again, so each retry starts from the same state as a
                                            // fresh attach.
                                            checkout.a();

                                            loadInventory();
                                        }
                                    });
                                }
                            }, 30_000);
                        }
                        else
                        {
                            inventory = checkout.c();
                            inventory.a(new InventoryListener());

                            // cached is always true in this branch, so ready becomes true.
                            ready = cached;
                        }
                    }
                }
            });

            try
            {
                // An IllegalArgumentException from binding is swallowed, and loadInventory returns
                // normally.
                checkout.a(requestCode, new PurchaseCallback());
            }
            catch (IllegalArgumentException ex)
            {

            }
        }
    }

    /**
     * Returns true once a request is posted. That needs a non-null getPurchase, which
     * InventoryListener sets, and ready being true. Otherwise it returns false, including when
     * disabled. The request itself runs later on the main looper, so true does not mean it
     * succeeded.
     */
    public final boolean launchPurchase(Purchasable item)
    {
        if (!disabled)
        {
            final aq purchase = item.getPurchase();

            if (purchase != null && ready)
            {
                if (!disabled)
                {
                    Handler handler = new Handler(activity.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run()
                        {
                            final aq purchaseFinal = purchase;

                            checkout.b(new k.b()
                            {
                                @Override
                                public void a(f requests)
                                {
                                    // checkout.a(requestCode) is evaluated when the posted task
                                    // runs, with the requestCode value current at that moment.
                                    requests.a(purchaseFinal, checkout.a(requestCode));
                                }
                            });
                        }
                    });
                }

                return true;
            }
        }

        return false;
    }

    public final void addListener(BillingListener<T> listener)
    {
        if (!disabled)
        {
            listeners.add(listener);
        }
    }

    public final void removeListener(BillingListener<T> listener)
    {
        if (!disabled)
        {
            listeners.remove(listener);
        }
    }

    /**
     * The count is read once before the loop, so a listener added during delivery is not called
     * this round.
     */
    protected final void notifyPurchased(T item, ab purchase)
    {
        final ArrayList<BillingListener<T>> listeners = this.listeners;
        final int count = listeners.size();

        for (int i = 0; i < count; i++)
        {
            listeners.get(i).onPurchased(item, purchase);
        }
    }

    protected final void notifyItemOwned(T item)
    {
        final ArrayList<BillingListener<T>> listeners = this.listeners;
        final int count = listeners.size();

        for (int i = 0; i < count; i++)
        {
            listeners.get(i).onItemOwned(item);
        }
    }

    // Listeners have no failure callback, so nothing is delivered here.
    protected final void notifyFailure()
    {
        final ArrayList<BillingListener<T>> listeners = this.listeners;
        final int count = listeners.size();

        for (int i = 0; i < count; i++)
        {
            listeners.get(i);
        }
    }

    public final boolean getReady()
    {
        return ready;
    }
}
