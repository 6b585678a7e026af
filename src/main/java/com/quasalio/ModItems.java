package com.quasalio;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {

    /**
     * Items are queued under the "quasalio" namespace and only become real entries once this
     * register is attached to the mod event bus.
     */
    public static final DeferredRegister<Item> ITEMS =
        DeferredRegister.create(ForgeRegistries.ITEMS, "quasalio");

    /**
     * Unstackable, epic-rarity orb; holding it in either hand lets the client start a possession.
     */
    public static final RegistryObject<Item> POSSESSION_ORB = ITEMS.register("possession_orb",
        () -> new Item(new Item.Properties()
            .m_41487_(1)
            .m_41497_(Rarity.EPIC)));
}
