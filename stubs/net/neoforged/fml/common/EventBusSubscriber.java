// Stand-in for NeoForge's @EventBusSubscriber: marks a class whose static listeners the start registers on NeoForge.EVENT_BUS.
package net.neoforged.fml.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.neoforged.api.distmarker.Dist;

@Retention(RetentionPolicy.RUNTIME)
public @interface EventBusSubscriber {
    String modid();

    Dist[] value() default {};
}
