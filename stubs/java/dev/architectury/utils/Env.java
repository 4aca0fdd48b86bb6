// Stand-in for Architectury's environment: the physical side the game runs on.
package dev.architectury.utils;

public enum Env {
	CLIENT,
	SERVER
}
