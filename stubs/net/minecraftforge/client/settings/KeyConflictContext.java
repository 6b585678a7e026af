// Stand-in for Forge's key conflict contexts, not Forge: the contexts the mod names.
package net.minecraftforge.client.settings;

public enum KeyConflictContext implements IKeyConflictContext {
    IN_GAME
}
