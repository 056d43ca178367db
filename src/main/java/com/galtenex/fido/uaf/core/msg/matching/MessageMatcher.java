/*
 * Selects which authenticators satisfy a server policy, in two parallel forms: AuthenticatorEntry
 * objects checked against their metadata, and AuthenticatorRecord objects checked against their
 * name and per-AAID key ids. Both paths first drop every authenticator that matches any disallowed
 * spec. Then, for each accepted spec array, they try to fill one slot per spec with the first
 * allowed authenticator that satisfies it, and keep a set only when every slot is filled. Empty
 * results come back as null rather than an empty list, and the record path also writes matched key
 * ids into the records it inspects.
 */
package com.galtenex.fido.uaf.core.msg.matching;

import com.galtenex.fido.uaf.core.msg.ExtensionInfo;
import com.galtenex.fido.uaf.core.msg.AuthenticatorSpec;
import com.galtenex.fido.uaf.core.msg.Policy2;
import com.galtenex.fido.uaf.core.msg.RequestHeader;

import app.uaf.client.message.AuthenticatorIdList;
import app.uaf.client.message.AuthenticatorInfo;

import java.util.ArrayList;

public class MessageMatcher
{
	/**
	 * Keeps the entries that have a policy whose AAID equals the header's AAID
	 */
	public ArrayList<AuthenticatorEntry> filterEntries(RequestHeader header, ArrayList<AuthenticatorEntry> authenticators)
	{
		// Each policy's aaid is compared with the header's appId. The break adds an entry at most
		// once, and null arguments give null rather than an empty list.
		if (header != null && authenticators != null)
		{
			ArrayList<AuthenticatorEntry> entries = new ArrayList<AuthenticatorEntry>();
			String aaid = header.appId;
			
			for (AuthenticatorEntry ae : authenticators)
			{
				AuthenticatorIdList[] policies = ae.policies;
				
				if (policies != null)
				{
					for (AuthenticatorIdList policy : policies)
					{
						if (policy.aaid.equals(aaid))
						{
							entries.add(ae);
							break;
						}
					}
				}
			}
			
			return entries;
		}
		
		return null;
	}

	/**
	 * For each <i>disallowed</i> and each item in the <i>accepted</i>, check allowed entries for a possible match
	 */
	public ArrayList<AuthenticatorEntry[]> findMatchingSets(Policy2 policy, ArrayList<AuthenticatorEntry> authenticators)
	{
		if (policy != null && authenticators != null)
		{
			// Null comes back when the list is empty, when every entry is disallowed, or when no
			// accepted spec array can be filled. The copy below lets disallowed entries be removed
			// without touching the caller's list.
			if (authenticators.size() == 0) return null;
			
			ArrayList<AuthenticatorEntry> allowedEntries = new ArrayList<AuthenticatorEntry>(authenticators);
			
			if (policy.getDisallowed() != null)
			{
				AuthenticatorSpec[] filters = policy.getDisallowed();
				
				for (AuthenticatorEntry ae : authenticators)
				{
					if (matchesAnyRule(filters, ae)) allowedEntries.remove(ae);
				}
			}
			
			if (allowedEntries.size() == 0) return null;
			
			ArrayList<AuthenticatorEntry[]> sets = new ArrayList<AuthenticatorEntry[]>();
			
			for (AuthenticatorSpec[] accepted: policy.getAccepted())
			{
				AuthenticatorEntry[] set = pickEntries(accepted, allowedEntries);
				
				if (set != null && set.length > 0)
				{
					sets.add(set);
				}
			}
			
			if (sets.size() == 0) return null;
			
			return sets;
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * For each rule get matching authenticator info
	 */
	private AuthenticatorEntry[] pickEntries(AuthenticatorSpec[] rules, ArrayList<AuthenticatorEntry> allowedAuthenticators)
	{
		// Needs at least as many allowed entries as rules, even though the same entry may fill
		// several slots. With 3 rules and 2 allowed entries the result is null before any matching
		// is tried.
		if (rules.length <= allowedAuthenticators.size())
		{
			AuthenticatorEntry[] set = new AuthenticatorEntry[rules.length];
			
			for (int i=0;i<rules.length;i++)
			{
				for (AuthenticatorEntry ae: allowedAuthenticators)
				{
					if (matchesEntryRule(rules[i], ae))
					{
						set[i] = ae;
						break;
					}
				}
			}
			
			// All or nothing: one unmatched rule discards the whole set.
			for (int i=0;i<set.length;i++)
			{
				if (set[i] == null) return null;
			}
			
			return set;
		}
		
		return null;
	}
	
	/**
	 * Check whether the entry matches any of the rules
	 */
	private boolean matchesAnyRule(AuthenticatorSpec[] rules, AuthenticatorEntry entry)
	{
		boolean matches = false;
		
		for (AuthenticatorSpec spec: rules)
		{
			if (matchesEntryRule(spec, entry))
			{
				matches = true;
				break;
			}
		}
		
		return matches;
	}
	
	/**
	 * Every non-null criterion of the rule must hold and null criteria are skipped, so a rule with
	 * all fields null accepts any entry. A NullPointerException anywhere, such as from null
	 * metadata, makes the entry fail.
	 */
	private boolean matchesEntryRule(AuthenticatorSpec rule, AuthenticatorEntry entry)
	{
		try
		{
			AuthenticatorInfo info = entry.metadata;
			AuthenticatorIdList[] policies = entry.policies;
			
			if (rule.aaidList != null)
			{
				boolean found = false;
				
				for (String aaid: rule.aaidList)
				{
					if (aaid.equals(info.aaid))
					{
						found = true;
						break;
					}
				}
				
				if (!found) return false;
			}
			
			if (rule.attestationTypes != null)
			{
				boolean found = false;
				
				// Attestation types are compared with the metadata's AAID prefix, not the full
				// AAID.
				String prefix = info.getAaidPrefix();
				
				for (String kp: rule.attestationTypes)
				{
					if (kp.equals(prefix))
					{
						found = true;
						break;
					}
				}
				
				if (!found) return false;
			}
			
			// Passes when any aaguid equals any key id in any of the entry's policies. An entry
			// with no policies fails.
			if (rule.aaguidList != null)
			{
				if (policies == null)
				{
					return false;
				}
				
				boolean found = false;
				
				for (String aaguid: rule.aaguidList)
				{
					for (AuthenticatorIdList iil: policies)
					{
						if (iil.keyIds != null)
						{
							for (String keyId: iil.keyIds)
							{
								if (aaguid.equals(keyId))
								{
									found = true;
									break;
								}
							}
						}
						
						if (found) break;
					}
					
					if (found) break;
				}
				
				if (!found) return false;
			}
			
			if (rule.matcherProtection != null)
			{
				boolean matches = false;
				
				int mp = rule.matcherProtection;
				int assertionScheme = info.assertionScheme;
				
				// If neither value has bit 1024 set, one shared bit is enough: mp 3 and scheme 2
				// give 3 & 2 = 2 and match. Otherwise the two must be equal, so mp 1026 against
				// scheme 2 fails.
				if (((assertionScheme & 1024) == 0) && ((mp & 1024) == 0) && ((mp & assertionScheme) != 0))
				{
					matches = true;
				}
				else if (mp == assertionScheme) {
					matches = true;
				}

				if (!matches) return false;
			}
			
			// Each of these four flag fields passes when it shares at least one bit with the
			// metadata field it is tested against. For example, 6 & 4 = 4 passes, but 6 & 1 = 0
			// fails.
			if (rule.userVerificationFlags != null)
			{
				if ((rule.userVerificationFlags & info.attachmentHint) == 0) return false;
			}
			
			if (rule.attestationFlags != null)
			{
				if ((rule.attestationFlags & info.transactionConfirmation) == 0) return false;
			}
			
			if (rule.timestamp != null)
			{
				if ((rule.timestamp & info.cryptoStrength) == 0) return false;
			}
			
			if (rule.authenticatorFlags != null)
			{
				if ((rule.authenticatorFlags & info.attestationType) == 0) return false;
			}
			
			// Needs one listed value equal to the metadata's keyProtection.
			if (rule.cryptoSuites != null)
			{
				boolean found = false;
				
				for (int i: rule.cryptoSuites)
				{
					if (i == info.keyProtection)
					{
						found = true;
						break;
					}
				}
				
				if (!found) return false;
			}

			if (rule.assertionAlgorithms != null)
			{
				boolean found = false;
				
				for (String s: rule.assertionAlgorithms)
				{
					if (s.equals(info.description))
					{
						found = true;
						break;
					}
				}
				
				if (!found) return false;
			}
			
			// Passes when the rule's algorithm ids and the metadata's authenticationAlgorithms
			// share at least one value.
			if (rule.algorithmIds != null)
			{
				boolean found = false;
				short[] algos = info.authenticationAlgorithms;
				
				for (short a: rule.algorithmIds)
				{
					for (short id: algos)
					{
						if (a == id)
						{
							found = true;
							break;
						}
					}
					
					if (found) break;
				}
				
				if (!found) return false;
			}
			
			ExtensionInfo[] extensions = rule.extensions;
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
			return false;
		}
		
		return true;
	}

	/**
	 * Only records with at least one policy can be allowed. Disallowed specs are still run against
	 * every record, and because matchesRecordRule updates key ids, even removed or never-allowed
	 * records may have their key ids changed.
	 */
	public ArrayList<AuthenticatorRecord[]> filterRecords(String aaid, Policy2 serverPolicy, ArrayList<AuthenticatorRecord> authenticators)
	{
		ArrayList<AuthenticatorRecord[]> sets = null;
		
		if (serverPolicy != null && authenticators != null)
		{
			if (authenticators.size() == 0) return null;
			
			ArrayList<AuthenticatorRecord> allowedAuthenticators = new ArrayList<AuthenticatorRecord>();
			
			for (AuthenticatorRecord record: authenticators)
			{
			    if (record.getPolicies() != null && record.getPolicies().length > 0)
			    {
			        allowedAuthenticators.add(record);
			    }
			}
			
			if (serverPolicy.getDisallowed() != null)
			{
				AuthenticatorSpec[] disallowed = serverPolicy.getDisallowed();
				
				for (AuthenticatorRecord record: authenticators)
				{
					if (matchesAnyRecordRule(aaid, disallowed, record)) allowedAuthenticators.remove(record);
				}
			}
			
			if (allowedAuthenticators.size() == 0) return null;
			
			sets = new ArrayList<AuthenticatorRecord[]>();
			
			for (AuthenticatorSpec[] s: serverPolicy.getAccepted())
			{
				// containsSet keeps duplicate sets only once. Each set holds copies, so key ids
				// narrowed by later matches on the same original record never reach a set already
				// built.
				AuthenticatorRecord[] sett = pickRecords(aaid, s, allowedAuthenticators);
				
				if (sett != null && !containsSet(sets, sett))
				{
					sets.add(sett);
				}
			}
		}
		
		if (sets != null && sets.size() == 0) return null;
		
		return sets;
	}
	
	private AuthenticatorRecord[] pickRecords(String aaid, AuthenticatorSpec[] filerSet,
			ArrayList<AuthenticatorRecord> allowedAuthenticators)
	{
		AuthenticatorRecord[] set = null;
		
		// As in pickEntries, more specs than allowed records gives null. Otherwise each slot gets
		// a copy of the first matching record, taken right after the match so it carries the key
		// ids that match chose.
		if (filerSet.length <= allowedAuthenticators.size())
		{
			set = new AuthenticatorRecord[filerSet.length];
			
			for (int i=0;i<filerSet.length;i++)
			{
				for (AuthenticatorRecord authenticator: allowedAuthenticators)
				{
					if (matchesRecordRule(aaid, filerSet[i], authenticator))
					{
						set[i] = new AuthenticatorRecord(authenticator);
						break;
					}
				}
			}
			
			for (int i=0;i<set.length;i++)
			{
				if (set[i] == null) return null;
			}
		}
		
		return set;
	}

	private boolean matchesAnyRecordRule(String aaid, AuthenticatorSpec[] filterSet, AuthenticatorRecord authenticator)
	{
		boolean matches = false;
		
		for (AuthenticatorSpec spec: filterSet)
		{
			if (matchesRecordRule(aaid, spec, authenticator))
			{
				matches = true;
				break;
			}
		}
		
		return matches;
	}
	
	/**
	 * The aaid argument selects which of a record's policies supply key ids. A null aaid, or null
	 * policies in the branch without aaguidList, raises a NullPointerException that counts as a
	 * non-match.
	 */
	private boolean matchesRecordRule(String aaid, AuthenticatorSpec spec, AuthenticatorRecord authenticator)
	{
		boolean matching = false;
		
		try
		{
			if (spec.aaidList != null)
			{
				boolean found = false;
				
				for (String s: spec.aaidList)
				{
					// The aaidList is matched against the record's name, not a metadata AAID.
					if (s.equals(authenticator.getName()))
					{
						found = true;
						break;
					}
				}
				
				if (!found) return false;
			}
			
			if (spec.aaguidList != null)
			{
				if (authenticator.getPolicies() == null)
				{
					return false;
				}
				
				boolean matched = false;
				
				for (String aaguid: spec.aaguidList)
				{
					for (AuthenticatorIdList policy: authenticator.getPolicies())
					{
						// Only policies for the requested aaid are searched. The first key id
						// equal to a listed aaguid becomes the record's only key id.
						if (aaid.equals(policy.aaid))
						{
							boolean found = false;
							
							// try to find keyId for the right aaid and match
							if (policy.keyIds != null)
							{
								for (String keyId: policy.keyIds)
								{
									if (aaguid.equals(keyId))
									{
										matched = true;
										found = true;
										
										authenticator.setKeyId(keyId);
										
										break;
									}
								}
							}
							
							if (found) break;
						}
					}
					
					if (matched) break;
				}
				
				if (!matched) return false;
			}
			else {
				// Without an aaguid filter, the record takes the key ids of the policy for the
				// requested aaid. If several policies carry that aaid the last one wins, and if
				// none does the key ids stay as they were.
				for (AuthenticatorIdList policy: authenticator.getPolicies())
				{
					if (aaid.equals(policy.aaid))
					{
						authenticator.setKeyIds(policy.keyIds);
					}
				}
			}
			
			matching = true;
		}
		catch (NullPointerException e)
		{
			e.printStackTrace();
			matching = false;
		}
		
		return matching;
	}

	/**
	 * Sets match only when they have the same length and their records are pairwise the same in
	 * order, so [A, B] and [B, A] count as different.
	 */
	private boolean containsSet(ArrayList<AuthenticatorRecord[]> records, AuthenticatorRecord[] set)
	{
		boolean sameFound = false;
		
		for (AuthenticatorRecord[] sett: records)
		{
			if (sett.length == set.length)
			{
				boolean sameSet = true;
				
				for (int i=0;i<sett.length;i++)
				{
					sameSet = sameSet && sett[i].isSameAs(set[i]);
				}
				
				if (sameSet)
				{
					sameFound = true;
					break;
				}
			}
		}
		
		return sameFound;
	}

}
