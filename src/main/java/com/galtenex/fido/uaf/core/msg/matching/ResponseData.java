/*
 * Wraps a protocol message, carried as a JSON array string, plus an optional extra JSON string
 * inside an outer JSON object. parseJson reads both strings from the outer object and parses the
 * message into entries. toJson writes the stored strings back, and getDetails and getOperation
 * read the header from the first entry. All keys are obtained from StringDecryptor.
 */
package com.galtenex.fido.uaf.core.msg.matching;

import android.text.TextUtils;

import com.galtenex.fido.uaf.core.msg.Operation;
import com.galtenex.fido.uaf.core.msg.RequestHeader;
import com.galtenex.fido.uaf.core.util.Base64Codec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.keyboard.StringDecryptor;
import util.callback.Callback2;

/**
 * Holds a protocol message as a JSON array together with optional extra JSON.
 */
public class ResponseData implements Callback2<ResponseData> 
{
	/**
	 * Only parseJson fills this, and it stays null after either constructor, so entry and header
	 * lookups return null until then.
	 */
	private JSONArray entries;
    public String extraJson;
    /**
     * The message text exactly as received. toJson writes this string, not entries, so edits made
     * to the entries array are never serialized.
     */
    public String rawJson;

    /**
     * Get the RequestHeader of response.
     *
     * @return      the RequestHeader object.
     */
    public RequestHeader getDetails() throws JSONException {

		// A null entries array is caught as a NullPointerException and gives null. An empty array,
		// or a header that is not a JSON object, throws a JSONException to the caller.
		String str_header = StringDecryptor.decrypt(13910);
        try {
            JSONObject jsonObject = entries.getJSONObject(0);
            if (jsonObject.has(str_header)) {
                String headerStr = jsonObject.getString(str_header);

                // The header value is read as a string first, so an empty value, or one equal to a
                // second decrypted string, is treated as no header.
                if (TextUtils.isEmpty(headerStr) || StringDecryptor.decrypt(13911).equals(headerStr) || headerStr == null) {
                    return null;
                }

                JSONObject headerObject = jsonObject.getJSONObject(str_header);
                return new RequestHeader().fromJson(headerObject);
            } else {
                return null;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ResponseData() {
    }

    public Operation getOperation() {
        try {
            // A missing header leaves detailsj null, and the resulting NullPointerException is
            // caught so the method returns null.
            RequestHeader detailsj = getDetails();
            return detailsj.operation;
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public JSONArray getEntries() {
        return entries;
    }

    public JSONObject getFirstEntry() {
        return getEntry(0);
    }

    public JSONObject getEntry(int index) {
        JSONObject entry = null;

        try {
            // Any failure, including an out-of-range index or unparsed entries, gives null.
            entry = entries.getJSONObject(index);
        } catch (Exception e) {
            e.printStackTrace();
            entry = null;
        }

        return entry;
    }

    public ResponseData parseJson(JSONObject json) {
        ResponseData obj = null;

        try {
            String key_message = StringDecryptor.decrypt(13912);
            String key_extra = StringDecryptor.decrypt(13913);
            // The message key is required. rawJson is assigned before parsing, so a message that
            // is not a JSON array leaves rawJson updated while entries keeps its old value and
            // null is returned.
            rawJson = json.getString(key_message);
            entries = new JSONArray(rawJson);
            extraJson = json.optString(key_extra, null);
            if (extraJson != null) {
                try {
                    // The extra string is only checked for being a JSON object. An invalid one is
                    // logged but still kept.
                    new JSONObject(extraJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            obj = this;
        } catch (JSONException e) {
            e.printStackTrace();
            obj = null;
        }

        return obj;
    }

    public JSONObject toJson() {
        JSONObject json = null;

        try {
            // A missing or empty message produces null rather than an object without it.
            if (rawJson != null && !rawJson.isEmpty()) {
                json = new JSONObject();

				String tag_message = StringDecryptor.decrypt(13914);
                json.put(tag_message, rawJson);

                if (extraJson != null) {
				    String tag_extra = StringDecryptor.decrypt(13915);
                    json.put(tag_extra, extraJson);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }

        return json;
    }

    /**
     * Sets only rawJson, which is enough for toJson and toString, but entries stays unset until
     * parseJson runs.
     */
    public ResponseData(String rawJson)
	{
		this.rawJson = rawJson;
	}

	public ResponseData parseJson(String json)
	{
		try
		{
			return this.parseJson(new JSONObject(json));
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		
		return null;
	}

	@Override
	public String toString()
	{
		String s;
		try
		{
			// A null from toJson surfaces here as a NullPointerException and makes the result
			// null.
			s = toJson().toString();
			s = Base64Codec.removeEscapes(s);
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
			s = null;
		}
		
		return s;
	}
}
