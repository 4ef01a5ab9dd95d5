/*
 * Builds a horizontal map strip from two texture halves chosen by biome and can append a connector
 * tile that leads into a different biome. The constructor places the two halves side by side with
 * a 2-unit overlap, adds them as children, and passes the combined extent to a_. It stores the
 * biome and context for later use. changeBiome picks a connector from the pair (stored biome,
 * target), places it at the current N, and returns the same strip so calls can chain.
 */
package com.velvivia.catchmyberry.map;

import com.velvivia.catchmyberry.core.GameContext;
import com.velvivia.catchmyberry.core.GameTextures;
import com.velvivia.catchmyberry.entity.Biome;
import com.velvivia.catchmyberry.menu.BatchedSprite;

import org.andengine.entity.a_2;

public abstract class BiomeStrip extends a_2 {

	protected final Biome biome;
	protected final GameContext resources;

	public BiomeStrip(final GameContext context, final float offsetX, final Biome biome) {
		super(offsetX, 0);
		final org.andengine.opengl.a.e vbo = context.getRenderer();
		final GameTextures textures = context.getTextures();

		org.andengine.opengl.texture.b.b segment1 = null, segment2 = null;
		switch (biome) {
			case JUNGLE:
				segment1 = textures.mapJungleHalf1;
				segment2 = textures.mapJungleHalf2;
				break;
			case DESERT:
				segment1 = textures.mapDesertHalf1;
				segment2 = textures.mapDesertHalf2;
				break;
			case ARCTIC:
				segment1 = textures.mapArcticHalf1;
				segment2 = textures.mapArcticHalf2;
				break;
		}

		float segmentOffset = 0f;
		final org.andengine.entity.g.d part1 = new BatchedSprite(segmentOffset, 0f, segment1, vbo);
		part1.z();
		part1.h(0f, 0f);
		this.e(part1);

		// The second half starts at part1.I() minus 2, so the halves overlap by 2 units; for
		// example, an I() of 400 puts part2 at x = 398.
		segmentOffset += part1.I() - 2f;
		final org.andengine.entity.g.d part2 = new BatchedSprite(segmentOffset, 0, segment2, vbo);
		part2.z();
		part2.h(0f, 0f);
		this.e(part2);

		// The overlap is subtracted again here: with both halves at I() 400, part2 starts at 398
		// and the first value is 398 + 400 - 2 = 796.
		this.a_(segmentOffset + part2.I() - 2f, part1.K());
		this.h(0, 0);
		this.resources = context;
		this.biome = biome;
	}

	public final BiomeStrip changeBiome(final Biome to) {
		final org.andengine.opengl.a.e vbo = this.resources.getRenderer();
		final GameTextures textures = this.resources.getTextures();

		// N is read once, before the connector is added, and used both as the connector's x and as
		// the base of the value passed to c_.
		final float width = N;
		// Connector tile between this biome and the next one
		org.andengine.opengl.texture.b.c tiledSprite = null;
		// floatOffset is the tile index given to part.b; the source and target pair decide both
		// the connection sheet and the tile. A target equal to the stored biome matches no inner
		// case, which leaves tiledSprite null and floatOffset at -1.
		int floatOffset = -1;
		switch (this.biome) {
			case JUNGLE:
				switch (to) {
					case DESERT:
						tiledSprite = textures.mapConnections2;
						floatOffset = 2;
						break;
					case ARCTIC:
						tiledSprite = textures.mapConnections1;
						floatOffset = 2;
						break;
				}
				break;
			case DESERT:
				switch (to) {
					case JUNGLE:
						tiledSprite = textures.mapConnections1;
						floatOffset = 0;
						break;
					case ARCTIC:
						tiledSprite = textures.mapConnections2;
						floatOffset = 1;
						break;
				}
				break;
			case ARCTIC:
				switch (to) {
					case JUNGLE:
						tiledSprite = textures.mapConnections2;
						floatOffset = 0;
						break;
					case DESERT:
						tiledSprite = textures.mapConnections1;
						floatOffset = 1;
						break;
				}
				break;
		}

		// This subclass calls pGLState.e() right after the inherited drawing step each time it is
		// drawn.
		final org.andengine.entity.g.e part = new org.andengine.entity.g.e(width, 0, tiledSprite, vbo) {
			@Override
			protected void a_(final org.andengine.opengl.util.b pGLState, final org.andengine.engine.a.b pCamera) {
				super.a_(pGLState, pCamera);
				pGLState.e();
			}
		};
		part.z();
		part.h(0, 0);
		part.b(floatOffset);
		this.e(part);

		// This uses the same 2-unit overlap as the constructor: an N of 796 and a connector I() of
		// 100 give 894.
		this.c_(width + part.I() - 2f);
		return this;
	}

	public abstract Biome getBiome();
}
