package com.evtetec.andi.models;

/**
 * Keys of the values kept in an AndiRegistry.
 */
public class AndiRegistryValueKeys {

    public enum KEYS {
    }
}
