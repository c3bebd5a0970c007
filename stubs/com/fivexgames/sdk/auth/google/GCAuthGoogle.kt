/*
 * Stand-in for the 5x games SDK (auth.google.GCAuthGoogle), written from the calls of this project's 5x extension.
 */
package com.fivexgames.sdk.auth.google

import com.fivexgames.sdk.auth.GCAuthBinding

object GCAuthGoogle : GCAuthBinding("google", 9001)
