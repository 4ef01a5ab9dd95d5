/*
 * Returns the string that o() gives on the object com.google.android.gms.games.b.a yields for
 * apiClient.
 */
package com.google.android.gms.games.internal.a;

public final class j
  implements com.google.android.gms.games.h
{
  @Override
  public final String a(com.google.android.gms.common.api.c apiClient)
  {
    return com.google.android.gms.games.b.a(apiClient).o();
  }
}
