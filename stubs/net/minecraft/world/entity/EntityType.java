// Stand-in for Minecraft's EntityType, not the game: the 72 mob types the mod names (any other is a plain Mob),
// plus the player, boat and projectile types, each with its id, size and factory.
package net.minecraft.world.entity;

import java.util.Arrays;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.animal.Squid;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    /**
     * Most types below build a plain Mob with no behaviour of its own; Minecraft gives each mob
     * its own class, such as Fox, Goat or Creeper.
     */
    public static final EntityType<Squid> f_147034_ = new EntityType<>("glow_squid", Squid::new, 0.8f, 0.8f);
    public static final EntityType<Mob> f_147035_ = new EntityType<>("goat", Mob::new, 0.9f, 1.3f);
    public static final EntityType<Mob> f_147039_ = new EntityType<>("axolotl", Mob::new, 0.75f, 0.42f);
    public static final EntityType<Mob> f_20452_ = new EntityType<>("fox", Mob::new, 0.6f, 0.7f);
    public static final EntityType<FlyingMob> f_20453_ = new EntityType<>("ghast", FlyingMob::new, 4f, 4f);
    public static final EntityType<Mob> f_20455_ = new EntityType<>("guardian", Mob::new, 0.85f, 0.85f);
    /**
     * Width is rounded to 1.4 here and for the horse, mule, donkey and zoglin below; Minecraft
     * uses 1.3964844 for all five.
     */
    public static final EntityType<Mob> f_20456_ = new EntityType<>("hoglin", Mob::new, 1.4f, 1.4f);
    public static final EntityType<AbstractHorse> f_20457_ = new EntityType<>("horse", AbstractHorse::new, 1.4f, 1.6f);
    public static final EntityType<Mob> f_20458_ = new EntityType<>("husk", Mob::new, 0.6f, 1.95f);
    public static final EntityType<Mob> f_20460_ = new EntityType<>("iron_golem", Mob::new, 1.4f, 2.7f);
    public static final EntityType<AbstractHorse> f_20466_ = new EntityType<>("llama", AbstractHorse::new, 0.9f, 1.87f);
    public static final EntityType<Mob> f_20468_ = new EntityType<>("magma_cube", Mob::new, 1f, 1f);
    public static final EntityType<Mob> f_20479_ = new EntityType<>("spider", Mob::new, 1.4f, 0.9f);
    public static final EntityType<Squid> f_20480_ = new EntityType<>("squid", Squid::new, 0.8f, 0.8f);
    public static final EntityType<Mob> f_20481_ = new EntityType<>("stray", Mob::new, 0.6f, 1.99f);
    public static final EntityType<Mob> f_20482_ = new EntityType<>("strider", Mob::new, 0.9f, 1.7f);
    public static final EntityType<Mob> f_20489_ = new EntityType<>("tropical_fish", Mob::new, 0.5f, 0.4f);
    public static final EntityType<Mob> f_20490_ = new EntityType<>("turtle", Mob::new, 1.2f, 0.4f);
    public static final EntityType<Mob> f_20491_ = new EntityType<>("vex", Mob::new, 0.4f, 0.8f);
    public static final EntityType<Mob> f_20492_ = new EntityType<>("villager", Mob::new, 0.6f, 1.95f);
    public static final EntityType<Mob> f_20493_ = new EntityType<>("vindicator", Mob::new, 0.6f, 1.95f);
    public static final EntityType<Mob> f_20494_ = new EntityType<>("wandering_trader", Mob::new, 0.6f, 1.95f);
    public static final EntityType<Mob> f_20495_ = new EntityType<>("witch", Mob::new, 0.6f, 1.95f);
    public static final EntityType<Mob> f_20496_ = new EntityType<>("wither", Mob::new, 0.9f, 3.5f);
    public static final EntityType<Mob> f_20497_ = new EntityType<>("wither_skeleton", Mob::new, 0.7f, 2.4f);
    public static final EntityType<TamableAnimal> f_20499_ = new EntityType<>("wolf", TamableAnimal::new, 0.6f, 0.85f);
    public static final EntityType<Mob> f_20500_ = new EntityType<>("zoglin", Mob::new, 1.4f, 1.4f);
    public static final EntityType<Mob> f_20501_ = new EntityType<>("zombie", Mob::new, 0.6f, 1.95f);
    public static final EntityType<AbstractHorse> f_20503_ = new EntityType<>("mule", AbstractHorse::new, 1.4f, 1.6f);
    public static final EntityType<Mob> f_20505_ = new EntityType<>("ocelot", Mob::new, 0.6f, 0.7f);
    public static final EntityType<Mob> f_20507_ = new EntityType<>("panda", Mob::new, 1.3f, 1.25f);
    public static final EntityType<TamableAnimal> f_20508_ = new EntityType<>("parrot", TamableAnimal::new, 0.5f, 0.9f);
    public static final EntityType<FlyingMob> f_20509_ = new EntityType<>("phantom", FlyingMob::new, 0.9f, 0.5f);
    public static final EntityType<Mob> f_20510_ = new EntityType<>("pig", Mob::new, 0.9f, 0.9f);
    public static final EntityType<Mob> f_20511_ = new EntityType<>("piglin", Mob::new, 0.6f, 1.95f);
    public static final EntityType<Mob> f_20512_ = new EntityType<>("piglin_brute", Mob::new, 0.6f, 1.95f);
    public static final EntityType<Mob> f_20513_ = new EntityType<>("pillager", Mob::new, 0.6f, 1.95f);
    public static final EntityType<Mob> f_20514_ = new EntityType<>("polar_bear", Mob::new, 1.4f, 1.4f);
    public static final EntityType<Mob> f_20516_ = new EntityType<>("pufferfish", Mob::new, 0.7f, 0.7f);
    public static final EntityType<Mob> f_20517_ = new EntityType<>("rabbit", Mob::new, 0.4f, 0.5f);
    public static final EntityType<Mob> f_20518_ = new EntityType<>("ravager", Mob::new, 1.95f, 2.2f);
    public static final EntityType<Mob> f_20519_ = new EntityType<>("salmon", Mob::new, 0.7f, 0.4f);
    public static final EntityType<Mob> f_20520_ = new EntityType<>("sheep", Mob::new, 0.9f, 1.3f);
    public static final EntityType<Mob> f_20521_ = new EntityType<>("shulker", Mob::new, 1f, 1f);
    public static final EntityType<Mob> f_20523_ = new EntityType<>("silverfish", Mob::new, 0.4f, 0.3f);
    public static final EntityType<Mob> f_20524_ = new EntityType<>("skeleton", Mob::new, 0.6f, 1.99f);
    public static final EntityType<Mob> f_20526_ = new EntityType<>("slime", Mob::new, 1f, 1f);
    public static final EntityType<Mob> f_20528_ = new EntityType<>("snow_golem", Mob::new, 0.7f, 1.9f);
    public static final EntityType<Mob> f_20530_ = new EntityType<>("zombie_villager", Mob::new, 0.6f, 1.95f);
    public static final EntityType<Mob> f_20531_ = new EntityType<>("zombified_piglin", Mob::new, 0.6f, 1.95f);
    public static final EntityType<Mob> f_20549_ = new EntityType<>("bat", Mob::new, 0.5f, 0.9f);
    public static final EntityType<Mob> f_20550_ = new EntityType<>("bee", Mob::new, 0.7f, 0.6f);
    public static final EntityType<Mob> f_20551_ = new EntityType<>("blaze", Mob::new, 0.6f, 1.8f);
    public static final EntityType<TamableAnimal> f_20553_ = new EntityType<>("cat", TamableAnimal::new, 0.6f, 0.7f);
    public static final EntityType<Mob> f_20554_ = new EntityType<>("cave_spider", Mob::new, 0.7f, 0.5f);
    public static final EntityType<Mob> f_20555_ = new EntityType<>("chicken", Mob::new, 0.4f, 0.7f);
    public static final EntityType<Mob> f_20556_ = new EntityType<>("cod", Mob::new, 0.5f, 0.3f);
    public static final EntityType<Mob> f_20557_ = new EntityType<>("cow", Mob::new, 0.9f, 1.4f);
    public static final EntityType<Mob> f_20558_ = new EntityType<>("creeper", Mob::new, 0.6f, 1.7f);
    public static final EntityType<Mob> f_20559_ = new EntityType<>("dolphin", Mob::new, 0.9f, 0.6f);
    public static final EntityType<AbstractHorse> f_20560_ = new EntityType<>("donkey", AbstractHorse::new, 1.4f, 1.5f);
    public static final EntityType<Mob> f_20562_ = new EntityType<>("drowned", Mob::new, 0.6f, 1.95f);
    public static final EntityType<Mob> f_20563_ = new EntityType<>("elder_guardian", Mob::new, 2f, 2f);
    public static final EntityType<EnderDragon> f_20565_ = new EntityType<>("ender_dragon", EnderDragon::new, 16f, 8f);
    public static final EntityType<Mob> f_20566_ = new EntityType<>("enderman", Mob::new, 0.6f, 2.9f);
    public static final EntityType<Mob> f_20567_ = new EntityType<>("endermite", Mob::new, 0.4f, 0.3f);
    public static final EntityType<Mob> f_20568_ = new EntityType<>("evoker", Mob::new, 0.6f, 1.95f);
    public static final EntityType<Mob> f_217012_ = new EntityType<>("frog", Mob::new, 0.5f, 0.5f);
    public static final EntityType<Mob> f_217014_ = new EntityType<>("allay", Mob::new, 0.35f, 0.6f);
    public static final EntityType<Mob> f_217015_ = new EntityType<>("warden", Mob::new, 0.9f, 2.9f);
    public static final EntityType<AbstractHorse> f_243976_ = new EntityType<>("camel", AbstractHorse::new, 1.7f, 2.375f);
    public static final EntityType<Mob> f_271264_ = new EntityType<>("sniffer", Mob::new, 1.9f, 1.75f);
    public static final EntityType<Entity> PLAYER = new EntityType<>("player", null, 0.6f, 1.8f);
    public static final EntityType<Boat> BOAT = new EntityType<>("boat", Boat::new, 1.375f, 0.5625f);
    /**
     * Projectile types here have no factory, so create gives null for them, unlike Minecraft,
     * which builds arrows, snowballs and the rest; for the player both give null.
     */
    public static final EntityType<Entity> ARROW = new EntityType<>("arrow", null, 0.5f, 0.5f);
    public static final EntityType<Entity> SNOWBALL = new EntityType<>("snowball", null, 0.25f, 0.25f);
    public static final EntityType<Entity> POTION = new EntityType<>("potion", null, 0.25f, 0.25f);
    public static final EntityType<Entity> FIREBALL = new EntityType<>("fireball", null, 1f, 1f);
    public static final EntityType<Entity> SMALL_FIREBALL = new EntityType<>("small_fireball", null, 0.3125f, 0.3125f);
    public static final EntityType<Entity> DRAGON_FIREBALL = new EntityType<>("dragon_fireball", null, 1f, 1f);
    public static final EntityType<Entity> EVOKER_FANGS = new EntityType<>("evoker_fangs", null, 0.5f, 0.8f);

    private final String id;
    private final BiFunction<EntityType<T>, Level, T> factory;
    public final float width, height;

    public EntityType(String id, BiFunction<EntityType<T>, Level, T> factory, float width, float height) {
        this.id = id;
        this.factory = factory;
        this.width = width;
        this.height = height;
    }

    /** A new entity of this type in the level, not yet added; null for types made otherwise (players, projectiles). */
    public T m_20615_(Level level) {
        return factory == null ? null : factory.apply(this, level);
    }

    public String m_20675_() {
        return "entity.minecraft." + id;
    }

    /**
     * Builds a literal title-cased name, so piglin_brute gives Piglin Brute; Minecraft returns a
     * translatable component keyed by the description id, shown in the client's language.
     */
    public Component m_20676_() {
        return Component.m_237113_(Arrays.stream(id.split("_"))
            .map(word -> Character.toUpperCase(word.charAt(0)) + word.substring(1))
            .collect(Collectors.joining(" ")));
    }
}
