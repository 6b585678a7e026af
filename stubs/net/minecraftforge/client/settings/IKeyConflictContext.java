// Stand-in for Forge's key conflict contexts, not Forge: a marker only.
package net.minecraftforge.client.settings;

public interface IKeyConflictContext {
}
