// Stand-in for MoPub's mediation settings marker: per-network options passed along with a rewarded video load.
package com.mopub.common;

public interface MediationSettings {
}
