/*
 * Common mod entry point that hooks payload registration onto the mod event bus and registers the
 * server-type config. CREATE_MODID is the id that the reader checks before touching Create.
 */
package com.calvinix.createxaerosworldmaptraintracker;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

@Mod(CreateXaerosWorldMapTrainTracker.MODID)
public class CreateXaerosWorldMapTrainTracker {
    public static final String MODID = "createxaerosworldmaptraintracker";
    public static final String CREATE_MODID = "create";

    public CreateXaerosWorldMapTrainTracker(IEventBus modEventBus, ModContainer modContainer) {
        modEventBus.addListener(TrainUpdatePayload::register);
        modContainer.registerConfig(ModConfig.Type.SERVER, TrackerSideConfig.SPEC);
    }
}
