// Stand-in for Minecraft's Level, not the game: a flat world (stone below y = 64 unless set), its entities,
// and a log of the sounds, particles, entity events and explosions in it, so they can be read.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Level {
    public static final ResourceKey<Level> f_46428_ = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> f_46430_ = key("the_end");

    /** Every level here is the server's; the client looks at them through ClientLevel. */
    public final boolean f_46443_ = false;
    private final ResourceKey<Level> dimension;
    private final Map<BlockPos, Block> blocks = new HashMap<>();
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final DamageSources damageSources = new DamageSources();
    public final List<String> log = new ArrayList<>();

    public enum ExplosionInteraction { MOB }

    public Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    private static ResourceKey<Level> key(String path) {
        return new ResourceKey<>(new ResourceLocation("minecraft", path));
    }

    public ResourceKey<Level> m_46472_() { return dimension; }

    public BlockState m_8055_(BlockPos pos) {
        return new BlockState(blocks.getOrDefault(pos, pos.y() < 64 ? Blocks.STONE : Blocks.AIR));
    }

    public void setBlock(BlockPos pos, Block block) {
        blocks.put(pos, block);
    }

    public boolean m_7967_(Entity entity) {
        if (entities.values().stream().anyMatch(e -> e.m_20148_().equals(entity.m_20148_()))) return false;
        entity.setLevel(this);
        entities.put(entity.m_19879_(), entity);
        return true;
    }

    public void remove(Entity entity) {
        entities.remove(entity.m_19879_());
    }

    public Entity m_6815_(int id) {
        return entities.get(id);
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (type.isInstance(e) && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) found.add(type.cast(e));
        }
        return found;
    }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        return m_6443_(Entity.class, box, e -> e != except && filter.test(e));
    }

    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Only recorded in the log here, unlike Minecraft, which sends the sound to nearby
        // players.
        log.add("sound " + sound.name());
    }

    public void m_7605_(Entity entity, byte event) {
        log.add("entity event " + event + " " + entity.m_7755_().getString());
    }

    /** Hurts every living entity within the radius, more the closer it is. */
    public void m_255391_(Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        log.add("explosion " + radius);
        for (LivingEntity e : m_6443_(LivingEntity.class, new AABB(x, y, z, x, y, z).m_82400_(radius), e -> true)) {
            double distance = e.m_20182_().m_82546_(new Vec3(x, y, z)).m_82553_();
            // Blocks are never broken, and the fire flag and interaction are ignored in this stub,
            // unlike Minecraft, whose explosions can break blocks and set fires; damage here falls
            // linearly with distance, with no exposure check.
            if (distance < radius) e.m_6469_(new DamageSource("explosion", source), (float) ((1 - distance / radius) * 7 * radius + 1));
        }
    }

    public DamageSources m_269111_() { return damageSources; }
}
