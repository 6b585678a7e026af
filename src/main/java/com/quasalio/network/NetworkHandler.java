/*
 * Sets up the mod's one Forge SimpleChannel and registers each packet type it sends, with that
 * type's encode, decode and handle functions. register() must run before anything is sent through
 * CHANNEL. The channel is a public static, so handlers in other files send through it directly, as
 * DimensionHandler and ServerTickHandler do.
 */
package com.quasalio.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkHandler {
    
    /**
     * Both sides compare this string with equals, so a client and a server whose values differ are
     * refused on this channel. Changing it marks an incompatible change to the wire format.
     */
    private static final String PROTOCOL_VERSION = "1";
    
    /**
     * The channel is named quasalio:main. The supplier announces the local version, and the two
     * predicates accept the remote client's and the remote server's version only on an exact
     * match.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("quasalio", "main"),
        () -> PROTOCOL_VERSION,
        PROTOCOL_VERSION::equals,
        PROTOCOL_VERSION::equals
    );
    
    public static void register() {
        // Discriminators come from this counter in registration order: PossessRequestPacket is 0,
        // ReleasePacket 1, AbilityPacket 2, and so on up to PossessionSyncPacket 6. Both sides
        // must register in the same order. Inserting a type mid-list renumbers every type after
        // it, so new types go at the end.
        int id = 0;
        
        // Client -> Server
        CHANNEL.registerMessage(id++, 
            PossessRequestPacket.class,
            PossessRequestPacket::encode,
            PossessRequestPacket::decode,
            PossessRequestPacket::handle
        );
        
        CHANNEL.registerMessage(id++,
            ReleasePacket.class,
            ReleasePacket::encode,
            ReleasePacket::decode,
            ReleasePacket::handle
        );
        
        CHANNEL.registerMessage(id++,
            AbilityPacket.class,
            AbilityPacket::encode,
            AbilityPacket::decode,
            AbilityPacket::handle
        );
        
        // Client -> Server (movement input)
        CHANNEL.registerMessage(id++,
            MovementInputPacket.class,
            MovementInputPacket::encode,
            MovementInputPacket::decode,
            MovementInputPacket::handle
        );
        
        // Server -> Client (dragon sync)
        CHANNEL.registerMessage(id++,
            DragonSyncPacket.class,
            DragonSyncPacket::encode,
            DragonSyncPacket::decode,
            DragonSyncPacket::handle
        );
        
        // Client -> Server (sit / mount)
        CHANNEL.registerMessage(id++,
            SitMountPacket.class,
            SitMountPacket::encode,
            SitMountPacket::decode,
            SitMountPacket::handle
        );
        
        // Server -> Client (possession sync post-dimension travel)
        CHANNEL.registerMessage(id++,
            PossessionSyncPacket.class,
            PossessionSyncPacket::encode,
            PossessionSyncPacket::decode,
            PossessionSyncPacket::handle
        );
    }
}
