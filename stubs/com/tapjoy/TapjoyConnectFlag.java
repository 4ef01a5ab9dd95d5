// Stand-in for Tapjoy's connect options.
package com.tapjoy;

import java.util.Hashtable;

public class TapjoyConnectFlag {
    /** No options set: connect with the defaults. */
    public static final Hashtable<String, Object> CONNECT_FLAG_DEFAULTS = new Hashtable<>();
}
