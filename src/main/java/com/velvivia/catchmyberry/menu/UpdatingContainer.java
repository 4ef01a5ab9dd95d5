/*
 * Overrides b(tpf) as final: the inherited b runs first, then the children in F are walked by
 * index. Each child with y() true and B() false gets its own b(tpf) call.
 */
package com.velvivia.catchmyberry.menu;

import org.andengine.util.adt.e.d;

/** After its own update, updates each qualifying child once more. */
public class UpdatingContainer extends org.andengine.entity.a_2 {

    public UpdatingContainer() {
    }

    public UpdatingContainer(float x, float y) {
        super(x, y);
    }

    @Override
    public final void b(float tpf) {
        super.b(tpf);

        final d<org.andengine.entity.b_2> children = F;
        if (children != null) {
            // The size is read once, and a null F skips the pass.
            final int end = children.size();
            for (int i = 0; i < end; i++) {
                final org.andengine.entity.b_2 child = children.get(i);
                if (child.y() && !child.B()) {
                    child.b(tpf);
                }
            }
        }
    }
}
