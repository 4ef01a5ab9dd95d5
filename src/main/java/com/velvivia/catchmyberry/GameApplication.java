/*
 * Application object that exposes itself through a static getter and owns the in-app billing
 * setup. The billing object gets its key from a callback that decodes a stored constant. The
 * checkout is built from that billing object with the product ids registered under "inapp".
 */
package com.velvivia.catchmyberry;

import android.support.multidex.MultiDexApplication;

import com.velvivia.catchmyberry.codec.StringCipher;

import org.solovyev.android.checkout.aa;
import org.solovyev.android.checkout.e;
import org.solovyev.android.checkout.k;

public class GameApplication extends MultiDexApplication {
   private static GameApplication instance;
   /**
    * The key is decoded each time the billing library invokes the callback, not at construction.
    */
   private final e billing = new e(this, new e.c() {
      @Override
      public final String a() {
         StringCipher.getInstance();
         return StringCipher.decode(AppConstants.encodedStringG);
      }
   });
   private final k checkout = k.a(this.billing, aa.a().a("inapp", InAppProduct.getProductIds()));

   public GameApplication() {
      // Runs after both field initializers, so getInstance returns null until construction has
      // finished.
      instance = this;
   }

   public static GameApplication getInstance() {
      return instance;
   }

   public final k getCheckout() {
      return this.checkout;
   }
}
