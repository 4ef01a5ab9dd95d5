// Stand-in for StartApp's ad base type, handed to AdEventListener.
package com.startapp.android.publish;

public class Ad {
}
