package com.velvivia.catchmyberry.core;

import org.andengine.entity.g.a_2;

/**
 * Animation listener whose callbacks do nothing; subclasses override only the ones they need.
 */
public class Listener implements a_2.a
{
    /**
     * The animation started.
     */
    @Override
    public void a(final a_2 sprite, final int loopCount)
    {
    }

    @Override
    public void a(final a_2 sprite, final int first, final int second)
    {
    }

    @Override
    public void b(final a_2 sprite, final int first, final int second)
    {
    }

    /**
     * The animation finished.
     */
    @Override
    public void a(final a_2 sprite)
    {
    }
}
