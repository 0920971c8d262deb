/*
 * Builds the server config spec in a static initializer with a single enum entry that selects the
 * tracking side and defaults to SERVER.
 */
package com.calvinix.createxaerosworldmaptraintracker;

import net.neoforged.neoforge.common.ModConfigSpec;

public final class TrackerSideConfig {
    public static final ModConfigSpec.EnumValue<TrackerSide> TRACKING_SIDE;
    public static final ModConfigSpec SPEC;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();
        // The comment lines and the translation key are shown to users, and the path tracking_side
        // is the key stored in the config file.
        TRACKING_SIDE = builder
            .comment(
                "Select where Create trains are read:",
                "SERVER uses authoritative server data and synchronizes it to clients.",
                "CLIENT reads the local client's Create railway mirror without server tracking.",
                "BOTH reads on both sides; matching trains are deduplicated by UUID."
            )
            .translation("config.createxaerosworldmaptraintracker.tracking_side")
            .defineEnum("tracking_side", TrackerSide.SERVER);
        // build runs after the define call, because the spec contains only entries defined on the
        // builder before it is built.
        SPEC = builder.build();
    }

    private TrackerSideConfig() {
    }
}
