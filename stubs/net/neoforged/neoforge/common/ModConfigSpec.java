// Stand-in for NeoForge's ModConfigSpec: a built config whose enum values give their default until set.
package net.neoforged.neoforge.common;

public class ModConfigSpec {
    private ModConfigSpec() {
    }

    public static class Builder {
        public Builder comment(String... comment) {
            return this;
        }

        public Builder translation(String key) {
            return this;
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            return new EnumValue<>(defaultValue);
        }

        public ModConfigSpec build() {
            return new ModConfigSpec();
        }
    }

    public static class EnumValue<T extends Enum<T>> {
        private T value;

        private EnumValue(T value) {
            this.value = value;
        }

        /**
         * Gives the default at once here, while NeoForge's value throws until its config file is
         * loaded.
         */
        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }
    }
}
