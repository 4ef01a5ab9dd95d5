/*
 * Holds one mutable boolean, false until setEnabled changes it.
 */
package com.velvivia.catchmyberry.mission;

public final class Flag
{
    private boolean enabled;

    public final boolean getEnabled()
    {
        return enabled;
    }

    public final void setEnabled(boolean flag)
    {
        enabled = flag;
    }
}
