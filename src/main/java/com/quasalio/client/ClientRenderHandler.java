/*
 * Cancels rendering of the local player's body and first-person hand while ClientTickHandler
 * reports possession; when not possessing, both handlers return without touching the event.
 */
package com.quasalio.client;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Client-side render handler for hiding the player body and hand while possessing.
 */
public class ClientRenderHandler {

    @SubscribeEvent
    public void onRenderPlayer(RenderPlayerEvent.Pre event) {
        if (!ClientTickHandler.isPossessing()) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        // Only the local player's own model is hidden; other players keep rendering normally.
        if (event.getEntity() == mc.f_91074_) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public void onRenderHand(RenderHandEvent event) {
        if (!ClientTickHandler.isPossessing()) return;
        event.setCanceled(true);
    }
}
