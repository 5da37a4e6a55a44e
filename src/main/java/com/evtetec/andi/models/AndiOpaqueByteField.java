package com.evtetec.andi.models;

import com.evtetec.andi.exceptions.AndiEncryptionModuleUnavailableException;
import com.evtetec.andi.exceptions.AndiMaxAppDataSizeException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * This class holds a byte array encrypted through an EncryptionModule, bounded by a max-size.
 * Data larger than the max-size is rejected; lowering the max-size truncates the stored data.
 * 
 * If the encryption module fails, an AndiEncryptionModuleUnavailableException is thrown and must be handled.
 *
 */
public class AndiOpaqueByteField
{
    /**
     * maxSize and data are written to JSON. encryptionModule is not annotated, so it must be set
     * again after parsing.
     */
    @Expose
    @SerializedName("maxSize")
    private int maxSize;

    @Expose
    @SerializedName("data")
    private byte[] data;
    
    private EncryptionModule encryptionModule;
    
    /**
     * Constructor
     */
    AndiOpaqueByteField(EncryptionModule encryptionModule, int maxSize)
    {
        this.encryptionModule = encryptionModule;
        this.maxSize = maxSize;
        data = new byte[0];
    }

    /**
     * Constructor
     */
    AndiOpaqueByteField(EncryptionModule encryptionModule, int maxSize, byte[] data) throws AndiMaxAppDataSizeException, AndiEncryptionModuleUnavailableException 
    {
        this.encryptionModule = encryptionModule;
        this.maxSize = maxSize;
        this.setData(data);
    }
    
    //-------------------------------------------------------------------------------------
    // Public methods
    //-------------------------------------------------------------------------------------
    
	public void setData(byte[] newData) throws AndiMaxAppDataSizeException, AndiEncryptionModuleUnavailableException 
	{
		// The limit applies to the plaintext length, before encryption. A length equal to the
		// maximum is accepted: with maxSize 4096, 4096 bytes pass and 4097 throw. A null array
		// throws NullPointerException.
		if (newData.length <= this.getMaxSize())
		{
			try
			{
				// The stored bytes are the module's output, whose length may differ from the
				// input's.
				this.data = this.encryptionModule.encryptData(newData);
			}
			catch (BadPaddingException e) 
			{
				e.printStackTrace();
				throw new AndiEncryptionModuleUnavailableException(e);
			} 
			catch (IllegalBlockSizeException e) 
			{
				e.printStackTrace();			
				throw new AndiEncryptionModuleUnavailableException(e);
			}									
		}
		else
		{
			throw new AndiMaxAppDataSizeException();	
		}
	}

	public byte[] getData() throws AndiEncryptionModuleUnavailableException
	{
		byte[] decryptedData;
		// Both null, as when JSON lacks the field, and empty data return an empty array without
		// calling the module.
		if (this.data == null)
		{
			decryptedData = new byte[0];
		}
		else if (this.data.length == 0)
		{
			// Returns the stored empty array itself, not a new one.
			decryptedData = data;
		}
		else
		{	
			try 
			{
				decryptedData =	this.encryptionModule.decryptData(this.data);
			} 
			catch (IllegalBlockSizeException e) 
			{
				e.printStackTrace();			
				throw new AndiEncryptionModuleUnavailableException(e);
			} 
			catch (BadPaddingException e) 
			{
				e.printStackTrace();			
				throw new AndiEncryptionModuleUnavailableException(e);
			}
		}
		return decryptedData;
	}

	public int getMaxSize() 
	{
		return maxSize;
	}

	public void setMaxSize(int maxSize) 
	{
		// Negative sizes are clamped to 0.
		if (maxSize < 0)
			maxSize = 0;
		
		this.maxSize = maxSize;
		// The stored bytes may be ciphertext, so they are never padded. When they are longer than
		// the new maximum, the plain data is cut to it and stored again: with "hello" stored,
		// maxSize 3 keeps "hel". On failure the stored data stays as it was.
		if (data != null && data.length > maxSize)
		{
			try
			{
				byte[] plainData = getData();
				setData(Arrays.copyOf(plainData, Math.min(plainData.length, maxSize)));
			}
			catch (AndiMaxAppDataSizeException | AndiEncryptionModuleUnavailableException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public boolean isEncrypted() {
		return this.encryptionModule.getIsEnabled();
	}

	public void clearData()
	{
		this.data = new byte[0];
	}
	
	/**
	 * Returns the raw (possibly encrypted) data
	 */
	public byte[] getRawData()
	{
		// Returns the internal array without copying it.
		return data;
	}


	public void setEncryptionModule(EncryptionModule encryptionModule) {
		this.encryptionModule = encryptionModule;		
	}
}
