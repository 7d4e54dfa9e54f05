/*
 * Tags the debug dialog's three buttons so that one click listener can tell them apart.
 */
package com.selrania.focalcast.dialog;

enum CreditsAction {ZERO, ADD, DIALOG}
