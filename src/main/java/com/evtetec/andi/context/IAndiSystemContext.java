package com.evtetec.andi.context;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The OS context together with Gson and the package name.
 */
public interface IAndiSystemContext {

    Context getOSContext();

    String getPackageName();

    Gson getGson();

    SharedPreferences getSharedPreferences(String name, int mode);

    AndiSystemContext getAndiSystemContext();
}
