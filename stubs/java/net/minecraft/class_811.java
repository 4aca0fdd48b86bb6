// Stand-in for Minecraft's item display context (class_811): where an item is being shown.
package net.minecraft;

public enum class_811 {
	/** First-person left hand, first-person right hand. */
	field_4321, field_4322,
	/**
	 * The game's enum also has NONE, GUI, GROUND, FIXED and HEAD, so ordinals differ.
	 */
	THIRD_PERSON_LEFT_HAND, THIRD_PERSON_RIGHT_HAND;

	public static class_811 thirdPerson(class_1306 arm) {
		return arm == class_1306.field_6183 ? THIRD_PERSON_RIGHT_HAND : THIRD_PERSON_LEFT_HAND;
	}
}
