package com.evtetec.andi;

import com.evtetec.andi.exceptions.AndiSystemUnavailableException;

/**
 * Called on the lazy thread once the lazy data stores are ready, in the order declared here.
 */
public interface AndiCallback {

    void andid() throws AndiSystemUnavailableException;

    void andiu() throws AndiSystemUnavailableException;

    void andiuHash() throws AndiSystemUnavailableException;

    void dandi() throws AndiSystemUnavailableException;

    void apps() throws AndiSystemUnavailableException;
}
