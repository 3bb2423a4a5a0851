/*
 * Mixin into the vanilla Gui class that hands the hotbar's GuiGraphics to ClientEvents once
 * renderItemHotbar has drawn, so borders for reserved slots can be painted.
 */
package com.norlezo.doyafreehandslot.mixin.fabric;

import com.norlezo.doyafreehandslot.client.ClientEvents;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Gui.class)
public abstract class GuiMixin {
    /**
     * Injecting at TAIL runs after the hotbar itself is drawn, so the borders appear on top of it.
     */
    @Inject(method = "renderItemHotbar", at = @At("TAIL"))
    private void dfs$renderReservedSlotBorders(final GuiGraphics guiGraphics, final DeltaTracker deltaTracker, final CallbackInfo ci) {
        ClientEvents.renderReservedSlotBorders(guiGraphics);
    }
}
