// Stand-in for Play services' GoogleApiClient: the type the game keeps its API client as (the working client is common.api.c).
package com.google.android.gms.common.api;

public abstract class GoogleApiClient {
}
