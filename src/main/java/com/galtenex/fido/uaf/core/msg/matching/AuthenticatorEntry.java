/*
 * A plain holder that pairs an authenticator's metadata with its Android component and the
 * AuthenticatorIdList policies, which MessageMatcher reads when it filters and matches entries.
 */
package com.galtenex.fido.uaf.core.msg.matching;

import android.content.ComponentName;

import app.uaf.client.message.AuthenticatorIdList;
import app.uaf.client.message.AuthenticatorInfo;

public class AuthenticatorEntry
{
	public AuthenticatorInfo metadata;
	public ComponentName component;
	public AuthenticatorIdList[] policies;

	public void setPolicies(AuthenticatorIdList[] policies)
	{
		this.policies = policies;
	}
}
