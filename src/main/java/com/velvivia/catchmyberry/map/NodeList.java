/*
 * List of StarLevelNode with three linear lookups, each returning the first node in list order
 * whose field matches a given int, or null when none does. findByOrder matches getLevelNumber,
 * findBySlot matches getRequiredLevel but only on nodes without a prerequisite, and findById
 * matches getPrerequisiteId.
 */
package com.velvivia.catchmyberry.map;

import java.util.ArrayList;

public final class NodeList extends ArrayList<StarLevelNode> {
	interface Matcher {
		boolean matches(StarLevelNode current, int slot);
	}

	private final Matcher orderMatcher = new Matcher() {
		@Override
		public boolean matches(final StarLevelNode current, final int slot) {
			return current.getLevelNumber() == slot;
		}
	};

	private final Matcher slotMatcher = new Matcher() {
		@Override
		public boolean matches(final StarLevelNode current, final int slot) {
			return (current.getRequiredLevel() == slot) && !current.hasPrerequisite();
		}
	};

	private final Matcher idMatcher = new Matcher() {
		@Override
		public boolean matches(final StarLevelNode current, final int slot) {
			return current.getPrerequisiteId() == slot;
		};
	};

	public final StarLevelNode findByOrder(final int index) {
		return this.findFirst(this.orderMatcher, index);
	}

	public final StarLevelNode findBySlot(final int slot) {
		return this.findFirst(this.slotMatcher, slot);
	}

	public final StarLevelNode findById(final int id) {
		return this.findFirst(this.idMatcher, id);
	}

	/**
	 * The scan starts at index 0, so with duplicates the earliest-added node wins; an empty list
	 * returns null.
	 */
	private StarLevelNode findFirst(final Matcher matcher, final int slot) {
		for (int i = 0, count = this.size(); i < count; ++i) {
			final StarLevelNode current = this.get(i);
			if (matcher.matches(current, slot)) {
				return current;
			}
		}
		return null;
	}
}
