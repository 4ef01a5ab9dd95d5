// Stand-in for a Facebook graph request batch (obfuscated com.facebook.j): requests run together, then the batch callbacks.
package com.facebook;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class j {
    /** Called once every request of the batch has answered. */
    public interface a {
        void a();
    }

    final List<GraphRequest> requests;
    final List<a> callbacks = new ArrayList<>();

    public j(Collection<GraphRequest> requests) {
        this.requests = new ArrayList<>(requests);
    }

    public j(GraphRequest... requests) {
        this(Arrays.asList(requests));
    }

    /** Adds a batch callback. */
    public void a(a callback) {
        callbacks.add(callback);
    }

    /** Number of requests in the batch. */
    public int b() {
        return requests.size();
    }
}
