// Stand-in for Minecraft's ServerLevel, not the game: a level of the server, with its players, dragon parts,
// particles and its tick (Forge's level and player tick events around the upkeep).
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension);
        this.server = server;
    }

    public MinecraftServer m_7654_() { return server; }

    public List<Entity> m_8583_() {
        return new ArrayList<>(entities.values());
    }

    public Entity m_143317_(int id) {
        if (m_6815_(id) != null) return m_6815_(id);
        for (Entity e : entities.values()) {
            if (!(e instanceof EnderDragon dragon)) continue;
            for (Entity part : dragon.getParts()) {
                if (part.m_19879_() == id) return part;
            }
        }
        return null;
    }

    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (e instanceof ServerPlayer player) players.add(player);
        }
        return players;
    }

    /**
     * Only adds the particle name to log and returns count; Minecraft sends it to players and
     * returns how many received it.
     */
    public int m_8767_(SimpleParticleType particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        log.add("particle " + particle.name());
        return count;
    }

    /** Host side: one tick; players already ticked this server tick (in another level) are not ticked again. */
    public void tick(Set<Player> ticked) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.START, this));
        List<ServerPlayer> players = m_6907_();
        players.removeIf(p -> !ticked.add(p));
        players.forEach(p -> MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, p)));
        // Entities get no real tick here: only the portal cooldown runs, and dead non-player mobs
        // are removed after 20 death ticks.
        for (Entity e : m_8583_()) {
            e.tickPortalCooldown();
            if (e instanceof LivingEntity living && !(e instanceof Player) && !living.m_6084_() && ++living.deathTime >= 20) {
                remove(e);
            }
        }
        players.forEach(p -> MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, p)));
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(TickEvent.Phase.END, this));
    }
}
