// Stand-in for MoPub's ad error codes.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_CONNECTION
}
