// Stand-in for the engine's modifier interface (org.andengine.util.modifier.IModifier): a change over time applied to an item.
package org.andengine.util.modifier;

public interface IModifier<T> {
	/** Advances by the given seconds and applies the change to the item; returns the seconds used. */
	float a(float secondsElapsed, T item);

	/** Restarts from the beginning. */
	void c();

	/** Whether the modifier has run its full duration. */
	boolean a();

	/** Whether the owner drops the modifier once it has finished. */
	void a(boolean autoUnregisterWhenFinished);

	/** Duration in seconds. */
	float b();

	void a(IModifier.a<? super T> listener);

	boolean b(IModifier.a<? super T> listener);

	/** Modifier listener: a(...) when the modifier finishes, a_(...) when it starts. */
	interface a<T> {
		void a(IModifier<T> modifier, T item);

		void a_(T item);
	}
}
