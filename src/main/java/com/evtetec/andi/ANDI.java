/*
 * Holds one process-wide instance that builds storage-backed data stores and serves device, user,
 * player and application data through them. createInstance keeps the application context, builds
 * the instance and calls initializeDataStores. That call builds the player and application
 * opaque-data stores at once on the caller's thread. It then starts a background thread that
 * builds the package cache, registry cache and store, and the user and profile opaque-data stores.
 * When that background run succeeds, the thread marks lazy init done and, if a callback is set,
 * calls it. The ID getters return empty strings until then, while the other registry-backed
 * methods need those lazy fields to be assigned first.
 */
package com.evtetec.andi;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtetec.andi.context.AndiApplicationOpaqueDataStorageContext;
import com.evtetec.andi.context.AndiContentProviderStorageContext;
import com.evtetec.andi.context.AndiPackageCacheStorageContext;
import com.evtetec.andi.context.AndiPlayerOpaqueDataStorageContext;
import com.evtetec.andi.context.AndiProfileOpaqueDataStorageContext;
import com.evtetec.andi.context.AndiSystemContext;
import com.evtetec.andi.context.AndiUserOpaqueDataStorageContext;
import com.evtetec.andi.context.IAndiApplicationOpaqueDataStorageContext;
import com.evtetec.andi.context.IAndiContentProviderStorageContext;
import com.evtetec.andi.context.IAndiPackageCacheStorageContext;
import com.evtetec.andi.context.IAndiPlayerOpaqueDataStorageContext;
import com.evtetec.andi.context.IAndiProfileOpaqueDataStorageContext;
import com.evtetec.andi.context.IAndiUserOpaqueDataStorageContext;
import com.evtetec.andi.exceptions.AndiDeviceNotFoundException;
import com.evtetec.andi.exceptions.AndiInstanceNotInitializedException;
import com.evtetec.andi.exceptions.AndiInvalidAndiUserException;
import com.evtetec.andi.exceptions.AndiInvalidProfileIdException;
import com.evtetec.andi.exceptions.AndiLastActiveProfileNotFoundException;
import com.evtetec.andi.exceptions.AndiLastActiveUserNotFoundException;
import com.evtetec.andi.exceptions.AndiMaxAppDataSizeException;
import com.evtetec.andi.exceptions.AndiRegistryNotFoundException;
import com.evtetec.andi.exceptions.AndiStorageUnavailableException;
import com.evtetec.andi.exceptions.AndiSystemUnavailableException;
import com.evtetec.andi.models.AndiApplicationOpaqueDataStore;
import com.evtetec.andi.models.AndiDevice;
import com.evtetec.andi.models.AndiPackageCacheStore;
import com.evtetec.andi.models.AndiPlayerOpaqueDataStore;
import com.evtetec.andi.models.AndiProfile;
import com.evtetec.andi.models.AndiProfileOpaqueDataStore;
import com.evtetec.andi.models.AndiRegistry;
import com.evtetec.andi.models.AndiRegistryCache;
import com.evtetec.andi.models.AndiRegistryStore;
import com.evtetec.andi.models.AndiUser;
import com.evtetec.andi.models.AndiUserOpaqueDataStore;
import com.evtetec.andi.models.AppStatus;
import com.evtetec.andi.models.IAndiApplicationOpaqueDataStore;
import com.evtetec.andi.models.IAndiPackageCacheStore;
import com.evtetec.andi.models.IAndiPlayerOpaqueDataStore;
import com.evtetec.andi.models.IAndiProfileOpaqueDataStore;
import com.evtetec.andi.models.IAndiRegistryStore;
import com.evtetec.andi.models.IAndiUserOpaqueDataStore;
import com.evtetec.andi.utils.AndiDandiGenerator;
import com.evtetec.andi.utils.AndiHashUtils;
import com.evtetec.andi.utils.GsonUtils;
import com.evtetec.andi.utils.Logger;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.List;

public class ANDI implements IAndi {
    /**
     * Returned unchanged by version().
     */
    public static final String ANDI_VERSION = "1.5.2";
    public static final String LOG_TAG = "andi";
    private static final String DEFAULT_SHARED_USER_ID = "com.evtetec.andi";
    /**
     * Guards creation in createInstance, the lookup in getInstance and the start of initialization
     * in initializeDataStores.
     */
    private static final Object initLock = new Object();
    /**
     * The application context is kept for the whole process; the caller's own context is held only
     * through a weak reference, so it can still be garbage collected.
     */
    private static Context mContext;
    private static WeakReference<Context> mActivityContext;
    /**
     * Volatile so a thread outside initLock, such as the lazy thread, sees the assigned instance.
     */
    private static volatile ANDI andiInstance;
    private static Gson gson = GsonUtils.createGson();
    /**
     * Last user ID returned by andiu(); it is overwritten on every andiu() call, including with an
     * empty string before lazy init.
     */
    private static String mAndiu = "";
    /**
     * Cached hash of a non-empty user ID; empty means not computed yet.
     */
    private static String mAndiUHash = "";
    /**
     * Called only once, just after a successful lazy run, so a callback set later gets no
     * automatic calls.
     */
    private AndiCallback mAndiCallbackApi;
    private String sharedUserId = DEFAULT_SHARED_USER_ID;
    /**
     * Set after the player and application stores exist; initializeDataStores skips that step when
     * it is true.
     */
    private volatile boolean initializedInstant = false;
    /**
     * Set both by initializeLazyDataStores and by the handler below; andid() and andiu() read it
     * to decide whether the registry store can be used.
     */
    private volatile boolean initializedLazy = false;
    /**
     * A Thread can be started only once, so this field allows one lazy run per instance.
     */
    private Thread lazyInitThread = new  Thread(new Runnable() {
        String SUCCESS = "SUCCESS";
        @Override
        public void run() {
            // The no-argument Handler constructor binds to the current thread's Looper, and it
            // throws if the thread has none, so prepare must come first.
            Looper.prepare();

            // Runs on this same background thread once Looper.loop() starts, not on the main
            // thread.
            Handler handler = new Handler() {
                public void handleMessage(Message msg) {

                    Bundle b = msg.getData();
                    // Reads the outcome placed in the bundle below under the SUCCESS key.
                    boolean lazyInit = b.getBoolean(SUCCESS);

                    if (andiInstance != null) {
                        if (lazyInit) {
                            initializedLazy = true;
                            if (mAndiCallbackApi != null) {
                                try {
                                    // The calls run in this order. If one throws
                                    // AndiSystemUnavailableException, the later ones are skipped
                                    // and only a log line remains.
                                    mAndiCallbackApi.andid();
                                    mAndiCallbackApi.andiu();
                                    mAndiCallbackApi.andiuHash();
                                    mAndiCallbackApi.dandi();
                                    mAndiCallbackApi.apps();
                                } catch (AndiSystemUnavailableException e) {
                                    Logger.loge("Failed to get shared data : " + e.getMessage());
                                }
                            }
                        } else {
                            Logger.loge("Failed to load lazy data stores");
                        }
                    } else {
                        Logger.loge( "No andiInstance available");
                    }
                    // Ends the loop after this one message, so Looper.loop() returns and the
                    // thread finishes.
                    Looper.myLooper().quit();
                }

            };

            // The store building below runs synchronously on this thread before the loop starts;
            // the message waits in the queue until Looper.loop() dispatches it.
            Message msg = new Message();

            Bundle b = new Bundle();
            try {
                // A failure is turned into SUCCESS=false instead of being thrown, so the handler
                // still runs and the looper still quits.
                andiInstance.initializeLazyDataStores();
                b.putBoolean(SUCCESS, true);
            } catch (AndiSystemUnavailableException e) {
                Logger.logd("Failed to initialize lazy data stores: " + e.getMessage());
                b.putBoolean(SUCCESS, false);
            }

            msg.setData(b);
            handler.sendMessage(msg);

            // Blocks until the handler calls quit.
            Looper.loop();
        }
    });
    /**
     * Shared by every storage context built below; it wraps the OS context and the shared Gson
     * instance.
     */
    private AndiSystemContext andiSystemContext;
    /**
     * The player store and the application store on the next lines are built by
     * initializeInstantDataStores.
     */
    private IAndiPlayerOpaqueDataStore<IAndiPlayerOpaqueDataStorageContext> andiPlayerOpaqueDataStore;
    private IAndiPlayerOpaqueDataStorageContext andiPlayerOpaqueDataStorageContext;
    private IAndiApplicationOpaqueDataStore<IAndiApplicationOpaqueDataStorageContext> andiApplicationOpaqueDataStore;
    /**
     * This store and the ones on the following lines stay null until the lazy run reaches them,
     * and a failed run can leave only some of them assigned.
     */
    private IAndiPackageCacheStore<IAndiPackageCacheStorageContext> andiPackageCacheStore;
    private IAndiRegistryStore<IAndiContentProviderStorageContext> andiRegistryStore;
    private IAndiUserOpaqueDataStore<IAndiUserOpaqueDataStorageContext> andiUserOpaqueDataStore;
    private IAndiProfileOpaqueDataStore<IAndiProfileOpaqueDataStorageContext> andiProfileOpaqueDataStore;
    private AndiRegistryCache andiRegistryCache;

    //Private Constructor
    private ANDI(Context osContext) {
        andiSystemContext = new AndiSystemContext(osContext, gson);
    }

    /**
     * Only returns an instance after createInstance has succeeded; otherwise it throws
     * AndiInstanceNotInitializedException.
     */
    public static ANDIApi getInstance() throws AndiInstanceNotInitializedException {
        synchronized (initLock) {
            if (andiInstance != null) {
                return andiInstance;
            }
        }
        throw new AndiInstanceNotInitializedException();
    }

    /**
     * After the first successful call, the context argument is ignored and the existing instance
     * is returned.
     */
    public static synchronized ANDIApi createInstance(Context context) throws AndiSystemUnavailableException {
        synchronized (initLock) {
            if (andiInstance == null) {
                mActivityContext = new WeakReference<>(context);
                //from this point forward we don't need to pass context around.
                //You should never pass the activity context around, always pass the global
                //application context
                mContext = context.getApplicationContext();
                // This must be assigned before initializeDataStores, because the lazy thread reads
                // andiInstance. A failed start leaves no instance, so the next call starts again.
                andiInstance = new ANDI(mContext);
                try {
                    // Runs while initLock is held; initializeDataStores takes the same lock again,
                    // which Java monitors allow.
                    andiInstance.initializeDataStores();
                } catch (AndiSystemUnavailableException e) {
                    andiInstance = null;
                    throw e;
                }
            }
        }
        // Read outside the lock; on a failed first call, the exception has already been thrown and
        // this line is not reached.
        return andiInstance;
    }

    @Override
    public void setAndiCallback(AndiCallback callback) {
        // Replaces any earlier callback.
        mAndiCallbackApi = callback;
    }

    /**
     * Builds the instant stores before starting the thread. If that step throws, the exception
     * leaves before start(), so no lazy run begins for a failed instance.
     */
    public void initializeDataStores() throws AndiSystemUnavailableException {
        synchronized (initLock) {
            if (!initializedInstant || !initializedLazy) {
                if (!initializedInstant) {
                    initializeInstantDataStores();
                }
                if(!initializedLazy) {
                    lazyInitThread.start();
                }
            }
        }
    }

    /**
     * Player storage context, then player store, then application store. Both storage and
     * missing-package errors are wrapped as AndiSystemUnavailableException, and initializedInstant
     * becomes true only after all three are built.
     */
    public void initializeInstantDataStores() throws AndiSystemUnavailableException {
        try {
            andiPlayerOpaqueDataStorageContext = new AndiPlayerOpaqueDataStorageContext(andiSystemContext);
            andiPlayerOpaqueDataStore = new AndiPlayerOpaqueDataStore(andiPlayerOpaqueDataStorageContext);
            andiApplicationOpaqueDataStore = new AndiApplicationOpaqueDataStore(
                    new AndiApplicationOpaqueDataStorageContext(andiSystemContext)
            );
        } catch (AndiStorageUnavailableException e) {
            Logger.logd("Failed to initialize instant data stores: " + e.getMessage());
            throw new AndiSystemUnavailableException(e);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logd("Failed to initialize instant data stores: " + e.getMessage());
            throw new AndiSystemUnavailableException(e);
        }

        initializedInstant = true;
    }

    /**
     * The order is required. The package cache store must exist before the registry cache is
     * filled from it. The registry store needs that cache. The last active user and profile read
     * from this app's registry give the IDs that key the user and profile stores. save() runs
     * last. Any failure is wrapped as AndiSystemUnavailableException, leaves initializedLazy false
     * and keeps any fields already assigned.
     */
    public void initializeLazyDataStores() throws AndiSystemUnavailableException {

        try {
            // Setup our package manager cache
            andiPackageCacheStore = new AndiPackageCacheStore(
                    new AndiPackageCacheStorageContext(andiSystemContext)
            );

            // Setup our app statuses
            AndiContentProviderStorageContext andiContentProviderStorageContext =
                    new AndiContentProviderStorageContext(andiSystemContext);
            // Filled from the package manager before it is handed to the registry store.
            andiRegistryCache = new AndiRegistryCache(andiSystemContext);
            andiRegistryCache.updateFromPackageManager(andiPackageCacheStore);
            andiRegistryStore = new AndiRegistryStore(
                    andiContentProviderStorageContext, andiRegistryCache);

            AndiRegistry myRegistry = andiRegistryStore.getMyRegistry();
            AndiUser andiUser;
            AndiProfile andiProfile;
            try {
                andiUser = myRegistry.getLastActiveAndiUser();
                andiProfile = myRegistry.getLastActiveAndiProfile();
            } catch (AndiLastActiveUserNotFoundException e) {
                e.printStackTrace();
                throw new AndiSystemUnavailableException(e);
            } catch (AndiLastActiveProfileNotFoundException e) {
                e.printStackTrace();
                throw new AndiSystemUnavailableException(e);
            }

            // Setup our opaque user data
            andiUserOpaqueDataStore = new AndiUserOpaqueDataStore(
                    new AndiUserOpaqueDataStorageContext(andiSystemContext, andiUser.getAndiUserId())
            );

            // Setup our profile data
            andiProfileOpaqueDataStore = new AndiProfileOpaqueDataStore(
                    new AndiProfileOpaqueDataStorageContext(andiSystemContext, andiProfile.getAndiProfileId())
            );

            //push registry update
            andiRegistryStore.save();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            throw new AndiSystemUnavailableException(e);
        } catch (AndiInvalidAndiUserException e) {
            e.printStackTrace();
            throw new AndiSystemUnavailableException(e);
        } catch (AndiInvalidProfileIdException e) {
            e.printStackTrace();
            throw new AndiSystemUnavailableException(e);
        } catch (AndiRegistryNotFoundException e) {
            e.printStackTrace();
            throw new AndiSystemUnavailableException(e);
        } catch (AndiStorageUnavailableException e) {
            e.printStackTrace();
            throw new AndiSystemUnavailableException(e);
        }

        // Set here on the background thread as well; the handler sets it again after success.
        initializedLazy = true;
    }

    /**
     * The string is encoded with the platform default charset, and appData() decodes with the same
     * default, so a value round-trips. A size limit is reported to the caller as
     * AndiMaxAppDataSizeException, while storage errors are wrapped. A null argument throws
     * NullPointerException before the store is reached.
     */
    @Override
    public void setAppData(String appData) throws
            AndiMaxAppDataSizeException, AndiSystemUnavailableException {
        try {
            andiApplicationOpaqueDataStore.setOpaqueData(appData.getBytes());
        } catch (AndiStorageUnavailableException e) {
            e.printStackTrace();
            throw new AndiSystemUnavailableException(e);
        }
    }

    @Override
    public void removeAppData() throws AndiSystemUnavailableException {
        try {
            andiApplicationOpaqueDataStore.hardReset();
        } catch (AndiStorageUnavailableException e) {
            e.printStackTrace();
            throw new AndiSystemUnavailableException(e);
        }
    }

    @Override
    public String andid() throws AndiSystemUnavailableException {
        try {
            String deviceId = "";
            // andiRegistryStore is assigned during lazy initialization and only ready once it
            // finishes. Until then callers get an empty string instead of an exception.
            if (initializedLazy) {
                // If there is no device, the empty default is returned.
                AndiDevice andiDevice = andiRegistryStore.getAndiDevice();
                if (andiDevice != null) {
                    deviceId = andiDevice.getDeviceId();
                }
            }
            return deviceId;
        } catch (AndiDeviceNotFoundException e) {
            e.printStackTrace();
            throw new AndiSystemUnavailableException(e);
        } catch (AndiStorageUnavailableException e) {
            e.printStackTrace();
            throw new AndiSystemUnavailableException(e);
        }
    }

    @Override
    public String andiu() throws AndiSystemUnavailableException {
        try {
            String userId = "";
            if (initializedLazy) {
                AndiRegistry andiRegistry = andiRegistryStore.getMyRegistry();
                if (andiRegistry != null) {
                    userId = andiRegistry.getLastActiveAndiUser().getAndiUserId();
                }
            }
            mAndiu = userId;
            return userId;
        } catch (AndiLastActiveUserNotFoundException e) {
            e.printStackTrace();
            throw new AndiSystemUnavailableException(e);
        } catch (AndiStorageUnavailableException e) {
            e.printStackTrace();
            throw new AndiSystemUnavailableException(e);
        } catch (AndiRegistryNotFoundException e) {
            e.printStackTrace();
            throw new AndiSystemUnavailableException(e);
        }
    }

    @Override
    public String andiuHash() throws AndiSystemUnavailableException {
        // Once computed from a user ID, the hash is returned for the life of the process, even if
        // the last active user changes later.
        if (!mAndiUHash.isEmpty()) {
            return mAndiUHash;
        }

        String andiuHash;
        if (mAndiu.isEmpty()) {
            andiuHash = AndiHashUtils.generateHash(andiu());
        } else {
            andiuHash = AndiHashUtils.generateHash(mAndiu);
        }
        // Before lazy init the ID is empty, and the hash of it is not kept.
        if (!mAndiu.isEmpty()) {
            mAndiUHash = andiuHash;
        }

        return andiuHash;
    }

    @Override
    public String hashMe(String data) throws AndiSystemUnavailableException {
        return AndiHashUtils.generateHash(data);
    }

    @Override
    public String appData() throws AndiSystemUnavailableException {
        try {
            return new String(andiApplicationOpaqueDataStore.getOpaqueData());
        } catch (AndiStorageUnavailableException e) {
            e.printStackTrace();
            throw new AndiSystemUnavailableException(e);
        }
    }

    @Override
    public String version() {
        return ANDI_VERSION;
    }

    @Override
    public String dandi() throws AndiSystemUnavailableException {
        return AndiDandiGenerator.generate(andid());
    }

    @Override
    public void setPlayerSec(String playerSec) throws AndiSystemUnavailableException {
        try {
            andiPlayerOpaqueDataStore.setPlayerSec(playerSec);
        } catch (AndiStorageUnavailableException e) {
            Logger.logd("Failed to set playerSec : " + e.getMessage());
            throw new AndiSystemUnavailableException(e);
        } catch (AndiMaxAppDataSizeException e) {
            Logger.logd("Failed to set playerSec : " + e.getMessage());
            throw new AndiSystemUnavailableException(e);
        }
    }

    @Override
    public void setPlayerID(String toPlayerId) throws AndiSystemUnavailableException {
        try {
            andiPlayerOpaqueDataStore.setPlayerId(toPlayerId);
        } catch (AndiStorageUnavailableException e) {
            Logger.logd("Failed to set playerID : " + e.getMessage());
            throw new AndiSystemUnavailableException(e);
        } catch (AndiMaxAppDataSizeException e) {
            Logger.logd("Failed to set playerID : " + e.getMessage());
            throw new AndiSystemUnavailableException(e);
        }
    }

    @Override
    public String playerID() throws AndiSystemUnavailableException {
        try {
            return andiPlayerOpaqueDataStore.getPlayerId();
        } catch (AndiStorageUnavailableException e) {
            Logger.logd("Failed to return playerID : " + e.getMessage());
            throw new AndiSystemUnavailableException(e);
        } catch (AndiMaxAppDataSizeException e) {
            Logger.logd("Failed to return playerID : " + e.getMessage());
            throw new AndiSystemUnavailableException(e);
        }
    }

    @Override
    public String playerSec() throws AndiSystemUnavailableException {
        try {
            return andiPlayerOpaqueDataStore.getPlayerSec();
        } catch (AndiStorageUnavailableException e) {
            Logger.logd("Failed to return playerSec : " + e.getMessage());
            throw new AndiSystemUnavailableException(e);
        } catch (AndiMaxAppDataSizeException e) {
            Logger.logd("Failed to return playerSec : " + e.getMessage());
            throw new AndiSystemUnavailableException(e);
        }
    }

    @Override
    public String getRegistryAsJson() throws AndiSystemUnavailableException {
        return andiRegistryStore.getRegistryAsJson();
    }

    @Override
    public AppStatus[] apps() throws AndiSystemUnavailableException {
        List<AppStatus> appStatusList = andiRegistryStore.getAppStatuses();
        return appStatusList.toArray(new AppStatus[appStatusList.size()]);
    }

    @Override
    public void wipeRegistry() throws AndiSystemUnavailableException {
        try {
            andiRegistryStore.hardReset();
        } catch (AndiStorageUnavailableException e) {
            e.printStackTrace();
            throw new AndiSystemUnavailableException(e);
        }
    }

    @Override
    public String getPackageName() {
        // Delegates to the system context built in the constructor, so it works before lazy init.
        return andiSystemContext.getPackageName();
    }

    @Override
    public String getCacheStats() {
        String stats = "*******************\n";
        stats += "*** Cache Stats ***\n";
        stats += "*******************\n";
        stats += "PM Query time: " + andiRegistryCache.packageManagerPullTime + "ms\n";
        stats += "System packages: " + andiRegistryCache.systemPackagesSkipped + "\n";
        stats += "Cache bypasses: " + andiRegistryCache.packagesSkippedDueToCache + "\n";
        stats += "Packages opened: " + andiRegistryCache.packagesOpened + "\n";
        stats += "Total time: " + andiRegistryCache.cacheBuildTime + "ms\n";
        stats += "*******************\n";
        return stats;
    }

    /**
     * Re-scans the device's installed packages and updates the registry cache.
     */
    @Override
    public void rebuildRegistryCache() {
        // Uses the package cache store from the lazy run. Errors are only printed and not thrown,
        // so callers cannot tell whether the rebuild succeeded.
        try {
        andiRegistryCache.updateFromPackageManager(andiPackageCacheStore);
        } catch (AndiStorageUnavailableException e) {
            e.printStackTrace();
        } catch (AndiSystemUnavailableException e) {
            e.printStackTrace();
        }
    }
}
