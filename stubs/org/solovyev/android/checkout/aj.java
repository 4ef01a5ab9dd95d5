// Stand-in for Checkout's RequestListener (obfuscated org.solovyev.android.checkout.aj): a billing request's success or error response.
package org.solovyev.android.checkout;

public interface aj<R> {
    void a(R result);

    void a(int response, Exception e);
}
