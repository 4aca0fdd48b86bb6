package com.telvibex.essence_ascendance.skill.effect;

/**
 * The attack skills' state captured when a melee offense is snapshotted. runtimeIdentity is the
 * player's attack runtime identity at that moment.
 */
public record MeleeOffenseSnapshot(long runtimeIdentity) {
}
