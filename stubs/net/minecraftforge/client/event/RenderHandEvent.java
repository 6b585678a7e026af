// Stand-in for Forge's RenderHandEvent, not Forge: the first-person hand is about to be drawn.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class RenderHandEvent extends Event {
}
