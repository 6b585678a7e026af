// Stand-in for Mixin, not Mixin (nothing is woven): the handle an injected callback gets.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {

    private boolean cancelled;

    /**
     * Any callback can cancel here; Mixin throws CancellationException when the injection is not
     * cancellable.
     */
    public void cancel() {
        cancelled = true;
    }
}
