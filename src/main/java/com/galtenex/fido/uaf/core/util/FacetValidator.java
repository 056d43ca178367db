/*
 * Decides whether a calling facet may act for a request's application id, returning 1 to allow and
 * -1 to refuse. A null id refuses, an empty id is taken as the facet itself, and an exact match
 * allows without any fetch. Otherwise the id names a trusted facets list that is fetched with the
 * stored context, and the facet must be among the ids of its default entry. Any exception during
 * the fetch or lookup refuses.
 */
package com.galtenex.fido.uaf.core.util;

import android.content.Context;
import android.util.Log;

import com.galtenex.fido.uaf.core.Logger2;
import com.galtenex.fido.uaf.core.msg.RequestHeader;
import com.galtenex.fido.uaf.core.msg.TrustedFacets;
import com.galtenex.fido.uaf.core.msg.TrustedFacetsList;

import app.keyboard.StringDecryptor;

public class FacetValidator {
	
	private Context context;
	private String tag = StringDecryptor.decrypt(15188);
	
	public FacetValidator(Context context) {
		this.context = context;
	}

	public int validateFacet(RequestHeader header, String facet) {

		final String E_REQ = StringDecryptor.decrypt(15189);
		final String E_VALIDATED = StringDecryptor.decrypt(15190);
		final String E_FOUND = StringDecryptor.decrypt(15191);
		
		String env_uaf_req = null;
		
		if (header.appId != null) {
			env_uaf_req = header.appId;
		} else {
			Log.w(tag, StringDecryptor.decrypt(15192));
			return -1;
		}
	
		if (env_uaf_req.isEmpty()) {
			Log.i(tag, StringDecryptor.decrypt(15193) + facet);
			env_uaf_req = facet;
		}
		
		if (env_uaf_req.equals(facet)) {
			Log.i(tag, StringDecryptor.decrypt(15194) + facet);
			return 1;
		}
		
		if (Logger2.verboseEnabled) {
			
			// In verbose mode the id must start with a fixed prefix, compared in lower case,
			// before anything is fetched.
			if (env_uaf_req.toLowerCase().startsWith(
					StringDecryptor.decrypt(15195)) == false) {
				Log.w(tag, StringDecryptor.decrypt(15196) + env_uaf_req);
				return -1;
			}
		}
		
		boolean validated = false;
		
		try {
			
			TrustedFacetsList tf =
			TrustedFacetsList.fetch(context, env_uaf_req);
			
			if (tf == null) {
				return -1;
			}
			
			TrustedFacets trustedFacets = tf.findDefault();
			
			if (trustedFacets == null) {
				return -1;
			}

			if (Logger2.logcatEnabled) {
				Log.d(tag, E_FOUND + trustedFacets);
				Log.d(tag, E_REQ + facet);
			}
			
			validated = trustedFacets.containsId(facet);
			
			if (Logger2.logcatEnabled) {
				Log.d(tag, E_VALIDATED + validated);
			}

		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		
		if (validated) {
			return 1;
		} else {
			return -1;
		}
	}

}
