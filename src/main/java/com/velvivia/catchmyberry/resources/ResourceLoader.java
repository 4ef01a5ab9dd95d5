/*
 * Fills a ResourceRegistry it owns from the static Strings.ALL list when loadAll runs, and exposes
 * that registry through getRegistry.
 */
package com.velvivia.catchmyberry.resources;

import android.content.res.AssetManager;

import java.util.ArrayList;

public final class ResourceLoader {
	private final AssetManager assets;
	private final ResourceRegistry registry;

	public ResourceLoader(final AssetManager assets) {
		super();
		this.assets = assets;
		this.registry = new ResourceRegistry();
	}

	public final void loadAll()
			throws ResourcesLoaderParseException {
		final ResourceRegistry registry = this.registry;
		final ArrayList<LocalizedText> texts = Strings.ALL;
		// Register each text key only once
		for (int i = texts.size() - 1; i >= 0; i--) {
			final LocalizedText text = texts.get(i);
			if (!registry.contains(text.getKey())) {
				registry.add(text);
			}
		}
	}

	public final ResourceRegistry getRegistry(){
		return this.registry;
	}
}
