/*
 * Exposes this app's own AndiRegistry and package name, the AndiDevice, the app statuses and the
 * registry as JSON, all over a content-provider-backed store. getMyRegistry and getAndiDevice
 * signal absence with their own not-found exceptions, and the last two calls can throw
 * AndiSystemUnavailableException.
 */
package com.evtetec.andi.models;

import com.evtetec.andi.exceptions.AndiDeviceNotFoundException;
import com.evtetec.andi.exceptions.AndiRegistryNotFoundException;
import com.evtetec.andi.exceptions.AndiStorageUnavailableException;
import com.evtetec.andi.exceptions.AndiSystemUnavailableException;

import java.util.List;

/**
 * Store of this app's registry, shared with the other ANDI apps through its content provider.
 */
public interface IAndiRegistryStore<C> extends IAndiCPStore<C, AndiRegistry> {

    AndiRegistry getMyRegistry() throws AndiStorageUnavailableException, AndiRegistryNotFoundException;

    String getPackageName();

    AndiDevice getAndiDevice() throws AndiStorageUnavailableException, AndiDeviceNotFoundException;

    List<AppStatus> getAppStatuses() throws AndiSystemUnavailableException;

    String getRegistryAsJson() throws AndiSystemUnavailableException;
}
