/*
 * Routes snapshot operations through apiClient. The Intent method reads from the object that
 * com.google.android.gms.games.b.a returns. The other methods each wrap one d call in an anonymous
 * a or b, hand it to apiClient.b and return that call's result. That result is typed as g.b for
 * the name-based and snapshot-based calls and as g.a for the call taking a metadata change.
 * Opening by SnapshotMetadata reuses the name-based open, and the snapshot-based a reads the
 * metadata, its unique name and the contents before building the request.
 */
package com.google.android.gms.games.internal.a;

import android.content.Intent;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;

public final class n
  implements com.google.android.gms.games.snapshot.g
{
  @Override
  public final com.google.android.gms.common.api.d<com.google.android.gms.games.snapshot.g.b> a(com.google.android.gms.common.api.c apiClient, String uniqueName, boolean createIfMissing)
  {
    // -1 is a fixed constant passed straight to d beside the name and the createIfMissing flag.
    return apiClient.b(new b(apiClient, (byte)0)
    {
      @Override
      protected final void b(com.google.android.gms.common.api.a.c client)
        throws RemoteException
      {
        ((com.google.android.gms.games.internal.d)client).a(this, uniqueName, createIfMissing, -1);
      }
    });
  }
  
  @Override
  public final com.google.android.gms.common.api.d<com.google.android.gms.games.snapshot.g.b> a(com.google.android.gms.common.api.c apiClient, String snapshotName, Snapshot snapshot)
  {
    SnapshotMetadata metadata = snapshot.b();
    // Copies the snapshot's current metadata into a new change object through the d.a builder, so
    // the request carries the metadata as it stands now.
    com.google.android.gms.games.snapshot.d metadataChange = new com.google.android.gms.games.snapshot.d.a().a(metadata).a();
    // metadata.d() supplies the unique name that is sent beside snapshotName.
    String uniqueName = metadata.d();
    SnapshotContents contents = snapshot.c();
    // Both snapshotName and uniqueName go to d, with the change and the contents taken from the
    // same snapshot.
    return apiClient.b(new b(apiClient, (byte)0)
    {
      @Override
      protected final void b(com.google.android.gms.common.api.a.c client)
        throws RemoteException
      {
        ((com.google.android.gms.games.internal.d)client).a(this, snapshotName, uniqueName, metadataChange, contents);
      }
    });
  }
  
  @Override
  public final Intent a(com.google.android.gms.common.api.c apiClient, String snapshotName)
  {
    return com.google.android.gms.games.b.a(apiClient).c(snapshotName);
  }
  
  @Override
  public final com.google.android.gms.common.api.d<com.google.android.gms.games.snapshot.g.a> a(com.google.android.gms.common.api.c apiClient, Snapshot snapshot, com.google.android.gms.games.snapshot.d metadataChange)
  {
    return apiClient.b(new a(apiClient, (byte)0)
    {
      @Override
      protected final void b(com.google.android.gms.common.api.a.c client)
        throws RemoteException
      {
        ((com.google.android.gms.games.internal.d)client).a(this, snapshot, metadataChange);
      }
    });
  }
  
  @Override
  public final com.google.android.gms.common.api.d<com.google.android.gms.games.snapshot.g.b> a(com.google.android.gms.common.api.c apiClient, SnapshotMetadata metadata)
  {
    // Reuses the name-based open with metadata.g() as the name and createIfMissing set to false.
    return a(apiClient, metadata.g(), false);
  }
  
  abstract static class a
    extends com.google.android.gms.games.b.a
  {
    // Builds a result that carries only the given status.
    @Override
    public final com.google.android.gms.common.api.f c(Status status)
    {
      return new com.google.android.gms.games.snapshot.g.a()
      {
        @Override
        public final Status b()
        {
          return status;
        }
      };
    }
    
    private a(com.google.android.gms.common.api.c apiClient)
    {
      super(apiClient);
    }
    
    /**
     * Only the anonymous subclasses here use this constructor, and the byte is ignored.
     */
    a(com.google.android.gms.common.api.c apiClient, byte unused)
    {
      this(apiClient);
    }
  }
  
  abstract static class b
    extends com.google.android.gms.games.b.a
  {
    // Builds a result that carries only the given status and no snapshot.
    @Override
    public final com.google.android.gms.common.api.f c(Status status)
    {
      return new com.google.android.gms.games.snapshot.g.b()
      {
        @Override
        public final Status b()
        {
          return status;
        }
        
        @Override
        public final Snapshot c()
        {
          // Both the snapshot and d() are null in this status-only result, so callers must check
          // for null.
          return null;
        }
        
        @Override
        public final String d()
        {
          return null;
        }
      };
    }
    
    private b(com.google.android.gms.common.api.c apiClient)
    {
      super(apiClient);
    }
    
    b(com.google.android.gms.common.api.c apiClient, byte unused)
    {
      this(apiClient);
    }
  }
}
