// Stand-in for Fabric's kit base type: a named part that Fabric.with starts.
package io.fabric.sdk.android;

public abstract class Kit {
    /** Name written to the log when Fabric starts this kit. */
    protected abstract String getName();
}
