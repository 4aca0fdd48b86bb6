package com.telvibex.essence_ascendance.machine;

import com.telvibex.essence_ascendance.team.PoolId;

import java.util.UUID;

/**
 * The pool a machine works for; null when unbound. personalOwner is the player owning a personal
 * pool.
 */
public record MachineBinding(PoolId pool, UUID personalOwner) {
}
