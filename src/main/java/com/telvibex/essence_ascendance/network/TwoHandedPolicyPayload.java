/*
 * Carries a player's two-handed equipment decision from the server to clients, and keeps the
 * server-side records of who should receive it. On the server, sync pushes a changed decision to
 * the player's registered observers and, as a separate step, to the player itself. track sends the
 * current decision to a new observer straight away. On the client, accept stores received
 * decisions per player, and clientDecision reads them back with a pending default.
 */
package com.telvibex.essence_ascendance.network;

import com.telvibex.essence_ascendance.equipment.TwoHandedEquipmentService;

import dev.architectury.networking.NetworkManager;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Shared authority/policy decision for two-handed weapon presentation and gameplay. */
public record TwoHandedPolicyPayload(class_2960 dimension,int entityId,UUID owner, TwoHandedEquipmentService.Decision decision) implements class_8710{
public static final class_8710.class_9154<TwoHandedPolicyPayload> TYPE=new class_8710.class_9154<>(class_2960.method_60655("essence_ascendance","two_handed_policy"));
/**
 * Field order is dimension, entity id, UUID, status enum, the four booleans, then revision and
 * generation as variable-length longs. The decoder reads them in the same order, so a new field
 * must go in at the same position on both sides.
 */
public static final class_9139<class_9129,TwoHandedPolicyPayload> CODEC=class_9139.method_56437((b,p)->{b.method_10812(p.dimension);b.method_10804(p.entityId);b.method_10797(p.owner);var d=p.decision;b.method_10817(d.status());b.method_52964(d.twoHanded());b.method_52964(d.actionWeapon());b.method_52964(d.offhandUse());b.method_52964(d.offhandVisible());b.method_10791(d.revision());b.method_10791(d.generation());},b-> new TwoHandedPolicyPayload(b.method_10810(),b.method_10816(),b.method_10790(),new TwoHandedEquipmentService.Decision(b.method_10818(TwoHandedEquipmentService.Status.class),b.readBoolean(),b.readBoolean(),b.readBoolean(),b.readBoolean(),b.method_10792(),b.method_10792())));
/**
 * Holds the last decision delivered to the player itself. It is updated only after a send
 * succeeds, so a decision the player could not receive is tried again on the next sync.
 */
private static final Map<class_3222,TwoHandedEquipmentService.Decision> SENT=new WeakHashMap<>();
/* Last decision broadcast to observers, tracked separately from the self-sync
 * cache above. */
private static final Map<class_3222,TwoHandedEquipmentService.Decision> BROADCAST=new WeakHashMap<>();
/**
 * Observers per owner, added by track and removed by untrack. The keys and the value sets both
 * hold players weakly.
 */
private static final Map<class_3222,Set<class_3222>> TRACKING=new WeakHashMap<>();
private static final Map<class_1657,TwoHandedEquipmentService.Decision> CLIENT=new WeakHashMap<>();
@Override public class_8710.class_9154<? extends class_8710> method_56479(){return TYPE;}
public static void init(){if(dev.architectury.platform.Platform.getEnvironment()==dev.architectury.utils.Env.SERVER)NetworkManager.registerS2CPayloadType(TYPE,CODEC);}
/** Sends the decision only when it differs from what was last sent. */
public static void sync(class_3222 player,TwoHandedEquipmentService.Decision decision){
// BROADCAST is updated even when there are no observers or a send returns false. Such observers
// get this decision again only after it changes or after track is called.
if(!decision.equals(BROADCAST.get(player))){
 for(class_3222 observer:TRACKING.getOrDefault(player,Set.of()))send(player,observer,decision);
 BROADCAST.put(player,decision);}
if(!decision.equals(SENT.get(player))&&send(player,player,decision))SENT.put(player,decision);
}
private static boolean send(class_3222 owner,class_3222 recipient,TwoHandedEquipmentService.Decision decision){
// Returns false when the recipient has no connection object, its connection check fails, or it
// cannot receive this type.
if(recipient.field_13987==null||!recipient.field_13987.method_48106()||!NetworkManager.canPlayerReceive(recipient,TYPE))return false;
NetworkManager.sendToPlayer(recipient,new TwoHandedPolicyPayload(owner.method_37908().method_27983().method_29177(),owner.method_5628(),owner.method_5667(),decision));
return true;
}
/** Synchronizes an entity already present when the observer starts tracking it.
 * Subsequent changes go through sync(). */
public static void track(class_3222 owner,class_3222 observer){
TRACKING.computeIfAbsent(owner,p->Collections.newSetFromMap(new WeakHashMap<>())).add(observer);
// Reconciles before reading so the new observer gets a current decision. This direct send leaves
// SENT and BROADCAST unchanged.
TwoHandedEquipmentService.reconcile(owner);
send(owner,observer,TwoHandedEquipmentService.decision(owner));
}
public static void untrack(class_3222 owner,class_3222 observer){Set<class_3222> s=TRACKING.get(owner);if(s!=null)s.remove(observer);}
public static void forget(class_3222 player){SENT.remove(player);BROADCAST.remove(player);TRACKING.remove(player);}
public static void accept(class_1657 player,TwoHandedEquipmentService.Decision decision){CLIENT.put(player,decision);}
public static void clearClient(){CLIENT.clear();}
/**
 * Without a received decision, the default has status PENDING, only offhandVisible set to true,
 * revision 0 and generation -1.
 */
public static TwoHandedEquipmentService.Decision clientDecision(class_1657 player){return CLIENT.getOrDefault(player,new TwoHandedEquipmentService.Decision(TwoHandedEquipmentService.Status.PENDING,false,false,false,true,0L,-1L));}
}
