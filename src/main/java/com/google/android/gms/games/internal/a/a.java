/*
 * Forwards achievement actions to a games client reached through apiClient. The Intent method
 * reads it straight from the object that com.google.android.gms.games.b.a returns. Each of the
 * other three methods wraps a single call in an anonymous a_2 and passes that wrapper to
 * apiClient.b, dropping whatever apiClient.b returns. The wrapper's b casts the client it is
 * handed to d and invokes one d method on it.
 */
package com.google.android.gms.games.internal.a;

import android.content.Intent;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public final class a
  implements com.google.android.gms.games.achievement.b
{
  @Override
  public final Intent a(com.google.android.gms.common.api.c apiClient)
  {
    return com.google.android.gms.games.b.a(apiClient).p();
  }
  
  @Override
  public final void a(com.google.android.gms.common.api.c apiClient, String achievementId)
  {
    // achievementId is captured by the anonymous class and is also given to the a_2 constructor.
    apiClient.b(new a_2(achievementId, apiClient)
    {
      @Override
      public final void b(com.google.android.gms.common.api.a.c client)
        throws RemoteException
      {
        ((com.google.android.gms.games.internal.d)client).b(achievementId);
      }
    });
  }
  
  @Override
  public final void a(com.google.android.gms.common.api.c apiClient, String achievementId, int steps)
  {
    apiClient.b(new a_2(achievementId, apiClient)
    {
      @Override
      public final void b(com.google.android.gms.common.api.a.c client)
        throws RemoteException
      {
        ((com.google.android.gms.games.internal.d)client).a(achievementId, steps);
      }
    });
  }
  
  @Override
  public final void b(com.google.android.gms.common.api.c apiClient, String achievementId, int steps)
  {
    // Same shape as the three-argument a above, but it ends in d.b rather than d.a, with the same
    // id and steps.
    apiClient.b(new a_2(achievementId, apiClient)
    {
      @Override
      public final void b(com.google.android.gms.common.api.a.c client)
        throws RemoteException
      {
        ((com.google.android.gms.games.internal.d)client).b(achievementId, steps);
      }
    });
  }
  
  abstract static class a_2
    extends com.google.android.gms.games.b.a
  {
    /**
     * Set once in the constructor, and nothing shown reads it.
     */
    private final String b;
    
    // Builds a result that carries only the given status.
    @Override
    public final com.google.android.gms.common.api.f c(Status status)
    {
      return new com.google.android.gms.common.api.f()
      {
        @Override
        public final Status b()
        {
          return status;
        }
      };
    }
    
    public a_2(String achievementId, com.google.android.gms.common.api.c apiClient)
    {
      super(apiClient);
      b = achievementId;
    }
  }
}
