package com.evtetec.andi.models;

/**
 * Store of the opaque data of one ANDI user.
 */
public interface IAndiUserOpaqueDataStore<C> extends IAndiStore<C, AndiUserOpaqueData> {
}
