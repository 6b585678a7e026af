/*
 * Defines four in-game key mappings under one shared category and registers them through a
 * listener on the mod event bus. register() only attaches that listener, and registerKeyMappings
 * adds each mapping when RegisterKeyMappingsEvent fires. ClientTickHandler consumes clicks on
 * these mappings to switch control mode, release, use abilities and sit or mount.
 */
package com.quasalio.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.lwjgl.glfw.GLFW;

/**
 * Registers custom key bindings for mob possession controls.
 * Only used client-side.
 */
public class KeyBindings {

    /**
     * Translation key for the heading these mappings are grouped under.
     */
    public static final String CATEGORY = "key.categories.quasalio";

    /**
     * IN_GAME context makes this mapping apply only while no screen is open.
     */
    public static final KeyMapping ABILITY_KEY = new KeyMapping(
        "key.quasalio.ability",
        KeyConflictContext.IN_GAME,
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_G,
        CATEGORY
    );

    /**
     * Toggles active and passive mode; FULL_RELEASE_KEY ends possession.
     */
    public static final KeyMapping TOGGLE_KEY = new KeyMapping(
        "key.quasalio.toggle",
        KeyConflictContext.IN_GAME,
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_R,
        CATEGORY
    );

    public static final KeyMapping FULL_RELEASE_KEY = new KeyMapping(
        "key.quasalio.release",
        KeyConflictContext.IN_GAME,
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_X,
        CATEGORY
    );

    public static final KeyMapping SIT_MOUNT_KEY = new KeyMapping(
        "key.quasalio.sit_mount",
        KeyConflictContext.IN_GAME,
        InputConstants.Type.KEYSYM,
        GLFW.GLFW_KEY_C,
        CATEGORY
    );

    public static void register() {
        FMLJavaModLoadingContext.get().getModEventBus().addListener(KeyBindings::registerKeyMappings);
    }

    /**
     * Each mapping declared above is registered once here, so a new mapping added to this class
     * needs its own line as well.
     */
    private static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(ABILITY_KEY);
        event.register(TOGGLE_KEY);
        event.register(FULL_RELEASE_KEY);
        event.register(SIT_MOUNT_KEY);
    }
}
