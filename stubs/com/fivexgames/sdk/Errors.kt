/*
 * Stand-in for the 5x games SDK (Errors: a failure's code and message), written from the calls of this project's 5x extension.
 */
package com.fivexgames.sdk

class Errors(val code: Int, val message: String)
