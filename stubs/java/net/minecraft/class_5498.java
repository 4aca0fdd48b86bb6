// Stand-in for Minecraft's camera perspective (class_5498).
package net.minecraft;

public enum class_5498 {
	FIRST_PERSON, THIRD_PERSON_BACK, THIRD_PERSON_FRONT;

	public boolean method_31034() {
		return this == FIRST_PERSON;
	}
}
