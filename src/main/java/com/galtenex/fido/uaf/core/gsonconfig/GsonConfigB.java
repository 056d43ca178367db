/*
 * Builds a Gson instance with HTML escaping turned off and looks up a logger, keeping neither.
 */
package com.galtenex.fido.uaf.core.gsonconfig;

import com.google.gson.GsonBuilder;

import java.util.logging.Logger;

public class GsonConfigB {
	
	public GsonConfigB() {
		
		Logger.getLogger(GsonConfigB.class.getName());
		
		new GsonBuilder()
			    .disableHtmlEscaping()
			    .create();
		
	}

}
