/*
 * Stand-in for the 5x games SDK (auth.line.GCAuthLine), written from the calls of this project's 5x extension.
 */
package com.fivexgames.sdk.auth.line

import com.fivexgames.sdk.auth.GCAuthBinding

object GCAuthLine : GCAuthBinding("line", 9002)
