/*
 * Carries a client's request for a single cut or stab, with its sequence number, send time and
 * policy revision, to the server. The receiver queues the handling on the context's thread,
 * ignores senders that are not server players, and passes the four fields to
 * WeaponActionRuntime.input in the order the codec reads them.
 */
package com.telvibex.essence_ascendance.network;

import com.telvibex.essence_ascendance.equipment.WeaponActionRuntime;

import dev.architectury.networking.NetworkManager;

import net.minecraft.class_1657;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** Client request for one cut or stab. */
public record WeaponActionInputPayload(boolean stab,long sequence,long sentAt,long policyRevision)
implements class_8710{
public static final class_8710.class_9154<WeaponActionInputPayload> TYPE=new class_8710.class_9154<>(class_2960.method_60655("essence_ascendance","weapon_action_input"));
public static final class_9139<class_9129,WeaponActionInputPayload> CODEC=class_9139.method_56437((b,p)->{b.method_52964(p.stab());b.method_10791(p.sequence());b.method_10791(p.sentAt());b.method_10791(p.policyRevision());},b->new WeaponActionInputPayload(b.readBoolean(),b.method_10792(),b.method_10792(),b.method_10792()));
@Override public class_8710.class_9154<? extends class_8710> method_56479(){return TYPE;}
public static void init(){NetworkManager.registerReceiver(NetworkManager.Side.C2S,TYPE,CODEC,(p,c)->c.queue(()->{class_1657 entity=c.getPlayer();if(entity instanceof class_3222 player)WeaponActionRuntime.input(player,p.stab(),p.sequence(),p.sentAt(),p.policyRevision());}));}
}
