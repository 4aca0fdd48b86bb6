// Stand-in for Minecraft's player (class_1657): profile, inventory, open menu, cooldowns, attack charge, messages and cast fishing hook.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import dev.architectury.event.events.common.TickEvent;
import java.util.ArrayList;
import java.util.List;

public class class_1657 extends class_1309 {
	private final GameProfile profile;
	private final class_1661 inventory = new class_1661(this);
	private final class_1796 cooldowns = new class_1796();
	public class_1703 field_7512 = new class_1703(inventory);
	public int attackStrengthTicker;
	public float exhaustion;
	public int crits, magicCrits;
	public boolean scoping;
	public final List<class_2561> messages = new ArrayList<>();
	/** The hook this player's rod has cast, or null. */
	public class_1536 fishHook;

	public class_1657(class_1937 level, GameProfile profile) {
		super(level);
		this.profile = profile;
		this.uuid = profile.getId();
	}

	public GameProfile method_7334() { return profile; }
	public class_1661 method_31548() { return inventory; }
	public class_1796 method_7357() { return cooldowns; }
	public boolean method_31550() { return scoping; }

	@Override
	public class_1799 method_6047() { return inventory.method_5438(inventory.field_7545); }

	@Override
	public class_1799 method_6079() { return inventory.method_5438(class_1661.OFFHAND); }

	@Override
	public void method_5673(class_1304 slot, class_1799 stack) {
		inventory.method_5447(slot == class_1304.field_6173 ? inventory.field_7545 : class_1661.OFFHAND, stack);
	}

	@Override
	public boolean method_5643(class_1282 source, float amount) {
		return super.method_5643(source, amount);
	}

	/** Ticks for a full attack charge: 20 / attack speed. */
	public float method_7279() { return (float) (1.0 / method_45325(class_5134.field_23723) * 20.0); }

	/** Attack charge in [0, 1]. */
	public float method_7261(float partialTick) { return Math.clamp((attackStrengthTicker + partialTick) / method_7279(), 0.0F, 1.0F); }

	public void method_7350() { attackStrengthTicker = 0; }

	/** Melee attack: damage scaled by charge (0.2 + 0.8 * charge^2), then the charge resets. */
	public void method_7324(class_1297 target) {
		// Only base damage scaled by charge; Minecraft's attack also adds crits, sweeps,
		// knockback, enchantment damage and exhaustion.
		if (target.method_5732() && !target.method_5698(this)) {
			float charge = method_7261(0.5F);
			float damage = (float) method_45325(class_5134.field_23721) * (0.2F + charge * charge * 0.8F);
			if (target.method_5643(method_48923().method_48802(this), damage)) method_6114(target);
		}
		method_7350();
	}

	/**
	 * Counts the crit instead of spawning the particles that Minecraft shows.
	 */
	public void method_7277(class_1297 target) { crits++; }
	public void method_7304(class_1297 target) { magicCrits++; }
	public void method_7322(float amount) { exhaustion += amount; }
	public void method_7353(class_2561 message, boolean actionBar) { messages.add(message); }

	@Override
	public void method_5773() {
		super.method_5773();
		attackStrengthTicker++;
		cooldowns.tick();
		TickEvent.PLAYER_POST.invoker().tick(this);
	}
}
