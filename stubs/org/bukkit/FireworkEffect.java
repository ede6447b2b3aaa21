// Stand-in for Bukkit's FireworkEffect and its builder.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

public final class FireworkEffect {
	public enum Type { BURST }

	private final Builder parts;

	/**
	 * Holds the builder itself, so later builder calls change an effect already built; Bukkit's
	 * effect keeps its own copies.
	 */
	private FireworkEffect(Builder parts) { this.parts = parts; }

	public static Builder builder() { return new Builder(); }

	public static final class Builder {
		private boolean flicker;
		private boolean trail;
		private Type type = Type.BURST;
		private final List<Color> colors = new ArrayList<>();
		private final List<Color> fades = new ArrayList<>();

		public Builder flicker(boolean flicker) { this.flicker = flicker; return this; }
		public Builder trail(boolean trail) { this.trail = trail; return this; }
		public Builder with(Type type) { this.type = type; return this; }
		public Builder withColor(Color color) { colors.add(color); return this; }
		public Builder withFade(Color color) { fades.add(color); return this; }
		public FireworkEffect build() { return new FireworkEffect(this); }
	}
}
