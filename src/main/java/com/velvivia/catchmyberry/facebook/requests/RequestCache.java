/*
 * Keeps the game's list of app requests, seeded from the JSON stored in preferences and written
 * back there after each change, newest 50 only. refreshIfDue starts a fetch through
 * FacebookManager when 60 seconds have passed or force is set. The fetched list goes to
 * deleteAppRequests, and the list that call returns reaches applyFetched. applyFetched adds the
 * unseen requests, raises the unread counters and notifies observers. applyFetched and both remove
 * methods synchronize on the cache. The static sharedList and tally are shared by every instance.
 */
package com.velvivia.catchmyberry.facebook.requests;

import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GamePreferences;
import com.velvivia.catchmyberry.core.ValueCallback;
import com.velvivia.catchmyberry.util.StringExt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RequestCache {

    /**
     * Static, so every getRequests call on any instance refills and returns this same list object.
     */
    private static final ArrayList<AppRequest> sharedList
      = new ArrayList<AppRequest>();
    /**
     * Static scratch pair overwritten by each applyFetched call.
     */
    private static final Tally tally = new Tally();
    private final GameContext context;
    private final FacebookManager requestFetcher;
    /**
     * System.nanoTime of the last fetch actually started; it is set only when a fetch call was
     * made.
     */
    private long lastRefreshTime;
    private RequestList pendingRequests
      = new RequestList();
    final private ArrayList<RequestObserver> listeners
      = new ArrayList<>();
    private final ValueCallback<ArrayList<AppRequest>> fetchCallback;

    public interface RequestObserver {
        void onRequestsChanged();
    }

    public RequestCache( GameContext context ) {
        this.context = context;
        final FacebookManager manager = FacebookManager.getInstance();
        this.requestFetcher = manager;
        final ValueCallback<ArrayList<AppRequest>> applyCallback
          = new ValueCallback<ArrayList<AppRequest>>() {
            @Override
            public void onResult( ArrayList<AppRequest> value ) {
                applyFetched( value );
            }
        };
        // A null fetch result is dropped, so nothing is deleted or applied for it.
        this.fetchCallback = new ValueCallback<ArrayList<AppRequest>>() {
            @Override
            public void onResult( final ArrayList<AppRequest> invalidRequests ) {
                if( invalidRequests != null ) {
                    manager.deleteAppRequests( invalidRequests, applyCallback );
                }
            }
        };
        GamePreferences preferences = context.getPreferences();
        // parse yields null for missing or malformed stored JSON, in which case the cache starts
        // empty.
        ArrayList<AppRequest> requests = RequestJson.parse( preferences.getGameRequestData() );
        if( requests != null ) {
            pendingRequests.addAll( requests );
        }
    }

    private void persist() {
        GamePreferences preferences = context.getPreferences();
        RequestList requests = pendingRequests;
        // Sorting before truncating makes the saved entries the newest by createdAt, with undated
        // ones last.
        requests.sortNewestFirst();
        JSONArray array = new JSONArray();
        // With 73 pending requests only the first 50 after sorting are stored; the rest stay in
        // memory until the next load.
        int length = Math.min( requests.size(), 50 );
        for( int i = 0; i < length; i++ ) {
            JSONObject object = RequestJson.toJson( ( AppRequest )requests.get( i ) );
            array.put( object );
        }
        preferences.setGameRequestData( array.toString() );
    }

    private synchronized void applyFetched( ArrayList<AppRequest> json ) {
        if( json != null ) {
            RequestList requests = pendingRequests;
            int askCount = 0;
            int giftCount = 0;
            int fetchedCount = json.size();
            // Walks the fetched list from its end, so addIfNew sees the last fetched entry first.
            for( int i = fetchedCount - 1; i >= 0; i-- ) {
                AppRequest request = json.get( i );
                boolean added = requests.addIfNew( request );
                if( added ) {
                    // Only newly added requests are counted: outgoing ones in giftCount, incoming
                    // ones in askCount, and ones that are neither are added but not counted.
                    if( request.isOutgoing() ) {
                        giftCount++;
                    } else if( request.isIncoming() ) {
                        askCount++;
                    }
                }
            }
            // Arguments bind by position. With 2 new outgoing and 3 new incoming, getAskCount()
            // gives 2 and getGiftCount() gives 3, so "askfor" grows by 3 and "gift" by 2.
            Tally incoming = tally.set( giftCount, askCount );
            // Persisting, counter updates and notification all happen only when at least one
            // counted request was added.
            if( incoming.isNonEmpty() ) {
                persist();
                GamePreferences storage = context.getPreferences();
                int criteria1 = storage.getGameRequestUnreadCounter( "askfor" );
                // A negative stored counter is treated as 0 before the new count is added.
                criteria1 = Math.max( 0, criteria1 );
                int criteria2 = storage.getGameRequestUnreadCounter( "gift" );
                criteria2 = Math.max( 0, criteria2 );
                storage.setGameRequestUnreadCounter( "askfor", criteria1 + incoming.getGiftCount() );
                storage.setGameRequestUnreadCounter( "gift", incoming.getAskCount() + criteria2 );
                notifyListeners();
            }
        }
    }

    public void notifyListeners() {
        ArrayList<RequestObserver> observers = listeners;
        // Observers run in reverse order of registration. When reached from applyFetched they run
        // while the cache's lock is held.
        for( int i = observers.size() - 1; i >= 0; i-- ) {
            observers.get( i ).onRequestsChanged();
        }
    }

    public void refresh() {
        refreshIfDue( false );
    }

    public void refreshIfDue( boolean force ) {
        long currentTime = System.nanoTime();
        // Nanoseconds to seconds. If the last fetch began 45 seconds ago, nothing happens unless
        // force is true.
        double delta = ( currentTime - lastRefreshTime ) / 1000000000.0;
        if( delta >= 60.0 || force ) {
            FacebookManager manager = requestFetcher;
            // When logged out the timestamp stays unchanged, so the next call tries again at once.
            if( manager.isLoggedIn() ) {
                manager.fetchAppRequests( fetchCallback );
                // The throttle counts from when the fetch starts, not from when its result
                // arrives.
                lastRefreshTime = currentTime;
            }
        }
    }

    public synchronized void removeRequests( ArrayList<AppRequest> requests ) {
        RequestList list = pendingRequests;
        boolean modified = false;
        // Matching uses AppRequest.equals through ArrayList.contains and remove. The list is
        // written back only if at least one entry was removed.
        for( int i = requests.size() - 1; i >= 0; i-- ) {
            AppRequest element = requests.get( i );
            if( list.contains( element ) ) {
                list.remove( element );
                modified = true;
            }
        }
        if( modified ) {
            persist();
        }
    }

    public synchronized void removeRequest( AppRequest request ) {
        RequestList requests = pendingRequests;
        if( requests.contains( request ) ) {
            requests.remove( request );
            persist();
        }
    }

    /**
     * Sorts the live list in place, then copies it into the static sharedList. A later call from
     * any instance replaces what an earlier caller received. Not synchronized.
     */
    public ArrayList<AppRequest> getRequests() {
        RequestList list = pendingRequests;
        list.sortNewestFirst();
        sharedList.clear();
        sharedList.addAll( list );
        return sharedList;
    }

    public void addListener( RequestObserver observer ) {
        listeners.add( observer );
    }

    /**
     * Raw list whose single-element add always goes through addIfNew's filter.
     */
    final class RequestList
      extends ArrayList {

        /**
         * Newest createdAt first. A request with a null createdAt sorts after any dated one, and
         * two undated ones compare equal.
         */
        private final Comparator<AppRequest> newestFirst = new Comparator<AppRequest>() {
            @Override
            public int compare( AppRequest lhs, AppRequest rhs ) {
                if( lhs.createdAt == null && rhs.createdAt == null ) {
                    return 0;
                } else if( rhs.createdAt == null ) {
                    return -1;
                } else if( lhs.createdAt == null ) {
                    return 1;
                } else {
                    return rhs.createdAt.compareTo( lhs.createdAt );
                }
            }
        };

        @Override
        public boolean add( Object object ) {
            return addIfNew( ( AppRequest )object );
        }

        public void sortNewestFirst() {
            Collections.sort( RequestList.this, newestFirst );
        }

        /**
         * Returns true and appends only for a non-null request with a non-empty type when a scan
         * from the end finds neither a match nor a blocker first. For an empty list any such
         * request is added. With an existing entry of image x and type "1", a new (x, "1") is
         * rejected and (y, "1") is accepted.
         */
        public boolean addIfNew( AppRequest request ) {
            boolean dismissed = false;
            if( ( request != null )
                && !StringExt.isNullOrEmpty( request.type ) )
            {
                dismissed = true;
                for( int j = size() - 1; j >= 0; j-- ) {
                    AppRequest tmpRequest = ( AppRequest )get( j );
                    // Duplicates are keyed on imageUrl plus type; imageUrl is the field
                    // RequestJson writes as the sender's id.
                    if( tmpRequest.imageUrl.equals( request.imageUrl )
                        && tmpRequest.type.equals( request.type ) )
                    {
                        dismissed = false;
                        break;
                    }
                    // If the scan reaches an existing request that is neither incoming nor
                    // outgoing before any match, the candidate is rejected.
                    if( !tmpRequest.isIncoming() && !tmpRequest.isOutgoing() ) {
                        dismissed = false;
                        break;
                    }
                }
            }
            // Short-circuit: super.add runs only when the checks passed.
            return dismissed && super.add( request );
        }

    }

    /**
     * Mutable pair that set fills and returns itself, so a call can be chained into a read.
     */
    static final class Tally {

        private int askCount;
        private int giftCount;

        public Tally set( int askCount, int giftCount ) {
            this.askCount = askCount;
            this.giftCount = giftCount;
            return this;
        }

        public int getAskCount() {
            return askCount;
        }

        public int getGiftCount() {
            return giftCount;
        }

        /**
         * True when either count is above zero.
         */
        public boolean isNonEmpty() {
            return askCount > 0 || giftCount > 0;
        }
    }
}
