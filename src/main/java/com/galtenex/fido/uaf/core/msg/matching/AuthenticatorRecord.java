/*
 * Describes an authenticator by its Android component, index, name, policies and key ids, and
 * converts the component, index and name to and from JSON. MessageMatcher copies records into
 * matched sets with the copy constructor, narrows their key ids while matching, and uses isSameAs
 * to drop duplicate sets. Policies and key ids never go into the JSON, so a parsed record has
 * neither.
 */
package com.galtenex.fido.uaf.core.msg.matching;

import android.content.ComponentName;

import org.json.JSONException;
import org.json.JSONObject;

import app.keyboard.StringDecryptor;
import app.uaf.client.message.AuthenticatorIdList;
import util.callback.Callback2;

public class AuthenticatorRecord implements Callback2<AuthenticatorRecord>
{
	private ComponentName component;
	private AuthenticatorIdList[] policies;
	private int index;
	private String name;
	private String[] keyIds;
	
	/**
	 * Copies field by field, but the policies and keyIds arrays are shared by reference. This is
	 * harmless for keyIds because setKeyId and setKeyIds replace the array instead of writing into
	 * it, so a later change on the original never reaches the copy.
	 */
	public AuthenticatorRecord(AuthenticatorRecord original)
	{
		component = original.getComponent();
		index = original.getIndex();
		name = original.getName();
		policies = original.getPolicies();
		keyIds = original.getKeyIds();
	}

	public void setKeyId(String keyId)
	{
	    // Narrows the record to one key id in a fresh one-element array, leaving untouched any
	    // array that a copy still holds.
	    keyIds = new String[]{keyId};
	}

	public boolean isSameAs(AuthenticatorRecord other)
	{
		// Two records count as the same when their flattened component strings and their names are
		// equal. Index, policies and key ids are ignored, and a null component or name throws.
		boolean same = component.flattenToString().equals(other.getComponent().flattenToString()) && name.equals(other.getName());
		return same;
	}

	public void setComponent(ComponentName component)
	{
		this.component = component;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setPolicies(AuthenticatorIdList[] policies)
	{
		this.policies = policies;
	}

	public void setKeyIds(String[] keyIds)
	{
		this.keyIds = keyIds;
	}

	public AuthenticatorRecord()
	{
		
	}
	
	public AuthenticatorIdList[] getPolicies()
	{
	    return policies;
	}
	
	public ComponentName getComponent()
	{
		return component;
	}
	
	public int getIndex()
	{
		return index;
	}
	
	public JSONObject toJson()
	{
		JSONObject json = null;
		
		try
		{
			json = new JSONObject();
			
			// A missing component or name is turned into a NullPointerException, which the catch
			// below converts into a null result, so callers get either a complete object or null.
			if (component != null)
			{
				json.put(StringDecryptor.decrypt(13920), component.flattenToString());
			}
			else
			{
				throw new NullPointerException(StringDecryptor.decrypt(13924));
			}
			
			json.put(StringDecryptor.decrypt(13921), index);

			if (name != null)
			{
				json.put(StringDecryptor.decrypt(13922), name);
			}
			else
			{
				throw new NullPointerException(StringDecryptor.decrypt(13923));
			}
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
			json = null;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			json = null;
		}
		
		return json;
	}
	
	public AuthenticatorRecord parseJson(JSONObject json)
	{
		AuthenticatorRecord record = null;
		
		try
		{
			// Fills and returns this object rather than a new one. If a later key is missing, the
			// fields set before the failure keep their new values while null is returned.
			record = this;
			record.setComponent(ComponentName.unflattenFromString(json.getString(StringDecryptor.decrypt(13917))));
			record.setIndex(json.getInt(StringDecryptor.decrypt(13918)));
			record.setName(json.getString(StringDecryptor.decrypt(13919)));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			record = null;
		}
		
		return record;
	}

	public String[] getKeyIds()
	{
		return keyIds;
	}
}
