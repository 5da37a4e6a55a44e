package com.evtetec.andi.models;

/**
 * Store of the opaque data of one ANDI profile.
 */
public interface IAndiProfileOpaqueDataStore<C> extends IAndiStore<C, AndiUserOpaqueData> {
}
