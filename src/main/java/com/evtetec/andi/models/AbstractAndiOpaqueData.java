package com.evtetec.andi.models;

import com.evtetec.andi.exceptions.AndiEncryptionModuleUnavailableException;
import com.evtetec.andi.exceptions.AndiMaxAppDataSizeException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * This abstract class stores an opaque byte[] blob (and its maximum size)
 * 
 * Opaque data is encrypted 
 * 
 *
 */
public abstract class AbstractAndiOpaqueData extends AbstractAndiData
{
    private static final int ENCRYPTION_SCHEME_NONE = 0;
    private static final int ENCRYPTION_SCHEME_V1 = 1;

    /** Json member attributes **/
    @Expose
    @SerializedName("opaqueByteField")
    private AndiOpaqueByteField opaqueByteField;

    /**
     * Constructor where data size is specified
     * @param encryptionModule
     * @param maxDataSize
     */
    public AbstractAndiOpaqueData(EncryptionModule encryptionModule, int maxDataSize) 
    {
        // Starts empty, with the given maximum.
        opaqueByteField = new AndiOpaqueByteField(encryptionModule, maxDataSize);
    }

    /**
     * Constructor where (non-encrypted) data is specified
     * @param encryptionModule
     * @param maxDataSize
     * @param data
     * @throws AndiMaxAppDataSizeException 
     */
    public AbstractAndiOpaqueData(EncryptionModule encryptionModule, int maxDataSize, byte[] data) throws AndiMaxAppDataSizeException, AndiEncryptionModuleUnavailableException 
    {
        opaqueByteField = new AndiOpaqueByteField(encryptionModule, maxDataSize, data);
    }

    /**
     * Constructor where (non-encrypted) data is specified and max data size == data size
     * @param encryptionModule
     * @param data
     * @throws AndiMaxAppDataSizeException 
     */
    public AbstractAndiOpaqueData(EncryptionModule encryptionModule, byte[] data) throws AndiMaxAppDataSizeException, AndiEncryptionModuleUnavailableException 
    {
        // The maximum size is taken from data.length, so this field cannot hold more than its
        // first payload unless setMaxDataSize raises it. A null array throws NullPointerException
        // here.
        opaqueByteField = new AndiOpaqueByteField(encryptionModule, data.length, data);
    }
    
	public byte[] getData() throws AndiEncryptionModuleUnavailableException 
	{
		return opaqueByteField.getData();
	}

	public void setData(byte[] data) throws AndiMaxAppDataSizeException, AndiEncryptionModuleUnavailableException 
	{
		opaqueByteField.setData(data);
	}

    public int getMaxDataSize()
    {
    	return opaqueByteField.getMaxSize();
    }

    /**
     * Lowering the maximum below the stored data cuts the plain data to it; see
     * AndiOpaqueByteField.setMaxSize.
     */
    public void setMaxDataSize(int maxSize) {
    	opaqueByteField.setMaxSize(maxSize);
	}
    
	/**
	 * The encryption module is not a JSON field. Instances built by Gson must receive one before
	 * getData or setData touch non-empty data.
	 */
	public void setEncryptionModule(EncryptionModule encryptionModule) {
		opaqueByteField.setEncryptionModule(encryptionModule);
	}
}
