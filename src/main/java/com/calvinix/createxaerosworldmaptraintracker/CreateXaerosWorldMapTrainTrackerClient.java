/*
 * Client-only entry point that defines the find-train key mapping and hooks key and GUI layer
 * registration onto the mod event bus. The key is registered through RegisterKeyMappingsEvent, and
 * the overlay setup is delegated to TrainTrackerOverlay.
 */
package com.calvinix.createxaerosworldmaptraintracker;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import org.lwjgl.glfw.GLFW;

@Mod(value = CreateXaerosWorldMapTrainTracker.MODID, dist = Dist.CLIENT)
public class CreateXaerosWorldMapTrainTrackerClient {
    /**
     * The name and category are translation keys, and GLFW_KEY_J is only the default binding.
     */
    public static final KeyMapping FIND_TRAIN = new KeyMapping("key.createxaerosworldmaptraintracker.find_train",
            GLFW.GLFW_KEY_J, "key.categories.createxaerosworldmaptraintracker");

    public CreateXaerosWorldMapTrainTrackerClient(IEventBus modEventBus) {
        modEventBus.addListener(this::registerGuiLayers);
        modEventBus.addListener(this::registerKeyMappings);
    }

    private void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(FIND_TRAIN);
    }

    private void registerGuiLayers(RegisterGuiLayersEvent event) {
        TrainTrackerOverlay.registerOverlay(event);
    }
}
