/*
 * Identifies a membership pool by kind, keeping authority and id.
 */
package com.telvibex.essence_ascendance.team;

import java.util.UUID;

/// A membership pool: one player's personal pool or a team, by its id within the authority that keeps it.
public record PoolId(Kind kind, MembershipAuthority authority, UUID id) {
	public enum Kind {
		PERSONAL,
		TEAM
	}
}
