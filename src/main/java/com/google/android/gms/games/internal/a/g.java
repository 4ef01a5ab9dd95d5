/*
 * Routes leaderboard calls through apiClient. The Intent lookup and the score submission go
 * directly to objects obtained from com.google.android.gms.games.b.a. Each query wraps one d call
 * in an anonymous a or b, hands it to apiClient.a and returns that call's result, typed as the
 * matching m result. The a and b wrappers differ only in the result they build from a bare Status:
 * b's result includes a fresh empty buffer, while a's returns null data.
 */
package com.google.android.gms.games.internal.a;

import android.content.Intent;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.data.DataHolder;

public final class g
  implements com.google.android.gms.games.a.m
{
  @Override
  public final Intent a(com.google.android.gms.common.api.c apiClient, String leaderboardId)
  {
    return com.google.android.gms.games.b.a(apiClient).a(leaderboardId);
  }
  
  // Submits without waiting for a result; a dead service is only logged.
  @Override
  public final void a(com.google.android.gms.common.api.c apiClient, String leaderboardId, long score, String scoreTag)
  {
    com.google.android.gms.games.internal.d gamesClient = com.google.android.gms.games.b.a(apiClient, false);
    // When no client comes back, the score is dropped without any log.
    if (gamesClient != null) {
      // No request object is built on this path, so null goes in the first argument, and only
      // RemoteException is caught.
      try
      {
        ((com.google.android.gms.games.internal.h)gamesClient.m()).a(null, leaderboardId, score, scoreTag);
      }
      catch (RemoteException ex)
      {
        com.google.android.gms.games.internal.e.a("LeaderboardsImpl", "service died");
      }
    }
  }
  
  @Override
  public final com.google.android.gms.common.api.d<com.google.android.gms.games.a.m.b> a(com.google.android.gms.common.api.c apiClient, com.google.android.gms.games.a.f filter)
  {
    // The result type is m.b, so the b wrapper supplies the status-only form; 25 and 0 are passed
    // to d unchanged.
    return apiClient.a(new b(apiClient, (byte)0)
    {
      @Override
      protected final void b(com.google.android.gms.common.api.a.c client)
        throws RemoteException
      {
        ((com.google.android.gms.games.internal.d)client).a(this, filter, 25, 0);
      }
    });
  }
  
  @Override
  public final com.google.android.gms.common.api.d<com.google.android.gms.games.a.m.a> a(com.google.android.gms.common.api.c apiClient, String leaderboardId, int timeSpan)
  {
    // Uses the a wrapper because the result type is m.a; leaderboardId, 2 and timeSpan are passed
    // to d unchanged.
    return apiClient.a(new a(apiClient, (byte)0)
    {
      @Override
      protected final void b(com.google.android.gms.common.api.a.c client)
        throws RemoteException
      {
        ((com.google.android.gms.games.internal.d)client).a(this, leaderboardId, 2, timeSpan);
      }
    });
  }
  
  @Override
  public final com.google.android.gms.common.api.d<com.google.android.gms.games.a.m.b> b(com.google.android.gms.common.api.c apiClient, String leaderboardId, int timeSpan)
  {
    // Same leaderboard and span as above plus 25 and true, using the longer d.a overload and the b
    // wrapper.
    return apiClient.a(new b(apiClient, (byte)0)
    {
      @Override
      protected final void b(com.google.android.gms.common.api.a.c client)
        throws RemoteException
      {
        ((com.google.android.gms.games.internal.d)client).a(this, leaderboardId, 2, timeSpan, 25, true);
      }
    });
  }
  
  abstract static class b
    extends com.google.android.gms.games.b.a
  {
    // Builds a result that carries only the given status and an empty buffer.
    @Override
    public final com.google.android.gms.common.api.f c(Status status)
    {
      return new com.google.android.gms.games.a.m.b()
      {
        @Override
        public final void a() {}
        
        @Override
        public final Status b()
        {
          return status;
        }
        
        @Override
        public final com.google.android.gms.games.a.f c()
        {
          // A new f over DataHolder.i() is built on each call, so repeated calls return distinct
          // objects.
          return new com.google.android.gms.games.a.f(DataHolder.i());
        }
      };
    }
    
    private b(com.google.android.gms.common.api.c apiClient)
    {
      super(apiClient);
    }
    
    /**
     * The anonymous subclasses in this file call this constructor; the byte is ignored and it only
     * delegates to the private one.
     */
    b(com.google.android.gms.common.api.c apiClient, byte unused)
    {
      this(apiClient);
    }
  }
  
  abstract static class a
    extends com.google.android.gms.games.b.a
  {
    // Builds a result that carries only the given status.
    @Override
    public final com.google.android.gms.common.api.f c(Status status)
    {
      return new com.google.android.gms.games.a.m.a()
      {
        @Override
        public final Status b()
        {
          return status;
        }
        
        @Override
        public final com.google.android.gms.games.a.e c()
        {
          // Callers of this status-only result get null here, not an empty object, unlike b's c.
          return null;
        }
      };
    }
    
    private a(com.google.android.gms.common.api.c apiClient)
    {
      super(apiClient);
    }
    
    a(com.google.android.gms.common.api.c apiClient, byte unused)
    {
      this(apiClient);
    }
  }
}
