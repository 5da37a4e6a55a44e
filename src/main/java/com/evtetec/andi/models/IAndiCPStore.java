package com.evtetec.andi.models;

/**
 * A store kept in a content provider.
 */
public interface IAndiCPStore<C, D extends IAndiData> extends IAndiStore<C, D> {
}
