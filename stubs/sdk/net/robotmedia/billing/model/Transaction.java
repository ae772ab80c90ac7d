package net.robotmedia.billing.model;

/**
 * Stand-in for the robotmedia billing library's Transaction: only the type that ZalreNixBillingV2's
 * observer names.
 */
public class Transaction {
	public enum PurchaseState {
	}
}
