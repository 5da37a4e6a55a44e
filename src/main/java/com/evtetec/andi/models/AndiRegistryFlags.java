package com.evtetec.andi.models;

/**
 * Flags kept in an AndiRegistry. The registry stores only the flags set away from their default.
 */
public class AndiRegistryFlags {

    public enum FLAGS {
        ;

        private final boolean defaultValue;

        FLAGS(boolean defaultValue) {
            this.defaultValue = defaultValue;
        }

        public Boolean getDefaultValue() {
            return defaultValue;
        }

        public boolean isDefaultValue(boolean setting) {
            return setting == defaultValue;
        }
    }
}
