/*
 * Base for the storage contexts: it copies the caller's OS context, Gson and package name, then
 * builds one EncryptionModule for the subclasses to use. If the module cannot be built, the
 * constructor prints the stack trace and rethrows the keystore or cipher exception wrapped in
 * AndiSystemUnavailableException.
 */
package com.evtetec.andi.context;

import android.content.Context;
import android.content.pm.PackageManager;

import com.evtetec.andi.exceptions.AndiSystemUnavailableException;
import com.evtetec.andi.models.EncryptionModule;
import com.google.gson.Gson;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.crypto.NoSuchPaddingException;

/**
 * Abstract Andi read-write handler.
 */
public abstract class AbstractAndiStorageContext extends AndiSystemContext {

    /**
     * Set only by the copying constructor; the two OS-context constructors leave it null.
     */
    EncryptionModule encryptionModule;

    public AbstractAndiStorageContext(AndiSystemContext callingContext) throws AndiSystemUnavailableException {
        super(callingContext);

        try {
            // Any failure here stops construction, so a context made this way always has a module.
            encryptionModule = new EncryptionModule();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
            throw new AndiSystemUnavailableException(e);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            throw new AndiSystemUnavailableException(e);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            throw new AndiSystemUnavailableException(e);
        } catch (KeyStoreException e) {
            e.printStackTrace();
            throw new AndiSystemUnavailableException(e);
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
            throw new AndiSystemUnavailableException(e);
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
            throw new AndiSystemUnavailableException(e);
        }

    }

    public AbstractAndiStorageContext(Context osContext, Gson gson) {
        super(osContext, gson);
    }

    public AbstractAndiStorageContext(Context osContext, Gson gson, String javaPackageName) throws PackageManager.NameNotFoundException {
        super(osContext, gson, javaPackageName);
    }

    public EncryptionModule getEncryptionModule() {
        return encryptionModule;
    }

    public boolean hasEncryption() {
        // Reports the module's own enabled flag, so it needs a context built by the copying
        // constructor.
        return encryptionModule.getIsEnabled();
    }
}
