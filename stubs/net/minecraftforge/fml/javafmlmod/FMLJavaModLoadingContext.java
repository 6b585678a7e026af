// Stand-in for Forge's FMLJavaModLoadingContext, not Forge: gives the mod its mod bus.
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;

public class FMLJavaModLoadingContext {

    private static FMLJavaModLoadingContext current;

    private final IEventBus modEventBus;

    private FMLJavaModLoadingContext(IEventBus modEventBus) {
        this.modEventBus = modEventBus;
    }

    /** Host side: makes a context for the mod about to load current; it stays current afterwards. */
    public static FMLJavaModLoadingContext begin(IEventBus modEventBus) {
        current = new FMLJavaModLoadingContext(modEventBus);
        return current;
    }

    public static FMLJavaModLoadingContext get() {
        return current;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }
}
