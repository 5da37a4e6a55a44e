package com.evtetec.andi;

/**
 * Implemented by ANDI.
 */
public interface IAndi extends ANDIApi {
}
