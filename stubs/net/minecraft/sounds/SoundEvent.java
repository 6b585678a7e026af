// Stand-in for Minecraft's SoundEvent, not the game: a named sound.
package net.minecraft.sounds;

public record SoundEvent(String name) {
}
