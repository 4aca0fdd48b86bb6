/*
 * Sends the server's solved weapon action and the owner's equipment colours to clients, and keeps
 * each client's latest state per owner for rendering. On the server, sync reduces the snapshot's
 * knots for the wire and sends it to the owner, to tracked observers and to reached players, but
 * only to those in the owner's world. A player is reached while the phase is extended if its
 * method_33571 position lies within any knot's pivot-to-tip segment by at most the player list's
 * method_14568 value times 16 plus 16 blocks. Reached players stay recipients until the phase
 * stops being extended. On the client, accept keeps one ClientState per owner UUID.
 */
package com.telvibex.essence_ascendance.network;

import com.telvibex.essence_ascendance.equipment.EquipmentAppearance;
import com.telvibex.essence_ascendance.equipment.EquipmentTier;
import com.telvibex.essence_ascendance.equipment.EquipmentTierVisuals;
import com.telvibex.essence_ascendance.equipment.WeaponActionGeometry;
import com.telvibex.essence_ascendance.equipment.WeaponActionPresentation;
import com.telvibex.essence_ascendance.equipment.WeaponActionRuntime;
import com.telvibex.essence_ascendance.visual.ArmorEmission;

import dev.architectury.networking.NetworkManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Server-solved weapon action state plus equipment appearance. */
public record WeaponActionStatePayload(class_2960 dimension,int entityId,UUID owner, WeaponActionRuntime.Snapshot state,EquipmentAppearance appearance) implements class_8710{
/**
 * Derives the appearance from the snapshot's tier alone: primary colour, armour accent colour and
 * emission alpha. send and the player overload of accept use the owner's resolved appearance
 * instead.
 */
public WeaponActionStatePayload(class_2960 dimension,int entityId,UUID owner, WeaponActionRuntime.Snapshot state){this(dimension,entityId,owner,state,new EquipmentAppearance(EquipmentTierVisuals.primaryRgb(state.tier()),EquipmentTierVisuals.armorAccentRgb(state.tier()),ArmorEmission.alpha(state.tier())));}
public static final class_8710.class_9154<WeaponActionStatePayload> TYPE=new class_8710.class_9154<>(class_2960.method_60655("essence_ascendance","weapon_action_state"));
/**
 * wireKnots runs again here, so a snapshot that still has full knots is sent reduced. On decode,
 * the knot count is rejected if it is negative, above 256, or more than the readable bytes allow
 * at 72 bytes per knot. For example, with 700 bytes left, 700/72 is 9, so a count of 10 throws
 * before any list is allocated. The contact flag, contacted entity, the two colour ints and the
 * alpha follow the knots on both sides.
 */
public static final class_9139<class_9129,WeaponActionStatePayload> CODEC=class_9139.method_56437((b,p)->{b.method_10812(p.dimension);b.method_10804(p.entityId);b.method_10797(p.owner);WeaponActionRuntime.Snapshot s=p.state;b.method_10791(s.actionId());b.method_10817(s.mode());b.method_10817(s.phase());b.method_10791(s.acceptedAt());b.method_10791(s.readyAt());b.method_10791(s.sampledAt());b.method_10804(s.selectedSlot());b.method_10817(s.tier());b.method_52940(s.range());writePose(b,s.previous());writePose(b,s.current());List<WeaponActionGeometry.Knot> knots=WeaponActionPresentation.wireKnots(s.knots());b.method_10804(knots.size());for(WeaponActionGeometry.Knot k:knots){b.method_52940(k.fraction());writePose(b,k.pose());}b.method_52964(s.physicalContact());b.method_10804(s.contactedEntity());b.method_53002(p.appearance.baseRgb());b.method_53002(p.appearance.accentRgb());b.method_10804(p.appearance.emissionAlpha());},b->{class_2960 dimension=b.method_10810();int entityId=b.method_10816();UUID owner=b.method_10790();long id=b.method_10792();WeaponActionRuntime.Mode mode=b.method_10818(WeaponActionRuntime.Mode.class);WeaponActionRuntime.Phase phase=b.method_10818(WeaponActionRuntime.Phase.class);long acceptedAt=b.method_10792();long readyAt=b.method_10792();long sampledAt=b.method_10792();int slot=b.method_10816();EquipmentTier tier=b.method_10818(EquipmentTier.class);double range=b.readDouble();WeaponActionGeometry.Pose prev=readPose(b);WeaponActionGeometry.Pose cur=readPose(b);int count=b.method_10816();/* each knot is a fraction plus an 8-double pose: 72 bytes */if(count<0||count>256||count>b.readableBytes()/72)throw new IllegalArgumentException("Invalid solved pose count");ArrayList<WeaponActionGeometry.Knot> knots=new ArrayList<>(count);for(int i=0;i<count;i++)knots.add(new WeaponActionGeometry.Knot(b.readDouble(),readPose(b)));return new WeaponActionStatePayload(dimension,entityId,owner,new WeaponActionRuntime.Snapshot(id,mode,phase,acceptedAt,readyAt,sampledAt,slot,tier,range,prev,cur,knots,b.readBoolean(),b.method_10816()),new EquipmentAppearance(b.readInt(),b.readInt(),b.method_10816()));});
/**
 * Writes eight doubles: pivot x, y and z, then yaw, pitch, tip distance, sweep degrees and roll.
 * readPose must read them in the same order, and the decoder's 72-byte knot check depends on this
 * size plus the fraction.
 */
private static void writePose(class_9129 b,WeaponActionGeometry.Pose p){b.method_52940(p.pivot().field_1352);b.method_52940(p.pivot().field_1351);b.method_52940(p.pivot().field_1350);b.method_52940(p.yaw());b.method_52940(p.pitch());b.method_52940(p.tipDistance());b.method_52940(p.sweepDegrees());b.method_52940(p.roll());}
private static WeaponActionGeometry.Pose readPose(class_9129 b){return new WeaponActionGeometry.Pose(new class_243(b.readDouble(),b.readDouble(),b.readDouble()),b.readDouble(),b.readDouble(),b.readDouble(),b.readDouble(),b.readDouble());}
@Override public class_8710.class_9154<? extends class_8710> method_56479(){return TYPE;}
/**
 * Registers the outgoing type only in a server environment.
 */
public static void init(){if(dev.architectury.platform.Platform.getEnvironment()==dev.architectury.utils.Env.SERVER)NetworkManager.registerS2CPayloadType(TYPE,CODEC);}
/**
 * Observers per owner, added by track and removed by untrack. The keys and the value sets hold
 * players weakly.
 */
private static final Map<class_3222,Set<class_3222>> TRACKING=new WeakHashMap<>();
/** Players that came near the weapon while it was extended in the current action. */
private static final Map<class_3222,Set<class_3222>> REACHED=new WeakHashMap<>();
/**
 * Client-side state per owner UUID in an ordinary map. Entries leave it only through
 * presentations, clearClient or replacement in accept.
 */
private static final Map<UUID,ClientState> CLIENT=new HashMap<>();
/** Sends the owner's snapshot, with wire-reduced knots, to trackers, the owner
 * and observers near the extended weapon. */
public static void sync(class_3222 owner){WeaponActionRuntime.Snapshot source=WeaponActionRuntime.snapshot(owner);if(source==null)return;List<WeaponActionGeometry.Knot> knots=WeaponActionPresentation.wireKnots(source.knots());WeaponActionRuntime.Snapshot state=new WeaponActionRuntime.Snapshot(source.actionId(),source.mode(),source.phase(),source.acceptedAt(),source.readyAt(),source.sampledAt(),source.selectedSlot(),source.tier(),source.range(),source.previous(),source.current(),knots,source.physicalContact(),source.contactedEntity());HashSet<class_3222> recipients=new HashSet<>(TRACKING.getOrDefault(owner,Set.of()));recipients.add(owner);Set<class_3222> reached=REACHED.computeIfAbsent(owner,p->Collections.newSetFromMap(new WeakHashMap<>()));if(WeaponActionPresentation.extended(state.phase())){/* Observers near the extended weapon keep receiving updates until it is
no longer extended. */ double radius=owner.field_13995.method_3760().method_14568()*16.0+16.0;for(class_3222 observer:owner.method_51469().method_18456())if(near(state,observer.method_33571(),radius))reached.add(observer);}recipients.addAll(reached);for(class_3222 observer:recipients)if(observer.method_37908()==owner.method_37908())send(owner,observer,state);if(!WeaponActionPresentation.extended(state.phase()))REACHED.remove(owner);}
/** True when any knot's pivot-to-tip segment comes within radius of the viewer. */
public static boolean near(WeaponActionRuntime.Snapshot state,class_243 viewer,double radius){for(WeaponActionGeometry.Knot knot:state.knots()){WeaponActionGeometry.Pose pose=knot.pose();class_243 axis=pose.tip().method_1020(pose.pivot());double t=axis.method_1027()==0?0:Math.clamp(viewer.method_1020(pose.pivot()).method_1026(axis)/axis.method_1027(),0,1);if(viewer.method_1025(pose.pivot().method_1019(axis.method_1021(t)))<=radius*radius)return true;}return false;}
/**
 * Skips recipients that have no connection, whose connection check fails, or that cannot receive
 * this type. The appearance is resolved from the owner and its method_6047 value at the time of
 * each send.
 */
private static void send(class_3222 owner,class_3222 recipient,WeaponActionRuntime.Snapshot state){if(recipient.field_13987!=null&&recipient.field_13987.method_48106()&&NetworkManager.canPlayerReceive(recipient,TYPE))NetworkManager.sendToPlayer(recipient,new WeaponActionStatePayload(owner.method_37908().method_27983().method_29177(),owner.method_5628(),owner.method_5667(),state, EquipmentAppearance.resolve(owner,owner.method_6047())));}
/**
 * Sends the current snapshot right away so a new observer need not wait for the next sync. Nothing
 * is sent when the owner has no snapshot.
 */
public static void track(class_3222 owner,class_3222 observer){TRACKING.computeIfAbsent(owner,p->Collections.newSetFromMap(new WeakHashMap<>())).add(observer);WeaponActionRuntime.Snapshot state=WeaponActionRuntime.snapshot(owner);if(state!=null)send(owner,observer,state);}
public static void untrack(class_3222 owner,class_3222 observer){Set<class_3222> s=TRACKING.get(owner);if(s!=null)s.remove(observer);}
/**
 * Removes only the owner's own sets. The owner can still appear in other owners' sets until weak
 * references drop it.
 */
public static void forget(class_3222 owner){TRACKING.remove(owner);REACHED.remove(owner);}
/**
 * Wraps a locally held snapshot with the player's dimension, id and resolved appearance, stamped
 * with the world's method_8510 time. The two-argument accept rejects an identical payload. Within
 * the same dimension it also rejects an older action or an earlier sample of the same action:
 * after action 5 sampled at 100, action 5 sampled at 98 is dropped while action 6 sampled at 0 is
 * stored. A payload from a different dimension always replaces the stored one.
 */
public static void accept(class_1657 player,WeaponActionRuntime.Snapshot state){accept(new WeaponActionStatePayload(player.method_37908().method_27983().method_29177(),player.method_5628(),player.method_5667(),state, EquipmentAppearance.resolve(player,player.method_6047())),player.method_37908().method_8510());}
/** @return true when the payload was stored for its owner. */
public static boolean accept(WeaponActionStatePayload payload,long now){ClientState previous=CLIENT.get(payload.owner());WeaponActionRuntime.Snapshot state=payload.state();if(previous!=null&&previous.payload.equals(payload))return false;if(previous!=null&&previous.payload.dimension().equals(payload.dimension())&&(state.actionId()<previous.state().actionId()||(state.actionId()==previous.state().actionId()&&state.sampledAt()<previous.state().sampledAt())))return false;CLIENT.put(payload.owner(),new ClientState(payload,now,previous));return true;}
/** Drops client states from other dimensions or older than 40 ticks and returns
 * the rest. */
public static Collection<ClientState> presentations(class_2960 dimension,long now){CLIENT.values().removeIf(s->!s.payload.dimension().equals(dimension)||now-s.receivedAt>40);return CLIENT.values();}
/** Client state for the player, or null when it belongs to another dimension. */
public static ClientState presentation(class_1657 player){ClientState state=CLIENT.get(player.method_5667());return state!=null&&state.payload.dimension().equals(player.method_37908().method_27983().method_29177())?state:null;}
/**
 * Returns the raw entry with no dimension check and no age pruning. By contrast, presentations
 * drops entries more than 40 ticks old, so one received at 100 is kept at 140 and dropped at 141.
 */
public static ClientState presentation(UUID owner){return CLIENT.get(owner);}
/**
 * Null when there is no state or when it belongs to another dimension.
 */
public static WeaponActionRuntime.Snapshot clientState(class_1657 player){ClientState s=presentation(player);return s==null?null:s.state();}
/**
 * Returns 1 when there is no state. Otherwise it moves the server sample forward by the local
 * ticks since it arrived: sampled at 200, received at 1000 and read at 1003 with partial 0.5,
 * readiness is evaluated at 203.5.
 */
public static float readiness(class_1657 player,float partialTick){ClientState cached=presentation(player);return cached==null?1:cached.state().readiness(cached.state().sampledAt()+player.method_37908().method_8510()-cached.receivedAt+partialTick);}
public static void clearClient(){CLIENT.clear();}
/**
 * When the previous state is in the same dimension and has the same action id, the new state is
 * added to the previous timeline object, which both states then share, so frames blend the updates
 * of one action. A new action or dimension starts a fresh timeline anchored at receivedAt. pose,
 * phase and time each ask the timeline for their own frame.
 */
public static final class ClientState{private final WeaponActionStatePayload payload;private final long receivedAt;private final WeaponActionPresentation.Timeline timeline;private ClientState(WeaponActionStatePayload payload,long receivedAt,ClientState previous){this.payload=payload;this.receivedAt=receivedAt;if(previous!=null&&previous.payload.dimension().equals(payload.dimension())&&previous.state().actionId()==payload.state().actionId()){timeline=previous.timeline;timeline.add(payload.state());}else timeline=new WeaponActionPresentation.Timeline(payload.state(),receivedAt);}public WeaponActionStatePayload payload(){return payload;}public long receivedAt(){return receivedAt;}public WeaponActionRuntime.Snapshot state(){return payload.state();}public WeaponActionGeometry.Pose pose(long now,float partial){return timeline.frame(now,partial).pose();}public WeaponActionRuntime.Phase phase(long now,float partial){return timeline.frame(now,partial).phase();}public double time(long now,float partial){return timeline.frame(now,partial).time();}public double retractAt(){return timeline.retractAt();}}
}
