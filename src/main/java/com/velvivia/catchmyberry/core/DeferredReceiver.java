package com.velvivia.catchmyberry.core;

/**
 * Base class for {@link ValueCallback}s which store (immediately) or emit (deferred) values.
 * 
 * @param <T> Type of the value to store or emit.
 */
public abstract class DeferredReceiver<T> implements ValueCallback<T> {

	private boolean received;
	private boolean deferred;
	
	@Override
	public final void onResult(T value) {
		// Set before dispatch, so isReceived is true even if storeValue or emitValue throws.
		this.received = true;
		if (this.deferred) {
			this.emitValue(value);
		} else {
			this.storeValue(value);
		}
	}
	
	protected abstract void storeValue(T value);
	protected abstract void emitValue(T value);
	
	public final boolean isReceived() {
		return this.received;
	}
	
	/**
	 * Nothing resets the flag, so from here on every result goes to emitValue instead of
	 * storeValue.
	 */
	public final void enableDeferred() {
		this.deferred = true;
	}
	
}
