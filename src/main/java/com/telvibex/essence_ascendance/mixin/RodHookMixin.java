/*
 * Records, on each fishing hook, which hand held the mod's rod and that rod's tier at the moment
 * the hook's owner is set, and exposes both through RodHookAccess. The record is rebuilt on every
 * owner change, so it describes the latest owner. The accessors turn the unset state into hand 0
 * and tier LATENT.
 */
package com.telvibex.essence_ascendance.mixin;

import com.telvibex.essence_ascendance.equipment.EquipmentFishingRodService;
import com.telvibex.essence_ascendance.equipment.EquipmentTier;
import com.telvibex.essence_ascendance.equipment.EquipmentTierData;
import com.telvibex.essence_ascendance.gathering.RodHookAccess;

import net.minecraft.class_1297;
import net.minecraft.class_1536;
import net.minecraft.class_1657;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1536.class)
abstract class RodHookMixin implements RodHookAccess {
	/** No initializers: the owner may be set while a super constructor runs, before they would. */
	@Unique private int essenceAscendance$hand;
	/**
	 * Null means no rod was recorded.
	 */
	@Unique private EquipmentTier essenceAscendance$tier;

	/**
	 * The hook gets its owner when cast (and on the client when it spawns). The main hand is tried
	 * first, as a rod in it is the one used; without a mod rod in either hand nothing is recorded.
	 */
	@Inject(method = "method_7432", at = @At("TAIL"))
	private void essenceAscendance$recordRod(class_1297 owner, CallbackInfo callback) {
		// Both fields are cleared first, so a later owner without a mod rod does not keep the
		// previous owner's record.
		essenceAscendance$hand = 0;
		essenceAscendance$tier = null;
		// A non-player owner leaves hand 0 and no tier.
		if (!(owner instanceof class_1657 player)) return;
		// With mod rods in both hands the main hand wins and the hand is 1.
		if (EquipmentFishingRodService.isAscendanceRod(player.method_6047())) essenceAscendance$hand = 1;
		else if (EquipmentFishingRodService.isAscendanceRod(player.method_6079())) essenceAscendance$hand = 2;
		else return;
		// The tier is read from the hand that was recorded; for example it comes from the off-hand
		// stack when the hand is 2.
		essenceAscendance$tier = EquipmentTierData.tier(essenceAscendance$hand == 1 ? player.method_6047() : player.method_6079());
	}

	@Override
	public int essenceAscendance$rodHand() {
		return essenceAscendance$hand;
	}

	@Override
	public EquipmentTier essenceAscendance$rodTier() {
		return essenceAscendance$tier == null ? EquipmentTier.LATENT : essenceAscendance$tier;
	}
}
