/*
 * Mod entry point with id quasalio. Its constructor registers the item registry on the mod event
 * bus and adds two listeners: one registers the network handler during common setup, the other
 * runs client setup.
 */
package com.quasalio;

import com.quasalio.client.ClientSetup;
import com.quasalio.network.NetworkHandler;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("quasalio")
public class QuasaLio {

    public static final Logger LOGGER = LoggerFactory.getLogger("quasalio");

    public QuasaLio() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModItems.ITEMS.register(modBus);
        modBus.addListener(this::commonSetup);
        modBus.addListener(ClientSetup::init);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        NetworkHandler.register();
    }
}
