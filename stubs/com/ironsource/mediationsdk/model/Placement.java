/*
 * Stand-in for the ironSource reward placement (see IronSource).
 */
package com.ironsource.mediationsdk.model;

/**
 * Empty here, unlike ironSource, whose Placement carries the reward name and amount.
 */
public class Placement {
}
