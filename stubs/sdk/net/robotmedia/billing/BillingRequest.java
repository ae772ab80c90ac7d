package net.robotmedia.billing;

/**
 * Stand-in for the robotmedia billing library's BillingRequest: only the type that
 * ZalreNixBillingV2's observer names. Nothing here registers an observer or sends a request.
 */
public class BillingRequest {
	public enum ResponseCode {
	}
}
