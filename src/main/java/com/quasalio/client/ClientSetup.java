/*
 * On client setup, hooks key mapping registration onto the mod event bus, then subscribes one tick
 * handler and one render handler instance to the Forge event bus.
 */
package com.quasalio.client;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Client-side setup - registers key bindings and event handlers.
 */
public class ClientSetup {

    public static void init(FMLClientSetupEvent event) {
        KeyBindings.register();
        MinecraftForge.EVENT_BUS.register(new ClientTickHandler());
        MinecraftForge.EVENT_BUS.register(new ClientRenderHandler());
    }
}
