package com.norlezo.doyafreehandslot.mixin.fabric;

import com.norlezo.doyafreehandslot.client.ClientEvents;

import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public abstract class GuiMixin {
    /**
     * Injecting at TAIL draws reserved-slot borders after everything else the method renders, so
     * they appear on top.
     */
    @Inject(method = "method_1759", at = @At("TAIL"))
    private void dfs$renderReservedSlotBorders(final class_332 guiGraphics, final class_9779 deltaTracker, final CallbackInfo ci) {
        ClientEvents.renderReservedSlotBorders(guiGraphics);
    }
}
