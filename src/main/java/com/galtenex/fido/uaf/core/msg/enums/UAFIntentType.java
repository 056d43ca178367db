/*
 * Names the ten intent types: discovery, policy checks, operations with their results and
 * completion status, and three activity-result kinds.
 */
package com.galtenex.fido.uaf.core.msg.enums;

public enum UAFIntentType
{
	DISCOVER,
	DISCOVER_RESULT,
	CHECK_POLICY,
	CHECK_POLICY_RESULT,
	UAF_OPERATION,
	UAF_OPERATION_RESULT,
	UAF_OPERATION_COMPLETION_STATUS,
	UAF_REG_ACTIVITY_RES,
	UAF_DEREG_ACTIVITY_RES,
	UAF_AUTH_ACTIVITY_RES
}
