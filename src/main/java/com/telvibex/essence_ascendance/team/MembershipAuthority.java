/*
 * Lists who keeps a pool's membership; each constant carries the keeper's mod id string.
 */
package com.telvibex.essence_ascendance.team;

/**
 * Who keeps a pool's membership: the mod itself, or a team mod served through an optional
 * integration. id is the mod id of the keeper.
 */
public enum MembershipAuthority {
	NATIVE("essence_ascendance"),
	FTB_TEAMS("ftbteams"),
	OPEN_PARTIES_AND_CLAIMS("openpartiesandclaims");

	/**
	 * Set once per constant and returned unchanged by id().
	 */
	private final String id;

	MembershipAuthority(String id) {
		this.id = id;
	}

	public String id() {
		return id;
	}
}
