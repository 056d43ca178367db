/*
 * A card channel that also reports a count through getCount.
 */
package com.galtenex.vccard.algorithm;

public interface ExtendedCardChannel extends CardChannel{

	int getCount();
}
