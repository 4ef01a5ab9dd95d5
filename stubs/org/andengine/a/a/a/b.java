// Stand-in for the engine's physics connector manager (obfuscated org.andengine.a.a.a.b): the world's connectors, updated together and found by entity.
package org.andengine.a.a.a;

import java.util.ArrayList;

public class b extends ArrayList<a_2> {
    private static final long serialVersionUID = 1L;

    /** Updates every connector. */
    public void a(final float secondsElapsed) {
        for (int i = size() - 1; i >= 0; i--) {
            get(i).a(secondsElapsed);
        }
    }

    /** The connector of the entity, or null. */
    public a_2 a(final org.andengine.entity.b_2 entity) {
        for (int i = size() - 1; i >= 0; i--) {
            final a_2 connector = get(i);
            if (connector.a_4 == entity) {
                return connector;
            }
        }
        return null;
    }
}
