/*
 * Wraps a full-screen child `bar` and drives it with one reusable sequence built from
 * scaleModifier and alphaModifier. It tells an optional ChargeListener when a charge starts or
 * ends. createBar must run first. The first startCharge or updateCharge builds both modifiers,
 * both callback objects and the sequence, then hands the sequence to bar. Every later updateCharge
 * or stopCharge re-arms those same objects instead of making new ones. The overridden a(float) and
 * a(b) pass their arguments on to bar after the superclass call, and the inherited f() runs only
 * while active is set.
 */
package com.velvivia.catchmyberry.core;

import android.annotation.SuppressLint;

import com.velvivia.catchmyberry.AppConstants;

import org.andengine.entity.b.a;
import org.andengine.entity.b.c;
import org.andengine.entity.b.s;
import org.andengine.entity.b_2;
import org.andengine.entity.d.f;
import org.andengine.opengl.a.e;
import org.andengine.opengl.util.b;
import org.andengine.util.modifier.IModifier;

public final class ChargeBar extends org.andengine.engine.a.c
{

    // ===========================================================
    // Fields
    // ===========================================================

    private b_2 target;
    /**
     * Created only by createBar; updateCharge and stopCharge dereference it, so calling either one
     * before createBar throws NullPointerException.
     */
    private f bar;
    /**
     * Null until the first updateCharge builds it from scaleModifier then alphaModifier, and
     * reused from then on; while it is null, reset skips its first block.
     */
    private s sequence;
    private c scaleModifier;
    private a alphaModifier;
    /**
     * Only one of startListener and endListener is attached to sequence at a time: updateCharge
     * attaches the start one and detaches the end one, stopCharge does the reverse, and reset
     * detaches both.
     */
    private IModifier.a<b_2> startListener;
    private IModifier.a<b_2> endListener;
    /**
     * Starts false, so the inherited f() is skipped until setActive(true) is called.
     */
    private boolean active;

    private final float fadeAlpha = 0.15f;
    /**
     * Lower bound for the value handed to scaleModifier: updateCharge clamps to it with Math.max,
     * and stopCharge always uses it directly.
     */
    private final float minScale = 0.02f;

    private ChargeListener listener;

    // ===========================================================
    // Constructors
    // ===========================================================

    public ChargeBar (float pX, float pY, float pW, float pH)
    {
        super(pX, pY, pW, pH);
        active = false;
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    public void createBar(e vbom)
    {
        bar = new f(0, 0,
                AppConstants.screenWidth, AppConstants.screenHeight, vbom);

        bar.b(0.0f, 0.0f, 0.0f, 0.0f);
    }

    @Override
    public void a (b_2 target)
    {
        // The copy kept in target is what getTarget returns; StateSnapshot reads it back with
        // getTarget and writes it again through this override.
        super.a(target);

        this.target = target;
    }

    public b_2 getTarget ()
    {
        return target;
    }

    public interface ChargeListener
    {
        void onChargeStart ();
        void onChargeEnd ();
    }

    public void reset()
    {
        s current = sequence;
        f chargeBar = bar;

        // Both callbacks come off before the call on the next line, so nothing done there can
        // reach the ChargeListener through them.
        if (current != null)
        {
            c scale = scaleModifier;
            a alpha = alphaModifier;
            current.b(endListener);
            current.b(startListener);
            current.a(scale.b() + alpha.b(), chargeBar);
        }

        if (chargeBar != null)
        {
            chargeBar.b(0.0f);
        }
    }

    /**
     * Same as updateCharge with the floor value, so a first call here also builds the sequence.
     */
    public void startCharge ()
    {
        updateCharge(minScale);
    }

    public void updateCharge (float f)
    {
        ChargeListener listener = this.listener;

        // Throws NullPointerException when createBar has not run, before any field is changed.
        ChargeBar.this.bar.getClass();
        org.andengine.entity.d.f current = bar;
        float initAlpha = current.V();
        // Clamps the requested value: updateCharge(0.5f) uses 0.5, while updateCharge(0) or any
        // negative value uses 0.02.
        float change = Math.max(minScale, f);

        // alphaModifier is assigned only inside this branch and reset never clears it, so the
        // branch runs once per ChargeBar and the else branch handles every later call.
        if (alphaModifier == null)
        {
            // alphaModifier starts from bar's present V() value with fadeAlpha and 1 as its other
            // arguments; stopCharge reconfigures it with 0 in place of 1.
            alphaModifier = new a(fadeAlpha, initAlpha, 1);
            scaleModifier = new c(change);

            sequence = new s(scaleModifier, alphaModifier);

            startListener = new IModifier.a()
            {
                @Override
                public void a(IModifier modifier, Object item)
                {
                    // The field is read on each callback, so a later setListener is honoured.
                    ChargeListener currentListener = ChargeBar.this.listener;
                    if (currentListener != null)
                    {
                        currentListener.onChargeStart();
                    }
                }

                @Override
                public void a_(Object item) {}
            };

            endListener = new IModifier.a()
            {
                @Override
                public void a(IModifier modifier, Object item)
                {
                    ChargeListener currentListener = ChargeBar.this.listener;
                    if (currentListener != null)
                    {
                        currentListener.onChargeEnd();
                    }
                }

                @Override
                public void a_(Object item) {}
            };

            // Only the start callback is attached on creation; endListener is added later, by
            // stopCharge.
            sequence.a(startListener);
            sequence.a(false);

            // The sequence is handed to bar only here; later calls reconfigure this same attached
            // instance.
            current.a(sequence);
        }

        else
        {
            // Reconfigured in place, again starting from bar's present V() value, before
            // sequence.c() is called.
            alphaModifier.a(fadeAlpha, initAlpha, 1);
            scaleModifier.a(change);

            // Swaps the callbacks so this run reports onChargeStart and not onChargeEnd.
            sequence.b(endListener);
            sequence.a(startListener);
            sequence.c();
        }
    }

    /**
     * Requires a prior startCharge or updateCharge: alphaModifier, scaleModifier and sequence stay
     * null until then, and this method would throw NullPointerException.
     */
    public void stopCharge ()
    {
        f current = bar;
        float initAlpha = current.V();

        // Same setup as updateCharge, but with 0 as the last alpha argument and the scale fixed at
        // minScale.
        alphaModifier.a(fadeAlpha, initAlpha, 0);
        scaleModifier.a(minScale);

        sequence.b(startListener);
        sequence.a(endListener);
        sequence.c();
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    public void a (float secsElapsed)
    {
        super.a(secsElapsed);

        // Passes the same elapsed time to bar after the superclass step; skipped while bar is
        // still null, that is before createBar.
        f chargeBar = bar;

        if (chargeBar != null)
        {
            chargeBar.a(secsElapsed);
        }
    }

    @SuppressLint("WrongCall")
    @Override
    public void a (b variables)
    {
        super.a(variables);

        f chargeBar = bar;

        if (chargeBar != null)
        {
            // bar gets the same argument, plus this ChargeBar as its second argument.
            chargeBar.a(variables, this);
        }
    }

    @Override
    public void f ()
    {
        // While inactive the call is dropped entirely, so none of the inherited f() runs.
        if (active)
        {
            super.f();
        }
    }

    public boolean isActive()
    {
        return active;
    }

    public void setActive(boolean active)
    {
        this.active = active;
    }

    /**
     * May be null; both callbacks check for null before calling it.
     */
    public void setListener(ChargeListener listener)
    {
        this.listener = listener;
    }

}
